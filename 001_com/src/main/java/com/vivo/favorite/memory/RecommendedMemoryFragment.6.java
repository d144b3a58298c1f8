package com.vivo.favorite.memory;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import adapter.BaseMemoryAdapter;
import adapter.MemoryDataLoader;
import adapter.MemoryInfoAdapter;
import app.AppContext;
import blurhost.BlurHost;
import bubble.BubbleWindow;
import classification.ClassificationUtils;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.DimenUtils;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemorySearchOptResultEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;
import com.vivo.responsivecore.c_2;
import datasource.MemoryDataSource;
import editcallback.EditCallbacks;
import editcontrol.EditControlHost;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import memoryhelper.MemoryEventHelper;
import memoryhelper.MemoryManager;
import memoryhelper.MemoryStatistics;
import memoryhelper.SlideItemAnimator;
import memoryhelper.TabStatistics;
import support.ViewVisibilityUtils;
import memorysync.MemorySyncManager;
import popupmenu.ItemPopupMenu;
import report.EventReporter;

public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {
    public static SoftReference<RecommendedMemoryFragment> instanceRef;
    private ImageView contentArrow;
    private ListAnimatorManager sideSlipHelper;
    private SlideItemAnimator dataHelper;
    private VToolbar toolbar;
    private EditControlHost[] cardItemsCache;
    private BubbleWindow adapterHelper;
    private BlurNavigationBarLayout blurNavBar;
    private int columnCount;
    private MemoryInfoAdapter adapter;
    private MemoryDataLoader topAdapter;
    private VCommonLayoutCoordinator layoutCoordinator;
    private MemoryDataSource dataSource;
    private VBlurLinearLayout blurContainer;
    private ItemPopupMenu footerHelper;
    private VButton actionButton;
    private LinearLayout emptyContainer;
    private BigMainHeadTitle headTitle;
    private BlurHost blurHost;
    private f_2 scrollHelper;
    private boolean bannerShown;
    private EmptyRecycleView recyclerView;
    private EmptyRecycleView allRecycler;
    private BubbleWindow bubbleHelper;
    private FrameLayout contentContainer;
    private ConstraintLayout emptyLayout;
    private TextView subtitleText;
    private VFastNestedScrollView scrollView;
    private VGridLinearLayout gridLayout;
    private LinearLayout contentLayout;
    private LinearLayout tabContainer;
    private CategoryTabLayout categoryTabs;
    private CategoryTabLayout.OnCategorySelectListener categoryCallback;
    private View emptyTopView;
    private VSmartRefreshLayout refreshLayout;
    private ImageView backImage;
    private ImageView arrowIcon;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private boolean isFiltered = false;
    private List<MemoryInfoBean> filteredList = new ArrayList<>();
    private List<MemoryInfoBean> topMemoryList = new ArrayList<>();
    private String filterKey = "";
    private boolean isSelectMode = false;
    private final Map<String, String> categoryGroupMap = new LinkedHashMap<>();
    private boolean hasTopItems = false;
    private int headerOffset = 0;
    private boolean graphBubbleShown = false;
    private boolean flagE0;
    private final Handler uiHandler;
    private FreeformStateObserver eventObserver;
    private final EditCallbacks.DeleteCallback deleteResultCallback;
    private String launchSource;
    private final Runnable scrollRunnable;


    private void onInitViewLayoutChanged() {
        // The recycler steps run only while the list is visible. The filter empty view is
        // refreshed in every case.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            setRecyclerViewPaddingTop(false);
            hideTopEmptyView();
            updateTopBarBlur();
        }
        refreshFilterEmptyView();
        if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
            setEmptyVisible(true);
        }
    }

    private void onSlipItemMoved(float offset, float distance, SlipCheckableListItem item) {
        // Any pending message 1 is cancelled before the alpha follows the finger.
        uiHandler.removeMessages(1);
        updateSlipAlpha(offset, distance, item);
    }

    private void onSelectionChanged(List list, final boolean isAllSelected) {
        updateMenuAlpha();
        updateEditToolbar();
    }

    private void sendAccessibilityToolbarEvent() {
        // 128 = AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
        toolbar.sendAccessibilityEvent(128);
    }

    private void requestRecyclerLayout() {
        recyclerView.requestLayout();
    }

    private static boolean isIntelligentMemory(MemoryInfoBean data) {
        // Only the exact value "209" matches, and a null classification returns false.
        return "209".equals(data.getMemoryClassificationValue());
    }

    private void applyGridIndent() {
        // Grid indent is used only on a pad, outside split screen and freeform, when
        // gridLayout.b() allows it. Every other case gets fixed 20 dp side padding.
        if (gridLayout.b() && ScreenUtils2.isPad() && !MultiWindowUtils.isSplitScreen(activity) && !ActivityUtils.isFreeform(activity)) {
            gridLayout.setGridIndent(true);
        } else {
            gridLayout.setGridIndent(false);
            gridLayout.a();
            VViewUtils.setPaddingLeftRight(gridLayout, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));
        }
    }

    private void onCreateRefresh() {
        refreshMemoryList();
    }

    /**
     * 分类 tab 就绪后显示智能记忆气泡，随后显示节点点击气泡
     */
    private void onCategoryTabReady() {
        // Once the graph bubble has been shown, neither bubble is shown again. The node click
        // bubble is shown at once and also rescheduled after the intelligent bubble finishes.
        if (graphBubbleShown) {
            return;
        }
        if (categoryTabs != null) {
            categoryTabs.showIntelligentBubble(isMemoryListEmpty(), () -> scheduleNodeClickBubble());
        }
        showNodeClickBubble();
    }

    /**
     * 主列表排序比较器：按排序时间降序，时间相同时按摘要类型降序
     *
     * @param o1 要比较的第一个 MemoryInfoBean 对象
     * @param o2 要比较的第二个 MemoryInfoBean 对象
     * @return 比较结果的整数值
     */
    private static int compareByTimeThenType(MemoryInfoBean o1, MemoryInfoBean o2) {
        // 时间相同时按类型比较，否则按时间比较
        if (o1.getSortTime() == o2.getSortTime()) {
            return Integer.compare(o2.getSummaryType(), o1.getSummaryType());
        }
        // The arguments are reversed so newer sort times come first. Long.compare keeps very large
        // timestamps from overflowing the way a subtraction would. For example, times 500 and 300
        // put the 500 item first. With equal times, summary type 4 is placed before 2.
        return Long.compare(o2.getSortTime(), o1.getSortTime());
    }

    /**
     * 列表为空且刷新布局可见时，更新顶部模糊状态
     */
    private void refreshIfMemoryVisible() {
        if (isMemoryListEmpty() && refreshLayout.getVisibility() == View.VISIBLE) {
            updateTopBarBlur();
        }
    }

    /**
     * 删除结果回调
     */
    private void onDeleteResult(MemoryInfoBean data, boolean isSuccess) {
        // A failed delete changes nothing: the lists, the adapters and the statistics are left as
        // they were.
        if (isSuccess) {
            prepareDeleteRefresh();
            isFiltered = true;
            adapterHelper = MemoryEventHelper.createScene(activity, getFirstToolbarMenuItem());
            memoryInfoList.remove(data);
            // The position is looked up before the bean is removed from filteredList, so
            // notifyItemRemoved receives its old index. A result of -1 means the bean is not in
            // the filtered view, and only the master and top lists change.
            int position = data.getPositionInList(filteredList);
            LogUtils.logInfo("RecommendedMemoryFragment", "mOnDeleteResultListener position = " + position);
            if (position != -1) {
                filteredList.remove(data);
                // If one item or none is left after the removal, the filtered data is rebuilt
                // through handleFilterData instead of notifying a single removal.
                if (filteredList.size() <= 1) {
                    handleFilterData(cardItemsCache, false);
                } else {
                    adapter.notifyItemRemoved(position);
                    recyclerView.checkEmptyState();
                }
            }
            if (data.getIsTop() && topMemoryList.contains(data)) {
                // The index is taken before the removal so the top adapter is told which slot
                // disappeared.
                int topPosition = topMemoryList.indexOf(data);
                topMemoryList.remove(data);
                topAdapter.notifyItemRemoved(topPosition);
            }
            MemoryStatistics.report(data, OpType.DELETE);
            RxBus.get().post(new MemorySearchOptResultEvent(3, data));
            // This is posted so the empty check and blur update run after the recycler has handled
            // the removal.
            recyclerView.post(this::refreshIfMemoryVisible);
            updateToolbarCount();
        }
    }

    private void onTopResult(MemoryInfoBean data, boolean isSuccess) {
        // A null bean or a failed result is ignored.
        if (isSuccess && data != null) {
            if (adapter != null) {
                // Top items stay enabled while the move animation runs. The end runnable switches
                // them off again.
                adapter.setTopItemsEnabled(true);
            }
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // When this is the first pinned item, the top list is loaded and its height recorded
            // before the animation measures views.
            if (topMemoryList.isEmpty()) {
                refreshTopList();
                TabStatistics.updateTopHeight(topAdapter.getTopCount());
            }
            int position = filteredList.indexOf(data);
            LogUtils.logInfo("RecommendedMemoryFragment", "mOnTopResultListener position = " + position);
            if (position != -1) {
                TabStatistics.startTopAnimation(activity, contentContainer, recyclerView, position, emptyLayout, allRecycler, arrowIcon, contentArrow, subtitleText, backImage, new TabStatistics.VisibleListener() {
                    @Override
                    public void onVisible() {
                        if (blurNavBar != null && blurNavBar.getBlurAlpha() < 1.0F) {
                            updateTopBarBlur();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && categoryTabs != null) {
                            // The visible row is rebound only when the current tab shows this
                            // item: its own category or the all-content tab. In either case top
                            // items are disabled again afterwards.
                            if (TextUtils.equals(categoryTabs.getCurrentSelectedName(), ClassificationUtils.convert(data.getMemoryClassificationValue()))
                                    || ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())) {
                                // An attached holder is rebound in place. Otherwise the row is
                                // only marked changed and rebinds when it is next laid out.
                                RecyclerView.a0_2 viewHolder = recyclerView.f0(position);
                                if (viewHolder instanceof BaseMemoryAdapter.ItemHolder) {
                                    LogUtils.logInfo("RecommendedMemoryFragment", "onTopResultListener setTopState");
                                    BaseMemoryAdapter.ItemHolder itemHolder = (BaseMemoryAdapter.ItemHolder) viewHolder;
                                    adapter.bindTopState(itemHolder, data);
                                    adapter.bindTopStateDetail(itemHolder, data);
                                } else {
                                    LogUtils.logInfo("RecommendedMemoryFragment", "onTopResultListener notifyItemChanged");
                                    adapter.notifyItemChanged(position);
                                }
                            }
                            adapter.setTopItemsEnabled(false);
                            refreshItemDecoration();
                        }
                    }
                });
            }
            MemoryStatistics.report(data, OpType.STAY);
            // The flag is set on the bean held in memoryInfoList, found by getPositionInList
            // rather than equals. That copy is the one sent on the bus with code 0.
            int index = data.getPositionInList(memoryInfoList);
            if (index != -1) {
                MemoryInfoBean tempData = memoryInfoList.get(index);
                tempData.setIsTop(true);
                RxBus.get().post(new MemorySearchOptResultEvent(0, tempData));
            }
        }
    }

    private void onOtherResult(MemoryInfoBean data, boolean isSuccess) {
        if (isSuccess) {
            int position = filteredList.indexOf(data);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 1 秒后在主线程显示节点点击气泡
     */
    private void scheduleNodeClickBubble() {
        // The delay is 1000 ms, and it runs on uiHandler so the bubble is shown on the main
        // thread.
        uiHandler.postDelayed(() -> showNodeClickBubble(), 1000L);
    }

    /**
     * 如果存在位置为 index 的条目，通知 MemoryInfoAdapter 刷新该条目
     *
     * @param index 数据索引
     */
    private void notifyItemAt(int index) {
        // Indexes at or beyond the item count are skipped.
        if (adapter.getItemCount() > index) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 列表为空且刷新布局可见时，更新顶部模糊状态
     */
    private void refreshTopBarIfVisible() {
        if (isMemoryListEmpty() && refreshLayout.getVisibility() == View.VISIBLE) {
            updateTopBarBlur();
        }
    }

    private void shareMemoryIfAny() {
        MemoryInfoBean data = MemoryManager.getInstance().getPendingMemory();
        // Nothing is shared when no memory is pending.
        if (data == null) {
            return;
        }
        MemoryManager.getInstance().shareMemory(this, data);
    }

    private void restoreTopBackground() {
        ViewUtils.INSTANCE.updateBackground(blurContainer, R.color.transparent, R.color.page_background_color);
    }

    private void restoreNavBackground() {
        blurNavBar.setBackgroundColorResId(R.color.page_background_color);
    }

    private void reapplyScrollGuid() {
        // Scrolling happens only when a filter key is set and top items exist.
        if (!TextUtils.isEmpty(filterKey) && hasTopItems) {
            scrollToGuid(filterKey);
        }
    }

    private void restoreItemAnimator() {
        // The animator is reinstalled only if something else replaced it, so repeated calls keep
        // the same instance.
        if (recyclerView != null && dataHelper != null && recyclerView.getItemAnimator() != dataHelper) {
            recyclerView.setItemAnimator(dataHelper);
        }
    }

    private static void showDragNotSupportedToast() {
        ToastUtils.show(ResourceUtils.getString(R.string.toast_drag_not_support));
    }

    private void applyCategoryTabs() {
        if (categoryTabs != null) {
            categoryTabs.setListCategory(new ArrayList<>(categoryGroupMap.keySet()));
            categoryTabs.setDefaultSelectedPosition(0);
            categoryTabs.setOnCategorySelectListener(categoryCallback);
            if (adapter != null) {
                adapter.setCategory(categoryTabs.getCurrentSelectedName());
            }
        }
    }

    /**
     * 分类比较器：按分组条目数降序
     */
    private static int compareByGroupSize(LinkedHashMap map, String first, String second) {
        // Both keys must map to a non-null list. The sizes are compared in reverse, so a 5-entry
        // group sorts before a 3-entry group.
        int size = ((List) map.get(first)).size();
        return Integer.compare(((List) map.get(second)).size(), size);
    }

    private void applyCategoryTabsAgain() {
        if (categoryTabs != null) {
            categoryTabs.setListCategory(new ArrayList<>(categoryGroupMap.keySet()));
            categoryTabs.setDefaultSelectedPosition(0);
            categoryTabs.setOnCategorySelectListener(categoryCallback);
            if (adapter != null) {
                adapter.setCategory(categoryTabs.getCurrentSelectedName());
            }
        }
    }

    /**
     * 应用屏幕窗口模式布局间距
     */
    private void applyConfiguration() {
        if (MultiWindowUtils.isLargeScreen(getContext())) {
            if (DeviceUtils3.isFoldable() && MultiWindowUtils.isFreeformMode(getContext())
                    || !DeviceUtils3.isFoldable()) {
                c_2 deviceInfo = MultiWindowUtils.getDeviceInfo(getContext());
                if (deviceInfo.a() == 64
                        || deviceInfo.a() == 32) {
                    int width = ScreenUtils2.getScreenWidth(getContext());
                    // This centres a 360 dp column. For example, a 2000 px screen at density 3
                    // gives 360 dp = 1080 px, so (2000 - 1080) / 2 = 460 px on each side. Narrower
                    // screens are clamped to 0.
                    int padding = (width - DensityUtils.dp2px(360.0F)) / 2;
                    if (padding < 0) {
                        padding = 0;
                    }
                    recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
                } else {
                    recyclerView.setPadding(DensityUtils.dp2px(12.0F), recyclerView.getPaddingTop(), DensityUtils.dp2px(12.0F), recyclerView.getPaddingBottom());
                }
            } else {
                recyclerView.setPadding(DensityUtils.dp2px(12.0F), recyclerView.getPaddingTop(), DensityUtils.dp2px(12.0F), recyclerView.getPaddingBottom());
            }
        } else {
            recyclerView.setPadding(DensityUtils.dp2px(12.0F), recyclerView.getPaddingTop(), DensityUtils.dp2px(12.0F), recyclerView.getPaddingBottom());
        }
        // The item padding is fixed when the top adapter is built. A changed right padding
        // therefore needs a new adapter, while an unchanged one only needs the top count
        // recomputed and a refresh when it differs.
        if (topAdapter == null || topAdapter.getItemPadding() != recyclerView.getPaddingRight()) {
            topAdapter = new MemoryDataLoader(getContext(), topMemoryList, recyclerView.getPaddingRight());
            allRecycler.setAdapter(topAdapter);
        } else {
            int topCount = topAdapter.computeTopCount(recyclerView.getPaddingRight());
            if (topAdapter.getTopCount() != topCount) {
                topAdapter.setTopCount(topCount);
                topAdapter.notifyDataSetChanged();
            }
        }
        if (topAdapter.getTopCount() > 0) {
            // The value of getTopCount is used as a pixel height here. The heights are only
            // rewritten when the recycler's current height differs.
            if (ViewUtils.INSTANCE.getViewHeight(allRecycler) != topAdapter.getTopCount()) {
                ViewUtils.INSTANCE.setViewHeight(allRecycler, topAdapter.getTopCount());
                if (topMemoryList.isEmpty()) {
                    // With no pinned items, the header collapses to 1 px and is hidden with
                    // INVISIBLE, so it still takes part in layout. Otherwise it gets the top
                    // height plus 67 dp and 12 dp.
                    ViewUtils.INSTANCE.setViewHeight(emptyLayout, 1);
                    emptyLayout.setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.INSTANCE.setViewHeight(emptyLayout, topAdapter.getTopCount() + DensityUtils.dp2px(67.0F) + DensityUtils.dp2px(12.0F));
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        updateTopBarBlur();
        // The empty-state check runs only for the staggered grid layout.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            recyclerView.checkEmptyState();
        }
    }


    /**
     * 显示空文案tip布局，隐藏tab布局
     */
    private void showEmptyTipLayout() {
        ViewVisibilityUtils.setVisibility(contentLayout, View.VISIBLE);
        ViewVisibilityUtils.setVisibility(tabContainer, View.GONE);
    }

    /**
     * 空态过滤条件
     */
    private static boolean isCardEmpty(EditControlHost item) {
        int flag = item.isEmpty() ? 1 : 0;
        return flag == 1;
    }

    private void refreshTopViewBlur() {
        if (layoutCoordinator == null) {
            return;
        }
        layoutCoordinator.setRefreshTopViewBlurAlpha(true);
    }


    private void refreshTopBar() {
        updateTopBarBlur();
    }

    /**
     * banner 显示高度增加时，按增量回滚列表
     */
    private void scrollOnBannerShow() {
        int bannerHeight = headTitle.getShowViewHeight();
        // Only the growth since the last call is scrolled back. For example, a banner going from 0
        // to 150 px scrolls the list up by 150. The offset is recorded even when no scroll
        // happens, so the next call measures from the new height.
        int dy = bannerHeight - headerOffset;
        if (recyclerView.canScrollVertically(-1) && dy > 0) {
            recyclerView.z1(0, -dy);
        }
        headerOffset = bannerHeight;
    }

    private void smoothScrollTop() {
        recyclerView.smoothScrollToPosition(0);
    }


    private void smoothScrollTo(int index) {
        recyclerView.smoothScrollToPosition(index);
    }

    private void restoreItemAnimatorIfResumed() {
        // Nothing is restored while the fragment is not resumed.
        if (!isResumed()) {
            return;
        }
        if (null != recyclerView && dataHelper != null && recyclerView.getItemAnimator() != dataHelper) {
            recyclerView.setItemAnimator(dataHelper);
        }
    }


    private void adjustEmptyMarginDefault() {
        // Before blurContainer is measured its height is 0, so a fixed 230 dp top margin is used
        // instead of its height plus 21 dp.
        int navHeight = blurContainer.getMeasuredHeight() > 0 ? blurContainer.getMeasuredHeight() + DensityUtils.dp2px(21.0F) : DensityUtils.dp2px(230.0F);
        if (blurHost.getHeaderView().getMeasuredHeight() > 0) {
            blurHost.getHeaderView().getMeasuredHeight();
        } else {
            DensityUtils.dp2px(111.0F);
        }
        ViewUtils.INSTANCE.setMarginTop(scrollView, navHeight);
    }


    private void adjustEmptyHeight(String temp) {
        if (ResourceUtils.getString(R.string.classification_intelligent_memory).equals(temp)) {
            // The tab container keeps its height only for the intelligent memory tab, using 111 dp
            // until the header has been measured. Every other tab collapses it to 0.
            int tabHeight = blurHost.getHeaderView().getMeasuredHeight() > 0 ? blurHost.getHeaderView().getMeasuredHeight() : DensityUtils.dp2px(111.0F);
            ViewUtils.INSTANCE.setViewHeightOnly(tabContainer, tabHeight);
        } else {
            ViewUtils.INSTANCE.setViewHeightOnly(tabContainer, 0);
        }
        int measuredHeight = emptyContainer.getHeight();
        int displayedHeight = ScreenUtils2.getDisplayHeight(AppContext.getContext());
        int paddingTop = scrollView.getPaddingTop();
        // This centres the empty container vertically below the top padding. For example, display
        // 2400, container 800 and padding 200 give (2400 - 800) / 2 - 200 = 600 px. The cast needs
        // emptyTopView to sit in a LinearLayout.
        int height = displayedHeight - measuredHeight;
        height = height / 2 - paddingTop;
        LogUtils.logInfo("RecommendedMemoryFragment", "height==" + height + ",measuredHeight==" + measuredHeight + ",displayedHeight==" + displayedHeight + ",paddingTop==" + paddingTop + ",height==" + DimenUtils.formatDensity(AppContext.getContext(), height));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyTopView.getLayoutParams();
        layoutParams.height = height;
        emptyTopView.setLayoutParams(layoutParams);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void highlightAt(int position) {
        recyclerView.checkEmptyState();
        recyclerView.highlightItem(position, MultiWindowUtils.isGridMode(activity), toolbar, blurHost.getBlurHostView());
        // Select mode is set before the empty view visibility and blur are refreshed.
        isSelectMode = true;
        recyclerView.updateEmptyViewVisibility();
        updateTopBarBlur();
    }


    /**
     * 设置 memoryListview paddingTop
     */
    private void updatePaddingTop(boolean requestScroll) {
        if (categoryTabs == null) {
            return;
        }
        // The top padding clears the blurred header plus 12 dp. The bottom padding adds the
        // navigation bar height to the base dimension.
        int top = blurContainer.getHeight() + DensityUtils.dp2px(12.0F);
        int bottom = ResourceUtils.getDimen(R.dimen.recycle_view_padding_bottom);
        if (blurNavBar != null) {
            bottom += blurNavBar.getMeasuredHeight();
        }
        if (null != recyclerView) {
            int paddingTop = recyclerView.getPaddingTop();
            int paddingBottom = recyclerView.getPaddingBottom();
            // setPadding is called only on a real change, which avoids needless layout requests.
            if (paddingTop != top || paddingBottom != bottom) {
                LogUtils.logInfo("RecommendedMemoryFragment", "setMemoryRecyclerViewPaddingTop: paddingTop = " + top
                        + "; paddingBottom = " + bottom);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), top,
                        recyclerView.getPaddingRight(), bottom);
            }
        }
        if (null != scrollHelper) {
            // The scroll helper is reset first and then given the same top and bottom insets as
            // the list.
            scrollHelper.d0(0, 0, 0, 0);
            scrollHelper.j0(top, bottom);
        }
        // The scroll happens after the padding is applied, so the top of the list clears the
        // header.
        if (requestScroll) {
            scrollToTop();
        }
    }

    /**
     * 删除选中卡片
     *
     * @param items
     * @param dialog
     * @param which
     */
    private void deleteSelected(List items, DialogInterface dialog, int which) {
        // The outcome is delivered to deleteResultCallback.
        dataSource.delete(activity, items, deleteResultCallback);
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private void showItemPositionAt(int position) {
        recyclerView.checkEmptyState();
        recyclerView.highlightItem(position, MultiWindowUtils.isGridMode(activity), toolbar, blurHost.getBlurHostView());
        isSelectMode = true;
        recyclerView.updateEmptyViewVisibility();
        updateTopBarBlur();
    }

    private void showItemPositionEnd() {
        recyclerView.checkEmptyState();
        recyclerView.updateEmptyViewVisibility();
        updateTopBarBlur();
    }

    private void showNodeBubble(View anchor) {
        // The bubble is built once and reused. Its text, gravity and offset are set only on first
        // creation.
        if (this.bubbleHelper == null) {
            this.bubbleHelper = new BubbleWindow(activity);
            this.bubbleHelper.setText(getString(R.string.atlas_to_new_place_tip));
            this.bubbleHelper.setGravity(Gravity.TOP | Gravity.END);
            this.bubbleHelper.setOffset(DimenUtils.dp2px(getContext(), 12.0F));
        }
        this.bubbleHelper.show(anchor);
        PopupWindow popup = this.bubbleHelper.getPopupWindow();
        // The popup is made focusable after show, and its content is exposed to accessibility, so
        // the bubble can be reached without touch.
        if (popup != null) {
            popup.setFocusable(true);
            View contentView = popup.getContentView();
            contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        CommonUtils.recordBubble();
    }

    private void enableOpenMemory(DialogInterface dialog, int which) {
        SettingsUtils2.setOpenMemory(true);
        SettingsUtils2.notifyMemorySwitch();
        SettingsUtils2.setMemorySwitchOn(true);
        setMemoryEnabled(false);
    }

    private void onMultipleChoiceSelected(Integer pos) {
        startMultipleChoice();
        EventReporter.report("record", "record_card/multiple_choice", categoryTabs.getCurrentSelectedName(), null);
        if (this.footerHelper != null) {
            this.footerHelper.dismiss();
        }
    }

    private static void clearMemoryManager() {
        MemoryManager.getInstance().clear();
    }

    private static void refreshSyncOne() {
        MemorySyncManager.getInstance().sync();
    }

    private static void refreshSyncTwo() {
        MemorySyncManager.getInstance().sync();
    }

    private void onSelectAllClick(boolean checked, View view) {
        // The loop starts at 1, so adapter position 0 is never changed by select-all.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            sideSlipHelper.setSlipEnabled(i, checked);
        }
    }

    private void onCancelClick(View view) {
        exitEditMode();
    }

    private boolean matchesOpenButtonState(String tag) {
        // The null checks come first so that the later calls never run on a missing button or text
        // view. This is true only when the button reads "to open", the tag is intelligent memory,
        // and the switch state matches the button's visibility.
        return actionButton != null
                && actionButton.getButtonTextView() != null
                && TextUtils.equals(ResourceUtils.getString(R.string.to_open), actionButton.getButtonTextView().getText())
                && ResourceUtils.getString(R.string.classification_intelligent_memory).equals(tag)
                && SettingsUtils2.isMemorySwitchOn() == (actionButton.getVisibility() == View.VISIBLE);
    }
}
