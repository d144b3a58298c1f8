package com.vivo.favorite.memory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.manager.AccessibilityHelper;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.databinding.DialogTopInfoBinding;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.DrawPointsMapView;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

import adapter.MemoryInfoAdapter;
import adapter.MemoryListAdapter;
import adapter.TopMemoryAdapter;
import blur.BlurHost;
import bubble.BubbleWindow;
import callback.ResultCallback;
import classify.MemoryClassifier;
import datasource.DataSource;
import decoration.ItemDecorationHelper;
import editcontrol.EditControlHost;
import favorite.FavoriteManager;
import helper.MapHelper;
import helper.NoteHelper;
import insert.MemoryAddManager;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import loader.MemoryLoader;
import popup.ItemPopupMenu;
import selection.SelectionManager;
import support.MedalRepository;
import support.SlideItemAnimator;

public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {
    public static SoftReference<RecommendedMemoryFragment> instanceRef;
    private static final Runnable staticRunnable = () -> runStaticTask();
    private ImageView emptyIcon;
    private ListAnimatorManager sideSlipHelper;
    private SlideItemAnimator slideItemAnimator;
    private VToolbar toolbar;
    private EditControlHost[] cardItems;
    private int pendingCount;
    private EditControlHost[] cardItemsCache;
    private BubbleWindow bubbleWindow;
    private String pendingGuid;
    private BlurNavigationBarLayout navigationBarLayout;
    private int columnCount;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private int filletLevel;
    private int displayLevel;
    private MemoryListAdapter adapter;
    private boolean isTopLoaded;
    private TopMemoryAdapter topAdapter;
    private VCommonLayoutCoordinator layoutCoordinator;
    private DataSource dataSource;
    private VBlurLinearLayout blurContainer;
    private ItemPopupMenu itemPopupMenu;
    protected g_2 dialog;
    private DialogTopInfoBinding topInfoBinding;
    private VButton addNotesButton;
    private DrawPointsMapView drawPointsMapView;
    private VButton actionButton;
    private AccessibilityHelper accessibilityManager;
    private LinearLayout toolbarLayout;
    private BigMainHeadTitle headTitle;
    private ImageView backImage;
    private BlurHost blurHost;
    private float scrollBlurAlpha;
    private f_2 scrollHelper;
    private float slipDistance;
    private SlipCheckableListItem slipItem;
    private boolean dataLoaded;
    private SideSlipListViewListener sideSlipListener;
    private EmptyRecycleView recyclerView;
    private EmptyRecycleView allRecycler;
    private VBottomSheetDialog bottomSheetDialog;
    private BubbleWindow bubbleHelper;
    private FrameLayout contentContainer;
    private ConstraintLayout emptyLayout;
    private String mapText;
    private View emptyTopView;
    private int guideLayoutState;
    private TextView titleText;
    private int headTitleState;
    private TextView subtitleText;
    private VFastNestedScrollView nestedScrollView;
    private View shadowView;
    private int orientation;
    private VGridLinearLayout gridLayout;
    int scrollOffset;
    private LinearLayout emptyContainer;
    private BigMainHeadTitle.TitleListener titleListener;
    private LinearLayout contentLayout;
    private CategoryTabLayout categoryTabLayout;
    private CategoryTabLayout.OnCategorySelectListener onCategorySelectListener;
    private View anchorView;
    private MapHelper mapHelper;
    private boolean isSearching;
    private TextView hintText;
    private Runnable scrollRunnable;
    private g_2 confirmDialog;
    private VLinearMenuView linearMenu;
    private BlurNavigationBarLayout blurNavBar;
    private boolean isSearchClick;
    private TextView allTitle;
    protected g_2 deleteDialog;
    private LottieAnimationView animationView;
    private ItemDecorationHelper itemDecoration;
    private VSmartRefreshLayout refreshLayout;
    private boolean isSooCaller;
    private ImageView categoryIcon;
    private ImageView contentArrow;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private boolean isSelectMode = false;
    private boolean editMode = false;
    private List<MemoryInfoBean> filteredList = new ArrayList<>();
    private List<MemoryInfoBean> topMemoryList = new ArrayList<>();
    /**
     * Cleared only by event type 17, just before a full reload.
     */
    private boolean needDiffUpdate = true;
    private float headerAlpha = 0.0F;
    private int pageBackgroundColor = R.color.page_background_color;
    private long aieMemoryId = -1L;
    private String aieSessionId = "";
    private String filterKey = "";
    private boolean isBrowserCaller = false;
    private boolean hasSelectedFilter = false;
    private boolean graphBubbleShown = false;
    /**
     * Iteration order of this LinkedHashMap is read as the tab index by event types 12 and 13, so
     * entries must be added in the same order as tabs in categoryTabLayout.
     */
    private final Map<String, String> categoryGroupMap = new LinkedHashMap<>();
    private int selectedTab = 0;
    private boolean hasTopItems = false;
    private int headerOffset = 0;
    private boolean autoScrolling = false;
    private boolean transformComplete = false;
    private MedalRepository.Callback aieCallback;
    private boolean isPad;
    private boolean inEditing;
    private final Handler uiHandler;
    private FreeformStateObserver freeformStateObserver;
    private final MemoryLoader.DataObserver dataObserver;
    private final MemoryLoader.DeleteResultCallback deleteResultCallback;
    private final FavoriteManager.FavoriteListener favoriteListener;
    private final SelectionManager.SelectionListener selectionListener;
    private final MemoryAddManager.AddListener addListener;
    private boolean isSooCallback;
    private ConfigManager.FoldStatusListener foldStatusListener;
    private String selectedGroupKey;
    private final Runnable refreshRunnable;
    /**
     * This comparator orders memoryInfoList, filteredList and topMemoryList, so an added or
     * changed item lands at the same relative place in each.
     */
    Comparator<MemoryInfoBean> memoryComparator;
    private ResultCallback resultCallback;

    @RxBus.Subscribe
    public void onMemoryEvent(MemoryEvent event) {
        LogUtils.logInfo("RecommendedMemoryFragment", "onMemoryEvent eventType==" + event.getType());
        // Type 9 returns before resetUpdateFlags, so it leaves the update flags as they were.
        // Every other type resets them first.
        if ((event.getType() == 9)) {
            return;
        }
        resetUpdateFlags();

        if ((event.getType() == 0)) {
            MemoryInfoBean newMemoryInfoBean = event.getMemoryInfo();
            if ((newMemoryInfoBean == null)
                    || (emptyLayout == null)
                    || (recyclerView == null)) {
                return;
            }
            int position = newMemoryInfoBean.getPositionInList(memoryInfoList);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_TOP position = " + position);
            if (position < 0) {
                return;
            }
            // The bean already held in memoryInfoList is changed in place. From the event's copy,
            // only the attachment list is taken over.
            MemoryInfoBean memoryInfoBean = memoryInfoList.get(position);
            if (memoryInfoBean == null) {
                return;
            }

            // The top area is shown and sized only when the first top item is added. Its height is
            // the top adapter's content height plus 67 dp plus 12 dp. For example, at a density
            // where these give 201 px and 36 px, a content height of 300 px gives 537 px.
            if (topMemoryList.isEmpty()) {
                if ((emptyLayout.getVisibility() != View.VISIBLE)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
                int newHeight = topAdapter.getContentHeight() + DensityUtils.dp2px(67.0F) + DensityUtils.dp2px(12.0F);
                // setLayoutParams is skipped when the height already matches, which avoids a
                // needless layout request.
                if (layoutParams.height != newHeight) {
                    layoutParams.height = newHeight;
                    emptyLayout.setLayoutParams(layoutParams);
                }

                // Alpha and scale are forced back to 1 so the top area appears at full size
                // whatever values it held before.
                if (emptyLayout.getAlpha() != 1) {
                    emptyLayout.setAlpha(1f);
                }
                if (emptyLayout.getScaleX() != 1) {
                    emptyLayout.setScaleX(1f);
                }
                if (emptyLayout.getScaleY() != 1) {
                    emptyLayout.setScaleY(1f);
                }
            }
            int topPosition = topMemoryList.indexOf(memoryInfoBean);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_TOP topPosition = " + topPosition);
            memoryInfoBean.setIsTop(true);
            memoryInfoBean.setAttachmentInfoList(newMemoryInfoBean.getAttachmentInfoList());
            // A bean already in topMemoryList is not added twice. After sorting, the insert is
            // reported at its sorted index, not at the end.
            if ((topPosition < 0)) {
                topMemoryList.add(memoryInfoBean);
                topMemoryList.sort(memoryComparator);
                topAdapter.notifyItemInserted(topMemoryList.indexOf(memoryInfoBean));
            }
            int positionFilter = filteredList.indexOf(memoryInfoBean);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_TOP positionFilter = " + positionFilter);
            RecyclerView.ViewHolder holderTop = recyclerView.f0(positionFilter);
            // When the row's holder is a MemoryInfoAdapter.ItemHolder, top and item state are
            // bound on it directly. Any other result falls back to notifyItemChanged.
            if (holderTop instanceof MemoryInfoAdapter.ItemHolder) {
                adapter.bindTopState(((MemoryInfoAdapter.ItemHolder) holderTop), memoryInfoBean);
                adapter.bindItemState(((MemoryInfoAdapter.ItemHolder) holderTop), memoryInfoBean);
            } else {
                adapter.notifyItemChanged(positionFilter);
            }
            refreshItemDecoration();
        } else if (event.getType() == 1) {
            String guid = event.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            MemoryInfoBean memoryInfoBean = null;
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    memoryInfoBean = bean;
                    break;
                }
            }
            if (memoryInfoBean == null) {
                return;
            }
            memoryInfoBean.setIsTop(false);
            int positionFilter = filteredList.indexOf(memoryInfoBean);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_CANCEL_TOP positionFilter = " + positionFilter);
            if (positionFilter < 0) {
                return;
            }

            // Row 0 is never rebound here. The reclassification loop for type 12 also stops before
            // index 0.
            if (positionFilter >= 1) {
                RecyclerView.ViewHolder holderCancel = recyclerView.f0(positionFilter);
                if (holderCancel instanceof MemoryInfoAdapter.ItemHolder) {
                    adapter.bindTopState(((MemoryInfoAdapter.ItemHolder) holderCancel), memoryInfoBean);
                    adapter.bindItemState(((MemoryInfoAdapter.ItemHolder) holderCancel), memoryInfoBean);
                }
            }
            // The index is read before removal, because notifyItemRemoved needs the position the
            // item had.
            int topPosition = topMemoryList.indexOf(memoryInfoBean);
            if ((topPosition >= 0)) {
                topMemoryList.remove(memoryInfoBean);
                topAdapter.notifyItemRemoved(topPosition);
            }
            refreshItemDecoration();
        } else if (event.getType() == 2) {
            String guid = event.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            // The bean is dropped from memoryInfoList, topMemoryList and filteredList in turn.
            // Each adapter is told only about the list it shows.
            int removePosition = -1;
            MemoryInfoBean removeInfo = null;
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    removePosition = i;
                    removeInfo = bean;
                    break;
                }
            }
            if (removeInfo != null) {
                memoryInfoList.remove(removePosition);
                int topPosition = topMemoryList.indexOf(removeInfo);
                if ((topPosition >= 0)) {
                    topMemoryList.remove(removeInfo);
                    topAdapter.notifyItemRemoved(topPosition);
                }

                int positionFilter = filteredList.indexOf(removeInfo);
                LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_DELETE position = " + positionFilter);
                if ((positionFilter >= 0)) {
                    filteredList.remove(positionFilter);
                    // When exactly one entry is left after removal, the filtered data is rebuilt
                    // through handleFilterData instead of a single remove notification.
                    if ((filteredList.size() == 1)) {
                        handleFilterData(cardItemsCache, false);
                    } else {
                        adapter.notifyItemRemoved(positionFilter);
                        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                            recyclerView.E0();
                        }
                    }
                }
            }

            // The toolbar count is updated even when no bean matched the guid.
            updateToolbarCount();
        } else if (event.getType() == 4) {
            String guid = event.getGuid();
            MemoryInfoBean be = null;
            // Type 4 looks only in filteredList, and the matching bean is also refreshed in the
            // top adapter. Type 5 looks only in topMemoryList.
            for (int i = 0; i < filteredList.size(); i++) {
                MemoryInfoBean bean = filteredList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    be = bean;
                    break;
                }
            }
            if (be != null) {
                be.setMoodId(event.getUpdateTime());
                int position = filteredList.indexOf(be);
                adapter.notifyItemChanged(position);
                int topPosition = topMemoryList.indexOf(be);
                topAdapter.notifyItemChanged(topPosition);
            }
        } else if (event.getType() == 5) {
            String guid = event.getGuid();
            MemoryInfoBean be = null;
            for (int i = 0; i < topMemoryList.size(); i++) {
                MemoryInfoBean bean = topMemoryList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    be = bean;
                    break;
                }
            }
            if (be != null) {
                be.setMoodId(event.getUpdateTime());
                int position = topMemoryList.indexOf(be);
                topAdapter.notifyItemChanged(position);
            }
        } else if (event.getType() == 6) {
            String guid = event.getGuid();
            MemoryInfoBean be = null;
            for (int i = 0; i < filteredList.size(); i++) {
                MemoryInfoBean bean = filteredList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    be = bean;
                    break;
                }
            }
            if (be != null) {
                // Association status becomes 1 and the filter count is refreshed, since that count
                // may depend on it.
                be.setAssociationStatus(1);
                int position = filteredList.indexOf(be);
                adapter.notifyItemChanged(position);
                refreshFilterCount();
            }
        } else if (event.getType() == 7) {
            MemoryInfoBean newMemoryInfoBean = event.getMemoryInfo();
            if ((newMemoryInfoBean == null)
                    || StringUtil.isEmpty(newMemoryInfoBean.getGuid())
                    || (categoryTabLayout == null)) {
                return;
            }
            String guid = newMemoryInfoBean.getGuid();
            MemoryInfoBean memoryInfoBean = null;
            // There is no break, so every bean with this guid is updated, and memoryInfoBean ends
            // up as the last match.
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (bean == null) continue;
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    bean.setMemoryClassification(newMemoryInfoBean.getMemoryClassification());
                    bean.setLabel(newMemoryInfoBean.getLabel());
                    bean.setTitle(newMemoryInfoBean.getTitle());
                    bean.setExtraData(newMemoryInfoBean.getExtraData());
                    memoryInfoBean = bean;
                }
            }
            if (memoryInfoBean == null)
                return;
            LogUtils.logInfo("RecommendedMemoryFragment", "update_classification_label guid = " + guid);
            // If the selected tab is neither the "all" tab nor the tab of the bean's new
            // classification, the bean no longer belongs in the visible lists and is removed from
            // them. Otherwise it is inserted or refreshed.
            String category = categoryTabLayout.getCurrentSelectedName();
            if (!ResourceUtils.getString(R.string.all_content).equals(category)
                    && !category.equals(MemoryClassifier.getNameByValue(newMemoryInfoBean.getMemoryClassificationValue()))) {
                // 当前类别不是全部和目标类别，删除该值对应的item
                int position = filteredList.indexOf(memoryInfoBean);
                if ((position >= 0)) {
                    filteredList.remove(position);
                    adapter.notifyItemRemoved(position);
                    refreshFilterCount();
                }
                int topPosition = -1;
                for (int i = 0; i < topMemoryList.size(); i++) {
                    MemoryInfoBean bean = topMemoryList.get(i);
                    if (bean == null) continue;
                    if (TextUtils.equals(bean.getGuid(), guid)) {
                        topPosition = i;
                        break;
                    }
                }
                if ((topPosition >= 0)) {
                    topMemoryList.remove(topPosition);
                    topAdapter.notifyItemRemoved(topPosition);
                }
            } else {
                // 当前类别是全部或者目标类别，插入或更新该值对应的item
                int position = filteredList.indexOf(memoryInfoBean);
                if (position < 0) {
                    filteredList.add(memoryInfoBean);
                    filteredList.sort(memoryComparator);
                    adapter.notifyItemInserted(filteredList.indexOf(memoryInfoBean));
                    LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryFilterList add guid :" + memoryInfoBean.getGuid());
                    refreshFilterCount();
                } else {
                    // The list only auto-scrolls to the updated row when the user has not scrolled
                    // it and no hint is due there. The row refresh runs 200 ms later with the
                    // position captured now.
                    if (!recyclerView.getScrolledByUser() && !shouldShowHint(position)) {
                        recyclerView.scrollToPosition(position);
                    }
                    ThreadUtils.postUiDelayed(() -> refreshItemAfterClassify(position), 200L);
                }
                // 更新置顶列表
                if (memoryInfoBean.getIsTop()) {
                    int topPosition = -1;
                    for (int i = 0; i < topMemoryList.size(); i++) {
                        MemoryInfoBean bean = topMemoryList.get(i);
                        if (bean == null) continue;
                        if (TextUtils.equals(bean.getGuid(), guid)) {
                            topPosition = i;
                            break;
                        }
                    }
                    LogUtils.logInfo("RecommendedMemoryFragment", "update_classification_label  topPosition=" + topPosition);
                    if (topPosition < 0) {
                        topMemoryList.add(memoryInfoBean);
                        topMemoryList.sort(memoryComparator);
                        topAdapter.notifyItemInserted(topMemoryList.indexOf(memoryInfoBean));
                    } else {
                        // The old top entry is replaced and the list is re-sorted, because the new
                        // title or classification may change its order.
                        topMemoryList.remove(topPosition);
                        topMemoryList.add(memoryInfoBean);
                        topMemoryList.sort(memoryComparator);
                        topAdapter.notifyItemChanged(position);
                    }
                }
            }

            // The tab list is reloaded only when the new classification value has no tab yet and
            // is none of "0", "1", "301", "302", "303". pendingGuid is set just for the call to
            // refreshCategoryTabs and is cleared right after it returns.
            if (!categoryGroupMap.containsValue(memoryInfoBean.getMemoryClassificationValue())
                    && !("0".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "1".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "301".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "302".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "303".equals(memoryInfoBean.getMemoryClassificationValue()))) {
                // tab栏重新加载tab列表
                pendingGuid = guid;
                refreshCategoryTabs();
                pendingGuid = null;
            }
            // The note is handed to NoteHelper only when the event carries extra data and is
            // marked finished.
            if (!newMemoryInfoBean.getExtraData().isEmpty() && event.isFinished()) {
                NoteHelper.getInstance().handleNote(getActivity(), newMemoryInfoBean.getGuid(), newMemoryInfoBean.getTitle(), newMemoryInfoBean.getNote());
            }
        } else if (event.getType() == 8) {
            handleDataEvent(event);
        } else if (event.getType() == 10) {

            MemoryInfoBean newMemoryInfoBean = event.getMemoryInfo();
            if (newMemoryInfoBean == null) {
                return;
            }
            MemoryInfoBean memoryInfoBean = null;
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (TextUtils.equals(newMemoryInfoBean.getGuid(), bean.getGuid())) {
                    memoryInfoBean = bean;
                    break;
                }
            }
            // A guid not yet in memoryInfoList is handled like type 8 instead of as a replacement.
            if (memoryInfoBean == null) {
                handleDataEvent(event);
                return;
            }
            // The event's bean replaces the stored one, and the list is re-sorted because sort
            // fields may have changed.
            memoryInfoList.remove(memoryInfoBean);
            memoryInfoList.add(newMemoryInfoBean);
            memoryInfoList.sort(memoryComparator);

            // If another tab is the default, the view switches to tab 0 and pendingGuid stays set
            // so the reload can find this bean. Unlike type 7, it is not cleared here.
            if (categoryTabLayout.getDefaultSelectedPosition() != 0) {
                pendingGuid = newMemoryInfoBean.getGuid();
                categoryTabLayout.setDefaultSelectedPosition(0);
            } else {
                if ((filteredList.indexOf(memoryInfoBean) >= 0)) {
                    filteredList.remove(memoryInfoBean);
                }
                filteredList.add(newMemoryInfoBean);
                filteredList.sort(memoryComparator);
                int position = filteredList.indexOf(newMemoryInfoBean);
                adapter.notifyItemChanged(position);
                refreshFilterCount();
                recyclerView.smoothScrollToPosition(position);
            }

            int topPosition = -1;
            for (int i = 0; i < topMemoryList.size(); i++) {
                MemoryInfoBean bean = topMemoryList.get(i);
                if (TextUtils.equals(newMemoryInfoBean.getGuid(), bean.getGuid())) {
                    topPosition = i;
                    break;
                }
            }
            if ((topPosition >= 0)) {
                topMemoryList.remove(topPosition);
                // In the top list the new bean takes the old index, and that list is not
                // re-sorted.
                topMemoryList.add(topPosition, newMemoryInfoBean);
                topAdapter.notifyItemChanged(topPosition);
            }
        } else if (event.getType() == 11) {
            String sortKey = event.getSortKey();
            // A sort key that already has a tab is ignored, so the same tab is never added twice.
            if ((categoryGroupMap.containsKey(sortKey))) {
                return;
            }
            // While the non-group entry exists, it is removed and re-added after the new key, both
            // in the tabs and in the map, so it stays last. For example, keys [A, non-group]
            // become [A, B, non-group], not [A, non-group, B].
            if ((categoryGroupMap.containsKey(ResourceUtils.getString(R.string.collect_group_non_group)))) {
                categoryTabLayout.removeTabsByName(new ArrayList<>(Collections.singletonList(MemoryClassifier.getNameByValue("0"))));
                categoryTabLayout.addCategory(sortKey);
                categoryTabLayout.addCategory(MemoryClassifier.getNameByValue("0"));
                categoryGroupMap.remove(ResourceUtils.getString(R.string.collect_group_non_group));
                categoryGroupMap.put(event.getSortKey(), event.getGroupName());
                categoryGroupMap.put(ResourceUtils.getString(R.string.collect_group_non_group), "0");
            } else {
                categoryTabLayout.addCategory(sortKey);
                categoryGroupMap.put(event.getSortKey(), event.getGroupName());
            }
        } else if (event.getType() == 12) {
            List<String> attachmentNames = event.getAttachmentNames();
            List<Integer> positions = new ArrayList<>();
            int i = 0;
            // The counter i is the entry's insertion position in categoryGroupMap and is taken as
            // the tab position to remove. This only holds while map order matches tab order.
            for (Map.Entry<String, String> entry : categoryGroupMap.entrySet()) {
                if (attachmentNames.contains(entry.getValue())) {
                    positions.add(i);
                }
                i++;
            }
            if (positions.isEmpty()) {
                return;
            }
            // 当前选中的 tab 被删除时，回到第一个 tab
            boolean needResetHint = false;
            // This is recorded before removal, because removeTabsAt changes which tab is selected.
            // The reset to tab 0 happens after the lists are updated.
            if (positions.contains(categoryTabLayout.getTabLayout().getSelectedTabPosition())) {
                needResetHint = true;
            }

            List<String> deletedTabs = categoryTabLayout.removeTabsAt(positions);
            for (String deletedTab : deletedTabs) {
                categoryGroupMap.remove(deletedTab);
            }
            boolean isEditable = event.isEditable();
            List<MemoryInfoBean> list = event.getSelectedList();
            if ((list != null) && !list.isEmpty()) {
                // For an editable event, only entries of the event list whose guid is still in
                // memoryInfoList are shown. The group refresh is posted to run after the adapter
                // has applied these changes.
                if (isEditable) {
                    resetUpdateFlags();
                    List<MemoryInfoBean> retainedList =
                            intersectByGuid(list, memoryInfoList);
                    setFilteredItems(retainedList);
                    mergeAdapters(list, topAdapter, topMemoryList);
                    recyclerView.post(() -> refreshAfterGroupDelete());
                    updateToolbarCount();
                } else {
                    // Entries with a classification outside the preset ones fall back to "0", both
                    // on rows still shown and in memoryInfoList. Row 0 is skipped here.
                    for (int j = adapter.getItemCount() - 1; j > 0; j--) {
                        MemoryInfoBean memoryInfo = adapter.getItem(j);
                        if (!MemoryClassifier.isPresetClassification(memoryInfo.getMemoryClassificationValue())) {
                            memoryInfo.setMemoryClassificationUpdate("0");
                            adapter.notifyItemChanged(j);
                        }
                    }
                    for (int j = 0; memoryInfoList != null && j < memoryInfoList.size(); j++) {
                        MemoryInfoBean info = memoryInfoList.get(j);
                        if (!MemoryClassifier.isPresetClassification(info.getMemoryClassificationValue())) {
                            info.setMemoryClassificationUpdate("0");
                        }
                    }
                }
            }
            if (needResetHint) {
                categoryTabLayout.setDefaultSelectedPosition(0);
            }
        } else if (event.getType() == 13) {
            String tag = event.getTag();
            int index = 0;
            // The first map entry whose value equals the tag selects the tab at the same index. An
            // unknown tag selects tab 0.
            for (Map.Entry<String, String> entry : categoryGroupMap.entrySet()) {
                if (StringUtil.equals(tag, entry.getValue())) {
                    categoryTabLayout.setDefaultSelectedPosition(index);
                    return;
                }
                index++;
            }
            categoryTabLayout.setDefaultSelectedPosition(0);
        } else if (event.getType() == 14) {
            categoryTabLayout.renameTab(event.getContent(), event.getSortKey());
            // remove followed by put moves the renamed entry to the end of the map's iteration
            // order, whatever its place before.
            if ((categoryGroupMap.containsKey(event.getContent()))) {
                String tab = categoryGroupMap.remove(event.getContent());
                categoryGroupMap.put(event.getSortKey(), tab);
            }
            // After a rename, the data is reloaded and every row is refreshed so labels show the
            // new name.
            dataSource.load();
            adapter.refreshAll();
        } else if (event.getType() == 15) {
            changeMemoryCategory(event.getMemoryInfoList(), event.getSortKey());
        } else if ((event.getType() == 16)) {
            updateClassification(event.getMemoryInfo(), event.getSortKey(), event.getPageIndex());
            if (!categoryGroupMap.containsValue(event.getMemoryInfo().getMemoryClassificationValue())
                    && !("0".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "1".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "301".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "302".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "303".equals(event.getMemoryInfo().getMemoryClassificationValue()))) {
                // tab栏重新加载tab列表
                pendingGuid = event.getMemoryInfo().getGuid();
                refreshCategoryTabs();
                pendingGuid = null;
            }
        } else {
            // needDiffUpdate is cleared after resetUpdateFlags ran, so it stays false for the
            // reload started below. Any type without its own branch reloads all data with the
            // event's guid as pendingGuid.
            if (event.getType() == 17) {
                needDiffUpdate = false;
            }
            pendingGuid = event.getGuid();
            dataSource.load();
        }
    }
}
