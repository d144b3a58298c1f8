/*
 * Shows the user's memories as checkable cards, from a ListDataSource, and on the toolbar's finish
 * button writes the chosen ones into the classification named by the "resident_memory_from_tab"
 * argument, then posts MemoryEvent(3) and closes the activity. initWidgets wires everything in a
 * fixed order: initRecyclerView builds the side-slip helper the adapter needs, the adapter is
 * created, then readArguments sets fromTab and starts the load whose callback diffs the sorted
 * result into memoryInfoBeans. A single-column or two-span staggered layout manager is chosen from
 * multi-window, fold and freeform state. Scroll, insets and configuration callbacks keep the
 * toolbar divider, the navigation-bar blur and the list padding in step. Everything registered in
 * setup is released in onDestroyView.
 */
package com.vivo.favorite.memory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

import classification.ClassificationUtils;

import app.AppContext;

import datasource.ListDataSource;
import datasource.MemoryDataSource;

import decoration.MemoryItemDecoration;

import edit.EditControlHost;

import formatter.DateFormatter;

import diff.MemoryDiffCallback;

import helper.MemoryOpReporter;

import memoryhelper.MemoryActionHelper;
import memoryhelper.MemorySortUtils;
import memoryhelper.SlideItemAnimator;

import adapter.MemoryAdapter;

import statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import scroll.ScrollListener;

import top.TopMemoryHelper;

/**
 * Lets the user pick memories and move them into the classification of the tab that opened this page.
 */
public class MemoryClassificationChooseFragment  extends BaseFragment {
    private static final String TAG = "MemoryClassificationChooseFragment";

    private EmptyRecycleView recyclerView;
    private MemoryAdapter adapter;
    /**
     * Backing list handed to the adapter's constructor and changed in place, never replaced; each
     * change made to it in this class is followed by a notify call or a dispatched DiffUtil result
     * on the adapter.
     */
    private List<MemoryInfoBean> memoryInfoBeans = new ArrayList<>();
    /**
     * Created in initWidgets and released and nulled in onDestroyView; the share, untop, delete
     * and edit actions and event-driven reloads all go through it.
     */
    private MemoryDataSource memoryDataLoader;

    /**
     * Built by createScrollBar over the recycler view; updateRecyclerPadding gives it the same top
     * and bottom padding as the list.
     */
    private f_2 scrollBar;
    /**
     * Last orientation seen, so onConfigurationChanged schedules a blur update only when the
     * orientation really changes.
     */
    private int orientation;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Holds the DateFormatter given to the adapter; released in onDestroyView.
     */
    private DateFormatter itemDecoration;
    private VToolbar toolbar;
    private LinearLayout noContentLayout;
    private LottieAnimationView noContentAnimation;
    private TextView noContentText;
    /**
     * GUID array from the fragment arguments, passed to reloadMemories on events 3 and 8; stays
     * null when the fragment has no arguments.
     */
    private String[] residentGuids;

    /**
     * 折叠屏适配
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Single-column manager, used in multi-window mode, when the fold status starts at 0, or when
     * MultiWindowUtils.shouldUseLinearLayout says so after a fold change.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Fold status last acted on; foldStatusListener compares against it so a repeated status does
     * nothing.
     */
    private int foldState;

    /**
     * True when a fold change dismissed a showing pop window that should be shown again once the
     * new configuration arrives.
     */
    private boolean pendingRefresh;

    private SpringScrollLayout scrollLayout;

    private BlurStatusBarLayout statusBarBlurLayout;

    private BlurNavigationBarLayout navigationBarBlurLayout;

    private ListAnimatorManager sideSlipHelper;
    private SideSlipListViewListener sideSlipListener;
    private TextView tipsView;
    /**
     * Main-looper handler for every delayed step in this class; onDestroyView clears all of its
     * pending work at once.
     */
    private Handler mainHandler;

