package com.vivo.favorite.memory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ViewHelper;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.manager.AccessibilityStateManager;
import com.vivo.favorite.common.ui.SettingActivity;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.DrawPointsMapView;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;

import adapter.MemoryDataLoader;
import adapter.MemoryInfoAdapter;
import app.AppContext;
import category.MemoryCategoryManager;
import favorite.FavoriteManager;
import filter.FilterBean;
import host.BlurHost;
import intelligent.IntelligentDataManager;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import thumbnail.ThumbLoader;
import popup.ItemPopupMenu;
import repository.MapHelper;
import repository.MemoryRepository;
import source.ListDataSource;
import source.MemoryDataSource;
import stats.EventReporter;
import stats.StatisticsReporter;
import viewkit.SlideItemAnimator;
import viewkit.TabStatistics;
import support.ViewVisibilityUtils;
import window.WindowStyleHelper;

/**
 * Fragment showing the recommended memory list with category tabs, filters, empty states and
 * drag-and-drop intake. Most view fields are set only in initWidgets, so public entry points such
 * as scrollToGuid check them for null first.
 */
public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Replaced on every initWidgets call, so it points at the last fragment whose widgets were
     * built. Being a soft reference, get() may return null once that fragment is collected.
     */
    public static SoftReference<RecommendedMemoryFragment> instanceRef;
    private ImageView backgroundImage;
    private ListAnimatorManager sideSlipHelper;
    private SlideItemAnimator dataHelper;
    private VToolbar toolbar;
    private FilterBean[] cardItemsCache;
    private String pendingGuid;
    private BlurNavigationBarLayout blurNavBar;
    private int columnCount;
    private int orientation;
    private MemoryInfoAdapter adapter;
    private boolean isShowEmpty;
    private MemoryDataLoader topAdapter;
    private VCommonLayoutCoordinator layoutCoordinator;
    private MemoryDataSource dataSource;
    private VBlurLinearLayout blurContainer;
    private ItemPopupMenu footerHelper;
    protected g_2 dialog2;
    private VButton addNotesButton;
    private DrawPointsMapView mapView;
    private VButton actionButton;
    private AccessibilityStateManager accessibilityManager;
    private LinearLayout emptyContainer;
    private BigMainHeadTitle headTitle;
    private ImageView emptyIcon;
    private BlurHost categoryHelper;
    private f_2 scrollHelper;
    private boolean bannerShown;
    private SideSlipListViewListener sideSlipListener;
    private EmptyRecycleView recyclerView;
    private VBottomSheetDialog bottomSheetDialog;
    private FrameLayout contentContainer;
    private TextView titleText;
    private TextView subtitleText;
    private VFastNestedScrollView scrollView;
    private VGridLinearLayout gridLayout;
    private LinearLayout contentLayout;
    private LinearLayout tabContainer;
    private CategoryTabLayout categoryTabs;
    private CategoryTabLayout.OnCategorySelectListener categoryCallback;
    private View emptyTopView;
    private MapHelper mapHelper;
    private boolean dataLoaded;
    private TextView emptyText;
    private g_2 dialog1;
    private VLinearMenuView linearMenu;
    private BlurNavigationBarLayout navigationBar;
    private boolean dragEnabled;
    private TextView hintText;
    private LottieAnimationView animationView;
    private VSmartRefreshLayout refreshLayout;
    private boolean editMode2;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private boolean isFiltering = false;
    private List<MemoryInfoBean> filteredList = new ArrayList<>();
    private long aieMemoryId = -1L;
    private String filterKey = "";
    private boolean editMode = false;
    private final Map<String, String> categoryGroupMap = new LinkedHashMap<>();
    private boolean autoScrolling = false;
    private final Handler uiHandler;
    private FreeformStateObserver eventObserver;
    private final IntelligentDataManager.DataObserver dataObserver;
    private final FavoriteManager.FavoriteListener favoriteListener;
    private ConfigManager.FoldStatusListener foldStatusListener;
    private final Runnable scrollRunnable;

    /**
     * Highlights the first adapter item whose guid equals the given one. Nothing happens if the
     * adapter is missing, its list is null or empty, or the guid is null or empty. In those cases
     * filterKey is also left unchanged.
     */
    public void scrollToGuid(String guid) {
        if (adapter == null) {
            LogUtils.w("RecommendedMemoryFragment", "mRecyclerAdapter is null");
            return;
        }
        List<MemoryInfoBean> adapterList = adapter.getMemoryInfoList();
        if (adapterList == null || adapterList.isEmpty()) {
            LogUtils.w("RecommendedMemoryFragment", "memoryInfoBeanList is null");
            return;
        }
        LogUtils.w("RecommendedMemoryFragment", "guid is " + guid);
        if (guid == null || guid.isEmpty()) {
            return;
        }
        int targetPosition = -1;
        for (int index = 0; index < adapterList.size(); index++) {
            if (guid.equals(adapterList.get(index).getGuid())) {
                targetPosition = index;
                break;
            }
        }
        LogUtils.d("RecommendedMemoryFragment", "position===" + targetPosition);
        // The index is taken from the list as it is now but used 200 ms later. filterKey is
        // cleared whether or not a match was found.
        if (targetPosition > -1 && recyclerView != null) {
            int position = targetPosition;
            uiHandler.postDelayed(() -> highlightItem(position), 200L);
        }
        filterKey = "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommended_memory;
    }

    public VRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setFromPage(String page) {
        pendingGuid = page;
    }

    public MemoryInfoAdapter getRecyclerAdapter() {
        return adapter;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initBundle();
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        createMemoryTopView();
        // Observed with this fragment as lifecycle owner, so the observer is removed when the
        // fragment is destroyed.
        MemoryRepository.getInstance().getLiveData()
                .observe(this, memoryEntities -> onMemoryListLoaded(memoryEntities));
        initEvent();
        dataSource = new ListDataSource(false, list -> onDataSourceChanged(list));
        RxBus.get().register(this);
        FreeformObserverRegistry.register(this.eventObserver);
        // The listener removes itself on its first call, so the block runs once per initData, just
        // before the next frame. It always returns true, so that frame is never cancelled.
        getActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getActivity().getWindow().getDecorView().getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                startClearRecycleData();
                // The first load is skipped when the repository has already loaded or this
                // fragment already has data, so it is not started twice.
                if (MemoryRepository.getInstance().isLoaded()) {
                    return true;
                }
                if (dataLoaded) {
                    return true;
                }
                LogUtils.i("RecommendedMemoryFragment", "onPreDraw");
                onFirstPreDraw();
                return true;
            }
        });
    }

    /**
     * Only ACTION_DROP is acted on. Any other action is logged and still answered with true. False
     * is returned only when the activity is null, finishing or destroyed.
     */
    public boolean onDrag(DragEvent e) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (e.getAction() == DragEvent.ACTION_DROP) {
                // Permissions are requested on the calling thread from the live drop event, before
                // the clip is read on a pool thread.
                DragAndDropPermissions perms = activity.requestDragAndDropPermissions(e);
                ThreadUtils.executePool(new Runnable() {
                    @Override
                    public void run() {
                        ClipData clip = e.getClipData();
                        ClipDescription desc = e.getClipDescription();
                        // A drop without a clip description is ignored.
                        if (desc == null) {
                            return;
                        }
                        if (desc.getExtras() != null) {
                            BaseBundle extras = desc.getExtras();
                            // Drops that come from this app itself are ignored.
                            if (extras == null || !TextUtils.equals(extras.getString("PackageName"), "com.vivo.favorite")) {
                                handleDroppedData(perms, desc, clip);
                            }
                        } else {
                            handleDroppedData(perms, desc, clip);
                        }
                    }
                });
                return true;
            } else {
                LogUtils.e("RecommendedMemoryFragment", "Unknown action type received by View.OnDragListener.");
                return true;
            }
        } else {
            LogUtils.e("RecommendedMemoryFragment", "drop error, , activity = " + activity);
            return false;
        }
    }

    /**
     * Initialize the view.
     */
    @Override
    @SuppressLint("RestrictedApi")
    @Nullable
    public void initWidgets() {
        LogUtils.d("RecommendedMemoryFragment", "initView---");
        instanceRef = new SoftReference<>(this);
        WindowStyleHelper.setLightStatusBar(false);

        layoutCoordinator = rootView.findViewById(R.id.memory_root_view);
        layoutCoordinator.setRefreshTopViewBlurAlpha(false);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
        blurContainer = ((VBlurLinearLayout)layoutCoordinator.getTargetTopBarView());
        initToolbar();
        orientation = this.getResources().getConfiguration().orientation;
        ViewStub mapStub = rootView.findViewById(R.id.map_view_stub);
        mapStub.setOnInflateListener((stub, v) -> onMapStubInflated(stub, v));
        ThumbLoader.getInstance().bindView(mapStub);

        refreshLayout = rootView.findViewById(R.id.nested_scroll_layout);
        refreshLayout.setNestedScrollingEnabled(true);
        scrollView = rootView.findViewById(R.id.nsv_no_content_layout);
        scrollView.setNestedScrollingEnabled(true);
        gridLayout = rootView.findViewById(R.id.no_content_layout);
        contentLayout = rootView.findViewById(R.id.layout_empty_all_content);
        ViewHelper.setViewMode(contentLayout, 0);
        tabContainer = rootView.findViewById(R.id.layout_empty_other_type);
        emptyTopView = rootView.findViewById(R.id.layout_empty_top_view);
        animationView = rootView.findViewById(R.id.lav_no_content);
        emptyText = rootView.findViewById(R.id.tv_no_content);
        linearMenu = rootView.findViewById(R.id.bottom_linear_menu);
        navigationBar = rootView.findViewById(R.id.navigation_bar);
        initMoveDeleteMenu();

        hintText = rootView.findViewById(R.id.tv_no_content_hint);
        FontUtils.setFontWeight(emptyText, 500);
        FontUtils.setFontWeight(hintText, 500);
        emptyIcon = rootView.findViewById(R.id.img_icon);
        addNotesButton = rootView.findViewById(R.id.btn_add_free_notes);
        addNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddMemory();
                dismissPopups();
            }
        });
        actionButton = rootView.findViewById(R.id.btn_to_open);
        emptyContainer = rootView.findViewById(R.id.layout_empty_other_content);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the button's current label. It is compared with three
                // string resources, and a label matching none of them only dismisses popups.
                if (actionButton.getButtonTextView() == null) {
                    return;
                }
                if (TextUtils.equals(ResourceUtils.getString(R.string.to_open), actionButton.getButtonTextView().getText())) {
                    if (activity != null) {
                        Intent intent = new Intent(activity, SettingActivity.class);
                        intent.putExtra("packageName", AppContext.getInstance().getPackageName());
                        Bundle bundle = new Bundle();
                        // The nested bundle under ":settings:show_fragment_args" names the
                        // auto_produce_content_setting entry. The source extra marks the request
                        // as coming from memory.
                        bundle.putString(":settings:fragment_args_key", "auto_produce_content_setting");
                        intent.putExtra(":settings:show_fragment_args", bundle);
                        intent.putExtra("source", "memory");
                        activity.startActivity(intent);
                    }

                } else if (TextUtils.equals(ResourceUtils.getString(R.string.reset_text), actionButton.getButtonTextView().getText())) {
                    if (categoryTabs != null) {
                        categoryTabs.resetFilter();
                    }
                } else if (TextUtils.equals(ResourceUtils.getString(R.string.memory_choose_page_title), actionButton.getButtonTextView().getText())) {
                    MemoryClassificationChooseActivity.start(activity, categoryTabs.getCurrentSelectedName());
                    StatisticsReporter.reportEvent("record_select", categoryTabs.getCurrentSelectedName());
                    if (animationView != null) {
                        animationView.setTag(null);
                    }
                }
                dismissPopups();
            }
        });

        recyclerView = rootView.findViewById(R.id.memory_recycler_view);
        // scrollView is the list's empty view. Its top and bottom paddings are kept by the layout
        // listener at the end of this method.
        recyclerView.setEmptyView(scrollView);
        recyclerView.setCategoryTabEnabled(true);
        recyclerView.setOnEmptyViewVisibleListener(visibility -> onEmptyViewVisibleChanged(visibility));

        headTitle = layoutCoordinator.findViewById(R.id.big_main_head_title);
        headTitle.setOnBannerShowListener(() -> onBannerShow());
        columnCount = ConfigManager.getInstance().getColumnCount();

        modifyGridIndent();
        sideSlipHelper = new ListAnimatorManager(getActivity());
        sideSlipHelper.setAnimationsEnabled(true);
        recyclerView.setListAnimatorManager(sideSlipHelper);
        sideSlipListener = sideSlipHelper.getSideSlipListener();
        sideSlipListener.setOnSlideListener((deltaX, deltaY, itemView) -> onItemSlide(deltaX, deltaY, itemView));

        // The adapter is built on filteredList, not memoryInfoList, so it shows only the result of
        // the current filter.
        adapter = new MemoryInfoAdapter(this, activity, filteredList, sideSlipHelper);
        mapHelper = new MapHelper(activity);
        adapter.attachFragment(this);
        adapter.setMapHelper(mapHelper);
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
        adapter.setPopWindowRangeView(getPopWindowRangeView());
        adapter.setOnDataChangedListener((list, filtered) -> onAdapterDataChanged(list, filtered));
        dataHelper = new SlideItemAnimator();
        // The refresh waits until the 500 ms item animation has finished.
        dataHelper.setOnFinishListener(() -> refreshAfterAnimation());
        dataHelper.setDuration(500L);
        recyclerView.setItemAnimator(dataHelper);
        toolbar.S0();
        toolbar.T0(recyclerView, toolbar);
        toolbar.postDelayed(() -> onToolbarDelayedInit(), 100L);

        recyclerView.setAccessibilityDelegateCompat(
                new androidx.preference.PreferenceRecyclerViewAccessibilityDelegate(recyclerView));
        contentContainer = rootView.findViewById(R.id.top_anim_layout);
        initScrollBar();
        headTitle.setOnShortCutBannerListener(new BigMainHeadTitle.ShortCutBannerListener() {
            @Override
            public void onShortCutAction(int type) {
                Map<String, String> params = new HashMap<>();
                params.put("source", "banner");
                EventReporter.reportWithParams("record", "desktop", params);
            }

            @Override
            public void onShortCutShown() {
                if (bannerShown) {
                    EventReporter.report("record", headTitle.getCurrentTipType());
                }
            }
        });
        headTitle.setOnBannerCloseAnimationListener(new BigMainHeadTitle.BannerCloseAnimationListener() {
            // The baseline is captured when the listener is created and refreshed at each
            // animation start. onHeightChanged always subtracts from this baseline rather than
            // from the current padding, so repeated calls do not accumulate. A 300 px baseline
            // with height 120 px gives 180 px.
            int paddingTop = recyclerView.getPaddingTop();

            @Override
            public void onHeightChanged(int height) {
                dismissPopups();
                ViewUtils.INSTANCE.setPaddingTop(recyclerView, paddingTop - height);
            }

            @Override
            public void onAnimationStart() {
                if (recyclerView != null) {
                    paddingTop = recyclerView.getPaddingTop();
                }
            }
        });
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                // Each insets pass adds a one-shot global-layout listener that reapplies the
                // recycler's top padding and then removes itself. The insets are returned
                // unconsumed.
                blurNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setRecyclerViewPaddingTop(false);
                        blurNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                return insets;
            }
        });
        ConfigManager.getInstance().registerFoldStatusListener(foldStatusListener);
        categoryCallback = new CategoryTabLayout.OnCategorySelectListener() {
            @Override
            public void onFilterDialogReady(VBottomSheetDialog dialog) {
                bottomSheetDialog = dialog;
            }

            @Override
            public void onTabSelected(int index, String category) {
                LogUtils.d("RecommendedMemoryFragment", "onItemSelected: " + category);
                if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
                    ViewVisibilityUtils.setVisibility(scrollView, View.GONE);
                    ViewVisibilityUtils.setVisibility(tabContainer, View.GONE);
                }
                if (recyclerView != null) {
                    // Updates are paused and the item animator set to null before the data is
                    // refiltered, so switching tabs does not animate the items.
                    recyclerView.setUpdatesPaused(true);
                }
                if (animationView != null) {
                    animationView.setTag(null);
                }
                if (sideSlipHelper != null) {
                    sideSlipHelper.resetAnimations();
                }
                if (adapter != null) {
                    // The category is set on the adapter before the cached filter beans are
                    // reapplied for it.
                    adapter.setCategoryFilter(category);
                }
                TabStatistics.reportTabSwitch();
                if (recyclerView != null) {
                    recyclerView.setItemAnimator(null);
                }
                handleFilterData(cardItemsCache, false);
                categoryTabs.refreshLayoutFilter(isIntelligentMemoryEmpty());
                StatisticsReporter.reportTabEvent("memento", "tab", category, null);
                refreshFilterEmptyView();
            }

            @Override
            public void onFilterSwitched(boolean enabled) {
                if (scrollHelper != null) {
                    autoScrolling = true;
                    scrollHelper.i0(false);
                }
                editMode2 = enabled;
                scrollToTop();
                refreshItemDecoration();
            }

            @Override
            public void onFilterBeansChanged(FilterBean[] beans) {
                // Filtering is marked active before the new beans are applied.
                isFiltering = true;
                handleFilterData(beans, false);
            }

            @Override
            public void onFirstIconClicked() {
                StatisticsReporter.reportClick();
                dismissPopups();
                MemoryClassificationListActivity.start(getActivity(), MemoryCategoryManager.getInstance().getCategoryNames());
            }
        };
        categoryTabs = layoutCoordinator.findViewById(R.id.category_tabLayout);
        categoryTabs.setPageName("memento");
        categoryGroupMap.clear();
        List<String> orderedCategories = new ArrayList<>(categoryGroupMap.keySet());
        categoryTabs.setListCategory(orderedCategories);

        categoryTabs.setOnFilterBtnSwitchCallback(() -> onFilterButtonSwitched());
        updateFilterBeans();

        setupAccessibilityDelegates();
        refreshFilterEmptyView();
        updateTopBarBlur();
        sideSlipHelper.setSlideEnabled(true);
        blurContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Keeps the empty content and the list clear of the floating top and bottom bars.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Top padding is set only while it is still zero, so the first layout to get here
                // fixes it: the bar height plus 21 dp, or 230 dp if the bar is not measured yet.
                // At density 3, a 200 px bar gives 200 + 63 = 263 px.
                if (scrollView.getPaddingTop() == 0) {
                    int paddingTop = blurContainer.getMeasuredHeight() > 0
                            ? blurContainer.getMeasuredHeight() + DensityUtils.dpToPx(21f)
                            : DensityUtils.dpToPx(230f);
                    ViewUtils.INSTANCE.setPaddingTop(scrollView, paddingTop);
                }
                // Bottom padding is recomputed on every layout and applied to both the empty view
                // and the coordinator's scroll view. It is the host view's height, or 111 dp
                // before that is measured, plus 10 dp. At density 3, a 150 px host gives 150 + 30
                // = 180 px.
                int bottomPadding = categoryHelper.getHostView().getMeasuredHeight() > 0 ? categoryHelper.getHostView().getMeasuredHeight() : DensityUtils.dpToPx(111f);
                ViewUtils.INSTANCE.setPaddingBottom(scrollView, DensityUtils.dpToPx(10f) + bottomPadding);
                ViewUtils.INSTANCE.setPaddingBottom(layoutCoordinator.getTargetScrollView(), bottomPadding + DensityUtils.dpToPx(10f));
            }
        });
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }
}
