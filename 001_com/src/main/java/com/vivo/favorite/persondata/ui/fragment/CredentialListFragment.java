/*
 * Shows the personal credential page: one tab and pager page per person, or an empty page that
 * offers album import when there is nothing to list. Loading starts in initData via
 * checkPhotoCredentialData and initDataForAuth, which either show the empty page or read the
 * sorted person list on a pool thread and build the pager in initPagerData on the UI thread.
 * EventBus and RxBus events then rebuild or patch that pager. Album import copies picked images to
 * cache and runs recognition in startDiscernImages, and CredentialMessageHandler reports progress,
 * finish, failure and cancel to handleImportMessage, which drives the bottom buttons. Most state
 * is shared through fields: mPersonList with its trailing placeholder, mTabInfoList and a set of
 * import flags.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.e_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.favorite.base.event.AccessibilityChangeEvent;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DensityUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.manager.EncryptTipManager;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.SpUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.adapter.personalinfo.PersonalInfoPagerAdapter;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.event.ClearAllDataEvent;
import com.vivo.favorite.persondata.event.ImportCredentialProgressEvent;
import com.vivo.favorite.persondata.skill.bean.PersonDataContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.skill.bean.PhotoDataBean;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;
import com.vivo.favorite.persondata.skill.manager.PhotoManager;
import com.vivo.favorite.persondata.ui.ImportCertificateActivity;
import com.vivo.favorite.persondata.ui.PersonDataHelpGuideActivity;
import com.vivo.favorite.persondata.ui.belongslist.BelongsListActivity;
import com.vivo.favorite.persondata.ui.fragment.personinfo.AddPersonFragment;
import com.vivo.favorite.persondata.ui.fragment.personinfo.PersonInfoFragment;
import com.vivo.favorite.persondata.ui.fragment.personinfo.event.ImportCredentialEvent;
import com.vivo.favorite.persondata.ui.fragment.personinfo.event.RestartImportAlbumDataEvent;
import com.vivo.favorite.persondata.utils.ScrollStateUtils;
import com.vivo.favorite.persondata.utils.ViewPagerUtils;
import com.vivo.favorite.persondata.view.CredentialTabView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import account.AccountManager;

import app.AppContext;

import blur.BlurHost;

import bubble.BubbleWindow;

import listener.ClickListener;

import iconstyle.ButtonStyler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import cachedir.CacheDirProvider;
import highlight.HighlightManager;
import manager.ImportNotificationManager;

import menu.ToolbarMenuHelper;

import org.greenrobot.eventbus.Subscribe;

import personevent.AddNewPersonEvent;
import personevent.CurrentPageEvent;
import events.RefreshPersonListEvent;
import events.UpdatePersonNameEvent;

import report.EventReporter;

/**
 * The fields activity, rootView and blurHelper are not declared here, so they come from
 * BaseBlurTabFragment, which also calls initWidgets, initData and the
 * onEnter/onExit/onPause2/onRefresh hooks overridden below.
 */
public class CredentialListFragment extends BaseBlurTabFragment {
    private static final String TAG = "CredentialListFragment";
    /**
     * Bundle key under which onSaveInstanceState stores mHasClickedSkipFirst, and from which
     * initData reads it back after the fragment is recreated.
     */
    private static final String HAS_CLICK_SKIP = "has_click_skip";

    // 保存重建前的人员列表（不含“新建人员”占位项）
    private static final List<Person> PERSON_LIST_SAVED = new ArrayList<>();

    /**
     * Built fresh by every initPagerData call over mPersonList. It is nulled in onDestroyView, so
     * every user guards against null.
     */
    private PersonalInfoPagerAdapter mPagerAdapter;
    /**
     * Absolute paths of the images to recognise. They are filled from the picker result, from
     * ImportCredentialEvent type 3, or from a restored id set, and are consumed by
     * startImportFromImagePaths.
     */
    private ArrayList<String> mImagePathList;
    private BigMainHeadTitle mMainHeadTitle;
    private VToolbar mToolbar;
    // ViewPager的嵌套滑动父布局
    private NestedScrollLayout3 mNestedScrollLayout3;
    // 无内容时显示的滚动布局
    private VFastNestedScrollView mNoContentSv;
    private ConstraintLayout mBottomBtnLayout;
    private ConstraintLayout mGuideAnimLayout;
    private LottieAnimationView mNoContentLav;
    private String mLottieAnimPath;
    private TextView mNoContentTitle;
    private TextView mTvNoContentHint;
    private VButton mAddPersonalData;
    private VButton mSkipBtn;
    private VButton mImportProgressBtn;
    private LinearLayout mLoadingContainer;
    private VProgressBar mProgressBar;
    private LinearLayout mLlImportProgress;

    /**
     * Sorted persons from PersonDataManager. After initPagerData, a trailing placeholder with id
     * "-2" is appended when there are fewer than 20 persons, so code that wants real persons
     * strips that last entry.
     */
    private List<Person> mPersonList = new ArrayList<>();
    private VTabLayoutWithIcon mTabLayoutWithIcon;
    private VTabLayout mTabLayout;
    private VBlurLinearLayout mVAppBarLayout;
    private VCommonLayoutCoordinator mVCoordinatorLayout;

    private ViewPager2 mViewPager2;
    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback;
    /**
     * Tab titles, kept index-aligned with mPersonList; the self person appears under the
     * belong_ship_self string instead of its stored name. attachPagerToTabLayout reads titles from
     * here by position.
     */
    private List<String> mTabInfoList = new ArrayList<>();
    /**
     * Set when checkIfNeedJumpAndHighlight posts a jump, and consumed by onPageSelected to delay
     * enabling the target page by 150 ms.
     */
    private boolean mNeedJumpToHighLight = false;

    /**
     * Created lazily on the first showNodeClickBubble call and reused; updateBubblePosition moves
     * it only while it is showing.
     */
    private BubbleWindow mEncryptTipsBubble;
    /**
     * When true, the next showPersonListLoading restarts recognition on mImagePathList.
     * startDiscernImages resets it, and onClearAllData clears it.
     */
    private boolean mNeedRestartLoadAlbumData = false;
    /**
     * Recomputed by initDataForAuth and checkAlbumImportTips as "album has credential photos and
     * the database is empty"; it decides whether the import banner or empty page is shown.
     */
    private boolean mNeedShowAlbumImportTips = false;
    /**
     * 是否已经点击过“跳过”
     */
    private boolean mHasClickedSkipFirst = false;
    /**
     * Marks an import the user sent to the background or retried. While it is set, progress is
     * pushed to the progress button and to ImportNotificationManager, and a success notification
     * is shown on finish.
     */
    private boolean mIsLoadAlbumDataInBackground = false;
    /**
     * Modal, non-cancelable loading dialog. It is shown while waiting for the photo query of an
     * add-certificate request and dismissed by the query callback, by timeoutRunnable or by
     * onDestroyView.
     */
    private g_2 mLoadingDialog;

    /**
     * Set and cleared by freeformListener only for this activity's task; refreshNavBarHeight uses
     * it to pick the windowed padding rules.
     */
    private boolean mIsInFreeformMode;

    /**
     * The current tab-to-pager binding. attachPagerToTabLayout replaces it on every call so tab
     * views are rebuilt from mTabInfoList.
     */
    private e_2 mTabLayoutMediator;

    /**
     * Toolbar menu item ids returned when initToolbar adds the items; the click listener and the
     * bubble anchor lookups compare against these.
     */
    private int mAddMenuId;
    private int mMoreMenuId;
    private int mHelpMenuId;

    /**
     * Non-null only between onCreate after a recreation and the first UI task posted from
     * onResume. While it is set, initDataForAuth rebuilds from PERSON_LIST_SAVED instead of
     * querying the database.
     */
    private Bundle mOnCreateSavedInstanceState = null;

    /**
     * Id of the running recognition job, generated per startDiscernImages call; a cancel event
     * registers it with PersonDataInputManager as cancelled.
     */
    private String mCurrentExportUUID;

    // 是否已请求过相册证件数据
    private boolean mIsPhotoDataRequested = false;

    // ViewPager是否已做过首次配置
    private boolean mIsPagerInitialized = false;

    /**
     * Drives the add and more popup menus and receives the current person through
     * mAccessibilityCallback; released in onDestroyView.
     */
    private ToolbarMenuHelper mAccessibilityHelper;

    /**
     * Page index that was selected before the latest onPageSelected, so that page can be switched
     * off before the new one is switched on.
     */
    private int mLastPosition = 0;

    // 刷新人员列表后需要恢复的页面位置
    private int mRestorePosition;

    /**
     * Last non-empty recognition result. The finished progress button sends it as JSON to
     * ImportCertificateActivity.
     */
    private List<PersonResultData> mPersonResultDataList;
    /**
     * Registered in onCreate, which is before the fragment is created as the activity result API
     * requires; startImportPicker passes it to the album picker.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> mGalleryLauncher;

    /**
     * Latest recognition progress fraction, reset to 0 per job. Moving an import to the background
     * replays it so the button and notification catch up at once.
     */
    private float mProgress;

    /**
     * Set only when the hosting activity implements BlurHost; refreshHeaderColor does nothing
     * until it is set.
     */
    private BlurHost mBlurHost;
    private BlurNavigationBarLayout mBlurNavigationBarLayout;

    /**
     * Theme color seen at onCreate or at the last rebuild. onResume compares against it to rebuild
     * tab views after a theme change.
     */
    private int mThemeColor;

    // 记录Lottie动画是否因弹窗显示而暂停
    private boolean mIsLottiePausedByWindow = false;

    /**
     * Delivers import messages on the looper of the thread that constructs the fragment, because
     * the no-argument Handler constructor binds to that thread. The recognition callbacks can
     * therefore post from any thread and still reach handleImportMessage on that looper.
     */
    private static class CredentialMessageHandler extends Handler {
        static final int IMPORT_PROGRESS = 111;
        static final int IMPORT_FINISH = 222;
        static final int IMPORT_FAIL = 333;
        static final int IMPORT_CANCEL = 444;

        /**
         * Held weakly so queued messages don't keep a destroyed fragment reachable; once it is
         * collected, messages are dropped in handleMessage.
         */
        private final WeakReference<CredentialListFragment> mRef;

        CredentialMessageHandler(CredentialListFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CredentialListFragment fragment = mRef.get();
            if (fragment != null) {
                fragment.handleImportMessage(msg);
            }
        }
    }

    /**
     * Supplies the person shown on the current page to the menu helper, or null when there is no
     * list. The index comes straight from the pager's current item, so the list and pager must
     * stay in step.
     */
    private final ToolbarMenuHelper.PersonProvider mAccessibilityCallback = () -> {
        if (mPersonList == null || mPersonList.isEmpty()) {
            return null;
        }
        return mPersonList.get(mViewPager2.getCurrentItem());
    };

    /**
     * Field initializer, so the handler exists before onCreate and can receive messages as soon as
     * an import starts.
     */
    private final CredentialMessageHandler mCredentialMessageHandler = new CredentialMessageHandler(this);

    /**
     * Registered on the tab layout in initWidgets and removed in onDestroyView. The three
     * callbacks run the tab background transition and toggle blur on the page fragment for the
     * tab's position.
     */
    private final VTabLayoutInternal.p_2 tabSelectedListener = new VTabLayoutInternal.p_2() {

        @Override
        public void a(@NonNull VTabLayoutInternal.r_2 tab) {
            // Plays the background transition forward, then enables blur on the page fragment at
            // the tab's position when that fragment is a BaseBlurTabFragment.
            playTabBackgroundTransition(tab, true);
            int position = tab.i();
            Fragment fragment = mPagerAdapter.getFragment(position);
            LogUtils.logInfo(TAG, "onTabSelected: " + position);
            if (fragment instanceof BaseBlurTabFragment) {
                ((BaseBlurTabFragment) fragment).setBlurEnabled(true);
            }

        }

        // Reverses the background transition and disables blur on the matching page fragment. The
        // adapter check comes after the transition, so the visual change still happens during
        // teardown.
        @Override
        public void b(@NonNull VTabLayoutInternal.r_2 tab) {
            playTabBackgroundTransition(tab, false);
            if (mPagerAdapter == null) {
                return;
            }
            int position = tab.i();
            Fragment fragment = mPagerAdapter.getFragment(position);
            LogUtils.logInfo(TAG, "onTabUnselected: " + position);
            if (fragment instanceof BaseBlurTabFragment) {
                ((BaseBlurTabFragment) fragment).setBlurEnabled(false);
            }
        }

        // Left empty; choosing a tab that is already selected changes nothing.
        @Override
        public void c(@NonNull VTabLayoutInternal.r_2 tab) {
            // no-op
        }
    };

    /**
     * Animates only tabs whose custom view background is a TransitionDrawable, as set up in
     * attachPagerToTabLayout with tab_transition_drawables; 200 ms is the animation length in
     * either direction.
     */
    private void playTabBackgroundTransition(@NonNull VTabLayoutInternal.r_2 tab, boolean isSelected) {
        View customView = tab.g();
        if (customView == null) {
            return;
        }
        Drawable background = customView.getBackground();
        if (background instanceof TransitionDrawable) {
            if (isSelected) {
                ((TransitionDrawable) background).startTransition(200);
            } else {
                ((TransitionDrawable) background).reverseTransition(200);
            }
        }
    }

