package com.vivo.favorite.memory;

import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.dialog.h_2;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LayoutDirectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.VersionUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.ColorUtils;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.databinding.DialogTopInfoBinding;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

import adapter.MemoryListAdapter;
import adapter.RecommendedMemoryAdapter;
import animation.SlideItemAnimator;
import app.AppContext;
import blur.BlurHost;
import bubble.BubbleWindow;
import button.ButtonStyler;
import card.CardItem;
import category.CategoryManager;
import dialog.ClassifySelectDialog;
import filter.CardItemFilter;
import filter.CategoryFilter;
import filter.MemoryFilter;
import helper.ListHelper;
import navbar.NavBarController;
import prefs.PreferenceStore;
import provider.NavBarProvider;
import statistics.StatisticsReporter;
import style.ButtonStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment showing the recommended memory list, with category tabs, swipe-to-reveal rows and a
 * multi-select move and delete menu.
 */
public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {
    private ImageView extraIcon;
    private SlideItemAnimator slideItemAnimator;
    private VToolbar toolbar;
    private CardItem[] filterCardItems;
    private String pendingGuid;
    private int moreMenuId;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private RecommendedMemoryAdapter adapter;
    private VBlurLinearLayout blurContainer;
    private DialogTopInfoBinding topInfoBinding;
    private LinearLayout emptyContainer;
    private BigMainHeadTitle headTitle;
    private BlurHost blurHost;
    private float slipTranslationX;
    private float slipDistance;
    private SlipCheckableListItem slipItem;
    private EmptyRecycleView recyclerView;
    private VBottomSheetDialog bottomSheetDialog;
    private BubbleWindow bubbleWindow;
    private FrameLayout contentContainer;
    private TextView titleView;
    private int lastOffset;
    private TextView descView;
    private VFastNestedScrollView scrollView;
    private int headTitleState;
    private VGridLinearLayout gridLayout;
    int layoutState;
    private LinearLayout contentLayout;
    private LinearLayout tabContainer;
    private CategoryTabLayout categoryTabs;
    private View emptyTopView;
    private TextView emptyText;
    private g_2 openMemorySwitchDialog;
    private VLinearMenuView linearMenu;
    private BlurNavigationBarLayout navigationBarLayout;
    private TextView hintText;
    protected g_2 deleteDialog;
    private LottieAnimationView animationView;
    private VSmartRefreshLayout refreshLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private boolean isFiltered = false;
    private List<MemoryInfoBean> filteredList = new ArrayList<>();
    private List<MemoryInfoBean> topMemoryList = new ArrayList<>();
    /**
     * -1 means there is no memory to scroll to. It goes back to -1 after a scroll target is found.
     */
    private long aieMemoryId = -1L;
    private String aieSessionId = "";
    private boolean graphBubbleShown = false;
    private final Handler uiHandler;
    private final ListHelper.Callback listHelperCallback;
    private String launchSource;
    private final Runnable scrollRunnable;

    private void setEmptyMarginAndHeight() {
        CategoryTabLayout categoryTabs = this.categoryTabs;
        // Nothing is updated unless all of these views exist.
        if (categoryTabs != null
                && emptyTopView != null
                && blurContainer != null
                && blurHost != null
                && contentLayout != null
                && animationView != null
                && emptyText != null) {
            String categoryTabName = categoryTabs.getCurrentSelectedName();
            // The "all content" tab is refreshed on the blur container's next message, without
            // hiding the view first.
            if (ResourceUtils.getString(R.string.all_content).equals(categoryTabName)) {
                // 全部内容
                blurContainer.post(() -> updateAllContentEmptyView());
            } else {
                // 其它分类：先隐藏，延迟后刷新对应分类的空页面
                emptyContainer.setVisibility(View.INVISIBLE);
                ThreadUtils.postUiDelayed(() -> updateCategoryEmptyView(categoryTabName), 300L);
            }
        }
    }

    private String pickMimeType(ClipDescription description, int maxIndex, String defaultMimeType) {
        if (description == null) {
            return defaultMimeType;
        }
        // With exactly one MIME type, index 0 replaces the default. If the count exceeds maxIndex,
        // the type at maxIndex wins even over that. For example, three types with maxIndex 1 give
        // index 1. A null description returns the default unchanged.
        if (description.getMimeTypeCount() == 1) {
            defaultMimeType = description.getMimeType(0);
        }
        if (description.getMimeTypeCount() > maxIndex) {
            defaultMimeType = description.getMimeType(maxIndex);
        }
        return defaultMimeType;
    }

    @NonNull
    private ButtonStyle.Builder createMenuIconStyle(int styleFlags, int iconResId) {
        return ButtonStyler.newBuilder(styleFlags, 16f, 500, 4)
                .setIconRes(iconResId)
                .setColor(0, ResourceUtils.getColor(R.color.color_CC000000));
    }

    // 优先使用宿主 Activity 提供的控制器，否则使用全局默认的
    private NavBarController getPageConfig() {
        NavBarController pageConfig = null;
        if (getActivity() instanceof NavBarProvider) {
            pageConfig = ((NavBarProvider) getActivity()).getNavBarController();
        }
        // A controller from the host activity wins. The global one is used when the activity
        // offers none or returns null.
        return pageConfig == null ? CallbackRegistry.getInstance().getNavBarController() : pageConfig;
    }

    private void updateSlipAlpha(float moveX, float slipCurrX, SlipCheckableListItem itemView) {
        float slip = itemView.getSlipView().getTranslationX();
        View openView;
        View closeView;
        // In RTL the start and end views swap, so the "open" view always follows the visual
        // direction of the slide.
        if (LayoutDirectionUtils.isRtl()) {
            openView = itemView.getEndView();
            closeView = itemView.getStartView();
        } else {
            openView = itemView.getStartView();
            closeView = itemView.getEndView();
        }

        final float slipWidth;
        if (slip < 0) {
            // The full-reveal width is the exposed side view plus 33dp. Which side depends on the
            // slide direction, so the ratio reaches 1 once that side is fully shown.
            slipWidth = closeView.getWidth() + DensityUtils.dp2px(33f);
        } else {
            slipWidth = openView.getWidth() + DensityUtils.dp2px(33f);
        }

        if (slip == 0) {
            openView.setAlpha(0f);
            closeView.setAlpha(0f);
        } else if (slip > 0) {
            openView.setAlpha(Math.min(1f, Math.abs(slip / slipWidth)));
            closeView.setAlpha(0f);
        } else if (slip < 0) {
            openView.setAlpha(0f);
            closeView.setAlpha(Math.min(1f, Math.abs(slip / slipWidth)));
        }

        // The side-view alphas above are always applied. The saved slip state and the dimming of
        // other rows happen only when the slip effect is enabled.
        if (!VersionUtils.isSlipEffectEnabled()) {
            return;
        }
        slipTranslationX = slip;
        slipDistance = slipWidth;
        slipItem = itemView;

        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        int start;
        int end;
        int[] first = staggeredLayoutManager.s2(null);
        // Only the first two entries of each array are compared, giving the lowest start and the
        // highest end. This covers the most two columns getSpanCount returns. A single-entry array
        // is used as is.
        if (first.length > 1) {
            start = Math.min(first[0], first[1]);
        } else {
            start = first[0];
        }
        int[] last = staggeredLayoutManager.v2(null);
        if (last.length > 1) {
            end = Math.max(last[0], last[1]);
        } else {
            end = last[0];
        }
        float standardRatio = slip / slipWidth;
        float slipAlpha = Math.abs(standardRatio);
        slipAlpha = Math.min(slipAlpha, 1);
        // Other visible items fade as the slide grows, from 1 down to a floor of 0.2. With slip 60
        // and width 120 the ratio is 0.5, so alpha is 1 - 0.5 * 0.8 = 0.6. At ratio 1 or more it
        // stays at 0.2.
        slipAlpha = 1 - slipAlpha * 0.8f;
        slipAlpha = Math.min(slipAlpha, 1);
        slipAlpha = Math.max(slipAlpha, 0.2f);
        for (int i = start; i <= end; i++) {
            // Position 0 is never dimmed or recoloured.
            if (i == 0) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.f0(i);
            // 其它可见条目按侧滑进度变淡，侧滑中的条目本身只更新背景色
            if (viewHolder != null && viewHolder.itemView != itemView) {
                viewHolder.itemView.setAlpha(slipAlpha);
                continue;
            }
            if (viewHolder instanceof MemoryListAdapter.MemoryViewHolder) {
                int startColor = AppContext.get().getResources().getColor(R.color.memory_item_bg, null);
                int endColor = AppContext.get().getResources().getColor(R.color.memory_item_full_bg, null);
                Drawable drawable = ((MemoryListAdapter.MemoryViewHolder) viewHolder).cardView.getBackground();

                if (drawable instanceof VRoundedCornerDrawable) {
                    ((VRoundedCornerDrawable) drawable).setColor(ColorUtils.blendColor(Math.min(1f, Math.abs(standardRatio)),
                            startColor, endColor));
                }
            }
        }
    }

    @NotNull
    private List<MemoryInfoBean> intersectByGuid(List<MemoryInfoBean> leftDeepCopy, List<MemoryInfoBean> topListSnap) {

        List<MemoryInfoBean> stableTopList = new ArrayList<>();

        // The result is always a new list and never null. It is empty when either input is null or
        // empty. Order and duplicates follow topListSnap. Top entries with a null GUID are
        // dropped.
        if (topListSnap != null && leftDeepCopy != null && !leftDeepCopy.isEmpty() && !topListSnap.isEmpty()) {
            List<String> leftGuidSet = new ArrayList<>();
            for (MemoryInfoBean bean : leftDeepCopy) {
                leftGuidSet.add(bean.getGuid());
            }
            for (MemoryInfoBean memoryInfoBean : topListSnap) {
                if (memoryInfoBean != null
                        && memoryInfoBean.getGuid() != null
                        && leftGuidSet.contains(memoryInfoBean.getGuid())) {
                    stableTopList.add(memoryInfoBean);
                }
            }
        }
        return stableTopList;
    }

    private void setMemoryRecyclerViewPaddingTop(boolean isImmersive) {
        if (headTitle == null || categoryTabs == null) {
            return;
        }
        // The padding is applied 50 ms later through the head title view.
        headTitle.postDelayed(() -> applyMemoryRecyclerViewPaddingTop(isImmersive), 50L);
    }

    private int getSpanCount() {
        // Pads and multi-window use one column. Everything else uses two.
        boolean isPad = ActivityUtils.isPad(requireActivity());
        if (isPad) {
            return 1;
        }
        if (MultiWindowUtils.isInMultiWindow(requireActivity())) {
            return 1;
        }
        return 2;
    }

    private View getFirstToolbarMenuItem() {
        if (toolbar == null) return null;
        return toolbar.getFirstMenuItem();
    }

    private void setupAccessibilityDelegates() {
        ViewCompat.setAccessibilityDelegate(
                tabContainer,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(@NonNull View host,
                                  @NonNull AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // The tab container announces the empty text only while it is visible. The
                        // hint is appended after a comma only when the hint itself is visible.
                        if (tabContainer.getVisibility() == View.VISIBLE) {
                            String title = emptyText.getText().toString();
                            String subtitle = hintText.getText().toString();
                            if (hintText.getVisibility() == View.VISIBLE) {
                                info.Y(title + ", " + subtitle);
                            } else {
                                info.Y(title);
                            }
                        }
                    }
                });
        // 无障碍优化
        LinearLayout contentFreeNotes = (LinearLayout) rootView.findViewById(R.id.content_free_notes);
        TextView titleFreeNotes = (TextView) rootView.findViewById(R.id.title_free_notes);
        FontUtils.setFontWeight(titleFreeNotes, 600);
        TextView detailsFreeNotes = rootView.findViewById(R.id.desc_free_notes);
        // The child texts are hidden from accessibility, so the container reads "title, details"
        // as one item. The description is captured here, so later text changes are not reflected.
        titleFreeNotes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        detailsFreeNotes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        contentFreeNotes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        contentFreeNotes.setContentDescription(titleFreeNotes.getText().toString() + ", " + detailsFreeNotes.getText().toString());

        LinearLayout contentFreeNotesDetails = (LinearLayout) rootView.findViewById(R.id.details_content_free_notes);
        TextView titleFreeNotesDetails = rootView.findViewById(R.id.details_title_free_notes);
        FontUtils.setFontWeight(titleFreeNotesDetails, 500);
        TextView detailsFreeNotesDetails = rootView.findViewById(R.id.details_free_notes);
        titleFreeNotesDetails.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        detailsFreeNotesDetails.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        contentFreeNotesDetails.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        contentFreeNotesDetails.setContentDescription(titleFreeNotesDetails.getText().toString() + ", " + detailsFreeNotesDetails.getText().toString());

        LinearLayout contentIntelligentMemory = (LinearLayout) rootView.findViewById(R.id.content_intelligent_memory);
        TextView titleIntelligentMemory = (TextView) rootView.findViewById(R.id.title_intelligent_memory);
        FontUtils.setFontWeight(titleIntelligentMemory, 500);
        TextView detailsIntelligentMemory = rootView.findViewById(R.id.details_intelligent_memory);
        titleIntelligentMemory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        detailsIntelligentMemory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        contentIntelligentMemory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        contentIntelligentMemory.setContentDescription(titleIntelligentMemory.getText().toString() + ", " + detailsIntelligentMemory.getText().toString());
    }
    private void initBundle() {
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        // If the id is missing or not a number, parseLong throws. The catch then
                        // leaves aieMemoryId at -1 and launchSource unset, because "from" is only
                        // read after a successful parse.
                        aieMemoryId = Long.parseLong(uri.getQueryParameter("aieMemoryId"));
                        launchSource = uri.getQueryParameter("from");
                        LogUtils.logInfo("RecommendedMemoryFragment", "initBundle mAieMemoryId=" + aieMemoryId + ", mFrom=" + launchSource);
                    } catch (Exception e) {
                        LogUtils.logVerbose("RecommendedMemoryFragment", e.getMessage());
                    }
                }
            }
        }
    }

    private void showMoveMemoriesDialog() {
        if (adapter == null || adapter.getSelectedList() == null || adapter.getSelectedList().size() <= 0) {
            return;
        }
        List<MemoryInfoBean> moveSelectList = adapter.getSelectedList();
        String sourceValue;
        boolean moveMixedCategory = false;
        HashSet<String> checkedValues = new HashSet<>();
        if (moveSelectList.size() == 1) {
            // A single selection leaves checkedValues empty. For several, every distinct category
            // name is collected. sourceValue becomes null as soon as any name differs from the
            // first.
            sourceValue =
                    CategoryManager.getCategoryName(moveSelectList.get(0).getMemoryClassificationValue());
        } else {
            sourceValue =
                    CategoryManager.getCategoryName(moveSelectList.get(0).getMemoryClassificationValue());
            checkedValues.add(sourceValue);
            for (int i = 1; i < moveSelectList.size(); i++) {
                String nowMC =
                        CategoryManager.getCategoryName(moveSelectList.get(i).getMemoryClassificationValue());
                checkedValues.add(nowMC);
                if (!TextUtils.equals(sourceValue, nowMC)) {
                    moveMixedCategory = true;
                    sourceValue = null;
                }
            }
        }

        ClassifySelectDialog classifySelectDialog = new ClassifySelectDialog(
                activity,
                new ArrayList<>(CategoryManager.getInstance().getCategoryMap().values()),
                sourceValue,
                moveMixedCategory,
                checkedValues,
                moveSelectList.size(),
                new ClassifySelectDialog.Callback() {

                    @Override
                    public void onCancel() {
                        // 不做处理
                    }

                    @Override
                    public void onSelect(String selectResultValue) {
                        // Selection only posts a move when a target was chosen. Confirm always
                        // posts. Both leave edit mode.
                        if (!TextUtils.isEmpty(selectResultValue)) {
                            MemoryEvent moveEvent = new MemoryEvent();
                            moveEvent.setType(15);
                            moveEvent.setSortKey(selectResultValue);
                            // The selection is copied, so the posted event does not see later
                            // changes to the adapter's selected list.
                            moveEvent.setMemoryInfoList(
                                    new ArrayList<>(moveSelectList));
                            RxBus.get().post(moveEvent);
                        }
                        exitEditMode();
                    }

                    @Override
                    public void onConfirm(String selectResultValue) {
                        MemoryEvent moveEvent1 = new MemoryEvent();
                        moveEvent1.setType(15);
                        moveEvent1.setSortKey(selectResultValue);
                        moveEvent1.setMemoryInfoList(
                                new ArrayList<>(moveSelectList));
                        RxBus.get().post(moveEvent1);
                        exitEditMode();
                    }
                });
        classifySelectDialog.setFrom("record_select");
        classifySelectDialog.show();
    }

    private void showDeleteMemoriesConfirmDialog(List<MemoryInfoBean> deleteList) {
        if (deleteList.isEmpty()) {
            return;
        }

        // Any open delete dialog is dismissed first, so only one stays on screen.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        String title = getString(R.string.dialog_title_confirm_delete_one_update);
        String message = getString(R.string.dialog_message_confirm_delete_one);
        if (deleteList.size() > 1) {
            title =
                    getResources()
                            .getQuantityString(
                                    R.plurals.dialog_title_confirm_delete_update_x,
                                    deleteList.size(),
                                    deleteList.size());
            message = getString(R.string.dialog_message_confirm_delete_x);
        }
        // A selection equal to the adapter count minus one counts as the whole list. The "delete
        // all" title then wins over both the single and the plural titles.
        if (deleteList.size() == adapter.getItemCount() - 1) {
            title = getString(R.string.dialog_title_confirm_delete_all_update);
        }

        deleteDialog =
                new h_2(activity, -3)
                        .M(title) // 标题
                        .x(message)
                        .H(
                        R.string.delete,
                        (dialog, which) -> onDeleteConfirmed(deleteList, dialog, which))
                .z(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which))
                .c();
        deleteDialog.show();
    }

    private void filterData(CardItem[] cardItems) {
        this.handleFilterData(cardItems, true);
    }

    private void showItemPosition(List<MemoryInfoBean> memoryInfoBeanList) {
        LogUtils.logInfo("RecommendedMemoryFragment", "showItemPosition mAieMemoryId===" + aieMemoryId);
        if (memoryInfoBeanList != null && !memoryInfoBeanList.isEmpty()) {
            // 有待定位的记忆时，滚动到对应条目
            if (aieMemoryId != -1) {
                int position = -1;
                for (int i = 0; i < memoryInfoBeanList.size(); i++) {
                    MemoryInfoBean beanTemp = memoryInfoBeanList.get(i);
                    // A row matches on the same memory id plus the same session id. When launched
                    // from the assistant source, the session check is waived.
                    if (aieMemoryId == beanTemp.getAieMemoryId()
                            && (beanTemp.getAieSessionId().equals(aieSessionId)
                            || TextUtils.equals(launchSource, "com.vivo.assistant"))) {
                        position = i;
                        break;
                    }
                }
                LogUtils.logInfo("RecommendedMemoryFragment", "position===" + position);
                // The target is cleared only when a row was found. Otherwise it is kept for the
                // next list update.
                if (position > -1 && recyclerView != null) {
                    int finalPosition = position;
                    uiHandler.postDelayed(() -> scrollToItemPosition(finalPosition), 200L);
                    aieMemoryId = -1;
                    aieSessionId = "";
                }
            } else {
                // With no pending target, the default position is applied after the same 200 ms
                // delay.
                uiHandler.postDelayed(() -> showDefaultItemPosition(), 200L);
            }
        } else {
            LogUtils.logInfo("RecommendedMemoryFragment", "showItemPosition memoryInfoBeanList is null");
        }
    }

    /**
     * 刷新列表显示
     */
    private void handleFilterData(CardItem[] cardItems, boolean shouldRefreshTabs) {
        if (adapter == null) {
            return;
        }
        dismissPopups();
        String currentCategory;

        String allContent = ResourceUtils.getString(R.string.all_content);
        if (categoryTabs != null && !ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())) {
            currentCategory = categoryTabs.getCurrentSelectedName();
        } else {
            currentCategory = allContent;
        }
        List<MemoryInfoBean> filteredResults = new ArrayList<>();

        // The card-item filter runs first, then hands on to the category filter. Both are built
        // for the same current category.
        MemoryFilter categoryFilter = new CardItemFilter(currentCategory, cardItems);
        MemoryFilter statFilter = new CategoryFilter(currentCategory);
        categoryFilter.setNext(statFilter);

        categoryFilter.filter(memoryInfoList, filteredResults);

        List<MemoryInfoBean> updatedTopList = new ArrayList<>();
        for (MemoryInfoBean bean : filteredResults) {
            if (bean != null && bean.getIsTop()) {
                updatedTopList.add(bean);
            }
        }
        // The pinned list is rebuilt from the filtered results only. It therefore shows just the
        // tops visible under the current tab and cards.
        topMemoryList.clear();
        topMemoryList.addAll(updatedTopList);

        LogUtils.logInfo(
                "RecommendedMemoryFragment",
                "handleFilterData memoryInfoBeans.size: "
                        + filteredResults.size()
                        + "; mMemoryInfoBeanList.size: "
                        + memoryInfoList.size()
                        + "; mMemoryTopInfoBeanList.size: "
                        + topMemoryList.size());
        if (shouldRefreshTabs) {
            refreshCategoryTabs();
        }

        int foucusIndex = -1;
        if (pendingGuid != null && filteredResults.size() > 0) {
            for (int i = 0; i < filteredResults.size(); i++) {
                if (pendingGuid.equals(filteredResults.get(i).getGuid())) {
                    foucusIndex = i;
                    break;
                }
            }
            // The pending GUID is used only once. It is cleared whether or not it matched, so a
            // later refresh will not jump to it again.
            pendingGuid = null;
        }

        // The focus index is shifted by one before it reaches the list. A miss (-1) becomes 0, and
        // a match at index 4 becomes 5. This fits the rest of the class, which treats position 0
        // as extra: the slip loop skips it, and "all selected" means item count minus one.
        int finalFoucusIndex = foucusIndex + 1;
        ThreadUtils.runOnUi(() -> applyFilterResult(filteredResults, finalFoucusIndex));
    }

    private void showNodeClickBubble() {
        if (toolbar == null) {
            return;
        }
        if (graphBubbleShown) {
            return;
        }
        // On first graph load the guide state is updated and no bubble is shown. The bubble can
        // only appear on a later call.
        if (PreferenceStore.getInstance().getBoolean("graph_first_load_key", true)) {
            CommonUtils.updateGraphGuideState();
            return;
        }
        View menuNode = toolbar.M(moreMenuId);
        if (menuNode == null || !CommonUtils.isGraphGuideEnabled()) {
            return;
        }
        if (CommonUtils.isGraphGuideShown()) {
            return;
        }
        if (bubbleWindow != null && bubbleWindow.isShowing()) {
            return;
        }
        // No bubble while the toolbar is missing, a bubble is already shown, the guide is done or
        // disabled, or the tab popup is open.
        if (categoryTabs != null && categoryTabs.isPopupShowing()) {
            return;
        }
        menuNode.post(() -> showNodeClickBubbleAt(menuNode));
    }

    private void initMoveDeleteMenu() {
        if (linearMenu == null) return;
        // 添加菜单项
        int moveIconId = R.drawable.move_img;
        Drawable moveDraw = ButtonStyler.createDrawable(createMenuIconStyle(1073431, moveIconId),
                ResourceUtils.getDrawable(moveIconId));
        // Ids 0 and 1 must stay in step with the cases in the click switch below.
        Menu move = new Menu(moveDraw, getString(R.string.memory_move), 0);
        moveIconId = R.drawable.torviria_vtoolbar_icon_delete_rom13_5;
        Drawable deleteDraw = ButtonStyler.createDrawable(createMenuIconStyle(1073244, moveIconId),
                ResourceUtils.getDrawable(moveIconId));
        Menu delete = new Menu(deleteDraw,
                getString(R.string.delete), 1);
        linearMenu.T(move);
        linearMenu.T(delete);
        linearMenu.J0(new VLinearMenuView.k_2() {
            @Override
            public void c(Menu menu) {
                List<MemoryInfoBean> selectMemoryBeans = adapter.getSelectedList();
                if (selectMemoryBeans.isEmpty()) {
                    return;
                }
                String statAction = "";
                switch (menu.l()) {
                    case 0:
                        showMoveMemoriesDialog();
                        statAction = "move";
                        break;

                    case 1:
                        showDeleteMemoriesConfirmDialog(selectMemoryBeans);
                        statAction = "delete";
                        break;
                }
                String finalAction = statAction;
                // One event is reported per selected item when the menu is tapped. For delete this
                // happens before the user confirms.
                selectMemoryBeans.forEach(bean -> {
                    StatisticsReporter.reportEvent(
                            "record_mc",
                            finalAction,
                            "record_mc",
                            CategoryManager.getCategoryName(bean.getMemoryClassificationValue()));
                });
            }
        });
        linearMenu.h0();
        updateMenuBottomMargin();
    }

    private void showOpenMemorySwitch() {
        // The dialog is built once and reused on later calls.
        if (openMemorySwitchDialog == null) {
            View dialogView =
                    LayoutInflater.from(getContext()).inflate(R.layout.open_memory_switch_layout, null);
            openMemorySwitchDialog = new h_2(getContext(), -2)
                            .L(R.string.auto_generate_memory_switch_tip)
                            .O(dialogView)
                            .z(R.string.cancel, null)
                            .H(
                                    R.string.smart_services_to_open,
                            (dialogInterface, which) -> onOpenMemorySwitchConfirmed(dialogInterface, which))
                            .c();
        }
        if (!openMemorySwitchDialog.isShowing()) {
            openMemorySwitchDialog.show();
            // The state flags and the auto-generate setting change as soon as the dialog is shown,
            // not when the user confirms.
            layoutState = 1;
            headTitleState = 1;
            CommonUtils.setAutoGenerateMemory(true);
        }
    }

}
