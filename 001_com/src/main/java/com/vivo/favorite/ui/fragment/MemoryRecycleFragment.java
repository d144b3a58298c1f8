/*
 * Shows the deleted memories from MemoryViewModel in a RecyclerView and lets the user restore or
 * permanently delete them, one at a time or in a multi-select edit mode. initViews builds the
 * adapter, side-slip helper, layout manager, item spacing, scroll bar, toolbar and bottom menu,
 * while initListener wires LiveData so each new list is diffed into the adapter and then refreshes
 * the empty state, toolbar and bottom menu. Edit mode is requested from the toolbar menu, an RxBus
 * event and the bottom-menu callbacks, and every request goes through enterEditMode or
 * exitEditMode, which keep the view model, side-slip helper and bottom bar in step. Configuration
 * changes switch between a single-column linear layout and a two-column staggered grid.
 */
package com.vivo.favorite.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.dialog.h_2;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.R;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.BaseVmFragment;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEnterEditModeEvent;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;

import diff.MemoryDiffCallback;

import scroll.BlurScrollHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import databinding.MemoryFragmentBinding;

import viewmodel.MemoryViewModel;

import adapter.MemoryAdapter;

import report.ReportUtils;
import statistics.StatisticsReporter;

public class MemoryRecycleFragment extends BaseVmFragment<MemoryFragmentBinding, MemoryViewModel> {
    private MemoryAdapter adapter;
    /**
     * Both layout managers are fields, so the same instances serve every view of this fragment;
     * initViews and onConfigurationChanged choose one by MultiWindowUtils.isSingleColumn, and
     * onDestroyView detaches the current one first.
     */
    private final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    /**
     * Two vertical columns, which is why the item decoration treats positions 0 and 1 as the first
     * row.
     */
    private final StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

    private final BlurScrollHelper layoutHelper = new BlurScrollHelper();
    protected g_2 confirmDialog;
    private ListAnimatorManager sideslipHelper;

    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Extra gap of 16dp in pixels, for example 48 px at density 3, that updateContentMargin keeps
     * below the bottom menu.
     */
    private int bottomExtraPadding = DensityUtils.dp2px(16.0F);
    /**
     * Set once reportTabExposure has run, so the exposure is sent at most once per fragment
     * instance, even if later list emissions still pass shouldReportExposure.
     */
    private boolean tabReported = false;

    /**
     * 折叠状态监听
     */
    private final ConfigManager.FoldStatusListener foldStatusListener = status -> LogUtils.logFine(tag, "OnFoldStatusChange!");


    /**
     * Shows or hides the bottom menu and reposts the list's bottom padding only when the menu's
     * visibility actually changed; visibility is read before any change, so a call that repeats
     * the current state skips updateContentMargin.
     */
    private void setBottomBarVisible(boolean show) {
        int vis = binding.bottomMenu.getVisibility();
        if (show) {
            binding.bottomMenu.setVisibility(View.VISIBLE);
            // Alpha is refreshed only when showing, because updateBottomBarAlpha returns early
            // while the menu is not visible.
            updateBottomBarAlpha();
        }
        int verticalMargin = ((ViewGroup.MarginLayoutParams) binding.bottomMenu.getLayoutParams()).bottomMargin;
        // Total space the menu takes from the bottom edge, for example a 48 px margin plus a 160
        // px measured height gives 208, passed to Z together with show.
        int bottomPadding = verticalMargin + binding.bottomMenu.getMeasuredHeight();
        binding.bottomMenu.Z(show, bottomPadding);
        if (vis != binding.bottomMenu.getVisibility()) {
            updateContentMargin();
        }
    }


