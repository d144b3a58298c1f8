/*
 * Shows the user's collect groups in a grid sorted by count and adds a multi-select mode that
 * drives a toolbar selection bar and a bottom rename/disband menu. Data flows from the ViewModel's
 * uiState flow into the adapter. Taps either open a group's home page or toggle selection. Menu
 * actions and RxBus events call back into the ViewModel, whose next state re-renders the list.
 * Edit mode is held in both the adapter and the ViewModel, and
 * enterMultiSelectMode/exitMultiSelectMode keep them in step. Padding, blur and navigation-bar
 * layout are recomputed whenever the window layout changes.
 */
package com.vivo.favorite.collect.ui.fragment

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import com.torviria.widget.dialog.g_2
import com.torviria.widget.vlinearmenu.Menu
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.favorite.base.rx.RxBus
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.BitmapUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.event.CollectGroupAddGroupEvent
import com.vivo.favorite.collect.data.event.CollectGroupDisbandEvent
import com.vivo.favorite.collect.data.event.CollectGroupRenameEvent
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.collect.ui.CollectGroupHomeActivity
import com.vivo.favorite.collect.ui.adapter.CollectGroupAdapter
import com.vivo.favorite.collect.ui.vm.CollectGroupMainViewModel
import com.vivo.favorite.collect.utils.CollectGroupDialogHelper
import com.vivo.favorite.common.BaseVmFragment
import com.vivo.favorite.common.utils.BlurUtils
import com.vivo.favorite.base.utils.DeviceUtils2
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.common.utils.MultiWindowUtils
import com.vivo.favorite.common.utils.NavBarUtils
import scroll.BlurScrollHelper
import s9.CollectGroupMainBinding
import t6.ButtonStyleHelper
import eb.ButtonStyler
import stats.StatsReporter
import kotlinx.coroutines.launch

/**
 * Main UI of collect groups.
 */
class CollectGroupMainFragment : BaseVmFragment<CollectGroupMainBinding, CollectGroupMainViewModel>() {

    /**
     * Null until initData creates it; every use goes through a safe call, so anything that runs
     * earlier is a no-op.
     */
    private var adapter: CollectGroupAdapter? = null

    /**
     * Each dialog field keeps the last dialog shown, so a second tap while it is still showing
     * does not open a duplicate.
     */
    private var addGroupDialog: g_2? = null
    private var renameDialog: g_2? = null
    private var selectDialog: g_2? = null

    private var blurHelper = BlurScrollHelper()