    /**
     * Requires mViewPager2 to be non-null, unlike updatePageFragmentState, which checks it itself.
     */
    private void updateCurrentPageFragment(boolean isStartRendering) {
        updatePageFragmentState(isStartRendering, mViewPager2.getCurrentItem());
    }

    /**
     * Fallback posted 5 s after a photo query starts. If the query callback hasn't removed it by
     * then, it clears the loading UI, re-enables the add menu, marks the photo data as requested
     * and loads the person list anyway, so the page can't stay blocked.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.logInfo(TAG, "mTimeoutDelayRunnable exec");
            // The UI work is wrapped for the main thread, while the flag and initDataForAuth run
            // on whatever thread fires the runnable; here that is the loading container's handler
            // thread.
            ThreadUtils.runOnUi(() -> {
                if (mLoadingContainer != null && mLoadingContainer.getVisibility() != View.GONE) {
                    if (mProgressBar != null) {
                        mProgressBar.N();
                    }
                    mLoadingContainer.setVisibility(View.GONE);
                }
                if (mToolbar != null && mToolbar.J(mAddMenuId) != null) {
                    mToolbar.J(mAddMenuId).setEnabled(true);
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            });

            // Setting this before initDataForAuth makes later checkPhotoCredentialData and
            // add-certificate calls skip the query and the timeout.
            mIsPhotoDataRequested = true;
            initDataForAuth();
        }
    };

    /**
     * Switches the page at a position on or off: an AddPersonFragment toggles its coordinator
     * visibility, and every other page is cast to PersonInfoFragment and toggles blur alpha. The
     * adapter only returns fragments it has already created, so positions not yet created are
     * skipped.
     */
    private void updatePageFragmentState(boolean isStartRendering, int position) {
        if (mPagerAdapter == null || mViewPager2 == null) {
            return;
        }

        Fragment fragment = mPagerAdapter.getFragment(position);
        if (fragment == null) {
            return;
        }

        // Relies on the adapter producing only AddPersonFragment or PersonInfoFragment pages; any
        // other type would fail the cast in the else branch.
        if (fragment instanceof AddPersonFragment) {
            ((AddPersonFragment) fragment).updateCoordinatorVisibility(isStartRendering);
        } else {
            ((PersonInfoFragment) fragment).setBlurAlphaEnabled(isStartRendering);
        }
    }

    /**
     * Shows the empty/import page (updateViewVisibility(true) also drops the pager adapter). If a
     * restart is pending, it resumes recognition, then updates the current page state.
     */
    private void showPersonListLoading() {
        updateViewVisibility(true);

        // Restart path used after onRestartImportEvent or setImagePathSet.
        // startImportFromImagePaths clears the flag through startDiscernImages.
        if (mNeedRestartLoadAlbumData) {
            startImportFromImagePaths(false);
        }

        updateCurrentPageFragment(true);
    }

    /**
     * Builds a non-cancelable loading dialog, so the user can't dismiss it by touch or back; only
     * the query callback, timeoutRunnable or onDestroyView dismiss it.
     */
    private void showLoadingDialog() {
        com.torviria.widget.dialog.h_2 builder = new com.torviria.widget.dialog.h_2(getContext(), -1);
        builder.G0(ResourceUtils.getString(R.string.common_loading));
        mLoadingDialog = builder.c();
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.z(false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();

    }

    /**
     * Shows the encryption tip bubble anchored at the given view. The post waits until the anchor
     * has been laid out, and the bubble is built once and reused.
     */
    private void showNodeClickBubble(View anchorView) {
        if (anchorView == null) {
            return;
        }
        anchorView.post(() -> {
            if (mEncryptTipsBubble == null) {
                mEncryptTipsBubble = new BubbleWindow(activity);
                mEncryptTipsBubble.setText(getString(R.string.encrypt_tips));
                mEncryptTipsBubble.setGravity(Gravity.TOP | Gravity.END);
                mEncryptTipsBubble.setOffset(DensityUtils2.dp2px(activity, 12.0F));
            }
            mEncryptTipsBubble.show(anchorView);
        });
    }

    /**
     * Chooses the action from the button's current label. fast_import opens the album picker;
     * retry, which handleImportMessage sets after a failure, re-runs recognition on the stored
     * paths as a background import. Any other label does nothing.
     */
    private void onFastImportButtonClick() {
        String buttonText = mAddPersonalData.getButtonTextView().getText().toString();
        if (StringUtil.equals(buttonText, ResourceUtils.getString(R.string.fast_import))) {
            startImportPicker(false);
        } else if (StringUtil.equals(buttonText, ResourceUtils.getString(R.string.retry))) {
            mIsLoadAlbumDataInBackground = true;
            startImportFromImagePaths(false);
        }
    }

    /**
     * Restarts recognition on mImagePathList. If the empty page is hidden it is shown first,
     * because the progress button lives there; then the progress button and the other bottom
     * buttons are updated before recognition starts.
     */
    private void startImportFromImagePaths(boolean isImportAgain) {
        refreshNoContentScrollState();
        // With no stored paths, nothing happens apart from the scroll state refresh and a log
        // line.
        if (CollectionUtils.isNotEmpty(mImagePathList)) {
            if (mNoContentSv.getVisibility() != View.VISIBLE) {
                showPersonListLoading();
            }
            mImportProgressBtn.i();
            mAddPersonalData.j();
            mSkipBtn.j();
            startDiscernImages(mImagePathList, isImportAgain);
        } else {
            LogUtils.logInfo(TAG, "mImagePathList is empty");
        }
    }

    /**
     * Locks the app bar against scrolling while the empty page is visible and unlocks it
     * otherwise. This applies only when the top bar is a VAppBarLayout.
     */
    private void refreshNoContentScrollState() {
        if (mVAppBarLayout == null || mNoContentSv == null) {
            return;
        }

        // Many callers invoke this first, so the app bar lock always follows the current empty
        // page visibility before other layout work.
        if (mVAppBarLayout instanceof VAppBarLayout) {
            if (mNoContentSv.getVisibility() == View.VISIBLE) {
                ((VAppBarLayout) mVAppBarLayout).setForceNoScroll(true);
            } else {
                ((VAppBarLayout) mVAppBarLayout).setForceNoScroll(false);
            }
        }
    }

    /**
     * Sets the header blur for this tab: alpha 0 with the page background color while the empty
     * page is visible, alpha 1 otherwise. It then broadcasts the current page index so page
     * fragments can react.
     */
    private void refreshHeaderColor() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mToolbar == null) {
            return;
        }

        // mBlurHost is set in initWidgets only for BlurHost activities, so in other hosts the
        // header is never updated here.
        if (mBlurHost == null) {
            return;
        }
        refreshNoContentScrollState();

        // The blur alpha is keyed by this tab's index in the main tabs, as given by MainTabMapper,
        // not by the pager position.
        int currentIndex = MainTabMapper.getPersonalDataPageIndex();
        if (mNoContentSv.getVisibility() == View.VISIBLE) {
            mBlurHost.updateBlurAlpha(currentIndex, 0.0F);
            mBlurNavigationBarLayout.setBackgroundColorResId(R.color.credential_page_background_color);
        } else {
            mBlurHost.updateBlurAlpha(currentIndex, 1.0F);
        }