    /**
     * Adds the restore and delete items and routes clicks by their order number: 0 restores and 1
     * deletes the current selection.
     */
    private void initBottomMenu() {
        Menu restore = new Menu(VResUtils.getDrawable(activity, R.drawable.loginui_nav_btn_green_bg),
                getString(R.string.memory_restore), 0);
        Menu delete = new Menu(VResUtils.getDrawable(activity, R.drawable.memory_icon_delete),
                getString(R.string.delete), 1);
        binding.bottomMenu.addMenu(restore);
        binding.bottomMenu.addMenu(delete);
        binding.bottomMenu.setOnMenuListener(new VLinearMenuView.OnMenuListener() {
            @Override
            public void onMenuItemClick(Menu item) {
                List<MemoryInfoBean> selectedItems = adapter.getSelectedItems();
                // Clicks with nothing selected are ignored, so neither the action nor the click
                // statistic runs.
                if (selectedItems.isEmpty()) return;
                switch (item.getOrder()) {
                    case 0: // 恢复
                        // Edit mode is left and the toast shown only when the view model invokes
                        // the callback; the click statistic below is sent straight away.
                        viewModel.restoreMemories(selectedItems, () -> {
                            MemoryRecycleFragment.this.exitEditMode();
                            ToastUtils.showToast(getString(R.string.memory_restore_toast));
                        });
                        StatisticsReporter.reportClick("delete_record_mc", "restore");
                        break;
                    case 1: // 删除
                        // Deletion goes through the confirmation dialog, so edit mode is left only
                        // after the user confirms and the view model calls back.
                        showDeleteMemoriesConfirmDialog(selectedItems, () -> {
                            MemoryRecycleFragment.this.exitEditMode();
                        });
                        StatisticsReporter.reportClick("delete_record_mc", "delete");
                        break;
                }
            }
        });
        binding.bottomMenu.refreshMenus();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.bottomMenu.getLayoutParams();
        // The navigation bar height is added to the margin already in the layout params, so this
        // must run once per inflated view; initViews is its only caller.
        lp.bottomMargin += NavBarUtils.getActivityNavBarHeight(activity);
        binding.bottomMenu.setLayoutParams(lp);
    }