    /**
     * Added below the last row in both the edit-mode and the normal-mode bottom padding.
     */
    private val extraBottomPadding = DensityUtils.dp2px(16f)


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CollectGroupMainBinding {
        return CollectGroupMainBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<CollectGroupMainViewModel> {
        return CollectGroupMainViewModel::class.java
    }

    override fun needStatusBarPadding(): Boolean {
        return false
    }

    override fun needWindowInsets(): Boolean {
        return true
    }

    override fun initViews() {
        // 监听 ViewModel Flow
        lifecycleScope.launch {
            // Each emission sorts state.data in place by count, largest first, before handing it
            // to the adapter, so on-screen order follows counts rather than the order the
            // ViewModel supplied.
            viewModel.uiState.collect { state ->
                val groups = state.data
                sortGroupsByDescending(groups)
                adapter?.setList(groups)
                binding.toolbar.setEditMode(state.toolBarEditMode)
                // A state that ends edit mode (a rename) ends the page's select mode as a whole.
                if (!state.toolBarEditMode && adapter?.isEditMode() == true) exitMultiSelectMode()
            }
        }

        // 处理返回事件：多选模式下先退出多选
        requireActivity().onBackPressedDispatcher.addCallback {
            // Outside select mode the callback finishes the activity itself instead of falling
            // back to default back handling.
            if (adapter?.isEditMode() == true) {
                exitMultiSelectMode()
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun initData() {
        applyStatusBarPadding()


        // 初始化背景图片
        initLayoutBackground()

        // 初始化 Toolbar
        initToolbar()

        // 初始化 Edit Mode Bottom Menu View
        initBottomMenuView()

        // recycler view 相关
        binding.recyclerView.layoutManager = GridLayoutManager(activity, calculateSpanCount())
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        binding.recyclerView.setAccessibilityDelegateCompat(
            object : RecyclerViewAccessibilityDelegate(binding.recyclerView) {}
        )


        // Starts empty and is filled once loadCollectGroups leads to a uiState emission.
        val collectGroupAdapter = CollectGroupAdapter(ArrayList())
        adapter = collectGroupAdapter
        binding.recyclerView.setAdapter(collectGroupAdapter)

        adapter?.setOnItemClickListener { _, _, position ->
            val selectedItem = adapter?.data?.get(position) ?: return@setOnItemClickListener
            // In edit mode a tap toggles selection instead of opening the group, and entries
            // flagged isNonCollectGroup can never be selected. The selection bar and menu enabled
            // state are refreshed after every toggle.
            if (adapter?.isEditMode() == true) {
                if (selectedItem.isNonCollectGroup) {
                    return@setOnItemClickListener
                }
                adapter?.toggleItemSelection(position, selectedItem)
                refreshSelectionBar()
                updateBottomMenuItems()

            } else {
                // 跳转至收藏群组主界面
                CollectGroupHomeActivity.start(activity, selectedItem)
                // Only type 1 groups report a click statistic, and it carries the group's name.
                if (selectedItem.type == 1) {
                    StatsReporter.reportClickWithValue(
                        "mp_category",
                        "category",
                        selectedItem.name
                    )
                }
            }
        }

        // A long press enters select mode and selects the pressed item in one step. It is ignored
        // when already in edit mode or on a non-group entry, and it always returns true so the
        // event is consumed.
        adapter?.setOnItemLongClickListener { _, _, position ->
            val selectedItem = adapter?.data?.get(position) ?: return@setOnItemLongClickListener true
            if (adapter?.isEditMode() == true || selectedItem.isNonCollectGroup) {
                return@setOnItemLongClickListener true
            }
            enterMultiSelectMode()
            adapter?.toggleItemSelection(position, selectedItem)
            refreshSelectionBar()
            updateBottomMenuItems()

            // 上报埋点
            StatsReporter.reportClick(
                "mp_category",
                "category_long_touch"
            )
            return@setOnItemLongClickListener true
        }

        // The adapter handles the checkbox toggle itself, so only the bar and the menu need
        // refreshing here.
        adapter?.setOnCheckBoxClickListener { _, _ ->
            refreshSelectionBar()
            updateBottomMenuItems()
        }



        // 加载收藏群组数据
        viewModel.loadCollectGroups()


        // The adapter is not yet in edit mode, so this takes the navigation-bar branch of the
        // padding calculation.
        updateRecycleViewPadding()

        val fitBackgroundAsWindow = com.vivo.favorite.common.R.color.white
        val onBackgroundColor = com.vivo.favorite.common.R.color.page_background_color

        // The page background colour is used when blur is supported or night mode is on; otherwise
        // plain white. Posting defers the calls until the views have been attached.
        val backgroundColor = if (BlurUtils.isSupported() || DeviceUtils2.isNightMode())
            onBackgroundColor else fitBackgroundAsWindow

        binding.topBackground.post {
            binding.topBackground.setBackgroundColorResId(backgroundColor)
        }

        binding.bottomBackground.post {
            binding.bottomBackground.setBackgroundColorResId(backgroundColor)
        }

        binding.topBackground.setBlurStatus(true)
        val isMultiWindow = MultiWindowUtils.isInMultiWindow(activity)
        // The && binds tighter than ||, so the small-window layout applies in freeform, or on a
        // phone screen that is also in multi-window.
        val useSmallWin = isFreeform || ScreenUtils2.isPhoneScreen() && isMultiWindow
        binding.bottomBackground.refreshNavLayoutWithFlag(useSmallWin)

        updateBlurBackground()
    }

    override fun onResume() {
        super.onResume()

        // Group counts are refreshed on every resume, for example after returning from a group's
        // home page.
        updateCollectGroupCount()
    }

    private fun updateCollectGroupCount() {
        // The ViewModel updates counts on the adapter's own list, and the callback re-sorts that
        // same list. Only the visible range is then redrawn: with first visible 2 and last visible
        // 9, it notifies 8 items starting at 2.
        viewModel.updateCollectGroupCount(adapter?.data) {
            sortGroupsByDescending(adapter?.data)
            // 局部刷新
            val firstVisible = (binding.recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
            val lastVisible = (binding.recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            adapter?.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1)
        }
    }

    /**
     * Sorts in place; null lists and lists with one element are left alone. sortByDescending is
     * stable, so groups with equal counts keep their relative order.
     */
    private fun sortGroupsByDescending(list: MutableList<AIClassificationBean>?) {
        if (list != null && list.size > 1) {
            list.sortByDescending { it.count }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach, so the @RxBus.Subscribe methods receive events
        // only while the fragment is attached.
        RxBus.get().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        RxBus.get().unregister(this)
    }

    /**
     * A group added elsewhere triggers a full reload rather than a local insert.
     */
    @RxBus.Subscribe
    fun onAddGroupEvent(event: CollectGroupAddGroupEvent) {
        viewModel.loadCollectGroups()
    }


    /**
     * Navigation area, list padding, menu margin and blur all depend on window size and the
     * navigation bar, so all four are redone on each layout change.
     */
    override fun onLayoutChanged() {
        super.onLayoutChanged()

        refreshNavBarHeight()
        updateRecycleViewPadding()
        updateBottomMenuMargin()

        updateBlurBackground()
    }

    /**
     * 根据小窗/多窗口状态，更新底部导航栏区域
     */
    private fun refreshNavBarHeight() {
        if (binding == null) {
            LogUtils.logVerbose(tag, "refreshNavBarHeight Invalid binding!")
            return
        }
        val isMultiWindow = MultiWindowUtils.isInMultiWindow(activity)
        LogUtils.logInfo(
            tag, "refreshNavBarHeight isSmallWindow: $isFreeform"
                    + " isMultiWindow:$isMultiWindow"
        )

        val useSmallWin = isFreeform || ScreenUtils2.isPhoneScreen() && isMultiWindow
        binding.bottomBackground.refreshNavLayoutWithFlag(useSmallWin)
    }

    /**
     * Rebinds the helper to the layout background, list, and top and bottom backgrounds with sizes
     * of 20dp and 12dp, then refreshes the blur. It runs after initial setup and on every layout
     * change.
     */
    private fun updateBlurBackground() {
        blurHelper.bind(
            binding.layoutBackground,
            binding.recyclerView,
            binding.topBackground,
            binding.bottomBackground,
            null,
            DensityUtils.dp2px(20f),
            DensityUtils.dp2px(12f)
        )

        blurHelper.refreshBlur()
    }

    private fun initLayoutBackground() {
        if (activity == null || binding == null) {
            return
        }


        // The blurred drawable is built on a worker thread via ThreadUtils.execute and assigned on
        // the UI thread. A null result leaves the current background untouched. Phone screens use
        // one drawable and other screens use the fold variant.
        val callback = {
            val blurDrawable = BitmapUtils.getBlurDrawable(
                if (ScreenUtils2.isPhoneScreen())
                    R.drawable.svg_memory_bg
                else
                    R.drawable.svg_memory_bg_fold,
                21.25f, 0.1f
            )
            if (blurDrawable != null) {
                ThreadUtils.runUi {
                    binding.layoutBackground.background = blurDrawable
                }
            }
        }

        // Returning here skips the worker-thread bitmap work entirely when blur is unsupported.
        if (!BlurUtils.isSupported()) {
            // 不支持模糊时使用纯色背景
            binding.layoutBackground.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color))
            return
        }

        ThreadUtils.execute(callback)
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar
        toolbar.setTitle(getString(R.string.collect_group_title))
        // 标题设置为二级标题
        toolbar.setHeadingLevel(2)
        toolbar.setNavigationIcon(3859)
        // 点击导航图标关闭页面
        toolbar.setNavigationOnClickListener { activity?.finish() }
        // 标题栏点击滚动，回到列表顶部
        toolbar.setOnTitleClickListener { scrollListToTop() }

        // 初始化ActionMenu
        val addGroupMenuId = toolbar.m(3874)
        toolbar.G0(addGroupMenuId, getString(R.string.collect_group_add_group_dialog_title))
        val selectId = toolbar.m(3878)
        toolbar.G0(selectId, getString(R.string.select))
        // Returns true for every item, including ids that match neither branch.
        toolbar.setMenuItemClickListener { item ->
            val itemId = item.itemId
            when {
                itemId == addGroupMenuId -> {
                    // 新增分组， 弹出输入框
                    if (addGroupDialog?.isShowing == true) {
                        // 弹窗已显示时不重复弹出
                        return@setMenuItemClickListener true
                    }
                    // The confirm callback only passes the name to addCollectGroup; the fragment
                    // does not reload the list here.
                    addGroupDialog = CollectGroupDialogHelper.showAddDialog(
                        activity, "mp_category_plus"
                    ) { name -> viewModel.addCollectGroup(name) }
                }
                itemId == selectId -> {
                    // 进入多选模式
                    enterMultiSelectMode()
                    // 上报埋点
                    StatsReporter.reportClick(
                        "mp_category",
                        "multiple_choice"
                    )
                }
            }
            true
        }
    }

    /**
     * Builds font-symbol icon parameters with a fixed colour, keeping defaultResId as the fallback
     * drawable.
     */
    private fun buildMenuIconParams(uniCode: Int, defaultResId: Int): ButtonStyleHelper.Params {
        return ButtonStyler.getFontSymbolParams(uniCode, 16f, 500, 5)
            .setDefaultResId(defaultResId)
            .setColor(0, ResourceUtils.getColor(R.color.color_CC000000))
    }

    private fun initBottomMenuView() {
        val bottomMenuView = binding.bottomMenuView
        val renameIconRes = R.drawable.common_rename_icon
        val renameIcon = ButtonStyler.createDrawable(
            buildMenuIconParams(1073757, renameIconRes),
            ResourceUtils.getDrawable(renameIconRes)
        )
        // Menus are added at positions 0 and 1, which must match renameIndex/disbandIndex below
        // and listMenu[0]/[1] in updateBottomMenuItems; reordering means updating all three.
        bottomMenuView.addMenu(Menu(renameIcon, getString(R.string.label_rename), 0))
        val deleteIconRes = R.drawable.torviria_vtoolbar_icon_delete_rom13_5
        val deleteIcon = ButtonStyler.createDrawable(
            buildMenuIconParams(1073244, deleteIconRes),
            ResourceUtils.getDrawable(deleteIconRes)
        )
        bottomMenuView.addMenu(Menu(deleteIcon, getString(R.string.collect_group_disband), 1))

        val renameIndex = 0
        val disbandIndex = 1
        bottomMenuView.setOnMenuListener(object : VLinearMenuView.OnMenuListener { override fun onMenuClick(index: Int) {
            // Nothing happens when there is no adapter or nothing is selected.
            val selectedGroups = adapter?.getSelectedItemsList() ?: return
            if (selectedGroups.isEmpty()) {
                return
            }
            when (index) {
                renameIndex -> {
                    if (renameDialog?.isShowing == true) {
                        return
                    }
                    // Rename acts on the first selected group; updateBottomMenuItems enables
                    // rename only when exactly one group is selected.
                    renameDialog = CollectGroupDialogHelper.showRenameDialog(activity, selectedGroups[0].name) { newName ->
                        viewModel.renameCollectGroup(selectedGroups[0], newName)
                    }
                }
                disbandIndex -> {
                    if (selectDialog?.isShowing == true) {
                        return
                    }
                    // Passes the entry count minus one, or 0 without an adapter. deleteContent
                    // picks between deleting groups with their content and just disbanding them.
                    // Select mode ends only inside the confirm callback, so cancelling the dialog
                    // keeps the selection.
                    selectDialog = CollectGroupDialogHelper.showDisbandDialog(activity, selectedGroups, (adapter?.data?.size ?: 1) - 1) { deleteContent ->
                        if (deleteContent) viewModel.deleteCollectGroupAndContent(selectedGroups) else viewModel.disbandCollectGroups(selectedGroups)
                        exitMultiSelectMode()
                    }
                }
            }
        } })
        bottomMenuView.refreshMenus()
        updateBottomMenuMargin()
    }

    private fun updateBottomMenuMargin() {
        val bottomMenuView = binding.bottomMenuView
        val params = (bottomMenuView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // The bottom margin is 20dp plus the navigation bar padding, keeping the menu above
            // the navigation bar.
            bottomMargin = DensityUtils.dp2px(20f) + NavBarUtils.getNavBarPadding(requireActivity())
        }
        bottomMenuView.layoutParams = params
    }

    /**
     * The ViewModel's edit flag comes back through uiState as toolBarEditMode, which switches the
     * toolbar.
     */
    private fun enterMultiSelectMode() {
        adapter?.setEditMode(true)
        viewModel.enterEditMode()
        refreshSelectionBar()
        enterOrExitBottomMenuView(true)
    }

    private fun exitMultiSelectMode() {
        adapter?.setEditMode(false)
        viewModel.exitEditMode()
        enterOrExitBottomMenuView(false)
    }

    /**
     * The menu is made visible before updateBottomMenuItems because that method returns early for
     * a hidden menu. On exit it slides down by its height plus margin: a 150px menu with an 80px
     * margin moves 230px.
     */
    private fun enterOrExitBottomMenuView(isEnter: Boolean) {
        val bottomMenuView = binding.bottomMenuView
        if (isEnter) {
            bottomMenuView.visibility = View.VISIBLE
            updateBottomMenuItems()
        }
        val bottomMargin = (bottomMenuView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        // 按菜单高度加底部边距做进出动画
        bottomMenuView.animate().translationY(if (isEnter) 0f else (bottomMenuView.measuredHeight + bottomMargin).toFloat())
        LogUtils.logInfo(tag, "enterOrExitBottomMenuView isEnter $isEnter")
        // Padding is recomputed in a posted runnable so the menu's measured height and margin are
        // current.
        updateRecycleViewPaddingAfterLayout(bottomMenuView)
    }

    private fun updateRecycleViewPaddingAfterLayout(bottomLayout: VLinearMenuView) {
        bottomLayout.post { updateRecycleViewPadding() }
    }

    private fun updateRecycleViewPadding() {
        // In edit mode the list clears the menu (height plus margin plus extra); otherwise it
        // clears the navigation bar. The top padding keeps the first row below the status bar and
        // toolbar, plus 20dp.
        val paddingBottom = if (adapter?.isEditMode() == true) {
            val measuredHeight = binding.bottomMenuView.measuredHeight
            val bottomMargin = (binding.bottomMenuView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            measuredHeight + bottomMargin + extraBottomPadding
        } else {
            NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true) + extraBottomPadding
        }
        LogUtils.logInfo(tag, "updateRecycleView  paddingBottom:$paddingBottom ")
        val recyclerView = binding.recyclerView
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            ScreenUtils2.getStatusBarHeight() + binding.toolbar.getVToolbarMeasureHeight() + DensityUtils.dp2px(20f),
            recyclerView.paddingRight,
            paddingBottom
        )
    }

    /**
     * 根据选中数量更新底部菜单的可用状态
     */
    private fun updateBottomMenuItems() {
        val bottomMenuView = binding.bottomMenuView
        if (bottomMenuView.visibility != View.VISIBLE) {
            return
        }
        val renameMenu = bottomMenuView.listMenu[0]
        val disbandMenu = bottomMenuView.listMenu[1]
        // Zero selected disables both menus, one enables both, and more than one enables only
        // disband. A null adapter also falls into the last branch.
        when (adapter?.getSelectedItemsList()?.size) {
            0 -> {
                renameMenu.setEnabled(false)
                disbandMenu.setEnabled(false)
            }
            1 -> {
                renameMenu.setEnabled(true)
                disbandMenu.setEnabled(true)
            }
            else -> {
                renameMenu.setEnabled(false)
                disbandMenu.setEnabled(true)
            }
        }
    }

    /**
     * 多选模式下更新标题栏的全选、标题和取消按钮
     */
    private fun refreshSelectionBar() {
        val collectGroupAdapter = adapter ?: return
        // Every entry but one counts as selectable: with 6 entries, the label reads "select all"
        // until 5 are selected.
        val selectableCount = collectGroupAdapter.data.size - 1
        val selectedCount = collectGroupAdapter.getSelectedItemsList().size
        if (selectedCount < selectableCount) {
            binding.toolbar.setLeftButtonText(getString(R.string.title_select_all))
        } else {
            binding.toolbar.setLeftButtonText(getString(R.string.title_unselect_all))
        }
        // The listener is re-set on each refresh, and after toggling it refreshes the bar and menu
        // again.
        binding.toolbar.setLeftButtonClickListener {
            adapter?.toggleSelectAll()
            refreshSelectionBar()
            updateBottomMenuItems()
        }
        // The plural title receives the count both as the quantity and as the format argument.
        if (selectedCount > 0) {
            val title = activity.resources
                .getQuantityString(R.plurals.selected_multi_items, selectedCount, selectedCount)
            binding.toolbar.setCenterTitleText(title)
        } else {
            binding.toolbar.setCenterTitleText(getString(R.string.select_item))
        }
        binding.toolbar.setRightButtonText(getString(R.string.cancel))
        binding.toolbar.setRightButtonClickListener { exitMultiSelectMode() }
    }

    @RxBus.Subscribe
    fun onRenameEvent(event: CollectGroupRenameEvent) {
        val bean = event.bean
        viewModel.renameCollectGroup(bean, bean.name)
    }

    @RxBus.Subscribe
    fun onDisbandEvent(event: CollectGroupDisbandEvent) {
        if (event.isDeleteContent) {
            viewModel.deleteCollectGroupAndContent(listOf(event.bean))
        } else {
            viewModel.disbandCollectGroups(listOf(event.bean))
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A new layout manager is installed so the span count matches the new configuration.
        binding.recyclerView.layoutManager = GridLayoutManager(activity, calculateSpanCount())
    }

    /**
     * 回到列表顶部
     */
    private fun scrollListToTop() {
        val viewBinding = binding ?: return
        val layoutManager = viewBinding.recyclerView.layoutManager
        val gridLayoutManager = layoutManager as? GridLayoutManager
        // 距离较远时直接跳转，否则平滑滚动
        if (gridLayoutManager != null && gridLayoutManager.findFirstVisibleItemPosition() >= 30) {
            viewBinding.recyclerView.scrollToPosition(0)
        } else {
            viewBinding.recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * 根据不同的多窗口场景， 返回网格布局的列数
     */
    private fun calculateSpanCount(): Int {
        // 普通模式：4个
        // 多窗口：2个，横屏且字体放大时：1个
        val isMw = MultiWindowUtils.isInMultiWindow(activity)
        if (!isMw) {
            return 4
        }

        val fontScale = resources.configuration.fontScale
        val isLandScreen = ActivityUtils.isLandscape(activity) && !ActivityUtils.isInFreeformWindow(activity)

        return if (isLandScreen && fontScale > 1.3f) 1 else 2
    }
}
