package com.vivo.favorite.memory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.FoldStateHelper;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.ClassificationEvent;
import com.vivo.favorite.memory.event.MemorySearchOptResultEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import helper.BubbleHelper;
import helper.MedalRepository;
import helper.SceneMemorySyncer;
import helper.TabStatistics;

import report.StatisticsReporter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import action.MemoryAction;
import adapter.MemoryDataLoader;
import adapter.MemoryInfoAdapter;
import adapter.MemoryListItems;
import bubble.BubbleWindow;
import classify.ClassificationManager;
import delete.MemoryDeleter;
import operation.MemoryOperation;
import tip.TipPopup;
import top.MemoryTopManager;

public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {
    public static SoftReference<RecommendedMemoryFragment> instanceRef;
    private ImageView contentArrow;
    private com.vivo.favorite.widget.sideslip.ListAnimatorManager sideSlipHelper;
    private BubbleWindow bubbleWindow;
    private String pendingGuid;
    private BlurNavigationBarLayout blurNavBar;
    private int currentFoldState;
    private MemoryInfoAdapter adapter;
    private boolean menuShownBeforeFold;
    private MemoryDataLoader topAdapter;
    private BigMainHeadTitle headTitle;
    private float scrollBlurAlpha;
    private f_2 scrollHelper;
    private boolean dataLoaded;
    private EmptyRecycleView recyclerView;
    private EmptyRecycleView allRecycler;
    private FrameLayout contentContainer;
    private ConstraintLayout emptyLayout;
    private View anchorView;
    private TextView subtitleText;
    private VFastNestedScrollView scrollView;
    private VGridLinearLayout gridLayout;
    private LinearLayout contentLayout;
    private BigMainHeadTitle.OpenMemoryViewCloseListener headTitleListener;
    private LinearLayout tabContainer;
    private CategoryTabLayout categoryTabs;
    private TextView emptyText;
    private g_2 tipDialog;
    private BlurNavigationBarLayout navigationBar;
    private LottieAnimationView animationView;
    private VSmartRefreshLayout refreshLayout;
    private ImageView backImage;
    private ImageView arrowIcon;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private List<MemoryInfoBean> filteredList = new ArrayList<>();
    private List<MemoryInfoBean> topMemoryList = new ArrayList<>();
    private final Map<String, String> categoryGroupMap = new LinkedHashMap<>();
    private boolean viewInitialized = false;
    private boolean firstLoadDone = false;
    private MedalRepository.Callback aieCallback;
    private boolean refreshRequested;
    private boolean reloadRequested;
    private final Handler uiHandler;
    private FreeformStateObserver freeformObserver;
    private final MemoryDeleter.OnDeleteListener deleteMemoryCallback;
    private final MemoryDeleter.OnDeleteMemoriesResultListener deleteResultCallback;
    private final MemoryAction.ResultListener actionResultCallback;
    private final MemoryOperation.ResultListener operationResultCallback;
    private final MemoryTopManager.OnCancelTopResultListener cancelTopResultCallback;
    private boolean layoutRefreshed;
    private FoldStateHelper.FoldStatusListener foldStatusListener;
    private String lastTabValue;
    private final Runnable delayedTask;
    Comparator<MemoryInfoBean> memoryComparator;
    private TipPopup tipPopup;

    @RxBus.Subscribe
    public void onMemoryEvent(ClassificationEvent event) {
        // The id is read from the memory info, so an event without one is dropped and not
        // reported.
        if (event.getMemoryInfo() == null) {
            return;
        } else {
            StatisticsReporter.reportClassificationEvent(event.getExtra(), String.valueOf(event.getMemoryInfo().getAieMemoryId()),
                    String.valueOf(event.getTimestamp()), event.getLabel(), event.getSummary(),
                    event.getCategory(), event.getSource());
        }
    }

    /**
     * All callbacks are created once here and kept in fields, so the same instance can be
     * registered and later unregistered.
     */
    public RecommendedMemoryFragment() {
        aieCallback = () -> onAieRecommend();
        refreshRequested = false;
        reloadRequested = false;
        // Plays the pending item animation once the list is idle
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 carries the item view to animate. It is dropped while a side-slip is
                // not in its normal state, after isLoaded() returns true, or while the list is
                // slipping.
                if (msg.what == 1) {
                    if (!(msg.obj instanceof View)) {
                        return;
                    }
                    if (null != sideSlipHelper && !sideSlipHelper.isStateNormal()) {
                        LogUtils.logInfo("RecommendedMemoryFragment", "ListAnimatorManager is not state normal");
                        return;
                    }
                    if (isLoaded() || recyclerView.isSlipping()) {
                        return;
                    }
                    playItemAnimation((View) msg.obj);
                    // Marked only after the animation actually plays, so a skipped message leaves
                    // the animation pending.
                    adapter.markAnimationPlayed();
                }
            }
        };
        freeformObserver = new FreeformStateObserver(new FreeformStateObserver.FreeformStateCallback() {
            @Override
            public void onVivoFreeformRemove(boolean inFreeform, int taskId) {
                LogUtils.logInfo("RecommendedMemoryFragment", "onVivoFreeformRemove:" + inFreeform);
                // Freeform events for other tasks are ignored. Removed checks the task inside the
                // posted runnable, while the other three callbacks check it before posting.
                if (getActivity() == null || getActivity().getTaskId() != taskId) {
                    return;
                }
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        scrollHelper.J();
                        if (blurNavBar != null && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                            // Posting on the nav bar delays the padding update until the nav bar's
                            // queued work has run, so it uses the updated layout.
                            blurNavBar.post(() -> setRecyclerViewPaddingTop(false));
                        }
                    }
                });
            }

            @Override
            public void onVivoFreeformAdd(boolean inFreeform, int taskId) {
                LogUtils.logError("RecommendedMemoryFragment", "onVivoFreeformAdd:" + inFreeform);
                if (getActivity() == null || getActivity().getTaskId() != taskId) {
                    return;
                }
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        scrollHelper.J();
                    }
                });
            }

            @Override
            public void onVivoFreeformAdded(boolean inFreeform, int taskId) {
                LogUtils.logWarn("RecommendedMemoryFragment", "onVivoFreeformAdded:" + inFreeform);
                if (getActivity() == null || getActivity().getTaskId() != taskId) {
                    return;
                }
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The layout manager is rebuilt first, and the nav bars, blur and top list
                        // are refreshed after it, before the adapter is told the freeform mode.
                        setupLayoutManager();
                        blurNavBar.refreshNavLayout(true);
                        navigationBar.refreshNavLayoutWithFlag(false);
                        refreshBlurLayout();
                        refreshTopMemoryList();
                        adapter.setFreeformMode(true);
                    }
                });
            }

            @Override
            public void onVivoFreeformRemoved(boolean inFreeform, int taskId) {
                LogUtils.logError("RecommendedMemoryFragment", "onVivoFreeformRemoved:" + inFreeform);
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().getTaskId() != taskId) {
                            return;
                        }
                        setupLayoutManager();
                        blurNavBar.refreshNavLayout(false);
                        navigationBar.refreshNavLayoutWithFlag(false);
                        refreshBlurLayout();
                        refreshTopMemoryList();
                        adapter.setFreeformMode(false);
                        if (blurNavBar != null && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                            blurNavBar.post(() -> setRecyclerViewPaddingTop(false));
                        }
                    }
                });
            }
        });
        deleteMemoryCallback = (memoryInfo, checked) -> onDeleteMemory(memoryInfo, checked);
        deleteResultCallback = new MemoryDeleter.OnDeleteMemoriesResultListener() {
            @Override
            public void onDeleteMemoriesResult(List<MemoryInfoBean> data, boolean isSuccess) {
                // Both outcomes leave edit mode and refresh the toolbar count. Only a successful
                // delete changes the lists.
                if (isSuccess) {
                    clearMemoryState();
                    bubbleWindow = BubbleHelper.createBubble(activity, getFirstToolbarMenuItem());
                    updateMemoryData(data);

                    data.forEach(item -> {
                        if (item.getIsTop() && topMemoryList.contains(item)) {
                            // The index is read before removal because notifyItemRemoved needs the
                            // position the item held.
                            int position = topMemoryList.indexOf(item);
                            topMemoryList.remove(item);
                            topAdapter.notifyItemRemoved(position);
                        }
                        // Report deletion to AI engine
                        SceneMemorySyncer.syncMemory(item, OpType.DELETE);
                    });
                    // Posted so the emptiness check runs after the list has processed the
                    // removals.
                    recyclerView.post(() -> {
                        if (isMemoryListEmpty() && refreshLayout.getVisibility() == View.VISIBLE) {
                            updateTopBarBlur();
                        }
                    });
                }
                exitEditMode();
                updateToolbarCount();
            }
        };
        actionResultCallback = (memoryInfo, checked) -> onActionResult(memoryInfo, checked);
        operationResultCallback = (memoryInfo, checked) -> onOperationResult(memoryInfo, checked);
        cancelTopResultCallback = new MemoryTopManager.OnCancelTopResultListener() {
            @Override
            public void onCancelTopResult(MemoryInfoBean memoryInfo, boolean checked, boolean isSelectAll) {
                // Nothing happens unless the cancel succeeded and an item is given.
                if (checked && memoryInfo != null) {
                    if (adapter != null) {
                        // The flag is set before the animation starts and is cleared in the
                        // animation's completion callback.
                        adapter.setCancelTopAnimating(true);
                    }
                    int position = memoryInfo.getPositionInList(filteredList);
                    if (position != -1) {
                        TabStatistics.playCancelTopAnimation(activity, contentContainer, recyclerView, position, emptyLayout, allRecycler, arrowIcon, contentArrow, subtitleText, backImage,
                                () -> updateTopBarBlur(), () -> {
                                    if (adapter == null || categoryTabs == null) {
                                        return;
                                    }
                                    // The row is refreshed only when the current tab shows this
                                    // item, meaning its own classification tab or all content.
                                    if (TextUtils.equals(categoryTabs.getCurrentSelectedName(), ClassificationManager.getClassificationName(memoryInfo.getMemoryClassificationValue())) ||
                                            ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())) {
                                        RecyclerView.ViewHolder holder = recyclerView.f0(position);
                                        // A bound holder is updated in place. Otherwise the
                                        // adapter rebinds that position.
                                        if (holder instanceof MemoryListItems.ItemHolder) {
                                            LogUtils.logInfo("RecommendedMemoryFragment", "onCancelTopResultListener setTopState");
                                            MemoryListItems.ItemHolder itemHolder = (MemoryListItems.ItemHolder) holder;
                                            adapter.setTopState(itemHolder, memoryInfo);
                                        } else {
                                            LogUtils.logInfo("RecommendedMemoryFragment", "onCancelTopResultListener notifyItemChanged");
                                            adapter.notifyItemChanged(position);
                                        }
                                    }

                                    adapter.setCancelTopAnimating(false);
                                    updateTopMemoryVisibility();
                                }, isSelectAll);
                    }
                    // The filtered list and the full list are searched separately, and the top
                    // flag is cleared on the full list's entry before the search result event is
                    // posted.
                    int index = memoryInfo.getPositionInList(memoryInfoList);
                    if (index != -1) {
                        MemoryInfoBean rawItem = memoryInfoList.get(index);
                        rawItem.setIsTop(false);
                        RxBus.get().post(new MemorySearchOptResultEvent(0, rawItem));
                    }
                }
            }
        };
        layoutRefreshed = false;
        foldStatusListener = new FoldStateHelper.FoldStatusListener() {
            @Override
            public void onFoldStatusChange(int state) {
                // The orientation layout and responsive layout are refreshed on every callback.
                // The heavier rebuild below runs only when the fold state really changes.
                updateLayoutForOrientation(getResources().getConfiguration().orientation, true);
                refreshResponsiveLayout();
                LogUtils.logInfo("RecommendedMemoryFragment",
                        "onFoldStatusChange mCurrentState = " + currentFoldState + "; state = " + state);
                if (currentFoldState != state) {
                    setupLayoutManager();
                    scrollHelper.J();
                    currentFoldState = state;
                    refreshBlurLayout();
                    // Nav bar visibility and blur are applied 200 ms later. The bar is shown with
                    // the page background only while a side-slip is open.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigationBar.setBlurAlpha(1.0F);
                            if (sideSlipHelper.isSlideOpened()) {
                                navigationBar.setVisibility(View.VISIBLE);
                                navigationBar.setBackgroundColorResId(R.color.page_background_color);
                            } else {
                                navigationBar.setVisibility(View.GONE);
                            }
                            updateTopBarBlur();
                            navigationBar.refreshNavLayoutWithFlag(false);
                        }
                    }, 200L);
                    refreshTopMemoryList();
                    // Whether the menu was showing is recorded before it is dismissed, so that
                    // state survives the fold change.
                    menuShownBeforeFold = adapter.getMenuHelper().isShowing();
                    adapter.getMenuHelper().dismiss();
                }
            }
        };
        lastTabValue = "";
        delayedTask = () -> runDelayedTask();
        memoryComparator = (first, second) -> compareMemories(first, second);
        tipPopup = null;
    }

    /**
     * Acts only while the intelligent-memory tab is selected. The animation view's tag is cleared
     * before the empty state is shown again.
     */
    private void refreshIntelligentMemoryEmptyView() {
        if (categoryTabs != null
                && ResourceUtils.getString(R.string.classification_intelligent_memory).equals(categoryTabs.getCurrentSelectedName())) {
            View view = animationView;
            if (view != null) {
                view.setTag(null);
            }
            showIntelligentMemoryEmpty(isIntelligentMemoryEmpty());
        }
    }

    /**
     * Does nothing until the view is initialised and this page is selected. The open tip is hidden
     * when tips are disabled, and the memory guide takes precedence over it.
     */
    private void refreshOpenMemoryTip() {
        if (headTitle != null && activity != null && viewInitialized) {
            boolean pageSelected = isCurrentPageSelected();
            LogUtils.logInfo("RecommendedMemoryFragment", "currentPageSelect = " + pageSelected);
            if (!pageSelected) {
                return;
            }
            if (!SettingsUtils2.isOpenTipDisabled()) {
                if (shouldShowMemoryGuide()) {
                    showMemoryGuide();
                    headTitle.refreshOpenMemoryView(activity, false, false);
                } else {
                    boolean needShowOpenTip = needShowOpenTip(false);
                    boolean intelligentMemoryEmpty = isIntelligentMemoryEmpty();
                    LogUtils.logInfo("RecommendedMemoryFragment",
                            "needShowOpenTip = " + needShowOpenTip + "; isIntelligentMemoryEmpty = " + intelligentMemoryEmpty);
                    // The open tip is shown only when it is needed and intelligent memory is not
                    // empty. The close listener is attached before the view is refreshed.
                    if (needShowOpenTip && !intelligentMemoryEmpty) {
                        initHeadTitleListener();
                        headTitle.setOnOpenMemoryViewCloseListener(headTitleListener);
                        headTitle.refreshOpenMemoryView(activity, false, true);
                    } else {
                        headTitle.refreshOpenMemoryView(activity, false, false);
                    }
                }
            } else {
                headTitle.refreshOpenMemoryView(activity, false, false);
            }
        }
    }

    /**
     * When the save prompt is needed it is shown, and the page is not opened and the "new" action
     * is not reported.
     */
    private void openAddMemoryPage() {
        if (SettingsUtils2.needShowSavePrompt(activity)) {
            ((BaseActivity) activity).showSavePropt(false, true);
        } else {
            reportAddAction("new");
            AddEditMemoryInfoActivity.startFromFragment(this);
        }
    }

    private void refreshCategoryTabLayout() {
        LogUtils.logInfo("RecommendedMemoryFragment", "refreshCategoryTabLayout mTabMap = " + categoryGroupMap);
        if (categoryTabs == null) {
            return;
        }
        // A map of two or more entries counts as already built, since a fresh build always holds
        // the all-content and intelligent-memory tabs. In that case only the tab for the item
        // named by pendingGuid is added, and nothing is done when pendingGuid is null.
        if (categoryGroupMap.size() >= 2) {
            if (pendingGuid == null) {
                return;
            }
            MemoryInfoBean memoryInfo = null;
            // memoryInfo is reset to null after every mismatch, so after the loop it is non-null
            // only when an item's guid equals pendingGuid.
            for (int i = 0; i < memoryInfoList.size(); i++) {
                memoryInfo = memoryInfoList.get(i);
                if (TextUtils.equals(memoryInfo.getGuid(), pendingGuid)) {
                    break;
                }
                memoryInfo = null;
            }
            if (memoryInfo == null) {
                return;
            }
            String classificationValue = memoryInfo.getMemoryClassificationValue();
            boolean exists = categoryGroupMap.containsValue(classificationValue);
            String tabName = ClassificationManager.getClassificationName(classificationValue);
            LogUtils.logInfo("RecommendedMemoryFragment", "refreshCategoryTabLayout exists = " + exists + ", name = " + tabName);
            if (!exists && StringUtil.isNotEmpty(tabName)) {
                // LinkedHashMap keeps a re-put key at its old position, so the non-group entry is
                // removed and put back after the new tab to keep it last. The tab views are
                // removed and re-added in the same order to match.
                if (categoryGroupMap.containsKey(ResourceUtils.getString(R.string.collect_group_non_group))) {
                    categoryGroupMap.remove(ResourceUtils.getString(R.string.collect_group_non_group));
                    // 重新 put 到末尾
                    categoryGroupMap.put(tabName, classificationValue);
                    categoryGroupMap.put(ResourceUtils.getString(R.string.collect_group_non_group), "0");
                    categoryTabs.removeTabsByName(new ArrayList<>(Collections.singletonList(ClassificationManager.getClassificationName("0"))));
                    categoryTabs.addCategory(tabName);
                    categoryTabs.addCategory(ClassificationManager.getClassificationName("0"));
                } else {
                    categoryGroupMap.put(tabName, classificationValue);
                    categoryTabs.addCategory(tabName);
                }
            }
            // The map is saved even when no tab was added.
            ClassificationManager.saveGlobalTabMap(categoryGroupMap);
        } else {
            Map<String, String> globMap = ClassificationManager.getGlobalTabMap();
            LogUtils.logInfo("RecommendedMemoryFragment", "GlobalTabMap = " + globMap);
            // A global map of two or more entries is reused as it is, and the rebuild from the
            // item list below is skipped.
            if (globMap.size() >= 2) {
                categoryGroupMap.clear();
                categoryGroupMap.putAll(globMap);
                ThreadUtils.runOnUi(() -> syncGlobalTabMap());
                return;
            }
            Map<String, Classification> classificationMap = ClassificationManager.getInstance().getClassificationMap();
            LinkedHashMap<String, List<MemoryInfoBean>> classificationItemMap = new LinkedHashMap<>();

            // Every known classification is seeded, even one with no items. 209 is left out here
            // because it always gets the fixed intelligent-memory tab below.
            for (String key : classificationMap.keySet()) {
                if (key != null && !"209".equals(key)) {
                    classificationItemMap.put(key, new ArrayList<>());
                }
            }

            LogUtils.logInfo("RecommendedMemoryFragment", "refreshCategoryTabLayout mMemoryInfoBeanList.size()=" + memoryInfoList.size());

            for (MemoryInfoBean item : memoryInfoList) {
                if (item == null) continue;
                String value = item.getMemoryClassificationValue();
                if (value == null || "209".equals(value)) continue;

                if (!classificationItemMap.containsKey(value)) {
                    classificationItemMap.put(value, new ArrayList<>());
                }
                classificationItemMap.get(value).add(item);
            }

            List<String> classificationList = new ArrayList<>(classificationItemMap.keySet());

            // Tab order follows compareTabKeys. Only the fixed tabs, which come first, and the "0"
            // tab, which is added last, are outside this ordering.
            classificationList.sort((k1, k2) -> compareTabKeys(classificationItemMap, k1, k2));

            for (String classification : classificationList) {
                List<MemoryInfoBean> items = classificationItemMap.get(classification);
                LogUtils.logInfo("RecommendedMemoryFragment", "classification: " + classification + " (" +
                        (items != null ? items.size() : 0) + " items)");
            }

            // The two fixed tabs are inserted first, so every map built here has at least two
            // entries, which is what the size checks above rely on.
            Map<String, String> newTabMap = new LinkedHashMap<>();
            newTabMap.put(ResourceUtils.getString(R.string.all_content), "-3");
            newTabMap.put(ResourceUtils.getString(R.string.classification_intelligent_memory), "209");
            for (int index = 0; index < classificationList.size(); index++) {
                String theName = ClassificationManager.getClassificationName(classificationList.get(index));
                List<MemoryInfoBean> itemList = classificationItemMap.get(classificationList.get(index));
                // Preset classifications get a tab only when they have items, while other
                // classifications always get one. "0" is skipped here so it can be appended last.
                if (StringUtil.isNotEmpty(theName)
                        && itemList != null
                        && !"0".equals(classificationList.get(index))) {
                    if (ClassificationManager.presetClassifications.containsKey(classificationList.get(index))) {
                        if (!itemList.isEmpty()) {
                            newTabMap.put(theName, classificationList.get(index));
                        }
                    } else {
                        newTabMap.put(theName, classificationList.get(index));
                    }
                }
            }
            // The "0" tab, paired with the non-group name elsewhere, is added only when at least
            // one item falls into it.
            List<MemoryInfoBean> zeroList = classificationItemMap.get("0");
            if (zeroList != null && !zeroList.isEmpty()) {
                newTabMap.put(ClassificationManager.getClassificationName("0"), "0");
            }

            categoryGroupMap.clear();
            categoryGroupMap.putAll(newTabMap);
            ClassificationManager.saveGlobalTabMap(categoryGroupMap);

            // Tab views are updated on the UI thread, and this method may be called off it.
            ThreadUtils.runOnUi(() -> notifyTabsChanged());
        }
    }
}