    /**
     * Replaces the platform scrollbar with the RecyclerView's fast scroller and keeps it adjusted
     * to the blur bars at top and bottom.
     */
    private void initScrollBar() {
        binding.recyclerView.setVerticalScrollBarEnabled(false);
        binding.recyclerView.setVFastScrollerEnable(true);
        f_2 scrollBar = binding.recyclerView.getVFastScroller();
        // Posted so the blur views have been laid out and report real heights; a missing view
        // counts as 0.
        binding.recyclerView.post(() -> {
            int blurHeight = binding.statusBarBlur != null ? binding.statusBarBlur.getHeight() : 0;
            int bottomMenuHeight = binding.bottomBlurLayout != null ? binding.bottomBlurLayout.getHeight() : 0;
            if (scrollBar != null) {
                scrollBar.j0(blurHeight, bottomMenuHeight);
            }
        });
        // Kept in a field so onDestroyView can remove this same instance; J runs after every
        // layout of the list.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (scrollBar != null) {
                    scrollBar.J();
                }
            }
        };
        binding.recyclerView.addOnLayoutChangeListener(layoutChangeListener);

    }

    /**
     * Sets the title, makes the navigation button finish the hosting activity, and installs the
     * menu listener whose item 0 enters edit mode.
     */
    private void initToolbar() {
        VToolbar toolbar = binding.toolbar;
        toolbar.setTitle(getString(R.string.memory_delete_record));
        toolbar.setHeadingLevel(2);
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> {
            activity.finish();
        });
        toolbar.n(3878, 0);
        toolbar.setMenuItemClickListener(new androidx.appcompat.widget.VToolbarInternal.e_2() {
            @Override
            @SuppressLint("RestrictedApi")
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 0: {
                        enterEditMode();
                        StatisticsReporter.reportClick("delete_record", "delete_edit");
                        break;
                    }
                }
                // Returns false for every item, including the handled id 0.
                return false;
            }
        });
    }

    /**
     * 更新RecyclerView的上下边距
     */
    private void updateContentPadding() {
        // Despite its name, h holds the screen width; the header is measured at exactly that width
        // with an unspecified height so its measured height is current before the margins are
        // computed.
        int h = (ScreenUtils2.getScreenWidth(activity));
        ViewUtils utils = ViewUtils.INSTANCE;
        binding.headerLayout.measure(View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY), 0);
        int safeTop = binding.headerLayout.getMeasuredHeight() + binding.toolbar.getVToolbarMeasureHeight();
        // Top margin clears header, toolbar and status bar plus 10dp, for example 120 + 150 + 80 +
        // 30 (10dp at density 3) = 380 px; the bottom margin is the navigation bar height plus
        // 30dp.
        utils.setTopMargin(binding.recyclerView, safeTop + ScreenUtils2.getStatusBarHeight() + DensityUtils.dp2px(10.0F));
        utils.setBottomMargin(binding.recyclerView, NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true) + DensityUtils.dp2px(30.0F));
    }

    /**
     * 删除确认弹窗
     *
     * @param list     要删除的数据
     * @param callback 成功删除回调
     */
    private void showDeleteMemoriesConfirmDialog(List<MemoryInfoBean> list, MemoryViewModel.OperationCallback callback) {
        // An empty list shows no dialog and the callback is never run.
        if (list.isEmpty()) {
            return;
        }

        // Only one dialog is tracked in confirmDialog, so one still on screen is dismissed before
        // the field is replaced.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        String contentText;
        // Wording is picked in order: a single item uses the single-item text even when it is the
        // whole list, a list as large as the adapter uses the delete-all text, and any other size
        // uses the plural, for example 3 of 10 items gives the plural for 3.
        if (list.size() == 1) {
            contentText = getString(R.string.memory_delete_selected);
        } else if (list.size() == adapter.getItemCount()) {
            contentText = getString(R.string.memory_delete_all_record);
        } else {
            contentText = getResources().getQuantityString(R.plurals.memory_delete_all_selected_items, list.size(), list.size());
        }
        // The handler given with memory_delete calls deleteMemories with the list and callback, so
        // the callback runs only through the view model; the memory_cancel handler is empty.
        confirmDialog = new h_2(activity, -3)
                .M(contentText)
                .H(R.string.memory_delete, (dialog, which) -> viewModel.deleteMemories(list, callback))
                .z(R.string.memory_cancel, (dialog, which) -> {
                })
                .c();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * 高曝上报，只上报一次
     */
    private void reportTabExposure(boolean isEmpty) {
        if (tabReported) return;
        tabReported = true;

        Map<String, String> map = new HashMap<>();
        map.put("tab_name", "memory");
        map.put("is_none", isEmpty ? "1" : "0");
        //高曝上报
        ReportUtils.reportExposure("059|47|1|7", map);

    }


    /**
     * Uses half alpha for both menu items while nothing is selected and full alpha otherwise; a
     * hidden menu is left as it is.
     */
    private void updateBottomBarAlpha() {
        if (binding.bottomMenu.getVisibility() != View.VISIBLE) return;
        if (adapter.getSelectedItems().isEmpty()) {
            binding.bottomMenu.P0(0, 0.5f);//恢复
            binding.bottomMenu.P0(1, 0.5f);//删除
        } else {
            binding.bottomMenu.P0(0, 1f);
            binding.bottomMenu.P0(1, 1f);
        }
    }

    /**
     * 更新编辑模式下Toolbar
     */
    private void updateEditToolbar() {
        // Counts are read from the adapter on each call, and this runs after every list emission,
        // selection change and edit-mode change, so labels and the select-all action follow the
        // latest state.
        final int totalCount = adapter.getData().size();
        final int selectedCount = adapter.getSelectedItems().size();
        // When V() is false, only the visibility of J(0) is updated, hidden while the list is
        // empty, and the edit-mode buttons are left untouched.
        if (!binding.toolbar.V()) {
            binding.toolbar.J(0).setVisible(totalCount != 0);
            return;
        }

        if (selectedCount < totalCount) {
            binding.toolbar.setLeftButtonText(getString(R.string.memory_select_all));
        } else {
            binding.toolbar.setLeftButtonText(getString(R.string.memory_deselect_all));
        }
        // Captured when this method runs and applied by the click listener to every row: 3 of 5
        // selected shows select-all and checks all 5, while 5 of 5 unchecks all; an empty list
        // gives 0 < 0 false, so the deselect text shows and a click changes nothing.
        final boolean selectAll = selectedCount < totalCount;

        binding.toolbar.setLeftButtonClickListener(view -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                sideslipHelper.setItemChecked(i, selectAll);
            }
        });
        if (selectedCount > 0) {
            // 选中n项
            String text = activity.getResources().getQuantityString(R.plurals.memory_selected_items, selectedCount, selectedCount);
            binding.toolbar.setCenterTitleText(text);
        } else {
            binding.toolbar.setCenterTitleText(getString(R.string.memory_select));
        }
        binding.toolbar.setRightButtonText(getString(R.string.memory_cancel));
        binding.toolbar.setRightButtonClickListener(view -> exitEditMode());
    }

    private void updateContentMargin() {
        // Posted so the menu's measured height is final; bottom padding becomes margin + height +
        // bottomExtraPadding, for example 48 + 160 + 48 = 256 px, and the other three paddings
        // stay as they are.
        binding.bottomMenu.post(new Runnable() {
            @Override
            public void run() {
                int vMargin = ((ViewGroup.MarginLayoutParams) binding.bottomMenu.getLayoutParams()).bottomMargin;
                int mBottom = vMargin + binding.bottomMenu.getMeasuredHeight() + bottomExtraPadding;
                ViewUtils utils = ViewUtils.INSTANCE;
                utils.setPadding(binding.recyclerView, binding.recyclerView.getPaddingLeft(), binding.recyclerView.getPaddingTop(), binding.recyclerView.getPaddingRight(), mBottom);
            }
        });
    }

    public void enterEditMode() {
        // Guarded by isEditMode, so repeated requests from the toolbar menu or the RxBus event do
        // nothing once edit mode is on.
        if (!sideslipHelper.isEditMode()) {
            viewModel.enterEditMode();
            sideslipHelper.enterEditMode();
            setBottomBarVisible(true);
        }
    }

    /**
     * Returns true only when edit mode was on and has now been left, false when there was nothing
     * to exit; unlike enterEditMode it also clears the adapter's edit flag directly.
     */
    public boolean exitEditMode() {
        if (sideslipHelper.isEditMode()) {
            viewModel.exitEditMode();
            sideslipHelper.exitEditMode();
            adapter.setEditMode(false);
            setBottomBarVisible(false);
            return true;
        }
        return false;
    }

    @Override
    protected MemoryFragmentBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return MemoryFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    protected Class<MemoryViewModel> getViewModelClass() {
        return MemoryViewModel.class;
    }

    @Override
    protected void initListener() {
        // Seeded with false before observing, so the observer's first call puts the toolbar in
        // normal mode and replaces any earlier value.
        viewModel.getEditModeLiveData().setValue(false);

        viewModel.getEditModeLiveData().observe(this, (Observer<Boolean>) b -> {
            binding.toolbar.setEditMode(b);
            updateEditToolbar();
        });

        viewModel.getMemoryListLiveData().observe(this, (Observer<List<MemoryInfoBean>>) list -> {
            // The diff is computed against the adapter's own data list, so it must run before that
            // list is cleared and refilled; detectMoves is true, so moves are reported as well.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MemoryDiffCallback(adapter.getData(), list), true);
            // The same result is replayed first to AdapterLogObserver for logging only, then,
            // after the data swap, to the adapter so its notifications match the new contents.
            result.dispatchUpdatesTo(new AdapterLogObserver(this));
            adapter.getData().clear();
            adapter.getData().addAll(list);
            result.dispatchUpdatesTo(adapter);
            // Item offsets depend on adapter position, since the first row gets a smaller top gap,
            // so they are recomputed after positions change.
            binding.recyclerView.invalidateItemDecorations();

            //无数据处理
            if (list.isEmpty()) {
                // The empty layout and its animation are switched together, so the animation plays
                // only while the layout is visible.
                binding.emptyLayout.setVisibility(View.VISIBLE);
                binding.emptyAnimView.playAnimation();
            } else {
                binding.emptyLayout.setVisibility(View.GONE);
                binding.emptyAnimView.cancelAnimation();
            }
            //高曝上报(只上报一次)
            if (viewModel.shouldReportExposure()) {
                // Sent only when the view model allows it, and reportTabExposure still lets it
                // through just once.
                reportTabExposure(list.isEmpty());
            }
            updateEditToolbar();
            updateBottomBarAlpha();

        });
    }

    @Override
    protected void initViews() {
        initToolbar();

        // A dialog kept in the field from an earlier view of this fragment is dismissed before the
        // new views are built.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        sideslipHelper = new ListAnimatorManager(getActivity());
        binding.recyclerView.setListAnimatorManager(sideslipHelper);
        // Row animations are off and rows are selectable; the same helper instance goes to the
        // RecyclerView and the adapter, and updateEditToolbar checks rows through it.
        sideslipHelper.setAnimationEnabled(false);
        sideslipHelper.setSelectable(true);
        // Starts empty; rows arrive only through the memory list observer in initListener.
        adapter = new MemoryAdapter(activity, new ArrayList<>(), sideslipHelper);

        if (MultiWindowUtils.isSingleColumn(activity)) {
            binding.recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            binding.recyclerView.setLayoutManager(staggeredLayoutManager);
        }

        adapter.attachFragment(this);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnSelectionChangedListener((data, flag) -> {
            updateEditToolbar();
            updateBottomBarAlpha();
        });
        adapter.setOnRestoreListener(data -> {
            List<MemoryInfoBean> beans = new ArrayList<>();
            beans.add(data);
            viewModel.restoreMemories(beans, () -> {
                ToastUtils.showToast(getString(R.string.memory_restore_toast));
            });
        });

        // Gives every item 8dp side gaps and a top gap of 8dp in the first row and 12dp below it,
        // for example 24 px against 36 px at density 3.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int sideSpacing = DensityUtils.dp2px(8.0F);
            private final int rowSpacing = DensityUtils.dp2px(12.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);

                RecyclerView.LayoutManager manager = parent.getLayoutManager();
                if (manager instanceof StaggeredGridLayoutManager) {
                    outRect.left = sideSpacing;
                    outRect.right = sideSpacing;
                    // In two columns, positions 0 and 1 form the first row; a view without an
                    // adapter position (-1) falls into the 12dp case.
                    if (pos == 0 || pos == 1) {
                        outRect.top = sideSpacing;
                    } else {
                        outRect.top = rowSpacing;
                    }
                } else {
                    outRect.left = sideSpacing;
                    outRect.right = sideSpacing;
                    // A single column has only position 0 in its first row.
                    if (pos == 0) {
                        outRect.top = sideSpacing;
                    } else {
                        outRect.top = rowSpacing;
                    }
                }
            }
        });

        ConfigManager.getInstance().registerFoldStatusListener(foldStatusListener);
        // Loading starts before the scroll bar, bottom menu and paddings are set up; results reach
        // the adapter only through the LiveData observer.
        viewModel.loadData();
        initScrollBar();
        initBottomMenu();
        updateContentPadding();
        // Background colours are set from posted runnables, so they run later on the view's
        // message queue rather than during initViews.
        binding.statusBarBlur.post(new Runnable() {
            @Override
            public void run() {
                binding.statusBarBlur.setBackgroundColorResId(R.color.browser_floating_bar_normal_color);
            }
        });

        binding.bottomBlurLayout.post(new Runnable() {
            @Override
            public void run() {
                binding.bottomBlurLayout.setBackgroundColorResId(R.color.browser_floating_bar_normal_color);
            }
        });

        boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        binding.bottomBlurLayout.z(isLargeScreen || (ScreenUtils2.isFoldable() && inMultiWindow));
        // The 10dp and 30dp passed here match the extra top and bottom margins in
        // updateContentPadding; start is called only after bind.
        layoutHelper.bind(binding.contentLayout, binding.recyclerView, binding.statusBarBlur, binding.bottomBlurLayout, null, DensityUtils.dp2px(10.0F), DensityUtils.dp2px(30.0F));
        layoutHelper.start();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logFine(tag, "OnConfigurationChanged!");

        // Configuration changes can arrive while no view exists, and then nothing is changed.
        if (binding == null) {
            return;
        }

        if (MultiWindowUtils.isSingleColumn(activity)) {
            // StaggeredGridLayoutManager does not extend LinearLayoutManager, so each check swaps
            // managers only when the type differs and otherwise keeps the current one.
            if (!(binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                binding.recyclerView.setLayoutManager(linearLayoutManager);
            }
        } else {
            if (!(binding.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                binding.recyclerView.setLayoutManager(staggeredLayoutManager);
            }
        }
        // Padding is recomputed every time, since screen width, status bar and navigation bar
        // sizes may differ after the change.
        updateContentPadding();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, from onCreate to onDestroy, so a
        // MemoryEnterEditModeEvent can reach the subscriber below.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches the shared layout manager so the next view of this fragment can take it.
        if (binding != null && binding.recyclerView != null) {
            binding.recyclerView.setLayoutManager(null);
        }
        super.onDestroyView();
        // Removed after super.onDestroyView; the null checks cover a missing view and a listener
        // that initScrollBar never set.
        if (binding != null && binding.recyclerView != null && layoutChangeListener != null) {
            binding.recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        ConfigManager.getInstance().unregisterFoldStatusListener(foldStatusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom padding is reposted only in edit mode, because only enterEditMode shows the
        // bottom menu.
        if (sideslipHelper.isEditMode()) {
            updateContentMargin();
        }
    }


    @RxBus.Subscribe
    private void onMemoryEnterEditModeEvent(MemoryEnterEditModeEvent event) {
        // Null events are ignored; any other event calls enterEditMode, which does nothing if edit
        // mode is already on.
        if (event != null) {
            this.enterEditMode();
        }
    }
}