    /**
     * Classification name from the arguments; it fills the tips text and toasts, picks the target
     * classification, tags statistics events and is passed to the adapter.
     */
    private String fromTab;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classification_choose_memory;
    }

    public MemoryClassificationChooseFragment() {
        // Created in the constructor so it exists before any callback can post to it; bound to the
        // main looper so the delayed runnables touch views on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every scroll phase of the spring scroll layout simply recomputes the toolbar divider and
     * navigation-bar blur; registered in initWidgets and removed in onDestroyView.
     */
    private final ScrollListener scrollChangeListener = new ScrollListener() {

        @Override
        public void onScrollChange(View src, int l, int t, int oldX, int oldY) {
            updateBlurAndDivider();
        }


        @Override
        public void onScrollStart() {
            updateBlurAndDivider();
        }

        @Override
        public void onScrollOffset(float distance) {
            updateBlurAndDivider();
        }

        @Override
        public void onScrollStop() {
            updateBlurAndDivider();
        }

        @Override
        public void onScrollReset() {
            updateBlurAndDivider();
        }
    };

    @Override
    public void initWidgets() {
        // Stored so later configuration changes can be compared against the starting orientation.
        orientation = getResources().getConfiguration().orientation;
        // The load callback sorts the result, computes a diff against the current contents with
        // move detection on, and only then replaces the list in place. The diff must be computed
        // before clear() because the callback reads the old items, and the dispatch must follow
        // addAll so the adapter sees the new data. It reads the adapter field when it runs, which
        // is set before readArguments starts the load.
        memoryDataLoader = new ListDataSource(false, memoryInfoBeanList -> {
            LogUtils.logInfo(TAG, "initView: memoryInfoBeanList.size() = " + memoryInfoBeanList.size());
            List<MemoryInfoBean> result = MemorySortUtils.sort(memoryInfoBeanList);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MemoryDiffCallback(memoryInfoBeans, result), true);
            memoryInfoBeans.clear();
            memoryInfoBeans.addAll(result);
            LogUtils.logInfo(TAG, "initView: mMemoryInfoBeanList.size() = " + memoryInfoBeans.size());
            diffResult.dispatchUpdatesTo(adapter);
        });

        scrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        recyclerView = rootView.findViewById(R.id.memory_resident_recycler_view);

        // Must run before the adapter is built, since it creates sideSlipHelper, which the adapter
        // constructor takes; it also registers the fold and freeform listeners.
        initRecyclerView();

        adapter = new MemoryAdapter(activity, memoryInfoBeans, sideSlipHelper);
        itemDecoration = new DateFormatter(activity);
        adapter.setFragment(this);
        adapter.setDateFormatter(itemDecoration);
        adapter.setPopWindowShowRange(rootView.findViewById(R.id.list_pop_window_show_range));

        recyclerView.setAdapter(adapter);
        // Swiping stays off on this page; items are chosen through the check mode that
        // initRecyclerView starts.
        sideSlipHelper.setSlipEnabled(false);

        toolbar = rootView.findViewById(R.id.common_tool_bar);

        noContentLayout = rootView.findViewById(R.id.no_content_layout);
        // The empty view is attached before the animation view is looked up, so the visibility
        // callback checks noContentAnimation for null in case it fires in between.
        recyclerView.setEmptyView(noContentLayout);
        recyclerView.setOnEmptyViewVisibleListener((visibility) -> {
            if (visibility == View.VISIBLE && noContentAnimation != null) {
                noContentAnimation.playAnimation();
            }
        });
        noContentAnimation = rootView.findViewById(R.id.lav_no_content);
        noContentText = rootView.findViewById(R.id.tv_no_content);

        statusBarBlurLayout = rootView.findViewById(R.id.blur_status_layout);
        // Posting defers the colour change to the view's message queue instead of applying it
        // during setup; onResume applies the same colour again the same way.
        statusBarBlurLayout.post(() -> {
            statusBarBlurLayout.setBackgroundColorResId(R.color.page_background_color);
        });

        navigationBarBlurLayout = rootView.findViewById(R.id.blur_navigation_bar);
        navigationBarBlurLayout.post(() -> {
            navigationBarBlurLayout.setBackgroundColorResId(R.color.page_background_color);
        });

        FontUtils.setFontWeight(noContentText, 500);

        // Needs the adapter already built, because updateSelectedTitle reads its item count and
        // selection.
        initToolBar();

        // Must precede the tips text and setFromTab below, since it assigns fromTab; it also
        // starts the memory load.
        readArguments();

        initAdapterListeners();

        tipsView = rootView.findViewById(R.id.tv_choose_page_tips);
        tipsView.setText(ResourceUtils.getFormattedString(R.string.memory_choose_page_top_tips, fromTab));

        scrollBar = createScrollBar(recyclerView);
        scrollBar.h0(true);

        // Padding is computed now and recomputed after layouts, insets changes, onResume and
        // refreshConfiguration, because the tips and navigation-bar heights it reads can change
        // after the first layout pass.
        updateRecyclerPadding();
        recyclerView.post(() -> {
            scrollBar.i0(true);
        });
        // The custom animator drives the animations produced by the diff dispatch and the
        // notifyItemRemoved calls.
        SlideItemAnimator animator = new SlideItemAnimator();
        recyclerView.setItemAnimator(animator);

        // Registers onMemoryEvent with the bus; onDestroyView unregisters it.
        RxBus.get().register(this);
        // Binds the inherited pageState to the scroll views; onDestroyView calls
        // pageState.release().
        pageState.bind(scrollLayout, recyclerView, statusBarBlurLayout, null, scrollBar, 0, 0);
        scrollLayout.addListener(scrollChangeListener);

        // On each insets dispatch, a one-shot global-layout listener recomputes the list padding
        // once the navigation-bar layout has been laid out, then removes itself so it does not
        // fire on later layouts. The insets are returned unchanged.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                navigationBarBlurLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                       updateRecyclerPadding();
                       navigationBarBlurLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                navigationBarBlurLayout.refreshNavLayoutWithFlag(false);
                return insets;
            }
        });

        // Scrolling only pokes the scroll bar; the state-change override only calls super.
        scrollListener = new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollBar != null) {
                    scrollBar.i0(true);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Runs after readArguments, so the adapter receives the fromTab value read from the
        // arguments.
        MemoryAdapter baseAdapter = adapter;
        if (baseAdapter != null) {
            baseAdapter.setFromTab(fromTab);
        }
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    /**
     * Fades the slip action views of the slid item and dims the other visible items in grid mode.
     */
    private void updateSlipAnimation(float offsetX, float offsetY, SlipCheckableListItem item) {
        // judgeDis is the width of the action view on the revealed side plus 33dp. Example: an end
        // view 200px wide with dp2px(33) returning 99 gives 299; a translation of -150 sets the
        // end view alpha to 150/299, about 0.5, and hides the start view.
        float translationX = item.getSlipView().getTranslationX();
        int judgeDis = translationX < 0 ?
                (item.getEndView().getWidth() + DensityUtils.dp2px(33))
                : (item.getStartView().getWidth() + DensityUtils.dp2px(33));
        if (translationX == 0) {
            item.getStartView().setAlpha(0f);
            item.getEndView().setAlpha(0f);
        } else if (translationX > 0) {
            item.getStartView().setAlpha(Math.min(1f, Math.abs(translationX / judgeDis)));
            item.getEndView().setAlpha(0f);
        } else if (translationX < 0) {
            item.getStartView().setAlpha(0f);
            item.getEndView().setAlpha(Math.min(1f, Math.abs(translationX / judgeDis)));
        }
        VRecyclerView recyclerView = this.recyclerView;
        // Only the staggered grid dims neighbours; a LinearLayoutManager or a missing manager
        // returns after the action views are updated.
        if (recyclerView == null || recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return;
        }
        // The grid has two spans, so the smallest first-visible and largest last-visible positions
        // across both spans bound every visible item.
        int[] mFirstItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        int firstPosition = Math.min(mFirstItemPositions[0], mFirstItemPositions[1]);

        int[] mLastItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        int lastPosition = Math.max(mLastItemPositions[0], mLastItemPositions[1]);

        float scale = translationX / judgeDis;
        // Neighbour alpha is 1 - 0.8 * min(|scale|, 1), clamped to [0.2, 1]. Example: scale -0.5
        // gives 0.6; any |scale| of 1 or more gives 0.2.
        float alpha = Math.max(Math.min(1.0f - Math.min(Math.abs(scale), 1.0f) * 0.8f, 1.0f), 0.2f);
        for (int i = firstPosition; i <= lastPosition; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            // Other visible items are dimmed. The slid item, or a position without a holder, falls
            // to the else branch, where only an ItemHolder has its card colour blended from the
            // normal toward the full background by min(|scale|, 1).
            if (viewHolder != null && viewHolder.itemView != item) {
                viewHolder.itemView.setAlpha(alpha);
            } else {
                if (viewHolder instanceof MemoryAdapter.ItemHolder) {
                    int bgNormal = AppContext.getContext().getResources().getColor(R.color.memory_item_bg, null);
                    int bgSlip = AppContext.getContext().getResources().getColor(R.color.memory_item_full_bg, null);
                    Drawable viewBg = ((MemoryAdapter.ItemHolder) viewHolder).cardView.getBackground();
                    if (viewBg instanceof VRoundedCornerDrawable) {
                        ((VRoundedCornerDrawable) viewBg).setColor(androidx.core.graphics.ColorUtils.blendARGB(bgNormal, bgSlip, Math.min(1.0f, Math.abs(scale))));
                    }
                }
            }
        }
    }

    /**
     * These four wrappers hand one bean to the loader; untop and delete pass the callbacks that
     * remove the item from this list on success, and share passes the fixed source "top".
     */
    private void shareMemory(MemoryInfoBean bean) {
        memoryDataLoader.shareMemory(getContext(), bean, "top");
    }

    private void untopMemory(MemoryInfoBean bean) {
        memoryDataLoader.untopMemory(bean, removeCallback);
    }

    private void deleteMemory(MemoryInfoBean bean, String source) {
        memoryDataLoader.deleteMemory(getContext(), bean, "", source, deleteCallback);
    }

    private void editMemory(MemoryInfoBean bean) {
        memoryDataLoader.editMemory(getContext(), bean, null);
    }

    /**
     * Scroll bar built over the given view with all four insets set to 0.
     */
    private f_2 createScrollBar(RecyclerView view) {
        return new g_2(view).d(0, 0, 0, 0).a();
    }

    private void readArguments() {
        LogUtils.logFine(TAG, "initData>>>>>>>>");
        // With no arguments nothing is loaded, and residentGuids and fromTab stay null.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            residentGuids = arguments.getStringArray("resident_memory_guid_array");
            memoryDataLoader.loadMemories();
            fromTab = arguments.getString("resident_memory_from_tab");
        }
    }

    private void initAdapterListeners() {
        // Every menu click first resets any open slip, then acts only on a position inside
        // memoryInfoBeans. Menu types 0 to 3 are untop, share, edit and delete; each reports a
        // statistics event before acting, except a share blocked by the save prompt.
        adapter.setOnMenuClickListener(new MemoryAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int triggerType, int menuType, int position, String source) {
                if (sideSlipHelper != null) {
                    sideSlipHelper.resetSlipState();
                }
                if (position >= 0 && memoryInfoBeans.size() > position) {
                    MemoryInfoBean bean = memoryInfoBeans.get(position);
                    if (menuType == 0) {
                        reportMenuAction("untop", triggerType, bean);
                        if (triggerType == 2) {
                            // For trigger type 2 the untop runs 350 ms later on the main handler;
                            // onDestroyView drops it if the view goes away first.
                            mainHandler.postDelayed(() -> untopMemory(bean), 350);
                        } else {
                            untopMemory(bean);
                        }
                    } else if (menuType == 1) {
                        // Sharing waits for the save agreement; without it, only the prompt is
                        // shown.
                        if (!SettingsUtils2.isSaveAgreed(activity)) {
                            ((BaseActivity) activity).showSavePropt(false, true);
                        } else {
                            reportMenuAction("share", triggerType, bean);
                            shareMemory(bean);
                        }
                    } else if (menuType == 2) {
                        reportMenuAction("edit", triggerType, bean);
                        editMemory(bean);
                    } else if (menuType == 3) {
                        reportMenuAction("delete", triggerType, bean);
                        deleteMemory(bean, source);
                    }
                }
            }
        });
        // Every selection change re-renders the toolbar title and the finish button state.
        adapter.setOnSelectionChangedListener((selectedList, selected) -> updateSelectedTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logFine(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Results for request code 10000 go to MemoryActionHelper with the adapter and the shared
        // list, so it can update both.
        if (requestCode == 10000) {
            MemoryActionHelper.getInstance().handleActivityResult(getActivity(), data,
                    adapter, memoryInfoBeans
            );
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The blur and divider update is deferred 200 ms on the main handler instead of running
        // immediately.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            mainHandler.postDelayed(() -> {
                updateBlurAndDivider();
            },200);

        }
        // On foldable devices, a pop window dismissed by a fold change is shown again, sized for
        // whether the activity is now in multi-window mode.
        if (DeviceUtils3.isFoldable()) {
            // pendingRefresh is consumed once here or in refreshConfiguration, whichever runs
            // first.
            if (pendingRefresh) {
                pendingRefresh = false;
                adapter.reshowPopWindow(MultiWindowUtils.isMultiWindow(getActivity()));
            }
            if (scrollBar != null) {
                scrollBar.i0(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes, in turn, the bus registration, the loader, pageState, the scroll, fold and
        // freeform listeners, the pending handler work, the date formatter and the recycler scroll
        // listener, all set up in initWidgets or initRecyclerView.
        RxBus.get().unregister(this);

        if (memoryDataLoader != null) {
            memoryDataLoader.release();
            memoryDataLoader = null;
        }
        pageState.release();
        scrollLayout.removeListener(scrollChangeListener);
        com.vivo.favorite.base.utils.ConfigManager.getInstance().unregisterFoldStatusListener(foldStatusListener);
        FreeformObserverRegistry.unregister(freeformListener);
        // A null token removes every pending runnable, so delayed blur updates or a delayed untop
        // cannot run after the view is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        if (itemDecoration != null) {
            itemDecoration.release();
        }
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }

    @RxBus.Subscribe
    public void onMemoryEvent(MemoryEvent memoryEvent) {
        LogUtils.logInfo(TAG, "onMemoryEvent eventType = " + memoryEvent.getType());
        // Types 3 and 8 reload from the data source; type 7 patches one item in place; type 6
        // marks one item's association status as 1. Other types are ignored.
        if (memoryEvent.getType() == 3
                || memoryEvent.getType() == 8) {
            memoryDataLoader.reloadMemories(residentGuids);
        }else if (memoryEvent.getType() == 7) {
            MemoryInfoBean newMemoryInfoBean = memoryEvent.getMemoryInfo();
            if(newMemoryInfoBean == null){
                return;
            }
            String guid = newMemoryInfoBean.getGuid();
            if(StringUtil.isEmpty(guid)) {
                return;
            }
            LogUtils.logInfo(TAG, "update_classification_label guid = " + guid);
            // Only the first bean whose GUID matches is updated, copying classification, label,
            // title and extra data, and only that position is rebound.
            for (MemoryInfoBean memoryInfoBean : memoryInfoBeans) {
                if (memoryInfoBean != null && TextUtils.equals(memoryInfoBean.getGuid(), guid)) {
                    memoryInfoBean.setMemoryClassification(newMemoryInfoBean.getMemoryClassificationValue());
                    memoryInfoBean.setLabel(newMemoryInfoBean.getLabel());
                    memoryInfoBean.setTitle(newMemoryInfoBean.getTitle());
                    memoryInfoBean.setExtraData(newMemoryInfoBean.getExtraData());
                    int position = memoryInfoBeans.indexOf(memoryInfoBean);
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                    break;
                }

            }
            return;
        }else if(memoryEvent.getType() == 6){
            // Finds the bean by GUID; if none matches, nothing changes.
            String guid = memoryEvent.getGuid();
            MemoryInfoBean memoryInfoBean = null;
            for (MemoryInfoBean bean : memoryInfoBeans) {
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    memoryInfoBean = bean;
                    break;
                }
            }
            if (memoryInfoBean != null) {
                memoryInfoBean.setAssociationStatus(1);
                int position = memoryInfoBeans.indexOf(memoryInfoBean);
                adapter.notifyItemChanged(position);
            }
        }

    }

    /**
     * Acts only when the fold status really changes: it picks a manager from
     * shouldUseLinearLayout, records the status, schedules a delayed blur update and resets slip
     * and adapter state on foldables.
     */
    private ConfigManager.FoldStatusListener foldStatusListener = new ConfigManager.FoldStatusListener() {
        @Override
        public void onFoldStatusChange(int foldStatus) {
            if (foldState != foldStatus) {
                if (MultiWindowUtils.shouldUseLinearLayout(activity)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                } else {
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                }
                scrollBar.J();
                foldState = foldStatus;
                mainHandler.postDelayed(() -> {
                    updateBlurAndDivider();
                },200);
                updateSideSlipState();
                refreshAdapterState();
                // remember whether the pop window was showing so it can be shown again after the change
                pendingRefresh = adapter.getPopWindowHelper().isShowing();
                adapter.getPopWindowHelper().dismiss();
            }
        }
    };
    /**
     * Each callback only reacts when the given id equals this activity's task id. Add and remove
     * just call the scroll bar on the UI thread. Added switches to the linear manager in
     * multi-window mode. Removed returns to the grid when the device is unfolded and not in
     * multi-window mode. Both then refresh the nav layout, slip and adapter state and show the pop
     * window again.
     */
    private FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformRemove(boolean isVivoFreeform, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformRemove:" + isVivoFreeform);
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                ThreadUtils.runOnUi(() -> {
                    scrollBar.J();
                });
            }
        }

        @Override
        public void onVivoFreeformAdd(boolean isVivoFreeform, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformAdd:" + isVivoFreeform);
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                ThreadUtils.runOnUi(() -> {
                    scrollBar.J();
                });
            }
        }

        @Override
        public void onVivoFreeformAdded(boolean isVivoFreeform, int freeformType) {
            if (getActivity() != null && getActivity().getTaskId() == freeformType) {
                if (MultiWindowUtils.isMultiWindow(activity)) {
                    if (recyclerView != null) {
                        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                            recyclerView.setLayoutManager(linearLayoutManager);
                        }
                    }
                }
                navigationBarBlurLayout.refreshNavLayoutWithFlag(true);
                updateSideSlipState();
                refreshAdapterState();
                adapter.reshowPopWindow(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isVivoFreeform, int freeformType) {
            if (getActivity() != null && getActivity().getTaskId() == freeformType) {
                if (!MultiWindowUtils.isMultiWindow(activity)) {
                    if (DeviceUtils3.isUnfolded(activity)) {
                        if (recyclerView != null) {
                            if (!(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                            }
                        }
                    }
                }
                navigationBarBlurLayout.refreshNavLayoutWithFlag(false);
                updateBlurAndDivider();
                updateSideSlipState();
                refreshAdapterState();
                adapter.reshowPopWindow(true);
            }
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After ShareUtils handles the permission result, its callback resumes the action held by
        // MemoryActionHelper, if a memory is still pending.
        ShareUtils.handlePermissionsResult(getActivity(), this, requestCode, permissions, grantResults, () -> {
            MemoryInfoBean memoryInfoBean = MemoryActionHelper.getInstance().getPendingMemory();
            if (memoryInfoBean == null) {
                return;
            }
            MemoryActionHelper.getInstance().resumePendingAction(this, memoryInfoBean);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any slip left open while the page was in the background.
        if(sideSlipHelper != null){
            sideSlipHelper.resetSlipState();
        }
        statusBarBlurLayout.post(() -> {
            statusBarBlurLayout.setBackgroundColorResId(R.color.page_background_color);
        });
        navigationBarBlurLayout.post(() -> {
            navigationBarBlurLayout.setBackgroundColorResId(R.color.page_background_color);
        });
        navigationBarBlurLayout.refreshNavLayoutWithFlag(false);
        // Padding is recomputed 50 ms later, after the nav layout refresh just requested.
        recyclerView.postDelayed(() -> {
            updateRecyclerPadding();
        }, 50);
    }

    @Override
    public void onWindowInsetsChanged() {
        // Reapplies layout and pop window state, then rebinds every item.
        refreshConfiguration();
        refreshAdapter();
    }

    public EmptyRecycleView getRecyclerView() {
        return recyclerView;
    }

    public MemoryAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike the initial choice in initRecyclerView, this ignores fold status: multi-window mode
     * gives the linear manager, anything else the staggered grid, and the manager is replaced only
     * when its type differs.
     */
    protected void refreshConfiguration() {
        LogUtils.logInfo(TAG, "refreshConfiguration()");
        boolean isMultiWindow = MultiWindowUtils.isMultiWindow(activity);
        if (recyclerView != null) {
            if (isMultiWindow) {
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                }
            } else {
                if (!(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                }
            }
        }
        // Runs 200 ms later on the main handler; item decorations are invalidated only for the
        // grid.
        mainHandler.postDelayed(() -> {
            updateBlurAndDivider();
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                recyclerView.invalidateItemDecorations();
            }
        },200);

        // A showing pop window is repositioned with update(); otherwise a pending reshow left by a
        // fold change is consumed here, unless onConfigurationChanged consumed it first.
        if (adapter != null && adapter.getPopWindowHelper().isShowing()) {
            adapter.getPopWindowHelper().update();
        } else {
            if (pendingRefresh) {
                pendingRefresh = false;
                adapter.reshowPopWindow(isMultiWindow);
            }
        }
        navigationBarBlurLayout.refreshNavLayoutWithFlag(false);
        recyclerView.postDelayed(() -> {
            updateRecyclerPadding();
        }, 50);
    }

    private void initRecyclerView() {
        // Both listeners are registered here and unregistered in onDestroyView.
        com.vivo.favorite.base.utils.ConfigManager.getInstance().registerFoldStatusListener(foldStatusListener);
        FreeformObserverRegistry.register(freeformListener);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setInitialPrefetchItemCount(4);
        // Two vertical spans; updateSlipAnimation and updateBlurAndDivider read exactly indices 0
        // and 1 of its position arrays.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        foldState = ConfigManager.getInstance().getFoldStatus();
        // Initial manager: linear in multi-window mode, otherwise linear only when the fold status
        // is 0.
        if (MultiWindowUtils.isMultiWindow(getActivity())) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(foldState == 0
                    ? linearLayoutManager : staggeredGridLayoutManager);
        }

        MemoryItemDecoration memorySpaceDecoration = new MemoryItemDecoration();
        recyclerView.addItemDecoration(memorySpaceDecoration);

        sideSlipHelper = new ListAnimatorManager(getActivity());
        sideSlipHelper.setSlipEnabled(false);
        recyclerView.setListAnimatorManager(sideSlipHelper);

        // Check mode, not swiping, is what lets the adapter collect the selected list used by the
        // finish button.
        sideSlipHelper.setCheckable(true);
        sideSlipHelper.startCheckMode();

        sideSlipListener = sideSlipHelper.getSideSlipListener();
        // Every slip movement is forwarded to updateSlipAnimation to fade the action views and
        // neighbouring cards.
        sideSlipListener.setOnSlipListener((offsetX, offsetY, item) -> {
            updateSlipAnimation(offsetX, offsetY, item);
        });
    }

    private void initToolBar() {
        toolbar.setTitleDividerVisibility(false);
        toolbar.setNavigationIcon(3859);
        toolbar.setTitle(ResourceUtils.getString(R.string.memory_choose_page_title));
        // Sets the initial centre title and finish button state before any selection exists.
        updateSelectedTitle();
        toolbar.setEditMode(true);
        toolbar.setNavigationOnClickListener((v) -> {
            getActivity().finish();
        });
        toolbar.setRightButtonText(ResourceUtils.getString(R.string.finish));
        toolbar.setLeftButtonText(ResourceUtils.getString(R.string.cancel_text));
        // With a non-empty selection, the chosen beans are written to the classification looked up
        // from fromTab, and a singular or plural toast follows. MemoryEvent(3) is posted and the
        // activity finishes whether or not anything was selected; updateSelectedTitle keeps the
        // button disabled while nothing is selected.
        toolbar.setRightButtonClickListener(v -> {
            List<MemoryInfoBean> selectedList = adapter.getSelectedList();
            if (!CollectionUtils.isCollectionEmpty(selectedList)) {
                MemoryDataManager.get().updateMemoryClassification(selectedList, ClassificationUtils.getClassificationByName(fromTab));
                if (selectedList.size() == 1) {
                    ToastUtils.showToast(activity,
                            String.format(ResourceUtils.getString(R.string.change_category_success_tips), fromTab));
                } else {
                    ToastUtils.showToast(activity,
                            String.format(ResourceUtils.getString(R.string.change_category_success_tips_multi), selectedList.size(), fromTab));
                }
            }
            RxBus.get().post(new MemoryEvent(3));
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        });
        // Cancel finishes without changing anything.
        toolbar.setLeftButtonClickListener(v -> {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        });
    }

    /**
     * Shows the toolbar divider once the first item has scrolled away, or else when the list's top
     * is above the screen. The navigation-bar blur is enabled while content is under it.
     */
    private void updateBlurAndDivider() {
        int[] mFirstItemPositions = new int[2];
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (toolbar != null && (layoutManager instanceof LinearLayoutManager) && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 0) {
            toolbar.setTitleDividerVisibility(true);
        } else if (toolbar != null && (layoutManager instanceof StaggeredGridLayoutManager) && layoutManager.getItemCount() > 0 && ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(mFirstItemPositions)[0] != 0) {
            toolbar.setTitleDividerVisibility(true);
        } else {
            int[] location = new int[2];
            recyclerView.getLocationOnScreen(location);
            toolbar.setTitleDividerVisibility(location[1] < 0);
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int lastItem = linearManager.findLastVisibleItemPosition();
            // If the last visible position is not the adapter's last item, more content lies below
            // and the blur stays on. Otherwise the last item's bottom, less its bottom padding, is
            // compared with the blur bar's top. Example: top 1800, height 300, padding 20 gives
            // 2080; a bar top at 2200 turns the blur off.
            if (lastItem < adapter.getItemCount() - 1) {
                navigationBarBlurLayout.setBlurEnabled(true);
                navigationBarBlurLayout.setBlurAlpha(1f);
            }else{
                View view = linearManager.findViewByPosition(lastItem);
                int[] viewLocation = new int[2];
                if (view != null) {
                    view.getLocationOnScreen(viewLocation);
                    int bottom = viewLocation[1] + view.getHeight() - view.getPaddingBottom();
                    navigationBarBlurLayout.getLocationOnScreen(viewLocation);
                    int top  = viewLocation[1];
                    if (bottom > top) {
                        navigationBarBlurLayout.setBlurEnabled(true);
                        navigationBarBlurLayout.setBlurAlpha(1f);
                    } else {
                        navigationBarBlurLayout.setBlurEnabled(false);
                        navigationBarBlurLayout.setBlurAlpha(0f);
                    }
                } else {
                    navigationBarBlurLayout.setBlurEnabled(false);
                    navigationBarBlurLayout.setBlurAlpha(0f);
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstItemPositions = new int[2];
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            // The array is filled with each span's last visible position; the blur goes off only
            // when neither span's last view reaches below the top of the navigation bar.
            staggeredManager.findLastVisibleItemPositions(firstItemPositions);
            int firstItem = firstItemPositions[0];
            int secondItem = firstItemPositions[1];
            if (Math.max(firstItem, secondItem) < adapter.getItemCount() - 1) {
                navigationBarBlurLayout.setBlurEnabled(true);
                navigationBarBlurLayout.setBlurAlpha(1f);
            }else {
                View firstView = staggeredManager.findViewByPosition(firstItem);
                View secondView = staggeredManager.findViewByPosition(secondItem);
                int[] viewLocation1 = new int[2];
                int[] viewLocation2 = new int[2];
                if (firstView != null) {
                    firstView.getLocationOnScreen(viewLocation1);
                    int bottom1 = viewLocation1[1] + firstView.getHeight() - firstView.getPaddingBottom();
                    navigationBarBlurLayout.getLocationOnScreen(viewLocation1);
                    if (bottom1 > viewLocation1[1]) {
                        navigationBarBlurLayout.setBlurEnabled(true);
                        navigationBarBlurLayout.setBlurAlpha(1f);
                        return;
                    }
                }
                if (secondView != null) {
                    secondView.getLocationOnScreen(viewLocation2);
                    int bottom2 = viewLocation2[1] + secondView.getHeight() - secondView.getPaddingBottom();
                    navigationBarBlurLayout.getLocationOnScreen(viewLocation2);
                    if (bottom2 > viewLocation2[1]) {
                        navigationBarBlurLayout.setBlurEnabled(true);
                        navigationBarBlurLayout.setBlurAlpha(1f);
                        return;
                    }
                }
                navigationBarBlurLayout.setBlurEnabled(false);
                navigationBarBlurLayout.setBlurAlpha(0f);
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshAdapter() {
        // Skips the full rebind while the adapter reports that the list is computing layout, since
        // RecyclerView rejects change notifications at that point.
        if (adapter != null && recyclerView != null && !adapter.isComputingLayout(recyclerView)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateSelectedTitle() {
        int itemCount = adapter.getItemCount();
        int selectedItemSize = adapter.getSelectedList().size();
        // A non-empty selection shows the plural count title and enables the finish button;
        // otherwise the generic title shows and the button is disabled.
        if (selectedItemSize > 0) {
            String title = activity.getResources()
                    .getQuantityString(R.plurals.selected_multi_items, selectedItemSize, selectedItemSize);
            toolbar.setCenterTitleText(title);
            toolbar.setRightButtonEnable(true);
        } else {
            toolbar.setCenterTitleText(getString(R.string.select_item));
            toolbar.setRightButtonEnable(false);
        }
    }

    private void reportMenuAction(String eventId, int type, MemoryInfoBean bean) {
        String extra = "";
        // Trigger type -1 sends an empty extra. Type 0 maps to slide_right, type 1 to slide_left
        // and any other type to touch, with the bean's GUID and AI engine ids added when present.
        // A JSONException leaves the extra empty.
        if (type != -1) {
            try {
                JSONObject reportJO = new JSONObject();
                if (type == 0) {
                    reportJO.put("type", "slide_right");
                } else if (type == 1) {
                    reportJO.put("type", "slide_left");
                } else {
                    reportJO.put("type", "touch");
                }
                if (bean != null) {
                    reportJO.put("guid", bean.getGuid());
                    reportJO.put("memoryId", bean.getAieMemoryId());
                    reportJO.put("sessionId", bean.getAieSessionId());
                }
                extra = reportJO.toString();
            } catch (JSONException e) {
                // ignore
            }
        }
        StatisticsReporter.reportEvent("memento_top", eventId, fromTab, extra);
    }

    private void updateRecyclerPadding() {
        // A height spec of 0 is UNSPECIFIED, so the tips view reports its natural height at full
        // screen width. Top padding is tips height + toolbar height + status bar + 12dp; for
        // example 60 + 150 + 90 + 36 gives 336.
        tipsView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils2.getScreenWidth((activity)), View.MeasureSpec.EXACTLY), 0);
        int NavigationBarHeight = tipsView.getMeasuredHeight();
        int toolBarHeight = NavigationBarHeight + toolbar.getVToolbarMeasureHeight();
        int tipsTextHeight = toolBarHeight + ScreenUtils2.getStatusBarHeight() + DensityUtils.dp2px(12);
        ResourceUtils.getDimensionPixelSize(R.dimen.scroller_padding_top);
        DensityUtils.dp2px(40);
        // Bottom padding adds the blur bar's current height, which is 0 until it has been laid
        // out; that is why this is rerun after layout.
        int bottomPadding = ResourceUtils.getDimensionPixelSize(R.dimen.recycle_view_padding_bottom);
        if (navigationBarBlurLayout != null) {
            bottomPadding += navigationBarBlurLayout.getHeight();
        }
        if (recyclerView != null) {
            recyclerView.setPadding(DensityUtils.dp2px(12), tipsTextHeight, DensityUtils.dp2px(12), bottomPadding);
        }
        scrollBar.j0(tipsTextHeight, bottomPadding);
    }

    private EditControlHost.OnDeleteListener deleteCallback = (bean, isSuccess) -> {
        // On success the bean is removed by identity and the removal animated. In the grid, items
        // from that position on are also rebound. A MemoryEvent(2) carrying the GUID is then
        // posted.
        if (isSuccess) {
            int position = memoryInfoBeans.indexOf(bean);
            memoryInfoBeans.remove(bean);
            adapter.notifyItemRemoved(position);
            MemoryOpReporter.report(bean, OpType.DELETE);
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                adapter.notifyItemRangeChanged(position, memoryInfoBeans.size());
            }

            MemoryEvent memoryEvent = new MemoryEvent(2);
            memoryEvent.setGuid(bean.getGuid());
            RxBus.get().post(memoryEvent);
        }
    };

    private TopMemoryHelper.OnTopChangedListener removeCallback = new TopMemoryHelper.OnTopChangedListener() {
        @Override
        public void onTopChanged(MemoryInfoBean memoryInfoBean, boolean isSuccess, boolean isTop) {
            // Same removal as a delete, but it posts MemoryEvent(1) and reports no operation.
            if (isSuccess) {
                int position = memoryInfoBeans.indexOf(memoryInfoBean);
                memoryInfoBeans.remove(memoryInfoBean);
                adapter.notifyItemRemoved(position);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    adapter.notifyItemRangeChanged(position, memoryInfoBeans.size());
                }

                MemoryEvent memoryEvent = new MemoryEvent(1);
                memoryEvent.setGuid(memoryInfoBean.getGuid());
                RxBus.get().post(memoryEvent);
            }
        }
    };

    private void refreshAdapterState() {
        // Adapter state is refreshed only on foldable devices and only once the adapter exists.
        if (!DeviceUtils3.isFoldable()) {
            return;
        }
        MemoryAdapter memoryAdapter = this.adapter;
        if (memoryAdapter == null) {
            return;
        }
        memoryAdapter.refreshState();
    }

    private void updateSideSlipState() {
        // On foldable devices only, any open slip is closed smoothly after a layout change.
        if (!DeviceUtils3.isFoldable()) {
            return;
        }
        sideSlipListener.resetSmoothly(true);

    }
}
