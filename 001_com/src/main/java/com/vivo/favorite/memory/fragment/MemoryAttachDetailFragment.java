/*
 * Shows a memory's attachments as swipeable full-screen pages in a ViewPager2, one detail fragment
 * per attachment taken from the Bundle arguments, and lets the user delete the current one.
 * initData checks the arguments, builds the page fragments on a pool thread and then sets the
 * adapter on the UI thread. From then on the page-change callback keeps currentPosition, the
 * toolbar title, the top-bar blur and the overlay fade in step with paging. A confirmed deletion
 * changes attachmentInfoList and, depending on the source argument, saves it. The pager then moves
 * to a neighbour, and the page is removed from the adapter once scrolling settles. Freeform,
 * orientation, navigation-bar and resume changes all lead to setViewPagerFakeDrag, which re-lays
 * out the pager on the current page, while opeViewVisible tracks whether the operation layer (top
 * bar, indicator, black backdrop) is shown.
 */
package com.vivo.favorite.memory.fragment;

import adapter.AttachPagerAdapter;

import dialog.AlertDialogBuilder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.AppContext;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.common.ui.fragment.AttachHtmlDetailFragment;
import com.vivo.favorite.common.ui.fragment.AttachImageFragment;
import com.vivo.favorite.common.ui.fragment.AttachVideoFragment;
import com.vivo.favorite.common.ui.fragment.BaseContentDetailFragment;
import com.vivo.favorite.common.ui.fragment.BaseDetailFragment;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MusicInfoBean;
import com.vivo.favorite.memory.event.AttachmentEvent;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.event.MemorySearchOptResultEvent;
import com.vivo.favorite.memory.utils.SportUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import helper.AttachTypeUtils;
import helper.JsonUtils;
import support.ThumbCache;

import statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;

import edit.EditControl;

