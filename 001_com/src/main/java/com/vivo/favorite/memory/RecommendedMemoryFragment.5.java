package com.vivo.favorite.memory;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.manager.MorePopupMenuManager;
import com.vivo.favorite.common.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.databinding.DialogTopInfoBinding;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.DrawPointsMapView;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

import classify.ClassificationUtils;
import filter.FilterBean;
import guide.GuideController;
import host.BlurHost;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lazyload.LazyDataManager;
import memorylist.MemoryAdapter;
import memorylist.MemoryInfoAdapter;
import memorylist.TopMemoryAdapter;
import menu.MemoryMenuHelper;
import observer.DataObserver;
import popup.ListPopupMenu;
import popup.OnPopupDismissListener;
import recycle.RecycleDataCleaner;
import recycler.MemoryDiffCallback;
import recycler.SlideItemAnimator;
import sync.SyncStateManager;

public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {

    private static final Runnable refreshRunnable = RecommendedMemoryFragment::runRefreshTask;
    private ListAnimatorManager sideSlipHelper;
    private SlideItemAnimator itemAnimator;
    private VToolbar toolbar;
    private FilterBean[] cardItems;
    private int searchMenuId;
    private FilterBean[] cachedFilterBeans;
    private GuideController guideController;
    private String pendingGuid;
    private BlurNavigationBarLayout blurNavBar;
    private int moreMenuId;
    private StaggeredGridLayoutManager layoutManager;
    private MemoryInfoAdapter adapter;
    private TopMemoryAdapter topAdapter;
    private VCommonLayoutCoordinator layoutCoordinator;
    private VBlurLinearLayout blurContainer;
    private MemoryMenuHelper dataSource;
    private ListPopupMenu popupMenu;
    protected g_2 dialog;
    private DialogTopInfoBinding topInfoBinding;
    private DrawPointsMapView mapView;
    private MorePopupMenuManager accessibilityManager;
    private BlurHost categoryHelper;
    private f_2 scrollHelper;
    private float slipDistance;
    private SlipCheckableListItem slipItem;
    private EmptyRecycleView recyclerView;
    private EmptyRecycleView allRecyclerView;
    private VBottomSheetDialog bottomSheetDialog;
    private ConstraintLayout mClMemoryTop;
    private View contentView;
    private int tempCount;
    private TextView headerRecordCount;
    private VFastNestedScrollView delegateScrollView;
    private int headTitleState;
    private VGridLinearLayout gridLayout;
    private LinearLayout headerContainer;
    private BigMainHeadTitle.OpenMemoryViewCloseListener headTitleListener;
    private LinearLayout anchorViewsContainer;
    private CategoryTabLayout categoryTabs;
    private boolean dataLoaded;
    private TextView subtitleText;
    private g_2 secondaryDialog;
    private VLinearMenuView linearMenu;
    private BlurNavigationBarLayout navigationBar;
    private VSmartRefreshLayout refreshLayout;
    private ImageView iconView;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private boolean mIsFiltering = false;
    private List<MemoryInfoBean> mMemoryFilterList = new ArrayList<>();
    private List<MemoryInfoBean> mSafeBoxList = new ArrayList<>();
    private boolean mNeedDiffUpdate = true;
    private long mAieMemoryId = -1L;
    private boolean scrollingToTarget = false;
    private boolean needSmoothScroll = false;
    private boolean hasSelectedFilter = false;
    private final Map<String, String> categoryGroupMap = new LinkedHashMap<>();
    private int headerOffset = 0;
    private boolean autoScrolling = false;
    private boolean listScrolling;
    private boolean titleClickScrolling;
    private final Handler mNewHandler;
    private final SyncStateManager.OnStateListener syncStateListener;
    private final DataObserver.Callback dataObserverCallback;
    private final Runnable pendingRunnable;

    private void initEvent() {
        adapter.setOnItemActionListener(new MemoryAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action, int clickType, int position, String originClassify) {
                // The fast-click check comes first, so a double tap neither shows the save prompt
                // nor acts twice.
                if (FastClickUtils.isFastClick(clickType)) {
                    return;
                }

                // While a save prompt is pending, the item action is replaced by the prompt. The
                // cast requires the host to be a BaseActivity.
                if (SettingsUtils2.needShowSavePrompt(activity)) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.showSavePropt(false, true);
                } else {
                    if (sideSlipHelper != null) {
                        sideSlipHelper.closeAll();
                    }
                    // The position indexes mMemoryFilterList, where index 0 is the top
                    // placeholder. Out-of-range positions, including stale ones after a removal,
                    // are ignored.
                    if (mMemoryFilterList.size() > position && position >= 0) {
                        MemoryInfoBean bean = mMemoryFilterList.get(position);
                        handleItemAction(action, clickType, bean, "", originClassify);
                        dismissPopups();
                    }
                }
            }
        });
        adapter.setOnTagShowListener(isShow -> onClassificationTagShow(isShow));
    }

    private void showPopUpMenuMore(View view) {
        Activity hostActivity = ActivityUtils.getActivity(getContext());
        if (!ActivityUtils.isActivityValid(hostActivity)) {
            return;
        }
        ListPopupMenu currentPopup = popupMenu;
        // A second tap while the menu is open does nothing. The manager and menu are rebuilt on
        // every opening.
        if (currentPopup != null && currentPopup.isShowing()) {
            return;
        }
        accessibilityManager = new MorePopupMenuManager(getContext());
        List list = new ArrayList<>();
        // 列表除顶部占位项外还有内容时才提供多选入口
        if (mMemoryFilterList.size() > 1) {
            list.add(accessibilityManager.createSelectItem("record", integer -> onSelectRecordClick(integer)));
        }
        // Editing a classification is offered only when a category filter is selected.
        if (hasSelectedFilter) {
            list.add(accessibilityManager.createEditClassifyItem("memento", categoryTabs.getCurrentSelectedName()));
        }
        list.add(accessibilityManager.createRecycleBinItem("memento"));
        list.add(accessibilityManager.createSettingItem("memento"));
        ListPopupMenu menu = popupMenu = new ListPopupMenu(hostActivity, list, new OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                OnPopupDismissListener.super.onDismiss();
            }
        });
        accessibilityManager.bindPopup(menu);
        popupMenu.setCancelOnTouchOutside(false);
        popupMenu.show(view);
    }

    private void updateFilterBeans() {
        if (categoryTabs == null) {
            return;
        }
        // Card items are used when present. A null or empty array falls back to the tab layout's
        // defaults.
        if (cardItems != null && cardItems.length > 0) {
            cachedFilterBeans = cardItems;
        } else {
            cachedFilterBeans = categoryTabs.getDefaultFilterBeans();
        }

        categoryTabs.setFilterBeans(cachedFilterBeans);
        categoryTabs.updateFilterState(cachedFilterBeans);
    }

    private void startClearRecycleData() {
        LogUtils.logInfo("RecommendedMemoryFragment", "---startClearRecycleData---");
        RecycleDataCleaner task = new RecycleDataCleaner();
        task.start();
    }

    private void showTopInfoDialog() {
        // The dialog and its binding are built once and then reused. show is skipped if it is
        // already visible.
        if (dialog == null) {
            topInfoBinding = DialogTopInfoBinding.inflate(LayoutInflater.from(getContext()), null, false);
            dialog = new com.torviria.widget.dialog.h_2(getContext(), -1)
                    .L(R.string.memory_right_swipe_top)
                    .O(topInfoBinding.getRoot())
                    .z(R.string.memory_know, null)
                    .c();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void initHeadTitleListener() {
        // The listener is created only once, however often this is called.
        if (headTitleListener != null) {
            return;
        }
        headTitleListener = new BigMainHeadTitle.OpenMemoryViewCloseListener() {
            @Override
            public void onOpened() {
                headerOffset = 0;
                notifyAieProduceMemoryAlbumData(false);
            }

            @Override
            public void onDismissed() {
                headerOffset = 0;
                headTitleState = 1;
            }
        };
    }

    private void updateMenuBottomMargin() {
        if (linearMenu == null || activity == null) {
            return;
        }
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) linearMenu.getLayoutParams();
        // The bottom margin is 20 dp plus the navigation bar height, e.g. 60 px plus the bar at
        // density 3.
        param.bottomMargin = DensityUtils.dp2px(20) + NavBarUtils.getNavigationBarHeight(activity);
        linearMenu.setLayoutParams(param);
    }

    private void initScrollBar() {
        scrollHelper = new com.torviria.widget.scrollbar.g_2(recyclerView)
                .d(0, ScreenUtils2.getStatusBarHeight() + DensityUtils.dp2px(128), 0, 0)
                .a();
        scrollHelper.h0(true);
        recyclerView.post(() -> showScrollBar());

        // 顶部栏毛玻璃
        blurContainer.post(() -> initBlurBackground());
        blurContainer.u(true);

        if (getActivity() instanceof BlurHost) {
            categoryHelper = (BlurHost) getActivity();
            blurNavBar = categoryHelper.getBlurNavigationBar();
            blurNavBar.post(() -> initNavBarBackground());
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecommendedMemoryFragment.this.handleScrollChanged();

                // A user drag or a stopped scroll ends any pending programmatic scroll to a
                // target.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE)
                        && scrollingToTarget) {
                    scrollingToTarget = false;
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        listScrolling = false;
                        titleClickScrolling = false;
                        return;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        listScrolling = true;
                        return;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A title-click scroll counts as finished once the list is within 24 dp of the
                // top. It is handled only once, because the flag is cleared here.
                if (recyclerView.computeVerticalScrollOffset() < VPixelUtils.dp2Px(24) && titleClickScrolling) {
                    titleClickScrolling = false;
                    layoutCoordinator.p0();
                }
                // The scrollbar is not forced visible while autoScrolling is set.
                if (scrollHelper != null && !autoScrolling) {
                    scrollHelper.i0(true);
                }
                updateTopBarBlur();
            }
        });
    }

    private void updateMenuAlpha() {
        if (linearMenu == null) {
            return;
        }
        if (linearMenu.getVisibility() == View.VISIBLE) {
            // With nothing selected, the first two menu items are drawn at half opacity. They are
            // restored to full opacity once something is selected.
            if (adapter.getSelectedList().isEmpty()) {
                linearMenu.P0(0, 0.5f);
                linearMenu.P0(1, 0.5f);
            } else {
                linearMenu.P0(0, 1f);
                linearMenu.P0(1, 1f);
            }
        }
    }

    private void initToolbar() {

        toolbar = layoutCoordinator.getVToolbar();

        String titleText = getResources().getString(R.string.tab_name_notes);
        toolbar.setTitle(titleText);

        toolbar.V0(false);
        toolbar.U0(2, 28.0f);
        toolbar.setMaxLines(1);


        int addMenuId = toolbar.m(3874);
        searchMenuId = toolbar.m(3873);
        moreMenuId = toolbar.m(3861);

        toolbar.G0(addMenuId, getResources().getString(R.string.record_add));
        toolbar.G0(searchMenuId, getResources().getString(R.string.memory_search_title));
        toolbar.G0(moreMenuId, getResources().getString(R.string.talk_back_more));

        // The add id is captured here because, unlike the search and more ids, it is not kept in a
        // field.
        toolbar.setMenuItemClickListener(item -> onToolbarMenuItemClick(addMenuId, item));

        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row left half-swiped is snapped back, and its alpha reset, before the list
                // scrolls to the top.
                if (slipItem != null) {
                    if (slipItem.getSlipView().getTranslationX() != 0) {
                        slipItem.getSlipView().setTranslationX(0);
                        updateSlipAlpha(0, slipDistance, slipItem);
                    }
                }

                scrollToTop();
                titleClickScrolling = true;
                dismissPopups();
                // A visible delegate scroll view is scrolled back as well, so both views return to
                // the top.
                if (delegateScrollView != null && delegateScrollView.getVisibility() == View.VISIBLE) {
                    delegateScrollView.smoothScrollTo(0, 0);
                    layoutCoordinator.p0();
                }
            }
        });
    }

    private void updateClassification(final MemoryInfoBean memoryInfoBean, String className, int resetPosition) {
        if (adapter == null || memoryInfoBean == null) {
            LogUtils.logVerbose("RecommendedMemoryFragment", "updateClassification error,mMemoryFilterList or mRecyclerAdapter is empty");
            return;
        }
        int index = -1;
        if (mMemoryFilterList != null && !CollectionUtils.isCollectionEmpty(mMemoryFilterList)) {
            for (int i = 0; i < mMemoryFilterList.size(); i++) {
                if (StringUtil.isEquals(mMemoryFilterList.get(i).getGuid(), memoryInfoBean.getGuid())) {
                    index = i;
                    LogUtils.logFine("RecommendedMemoryFragment", "mMemoryFilterList updateClassification position:"
                            + i + " ,classification:" + className);
                    String checkedClassification = ClassificationUtils.getClassificationValue(className);
                    String oldClassification = mMemoryFilterList.get(i).getMemoryClassificationValue();
                    LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryFilterList checkedClassification:"
                            + checkedClassification + ",oldClassification:" + oldClassification
                            + ",position:" + i);
                    // An empty or unchanged classification returns from the whole method, so
                    // memoryInfoList is not touched either. In the second loop the same case only
                    // breaks.
                    if (StringUtil.isEmpty(checkedClassification) || (StringUtil.isNotEmpty(checkedClassification) &&
                            checkedClassification.equals(oldClassification))) {
                        return;
                    }
                    mMemoryFilterList.get(i).setMemoryClassificationUpdate(checkedClassification);
                    mMemoryFilterList.get(i).setSyncAieState(1);
                    MemoryDataManager.get().updateMemoryInfo(mMemoryFilterList.get(i), RecommendedMemoryFragment::onUpdateFilteredDone);

                    if (categoryTabs != null) {
                        String currentClassify = categoryTabs.getCurrentSelectedName();
                        // pendingGuid is kept only when refreshCategoryTabs runs because the class
                        // name is not yet a tab. Otherwise it is cleared again.
                        pendingGuid = mMemoryFilterList.get(i).getGuid();
                        if (StringUtil.isNotEmpty(currentClassify)
                                && ResourceUtils.getString(R.string.all_content).equals(currentClassify)) {
                            // Under the "all content" tab the item stays in the list.
                            // resetPosition 1 forces a full rebind, and any other value rebinds
                            // only this row.
                            if (resetPosition == 1) {
                                adapter.notifyDataSetChanged();
                            } else {
                                notifySelectionChanged();
                                adapter.notifyItemChanged(i);
                            }
                        } else {
                            // Under any other tab the reclassified item no longer belongs, so it
                            // is removed. When it was the only entry, the empty layout and blur
                            // are updated instead of animating a removal.
                            if (mMemoryFilterList.size() == 1) {
                                mMemoryFilterList.remove(i);
                                updateEmptyLayout(true);
                                updateTopBarBlur();
                            } else {
                                mMemoryFilterList.remove(i);
                                adapter.notifyItemRemoved(i);
                            }
                        }
                        if (!categoryTabs.getCurrentListCategory().contains(className)) {
                            refreshCategoryTabs();
                        } else {
                            pendingGuid = null;
                        }
                    }
                    break;
                }
            }
        }
        if (memoryInfoList != null && !CollectionUtils.isCollectionEmpty(memoryInfoList)) {
            for (int i = 0; i < memoryInfoList.size(); i++) {
                if (StringUtil.isEquals(memoryInfoList.get(i).getGuid(), memoryInfoBean.getGuid())) {
                    String checkedClassification = ClassificationUtils.getClassificationValue(className);
                    String oldClassification = memoryInfoList.get(i).getMemoryClassificationValue();
                    LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryInfoBeanList checkedClassification:" + checkedClassification
                            + ",oldClassification:" + oldClassification);
                    if (StringUtil.isEmpty(checkedClassification) || (StringUtil.isNotEmpty(checkedClassification)
                            && checkedClassification.equals(oldClassification))) {
                        break;
                    }

                    memoryInfoList.get(i).setMemoryClassificationUpdate(checkedClassification);
                    // 筛选列表中未找到时才在此处同步到数据库
                    if (index == -1) {
                        memoryInfoList.get(i).setSyncAieState(1);
                        MemoryDataManager.get().updateMemoryInfo(memoryInfoList.get(i), RecommendedMemoryFragment::onUpdateListDone);
                    }
                    break;
                }
            }
        }
    }

    /**
     * This orders larger values first, e.g. 7, 2, 4 becomes 7, 4, 2. The plain subtraction needs
     * values whose difference fits in an int, such as list positions.
     */
    private static int compareIndexDescending(Integer num, Integer num2) {
        return num2 - num;
    }

    private void notifyMainItemRemoved(Integer num) {
        adapter.notifyItemRemoved(num);
    }

    private void handleMenuMemory(MemoryInfoBean bean) {
        dataSource.handleMenuClick(getContext(), bean, "home");
    }

    private void resetSpanAssignments() {
        layoutManager.K2();
    }

    /**
     * The order matters here: prepare, attach the adapter, load the data, then notify. The span
     * reset is posted so it runs after the new adapter's layout pass.
     */
    private void doForceResetRecyclerView() {
        recyclerView.H1();
        prepareRecyclerView();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mMemoryFilterList);
        adapter.notifyDataSetChanged();
        recyclerView.post(() -> resetSpanAssignments());
    }

    private void onFilterDataShown(boolean inMultiWindow) {
        updateTopBarBlur();
        // The top blur is cleared only when the list is at the top and not in multi-window mode.
        if (isScrolledToTop() && !inMultiWindow) {
            blurContainer.setBlurAlpha(0.0F);
        }
        RecyclerView listView = recyclerView;
        if (listView != null && itemAnimator != null) {
            RecyclerView.ItemAnimator currentAnimator = listView.getItemAnimator();
            SlideItemAnimator slideAnimator = itemAnimator;
            // Something else may have replaced the item animator, so the slide animator is put
            // back.
            if (currentAnimator != slideAnimator) {
                recyclerView.setItemAnimator(slideAnimator);
            }
        }
    }

    private void scrollAfterFilterData(int position, List list) {
        boolean inMultiWindow = false;
        // The size check counts the placeholder, so a scroll happens only when at least one real
        // item follows it and the position is not -1.
        if (position > -1 && list.size() > 1) {
            if (needSmoothScroll) {
                recyclerView.smoothScrollToPositionWithOffset(position, MultiWindowUtils.getTopOffset(activity), toolbar,
                        categoryHelper.getBottomOffset());
                // The listener clears this flag once the user drags or the scroll goes idle.
                // needSmoothScroll is cleared so later updates jump instead of animating.
                scrollingToTarget = true;
                needSmoothScroll = false;
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
        recyclerView.resetLayoutState();
        // Multi-window counts here unless the device is a pad in landscape. The result is captured
        // in restoreBlur for the delayed callback.
        if (MultiWindowUtils.isMultiWindowMode(activity)
                && (!ScreenUtils2.isPad() || !MultiWindowUtils.isLandscape(activity))) {
            inMultiWindow = true;
        }
        boolean restoreBlur = inMultiWindow;
        // The 20 ms delay lets the scroll and resetLayoutState settle before the blur alpha is
        // read.
        mNewHandler.postDelayed(() -> onFilterDataShown(restoreBlur), 20L);
        if (inMultiWindow) {
            View refresh = refreshLayout;
            if (refresh != null && refresh.getVisibility() == View.VISIBLE) {
                updateTopBarBlur();
            }
        }
    }

    private void applyFilterData(List list, int position) {
        if (topAdapter == null) {
            return;
        }
        View memoryTop = mClMemoryTop;
        if (memoryTop != null) {
            ViewGroup.LayoutParams layoutParams = memoryTop.getLayoutParams();
            // With no safe-box items, the top area collapses to 1 px and is hidden by alpha and
            // scale. Each property is set only when it differs, to avoid needless layout passes.
            if (mSafeBoxList.isEmpty()) {
                if (layoutParams.height != 1) {
                    layoutParams.height = 1;
                    mClMemoryTop.setLayoutParams(layoutParams);
                }
                if (mClMemoryTop.getAlpha() != 0.0F) {
                    mClMemoryTop.setAlpha(0.0F);
                }
                if (mClMemoryTop.getScaleX() != 0.0F) {
                    mClMemoryTop.setScaleX(0.0F);
                }
                if (mClMemoryTop.getScaleY() != 0.0F) {
                    mClMemoryTop.setScaleY(0.0F);
                }
            } else {
                // The height is the item height plus 79 dp of extra space. At density 3 this adds
                // 201 + 36 = 237 px.
                int height = topAdapter.getItemsHeight() + DensityUtils.dp2px(67.0F) + DensityUtils.dp2px(12.0F);
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                    mClMemoryTop.setLayoutParams(layoutParams);
                }
                if (mClMemoryTop.getAlpha() != 1.0F) {
                    mClMemoryTop.setAlpha(1.0F);
                }
                if (mClMemoryTop.getScaleX() != 1.0F) {
                    mClMemoryTop.setScaleX(1.0F);
                }
                if (mClMemoryTop.getScaleY() != 1.0F) {
                    mClMemoryTop.setScaleY(1.0F);
                }
            }
            LogUtils.logInfo("RecommendedMemoryFragment", "mClMemoryTop getHeight = " + mClMemoryTop.getHeight());
        }
        RecyclerView.Adapter topListAdapter = topAdapter;
        if (topListAdapter != null) {
            topListAdapter.notifyDataSetChanged();
        }
        // 列表首项为顶部占位项
        MemoryInfoBean bean = new MemoryInfoBean();
        bean.setGuid("top_holder");
        bean.setSortTime(Long.MAX_VALUE);
        // This mutates the caller's list. scrollAfterFilterData later sees this same list with the
        // placeholder at index 0, so its size counts one extra item.
        list.add(0, bean);
        // The diff is computed against mMemoryFilterList before it is cleared, because the
        // callback compares the current contents with the new list. It is dispatched only after
        // the contents are replaced, so the adapter reads the new data. When mNeedDiffUpdate is
        // false, one update skips the diff and resets the flag, so the next update diffs again.
        if (mNeedDiffUpdate) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MemoryDiffCallback(mMemoryFilterList, list), true);
            mMemoryFilterList.clear();
            mMemoryFilterList.addAll(list);
            diffResult.dispatchUpdatesTo(adapter);
        } else {
            mNeedDiffUpdate = true;
            mMemoryFilterList.clear();
            mMemoryFilterList.addAll(list);
            adapter.setNewData(mMemoryFilterList);
        }
        updateListState();
        EmptyRecycleView listView = recyclerView;
        if (listView != null) {
            listView.setLoading(false);
        }
        refreshBottomMenu();
        // The 200 ms delay lets the dispatched update be laid out before the list scrolls to the
        // position.
        mNewHandler.postDelayed(() -> scrollAfterFilterData(position, list), 200L);
    }

    private void onMemoryDataChanged(List list) {
        // This runs only until the lazy data is loaded; later changes are ignored here.
        if (!LazyDataManager.getInstance().isLoaded()) {
            LogUtils.logFine("RecommendedMemoryFragment", "onChanged: LazyDataManager loadData");
            loadMemoryData(list);
            // dataLoaded and the load state are set before filtering. This keeps the branch from
            // running again once LazyDataManager reports it is loaded.
            dataLoaded = true;
            LazyDataManager.getInstance().setLoadState(2);
            prepareFilterData(mMemoryFilterList);
            onDataLoaded();
        }
    }

    private void onClassificationTagShow(boolean isShow) {
        LogUtils.logInfo("RecommendedMemoryFragment", "isShow==" + isShow);
        ViewUtils.Companion.setTagViewVisible(recyclerView, isShow);
    }

    private void showScrollBar() {
        scrollHelper.i0(true);
    }

    private void initBlurBackground() {
        ViewUtils.Companion.setBlurGradientBackground(blurContainer, R.color.transparent, R.color.page_background_color);
    }

    private void initNavBarBackground() {
        blurNavBar.setBackgroundColorResId(R.color.page_background_color);
    }

    private boolean onToolbarMenuItemClick(int addMenuId, MenuItem item) {
        int id = item.getItemId();
        if (id == addMenuId) {
            openAddMemory();
        } else if (id == searchMenuId) {
            // The search receives the category names in insertion order, since categoryGroupMap is
            // a LinkedHashMap.
            List<String> classNames = new ArrayList<>(categoryGroupMap.keySet());
            MemorySearchActivity.start(activity, classNames, categoryTabs.getCurrentSelectedName());
            reportEvent("search", -1, null);
        } else if (id == moreMenuId) {
            View anchor = toolbar.M(moreMenuId);
            showPopUpMenuMore(anchor);
            reportEvent("more", -1, null);
        }
        // Every toolbar item closes open popups and reports the click as handled, even for an
        // unknown id.
        dismissPopups();
        return true;
    }

    private void onMapViewStubInflated(ViewStub stub, View view) {
        mapView = view.findViewById(R.id.bottom_mapview);
    }

    private void onEmptyStateChanged(int visibility) {
        // A visibility of 0 means VISIBLE, so this shows the empty layout exactly when the empty
        // view is shown.
        updateEmptyLayout(visibility == 0);
    }
}
