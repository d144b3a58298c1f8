package com.vivo.favorite.memory;
import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DragAndDropPermissions;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.manager.AccessibilityStateManager;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.RecyclerViewUtils;
import com.vivo.favorite.common.utils.SettingsUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.view.MemoryHighLightRecyclerView;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.data.bean.DragContentBean;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;

import support.MedalRepository;
import support.MemoryDataUtils;
import support.SlideItemAnimator;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import category.CategoryItem;
import classify.ClassificationUtils;
import decoration.MemoryItemDecoration;
import navigation.NavBarController;
import popup.BubbleWindow;
import source.MemoryDataSource;
import tab.TabBarController;

import adapter.MemoryDataLoader;
import adapter.MemoryInfoAdapter;

/**
 * Fragment for the recommended-memory list. It keeps three lists: memoryInfoList holds everything
 * after filtering, filteredList is what the current category tab shows, and topMemoryList drives
 * the top-item decoration.
 */
public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {
    private ListAnimatorManager sideSlipHelper;
    private SlideItemAnimator dataHelper;
    private VToolbar toolbar;
    private CategoryItem[] cardItems;
    private int pendingCount;
    private CategoryItem[] cardItemsCache;
    private BubbleWindow adapterHelper;
    private String pendingGuid;
    private BlurNavigationBarLayout blurNavBar;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private MemoryInfoAdapter adapter;
    private boolean pendingRefresh;
    private MemoryDataLoader topAdapter;
    private MemoryDataSource dataSource;
    private VBlurLinearLayout blurContainer;
    private VButton actionButton;
    private AccessibilityStateManager accessibilityManager;
    private BigMainHeadTitle headTitle;
    private TabBarController categoryHelper;
    private SideSlipListViewListener sideSlipListener;
    private EmptyRecycleView recyclerView;
    private BubbleWindow bubbleHelper;
    private ConstraintLayout emptyLayout;
    private View anchorView;
    private TextView titleText;
    private VFastNestedScrollView scrollView;
    private int headTitleState;
    private VGridLinearLayout gridLayout;
    int layoutState;
    private LinearLayout contentLayout;
    private LinearLayout tabContainer;
    private CategoryTabLayout categoryTabs;
    private g_2 dialog;
    private BlurNavigationBarLayout navigationBar;
    private boolean dragEnabled;
    private TextView hintText;
    private LottieAnimationView animationView;
    private MemoryItemDecoration itemDecoration;
    private VSmartRefreshLayout refreshLayout;
    private boolean editMode2;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private List<MemoryInfoBean> filteredList = new ArrayList<>();
    private List<MemoryInfoBean> topMemoryList = new ArrayList<>();
    private long aieMemoryId = -1L;
    private String aieSessionId = "";
    private String filterKey = "";
    private boolean hasTopItems = false;
    private MedalRepository.Callback aieCallback;
    private boolean loaded;
    private final Handler uiHandler;
    private final Runnable scrollRunnable;

    /**
     * A null or empty list only logs. One item goes through updateClassification with index 0.
     * Several items update both local lists, persist the change, then refresh the adapter, tabs
     * and empty state.
     */
    private void changeMemoryCategory(List<MemoryInfoBean> list, String categoryName) {
        if (adapter != null && list != null && list.size() > 0) {
            if (list.size() == 1) {
                updateClassification(list.get(0), categoryName, 0);
                ToastUtils.show(activity, String.format(ResourceUtils.getString(R.string.change_category_success_tips), categoryName));
            } else {
                ToastUtils.show(activity, String.format(ResourceUtils.getString(R.string.change_category_success_tips_multi), list.size(), categoryName));

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setMemoryClassificationUpdate(categoryName);
                    // The removal iterates over list, not filteredList, so removing from
                    // filteredList inside the loop does not disturb the iteration.
                    if (filteredList.contains(list.get(i)) && filteredList.indexOf(list.get(i)) < filteredList.size()) {
                        filteredList.get(filteredList.indexOf(list.get(i))).setMemoryClassificationUpdate(categoryName);
                        // Outside the "all content" tab, a moved item no longer belongs to the
                        // visible category, so it leaves filteredList. Under "all content" it
                        // stays and only its classification changes.
                        if(!ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())){
                            filteredList.remove(list.get(i));
                        }
                    }
                    if (memoryInfoList.contains(list.get(i)) && memoryInfoList.indexOf(list.get(i)) < memoryInfoList.size()) {
                        memoryInfoList.get(memoryInfoList.indexOf(list.get(i))).setMemoryClassificationUpdate(categoryName);
                    }
                }
                // Persisting comes after both in-memory lists are updated. The stored type is
                // derived from the display name through ClassificationUtils.
                MemoryDataManager.get().updateMemoryClassification(list, ClassificationUtils.getClassificationType(categoryName));
                adapter.refreshList();
                // pendingGuid is set to the first moved item before the tabs are rebuilt.
                pendingGuid = list.get(0).getGuid();
                refreshCategoryTabs();
                recyclerView.refreshEmptyState();
            }
        } else {
            LogUtils.logInfo("RecommendedMemoryFragment", "updateClassificationForBottom selectedMemoryInfoBeans size <= 0, return;");
        }
    }

    private boolean isInMemoryDataTab() {
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isMemoryDataTab();
        }
        return false;
    }

    private void updateEditToolbar() {
        if (!toolbar.V()) {
            return;
        }
        int size = adapter.getItemCount();
        int selectCount = adapter.getSelectedItems().size();
        // The threshold is size - 1, not size. With 5 adapter items and 4 selected, 4 < 4 is
        // false, so the button reads "unselect all".
        if (selectCount < size - 1) {
            toolbar.setLeftButtonText(getString(R.string.title_select_all));
        } else {
            toolbar.setLeftButtonText(getString(R.string.title_unselect_all));
        }
        // The flag is captured when the listener is built. This method must run again after every
        // selection change, or the button acts on a stale state.
        final boolean shouldSelectAll = (selectCount < size - 1);
        toolbar.setLeftButtonClickListener(view -> onSelectAllClicked(shouldSelectAll, view));
        if (selectCount > 0) {
            String title = activity.getResources().getQuantityString(R.plurals.selected_multi_items, selectCount, selectCount);
            toolbar.setCenterTitleText(title);
        }else{
            toolbar.setCenterTitleText(getString(R.string.select_item));
        }
        toolbar.setRightButtonText(getString(R.string.cancel));
        toolbar.setRightButtonClickListener(v -> onCancelEditClicked(v));
    }

    /**
     * A single entry whose guid is "top_holder" counts as empty. A single null entry counts as not
     * empty.
     */
    private boolean isMemoryListEmpty() {
        boolean isEmpty = filteredList.isEmpty();
        if(filteredList.size()==1){
            MemoryInfoBean bean = filteredList.get(0);
            if(bean!=null){
                isEmpty="top_holder".equals(bean.getGuid());
            }
        }
        return isEmpty;
    }

    private void setupLayoutManager() {
        if (recyclerView == null) {
            return;
        }

        int targetSpanCount = getSpanCount();
        // The layout manager is created and attached only once. Later calls compare H2() with
        // targetSpanCount and call d3 only on a mismatch.
        if (staggeredLayoutManager == null) {
            staggeredLayoutManager = new StaggeredGridLayoutManager(targetSpanCount, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredLayoutManager);
        } else if (staggeredLayoutManager.H2() != targetSpanCount) {
            staggeredLayoutManager.d3(targetSpanCount);
        }

        // The decoration is rebuilt on every call so its span count always matches
        // targetSpanCount. The old instance goes to j1 before the field is overwritten, so this
        // order must stay.
        recyclerView.j1(itemDecoration);
        itemDecoration = new MemoryItemDecoration();
        itemDecoration.setSpanCount(targetSpanCount);
        recyclerView.m(itemDecoration);
        recyclerView.E0();
    }

    /**
     * Also true when memoryInfoList is empty or holds only nulls.
     */
    private boolean isIntelligentMemoryEmpty() {
        return memoryInfoList.stream().filter(Objects::nonNull)
                .noneMatch(bean -> isIntelligentMemoryItem(bean));
    }

    private void updateMemoryAlbumNormalStatus() {
        if (SettingsUtils.isAieSupported() && SettingsUtils.isMemoryAlbumAbnormal()) {
            MemoryDataManager.get().setMemoryAlbumNormalStatus();
        }
    }

    /**
     * False without an adapter, a view or items, and false for any manager other than
     * StaggeredGridLayoutManager. True when items exist but no child view is attached, or when
     * every entry from s2 is -1 (RecyclerView.NO_POSITION).
     */
    private boolean isNoItemVisible() {
        if (adapter == null || recyclerView == null) {
            return false;
        }
        if (adapter.getItemCount() == 0) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isLastCompletelyVisibleItemEmpty = false;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (adapter.getItemCount() > 0) {
                if (recyclerView.getChildCount() == 0) {
                    isLastCompletelyVisibleItemEmpty = true;
                } else {
                    StaggeredGridLayoutManager sLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] ids = sLayoutManager.s2(null);
                    boolean invisible = true;
                    for (int id : ids) {
                        if (id != -1) {
                            invisible = false;
                            break;
                        }
                    }
                    isLastCompletelyVisibleItemEmpty = invisible;
                }
            } else {
                isLastCompletelyVisibleItemEmpty = false;
            }
        }
        return isLastCompletelyVisibleItemEmpty;
    }

    private void refreshItemDecoration(){
        boolean hasTopMemories = !topMemoryList.isEmpty();
        if (itemDecoration != null){
            itemDecoration.setShowTopItems(hasTopMemories);
            itemDecoration.setEditMode(editMode2);
        }
        if (recyclerView != null) {
            recyclerView.E0();
        }
    }

    private boolean shouldShowHint(int position) {
        return RecyclerViewUtils.isItemVisible(recyclerView, toolbar, categoryHelper.getTabBar(), position);
    }

    /**
     * There are two modes. While scrollView is visible, blur depends on how much room is left
     * below the content. Otherwise it depends on whether the list's last item reaches under
     * blurNavBar.
     */
    private void updateTopBarBlur() {
        if (refreshLayout == null || recyclerView == null || categoryTabs == null || contentLayout == null  ) {
            return;
        }

        if (scrollView.getVisibility() == View.VISIBLE) {
            if (contentLayout.getVisibility() != View.VISIBLE && tabContainer.getVisibility() != View.VISIBLE) {
                return;
            }
            boolean isShowBlur = false;
            String currentTabName = categoryTabs.getCurrentSelectedName();
            if(ResourceUtils.getString(R.string.all_content).equals(currentTabName) && contentLayout.getVisibility() == View.VISIBLE){
                int[] location = new int[2];
                contentLayout.getLocationInWindow(location);
                int height = ScreenUtils.getScreenHeight(getContext());
                int appBarHeight = categoryHelper.getBottomBar().getHeight();
                // Blur turns on when the gap below the content is smaller than the bottom bar.
                // Example: screen 2400, content top 1800, height 500 gives a gap of 100; a bar of
                // 150 turns blur on.
                isShowBlur = height - location[1] - contentLayout.getHeight() < appBarHeight;
                blurContainer.getHeight();
            } else if (tabContainer.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                // The action button is the lowest element when visible; otherwise the hint text is
                // measured.
                View tv = actionButton.getVisibility() == View.VISIBLE ? actionButton : hintText;
                tv.getLocationInWindow(location);
                int height = ScreenUtils.getScreenHeight(getContext());
                int actionY = location[1];
                isShowBlur = height - actionY - tv.getHeight() < categoryHelper.getBottomBar().getHeight();
                final int[] animLocation = new int[2];
                animationView.getLocationInWindow(animLocation);
                blurContainer.getHeight();
            }
            categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), isShowBlur ? 1.0f : 0.0f);
            return;
        }

        if (recyclerView.getVisibility() == View.VISIBLE) {
            int[] firstPositions = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if ((toolbar == null || !(layoutManager instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) layoutManager).g2() <= 0) && (toolbar == null
                    || !(layoutManager instanceof StaggeredGridLayoutManager)
                    || ((StaggeredGridLayoutManager) layoutManager).n2(firstPositions)[0] <= 0)) {
                int[] listLocation = new int[2];
                recyclerView.getLocationOnScreen(listLocation);
            }

            if (categoryHelper != null && isVisible()) {
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
                    int position = llm.n2();
                    int itemCount = adapter.getItemCount();
                    // While the position from n2 lies before the last adapter item, more content
                    // remains below, so blur is forced on.
                    if (position < itemCount - 1) {
                        categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                        navigationBar.setBlurAlpha(1.0F);
                    } else {
                        View itemView = llm.N(position);
                        int[] location = new int[2];
                        if (itemView != null) {
                            itemView.getLocationOnScreen(location);
                            // The item's bottom excludes its bottom padding. Example: top 2000,
                            // height 300, padding 50 gives a bottom of 2250; a bar top of 2200
                            // means overlap, so blur is 1.
                            int itemBottom = location[1] + itemView.getHeight() - itemView.getPaddingBottom();
                            blurNavBar.getLocationOnScreen(location);
                            if (itemBottom > location[1]) {
                                categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                                navigationBar.setBlurAlpha(1.0F);
                            } else {
                                categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 0.0F);
                                navigationBar.setBlurAlpha(0.0F);
                            }
                        } else {
                            categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 0.0F);
                            navigationBar.setBlurAlpha(0.0F);
                        }
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Two entries are read, one per column. The first column that overlaps the bar
                    // returns early with blur on; blur goes off only when neither does.
                    int[] positions = new int[2];
                    StaggeredGridLayoutManager gridLm = (StaggeredGridLayoutManager)layoutManager;
                    gridLm.v2(positions);
                    int firstPosition = positions[0];
                    int secondPosition = positions[1];
                    int itemCount = adapter.getItemCount();
                    if (Math.max(firstPosition, secondPosition) < itemCount - 1) {
                        categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                        navigationBar.setBlurAlpha(1.0F);
                    } else {
                        View firstView = gridLm.N(firstPosition);
                        View secondView = gridLm.N(secondPosition);
                        int[] firstLocation = new int[2];
                        int[] secondLocation = new int[2];
                        if (firstView != null) {
                            firstView.getLocationOnScreen(firstLocation);
                            int itemBottom = firstLocation[1] + firstView.getHeight() - firstView.getPaddingBottom();
                            blurNavBar.getLocationOnScreen(firstLocation);
                            if (itemBottom > firstLocation[1]) {
                                categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                                navigationBar.setBlurAlpha(1.0F);
                                return;
                            }
                        }

                        if (secondView != null) {
                            secondView.getLocationOnScreen(secondLocation);
                            int itemBottom = secondLocation[1] + secondView.getHeight() - secondView.getPaddingBottom();
                            blurNavBar.getLocationOnScreen(secondLocation);
                            if (itemBottom > secondLocation[1]) {
                                categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                                navigationBar.setBlurAlpha(1.0F);
                                return;
                            }
                        }

                        categoryHelper.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 0.0F);
                        navigationBar.setBlurAlpha(0.0F);
                    }
                }

            }
        }
    }

    private boolean isLoaded() {
        return loaded;
    }

    private void updateToolbarCount(){
        if (toolbar != null) {
            int count = CollectionUtils.size(memoryInfoList);
            toolbar.H0(pendingCount,count);
        }
    }

    private void modifyGridIndent() {
        if (gridLayout != null && gridLayout.getVisibility() == View.VISIBLE && activity != null) {
            gridLayout.post(() -> applyGridIndent());
        }
    }

    /**
     * layoutState is computed lazily: 0 means undecided, 1 not two-column, 2 two-column. Two
     * columns need drag disabled, smart recommend enabled and the guide not yet shown. Setting the
     * field back to 0 forces a recompute.
     */
    private boolean isTwoColumnLayout(){
        if(layoutState == 0)
        {
            if (dragEnabled){
                layoutState = 1;
            } else {
                if (!SettingsUtils.isSmartRecommendEnabled(getContext())) {
                    layoutState = 1;
                } else {
                    if (CommonUtils.isGuideShown()) {
                        layoutState = 1;
                    } else {
                        layoutState = 2;
                    }
                }
            }
        }
        return layoutState == 2;
    }

    /**
     * headTitleState follows the same 0/1/2 pattern, and forceCheck recomputes it. The tip needs
     * at least 6 whole days since the last one, a show count of 5 or less, and smart recommend
     * enabled.
     */
    private boolean checkRecommendTip(boolean forceCheck) {
        if (headTitleState == 0 || forceCheck) {
            // days since the last tip
            long interval = Math.abs((CommonUtils.getLastTipTime() - System.currentTimeMillis()) / 86400000L);
            // The integer division truncates, so 5.9 days gives 5 and still suppresses the tip.
            // Math.abs lets a stored time in the future count the same as one in the past.
            if (interval < 6L) {
                headTitleState = 1;
            } else {
                if (CommonUtils.getTipShowCount() > 5) {
                    headTitleState = 1;
                } else {
                    if (!SettingsUtils.isSmartRecommendEnabled(getContext())) {
                        headTitleState = 1;
                    } else {
                        headTitleState = 2;
                    }
                }
            }
        }
        return headTitleState == 2;
    }

    /**
     * When the notify flag is set, the request is sent and the flag is cleared, so one flag
     * triggers one request. Without the flag, isReturnMemory only resets the album status.
     */
    private void notifyAieProduceMemoryAlbumData(boolean isReturnMemory) {
        boolean isNotify = SettingsUtils.shouldNotifyProduceMemoryAlbum();
        LogUtils.logInfo("RecommendedMemoryFragment", "notifyAieProduceMemoryAlbumData isNotify=" + isNotify);
        if (isNotify) {
            MedalRepository.with(aieCallback).request("AKM00089", null, null);
            updateMemoryAlbumNormalStatus();
            SettingsUtils.setNotifyProduceMemoryAlbum(false);
            MemoryDataUtils.reportEvent("1_1_1", "notify produce memory album data");
        } else if (isReturnMemory) {
            updateMemoryAlbumNormalStatus();
        }
    }

    /**
     * 初始化数据
     *
     */
    private void initData(List<MemoryInfoBean> data) {
        // The list is refilled in place with clear and addAll, so the same instance stays shared.
        List<MemoryInfoBean> filteredMemoryList = MemoryDataUtils.filterMemories(data);
        LogUtils.logInfo("RecommendedMemoryFragment", "MemoryListPresenterImpl initData");
        memoryInfoList.clear();
        memoryInfoList.addAll(filteredMemoryList);
        filterAndRefresh(cardItemsCache);
        // updateOpenTipState runs only on the first load after hasTopItems was false.
        if(!hasTopItems){
            hasTopItems = true;
            updateOpenTipState();
        }
        showItemPosition(filteredList);
        if(recyclerView!=null && recyclerView.getVisibility()==View.VISIBLE){
            setRecyclerViewPaddingTop(false);
        }
        updateToolbarCount();
    }

    /**
     * 处理拖拽数据
     *
     */
    private void receiveDragAndDropToAddToFavorites(DragAndDropPermissions permissions, ClipDescription description, ClipData clipData) {
        // A null clip or one with zero items only logs.
        if (clipData == null) {
            LogUtils.logVerbose("RecommendedMemoryFragment", "drop no data");
            return;
        } else{
            int count = clipData.getItemCount();
            if (count <= 0) {
                LogUtils.logVerbose("RecommendedMemoryFragment", "drop no data");
                return;
            } else {
                LogUtils.logInfo("RecommendedMemoryFragment", "drop data count: " + count);

                ArrayList<DragContentBean> data = new ArrayList<>();
                // Each clip item is tried as plain text first, then HTML, then URI. A URI is kept
                // only when its MIME type starts with "image/" or "video/"; otherwise it is logged
                // and dropped.
                for (int i = 0; i < count; i++) {
                    DragContentBean dragContentBean = new DragContentBean();
                    CharSequence charSequence = clipData.getItemAt(i).getText();
                    CharSequence htmlContent = clipData.getItemAt(i).getHtmlText();
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (!TextUtils.isEmpty(charSequence)) {
                        dragContentBean.setContent(charSequence.toString());
                        dragContentBean.setMimetype(pickMimeType(description, i, "text/plain"));
                        LogUtils.logInfo("RecommendedMemoryFragment", dragContentBean.toString());
                        data.add(dragContentBean);
                    } else if (!TextUtils.isEmpty(htmlContent)) {
                        dragContentBean.setContent(htmlContent.toString());
                        dragContentBean.setMimetype(pickMimeType(description, i, "text/html"));
                        LogUtils.logInfo("RecommendedMemoryFragment", dragContentBean.toString());
                        data.add(dragContentBean);
                    } else if (uri != null) {
                        dragContentBean.setContent(uri.toString());
                        // No default type is passed here, so a URI without a usable MIME type is
                        // dropped.
                        String mimeType = pickMimeType(description, i, null);
                        if (!TextUtils.isEmpty(mimeType)
                                && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                            dragContentBean.setMimetype(mimeType);
                            data.add(dragContentBean);
                        }
                        LogUtils.logInfo("RecommendedMemoryFragment", dragContentBean.toString());
                    }
                }
                // Permissions are released once, after every clip item has been read into a bean.
                if (permissions != null) {
                    permissions.release();
                }
                // With nothing usable the fallback runs on the UI thread. Otherwise the collected
                // items open the add/edit screen.
                if (CollectionUtils.isEmpty(data)) {
                    ThreadUtils.runOnUi(() -> runDragDropFallback());
                } else {
                    // 页面跳转
                    AddEditMemoryInfoActivity.startWithDragContents(this, data);
                }
            }
        }
    }

    /**
     * The layout manager is reset before the delayed refresh, which runs 100 ms later.
     */
    protected void refreshConfiguration() {
        boolean isInMultiWindowMode = MultiWindowUtils.isInMultiWindowMode(activity);
        if (recyclerView != null) {
            setupLayoutManager();
        }
        uiHandler.postDelayed(() -> afterConfigurationRefresh(), 100L);
        if (adapter != null && adapter.getLayoutController().hasPendingChange()) {
            adapter.getLayoutController().applyPendingChange();
        } else {
            // pendingRefresh is consumed only when no layout change is pending. Otherwise it stays
            // set for a later call.
            if (pendingRefresh) {
                pendingRefresh = false;
                adapter.onMultiWindowModeChanged(isInMultiWindowMode);
            }
        }
    }

    public void dismissPopups() {
        if (categoryTabs != null) {
            categoryTabs.dismissBubble();
        }

        if (bubbleHelper != null && bubbleHelper.isShowing()) {
            bubbleHelper.dismiss();
        }

        if (adapterHelper != null && adapterHelper.isShowing()) {
            adapterHelper.dismiss();
        }
    }

    public void reloadMemoryData() {
        filterAndRefresh(cardItemsCache);
    }

    public void scrollToTop() {
        scrollTopBack(0);
    }

    /**
     * Does nothing outside edit mode. This is also what makes handleBackPressed return true only
     * in edit mode.
     */
    public void exitEditMode() {
        if (sideSlipHelper.isEditMode()) {
            adapter.setEditMode(false);
            headTitle.setEditMode(activity, false);
            sideSlipHelper.exitEditMode();
            toolbar.setEditMode(false);
            showEditBottomBar(false);
            NavBarController navBarController = getPageConfig();
            if (navBarController != null) {
                navBarController.animateVisibility(false, () -> updateTopBarBlur());
            }
            categoryTabs.setTabEnable(true);

            // The tag on emptyLayout holds the container added for edit mode. It is removed and
            // the tag cleared, so a second exit finds nothing.
            if (emptyLayout.getTag() != null) {
                FrameLayout emptyViewContainer = (FrameLayout)emptyLayout.getTag();
                emptyLayout.setAlpha(1.0F);
                emptyLayout.removeView(emptyViewContainer);
                emptyLayout.setTag(null);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("isEditModeEnable", false);
            // Starts at index 1, so position 0 is never rebound. The Bundle is passed as a payload
            // for a partial rebind.
            for (int i = 1; i < filteredList.size(); i++) {
                if (filteredList.get(i).getStatus() != 6) {
                    adapter.notifyItemChanged(i, bundle);
                }
            }
        }
    }

    public void scrollTopBack(int position) {
        MemoryHighLightRecyclerView listView = recyclerView;
        if (listView != null) {
            int first = listView.getFirstVisibleItemPosition();
            // A long distance (10 or more positions) is first snapped closer, then finished after
            // the next layout. Example: first visible 40, target 0: jump to 10, then
            // onScrollTopReached.
            if (position == 0) {
                if (first < 10) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    recyclerView.scrollToPosition(10);
                    recyclerView.post(() -> onScrollTopReached());
                }
            } else {
                int loc = Math.abs(first - position);
                if (loc < 10) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    // The snap lands 5 positions short on the near side. From first 20 to target
                    // 50 (distance 30) it jumps to 45; from 30 to 15 it jumps to 20.
                    int target;
                    if (position > first) {
                        target = position - 5;
                    } else {
                        target = position + 5;
                    }
                    recyclerView.scrollToPosition(target);
                    recyclerView.post(() -> onScrollToPositionReached(position));
                }
            }
        }
    }

    public boolean handleBackPressed() {
        if (sideSlipHelper != null && sideSlipHelper.isEditMode()) {
            exitEditMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The key is stored before scrolling to the entry whose guid matches it.
     */
    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
        scrollToGuid(filterKey);
    }

    public CategoryTabLayout getCategoryTabLayout() {
        return categoryTabs;
    }

    /**
     * The list is repositioned right away for the new id.
     */
    public void setAieMemoryId(long aieMemoryId, String aieSessionId) {
        this.aieMemoryId = aieMemoryId;
        this.aieSessionId = aieSessionId;
        LogUtils.logInfo("RecommendedMemoryFragment", "mAieMemoryId===" + this.aieMemoryId + "aieSessionId===" + aieSessionId);
        showItemPosition(filteredList);
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        updateHeadTitle();
        // The tip check is forced on every visibility, ignoring the cached headTitleState.
        checkRecommendTip(true);
        updateOpenTipState();
    }
}
