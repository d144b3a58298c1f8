/*
 * Shows the user's memory classifications in a list. A row opens that classification, and the last
 * row creates a new one. In multi-select mode the user can rename one classification or disband
 * several. initData builds classificationList on a pool thread, from the arguments or from
 * EditControl's map, and then builds the adapter and sideslipManager on the UI thread. Click,
 * selection and dialog callbacks share classificationList, selectedPositions, isEditMode and
 * selectableCount, and they often reload classificationList from the adapter. Edit mode can only
 * start after initListView has created sideslipManager. Changes are saved through EditControl and
 * MemoryDataManager and announced as MemoryEvent posts on RxBus.
 */
package com.vivo.favorite.memory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.adapter.MemoryClassificationListAdapter;
import com.vivo.favorite.memory.classificationlist.MemoryClassificationListOnItemClickListener;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipHelper;
import com.vivo.favorite.widget.sideslip.SlipRecyclerView;

import account.AccountManager;

import animator.ListItemAnimator;

import t6.ButtonStyleHelper;

import classification.EditControl;

import dialog.DisbandConfirmDialog;
import dialog.InputDialog;

import eb.ButtonStyler;

import statistics.StatisticsReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemoryClassificationListFragment extends BaseFragment {
    private static final String TAG = "MemoryClassificationListFragment";
    /**
     * Bundle key that newInstance writes the list under and initData reads it back from.
     */
    private static final String CLASSIFICATION_DATA_LIST = "classification_data_list";

    private SlipRecyclerView recyclerView;
    private SpringScrollLayout scrollLayout;
    private MemoryClassificationListAdapter adapter;
    private VToolbar toolbar;
    private BlurStatusBarLayout blurStatusBarLayout;
    private BlurNavigationBarLayout blurNavigationBarLayout;
    private ListAnimatorManager sideslipManager;
    private VLinearMenuView bottomMenuView;
    /**
     * Last visibility passed to setBottomMenuVisible; onWindowInsetsChanged applies it again
     * without animation so the offset follows the new insets.
     */
    private boolean isBottomMenuShown;
    /**
     * Adapter positions of the checked rows. It is created empty on entering multi-select (or
     * lazily by the selection listener), and cleared and set to null on exit, so null means no
     * selection.
     */
    private List<Integer> selectedPositions;
    private boolean isEditMode = false;
    /**
     * Count of rows whose id is non-empty, not "-1" and not a key of
     * EditControl.presetClassifications. For example, 5 rows with 2 preset and one "-1" give 2. It
     * is compared with the selection size to pick the "unselect all" text and the "delete all"
     * title.
     */
    private int selectableCount;
    /**
     * Set only by freeformCallback. It is ORed with (large screen AND multi-window) to decide the
     * flag passed to refreshNavLayoutWithFlag.
     */
    private boolean isSmallWindow;
    /**
     * Row long-pressed to enter edit mode; -1 means none is pending.
     */
    private int longPressPosition = -1;
    /**
     * Before the list is built it is the argument list or the EditControl copy; afterwards most
     * paths reassign it from adapter.getClassificationList().
     */
    private List<Classification> classificationList;
    /**
     * Registered in initWidgets and unregistered in onDestroyView; it updates the nav bar layout
     * when this activity's task enters or leaves freeform.
     */
    private final FreeformStateObserver freeformCallback = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isInFreeformMode, int taskId) {
            // Freeform events for other tasks, or arriving while detached, are ignored.
            if (getActivity() == null || getActivity().getTaskId() != taskId) {
                return;
            }
            isSmallWindow = true;
            if (blurNavigationBarLayout != null) {
                blurNavigationBarLayout.refreshNavLayoutWithFlag(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isInFreeformMode, int taskId) {
            if (getActivity() == null || getActivity().getTaskId() != taskId) {
                return;
            }
            isSmallWindow = false;
            if (blurNavigationBarLayout != null) {
                blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
            }
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memory_classification_list_layout;
    }

    /**
     * The list is cast to Serializable, so its implementation (such as ArrayList) must be
     * serializable or the cast throws ClassCastException.
     */
    public static MemoryClassificationListFragment newInstance(List<Classification> classificationList) {
        MemoryClassificationListFragment fragment = new MemoryClassificationListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CLASSIFICATION_DATA_LIST, (Serializable) classificationList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        ThreadUtils.executePool(() -> {
            if (bundle != null) {
                Serializable serializable = bundle.getSerializable(CLASSIFICATION_DATA_LIST);
                if (serializable instanceof List) {
                    classificationList = ((List<Classification>) serializable);
                }
            }
            if (CollectionUtils.isCollectionEmpty(classificationList)) {
                LogUtils.logVerbose(TAG, "get data from db");
                classificationList = new ArrayList<>(EditControl.getInstance().getClassificationMap().values());
            }
            if (classificationList == null || classificationList.isEmpty()) {
                LogUtils.logVerbose(TAG, "mClassificationList is null");
                return;
            }
            // The views are touched only on the UI thread, 20 ms later, and only while the
            // fragment is still added, so a detached fragment skips it.
            ThreadUtils.postUiDelayed(() -> {
                if (isAdded()) {
                    initListView(classificationList);
                }
            }, 20);
        });
    }

    @Override
    protected void initWidgets() {
        recyclerView = rootView.findViewById(R.id.memory_classification_list_rv);
        scrollLayout = rootView.findViewById(R.id.memory_classification_list_scroll_layout);
        blurNavigationBarLayout = rootView.findViewById(R.id.blur_navigation_layout);
        blurStatusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        toolbar = rootView.findViewById(R.id.common_tool_bar);
        initToolbar();
        bottomMenuView = rootView.findViewById(R.id.bottom_delete_menu);
        initBottomMenu();
        // The colour is set in a post so it runs after the layout pass.
        blurStatusBarLayout.post(() -> blurStatusBarLayout.setBackgroundColorResId(R.color.page_bg_color));
        blurStatusBarLayout.u(true);
        blurNavigationBarLayout.post(() -> blurNavigationBarLayout.setBackgroundColorResId(R.color.page_bg_color));
        updateListIndent();
        FreeformObserverRegistry.register(freeformCallback);
        // Blur binding and the first nav bar refresh run only when both blur layouts and pageState
        // exist.
        if (blurStatusBarLayout != null && blurNavigationBarLayout != null && pageState != null) {
            pageState.bind(scrollLayout, recyclerView, blurStatusBarLayout, blurNavigationBarLayout, null, DensityUtils.dp2px(12), DensityUtils.dp2px(40));
            pageState.setBlurEnabled(true);
            boolean isMultiWindow = MultiWindowUtils.isInMultiWindowMode(getActivity());
            // && binds tighter than ||, so isSmallWindow alone is enough. Otherwise both a large
            // screen and multi-window are needed; for example, a large screen alone gives false.
            boolean needVisible = isSmallWindow || ScreenUtils2.isLargeScreenDevice() && isMultiWindow;
            blurNavigationBarLayout.refreshNavLayoutWithFlag(needVisible);
            updateBlurAlpha();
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

    @Override
    protected boolean interceptBackPress() {
        if (isEditMode) {
            exitMultiSelectMode();
        } else {
            requireActivity().finish();
        }
        return true;
    }

    /**
     * Joins the classification names (looked up by id), not the ids, of the selected positions
     * with "&", skipping positions outside classificationList. Positions [0, 2] with names "A" and
     * "C" give "A&C"; no selection gives "". The result is used for the statistics reports.
     */
    public String getSelectedIdsString() {
        StringBuilder selectedIds = new StringBuilder();
        if (selectedPositions != null) {
            for (int position : selectedPositions) {
                if (position >= 0 && position < classificationList.size()) {
                    if (selectedIds.length() > 0) {
                        selectedIds.append("&");
                    }
                    selectedIds.append(EditControl.getClassificationName(classificationList.get(position).getId()));
                }
            }
        }
        return selectedIds.toString();
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pageState != null) {
            pageState.refreshBlur();
        }
        updateMenuBottomMargin();
        updateListBottomMargin();
    }

    @Override
    public void onWindowInsetsChanged() {
        refreshNavBarHeight();
        updateMenuBottomMargin();
        setBottomMenuVisible(isBottomMenuShown, false);
        updateListBottomMargin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FreeformObserverRegistry.unregister(freeformCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateListBottomMargin();
    }


    /**
     * The top padding equals the status bar layout's height, read in a post after layout.
     * Foldables that support indent get 100 dp side margins; other devices clear the indent and
     * use 20 dp.
     */
    private void updateListIndent() {
        if (recyclerView == null || activity == null) return;
        blurStatusBarLayout.post(() -> {
            SlipRecyclerView rv = recyclerView;
            View bsl = blurStatusBarLayout;
            if (rv != null && bsl != null) {
                VViewUtils.setPaddingTop(rv, bsl.getHeight());
            }
        });
        if (DeviceUtils3.isFoldableDevice() && recyclerView.isIndentSupported()) {
            recyclerView.setGridIndent(true);
            recyclerView.setIndentType(1);
            VViewUtils.setMarginStartEnd(recyclerView, DensityUtils.dp2px(100));
        } else {
            recyclerView.setGridIndent(false);
            recyclerView.clearIndent();
            VViewUtils.setMarginStartEnd(recyclerView, DensityUtils.dp2px(20));
        }
    }

    /**
     * Margin = 20 dp + nav bar height. At density 3 with a 48 px nav bar, that is 60 + 48 = 108
     * px.
     */
    private void updateMenuBottomMargin() {
        if (getActivity() == null || getContext() == null) return;
        int bottomMargin = DensityUtils.dp2px(20) + NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true);
        LogUtils.logInfo(TAG, "bottomMargin = " + bottomMargin);
        ViewUtils.INSTANCE.setMarginBottom(bottomMenuView, bottomMargin);
    }

    /**
     * Padding = menu height + menu bottom margin, so the last rows can scroll clear of the menu.
     * Before the menu is measured its height reads 0, so 70 dp is used instead.
     */
    private void updateListBottomMargin() {
        int bottomMenuHeight = bottomMenuView.getMeasuredHeight();
        if (bottomMenuHeight <= 0) {
            bottomMenuHeight = DensityUtils.dp2px(70);
        }
        int totalBottom = bottomMenuHeight + ((ViewGroup.MarginLayoutParams) bottomMenuView.getLayoutParams()).bottomMargin;
        ViewUtils.INSTANCE.setPaddingBottom(recyclerView, totalBottom);
    }

    private void updateSelectableCount() {
        // Uses the same row filter as hasSelectableItems, select-all and the selection listener.
        // With no selectable rows, the toolbar's left (select-all) button is disabled.
        classificationList = adapter.getClassificationList();
        selectableCount = 0;
        for (int i = 0; i < classificationList.size(); i++) {
            if (!"-1".equals(classificationList.get(i).getId()) && !StringUtil.isEmpty(classificationList.get(i).getId()) && !EditControl.presetClassifications.containsKey(classificationList.get(i).getId())) {
                selectableCount++;
            }
        }
        toolbar.getLeftButton().setEnabled(selectableCount > 0);
    }


    /**
     * Callers check sideslipManager first, so the adapter exists too. The bottom menu is shown
     * while selectedPositions is still null from the last exit, so both menu items start
     * unchecked.
     */
    private void enterMultiSelectMode() {
        StatisticsReporter.reportEnterSelectMode();
        toolbar.setEditMode(true);
        toolbar.setCenterTitleText(ResourceUtils.getString(R.string.select_item));
        toolbar.setLeftButtonText(ResourceUtils.getString(R.string.title_select_all));
        toolbar.setRightButtonText(ResourceUtils.getString(R.string.cancel));
        boolean enable = hasSelectableItems();
        toolbar.setLeftButtonEnable(enable);
        toolbar.setLeftButtonClickListener(v -> {
            classificationList = adapter.getClassificationList();
            // The button's current text serves as the toggle state: "select all" checks every
            // selectable row, and any other text (set by updateSelectionTitle) unchecks them.
            boolean selectAll = TextUtils.equals(ResourceUtils.getString(R.string.title_select_all), toolbar.getLeftButtonText().toString());
            for (int i = 0; i < classificationList.size(); i++) {
                // Rows with id "-1", an empty id or a preset id are never checked, matching
                // selectableCount.
                if ("-1".equals(classificationList.get(i).getId()) || StringUtil.isEmpty(classificationList.get(i).getId()) || EditControl.presetClassifications.containsKey(classificationList.get(i).getId())) {
                    continue;
                }
                sideslipManager.setItemChecked(i, selectAll);
            }
            updateSelectionTitle();
        });
        toolbar.setRightButtonClickListener(view -> {
            // Rapid repeat taps on cancel are dropped.
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            exitMultiSelectMode();
        });
        setBottomMenuVisible(true, true);
        // multi-select status
        adapter.setSelectStatus(101);
        sideslipManager.enterEditMode();
        // A fresh empty selection for this edit session, filled by the selection listener.
        selectedPositions = new ArrayList<>();
        isEditMode = true;
        updateListBottomMargin();
        updateSelectableCount();
    }

    /**
     * Offset = measured menu height + bottom margin + activity nav bar height; for example 210 +
     * 108 + 126 = 444 px. Showing makes the view VISIBLE at once, while hiding leaves it visible
     * until the show-animation listener reports false.
     */
    private void setBottomMenuVisible(boolean visible, boolean animation) {
        View menuView = this.bottomMenuView;
        if (menuView == null) return;

        this.isBottomMenuShown = visible;
        int bottomMargin = ((ViewGroup.MarginLayoutParams) this.bottomMenuView.getLayoutParams()).bottomMargin;
        int menuHeight = NavBarUtils.getActivityNavBarHeight(activity);
        int resolvedOffset = menuView.getMeasuredHeight() + bottomMargin + menuHeight;

        if (visible) {
            this.bottomMenuView.setVisibility(View.VISIBLE);
            // Item 0 (rename) is checked only with exactly one selection; item 1 (disband) with at
            // least one. Two selections give rename false and disband true.
            boolean shouldShowRename = CollectionUtils.isCollectionEmpty(selectedPositions) || selectedPositions.size() != 1;
            this.bottomMenuView.setMenuItemChecked(0, !shouldShowRename);
            this.bottomMenuView.setMenuItemChecked(1, !CollectionUtils.isCollectionEmpty(selectedPositions));
        }
        this.bottomMenuView.a0(visible, resolvedOffset, animation);
    }

    /**
     * The selection is cleared and set to null, so updateSelectionTitle and getSelectedIdsString
     * treat it as empty. The blur refresh is posted to run after the list relayouts.
     */
    private void exitMultiSelectMode() {
        toolbar.setEditMode(false);
        setBottomMenuVisible(false, true);
        // normal status
        adapter.setSelectStatus(100);
        sideslipManager.exitEditMode();
        if (selectedPositions != null) {
            selectedPositions.clear();
            selectedPositions = null;
        }
        isEditMode = false;
        updateListBottomMargin();
        recyclerView.post(() -> {
            if (pageState != null) {
                pageState.refreshBlur();
            }
        });
    }

    @NonNull
    private ButtonStyleHelper.Params createMenuIconBuilder(int id, int icon) {
        // Builds the font icon params with the given fallback drawable and the CC000000 colour
        // resource for the bottom menu icons.
        return ButtonStyler.getFontSymbolParams(id, 16, 500, 5).setDefaultResId(icon).setColor(0, ResourceUtils.getColor(R.color.color_CC000000));
    }

    /**
     * Stops at the first row that passes the selectable filter; it also reloads classificationList
     * from the adapter.
     */
    private boolean hasSelectableItems() {
        classificationList = adapter.getClassificationList();
        for (int i = 0; i < classificationList.size(); i++) {
            if (!"-1".equals(classificationList.get(i).getId()) && !StringUtil.isEmpty(classificationList.get(i).getId()) && !EditControl.presetClassifications.containsKey(classificationList.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The blur state is refreshed even when blur is off; full opacity is applied only when
     * BlurUtils reports blur enabled.
     */
    private void updateBlurAlpha() {
        if (recyclerView == null) return;
        if (blurNavigationBarLayout == null) return;
        if (pageState != null) pageState.refreshBlur();
        if (!BlurUtils.isBlurEnabled()) return;
        blurNavigationBarLayout.setBlurAlpha(1.0f);
        VBlurUtils.setMaterialAlpha(blurNavigationBarLayout, 1.0f);
    }

    /**
     * Rename is added first with order 0 and disband second with order 1, matching the 0/1 used
     * with setMenuItemChecked and the order dispatch in onMenuItemClick. Both start disabled and
     * the menu starts GONE.
     */
    private void initBottomMenu() {
        Drawable deleteIcon = ButtonStyler.createDrawable(
                createMenuIconBuilder(1073244, R.drawable.torviria_vtoolbar_icon_delete_rom13_5),
                ResourceUtils.getDrawable(R.drawable.torviria_vtoolbar_icon_delete_rom13_5)
        );
        Menu deleteMenu = new Menu(deleteIcon, ResourceUtils.getString(R.string.memory_disband), 1);
        deleteMenu.setEnabled(false);
        Drawable renameIcon = ButtonStyler.createDrawable(
                createMenuIconBuilder(1073757, R.drawable.common_rename_icon),
                ResourceUtils.getDrawable(R.drawable.common_rename_icon)
        );
        Menu renameMenu = new Menu(renameIcon, ResourceUtils.getString(R.string.rename), 0);
        renameMenu.setEnabled(false);
        bottomMenuView.addMenu(renameMenu);
        bottomMenuView.addMenu(deleteMenu);
        bottomMenuView.setVisibility(View.GONE);
        bottomMenuView.setOnMenuListener(new VLinearMenuView.OnMenuListener() {

            @Override
            public void onMenuItemClick(Menu item) {
                LogUtils.logInfo(TAG, "onItemClick: " + item.getTitle() + " order:" + item.getOrder());
                if (item.getOrder() == 1) {
                    showDissolveDialog();
                } else if (item.getOrder() == 0) {
                    showRenameDialog();
                }
            }
        });
        // A false result from the show-animation listener (the hide animation finished) sets the
        // menu GONE.
        bottomMenuView.setShowAnimationListener(new com.torviria.widget.vlinearmenu.a_2.e_2() {
            @SuppressLint("RestrictedApi")
            @Override
            public void a(boolean isShowEnd) {
                if (!isShowEnd) {
                    bottomMenuView.setVisibility(View.GONE);
                }
            }
        });

        bottomMenuView.refreshMenus();
    }

    /**
     * The last adapter position is treated as the create row; every other row selects a
     * classification. Both clicks and long-clicks are blocked by the save prompt when saving is
     * disabled.
     */
    private void initListView(List<Classification> classifications) {
        adapter = new MemoryClassificationListAdapter(classifications, getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        updateBlurAlpha();
        adapter.setOnItemClickListener(new MemoryClassificationListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!SettingsUtils2.isSaveEnabled(activity) && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showSavePropt(false);
                    return;
                }
                LogUtils.logInfo(TAG, "onItemClick: " + position);
                // Both account paths end in showCreateClassificationDialog; the callbacks ignore
                // their arguments, so the dialog opens whenever a callback fires.
                if (position == adapter.getItemCount() - 1) {
                    if (!AccountManager.getInstance().isAuthorized()) {
                        AccountManager.getInstance().showAuthorizationDialog(activity, "com.vivo.favorite", "memory_data", 2, s -> showCreateClassificationDialog());
                    } else {
                        AccountManager.getInstance().verifyAuthorization("com.vivo.favorite.aimemory.10002", activity, (result, bundle) -> showCreateClassificationDialog());
                    }
                } else {
                    // This local shadows the field; it posts event 13 tagged with the row's id and
                    // then finishes the activity.
                    List<Classification> classificationList = adapter.getClassificationList();
                    MemoryEvent memoryEvent = new MemoryEvent(13);
                    memoryEvent.setTag(classificationList.get(position).getId());
                    RxBus.get().post(memoryEvent);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (!SettingsUtils2.isSaveEnabled(activity) && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showSavePropt(false);
                    return;
                }
                // sideslipManager exists only after initListView, so this also requires the list
                // to be built. longPressPosition is stored after entering edit mode.
                // onAnimationEnd then checks that row and resets it to -1.
                if (!isEditMode && sideslipManager != null) {
                    enterMultiSelectMode();
                    longPressPosition = position;
                }
            }
        });
        // The animator and sideslipManager are created after the adapter, and one manager is
        // shared by the recycler view and the adapter.
        ListItemAnimator itemAnimator = new ListItemAnimator(getContext());
        recyclerView.setItemAnimator(itemAnimator);
        sideslipManager = new ListAnimatorManager(getContext());
        recyclerView.setListAnimatorManager(sideslipManager);
        adapter.setListAnimatorManager(sideslipManager);
        sideslipManager.setAnimatorListener(new ListAnimatorManager.AnimatorListener() {
            @Override
            public void onAnimationEnd(boolean isScroll) {
                // Only endings with isScroll true consume the pending row; other endings leave it
                // stored.
                if (isScroll) {
                    if (longPressPosition >= 0) {
                        sideslipManager.selectItem(longPressPosition);
                    }
                    longPressPosition = -1;
                }
            }

            @Override
            public void onAnimationStart(boolean type) {
            }

            @Override
            public void onSlideProgress(float xFraction, boolean isSlideLeft) {
            }

            @Override
            public void onBindSlideViews(SideSlipHelper sideSlipHelper, View swipeView) {
                VListContent listContent = swipeView.findViewById(R.id.belongs_name);
                TextView mainTitleView = listContent.getTitleView();
                if (mainTitleView != null) {
                    sideSlipHelper.addSlideView(mainTitleView);
                }
                TextView subTitleView = listContent.getSubtitleView();
                if (subTitleView != null) {
                    sideSlipHelper.addSlideView(subTitleView);
                }
                ImageView icon = listContent.getIconView();
                if (icon != null) {
                    sideSlipHelper.addSlideView(icon);
                }
            }
        });
        sideslipManager.setCheckEnabled(true);
        // Handles check changes; positions refer to the adapter's current list.
        sideslipManager.setOnSelectedListener((selectedIds, isSelected) -> {
            LogUtils.logInfo(TAG, "onSelectedPosition isChecked : " + isSelected + " selected : " + selectedIds.toString());
            if (adapter == null) {
                LogUtils.logInfo(TAG, "onSelectedPosition null");
                return;
            }
            classificationList = adapter.getClassificationList();
            // If any position in the batch has id "-1", an empty id or a preset id, the whole
            // callback returns and the selection, title and menu stay as they were. For example,
            // [1, 3] with row 3 preset changes nothing.
            for (int position : (List<Integer>) selectedIds) {
                if ("-1".equals(classificationList.get(position).getId())) {
                    return;
                }
                if (StringUtil.isEmpty(classificationList.get(position).getId())) {
                    return;
                }
                if (EditControl.presetClassifications.containsKey(classificationList.get(position).getId())) {
                    return;
                }
            }
            if (selectedPositions == null) {
                selectedPositions = new ArrayList<>();
            }
            if (isSelected) {
                // Positions are appended with no duplicate check; removal uses removeIf, so every
                // copy of a position is dropped.
                for (int position : (List<Integer>) selectedIds) {
                    selectedPositions.add(position);
                }
            } else {
                for (int position : (List<Integer>) selectedIds) {
                    if (selectedPositions.contains(position)) {
                        selectedPositions.removeIf(item -> item == position);
                    }
                }
            }
            updateSelectionTitle();
            // Menu item states follow the same rules as setBottomMenuVisible.
            if (bottomMenuView != null) {
                bottomMenuView.setMenuItemChecked(1, !CollectionUtils.isCollectionEmpty(selectedPositions));
                boolean shouldEnableRename = !CollectionUtils.isCollectionEmpty(selectedPositions) && selectedPositions.size() == 1;
                bottomMenuView.setMenuItemChecked(0, shouldEnableRename);
            }
        });
    }

    /**
     * The select action is rejected on fast clicks and when saving is disabled, and it enters edit
     * mode only once the list is built. The navigation button finishes the activity.
     */
    private void initToolbar() {
        toolbar.setTitle(ResourceUtils.getString(R.string.memory_classification_list_page_title));
        int id = this.toolbar.m(3878);
        toolbar.setHeadingLevel(2);
        toolbar.G0(id, getResources().getString(R.string.select));
        toolbar.setMenuItemClickListener(menuItem -> {
            if (FastClickUtils.isFastClickDefault()) return true;
            if (!SettingsUtils2.isSaveEnabled(activity) && activity instanceof BaseActivity) {
                ((BaseActivity) activity).showSavePropt(false);
                return true;
            }
            if (!isEditMode && sideslipManager != null) {
                enterMultiSelectMode();
            }
            return true;
        });
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    private void showDissolveDialog() {
        // The report is sent before the adapter check, so it is logged even when no dialog
        // follows.
        StatisticsReporter.reportMenuClick("dissolution", getSelectedIdsString());
        if (adapter == null) {
            return;
        }
        if (!CollectionUtils.isCollectionEmpty(selectedPositions)) {
            int size = selectedPositions.size();
            String title;
            // Size 1 is tested first, so with only one selectable row the single title wins. With
            // 5 selectable rows, 5 selected gives "all" and 3 gives the plural text with count 3.
            if (size == 1) {
                title = ResourceUtils.getString(R.string.memory_classification_confirm_delete_single);
            } else if (size == selectableCount) {
                title = ResourceUtils.getString(R.string.memory_classification_confirm_delete_all);
            } else {
                title = ResourceUtils.getQuantityString(R.plurals.memory_classification_confirm_delete_multi, size, size);
            }
            String message = ResourceUtils.getString(R.string.memory_classification_confirm_delete_dialog_msg);
            new DisbandConfirmDialog(getActivity(), title, message, new DisbandConfirmDialog.Callback() {
                @Override
                public void onConfirm(boolean isDisbandSelection) {
                    // Each selected position is resolved against classificationList, skipping
                    // out-of-range ones. The classifications are removed from EditControl, their
                    // memories are looked up, and the database delete runs with the dialog's flag.
                    List<Classification> deleteClassificationList = new ArrayList<>();
                    List<String> deleteIds = new ArrayList<>();
                    for (int position : selectedPositions) {
                        if (position >= 0 && position < classificationList.size()) {
                            deleteClassificationList.add(classificationList.get(position));
                            deleteIds.add(classificationList.get(position).getId());
                        }
                    }
                    if (!CollectionUtils.isCollectionEmpty(deleteClassificationList)) {
                        EditControl.getInstance().deleteClassifications(deleteClassificationList);
                        // The memory list is fetched before the database delete because both the
                        // delete and the posted event use it.
                        List<MemoryInfoBean> deleteMemoryList = MemoryDataManager.get().getDeleteMemoryInfoBeanList(deleteClassificationList);
                        MemoryDataManager.get().deleteClassificationList(deleteClassificationList, deleteMemoryList, isDisbandSelection);
                        // removeItems reads selectedPositions, so it must come before
                        // exitMultiSelectMode, which clears that list.
                        adapter.removeItems(selectedPositions);
                        classificationList = adapter.getClassificationList();
                        for (int i = 0; i < classificationList.size(); i++) {
                            // Every remaining row is unchecked so no stale check marks stay after
                            // the removal.
                            sideslipManager.setItemChecked(i, false);
                        }
                        exitMultiSelectMode();
                        // Event 12 carries the deleted ids, their memory list and the dialog flag.
                        MemoryEvent memoryEvent = new MemoryEvent(12);
                        memoryEvent.setAttachmentNames(deleteIds);
                        memoryEvent.setSelectedList(deleteMemoryList);
                        memoryEvent.setEditable(isDisbandSelection);
                        RxBus.get().post(memoryEvent);
                    } else {
                        LogUtils.logVerbose(TAG, "deleteClassificationList is empty");
                    }
                }

                @Override
                public void onCancel() {
                }
            }).showDialog();
            StatisticsReporter.reportDialogExposure(ResourceUtils.getString(R.string.classification_dissolution_dialog));
        }
    }

    private void showRenameDialog() {
        StatisticsReporter.reportMenuClick("rename", getSelectedIdsString());
        if (adapter == null) {
            return;
        }
        // Only an exact single selection opens the dialog. The old name comes from that row's id,
        // and on confirm the id is looked up again from the old name on an IO thread.
        if (!CollectionUtils.isCollectionEmpty(selectedPositions) && selectedPositions.size() == 1) {
            String oldName = EditControl.getClassificationName(adapter.getClassificationList().get(selectedPositions.get(0)).getId());
            String title = ResourceUtils.getString(R.string.rename);
            String hint = ResourceUtils.getString(R.string.memory_category_dialog_hint);
            String des = ResourceUtils.getString(R.string.rename_category_dialog_tips);
            String formatDes = String.format(des, ResourceUtils.getString(R.string.guide_dialog_record_title));
            InputDialog dialog = new InputDialog(activity, title, 10, hint, formatDes, oldName, new InputDialog.Callback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(String newName) {
                    ThreadUtils.executeIO2(() -> renameClassification(EditControl.getClassificationId(oldName), newName, oldName));
                }
            });
            dialog.setDialogTag("record_category");
            dialog.showDialog();
        }
    }

    /**
     * Count 0 shows the plain "select item" title and count 3 shows the plural text with 3. When
     * the count equals selectableCount, the left button switches to "unselect all".
     */
    private void updateSelectionTitle() {
        if (selectedPositions == null) {
            return;
        }
        int count = selectedPositions.size();
        if (count > 0) {
            String title = ResourceUtils.getQuantityString(R.plurals.selected_multi_items, count, count);
            toolbar.setCenterTitleText(title);
        } else {
            toolbar.setCenterTitleText(ResourceUtils.getString(R.string.select_item));
        }
        if (count == selectableCount) {
            toolbar.setLeftButtonText(ResourceUtils.getString(R.string.title_unselect_all));
        } else {
            toolbar.setLeftButtonText(ResourceUtils.getString(R.string.title_select_all));
        }
    }

    /**
     * Uses the same visibility rule as initWidgets and only logs when the nav layout is absent.
     */
    private void refreshNavBarHeight() {
        if (blurNavigationBarLayout == null) {
            LogUtils.logVerbose(TAG, "refreshNavBarHeight Invalid mBlurNavigationBar!");
            return;
        }
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindowMode(getActivity());
        LogUtils.logInfo(TAG, "refreshNavBarHeight isSmallWindow: " + isSmallWindow
                + " isMultiWindow:" + isMultiWindow);
        boolean needVisible = isSmallWindow || ScreenUtils2.isLargeScreenDevice() && isMultiWindow;
        blurNavigationBarLayout.refreshNavLayoutWithFlag(needVisible);
    }

    /**
     * The EditControl rename runs on the calling IO thread. The UI part renames the first selected
     * position in place, refreshes and scrolls to it, unchecks all rows and exits edit mode. It
     * then posts event 14 with the new name as sort key and the old name as content.
     */
    private void renameClassification(String oldId, String newName, String oldName) {
        EditControl.getInstance().renameClassification(oldId, newName);
        ThreadUtils.runOnUi(() -> {
            if (adapter != null) {
                int index = (Integer) selectedPositions.toArray()[0];
                classificationList.get(index).setName(newName);
                adapter.updateItem(index);
                recyclerView.scrollToPosition(index);
                recyclerView.post(() -> {
                    if (pageState != null) {
                        pageState.refreshBlur();
                    }
                });
                classificationList = adapter.getClassificationList();
                for (int i = 0; i < classificationList.size(); i++) {
                    sideslipManager.setItemChecked(i, false);
                }
                exitMultiSelectMode();
                MemoryEvent memoryEvent = new MemoryEvent(14);
                memoryEvent.setSortKey(newName);
                memoryEvent.setContent(oldName);
                RxBus.get().post(memoryEvent);
            } else {
                LogUtils.logVerbose(TAG, "saveClassification failed");
            }
        });
    }

    /**
     * The classification is added through EditControl on an IO thread, then appended to the
     * adapter on the UI thread. Scrolling to itemCount - 2 shows the new row just above the
     * trailing create row; with 6 items that is position 4. Event 11 carries the name and the new
     * id.
     */
    private void saveClassification(String name) {
        Classification classification = EditControl.getInstance().addClassification(name);
        ThreadUtils.runOnUi(() -> {
            if (adapter != null) {
                adapter.addClassification(classification);
                recyclerView.scrollToPosition(adapter.getItemCount() - 2);
                recyclerView.post(() -> {
                    if (pageState != null) {
                        pageState.refreshBlur();
                    }
                });
                MemoryEvent memoryEvent = new MemoryEvent(11);
                memoryEvent.setSortKey(name);
                memoryEvent.setGroupName(classification.getId());
                RxBus.get().post(memoryEvent);
            } else {
                LogUtils.logVerbose(TAG, "saveClassification failed");
            }
        });
    }


    private void showCreateClassificationDialog() {
        // Nothing happens before classificationList exists; at 30 or more entries a toast is shown
        // instead of the dialog.
        if (classificationList == null) {
            return;
        }
        if (classificationList.size() >= 30) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.memory_classification_list_has_reached_max_num));
            return;
        }
        String title = ResourceUtils.getString(R.string.memory_customize_category_dialog_title);
        String hint = ResourceUtils.getString(R.string.memory_category_dialog_hint);
        String des = ResourceUtils.getString(R.string.create_category_dialog_tips);
        String formatDes = String.format(des, ResourceUtils.getString(R.string.guide_dialog_record_title));
        // No prefilled text for a new name; confirming saves on an IO thread.
        InputDialog dialog = new InputDialog(activity, title, 10, hint, formatDes, null, new InputDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String newName) {
                ThreadUtils.executeIO2(() -> saveClassification(newName));
            }
        });
        dialog.setDialogTag("record_category");
        dialog.showDialog();
    }
}