public class MemoryAttachDetailFragment
        extends BaseDetailFragment {

    private static final String TAG = "MemoryAttachDetailFragment";

    /**
     * Package-private, like attachmentInfoList and viewPager, because MoreMenuItemCallback reads
     * these fields directly.
     */
    MemoryInfoBean memoryInfo;
    ArrayList<AttachmentInfoBean> attachmentInfoList;
    private String memoryGuid;
    /**
     * currentPosition starts at initialPosition and changes only when a scroll settles or a
     * pending deletion is resolved, so during a swipe it still names the page being left.
     */
    private int initialPosition;
    private int currentPosition;
    /**
     * pendingDeletePosition is -1 while no deletion is waiting for the pager to settle.
     * pendingHide becomes true on the first confirmed deletion and is not reset anywhere in this
     * class, so resetting pendingDeletePosition to -1 is what ends the deletion branch in
     * setPrePositionHideMap.
     */
    private boolean pendingHide = false;
    private int pendingDeletePosition = -1;
    private List<BaseContentDetailFragment> fragments;
    ViewPager2 viewPager;
    private AttachPagerAdapter fragmentAdapter;

    /**
     * True while the top bar and indicator are shown. The toolbar's back and more actions ignore
     * taps while it is false.
     */
    private boolean opeViewVisible = true;

    private View blackView;
    private VBlurLinearLayout topLayout;
    private VToolbar toolbar;

    /**
     * Written by call and movie pages with their hide result, keyed by the bean's hash code.
     */
    private HashMap<Integer, Boolean> hiddenItemMap = new HashMap<>();

    private NestedScrollLayout3 nestedLayout;

    private String source;
    private long createTime;

    private VPageIndicator pageIndicator;

    private Dialog deleteDialog;

    /**
     * Last navigation-bar state seen. A different value in the insets listener or in
     * onPageScrolled means the window layout changed under the pager.
     */
    private int navBarState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attach_detail;
    }

    @Override
    public void onDestroyView() {
        // The page callback is removed before the adapter is dropped. viewPager is nulled so that
        // runnables already posted, which check it for null, stop instead of touching a detached
        // pager.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (fragmentAdapter != null) {
            fragmentAdapter = null;
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        // Stops freeform add and remove notices from reaching this fragment after its views are
        // gone.
        FreeformObserverRegistry.unregister(freeformListener);
        freeformListener = null;

        if (rootView != null) {
            rootView.setOnApplyWindowInsetsListener(null);
        }
        super.onDestroyView();
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initWidgets() {
        blackView = rootView.findViewById(R.id.black_view);
        topLayout = rootView.findViewById(R.id.top_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        initToolbar();
        viewPager = rootView.findViewById(R.id.viewpager2);
        nestedLayout = rootView.findViewById(R.id.nestedlayout);
        pageIndicator = rootView.findViewById(R.id.demo_indicator_Layout);
        nestedLayout.setIsDisplacement(false);

        // ViewPager2's first child is its internal RecyclerView. The replacement snap helper is
        // installed only when that holds, and it is handed to the nested scroll layout as well.
        View recyclerView = viewPager.getChildAt(0);
        if (recyclerView instanceof RecyclerView) {
            androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
            // ViewPager2 attaches its own snap helper; it is let go so this one drives the paging.
            ((RecyclerView) recyclerView).setOnFlingListener(null);
            snapHelper.attachToRecyclerView((RecyclerView) recyclerView);
            nestedLayout.setVivoPagerSnapHelper(snapHelper);
        }
        updateTopInset();
        // orientation and freeformState are the baselines onConfigurationChanged compares against
        // to decide whether a fake drag is needed.
        orientation = getResources().getConfiguration().orientation;
        freeformState = ConfigManager.getInstance().getFreeformState();
        FreeformObserverRegistry.register(freeformListener);
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                updateTopInset();
                LogUtils.logInfo(TAG, "onPageChangeCallback onApplyWindowInsets");
                int state = MultiWindowUtils.getNavBarState(activity);
                // Only a change of navigation-bar state triggers a re-layout here. navBarState
                // itself is refreshed later by the fake drag's delayed step or by onPageScrolled.
                if (navBarState != state) {
                    setViewPagerFakeDrag(false);
                }
                return insets;
            }
        });
        navBarState = MultiWindowUtils.getNavBarState(activity);
    }

    /**
     * Despite its name, this method moves only the page indicator: its bottom margin becomes the
     * navigation-bar height plus 10 dp. For example, a 126 px bar on a 3 px-per-dp screen gives
     * 126 + 30 = 156 px.
     */
    private void updateTopInset() {
        int navBarHeight = NavBarUtils.getNavBarHeightInternal(activity, false, false);
        int marginTop = DensityUtils.dp2px(10.0f);
        ViewUtils.INSTANCE.setBottomMargin(pageIndicator, navBarHeight + marginTop);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        // Each early return below leaves the pager without an adapter, so nothing is shown. That
        // happens for missing arguments, a missing memory, a memory without a guid, an empty list,
        // or a position outside the list.
        if (args == null) {
            return;
        }

        memoryInfo = args.getParcelable("memory_id", MemoryInfoBean.class);
        if (memoryInfo == null) {
            LogUtils.logVerbose(TAG, "initData mMemoryInfoBean is null");
            return;
        }

        if (memoryInfo.getGuid() == null) {
            LogUtils.logVerbose(TAG, "initData mMemoryInfoBean guid is null");
            return;
        }

        memoryGuid = memoryInfo.getGuid();
        attachmentInfoList = args.getParcelableArrayList("info_list");
        source = args.getString("src", "");
        initialPosition = args.getInt("position");
        createTime = args.getLong("create_time");
        currentPosition = initialPosition;
        if (attachmentInfoList == null || attachmentInfoList.isEmpty()
                || initialPosition < 0 || initialPosition >= attachmentInfoList.size()) {
            return;
        }

        // 在子线程创建 fragment，再回到主线程设置 adapter
        Bundle bundle = savedInstanceState;
        // fragments stays null until this pool task runs. The page callback is registered only
        // after that, which is why its handlers can index fragments without a null check.
        ThreadUtils.executePool(() -> {
            initFragments(bundle);
            ThreadUtils.runOnUi(() -> {
                // Skips all wiring if the fragment was detached while the pool thread was building
                // the pages.
                if(!isAdded()) return;
                fragmentAdapter = new AttachPagerAdapter(getChildFragmentManager(), getLifecycle(), fragments);
                viewPager.setAdapter(fragmentAdapter);
                // Jumps to the requested page without animation, before the callback is
                // registered, so this jump reaches none of the callback's handlers.
                viewPager.setCurrentItem(initialPosition, false);
                viewPager.registerOnPageChangeCallback(pageChangeCallback); // 添加页面切换监听

                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager == null) {
                            return;
                        }
                        // With two pages or fewer the default offscreen limit stays. Otherwise one
                        // neighbour on each side is kept alive, but only after the 300 ms delay
                        // and only if the view still exists.
                        if (fragments.size() <= 2) {
                            return;
                        }
                        viewPager.setOffscreenPageLimit(1); // 提高预加载数量
                    }
                }, 300);

                // At this point currentPosition still equals initialPosition, so the indicator and
                // title match the opening page.
                updateIndicator();
                setTitleName(currentPosition);
            });
        });
    }

    /**
     * Runs on a pool thread and creates pages in list order. A null bean, an info object of the
     * wrong class, or a type not listed in the switch adds no page; after such a skip, page
     * indexes and attachmentInfoList indexes no longer line up.
     */
    private void initFragments(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        for (int i = 0; i < attachmentInfoList.size(); i++) {
            AttachmentInfoBean infoBean = attachmentInfoList.get(i);
            if (infoBean == null) {
                continue;
            }
            int attachType = infoBean.getType();
            switch (attachType) {
                case AttachmentType.IMAGE:
                    IAttachment infoObject = infoBean.getInfoObject(FileInfoBean.class);
                    if (infoObject == null || !(infoObject instanceof FileInfoBean)) {
                        continue;
                    }

                    FileInfoBean imageInfoBean = (FileInfoBean) infoObject;
                    AttachImageFragment fragment = createImageFragment(infoBean, imageInfoBean, infoBean.getGuid());
                    // Deletes whatever page the pager currently shows, not this bean's index.
                    // deleteAttachmentInfo only opens the confirmation dialog, so the statistics
                    // call below reads the list before anything is removed.
                    fragment.setDeleteListener(() -> {
                        int position = viewPager.getCurrentItem();
                        deleteAttachmentInfo(position);
                        if (position < 0 || position >= attachmentInfoList.size() || attachmentInfoList.get(position) == null) {
                            return;
                        }
                        StatisticsReporter.reportAttachmentAction("memento_attachments", "delete_deleted",
                                attachType, memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());
                    });
                    fragments.add(fragment);
                    break;
                case AttachmentType.NOTES:
                    // Note pages get empty content fields and the current time as their timestamp.
                    AttachHtmlDetailFragment noteFragment = AttachHtmlDetailFragment.newInstance("", "", "", "note", "", System.currentTimeMillis(), "", 1);
                    fragments.add(noteFragment);
                    break;

                case AttachmentType.VIDEO:
                    IAttachment attachment = infoBean.getInfoObject(FileInfoBean.class);
                    if (attachment == null || !(attachment instanceof FileInfoBean)) {
                        continue;
                    }
                    FileInfoBean bean = (FileInfoBean) attachment;
                    // The thumbnail is the file path if the thumbnail cache holds it, else the
                    // content URI string, else empty.
                    String thumbnails = "";
                    if (ThumbCache.getInstance().exists(activity, bean.getPath())) {
                        thumbnails = bean.getPath();
                    } else {
                        if (bean.getUri() != null) {
                            thumbnails = bean.getUri().toString();
                        }
                    }

                    String pathUri = "";
                    String pathFile = "";
                    // Without a usable URI, the external file path is turned into a media content
                    // URI. On success the bean is rewritten to hold that URI with the path
                    // cleared, then saved through MemoryDataManager, so the next opening takes the
                    // URI branch. An empty or unresolvable path leaves the page with an empty URI.
                    if (bean.getUri() == null || TextUtils.isEmpty(bean.getUri().toString())) {
                        pathFile = bean.getExternalPath();
                        if (!TextUtils.isEmpty(pathFile)) {
                            Uri uriFromFilePath = FileUtils.getVideoUriFromPath(AppContext.getContext(), pathFile);
                            if (uriFromFilePath == null || TextUtils.isEmpty(uriFromFilePath.toString())) {
                                pathFile = "";
                                pathUri = "";
                                LogUtils.logInfo(TAG, "initFragments video filePath uriFromFilePath  is null");
                            } else {
                                pathUri = uriFromFilePath.toString();
                                bean.setUri(uriFromFilePath);
                                bean.setExternalPath("");
                                infoBean.setInfoObject(bean);
                                MemoryDataManager.get().updateAttachment(infoBean);
                            }
                        } else {
                            pathFile = "";
                            LogUtils.logInfo(TAG, "initFragments video filePath externalPath  is null");
                        }
                    } else {
                        pathUri = bean.getUri().toString();
                        pathFile = FileUtils.getPathFromUri(activity, Uri.parse(pathUri));
                    }
                    LogUtils.logInfo(TAG, "initFragments video filePath:pathUri==" + pathUri + "pathFile==" + pathFile);
                    BaseContentDetailFragment videoFragment = AttachVideoFragment.newInstanceWithMemory(pathUri, thumbnails, bean.getLocation(), bean.getTimestamp(), 1, memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "",memoryInfo.getGuid());
                    int finalAttachType = attachType;
                    videoFragment.setDeleteListener(() -> {
                        int position = viewPager.getCurrentItem();
                        deleteAttachmentInfo(position);
                        if (position < 0 || position >= attachmentInfoList.size() || attachmentInfoList.get(position) == null) {
                            return;
                        }
                        StatisticsReporter.reportAttachmentAction("memento_attachments", "delete_deleted",
                                finalAttachType, memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());
                    });
                    fragments.add(videoFragment);
                    break;
                case AttachmentType.MUSIC:
                    IAttachment musicAttachment = infoBean.getInfoObject(MusicInfoBean.class);
                    if (musicAttachment == null || !(musicAttachment instanceof MusicInfoBean)) {
                        continue;
                    }

                    MusicInfoBean musicInfoBean = (MusicInfoBean) musicAttachment;
                    AttachHtmlDetailFragment musicFragment = AttachHtmlDetailFragment.newInstance("", musicInfoBean.getTitle(),
                            musicInfoBean.getPath(), "music", musicInfoBean.getArtist(), System.currentTimeMillis(), "", 1);
                    fragments.add(musicFragment);
                    break;
                case AttachmentType.SPORTS_SUMMARY:
                case AttachmentType.TRAVEL_SUMMARY:
                case AttachmentType.MOVIE_VIEWING_SUMMARY:
                case AttachmentType.TRIP_SUMMARY:
                    AttachSummaryFragment summaryFragment = AttachSummaryFragment.newInstance(infoBean);
                    fragments.add(summaryFragment);
                    break;
                case AttachmentType.BIRTHDAY:
                case AttachmentType.ANNIVERSARY:
                case AttachmentType.WALKING:
                case AttachmentType.SPORTS:
                case AttachmentType.MOVIE_WATCHING:
                case AttachmentType.CULTURAL_ACTIVITIES:
                case AttachmentType.CALL:
                case AttachmentType.APP_USAGE_DURATION:
                case AttachmentType.ACHIEVEMENT_SPORT:
                case AttachmentType.ACHIEVEMENT_GAME:
                    AttachCallMovieFragment callFragment = AttachCallMovieFragment.newInstance(infoBean, memoryInfo, createTime);
                    fragments.add(callFragment);
                    callFragment.setDeleteListener(() -> {
                        deleteAttachmentInfo(viewPager.getCurrentItem());
                    });
                    // Stores the page's hide result under the bean's hash code, replacing any
                    // earlier value for an equal hash.
                    callFragment.setOnResultListener(isHide -> {
                        hiddenItemMap.put(infoBean.hashCode(), isHide);
                    });
                    break;
                case AttachmentType.MAP_SINGLE_LOC:
                    // Only the map page at the opening position is told it is the initial page.
                    BaseMapDetailFragment attachDrawMapFragment = AttachDrawMapFragment.newInstance(memoryInfo, infoBean, i == initialPosition);
                    // When a map page enters or leaves full screen, animateTopLayout fades the top
                    // bar and indicator out or in.
                    attachDrawMapFragment.setFullScreenListener((isFullScreen) -> {
                        animateTopLayout(isFullScreen);
                    });
                    fragments.add(attachDrawMapFragment);
                    break;
                case AttachmentType.MAP_MULTIPLE_LOC:
                case AttachmentType.MAP_DRIVING:
                case AttachmentType.DRIVING_SUMMARY:
                    BaseMapDetailFragment attachMultiPointMapFragment = AttachMultiPointMapFragment.newInstance(memoryInfo, infoBean);
                    attachMultiPointMapFragment.setFullScreenListener((isFullScreen) -> {
                        animateTopLayout(isFullScreen);
                    });
                    fragments.add(attachMultiPointMapFragment);
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    private AttachImageFragment createImageFragment(AttachmentInfoBean infoBean, FileInfoBean imageInfoBean, String attachGuid) {
        String pathUri = "";
        String pathFile = "";
        if (imageInfoBean.getUri() == null || TextUtils.isEmpty(imageInfoBean.getUri().toString())) {
            pathFile = imageInfoBean.getExternalPath();
            if (!TextUtils.isEmpty(pathFile)) {
                Uri uriFromFilePath = FileUtils.getImageUriFromPath(AppContext.getContext(), pathFile);
                if (uriFromFilePath == null || TextUtils.isEmpty(uriFromFilePath.toString())) {
                    pathFile = "";
                    pathUri = "";
                    LogUtils.logInfo(TAG, "initFragments image filePath uriFromFilePath  is null");
                } else {
                    pathUri = uriFromFilePath.toString();
                    imageInfoBean.setUri(uriFromFilePath);
                    imageInfoBean.setExternalPath("");
                    infoBean.setInfoObject(imageInfoBean);
                    MemoryDataManager.get().updateAttachment(infoBean);

                }
            } else {
                pathFile = "";
                LogUtils.logInfo(TAG, "initFragments image filePath externalPath  is null");
            }
        } else {
            pathUri = imageInfoBean.getUri().toString();
            pathFile = FileUtils.getPathFromUri(activity, Uri.parse(pathUri));
        }


        LogUtils.logInfo(TAG, "initFragments image filePath:pathUri==" + pathUri + "pathFile==" + pathFile);
        AttachImageFragment fragment = AttachImageFragment.newInstanceWithMemory(pathUri, imageInfoBean.getPath(), imageInfoBean.getLocation(),
                imageInfoBean.getTimestamp(), 1, memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());
        fragment.setStateListener(new AttachImageFragment.ImageStateListener() {

            @Override
            public void onImageClick() {
                if (!opeViewVisible) {
                    showOpeView();
                } else {
                    // If the activity is gone, the toggle is abandoned and opeViewVisible keeps
                    // its value.
                    if (activity == null) {
                        LogUtils.logInfo(TAG, "mActivity == null");
                        return;
                    }
                    dismissOpeView();
                }
                opeViewVisible = !opeViewVisible;
            }

            @Override
            public void onFlingEnd() {
                // A fling end can hide the layer but never shows it.
                if (opeViewVisible) {
                    dismissOpeView();
                    opeViewVisible = !opeViewVisible;
                }
            }

            @Override
            public boolean isHeightChanged(int imageHeight, int topAreaHeight) {
                // An image counts as tall when it reaches the space left under the top area and
                // toolbar. Example: a 2400 px screen, a 200 px top area and a 150 px toolbar leave
                // 2050, so a 2100 px image gives true (top bar blurred) and an 1800 px image gives
                // false.
                boolean isSmallImageHeight = ScreenUtils2.getScreenHeight() - topAreaHeight - toolbar.getMeasuredHeight()  <= imageHeight;
                // A bean not found in the list is treated as the current page. For any other page
                // the result is returned without touching the top bar.
                int realPosition = currentPosition;
                if (attachmentInfoList != null && attachmentInfoList.contains(infoBean)) {
                    realPosition = attachmentInfoList.indexOf(infoBean);
                }
                if (realPosition != currentPosition) {
                    return isSmallImageHeight;
                }
                LogUtils.logInfo(TAG, "onImageHeightChange  mTopHeight:" + topLayout.getMeasuredHeight() + "    isSmallImageHeight:"
                        + isSmallImageHeight + "  imageHeight:" + imageHeight);
                if (isSmallImageHeight) {
                    setBlurView();
                } else {
                    removeBlurEffect();
                }
                return isSmallImageHeight;
            }

            @Override
            public int getLayoutHeight() {
                return toolbar.getMeasuredHeight();
            }
        });
        return fragment;
    }

    // 通过一次假拖动让 ViewPager2 重新布局并停在当前页
    private void setViewPagerFakeDrag(boolean enteringFreeform) {
        if (viewPager == null) {
            return;
        }
        viewPager.post(() ->{
            if (viewPager == null) {
                return;
            }

            viewPager.beginFakeDrag();
            viewPager.fakeDragBy(enteringFreeform ? 40.0f : 0.0f);
            viewPager.endFakeDrag();
            viewPager.setCurrentItem(currentPosition, false);
            viewPager.postDelayed(() -> {
                // Any of these may have been cleared by onDestroyView during the 50 ms delay.
                if (viewPager == null || pageIndicator == null || fragmentAdapter == null) {
                    return;
                }
                viewPager.beginFakeDrag();
                viewPager.fakeDragBy(0.0f);
                viewPager.endFakeDrag();
                pageIndicator.bindToGroup(viewPager, true);
                pageIndicator.setCount(fragmentAdapter.getItemCount());
                pageIndicator.selectPage(currentPosition, false);
                navBarState = MultiWindowUtils.getNavBarState(activity);
            }, 50);
            LogUtils.logError(TAG, "setViewPagerFakeDrag mCurrentPosition:" + currentPosition);
        });
    }

    private int freeformState;
    private int orientation;
    private boolean firstResume = true;

    /**
     * Notices for other tasks are ignored. For this activity's task, entering freeform drags with
     * the 40 px offset and leaving freeform drags with none.
     */
    private FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean hasFreeformed, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformAdded:" + hasFreeformed);
            if (getActivity() == null || getActivity().getTaskId() != taskId) {
                return;
            }

            setViewPagerFakeDrag(true);
        }

        @Override
        public void onVivoFreeformRemoved(boolean hasFreeformed, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformRemoved:" + hasFreeformed);
            if (getActivity() == null || getActivity().getTaskId() != taskId) {
                return;
            }
            setViewPagerFakeDrag(false);
        }


    });
    /**
     * Set when the freeform state flips. The page that was current is remembered for 500 ms so
     * onPageScrollStateChanged can pull the pager back if the re-layout settles on another page.
     */
    private boolean pendingFakeDrag;
    private int pendingPosition;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the indicator margin, toolbar padding and system bars are recomputed after the
        // views have taken on the new configuration.
        pageIndicator.post(()->{
            updateTopInset();
            updateToolbarPadding();
            updateSystemUiVisibility(opeViewVisible);
        });
        if (!DeviceUtils3.isFreeformSupported()) {
            return;
        }
        // Freeform is stored as 1 or 0 and compared with the last value. Orientation is checked
        // only when that value did not change, so a flip that also rotates causes a single fake
        // drag.
        int newFreeformState = DeviceUtils3.isInFreeform(AppContext.getContext()) ? 1 : 0;
        if (freeformState != newFreeformState) {
            freeformState = newFreeformState;
            setViewPagerFakeDrag(newFreeformState == 1);
            pendingPosition = currentPosition;
            pendingFakeDrag = true;
            // pendingFakeDrag is cleared after 500 ms whether or not the pull-back used it.
            viewPager.postDelayed(() -> {
                pendingFakeDrag = false;
            }, 500);
        } else {
            int newOrientation = activity.getResources().getConfiguration().orientation;
            if (orientation != newOrientation) {
                orientation = newOrientation;
                setViewPagerFakeDrag(false);
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        updateTopInset();
        // The first resume follows initData, which already placed the pager on the right page, so
        // only later resumes re-lay out the pager.
        if (firstResume) {
            firstResume = false;
            return;
        }
        setViewPagerFakeDrag(false);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onWindowInsetsChanged() {
        super.onWindowInsetsChanged();
        updateTopInset();
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(3859);
        // Back navigation and the more menu do nothing while the operation layer is hidden, so a
        // tap on the invisible toolbar has no effect.
        toolbar.setNavigationOnClickListener((View view) -> {
            if (!opeViewVisible) {
                return;
            }
            activity.finish();
        });
        toolbar.Q0(true);
        toolbar.setMenuItemClickListener((MenuItem item) -> {
            if (!opeViewVisible) {
                return true;
            }
            showMoreMenuPopUpWindow(toolbar.getPopupView());
            return true;
        });
        toolbar.getPopupView().setContentDescription(ResourceUtils.getString(R.string.more));

        updateToolbarPadding();
        topLayout.setMaterial(2);
        topLayout.setBlurEnabled(true);
        // The top bar starts unblurred on an opaque background. setBlurView turns blur on later
        // for tall images on large screens.
        removeBlurEffect();
        if (!isLargeScreen) {
            topLayout.setAlpha(0.95f);
        }
    }

    private void updateToolbarPadding() {
        // Unless the window is both multi-window and of window type 4, the root is pulled up by
        // the status-bar height and the toolbar padded down by the same amount. Content then runs
        // under the status bar while the toolbar stays below it. In that one case all offsets are
        // reset to zero.
        if (!MultiWindowUtils.isMultiWindow(activity) || ScreenUtils2.getWindowType(activity) != 4) {
            rootView.setPadding(0, -ScreenUtils2.getStatusBarHeight(), 0, 0);
            toolbar.setPadding(0, ScreenUtils2.getStatusBarHeight(), 0, 0);
            ViewUtils.INSTANCE.setTopOffset(toolbar, ScreenUtils2.getStatusBarHeight());
        } else {
            rootView.setPadding(0, 0, 0, 0);
            toolbar.setPadding(0, 0, 0, 0);
            ViewUtils.INSTANCE.setTopOffset(toolbar, 0);
        }
    }

    private void removeBlurEffect() {
        // Posted so the opaque page colour and zero blur alpha are applied after any layout pass
        // already queued.
        topLayout.post(() -> {
            topLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            BlurUtils.applyBlurAlpha(topLayout, 0.0f);
        });
    }

    /**
     * Saves attachmentInfoList for memoryGuid on an IO thread, then rereads the memory in the
     * completion callback. It posts a MemoryEvent of type 2 when the list is empty, the original
     * memory's mood id is 0, and the reread title and note are empty. Otherwise it posts type 3
     * and also pushes the list into the memory through updateMemoryAttachments.
     */
    private void saveAttachmentInfo() {
        if (memoryInfo == null) {
            return;
        }
        ThreadUtils.executeIO2(() -> {
            MemoryDataManager.get().saveAttachmentInfo(memoryGuid, attachmentInfoList, () -> {
                MemoryInfoBean newData = MemoryDataManager.get().getMemory(memoryGuid);

                MemoryEvent memoryEvent = new MemoryEvent();
                memoryEvent.setGuid(memoryInfo.getGuid());
                if (attachmentInfoList.isEmpty()) {
                    if (memoryInfo.getMoodId() == 0 && StringUtil.nullToEmpty(newData.getTitle()).isEmpty()
                            && StringUtil.nullToEmpty(newData.getNote()).isEmpty()) {
                        memoryEvent.setType(2);
                    } else {
                        memoryEvent.setType(3);
                        updateMemoryAttachments(memoryInfo);
                    }
                } else {
                    memoryEvent.setType(3);
                    updateMemoryAttachments(memoryInfo);
                }
                RxBus.get().post(memoryEvent);
                RxBus.get().post(new MemorySearchOptResultEvent(4, newData));
            });
        });
    }

    private void setBlurView() {
        // Ignored unless currentPosition matches the pager's current item, that is, after a swipe
        // has settled. Large screens get a transparent background with full blur; others get only
        // the opaque page colour.
        if (viewPager == null || currentPosition != viewPager.getCurrentItem()) {
            return;
        }
        topLayout.post(()->{
            if (isLargeScreen) {
                topLayout.setBackgroundColor(Color.TRANSPARENT);
                BlurUtils.applyBlurAlpha(topLayout, 1.0f);
            } else {
                topLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            }
        });
    }




    private void updateFragmentAt(int currentPosition) {
        // Out-of-range positions, including those on a null fragment list, do nothing. Image pages
        // are told their height changed; every other page type resets the top bar to the unblurred
        // background.
        if (fragments == null || fragments.size() <= currentPosition || currentPosition < 0) {
            return;
        }
        Fragment currentFragment = fragments.get(currentPosition);
        if (currentFragment instanceof AttachImageFragment) {
            ((AttachImageFragment) currentFragment).notifyImageHeightChange();
        } else {
            removeBlurEffect();
        }
    }

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int state) {
            if (currentPosition >= 0 && currentPosition < fragments.size()) {
                Fragment fragment = fragments.get(currentPosition);
                if (fragment instanceof AttachImageFragment) {
                    ((AttachImageFragment) fragment).resetZoom();
                }
            }
            super.onPageSelected(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // A navigation-bar change during a scroll cancels any fake drag and skips the overlay
            // fade. The new state is adopted only once the offset reaches 0, so later scrolls and
            // the insets listener compare against it.
            int state = MultiWindowUtils.getNavBarState(activity);
            if (navBarState != state) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
                if (positionOffset == 0) {
                    // 滑动停止后再更新 navBarState
                    navBarState = state;
                }
                return;
            }
            // Cross-fades the hidden overlay as the user drags. From page 3, dragging toward 4
            // gives position 3 at offset 0.3: black 0.7, top bar 0.3. Dragging toward 2 gives
            // position 2 at offset 0.7, flipped to 0.3, so the fade is the same in both
            // directions.
            if ((position == currentPosition || position == currentPosition - 1)
                    && !opeViewVisible && positionOffset != 0f) {
                if (position != currentPosition) {
                    positionOffset = 1.0f - positionOffset;
                }
                blackView.setAlpha(1.0f - positionOffset);
                topLayout.setAlpha(positionOffset);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // 0 is ViewPager2's idle state.
            if (state == 0) {
                // 滑动停止时更新 currentPosition
                int position = viewPager.getCurrentItem();
                // Within 500 ms of a freeform flip, and only outside freeform, a pager that
                // settled away from the remembered page is put back there without animation. This
                // is done at most once.
                if (DeviceUtils3.isFreeformSupported() && !DeviceUtils3.isInFreeform(requireActivity()) && pendingFakeDrag && pendingPosition != position) {
                    pendingFakeDrag = false;
                    viewPager.setCurrentItem(pendingPosition, false);
                    position = pendingPosition;
                }
                LogUtils.logInfo(TAG, "onPageChangeCallback currentPosition:" + position + "  mCurrentPosition:" + currentPosition);
                // Settling on the same page after a partial drag restores the hidden-layer alphas
                // that the fade in onPageScrolled changed.
                if (currentPosition == position) {
                    if (!opeViewVisible) {
                        blackView.setAlpha(1.0f);
                        topLayout.setAlpha(0f);
                    }
                    return;
                }
                // A new page always comes up with the backdrop cleared and the operation layer
                // shown. The image page being left gets showImageView(false).
                blackView.setAlpha(0f);
                if (!isLargeScreen) {
                    topLayout.setAlpha(0.95f);
                } else {
                    topLayout.setAlpha(1.0f);
                }
                if (currentPosition >= 0 && currentPosition < fragments.size()) {
                    Fragment fragment = fragments.get(currentPosition);
                    if (fragment instanceof AttachImageFragment) {
                        ((AttachImageFragment) fragment).showImageView(false);
                    }
                }
                if (!opeViewVisible) {
                    showOpeView();
                    opeViewVisible = !opeViewVisible;
                }
                // currentPosition is updated only here, after the old page has been handled above.
                // setPrePositionHideMap also completes any pending deletion before
                // updateFragmentAt refreshes the blur.
                setPrePositionHideMap(position);

                updateFragmentAt(position);
            } else {
                // While a drag or settle is in progress, every image page is switched to the high
                // refresh rate.
                for (int i = 0; i < fragments.size(); i++) {
                    BaseContentDetailFragment fragment = fragments.get(i);
                    if (fragment instanceof AttachImageFragment) {
                        ((AttachImageFragment) fragment).setHighRefreshRate();
                    }
                }
            }
        }
    };

    /**
     * Completes a deletion once the pager has settled on a neighbour. With 5 pages, deleting index
     * 4 moved the pager to 3; after removal the count is 4, which equals 4, so currentPosition
     * becomes 3. Deleting index 2 moved the pager to 3; after removal the count is 4, not 2, so
     * currentPosition becomes 2, which now holds the former page 3.
     */
    private void setPrePositionHideMap(int position) {
        LogUtils.logInfo(TAG, "setPrePositionHideMap currentPosition:" + position);
        if (pendingHide && pendingDeletePosition >= 0) {
            fragmentAdapter.removeItem(pendingDeletePosition);
            updateIndicator();
            if (pendingDeletePosition == fragmentAdapter.getItemCount()) {
                currentPosition = pendingDeletePosition - 1;
            } else {
                currentPosition = pendingDeletePosition;
            }
            pendingDeletePosition = -1;
            setTitleName(currentPosition);
        } else {
            currentPosition = position;
            setTitleName(currentPosition);
        }
    }

    private void setTitleName(int position) {
        LogUtils.logInfo(TAG, "setTitleName position:" + position);
        // Out-of-range or null entries leave the title and the tracking untouched.
        if (position < 0 || position >= attachmentInfoList.size() || attachmentInfoList.get(position) == null) {
            return;
        }
        int attachType = attachmentInfoList.get(position).getType();
        toolbar.setTitle(AttachTypeUtils.getTypeName(attachType));
        String sessionId = memoryInfo.getAieSessionId();
        sessionId = sessionId == null ? "" : sessionId;
        String aieMemoryId = memoryInfo.getAieMemoryId() + "";
        // A memory id of 0 is reported as an empty string, and a null session id as "" as well.
        if ("0".equals(aieMemoryId)) {
            aieMemoryId = "";
        }

        trackAttachmentShow(attachType, memoryInfo.getType(),
                sessionId, aieMemoryId, memoryInfo.getGuid());
    }
    
    private void showMoreMenuPopUpWindow(View view) {
        LogUtils.logInfo(TAG, "showMoreMenuPopUpWindow");
        // Menu items are built on a pool thread and the popup is shown on the UI thread. No popup
        // appears when the pager position is outside the list.
        ThreadUtils.executePool(() -> {
            List<com.torviria.widget.popup.a_2> moreMenuItems = getMoreMenuItems();
            if (moreMenuItems == null || moreMenuItems.size() == 0) {
                return;
            }
            ThreadUtils.runOnUi(() -> new ItemPopupMenu(activity, moreMenuItems, new MoreMenuItemCallback(this)).show(view));
        });
    }

    private List<com.torviria.widget.popup.a_2> getMoreMenuItems() {
        List<com.torviria.widget.popup.a_2> moreMenuItems = new ArrayList<>();
        // This local hides the field of the same name. It reads the pager's live item rather than
        // the settled currentPosition.
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition < 0 || attachmentInfoList == null || currentPosition >= attachmentInfoList.size()) {
            LogUtils.logInfo(TAG, "showMoreMenuPopUpWindow currentPosition:" + currentPosition);
            return null;
        }
        // The only item has id 0, which MoreMenuItemCallback treats as delete.
        moreMenuItems.add(new PopupMenuItem(activity.getResources().getString(R.string.attach_delete_attach), 0));
        return moreMenuItems;
    }


    /**
     * 显示操作层
     */
    private void showOpeView() {
        LogUtils.logInfo(TAG, "showOpeView");
        setImagesDetailMode(false);

        updateSystemUiVisibility(true);
        // The indicator is shown only when there is more than one page.
        if (fragmentAdapter.getItemCount() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        // A transparent backdrop means the layer is already shown, so no fade runs. The fade runs
        // only from the fully hidden state (top bar 0, backdrop 1) and ends at 0.95, or 1.0 on
        // large screens, matching the other top-bar alphas.
        if (blackView.getAlpha() == 0f) {
            LogUtils.logInfo(TAG, "showOpeView mBlackView.getAlpha() = 0");
            return;
        }

        float topLayoutAlpha = !isLargeScreen ? 0.95f : 1.0f;
        if (topLayout.getAlpha() == 0 && blackView.getAlpha() == 1) {
            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topLayout, "alpha", 0, topLayoutAlpha);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(blackView, "alpha", 1, 0);
            AnimatorSet holderAnimatorSet = new AnimatorSet();
            holderAnimatorSet.play(topAnimator).with(alphaAnimator);
            holderAnimatorSet.setDuration(300);
            holderAnimatorSet.start();
        }
    }


    /**
     * 隐藏操作层
     */
    private void dismissOpeView() {
        LogUtils.logInfo(TAG, "dismissOpeView");

        // An opaque backdrop means the layer is already hidden. Returning here also skips
        // switching the images and the system bars.
        if (blackView.getAlpha() == 1f) {
            LogUtils.logInfo(TAG, "dismissOpeView GONE");
            return;
        }

        setImagesDetailMode(true);
        if (activity == null) {
            LogUtils.logInfo(TAG, "mActivity == null");
            return;
        }
        updateSystemUiVisibility(false);
        pageIndicator.setVisibility(View.GONE);
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topLayout, "alpha", 1, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(blackView, "alpha", 0, 1);
        AnimatorSet holderAnimatorSet = new AnimatorSet();
        holderAnimatorSet.play(topAnimator).with(alphaAnimator);
        holderAnimatorSet.setDuration(300);
        holderAnimatorSet.start();
    }



    /**
     * Applies the same mode to every image page, not just the current one, so neighbours match
     * when the user swipes.
     */
    private void setImagesDetailMode(boolean hideImages) {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof AttachImageFragment) {
                ((AttachImageFragment) fragment).setHideOnStart(hideImages);
                if (hideImages) {
                    ((AttachImageFragment) fragment).hideImageView(true);
                } else {
                    ((AttachImageFragment) fragment).showImageView(true);
                }
            }
        }
    }

    private void updateIndicator() {
        // A single page hides the indicator instead of setting its count. Every page is put into
        // small-window mode exactly when more than one page exists.
        if (fragmentAdapter.getItemCount() > 1) {
            pageIndicator.setCount(fragmentAdapter.getItemCount());
        } else {
            pageIndicator.setVisibility(View.GONE);
        }

        for (BaseContentDetailFragment item : fragments) {
            item.setSmallWindowMode(fragmentAdapter.getItemCount() > 1);
        }
    }

    private void trackAttachmentShow(int attachType, int type, String sessionId, String aieMemoryId, String guid) {
        StatisticsReporter.reportAttachmentShow(source ,attachType + "", type + "", sessionId, aieMemoryId, guid);

    }

    private void updateMemoryAttachments(MemoryInfoBean memoryInfoBean) {
        // Comparing JSON forms skips the update when the list is unchanged. Otherwise the stored
        // list is kept as the origin list before the new one replaces it.
        if (StringUtil.isEqual(JsonUtils.toJson(attachmentInfoList), JsonUtils.toJson(memoryInfoBean.getAttachmentInfoList()))) {
            return;
        }
        memoryInfoBean.setOriginAttachmentInfoList(memoryInfoBean.getAttachmentInfoList());
        memoryInfoBean.setAttachmentInfoList(attachmentInfoList);
        // The last flag is true for every source except "details".
        EditControl.getInstance().updateMemory(memoryInfoBean, 2, false, !source.equals("details"));
    }

    final void deleteAttachmentInfo(final int position) {
        LogUtils.logInfo(TAG, "deleteAttachmentInfo position:" + position);
        AlertDialogBuilder dialog = new AlertDialogBuilder(getContext(), -3);
        dialog.setTitle(R.string.memory_delete_current_attach);
        dialog.setMessage(R.string.memory_delete_current_attach_desc);
        dialog.setPositiveButton(R.string.delete, (confirmedDialog, which) -> {
            StatisticsReporter.reportEditAction(4,
                    "delete_attachment", "delete",
                    memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());

            // "edit" and "new" only change the list in memory and notify by event. "details" also
            // saves. Any other source rebuilds the list with new indexes and saves it.
            pendingHide = true;
            if (source.equals("edit") || source.equals("new")) {
                attachmentInfoList.remove(position);

                AttachmentEvent addMemoryEvent = new AttachmentEvent(1);
                addMemoryEvent.setState(position);
                RxBus.get().post(addMemoryEvent);

            } else if (source.equals("details")) {
                // 删除选中的附件
                attachmentInfoList.remove(position);
                AttachmentEvent addMemoryEvent = new AttachmentEvent(1);
                addMemoryEvent.setState(position);
                RxBus.get().post(addMemoryEvent);
                saveAttachmentInfo();
            } else {
                // Kept items get contiguous 1-based indexes. With 4 items and position 1 deleted,
                // item 0 gets 1, item 2 gets 2 and item 3 gets 3.
                ArrayList<AttachmentInfoBean> dbAttachments = new ArrayList<>();
                for (int i = 0; i < attachmentInfoList.size(); i++) {
                    if (position != i) {
                        AttachmentInfoBean file = attachmentInfoList.get(i);
                        if (i > position) {
                            file.setIndex(i);
                        } else {
                            file.setIndex(i + 1);
                        }
                        LogUtils.logFine(TAG, "deleteAttachmentInfo attachmentInfoBean=" + file);
                        dbAttachments.add(file);
                    }
                }
                attachmentInfoList = dbAttachments;
                saveAttachmentInfo();
            }

            // When the last attachment goes, the memory itself is deleted on an IO thread, but
            // only if its mood id is 0 and the reread title and note are empty.
            if (attachmentInfoList.isEmpty()) {
                ThreadUtils.executeIO2(() -> {
                    SportUtils.handleAttachmentsCleared(memoryInfo);
                    MemoryInfoBean newData = MemoryDataManager.get().getMemory(memoryGuid);
                    if (!(memoryInfo.getMoodId() == 0
                            && StringUtil.nullToEmpty(newData.getTitle()).isEmpty()
                            && StringUtil.nullToEmpty(newData.getNote()).isEmpty())) {
                        return;
                    }
                    MemoryDataManager.get().deleteMemory(memoryInfo, () -> {
                        MemoryEvent memoryEvent = new MemoryEvent(2);
                        memoryEvent.setGuid(memoryInfo.getGuid());
                        RxBus.get().post(memoryEvent);
                        if (source.equals("details")) {
                            MemoryEvent detailsEvent = new MemoryEvent(9);
                            detailsEvent.setGuid(memoryInfo.getGuid());
                            RxBus.get().post(detailsEvent);
                        }
                    });
                });
                // The activity finishes at once, without waiting for the IO task.
                activity.finish();
                return;
            }

            // The page is not removed yet: the pager animates to a neighbour, and
            // setPrePositionHideMap removes the page once scrolling settles. Deleting the last of
            // 3 pages (position 2) moves to 1; deleting position 0 moves to 1.
            pendingDeletePosition = position;
            if (position + 1 == fragmentAdapter.getItemCount()) {
                viewPager.setCurrentItem(position - 1);
            } else {
                viewPager.setCurrentItem(position + 1);
            }
        }).setNegativeButton(R.string.cancel, (cancelledDialog, which) -> {
            StatisticsReporter.reportEditAction(4,
                    "delete_attachment", "cancel",
                    memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());
        });

        // A second request while a dialog is showing is dropped, so only one confirmation can be
        // open.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = dialog.create();
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }


    private void animateTopLayout(boolean isFullScreen) {
        // Entering full screen fades the top bar and indicator from 1 to 0 over 150 ms; leaving
        // full screen fades them from 0 to 1.
        ObjectAnimator topLayoutAlpha = ObjectAnimator.ofFloat(topLayout, "alpha", isFullScreen ? 1f : 0f, isFullScreen ? 0f : 1f);
        ObjectAnimator pageIndicatorAlpha = ObjectAnimator.ofFloat(pageIndicator, "alpha", isFullScreen ? 1f : 0f, !isFullScreen ? 1f : 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topLayoutAlpha).with(pageIndicatorAlpha);
        animatorSet.setDuration(150);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The top bar is hidden only after the fade-out ends. When leaving full screen it
                // is made visible at the start, so the fade-in can be seen.
                if (isFullScreen){
                    topLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isFullScreen) {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();

    }
}