        // Posted only when a pager exists, so an empty page sends no CurrentPageEvent.
        if (mPagerAdapter != null && mViewPager2 != null) {
            EventBus.getDefault().post(new CurrentPageEvent(mViewPager2.getCurrentItem()));
        }
    }

    /**
     * Switches between the empty/import page (true) and the tab pager (false), then refreshes the
     * header and requests a layout. The true branch also tears down the pager adapter, so
     * initPagerData must build a new one before the pager is shown again.
     */
    private void updateViewVisibility(boolean showNoContentPage) {
        refreshNoContentScrollState();

        // The Lottie repeat count is set before playback, and the animation only plays while the
        // personal data tab is the selected main tab.
        if (showNoContentPage) {
            mNoContentSv.setVisibility(View.VISIBLE);
            mBottomBtnLayout.setVisibility(View.VISIBLE);
            refreshNavBarHeight();
            mImportProgressBtn.setVisibility(View.VISIBLE);
            mImportProgressBtn.setVisibility(View.GONE);
            mTabLayoutWithIcon.setVisibility(View.GONE);
            mViewPager2.setVisibility(View.GONE);
            mNoContentLav.setRepeatCount(5);
            // 如果在人员信息Tab页，则开始动画
            if (isInPersonalDataTab()) {
                playLottieAnimation();
            }
            if (mBlurNavigationBarLayout != null) {
                mBlurNavigationBarLayout.post(() -> mBlurNavigationBarLayout.setBackgroundColorResId(R.color.credential_page_background_color));
            }
            // Clearing the adapter's fragments and detaching it frees the person pages while they
            // are hidden.
            if (mViewPager2 != null && mPagerAdapter != null) {
                mPagerAdapter.clearFragments();
                mViewPager2.setAdapter(null);
            }
        } else {
            mTabLayoutWithIcon.setVisibility(View.VISIBLE);
            mViewPager2.setVisibility(View.VISIBLE);
            mNoContentSv.setVisibility(View.GONE);
            mBottomBtnLayout.setVisibility(View.GONE);
            mNoContentLav.cancelAnimation();
            if (mBlurNavigationBarLayout != null) {
                mBlurNavigationBarLayout.post(() -> mBlurNavigationBarLayout.setBackgroundColorResId(R.color.credential_page_background_color));
            }
        }
        refreshHeaderColor();
        View view = getView();
        if (view != null) {
            view.requestLayout();
        }
    }

    /**
     * Attaches ViewPager to TabLayout.
     * It creates a CredentialTabView as custom view for each Tab.
     * Text for each Tab is picked from mTabInfoList.
     * This method can be invoked again to update text of each TabView.
     */
    private void attachPagerToTabLayout(VTabLayout tabLayout) {
        // Returns when the pager or tab layout is missing, for example after onDestroyView.
        if (mViewPager2 == null || tabLayout == null || mTabInfoList == null) {
            LogUtils.logInfo(TAG, " attachViewPagerToTabLayout is null return");
            return;
        }
        // 先解除旧的关联
        if ((mTabLayoutMediator != null) && mTabLayoutMediator.c()) {
            mTabLayoutMediator.b();
        }
        // Minimum custom tab height, 32 dp converted once per attach.
        int minHeight = DensityUtils.dp2px(32.0F);

        // The configuration callback builds a CredentialTabView per tab from the title at that
        // position, formatted by StringUtil.formatName, with the transition background used by
        // playTabBackgroundTransition.
        mTabLayoutMediator = new e_2(
                tabLayout, mViewPager2,
                new e_2.b_2() {

                    // Holds only the most recently built tab view; each tab gets a new instance
                    // and nothing else reads this field.
                    CredentialTabView customTabView = null;

                    @Override
                    public void a(@NonNull VTabLayoutInternal.r_2 tab, int position) {
                        // Guards against the tab count and mTabInfoList getting out of step, and
                        // against a detached fragment with no activity; the tab then keeps no
                        // custom view.
                        if (position < 0 || position >= mTabInfoList.size() || activity == null) {
                            LogUtils.logInfo(TAG, "onConfigureTab is return");
                            return;
                        }
                        String provider = mTabInfoList.get(position);
                        provider = StringUtil.formatName(provider);
                        LogUtils.logInfo(TAG, "name==" + provider);

                        customTabView = new CredentialTabView(activity);
                        customTabView.setGravity(Gravity.CENTER);
                        customTabView.setText(provider);
                        customTabView.setMinimumHeight(minHeight);
                        customTabView.setBackgroundResource(R.drawable.tab_transition_drawables);
                        tab.q(customTabView);
                    }
                }
        );
        // Must run after the mediator is built. Since every call replaces the mediator, the same
        // call serves to refresh titles after a rename or a theme change.
        mTabLayoutMediator.a();

    }

    /**
     * Decides whether person loading must wait for the album photo query. If photos are already
     * known or were requested, it loads at once; otherwise a pool thread checks the database and
     * the saved skip flag and either shows a blocking progress with a 5 s timeout while querying,
     * or queries in the background while loading straight away.
     */
    private void checkPhotoCredentialData() {
        boolean hasPhotoData = PhotoManager.getInstance().hasPhotoCredentialData();
        LogUtils.logInfo(TAG, "checkPhotoCredentialData hasPhotoCredentialData = " + hasPhotoData
                + "; isPhotoDataRequested = " + mIsPhotoDataRequested);
        // 已有相册证件数据或已请求过时，直接加载数据
        if (hasPhotoData || mIsPhotoDataRequested) {
            // Called directly on the calling thread; initDataForAuth moves its own heavy work to
            // the pool or UI thread as needed.
            initDataForAuth();
        } else {
            // The database check and the preference read run off the UI thread.
            ThreadUtils.executePool(() -> {
                boolean isPersonDataEmpty = PersonDataManager.get().isDataBaseEmpty();
                boolean hasClickSkipBtn = SpUtils.get("person_data")
                        .getBoolean("click_skip_key", false);
                LogUtils.logInfo(TAG, "checkPhotoCredentialData isPersonDataEmpty = " + isPersonDataEmpty + "; hasClickSkipBtn = " + hasClickSkipBtn);
                // Blocks only for a first-run user (empty database, skip not clicked) or when a
                // restart of an import is pending.
                if ((isPersonDataEmpty && !hasClickSkipBtn) || mNeedRestartLoadAlbumData) {
                    ThreadUtils.runOnUi(() -> {
                        if (mLoadingContainer != null) {
                            if (mLoadingContainer.getVisibility() != View.VISIBLE) {
                                mLoadingContainer.setVisibility(View.VISIBLE);
                            }
                            if (mProgressBar != null && activity != null) {
                                mProgressBar.W(activity, 0);
                            }
                            // Timeout pairs with the callback below: whichever runs first clears
                            // the progress, and the callback removes the pending timeout.
                            mLoadingContainer.postDelayed(timeoutRunnable, 5000);
                        }
                        if (mToolbar != null && mToolbar.J(mAddMenuId) != null) {
                            mToolbar.J(mAddMenuId).setEnabled(false);
                        }
                    });
                    // Fires only on a positive result; a negative result leaves the progress up
                    // until timeoutRunnable clears it 5 s after it was posted.
                    PhotoManager.getInstance().setQueryCallback(isHasRole -> {
                        if (isHasRole) {
                            // Unregisters itself first, so a later query result can't load the
                            // list a second time.
                            PhotoManager.getInstance().setQueryCallback(null);
                            ThreadUtils.runOnUi(() -> {
                                if (mLoadingContainer != null) {
                                    mLoadingContainer.removeCallbacks(timeoutRunnable);
                                    if (mProgressBar != null) {
                                        mProgressBar.N();
                                    }
                                    if (mLoadingContainer.getVisibility() != View.GONE) {
                                        mLoadingContainer.setVisibility(View.GONE);
                                    }
                                }
                                if (mToolbar != null && mToolbar.J(mAddMenuId) != null) {
                                    mToolbar.J(mAddMenuId).setEnabled(true);
                                }
                            });

                            // Set before loading, so later checks go straight to initDataForAuth.
                            mIsPhotoDataRequested = true;

                            initDataForAuth();
                        }
                    });
                    PhotoManager.getInstance().startQuery();
                } else {
                    // Non-blocking case: the query only records that photo data was requested, and
                    // the list loads right away without waiting.
                    PhotoManager.getInstance().setQueryCallback(isHasRole -> {
                        if (isHasRole) {
                            PhotoManager.getInstance().setQueryCallback(null);

                            mIsPhotoDataRequested = true;
                        }
                    });
                    PhotoManager.getInstance().startQuery();

                    // Runs on the pool thread; initDataForAuth reads the database and posts UI
                    // work itself.
                    initDataForAuth();
                }
            });
        }
    }

    /**
     * Handles toolbar menu clicks: help opens the guide, add shows the add menu unless saving is
     * disallowed, and more shows the more menu and reports the click. Returning true consumes each
     * click, including unknown ids.
     */
    private VToolbarInternal.e_2 talkBackOnMenuItemClick = new VToolbarInternal.e_2() {
        @SuppressLint("RestrictedApi")
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id == mHelpMenuId) {
                Intent intent = new Intent(activity, PersonDataHelpGuideActivity.class);
                startActivity(intent);
            } else if (id == mAddMenuId) {
                // When saving is not allowed, the activity shows its save prompt; this cast
                // requires the host to be a BaseActivity.
                if (!SettingsUtils2.isSaveAllowed(activity)) {
                    ((BaseActivity) activity).showSavePropt(false);
                } else {
                    mAccessibilityHelper.showAddMenu(mToolbar.M(id));
                }
            } else if (id == mMoreMenuId) {
                // The more menu gets whether a real pager is showing, so its items can depend on
                // having a person list.
                mAccessibilityHelper.showMoreMenu(mToolbar.M(id), hasVisiblePersonList());
                EventReporter.report("form", "more", "", null);
            }
            return true;
        }
    };

    /**
     * Moves the pager and tabs to the person that HighlightManager marks, if that person is in
     * mPersonList. It needs both the highlight and a built pager, and otherwise returns without
     * clearing the highlight.
     */
    private void checkIfNeedJumpAndHighlight() {
        if (!HighlightManager.getInstance().hasHighlight() || CollectionUtils.isEmpty(mPersonList)
                || mViewPager2 == null || mTabLayoutWithIcon == null) {
            return;
        }

        // When no entry matches the id, the target stays at the current page and no jump happens,
        // but the highlight is still cleared below unless it should be kept.
        String personId = HighlightManager.getInstance().getPersonId();
        int currentPosition = mViewPager2.getCurrentItem();
        int targetPosition = currentPosition;
        // Linear scan by id; the first match wins. The "-2" placeholder only matches a highlight
        // id of "-2".
        for (int i = 0; i < mPersonList.size(); i++) {
            if (StringUtil.equals(personId, mPersonList.get(i).getId())) {
                targetPosition = i;
                break;
            }
        }
        // Jumping onto the current page is skipped so onPageSelected won't toggle page state for
        // nothing.
        if (targetPosition == currentPosition) {
            // 无需跳转
        } else {
            mNeedJumpToHighLight = true;
            final int position = targetPosition;
            // Posted so the jump runs after the adapter set in initPagerData has laid out its
            // pages; the null checks cover a view destroyed in between.
            mViewPager2.post(() -> {
                if (mViewPager2 == null || mTabLayoutWithIcon == null) {
                    return;
                }

                // Both are moved without animation, and mNeedJumpToHighLight makes onPageSelected
                // delay turning on the target page by 150 ms.
                mViewPager2.setCurrentItem(position, false);
                VTabLayout vTabLayout = mTabLayoutWithIcon.getVTabLayout();
                if (vTabLayout != null) {
                    vTabLayout.j4(position, false);
                }
            });
        }
        // 执行一次高亮后需要清空数据
        if (!HighlightManager.getInstance().isKeepHighlight()) {
            HighlightManager.getInstance().clear();
        }
    }

    /**
     * Builds the tab pager from mPersonList. An empty list gets a self person inserted and
     * re-read; a placeholder "-2" entry is appended while there are fewer than 20; then the
     * adapter, tabs and the tab icon are set up. With resetStartupPage, the page in
     * mRestorePosition is reselected. Example: 3 persons give 4 pages with the placeholder at
     * index 3.
     */
    private void initPagerData(boolean resetStartupPage) {
        // Guarantees at least one real person, so the pager is never built on the placeholder
        // alone.
        if (mPersonList == null || mPersonList.isEmpty()) {
            LogUtils.logInfo(TAG, "initPagerData: no data");
            PersonDataManager.get().insertSelfPerson();
            mPersonList = PersonDataManager.get().getSortPersonList();
        }
        // 末尾追加“新建人员”占位项
        if (mPersonList.size() < 20) {
            // Placeholder used for the add-person page. Its id "-2" is how onSaveInstanceState and
            // the tab icon click tell it apart from real persons.
            Person createPerson = new Person();
            createPerson.setPersonName(ResourceUtils.getString(R.string.create_new_person));
            createPerson.setId("-2");
            mPersonList.add(createPerson);
        }

        // Shows the pager before the adapter is attached below. This must come first because
        // updateViewVisibility(true) detaches adapters and the false branch hides the empty page.
        updateViewVisibility(false);

        // Any failure while wiring the pager is logged as fatal rather than thrown, which can
        // leave the pager without an adapter.
        try {
            /**
             * tabInfo用来存储每页item的名字
             */
            mTabInfoList.clear();
            // Titles are rebuilt from scratch each call, so they follow the new list order,
            // placeholder included.
            for (Person person : mPersonList) {
                // 判断如果是“本人”，就替换标题为“本人”，否则显示原标题
                String personName = person.getIsSelf() ? ResourceUtils.getString(R.string.belong_ship_self) : person.getPersonName();
                mTabInfoList.add(personName);
            }

            mPagerAdapter = new PersonalInfoPagerAdapter(getChildFragmentManager(), getLifecycle(), mPersonList);
            mPagerAdapter.setViewPager(mViewPager2);
            mPagerAdapter.setVCommonLayout(mVCoordinatorLayout);
            // Each time the adapter creates a page, the coordinator gets the full current page
            // list so it can track scrolling of the page in view.
            mPagerAdapter.setOnFragmentCreateListener((fragment, position) -> {
                if (fragment != null) {
                    mVCoordinatorLayout.setViewPagerAdapterItems(mPagerAdapter.getFragmentListFromMap());
                }
            });
            mViewPager2.setAdapter(mPagerAdapter);
            // Keeps one page on each side alive, so neighbours are ready for swiping while others
            // can be dropped.
            mViewPager2.setOffscreenPageLimit(1);
            mVCoordinatorLayout.setViewPagerScolledCheckExpanded(false);

            VTabLayout tabLayout = mTabLayoutWithIcon.getVTabLayout();
            tabLayout.setBlurEnable(false);
            tabLayout.setBackgroundColorResId(R.color.transparent);
            tabLayout.u1(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                    ResourceUtils.getString(R.string.tablayout_accessibility_select), null);

            // Tabs must be attached after the adapter is set, because the binding reads page
            // positions from the pager.
            attachPagerToTabLayout(tabLayout);
            Drawable iconDrawable = ResourceUtils.getDrawable(R.drawable.icon_tab_manager);
            iconDrawable = getTabIconDrawable(iconDrawable);
            mTabLayoutWithIcon.s(iconDrawable, ResourceUtils.getString(R.string.talkback_belongs_list));
            VReflectionUtils.setNightMode(mTabLayoutWithIcon, 0);
            tabLayout.G0();
            // Opens the belongs list with real persons only: if the last entry is the "-2"
            // placeholder, a copy without it is passed, otherwise the whole list. Example: [Self,
            // A, placeholder] passes [Self, A].
            mTabLayoutWithIcon.setFirstIconListener((ClickListener) v -> {
                LogUtils.logInfo(TAG, "on Click TabLayout icon");
                if (StringUtil.equals(mPersonList.get(mPersonList.size() - 1).getId(), "-2")) {
                    List<Person> persons = new ArrayList<>(mPersonList.subList(0, mPersonList.size() - 1));
                    BelongsListActivity.start(activity, persons);
                } else {
                    BelongsListActivity.start(activity, mPersonList);
                }
            });

            if (resetStartupPage) {
                // 恢复选择的页面
                if (mRestorePosition < 0 || mRestorePosition >= mPagerAdapter.getItemCount()) {
                    // Out-of-range saved positions, for example after persons were removed, fall
                    // back to the first page.
                    mRestorePosition = 0;
                }
                // Pager and tab selection are set together so the tab highlight matches the page.
                mViewPager2.setCurrentItem(mRestorePosition, true);
                tabLayout.setSelectTab(mRestorePosition);
            }
            // Banner and highlight checks run after the pager exists, since the jump needs the
            // adapter and tab layout.
            checkAlbumImportTips();
            checkIfNeedJumpAndHighlight();

            // One-time pager tuning, kept across rebuilds because the same ViewPager2 is reused.
            if (!mIsPagerInitialized) {
                mIsPagerInitialized = true;
                ViewPagerUtils.configure(mViewPager2);
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initViewPagerData: ", e);
        }
    }

    /**
     * Empty hook called when the banner shows and on configuration changes.
     */
    private void onBannerShow() {
    }

    /**
     * True only inside a BaseActivity whose personal data tab is selected; other hosts never play
     * the Lottie animation from the paths that check this.
     */
    private boolean isInPersonalDataTab() {
        return activity instanceof BaseActivity
                && ((BaseActivity) activity).isPersonalDataTab();
    }

    /**
     * After a certificate is saved, marks it for highlight and makes sure its person is shown. If
     * the empty page is up and the database now has data, the pager is built; otherwise the list
     * is refreshed only when the owning person isn't already in mPersonList.
     */
    @RxBus.Subscribe
    private void onAddCertificateSuccess(AddCertificateResultEvent event) {
        LogUtils.logInfo(TAG, "onAddCertificateSuccess: ");
        // The event's certificate name carries the card id and its certificate id carries the
        // person id, as the local names show.
        String personCardId = event.getCertificateName();
        String personId = event.getCertificateId();
        if (StringUtil.isEmpty(personCardId) || StringUtil.isEmpty(personId)) {
            LogUtils.logInfo(TAG, "personCardId or personId is empty");
            return;
        }
        PersonCard newCard = PersonDataManager.get().queryPersonCardById(personCardId);
        if (newCard == null) {
            LogUtils.logInfo(TAG, "newCard is null");
            return;
        }

        int cardInfoType = newCard.getCardInfoType();
        List<HighlightInfo> highlightInfos = new ArrayList<>();
        // One highlight entry for the new card, keyed by the card's info type and id;
        // checkIfNeedJumpAndHighlight later uses the person id set alongside it.
        highlightInfos.add(new HighlightInfo(6, cardInfoType, personCardId));
        HighlightManager.getInstance().setPersonId(personId);
        HighlightManager.getInstance().setHighlightInfos(highlightInfos);

        refreshNoContentScrollState();
        // Moving from the empty page to the pager also turns off the album import banner flag so
        // the banner doesn't come back.
        if (mNoContentSv.getVisibility() == View.VISIBLE && !PersonDataManager.get().isDataBaseEmpty()) {
            mNeedShowAlbumImportTips = false;
            mPersonList = PersonDataManager.get().getSortPersonList();
            initPagerData(false);
        } else {
            // Known persons keep their page, which is expected to show the new card itself, so a
            // full rebuild is avoided.
            boolean hasExistPersonId = false;
            for (Person person : mPersonList) {
                if (StringUtil.equals(person.getId(), personId)) {
                    hasExistPersonId = true;
                    break;
                }
            }

            // refreshPersonList keeps the current page index through the rebuild.
            if (!hasExistPersonId) {
                refreshPersonList();
            }
        }
    }

    /**
     * Shows the skip-import banner if it was never shown, or if it was shown fewer than 3 times
     * and more than 1 day has passed since the last time. Example: shown twice, last 25 h ago,
     * gives true; shown 3 times, false.
     */
    private boolean shouldShowSkipTips() {
        boolean isShowSkipTips = !SettingsUtils2.hasShownSkipTips()
                || (SettingsUtils2.getSkipTipsShowCount() < 3
                && System.currentTimeMillis() - SettingsUtils2.getSkipTipsShowTime()
                > TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
        return isShowSkipTips;
    }

    /**
     * Same rule as shouldShowSkipTips with a 3-day gap: if shown twice and last shown 2 days ago,
     * false; after 73 h, true.
     */
    private boolean shouldShowAlbumTips() {
        boolean show = !SettingsUtils2.hasShownAlbumTips()
                || (SettingsUtils2.getAlbumTipsShowCount() < 3
                && System.currentTimeMillis() - SettingsUtils2.getAlbumTipsShowTime()
                > TimeUnit.MILLISECONDS.convert(3, TimeUnit.DAYS));
        return show;
    }

    /**
     * True only when the pager is visible and the list is non-empty; while the empty page is up
     * the pager is gone, so this is false.
     */
    private boolean hasVisiblePersonList() {
        boolean show = mViewPager2 != null && mViewPager2.getVisibility() == View.VISIBLE
                && CollectionUtils.isNotEmpty(mPersonList);
        return show;
    }

    /**
     * Chooses at most one banner. The skip-import banner needs album credential photos, an empty
     * database, no skip click in this instance and the time rule; failing that, the album banner
     * shows when there is data, the gallery is enabled and its time rule allows.
     */
    private void checkAlbumImportTips() {
        boolean isPersonDataBaseEmpty = PersonDataManager.get().isDataBaseEmpty();
        mNeedShowAlbumImportTips = PhotoManager.getInstance().hasPhotoCredentialData() && isPersonDataBaseEmpty;
        LogUtils.logInfo(TAG, "hasClickedSkipFirst: " + mHasClickedSkipFirst);
        // Only ever turns banners on; hiding them is done by onClearAllData and onResume.
        if (!mHasClickedSkipFirst && mNeedShowAlbumImportTips && shouldShowSkipTips()) {
            mMainHeadTitle.setImportTipsVisible(activity, true);
        } else if (!isPersonDataBaseEmpty && !PackageUtils.isGalleryDisabled(activity) && shouldShowAlbumTips()) {
            mMainHeadTitle.setAlbumTipsVisible(activity, true);
        }
    }

    /**
     * Gets calculated Tab icon drawable.
     *
     * @param iconDrawable the original drawable
     * @return the calculated drawable
     */
    private Drawable getTabIconDrawable(Drawable iconDrawable) {
        // Numbers and colors passed to the builder are styling inputs and are used as given.
        return ButtonStyler.wrap(ButtonStyler.builder(Color.WHITE, 14.0F, 500, 5).setDrawable(iconDrawable)
                .setColor(0, ResourceUtils.getColor(R.color.tab_icon_color)), iconDrawable);
    }

    /**
     * Wires the three bottom buttons. Fast import first makes sure of login or authorization and
     * then runs onFastImportButtonClick; skip persists the choice and builds the pager from the
     * database; the progress button opens the import review only once the import has finished.
     */
    private void initBottomButtonLayout() {
        // Both account paths run onFastImportButtonClick from their callbacks, whatever result
        // they report, so the label chooses the action.
        mAddPersonalData.setOnClickListener((ClickListener) v -> {
            if (!SettingsUtils2.isSaveAllowed(activity)) {
                ((BaseActivity) activity).showSavePropt(false);
                return;
            }
            boolean accountLogin = AccountManager.getInstance().isLogin();
            if (!accountLogin) {
                AccountManager.getInstance().login(activity, "com.vivo.favorite", "personal_data",
                        5, msg -> onFastImportButtonClick());
            } else {
                String appId = "YOUR_AUTH_APP_ID";
                AccountManager.getInstance().requestAuthorization(appId, activity, (resultCode, extras) -> onFastImportButtonClick());
            }
        });

        // Skip stores a preference that checkPhotoCredentialData and initDataForAuth read, so the
        // album-first flow is not forced again.
        mSkipBtn.setOnClickListener((ClickListener) v -> {
            if (!SettingsUtils2.isSaveAllowed(activity)) {
                ((BaseActivity) activity).showSavePropt(false);
                return;
            }
            // The in-memory flag below also suppresses the skip banner for this instance, and it
            // survives recreation through HAS_CLICK_SKIP.
            saveClickSkipState(true);
            mPersonList = PersonDataManager.get().getSortPersonList();
            mHasClickedSkipFirst = true;
            initPagerData(false);
        });

        // Starts the progress button at 0 with the normal colors, the same state
        // handleImportMessage restores on cancel or failure.
        mImportProgressBtn.setProgress(0);
        mImportProgressBtn.setText(StringUtil.formatProgress(0));
        mImportProgressBtn.setTextColor(ResourceUtils.getColor(R.color.fragment_progress_text_color));
        mImportProgressBtn.setSubTextColor(ResourceUtils.getColor(R.color.fragment_progress_vsubtext_color));
        mImportProgressBtn.setOnClickListener((ClickListener) v -> {
            String buttonText = mImportProgressBtn.getButtonTextView().getText().toString();
            // Only the finished label set by IMPORT_FINISH opens the review; taps during progress
            // do nothing.
            if (StringUtil.equals(buttonText, ResourceUtils.getString(R.string.import_credential_sure_title))) {
                ImportCertificateActivity.launchWithResultData(activity, JsonUtils2.toJson(mPersonResultDataList));
            }
        });
    }

    /**
     * Chooses between the empty/import page and the person pager. The empty page wins when album
     * photos exist with an empty database and skip was never clicked, or when an import restart is
     * pending. Otherwise the list comes from PERSON_LIST_SAVED after a recreation without a
     * highlight, or from the database on a pool thread.
     */
    private void initDataForAuth() {
        boolean hasPhotoData = PhotoManager.getInstance().hasPhotoCredentialData();
        boolean isPersonDataEmpty = PersonDataManager.get().isDataBaseEmpty();
        mNeedShowAlbumImportTips = hasPhotoData && isPersonDataEmpty;
        boolean hasClickSkipBtn = SpUtils.get("person_data")
                .getBoolean("click_skip_key", false);
        LogUtils.logInfo(TAG, "initDataForAuth, hasClickSkipBtn = " + hasClickSkipBtn
                + ", needShowAlbumImportTips = " + mNeedShowAlbumImportTips
                + ", needRestartLoadAlbumData:" + mNeedRestartLoadAlbumData);
        // showPersonListLoading touches views, so it is posted to the UI thread because this
        // method can run on a pool thread.
        if ((mNeedShowAlbumImportTips && !hasClickSkipBtn) || mNeedRestartLoadAlbumData) {
            ThreadUtils.runOnUi(() ->
                    showPersonListLoading());
        } else {
            LogUtils.logInfo(TAG, "initDataForAuth mOnCreateSavedInstanceState:" + (mOnCreateSavedInstanceState == null ? "null" : " valid")
                            + " PERSON_LIST_SAVED.size:" + PERSON_LIST_SAVED.size() + " mPersonList.size:"
                            + (mPersonList == null ? "null" : mPersonList.size()));
            boolean highlightPersonId = HighlightManager.getInstance().hasHighlight();
            LogUtils.logInfo(TAG, "need select highlight person: " + highlightPersonId);
            // A pending highlight forces a fresh database read, so the saved snapshot can't hide a
            // newly added person.
            if (mOnCreateSavedInstanceState != null && !highlightPersonId) {
                if (mPersonList == null) {
                    mPersonList = new ArrayList<>();
                } else {
                    mPersonList.clear();
                }
                // The snapshot is consumed once and emptied, so a later call falls through to the
                // database.
                if (CollectionUtils.isEmpty(PERSON_LIST_SAVED)) {
                    LogUtils.logInfo(TAG, "PERSON_LIST_SAVED is empty");
                    mPersonList = PersonDataManager.get().getSortPersonList();
                } else {
                    mPersonList.addAll(PERSON_LIST_SAVED);
                    PERSON_LIST_SAVED.clear();
                }
                mOnCreateSavedInstanceState = null;

                // The saved-state flag is cleared before this check, so a detached fragment won't
                // take this path again.
                if (!isAdded()) {
                    return;
                }
                ThreadUtils.runOnUi(() -> initPagerData(false));

            } else {
                // The database read runs on the pool, and the result is applied only if the
                // fragment is still added when the UI task runs.
                ThreadUtils.executePool(() -> {
                    List<Person> sortedPersonList = PersonDataManager.get().getSortPersonList();
                    ThreadUtils.runOnUi(() -> {
                        if (!isAdded()) {
                            return;
                        }

                        mPersonList = sortedPersonList;
                        initPagerData(false);
                    });
                });
            }
        }
    }

    /**
     * Connects the big title banners: the tip opens the encryption page, the close button shows
     * the encryption bubble the first time only, the album banner opens the picker, and banner
     * close animations move the empty page and recycle the current page.
     */
    private void initMainHeadTitle() {
        mMainHeadTitle = mVCoordinatorLayout.findViewById(R.id.main_head_title);
        mMainHeadTitle.setOnEncryptViewCloseListener(new BigMainHeadTitle.EncryptViewCloseListener() {
            @Override
            public void onTipClick() {
                AppJumpUtils.openEncryptPage(activity);
                EncryptTipManager.Companion.getInstance().onTipClicked();
            }

            @Override
            public void onButtonClick() {
                // The shown flag is stored right away, so the bubble appears at most once unless
                // settings are reset.
                if (!SettingsUtils2.hasShownEncryptBubble()) {
                    showNodeClickBubble(mToolbar.M(mMoreMenuId));
                    SettingsUtils2.setEncryptBubbleShown(true);
                }
            }
        });

        // false opens the picker for a bulk import whose result is recognised here, not sent
        // straight to ImportCertificateActivity.
        mMainHeadTitle.setOnAlbumImportViewClickListener(() -> startImportPicker(false));

        mMainHeadTitle.setOnBannerShowListener(() -> onBannerShow());

        // While the banner closes, the empty page moves with it. At the end the translation is
        // reset and the top padding is set to the new app bar height, posted so the height is
        // measured first.
        mMainHeadTitle.setOnBannerCloseAnimationListener(new BigMainHeadTitle.BannerCloseAnimationListener() {
            @Override
            public void onTranslateChanged(float translationY, float alpha) {
                if (mNoContentSv != null) {
                    mNoContentSv.setTranslationY(translationY);
                }
            }

            @Override
            public void onAnimationEnd() {
                if (mNoContentSv != null && mVAppBarLayout != null) {
                    mVAppBarLayout.post(() -> {
                        mNoContentSv.setTranslationY(0);
                        ViewUtils.INSTANCE.setPaddingTop(mNoContentSv, mVAppBarLayout.getHeight());
                    });
                }

                if (mPagerAdapter == null || mViewPager2 == null) {
                    return;
                }

                // Lets the current page redo its layout after the header height changed.
                Fragment currentFragment = mPagerAdapter.getFragment(mViewPager2.getCurrentItem());
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).onRecycle();
                }
            }
        });
    }

    /**
     * Gives the fast import button and the progress row a spoken description made of the button
     * text and sub text joined by a space, marks them as buttons and exposes a click action.
     */
    private void initButtonAccessibility() {
        mAddPersonalData.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                StringBuilder content = new StringBuilder();
                if (mAddPersonalData.getButtonTextView() != null && !TextUtils.isEmpty(mAddPersonalData.getButtonTextView().getText())) {
                    content.append(mAddPersonalData.getButtonTextView().getText()).append(" ");
                }
                if (mAddPersonalData.getButtonSubTextView() != null && !TextUtils.isEmpty(mAddPersonalData.getButtonSubTextView().getText())) {
                    content.append(mAddPersonalData.getButtonSubTextView().getText());
                }
                // The role description is passed as a node extra under this key so screen readers
                // announce the localized button role.
                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription",
                        ResourceUtils.getString(R.string.accessibility_button));
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setContentDescription(content.toString());
            }
        });
        mLlImportProgress.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                StringBuilder content = new StringBuilder();
                if (mImportProgressBtn.getButtonTextView() != null && !TextUtils.isEmpty(mImportProgressBtn.getButtonTextView().getText())) {
                    content.append(mImportProgressBtn.getButtonTextView().getText()).append(" ");
                }
                if (mImportProgressBtn.getButtonSubTextView() != null && !TextUtils.isEmpty(mImportProgressBtn.getButtonSubTextView().getText())) {
                    content.append(mImportProgressBtn.getButtonSubTextView().getText());
                }
                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription",
                        ResourceUtils.getString(R.string.accessibility_button));
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setContentDescription(content.toString());
            }
        });
    }

    /**
     * Sets up the title and three menu items with spoken labels and keeps their ids for
     * talkBackOnMenuItemClick. A title click scrolls the current person page to the top.
     */
    private void initToolbar() {
        mToolbar = mVCoordinatorLayout.getVToolbar();

        mToolbar.setTitle(getResources().getString(R.string.credential_title_name));
        mToolbar.V0(false);
        mToolbar.setMaxLines(1);
        mToolbar.U0(2, 28f);

        // The ids come back from the toolbar and are not fixed values, so they must be read from
        // these fields.
        mHelpMenuId = mToolbar.m(3892);
        mToolbar.G0(mHelpMenuId, getResources().getString(R.string.talk_back_funtion_tips));
        mAddMenuId = mToolbar.m(3874);
        mToolbar.G0(mAddMenuId, getResources().getString(R.string.text_add));
        mMoreMenuId = mToolbar.m(3861);
        mToolbar.G0(mMoreMenuId, getResources().getString(R.string.talk_back_more_tips));
        mToolbar.setMenuItemClickListener(talkBackOnMenuItemClick);
        mToolbar.setOnTitleClickListener((ClickListener) v -> {
            onPersonInfoEditClick();
        });

    }

    /**
     * The status bar padding is left out here while window insets are requested below; the base
     * class acts on both.
     */
    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    /**
     * Called when this main tab is entered; resumes the empty page animation if it is visible.
     */
    @Override
    public void onEnter() {
        LogUtils.logInfo(TAG, "onPageSelect");
        playLottieAnimation();
    }


    /**
     * Leaving the tab reloads the data when loading is allowed, so the list is current the next
     * time the tab is entered.
     */
    @Override
    public void onExit() {
        super.onExit();
        if (SettingsUtils2.canLoadData(activity)) {
            initDataForAuth();
        }
    }

    /**
     * Forwarded so the menu helper can adapt its menus when accessibility settings change.
     */
    @RxBus.Subscribe
    public void onAccessibilityChangeEvent(AccessibilityChangeEvent event) {
        LogUtils.logInfo(TAG, "onAccessibilityChange.");
        if (mAccessibilityHelper != null) {
            mAccessibilityHelper.onAccessibilityChanged();
        }
    }

    /**
     * Shows a newly added person. From the empty page it rebuilds the whole pager and selects the
     * person. Otherwise it patches titles and adapter in place: it inserts before the placeholder,
     * or replaces the placeholder once the 20-person cap is reached.
     */
    @Subscribe
    public void onAddNewPersonEvent(AddNewPersonEvent event) {
        LogUtils.logInfo(TAG, "onAddNewPersonEvent");
        Person newPerson = event.getPerson();
        if (newPerson == null) {
            LogUtils.logInfo(TAG, "onAddNewPersonEvent: newPerson is null");
            return;
        }

        // Posted to the UI thread because the event can arrive on another thread.
        ThreadUtils.runOnUi(() -> {
            refreshNoContentScrollState();
            if (mNoContentSv != null && mNoContentSv.getVisibility() == View.VISIBLE
                    && mTabLayoutWithIcon != null) {
                LogUtils.logInfo(TAG, "mNoContentSv is visible");
                mPersonList = PersonDataManager.get().getSortPersonList();
                initPagerData(false);

                // indexOf relies on Person equality; if the freshly read list holds no matching
                // entry, the first page is selected.
                int newPosition = mPersonList.indexOf(newPerson);
                VTabLayout vTabLayout = mTabLayoutWithIcon.getVTabLayout();
                if (vTabLayout != null && mViewPager2 != null) {
                    if (newPosition != -1) {
                        mViewPager2.setCurrentItem(newPosition, true);
                        vTabLayout.j4(newPosition, true);
                    } else {
                        mViewPager2.setCurrentItem(0, false);
                        vTabLayout.j4(0, false);
                    }
                }
                return;
            }

            // Counts the placeholder too. Example: [Self, A, placeholder] gives 3, so the name
            // goes to index 2 and the titles become [Self, A, New, placeholder]. At 20 the
            // placeholder title is dropped and the new name appended, leaving 20 real persons and
            // no add page.
            int personCount = mPersonList.size();
            if (personCount < 20) {
                // 倒数第二个位置添加新人员名字
                mTabInfoList.add(mTabInfoList.size() - 1, newPerson.getPersonName());
            } else if (personCount == 20) {
                // 移除最后一个位置的添加人员标题
                mTabInfoList.remove(personCount - 1);
                // Appended in the slot the removed placeholder title held, so titles stay aligned
                // with the replaced last page.
                mTabInfoList.add(newPerson.getPersonName());
            }
            VTabLayout vTabLayout = mTabLayoutWithIcon.getVTabLayout();

            // The titles are already updated at this point, so with a destroyed pager they can run
            // ahead of the pages until the next full rebuild.
            if (mPagerAdapter == null || mViewPager2 == null || vTabLayout == null) {
                return;
            }

            try {
                int nextPagedIndex;
                if (personCount < 20) {
                    // Inserts before the placeholder page. The next index is read after the
                    // insert: if the adapter grew from 4 to 5 pages, 5 - 2 = 3, the new page.
                    mPagerAdapter.addNewPage(newPerson, mPagerAdapter.getItemCount() - 1);
                    nextPagedIndex = mPagerAdapter.getItemCount() - 2;
                } else if (personCount == 20) {
                    // Over the cap the placeholder page itself becomes the new person, so the last
                    // index is selected.
                    mPagerAdapter.replacePage(newPerson, mPagerAdapter.getItemCount() - 1);
                    nextPagedIndex = mPagerAdapter.getItemCount() - 1;
                } else {
                    // Past 20 nothing is added, and the selection stays on the current page.
                    nextPagedIndex = mViewPager2.getCurrentItem();
                }

                LogUtils.logInfo(TAG, "setCurrentItem: " + nextPagedIndex);
                // Re-binding rebuilds every tab view from the updated titles.
                attachPagerToTabLayout(vTabLayout);
                final int indexSelect = nextPagedIndex;
                // Delayed 100 ms so the tab views from the re-binding exist before the selection
                // is applied.
                ThreadUtils.postUiDelayed(() -> vTabLayout.j4(indexSelect, true), 100L);

                // 重新设置各层模糊透明度
                List<Float> blurAlphas = new ArrayList<>();
                // Reapplies every stored blur layer alpha, because the rebuilt tabs and pages
                // would otherwise show default blur.
                if (blurHelper != null) {
                    blurAlphas = blurHelper.getBlurAlphas();
                }
                if (CollectionUtils.isNotEmpty(blurAlphas) && blurHelper != null) {
                    for (int i = 0; i < blurAlphas.size(); i++) {
                        blurHelper.setBlurAlpha(i, blurAlphas.get(i));
                    }
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "onAddNewPersonEvent: ", e);
            }
        });
    }

    /**
     * Resets every banner counter and timer, cancels any running import by sending a type-1 event
     * directly, then shows the import page when album photos are known, or rebuilds the pager from
     * the database.
     */
    @RxBus.Subscribe
    public void onClearAllData(ClearAllDataEvent event) {
        LogUtils.logInfo(TAG, "onClearAllEvent " + event);
        mMainHeadTitle.setImportTipsVisible(activity, false);
        mMainHeadTitle.setAlbumTipsVisible(activity, false);
        SettingsUtils2.setSkipTipsShown(false);
        SettingsUtils2.resetSkipTipsShowCount();
        SettingsUtils2.resetSkipTipsShowTime();
        SettingsUtils2.setAlbumTipsShown(false);
        SettingsUtils2.resetAlbumTipsShowCount();
        SettingsUtils2.resetAlbumTipsShowTime();
        mNeedRestartLoadAlbumData = false;

        // Called directly rather than posted, so the cancel message is queued before the views
        // change below.
        onImportCredentialEvent(new ImportCredentialEvent(1));

        // Clearing the skip preference when photos exist brings back the album-first flow that
        // initDataForAuth uses.
        List<PhotoDataBean> photoList = PhotoManager.getInstance().getPhotoList();
        if (CollectionUtils.isNotEmpty(photoList)) {
            showPersonListLoading();
            saveClickSkipState(false);
        } else {
            mPersonList = PersonDataManager.get().getSortPersonList();
            initPagerData(false);
        }
    }

    /**
     * Bottom padding depends on orientation and window size, so it is recomputed while the bottom
     * buttons are visible.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBottomBtnLayout != null && mBottomBtnLayout.getVisibility() == View.VISIBLE) {
            refreshNavBarHeight();
        }
        onBannerShow();
    }

    /**
     * Keeps the saved state for initDataForAuth, sets up the menu helper, registers with both
     * event buses (unregistered in onDestroy) and registers the album picker launcher.
     * Registration must happen here, before the fragment starts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mOnCreateSavedInstanceState = savedInstanceState;
        mAccessibilityHelper = new ToolbarMenuHelper(false);
        mAccessibilityHelper.setPersonProvider(mAccessibilityCallback);
        EventBus.getDefault().register(this);
        RxBus.get().register(this);
        mThemeColor = ThemeUtils.getThemeColor();

        // On RESULT_OK, copies each picked Uri into a new cache file named with a ".jpg" suffix,
        // adds the copy path to mImagePathList and the cache name to imagePathSet, then either
        // sends the images to ImportCertificateActivity or starts recognition here, depending on
        // startImportAfterPick.
        mGalleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Results that arrive after the activity started finishing are ignored.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    if (result.getResultCode() == Activity.RESULT_OK) {
                        LogUtils.logInfo(TAG, "CredentialListFragment analyzeImageByDeviceModel start");
                        PersonDataInputManager.getInstance().startTime = System.currentTimeMillis();
                        Intent data = result.getData();
                        Bundle extras = data.getExtras();
                        // The two-argument getParcelableArrayList is the typed form of the
                        // platform API.
                        ArrayList<Uri> pickedUris = extras.getParcelableArrayList(Intent.EXTRA_STREAM, Uri.class);
                        LogUtils.logInfo(TAG, "stringArray = " + pickedUris);
                        if (CollectionUtils.isNotEmpty(pickedUris)) {
                            // Both collections are replaced per pick, so an earlier selection
                            // never mixes into a new import.
                            mImagePathList = new ArrayList<>();
                            imagePathSet = new HashSet<>();
                            for (int i = 0; i < pickedUris.size(); i++) {
                                Uri uri = pickedUris.get(i);
                                // Every image gets its own cache name so several picks in one
                                // batch don't overwrite each other.
                                String cacheFileName = CacheDirProvider.getInstance().getCachePath(FileUtils.generateFileName() + ".jpg");
                                String path = FileUtils.copyUriToFile(uri, AppContext.get().getContentResolver(), cacheFileName);
                                mImagePathList.add(path);
                                imagePathSet.add(cacheFileName);
                            }
                            // startImportPicker sets this flag: true for adding one certificate,
                            // where ImportCertificateActivity handles recognition, and false for
                            // bulk import, recognised by startDiscernImages.
                            if (startImportAfterPick && CollectionUtils.isNotEmpty(mImagePathList)) {
                                ImportCertificateActivity.launchWithImages(activity, mImagePathList);
                            } else {
                                startImportFromImagePaths(false);
                            }
                        }
                    }
                });
    }

    /**
     * Unregisters from both buses, matching onCreate, so no event reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RxBus.get().unregister(this);
    }

    /**
     * Tears down in dependency order: pager adapter and page callback, adapter release, tab
     * listener, tab binding, animations, banners, freeform observer, menu helper, progress, the
     * pending timeout and the dialog. super comes last so the views are still there while this
     * runs.
     */
    @Override
    public void onDestroyView() {
        LogUtils.logInfo(TAG, "onDestroyView");

        // The pager is nulled, so later callbacks such as onPause or onResume that use it directly
        // need a new view first.
        if (mViewPager2 != null) {
            mViewPager2.setAdapter(null);
            mViewPager2.removeAllViews();
            if (mOnPageChangeCallback != null) {
                mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
            }
            mViewPager2 = null;
        }

        if (mPagerAdapter != null) {
            mPagerAdapter.release();
            mPagerAdapter = null;
        }

        if (mTabLayoutWithIcon != null && mTabLayoutWithIcon.getVTabLayout() != null) {
            mTabLayoutWithIcon.getVTabLayout().s1(tabSelectedListener);
        }

        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.b();
            mTabLayoutMediator = null;
        }

        if (mNoContentLav != null) {
            mNoContentLav.clearAnimation();
        }

        if (mMainHeadTitle != null) {
            mMainHeadTitle.release();
        }

        // Pairs with the register call in initWidgets, so the observer lives as long as the view.
        FreeformObserverRegistry.unregister(freeformListener);

        mAccessibilityHelper.release();

        if (mProgressBar != null) {
            mProgressBar.N();
        }
        // Removing the timeout stops timeoutRunnable from touching views or loading data after the
        // view is gone.
        if (mLoadingContainer != null) {
            mLoadingContainer.removeCallbacks(timeoutRunnable);
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        super.onDestroyView();
    }

    /**
     * Dispatches by event type, and each type is checked on its own. Type 0 moves the import to
     * the background and replays the last progress; 1 cancels the current job; 2 reloads after a
     * successful save; 4 opens the picker for one certificate, querying photos first if needed; 3
     * re-runs recognition on the given paths.
     */
    @Subscribe
    public void onImportCredentialEvent(ImportCredentialEvent event) {
        if (event == null) {
            return;
        }

        // The replayed progress goes through the handler so the button updates on the handler
        // thread.
        if (event.getEventType() == 0) {
            LogUtils.logInfo(TAG, "ImportCredentialEvent Background : " + mProgress);
            Message message = mCredentialMessageHandler.obtainMessage();
            message.what = CredentialMessageHandler.IMPORT_PROGRESS;
            message.obj = mProgress;
            mCredentialMessageHandler.sendMessage(message);

            ImportNotificationManager.getInstance().updateProgress(mProgress);
            mIsLoadAlbumDataInBackground = true;
        }
        if (event.getEventType() == 1) {
            LogUtils.logInfo(TAG, "ImportCredentialEvent Cancel");
            mCredentialMessageHandler.sendEmptyMessage(CredentialMessageHandler.IMPORT_CANCEL);
            mIsLoadAlbumDataInBackground = false;
            // The cancel is recorded by job id, so results of that job can be told apart from a
            // new one.
            PersonDataInputManager.getInstance().addCanceledId(mCurrentExportUUID);
        }
        if (event.getEventType() == 2) {
            LogUtils.logInfo(TAG, "ImportCredentialEvent Success");
            mPersonList = PersonDataManager.get().getSortPersonList();
            initPagerData(false);
        }
        // Same wait-for-query pattern as checkPhotoCredentialData, but with the modal dialog;
        // timeoutRunnable dismisses the dialog and unblocks after 5 s if no positive result
        // arrives.
        if (event.getEventType() == 4) {
            boolean hasPhotoData = PhotoManager.getInstance().hasPhotoCredentialData();
            LogUtils.logInfo(TAG, "ImportCredentialEvent Single hasPhotoCredentialData = " + hasPhotoData
                    + "; isPhotoDataRequested = " + mIsPhotoDataRequested);
            // Once photo data is known or requested, the picker opens at once in
            // single-certificate mode.
            if (hasPhotoData || mIsPhotoDataRequested) {
                startImportPicker(true);
            } else {
                // Avoids stacking a second dialog when the event repeats while waiting.
                if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                    showLoadingDialog();
                }
                // The timeout is posted only when the loading container exists, and the dialog
                // then depends on the query callback alone to close.
                if (mLoadingContainer != null) {
                    mLoadingContainer.postDelayed(timeoutRunnable, 5000);
                }
                PhotoManager.getInstance().setQueryCallback(isHasRole -> {
                    if (isHasRole) {
                        PhotoManager.getInstance().setQueryCallback(null);
                        mIsPhotoDataRequested = true;
                        ThreadUtils.runOnUi(() -> {
                            if (mLoadingContainer != null) {
                                mLoadingContainer.removeCallbacks(timeoutRunnable);
                            }
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            startImportPicker(true);
                        });
                    }
                });
                PhotoManager.getInstance().startQuery();
            }
        }
        // A non-empty path list replaces mImagePathList; an empty or null one leaves the current
        // import untouched.
        if (event.getEventType() == 3) {
            LogUtils.logInfo(TAG, "ImportCredentialEvent Again");
            List<String> paths = event.getPaths();
            if (CollectionUtils.isNotEmpty(paths)) {
                if (mImagePathList == null) {
                    mImagePathList = new ArrayList<>();
                } else {
                    mImagePathList.clear();
                }
                mImagePathList.addAll(paths);
                startImportFromImagePaths(true);
            }
        }
    }

    /**
     * Turns off the current page's rendering state and stops the empty page animation while the
     * fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        updatePageFragmentState(false, mViewPager2.getCurrentItem());
        if (mNoContentLav.getVisibility() == View.VISIBLE) {
            mNoContentLav.cancelAnimation();
        }
    }

    /**
     * Like onExit, reloads the data when loading is allowed.
     */
    @Override
    public void onPause2() {
        super.onPause2();
        if (SettingsUtils2.canLoadData(activity)) {
            initDataForAuth();
        }
    }

    @Override
    public void onStop2() {
        super.onStop2();
    }

    /**
     * Bottom padding is recomputed only while the empty page shows, since only that page uses it.
     */
    @Override
    public void onNavigationBarChanged() {
        super.onNavigationBarChanged();
        refreshNoContentScrollState();
        if (mNoContentSv.getVisibility() == View.VISIBLE) {
            refreshNavBarHeight();
        }
    }

    /**
     * Rebuilds from the database while keeping the selected page.
     */
    @Subscribe
    public void onRefreshPersonListEvent(RefreshPersonListEvent event) {
        LogUtils.logInfo(TAG, "onRefreshPersonListEvent");
        refreshPersonList();
    }

    /**
     * Restarts recognition of the given album ids only when the fragment is resumed and the pager
     * is visible. It sets up the paths and flags, then shows the import page, which starts
     * recognition because the restart flag is set.
     */
    @RxBus.Subscribe
    public void onRestartImportEvent(RestartImportAlbumDataEvent event) {
        LogUtils.logInfo(TAG, "isResumed: " + isResumed() + ", mViewPager2.getVisibility(): "
                + (mViewPager2 == null ? "null" : mViewPager2.getVisibility()));
        if (event != null && isResumed() && mViewPager2.getVisibility() == View.VISIBLE) {
            LogUtils.logInfo(TAG, "onRestartImportEvent");
            imagePathSet = event.getAlbumIds();
            mImagePathList = new ArrayList<>();
            mImagePathList.addAll(imagePathSet);
            mNeedRestartLoadAlbumData = true;
            mIsLoadAlbumDataInBackground = true;
            ThreadUtils.runOnUi(() ->
                    showPersonListLoading());
        }
    }

    /**
     * Restores page rendering, header colors and bottom padding, refreshes banners (hiding the
     * album banner when the gallery is disabled), restarts the empty page animation, applies a
     * pending highlight jump, rebuilds tabs after a theme change and reselects the current tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");

        // Needs mViewPager2 to be non-null, so it depends on the view having been recreated after
        // onDestroyView.
        updatePageFragmentState(true, mViewPager2.getCurrentItem());
        refreshHeaderColor();
        if (mBottomBtnLayout != null && mBottomBtnLayout.getVisibility() == View.VISIBLE) {
            refreshNavBarHeight();
        }
        // Posted so the colors apply after the app bar is laid out.
        mVAppBarLayout.post(() -> ViewUtils.INSTANCE.setBackgroundColors(mVAppBarLayout, R.color.transparent, R.color.page_background_color));

        mMainHeadTitle.refreshTips();
        if (PackageUtils.isGalleryDisabled(activity)) {
            if (mMainHeadTitle.isAlbumTipsVisible()) {
                mMainHeadTitle.setAlbumTipsVisible(activity, false);
            }
        }

        // The animation file is set again because onPause canceled playback.
        if (mNoContentLav.getVisibility() == View.VISIBLE) {
            mNoContentLav.setAnimation(mLottieAnimPath);
            mNoContentLav.setRepeatCount(5);
            // 如果在人员信息Tab页，则开始动画
            if (isInPersonalDataTab()) {
                playLottieAnimation();
            }
        }

        checkIfNeedJumpAndHighlight();

        // Posted, so an initDataForAuth that runs before this task still sees the saved state and
        // uses the snapshot; anything after it queries the database.
        ThreadUtils.postUi(() -> mOnCreateSavedInstanceState = null);

        if (mAddPersonalData != null) {
            mAddPersonalData.getButtonSubTextView().setTextColor(ThemeUtils.getThemeColor());
        }

        // A new theme color needs new tab views, so the tabs are re-bound and the stored color is
        // updated.
        int currentThemeColorRes = ThemeUtils.getThemeColor();
        if (currentThemeColorRes != mThemeColor) {
            VTabLayoutWithIcon tabLayout = mTabLayoutWithIcon;
            if (tabLayout != null) {
                attachPagerToTabLayout(tabLayout.getVTabLayout());
                mThemeColor = currentThemeColorRes;
            }
        }
        selectCurrentTab();
    }

    /**
     * Reapplies the tab selection to keep tab and page state in step; any position of 0 or less,
     * including a missing selection, falls back to the first tab.
     */
    private void selectCurrentTab() {
        VTabLayout vTabLayout = mTabLayout;
        if (vTabLayout == null) {
            return;
        }

        int selectionTabPosition = vTabLayout.getSelectedTabPosition();
        if (selectionTabPosition > 0) {
            selectionTabPosition = vTabLayout.getSelectedTabPosition();
        } else {
            selectionTabPosition = 0;
        }
        vTabLayout.setSelectTab(selectionTabPosition);
    }

    /**
     * Saves a copy of the real persons in the static PERSON_LIST_SAVED for initDataForAuth after
     * recreation, and stores the skip flag in the bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.logInfo(TAG, "onSaveInstanceState");

        PERSON_LIST_SAVED.clear();
        if (!mPersonList.isEmpty()) {
            PERSON_LIST_SAVED.addAll(mPersonList);
            // 只去掉“新建人员”占位项
            if (StringUtil.equals(mPersonList.get(mPersonList.size() - 1).getId(), "-2")) {
                // The removal index is taken from mPersonList, but the copy was just made from it,
                // so it points at the same trailing placeholder.
                PERSON_LIST_SAVED.remove(mPersonList.size() - 1);
            }
        }

        outState.putBoolean(HAS_CLICK_SKIP, mHasClickedSkipFirst);
    }

    /**
     * Renames the tab of the current page only when the event's person id matches that page's
     * person and it is not the self person, whose tab always shows the self string. Renames of
     * other pages are ignored here.
     */
    @Subscribe
    public void onUpdatePersonName(UpdatePersonNameEvent event) {
        if (event == null || StringUtil.isEmpty(event.getNewName())) {
            LogUtils.logInfo(TAG, "newName is empty");
            return;
        }
        String newName = event.getNewName();
        String personId = event.getPersonId();
        ThreadUtils.runOnUi(() -> {
            if (mTabLayoutWithIcon == null || mViewPager2 == null) {
                return;
            }
            VTabLayout tabLayout = mTabLayoutWithIcon.getVTabLayout();
            int position = mViewPager2.getCurrentItem();
            // Bounds checked against mPersonList because the pager's current item can run past it
            // briefly during a rebuild.
            if (mPersonList == null || position < 0 || position >= mPersonList.size()) {
                return;
            }
            Person currentPerson = mPersonList.get(position);
            if (currentPerson.getIsSelf()) {
                return;
            }

            if (!StringUtil.equals(personId, currentPerson.getId())) {
                return;
            }

            currentPerson.setPersonName(newName);
            // Updates the title list, the tab text and the binding so the new name survives the
            // next tab rebuild, then reselects the page without animation.
            mTabInfoList.set(position, newName);
            tabLayout.m4(position, newName);
            attachPagerToTabLayout(tabLayout);
            tabLayout.j4(position, false);
        });
    }

    /**
     * Setting the current item again makes the pager settle on its page when visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mViewPager2 != null) {
            mViewPager2.setCurrentItem(mViewPager2.getCurrentItem());
        }
    }

    /**
     * Looks up views and wires listeners once per view. Order matters: the toolbar before the
     * banner listeners, which anchor to its more item, and the three bottom buttons before
     * initBottomButtonLayout, which uses them.
     */
    @Override
    protected void initWidgets() {
        super.initWidgets();
        mVCoordinatorLayout = rootView.findViewById(R.id.content_root_layout);
        // The coordinator's top bar is cast to VBlurLinearLayout; refreshNoContentScrollState also
        // checks it for VAppBarLayout.
        mVAppBarLayout = (VBlurLinearLayout) mVCoordinatorLayout.getTargetTopBarView();
        initToolbar();
        mNoContentSv = rootView.findViewById(R.id.no_content_scroll_view);
        mLlImportProgress = rootView.findViewById(R.id.ll_import_progress);
        if (mVCoordinatorLayout.getToolbarDivider() != null) {
            mVCoordinatorLayout.getToolbarDivider().setVisibility(View.GONE);
        }
        initMainHeadTitle();
        mAddPersonalData = rootView.findViewById(R.id.add_personal_data);
        if (mAddPersonalData != null) {
            mAddPersonalData.getButtonSubTextView().setTextColor(ThemeUtils.getThemeColor());
        }
        mSkipBtn = rootView.findViewById(R.id.skip_btn);
        mImportProgressBtn = rootView.findViewById(R.id.import_progress_btn);

        initBottomButtonLayout();

        mBottomBtnLayout = rootView.findViewById(R.id.bottom_btn_layout);
        mGuideAnimLayout = rootView.findViewById(R.id.guide_anim_layout);
        CornerRadiusUtils.setCornerRadius(mGuideAnimLayout, 100);
        mNoContentLav = rootView.findViewById(R.id.lav_no_content);
        // Picks the day or night Lottie file once here; onResume reuses mLottieAnimPath.
        if (VNightModeUtils.isNightMode(activity)) {
            mLottieAnimPath = "person_data_night.json";
        } else {
            mLottieAnimPath = "person_data_light.json";
        }
        // A failing animation load is only logged, so the empty page can show without animation.
        try {
            LogUtils.logInfo(TAG, "mLottieAnimPath: " + mLottieAnimPath);
            mNoContentLav.clearAnimation();
            mNoContentLav.setAnimation(mLottieAnimPath);
            VReflectionUtils.setNightMode(mNoContentLav, 0);
            mNoContentLav.setForceDarkAllowed(false);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "lottie view init error: " + e.getMessage());
        }

        mTabLayoutWithIcon = mVCoordinatorLayout.findViewById(R.id.tabLayout_subtitle_icon);
        VViewUtils.setPaddingRight(mTabLayoutWithIcon, DensityUtils.dp2px(11.0F));
        mTabLayoutWithIcon.setBackgroundColorResId(R.color.transparent);
        mTabLayout = mTabLayoutWithIcon.getVTabLayout();
        // The tab listener is added here and removed in onDestroyView, so each view gets exactly
        // one.
        if (mTabLayout != null) {
            mTabLayout.f0(tabSelectedListener);
            mTabLayout.T3(0f, true);
            // 将指示器高度设置为0以去掉这个指示条。
            mTabLayout.setIndicatorHeight(0);
            // 设置两边边距
            mTabLayout.setTabPaddingStart(DensityUtils.dp2px(5.0F));
            mTabLayout.setTabPaddingEnd(DensityUtils.dp2px(5.0F));
        }

        mNestedScrollLayout3 = rootView.findViewById(R.id.nested_scroll_layout3);
        mViewPager2 = rootView.findViewById(R.id.personal_data_viewPager);
        mNoContentTitle = rootView.findViewById(R.id.tv_no_content);
        mTvNoContentHint = rootView.findViewById(R.id.tv_no_content_hint);
        mLoadingContainer = rootView.findViewById(R.id.loading_container);
        mProgressBar = rootView.findViewById(R.id.progress);

        // Tells the nested scroll parent that it wraps a pager and must not move it.
        mNestedScrollLayout3.setIsViewPager(true);
        mNestedScrollLayout3.setIsDisplacement(false);
        // The pager's first child is its internal RecyclerView; if that ever differs, paging keeps
        // the pager's own behavior.
        View child = mViewPager2.getChildAt(0);
        if (child instanceof RecyclerView) {
            PagerSnapHelper vivoPageSnapHelper = new PagerSnapHelper();
            // ViewPager2 attaches its own snap helper; it is let go so this one drives the paging.
            ((RecyclerView) child).setOnFlingListener(null);
            vivoPageSnapHelper.attachToRecyclerView((RecyclerView) child);
            mNestedScrollLayout3.setVivoPagerSnapHelper(vivoPageSnapHelper);
        }

        // On selection, the previous page is turned off and the new one on, delayed 150 ms after a
        // highlight jump. Scroll state is forwarded so the nested scroll parent knows when paging
        // has settled.
        mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // mLastPosition starts at 0, so the first selection turns off page 0 before
                // turning on the chosen page.
                updatePageFragmentState(false, mLastPosition);
                if (mNeedJumpToHighLight) {
                    mNeedJumpToHighLight = false;

                    ThreadUtils.postUiDelayed(() ->
                            updatePageFragmentState(true, position), 150);
                } else {
                    updatePageFragmentState(true, position);
                }
                // Recorded after both updates so the next selection turns off this page.
                mLastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Reports settled only at SCROLL_STATE_IDLE; dragging and settling count as
                // moving.
                mNestedScrollLayout3.setPageScrollStateChangeEnd(
                        state == ViewPager2.SCROLL_STATE_IDLE);
                ScrollStateUtils.onScrollStateChanged(getActivity());
            }
        };
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback);

        mAccessibilityHelper.setContext(getContext());
        mAccessibilityHelper.setActivity(activity);
        // Pauses the empty page animation while a menu popup is open and resumes it after
        // dismissal, but only if the popup caused the pause.
        mAccessibilityHelper.setWindowStateListener(new ToolbarMenuHelper.WindowStateListener() {

            @Override
            public void onWindowDismissed() {
                // 弹窗消失后恢复动画
                if (mNoContentLav.getVisibility() == View.VISIBLE && mIsLottiePausedByWindow) {
                    if (isInPersonalDataTab()) {
                        playLottieAnimation();
                    }
                    mIsLottiePausedByWindow = false;
                }
            }

            @Override
            public void onWindowShown() {
                // 弹窗显示时暂停动画
                if (mNoContentLav.getVisibility() == View.VISIBLE && mNoContentLav.isAnimating()) {
                    mNoContentLav.pauseAnimation();
                    mIsLottiePausedByWindow = true;
                }
            }

        });

        // Blur host and navigation bar layout stay null in other activities, and the header
        // methods check for that.
        if (getActivity() instanceof BlurHost) {
            mBlurHost = (BlurHost) getActivity();
            mBlurNavigationBarLayout = mBlurHost.getBlurNavigationBarLayout();
        }
        // Registered per view and unregistered in onDestroyView.
        FreeformObserverRegistry.register(freeformListener);
        initButtonAccessibility();
    }

    /**
     * Reacts only to windowed-mode changes of this activity's task: it records the mode, then
     * recomputes header colors and bottom padding.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(
            new FreeformStateObserver.FreeformCallback() {
                @Override
                public void onVivoFreeformAdded(boolean supportVivoFreeform, int taskId) {
                    // Events for other tasks, or arriving while the fragment has no activity, are
                    // ignored.
                    if (getActivity() == null || getActivity().getTaskId() != taskId) {
                        return;
                    }

                    mIsInFreeformMode = true;
                    refreshHeaderColor();
                    refreshNavBarHeight();
                }

                @Override
                public void onVivoFreeformRemoved(boolean supportVivoFreeform, int taskId) {
                    if (getActivity() == null || getActivity().getTaskId() != taskId) {
                        return;
                    }

                    mIsInFreeformMode = false;
                    refreshHeaderColor();
                    refreshNavBarHeight();
                }
            });

    /**
     * Exposes the top blur bar so the host can adjust it.
     */
    public VBlurLinearLayout getTopBlurLayout() {
        return mVAppBarLayout;
    }

    public VCommonLayoutCoordinator getCommonLayoutCoordinator() {
        return mVCoordinatorLayout;
    }

    /**
     * Drag events are never consumed here.
     */
    public boolean onDragEvent(DragEvent event) {
        return false;
    }

    /**
     * Starts AI recognition for the given paths. Each non-empty path becomes an entry with its own
     * random id; empty input does nothing. Progress, result and failure come back through the
     * callback and are forwarded to the handler, RxBus and the notification.
     */
    public void startDiscernImages(List<String> imagePaths, boolean isImportAgain) {
        if (CollectionUtils.isEmpty(imagePaths)) {
            return;
        }

        // Progress restarts at 0 for every job, so a background replay never shows an old job's
        // value.
        mProgress = 0;
        // Empty strings are skipped, so 3 paths with 1 empty give 2 entries; if all are empty
        // nothing starts.
        List<PersonDataContentInfo> infoList = new ArrayList<>();
        for (String path : imagePaths) {
            if (StringUtil.isNotEmpty(path)) {
                PersonDataContentInfo info = new PersonDataContentInfo();
                info.setRecognizeId(UUID.randomUUID().toString());
                info.setImageUri(path);
                infoList.add(info);
            }
        }

        if (CollectionUtils.isEmpty(infoList)) {
            return;
        }

        // Only a fresh foreground import opens ImportCertificateActivity with empty data to show
        // progress; restarts, background imports and re-imports stay on this page.
        if (!mNeedRestartLoadAlbumData && !mIsLoadAlbumDataInBackground && !isImportAgain) {
            ImportCertificateActivity.launchWithResultData(activity, "");
        }

        mNeedRestartLoadAlbumData = false;
        // Stores the picked cache names so an unfinished import can be restarted;
        // handleImportMessage removes the key on finish, cancel or failure.
        SpUtils.getInstance("person_data")
                .putStringSet("image_uri_set_key", imagePathSet);

        // Replaced on every job, so a cancel always targets the latest one.
        mCurrentExportUUID = UUID.randomUUID().toString();
        PersonDataInputManager.getInstance().startToDiscernByAi(mCurrentExportUUID, TAG, infoList, new PersonDataInputManager.DiscernCallback() {

            // Every progress value is posted to RxBus; the button and notification are updated
            // only for background imports, and the button message is sent only while resumed.
            @Override
            public void onProgress(float progress) {
                LogUtils.logInfo(TAG, "dataResultList progress： " + progress);
                mProgress = progress;
                if (mIsLoadAlbumDataInBackground) {
                    if (isResumed()) {
                        Message message = mCredentialMessageHandler.obtainMessage();
                        message.what = CredentialMessageHandler.IMPORT_PROGRESS;
                        message.obj = progress;
                        mCredentialMessageHandler.sendMessage(message);
                    }

                    ImportNotificationManager.getInstance().updateProgress(progress);
                }
                RxBus.get().post(ImportCredentialProgressEvent.createProgress(progress));
            }

            // Empty results are ignored, so neither success nor the finish message is sent, and
            // the button stays at its last progress.
            @Override
            public void onResult(List<PersonResultData> dataResultList) {
                LogUtils.logInfo(TAG, "dataResultList： " + JsonUtils2.toJson(dataResultList));
                if (CollectionUtils.isNotEmpty(dataResultList)) {
                    mPersonResultDataList = dataResultList;
                    RxBus.get().post(ImportCredentialProgressEvent.createSuccess(JsonUtils2.toJson(dataResultList)));
                    mCredentialMessageHandler.sendEmptyMessage(CredentialMessageHandler.IMPORT_FINISH);
                }
            }

            // Failure posts the failed event and IMPORT_FAIL, then shows a toast: code 203 gives
            // the no-network text, any other code the generic import failure text.
            @Override
            public void onFail(String recognizeId, int code, String message) {
                LogUtils.logInfo(TAG, "startToDiscernByAi Failed Code： " + code + " ," + "message： " + message);
                RxBus.get().post(ImportCredentialProgressEvent.createFailed());
                mCredentialMessageHandler.sendEmptyMessage(CredentialMessageHandler.IMPORT_FAIL);

                ThreadUtils.runOnUi(() -> {
                    if (code == 203) {
                        ToastUtils.show(ResourceUtils.getString(R.string.skill_failed_no_net));
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.import_failed_tips));
                    }
                });
            }

        });
    }

    /**
     * Pull-to-refresh reloads data when loading is allowed.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (SettingsUtils2.canLoadData(activity)) {
            initDataForAuth();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credential_list;
    }

    /**
     * Clears the list first, so a skipped load leaves it empty, then restores the skip flag and
     * starts the photo check. Nothing loads when SettingsUtils2 disallows it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        LogUtils.logInfo(TAG, "initData");
        if (mPersonList != null) {
            mPersonList.clear();
        }
        if (!SettingsUtils2.canLoadData(activity)) {
            return;
        }

        if (savedInstanceState != null) {
            mHasClickedSkipFirst = savedInstanceState.getBoolean(HAS_CLICK_SKIP);
            LogUtils.logInfo(TAG, "onViewStateRestored: hasClickedSkipFirst = " + mHasClickedSkipFirst);
        }

        checkPhotoCredentialData();
    }

    /**
     * Accepts ids to restart an import. The paths and flags are always set, but the loading page
     * shows only if resumed with the pager visible; otherwise the next initDataForAuth sees the
     * restart flag and shows it.
     */
    public void setImagePathSet(Set<String> imagePathSet) {
        this.imagePathSet = imagePathSet;
        mImagePathList = new ArrayList<>();
        mImagePathList.addAll(imagePathSet);

        mNeedRestartLoadAlbumData = true;
        mIsLoadAlbumDataInBackground = true;
        if (isResumed() && mViewPager2.getVisibility() == View.VISIBLE) {
            ThreadUtils.runOnUi(() ->
                    showPersonListLoading());
        }
    }

    /**
     * Opens the album picker with a limit of 20 and preselects known credential photos by media id
     * when there are any. The flag tells the picker result whether to send images to
     * ImportCertificateActivity (true) or recognise them here (false).
     */
    private void startImportPicker(boolean isAddCertificate) {
        // Clears the previous import state before a new selection.
        PersonDataInputManager.getInstance().resetState();
        startImportAfterPick = isAddCertificate;
        List<PhotoDataBean> photoDataBeanList = PhotoManager.getInstance().getPhotoList();
        if (CollectionUtils.isNotEmpty(photoDataBeanList)) {
            ArrayList<String> mediaIdList = PhotoManager.getInstance().getMediaIds(photoDataBeanList);
            LogUtils.logInfo(TAG, "startImport, mediaIds:" + mediaIdList);
            MediaOpenUtils.openAlbumPicker(getActivity(), 20, mGalleryLauncher, mediaIdList);
        } else {
            LogUtils.logInfo(TAG, "startImport, photoDataBeanList is empty");
            MediaOpenUtils.openAlbumPicker(getActivity(), 20, mGalleryLauncher, null);
        }
    }

    /**
     * Written by startImportPicker and read when the picker result returns; false until the picker
     * has been opened.
     */
    private boolean startImportAfterPick;
    /**
     * Cache names or album ids of the current import, saved by startDiscernImages. setImagePathSet
     * and onRestartImportEvent replace it with the ids to restart.
     */
    private Set<String> imagePathSet;

    /**
     * Applies import messages to the bottom buttons. Progress sets value and percentage; finish
     * turns the progress button into the review action with success text; cancel resets to
     * fast_import and failure to retry. Finish, cancel and failure all clear the saved id set and
     * the notification.
     */
    private void handleImportMessage(Message msg) {
        switch (msg.what) {
            case CredentialMessageHandler.IMPORT_PROGRESS:
                Object payload = msg.obj;
                // A progress message without a payload is dropped, so a missing value never
                // reaches the unboxing cast below.
                if (payload == null) {
                    LogUtils.logVerbose(TAG, "msg.obj is null");
                    return;
                }
                float progress = (float) msg.obj;
                LogUtils.logInfo(TAG, "progress: " + progress);
                // Values outside 0 to 1 flush every pending message; for example 1.2 removes any
                // queued finish or fail message too.
                if (progress < 0 || progress > 1.0f) {
                    mCredentialMessageHandler.removeCallbacksAndMessages(null);
                    return;
                }
                if (mImportProgressBtn != null) {
                    mImportProgressBtn.setProgress(progress);
                    mImportProgressBtn.setText(StringUtil.formatProgress(progress));
                    mImportProgressBtn.setTextColor(ResourceUtils.getColor(R.color.fragment_progress_text_color));
                    mImportProgressBtn.setSubTextColor(ResourceUtils.getColor(R.color.fragment_progress_vsubtext_color));
                }
                break;
            // Keeps the other bottom buttons in the state set at import start and sets progress to
            // 1, so the label is what opens the review.
            case CredentialMessageHandler.IMPORT_FINISH:
                LogUtils.logInfo(TAG, "import success");
                mImportProgressBtn.setVisibility(View.VISIBLE);
                mAddPersonalData.j();
                mSkipBtn.j();
                mImportProgressBtn.setProgress(1.0f);
                mImportProgressBtn.setText(ResourceUtils.getString(R.string.import_credential_sure_title));
                mImportProgressBtn.setSubText(ResourceUtils.getString(R.string.import_credential_success));
                mImportProgressBtn.setTextColor(ResourceUtils.getColor(R.color.fragment_progress_complete_text_color));
                mImportProgressBtn.setSubTextColor(ResourceUtils.getColor(R.color.fragment_progress_complete_vsubtext_color));
                ImportNotificationManager.getInstance().cancel();
                // The success notification appears only for background imports; a foreground one
                // just clears the progress notification.
                if (mIsLoadAlbumDataInBackground) {
                    ImportNotificationManager.getInstance().showSuccess();
                }
                SpUtils.getInstance("person_data")
                        .remove("image_uri_set_key");
                break;

            // Cancel and failure differ in the label set on the fast import button, which
            // onFastImportButtonClick uses to choose between a new picker and retrying the stored
            // paths.
            case CredentialMessageHandler.IMPORT_CANCEL:
                LogUtils.logInfo(TAG, "import cancel");
                mImportProgressBtn.j();
                mImportProgressBtn.setProgress(0);
                mImportProgressBtn.setText(StringUtil.formatProgress(0));
                mImportProgressBtn.setSubText(ResourceUtils.getString(R.string.import_credential_export_progress_title_text));
                mImportProgressBtn.setTextColor(ResourceUtils.getColor(R.color.fragment_progress_text_color));
                mImportProgressBtn.setSubTextColor(ResourceUtils.getColor(R.color.fragment_progress_vsubtext_color));
                mAddPersonalData.setText(ResourceUtils.getString(R.string.fast_import));
                mAddPersonalData.i();
                mSkipBtn.i();
                ImportNotificationManager.getInstance().cancel();
                SpUtils.getInstance("person_data")
                        .remove("image_uri_set_key");
                break;
            case CredentialMessageHandler.IMPORT_FAIL:
                LogUtils.logInfo(TAG, "import fail");
                mImportProgressBtn.j();
                mImportProgressBtn.setProgress(0);
                mImportProgressBtn.setText(StringUtil.formatProgress(0));
                mImportProgressBtn.setSubText(ResourceUtils.getString(R.string.import_credential_export_progress_title_text));
                mImportProgressBtn.setTextColor(ResourceUtils.getColor(R.color.fragment_progress_text_color));
                mImportProgressBtn.setSubTextColor(ResourceUtils.getColor(R.color.fragment_progress_vsubtext_color));
                mAddPersonalData.setText(ResourceUtils.getString(R.string.retry));
                mAddPersonalData.i();
                mSkipBtn.i();
                // Drops any progress still queued from the failed job so it can't overwrite the
                // reset button.
                mCredentialMessageHandler.removeCallbacksAndMessages(null);
                ImportNotificationManager.getInstance().cancel();
                SpUtils.getInstance("person_data")
                        .remove("image_uri_set_key");
                break;
            default:
                break;
        }
    }

    /**
     * Plays only when the empty page animation is visible and not already running, so repeated
     * calls don't restart it.
     */
    private void playLottieAnimation() {
        if (mNoContentLav == null || mNoContentLav.getVisibility() != View.VISIBLE) {
            return;
        }

        if (!mNoContentLav.isAnimating()) {
            mNoContentLav.playAnimation();
        }
    }

    /**
     * Re-reads the sorted list and remembers the current page for initPagerData(true). If the list
     * comes back empty, the import page is shown instead.
     */
    private void refreshPersonList() {
        mPersonList = PersonDataManager.get().getSortPersonList();
        LogUtils.logInfo(TAG, "mPersonList===" + mPersonList.size());

        // Captured before the UI post, while the old pager is still showing.
        if (mViewPager2 != null) {
            mRestorePosition = mViewPager2.getCurrentItem();
        }
        // Posted so callers on any thread are safe, and skipped when the fragment has been
        // detached meanwhile.
        ThreadUtils.runOnUi(() -> {
            if (!isAdded()) {
                return;
            }
            if (mPersonList != null && !mPersonList.isEmpty()) {
                initPagerData(true);
            } else {
                showPersonListLoading();
            }
        });
    }

    /**
     * Persists the skip choice in the person_data preferences, where checkPhotoCredentialData and
     * initDataForAuth read it.
     */
    private void saveClickSkipState(boolean hasClick) {
        SpUtils.getInstance("person_data")
                .putBoolean("click_skip_key", hasClick);
    }

    /**
     * Sets the empty page padding so content clears the bottom buttons (66 dp) and whatever bar
     * sits below, then chooses grid indent or fixed 20 dp side margins. Example: a visible
     * navigation bar of 48 px gives 66 dp plus 48 px of bottom padding.
     */
    public void refreshNavBarHeight() {
        if ((getActivity() == null) || getContext() == null || mNoContentSv == null
                || mGuideAnimLayout == null || mNoContentTitle == null || mTvNoContentHint == null) {
            return;
        }

        refreshNoContentScrollState();

        // Extra padding covers a visible navigation bar or a taskbar shown to other apps.
        boolean useExtraPadding = ViewUtils.isNavBarVisible(AppContext.get())
                || NavBarUtils.isTaskbarShownForOthers(AppContext.get());

        boolean multiWindow = MultiWindowUtils.isInMultiWindowMode(getActivity());
        boolean isGestureModeEnable = NavBarUtils.isGestureNavEnabled(AppContext.get());
        int bottomBannerHeight = DensityUtils.dp2px(66.0F);
        int navBarHeight = NavBarUtils.getActivityNavBarHeight(getActivity());
        // In split or windowed mode the bar height is added only when the bar sits at the bottom;
        // a failed position lookup leaves it null and takes the side-bar path.
        if (multiWindow || mIsInFreeformMode) {
            NavBarUtils.NavBarPos navBarPos = null;
            try {
                navBarPos = NavBarUtils.getNavBarPosInActivity(getActivity());
            } catch (NavBarUtils.InvalidParamException e) {
                LogUtils.logFatalWithThrowable(TAG, "refreshNavBarHeight getNavBarPosInActivity error!", e);
            }

            if (NavBarUtils.NavBarPos.Bottom == navBarPos) {
                ViewUtils.INSTANCE.setPaddingBottom(mNoContentSv,
                        bottomBannerHeight + navBarHeight);
            } else {
                // The taskbar counts only in split screen, in portrait or a small window.
                boolean isNavIsTaskBar = NavBarUtils.isTaskbarShownForOthers(AppContext.get());
                if (multiWindow && isNavIsTaskBar
                        && (ScreenUtils2.isPortrait(getContext()) || ScreenUtils2.isSmallWindow(getContext()))) {
                    bottomBannerHeight += navBarHeight;
                }
                ViewUtils.INSTANCE.setPaddingBottom(mNoContentSv, bottomBannerHeight);
            }

        } else {
            // Full screen: navigation bar height when a bar shows, gesture bar height in gesture
            // mode, otherwise only the banner height.
            if (useExtraPadding) {
                ViewUtils.INSTANCE.setPaddingBottom(mNoContentSv, bottomBannerHeight + navBarHeight);
            } else {
                if (isGestureModeEnable) {
                    int gesturePadding = NavBarUtils.getGestureBarHeight(getContext());
                    ViewUtils.INSTANCE.setPaddingBottom(mNoContentSv, bottomBannerHeight + gesturePadding);
                } else {
                    ViewUtils.INSTANCE.setPaddingBottom(mNoContentSv, bottomBannerHeight);
                }
            }
        }

        boolean isVertical = ScreenUtils2.isPortrait(activity);
        mNoContentSv.g(true);
        LogUtils.logInfo(TAG, "mVAppBarLayout.getHeight()==" + mVAppBarLayout.getHeight());
        // The grid indent is used only on an unfolded foldable in landscape; it keeps the app bar
        // top padding and leaves the side margins alone.
        if (mNoContentSv.b() && DeviceUtils3.isFoldable() && DeviceUtils3.isUnfolded(activity) && !isVertical) {
            mNoContentSv.setGridIndent(true);
            ViewUtils.INSTANCE.setPaddingTop(mNoContentSv, mVAppBarLayout.getHeight());
        } else {
            // Everywhere else the indent is off and the anim, title and hint views get 20 dp
            // margins on both sides, while the top padding matches the app bar height.
            mNoContentSv.setGridIndent(false);
            mNoContentSv.a();
            mNoContentSv.setPadding(0, mVAppBarLayout.getHeight(), 0, 0);

            ViewGroup.MarginLayoutParams animLayoutParams = (ViewGroup.MarginLayoutParams) mGuideAnimLayout.getLayoutParams();
            animLayoutParams.setMarginStart(DensityUtils.dp2px(20.0F));
            animLayoutParams.setMarginEnd(DensityUtils.dp2px(20.0F));
            mGuideAnimLayout.setLayoutParams(animLayoutParams);

            ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mNoContentTitle.getLayoutParams();
            titleParams.setMarginStart(DensityUtils.dp2px(20.0F));
            titleParams.setMarginEnd(DensityUtils.dp2px(20.0F));
            mNoContentTitle.setLayoutParams(titleParams);

            ViewGroup.MarginLayoutParams hintParams = (ViewGroup.MarginLayoutParams) mTvNoContentHint.getLayoutParams();
            hintParams.setMarginStart(DensityUtils.dp2px(20.0F));
            hintParams.setMarginEnd(DensityUtils.dp2px(20.0F));
            mTvNoContentHint.setLayoutParams(hintParams);
        }
    }

    /**
     * Moves a showing encryption bubble to the more menu item again, for example after the toolbar
     * has been laid out anew.
     */
    public void updateBubblePosition() {
        if (mEncryptTipsBubble == null || !mEncryptTipsBubble.isShowing()) {
            return;
        }

        if (mToolbar != null) {
            View anchorView = mToolbar.M(mMoreMenuId);
            if (anchorView != null) {
                mEncryptTipsBubble.updateAnchor(anchorView);
            }
        }
    }

    /**
     * Title click target: scrolls the current person page to the top. The add-person page and a
     * missing pager are ignored.
     */
    public void onPersonInfoEditClick() {
        if (mPagerAdapter != null && mViewPager2 != null) {
            Fragment fragment = mPagerAdapter.getFragment(mViewPager2.getCurrentItem());
            if (fragment instanceof PersonInfoFragment) {
                ((PersonInfoFragment) fragment).scrollToTop();
            }
        }
    }

}
