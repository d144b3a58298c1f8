/*
 * Shows a list of EvteTraEntity records in a RecyclerView, with a toolbar, a blank state, a
 * long-press menu for share, rename and delete, and an edit mode for deleting several rows at
 * once. onViewCreated registers the fragment on RxBus, builds the views and the adapter in
 * initViews, wires the toolbar and edit UI to that adapter in initToolbar, then fetches data
 * through loadEvteTra. evteTraList is the shared state. loadEvteTra replaces it; RxBus handlers
 * and the delete dialogs change it in place and then notify the adapter; updateEmptyState picks
 * the list or the blank view from its size. When ScreenUtils.isFolded() is true, the host activity
 * receives detail loads and removal, rename and mode callbacks, and while resumed a handler
 * rebinds the list every minute.
 */
package com.vivo.favorite.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.view.inspector.WindowInspector
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.VToolbarInternal
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.popup.VListPopupWindow
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vlinearmenu.Menu
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.favorite.UIApplication
import com.vivo.favorite.controller.evtetra.EvteTraAdapter
import com.vivo.favorite.dataaccess.DataAccessManager
import com.vivo.favorite.dataaccess.NailAccessManager
import com.vivo.favorite.event.NailFavoriteEvent
import com.vivo.favorite.event.NailProcessEvent
import com.vivo.favorite.event.NailStateEvent
import com.vivo.favorite.event.NavChangeEvent
import com.vivo.favorite.event.NotifyNialHistoryEvent
import com.vivo.favorite.event.OperateEvteTraEvent
import com.vivo.favorite.manager.ToastManager
import com.vivo.favorite.model.EvteTraEntity
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.ui.R
import com.vivo.favorite.ui.SettingActivity
import com.vivo.favorite.ui.evtetra.EvteTraActivity
import com.vivo.favorite.ui.evtetra.NailDetailActivity
import com.vivo.favorite.utils.CollectNailData
import com.vivo.favorite.utils.FavoriteUtils
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.ShareUtils
import com.vivo.favorite.utils.TalkBackUtils
import com.vivo.favorite.widget.FavoriteRecyclerView
import com.vivo.favorite.widget.editor.EditToolbarView
import com.vivo.favorite.widget.editor.base.BaseEditAdapter
import com.vivo.favorite.widget.editor.menu.EditMenuLayout
import app.edit.EditTouchHandler
import anim.FavoriteItemAnimator
import app.util.BezierUtils
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.FavoriteLog
import app.util.FontWeightUtil
import app.util.PlatformUtils
import app.util.ReflectUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import app.util.ThreadUtils
import app.util.runOnMain
import app.evtetra.EvteTraUtils
import app.favorite.report.CommonCollectData
import dialog.DialogManager
import dialog.MenuPopup
import editmenu.EditMenuListener
import favorite.dialog.FavoriteEditDialog
import favorite.edit.EditModeChangeListener
import app.thread.TaskExecutor
import popuphelper.ItemInfo
import java.util.Collections
import java.util.concurrent.TimeUnit

class EvteTraFragment : Fragment(), View.OnTouchListener {

    private val tag = "EvteTraFragment"
    private var toolbar: VToolbar? = null
    private var blankView: VBlankView? = null
    private var popupWindow: VListPopupWindow? = null
    private var emptyFooterView: View? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    /**
     * Id returned by addMenuItem in initToolbar; the item stays hidden until a load or
     * updateEmptyState finds at least one record.
     */
    private var editMenuItemId: Int = 0
    /**
     * Host listener, set in onAttach only in folded layout, possibly later by
     * refreshToolbarMargin, and cleared in onDetach, so every use goes through a null check.
     */
    private var callBacks: CallBacks? = null
    private var recyclerView: FavoriteRecyclerView? = null
    /**
     * Backing list shared with the adapter; handlers below edit it in place and then send the
     * matching notify call.
     */
    private var evteTraList: MutableList<EvteTraEntity> = mutableListOf()
    private var adapter: EvteTraAdapter? = null
    /**
     * Entity chosen by the last successful loadEvteTra: the one passed in, or else the first
     * fetched record.
     */
    private var selectedEntity: EvteTraEntity? = null
    /**
     * Baselines stored in onViewCreated and compared in onConfigurationChanged to decide when all
     * rows must be rebound.
     */
    private var lastOrientation = -1
    private var wasSplitScreen = false
    /**
     * Last touch point inside an item, captured by onTouch and used to place the long-press popup.
     */
    private var touchX = 0
    private var touchY = 0
    /**
     * Set in onStart and reported as the stay duration in onDestroy.
     */
    private var enterTime = 0L
    /**
     * Value of the setting extra; when it equals setting, exitPage and updateEmptyState behave
     * differently.
     */
    private var settingSource: String? = null
    /**
     * Row last opened in the detail pane in folded layout; loadEvteTra reselects it while it is
     * still in range, and onDestroy resets it to -1.
     */
    private var lastIndex = -1
    /**
     * Set by the host; when true, item clicks start NailDetailActivity even in folded layout.
     */
    private var detailOpened = false
    /**
     * Row highlighted again when the edit toolbar is cancelled in folded layout.
     */
    private var currentEvteTraIndex = 0
    private var anchorView: View? = null
    private var editMenuLayout: EditMenuLayout? = null
    private var closeButton: ImageView? = null
    private var barContainer: RelativeLayout? = null
    /**
     * Drives refreshRunnable; the no-argument Handler constructor binds it to the looper of the
     * thread that creates the fragment.
     */
    private var handler = Handler()
    /**
     * 60 * 1000 = 60000 ms between refreshRunnable runs.
     */
    private val REFRESH_INTERVAL = 60 * 1000L
    /**
     * Cubic Bezier easing with control points (0.25, 0.1) and (0.25, 1.0), handed to
     * FavoriteItemAnimator for row moves and removals.
     */
    private val interpolator = PathInterpolator(
        BezierUtils.createCubicPath(PointF(0.25f, 0.1f),
            PointF(0.25f, 1.0f)))

    /**
     * Public hook for the host. It reapplies the toolbar top margin and clears the row highlight
     * outside folded layout. It also takes the activity as CallBacks if the layout became folded
     * after onAttach skipped that assignment.
     */
    fun refreshToolbarMargin() {
        ResUtils.setToolBarMarginTop(barContainer)
        if (!ScreenUtils.isFolded()) {
            FavoriteLog.debug(tag, "refreshToolbarMargin")
            adapter?.setSelectPosition(-1)
        }
        if (ScreenUtils.isFolded() && callBacks == null && activity is CallBacks) {
            FavoriteLog.debug(tag, "refreshToolbarMargin: reassign mCallBacks")
            callBacks = activity as CallBacks
        }
    }

    /**
     * Adds the footer when addView is true and removes it when false. Before adding, it removes
     * any copy already attached, so repeated entries into edit mode never stack two footers. The
     * attached check uses WindowInspector on Android Q and later and isAttachedToWindow before
     * that; any exception is logged and swallowed.
     */
    private fun updateEmptyFooterView(addView: Boolean) {
        try {
            adapter?.apply {
                if (addView) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (WindowInspector.getGlobalWindowViews().contains(emptyFooterView)) {
                            adapter?.removeFooterView(emptyFooterView)
                        }
                    } else {
                        if (emptyFooterView?.isAttachedToWindow == true) {
                            adapter?.removeFooterView(emptyFooterView)
                        }
                    }
                    adapter?.addFooterView(emptyFooterView)
                } else {
                    adapter?.removeFooterView(emptyFooterView)
                }

            }
        } catch (exception: Exception) {
            FavoriteLog.error(tag, "addEmptyFooterView: Exception", exception)
        }
    }

    /**
     * Builds the single Delete entry of the bottom edit menu; a click with at least one selected
     * row records each row's adapter position and then opens the multi-delete confirmation.
     */
    private val editMenuCreator = object : EditMenuListener {
        override fun bindLayout(layout: EditMenuLayout) {
            layout.addMenu(
                Menu(
                    ResourceHelper.getDrawable(R.drawable.icon_cancel),
                    ResUtils.getString(R.string.delete), 0
                )
            )
            layout.setOnMenuListener(object : VLinearMenuView.OnMenuListener {
                override fun onMenuClick(which: Int) {
                    super.onMenuClick(which)
                    adapter?.let { editAdapter ->
                        val selectedItems = editAdapter.getSelectedItems() as List<EvteTraEntity>
                        if (selectedItems.isNotEmpty()) {
                            markDeletePositions(editAdapter, selectedItems)
                            showDeleteMultipleDialog(selectedItems)
                        }
                    }
                }

                // Copies each selected item's adapter position into deletePosition by matching
                // createTime against the adapter's position-to-item map. Example: the map {2: A,
                // 5: B} gives A.deletePosition = 2 and B.deletePosition = 5.
                fun markDeletePositions(
                    adapter: BaseEditAdapter<*>,
                    list: List<EvteTraEntity>
                ) {
                    val selectedItemPositions =
                        adapter.getSelectedItemPositions() as Map<Int, EvteTraEntity>
                    list.forEach {
                        selectedItemPositions.entries.forEach { em ->
                            if (em.value.createTime == it.createTime) {
                                it.deletePosition = em.key
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Wires the normal toolbar, the edit toolbar and the bottom edit menu to the adapter built in
     * initViews, so it must run after initViews; with a null adapter these hookups would do
     * nothing.
     */
    private fun initToolbar(view: View) {
        barContainer = view.findViewById(R.id.nail_history_bar_container)
        ResUtils.setToolBarMarginTop(barContainer)
        toolbar = view.findViewById(R.id.common_tool_bar)
        toolbar?.apply {
            if (!CommonUtils.isVRomVersion14OrLater()) {
                showInCenter(true)
            }
            setNavigationIcon(3859)
            setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn))
            TalkBackUtils.requestFocusDelayed(this)
            setTitle(ResUtils.getString(R.string.favorite_nail_history))
            // Tapping the title scrolls the list back to the top.
            setOnTitleClickListener {
                recyclerView?.smoothScrollToPosition(0)
            }
            setNavigationOnClickListener {
                exitPage()
            }
            startAddMenu()
            editMenuItemId =
                addMenuItem(3878)
            setMenuItemContentDescription(
                editMenuItemId,
                ResourceHelper.getString(R.string.favorite_edit_select_prompt)
            )
            endAddMenu()
            // Hidden here; loadEvteTra or updateEmptyState shows it once at least one record
            // exists.
            setMenuItemVisibility(editMenuItemId, false)
        }

        val emptyView: View = view.findViewById(R.id.nail_history_bar)!!
        val editToolbar: EditToolbarView = view.findViewById(R.id.nail_history_edit)!!
        // Measures the toolbar with unspecified specs to get its natural height and gives the edit
        // toolbar that same height, so swapping the two bars does not shift the list.
        editToolbar.layoutParams = editToolbar.layoutParams.apply {
            toolbar?.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            height = toolbar?.measuredHeight ?: 0
        }
        editToolbar.setBaseEditAdapter(adapter)
        editToolbar.setEditCallBack(object : EditToolbarView.EditCallBack {
            override fun onSelectAll() {
                CollectNailData.reportBtnClickWithParams(ResUtils.getString(R.string.favorite_edit_select_all),
                    "mh_te")
            }

            // In folded layout the row shown in the detail pane is highlighted again; otherwise
            // the highlight is cleared.
            override fun onCancel() {
                CollectNailData.reportBtnClickWithParams(ResUtils.getString(R.string.cancel),
                    "mh_te")
                FavoriteLog.debug(
                    tag,
                    "initToolbar: mCurrentEvteTraIndex = $currentEvteTraIndex"
                )
                if (ScreenUtils.isFolded()) {
                    adapter?.setSelectPosition(currentEvteTraIndex)
                } else {
                    adapter?.setSelectPosition(-1)
                }
            }
        })

        editMenuLayout =
            view.findViewById(R.id.nail_history_edit_menu)
        editMenuLayout?.apply {
            setMarginBottomDistance(DisplayUtils.dpToPx(20f))
            setEditMenuCreator(editMenuCreator)
            rebuildMenus()
            setBaseEditAdapter(adapter)
            setSeletedState(false)
            // Under gesture navigation the menu is lifted by the navigation bar height on top of
            // its 20 dp margin; receiverNavChangeEvent recomputes this later.
            if (ScreenUtils.isNavGestureEnabled()) {

                val params = layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin += ScreenUtils.getNavBarHeight()
                this.layoutParams = params
            }
        }

        // The edit item toggles between the two modes and clears the row highlight; returning
        // false leaves the click unconsumed.
        toolbar?.setMenuItemClickListener(object : VToolbarInternal.c_2 {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == editMenuItemId) {
                    adapter?.apply {
                        // 257: normal mode, 258: edit mode
                        if (this.curMode == 257) {
                            this.changeMode(258)
                        } else {
                            this.changeMode(257)
                        }
                        CollectNailData.reportBtnClickWithParams(
                            ResUtils.getString(R.string.favorite_edit),
                            "mh"
                        )
                        adapter?.setSelectPosition(-1)
                    }
                }
                return false
            }
        })

        // Single place where mode changes reach the UI. Normal mode shows the plain bar, hides the
        // edit toolbar and drops the footer; edit mode does the reverse and moves accessibility
        // focus to the edit toolbar. In both cases the host is told and the list's bottom margin
        // is recomputed.
        adapter?.setEditModeChange(object : EditModeChangeListener {
            override fun onModeChanged(mode: Int) {
                if (mode == 257) {
                    emptyView.visibility = View.VISIBLE
                    editToolbar.visibility = View.GONE
                    callBacks?.onEditModeChanged(false)
                    adapter?.setSelectMode(false)
                    updateEmptyFooterView(false)
                } else {
                    emptyView.visibility = View.GONE
                    editToolbar.visibility = View.VISIBLE
                    TalkBackUtils.requestFocusDelayed(editToolbar)
                    callBacks?.onEditModeChanged(true)
                    adapter?.setSelectMode(true)
                    updateEmptyFooterView(true)
                }
                updateBottomMargin()
            }
        })

        adapter?.setTouchListener(this)

        // A long press stores the row's position in deletePosition, which showDeleteDialog later
        // uses for its notify calls. It then highlights the row and opens the popup at the last
        // point from onTouch; returning true consumes the press.
        adapter?.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { _, view, position ->
            val b = evteTraList[position]
            b.deletePosition = position
            adapter?.setSelectPosition(position)
            showPopupMenu(view, touchX, touchY, b)
            true
        }
    }

    /**
     * Builds the blank state, the edit-mode footer and the adapter over evteTraList, then attaches
     * the adapter, the animator, and the scroll and click listeners to the RecyclerView.
     */
    private fun initViews(view: View) {
        val resId: Int = if (CommonUtils.isNightModeUsed()) {
            R.drawable.anim_empty_night
        } else {
            R.drawable.anim_empty_normal
        }
        val emptyContainer: VBlankView = view.findViewById(R.id.empty_container)!!
        blankView = VBlankView.Builder(emptyContainer)
            .reset()
            .iconResId(resId)
            .blankText(ResUtils.getString(R.string.empty_nail_text))
            .pageCenterVertical(true)
            .build()
        // The footer's height equals the linear menu container height; it is attached only while
        // edit mode is on.
        emptyFooterView =
            layoutInflater.inflate(R.layout.view_nail_history_footer_empty, null)
        emptyFooterView?.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResUtils.getDimensionPixelSize(R.dimen.favorite_linear_menu_container_height)
            )

        emptyText = view.findViewById<TextView>(R.id.empty_favorite)?.apply {
            text = ResUtils.getString(R.string.empty_nail_text)
            FontWeightUtil.setFontWeight(this, "FZS")
        }

        // Night mode picks the night drawable; the animation starts only when the drawable is an
        // AnimatedVectorDrawable.
        emptyImage = view.findViewById<ImageView>(R.id.empty_img)?.apply {
            if (CommonUtils.isNightModeUsed()) {
                CommonUtils.setNightMode(this, 0)
                setImageResource(R.drawable.anim_empty_night)
            } else {
                setImageResource(R.drawable.anim_empty_normal)
            }

            (drawable as? AnimatedVectorDrawable)?.start()
        }

        // The adapter starts on the current list object; loadEvteTra later hands it a new one
        // through setNewData.
        adapter = EvteTraAdapter(evteTraList)

        recyclerView = view.findViewById(R.id.nail_history_rv)
        TalkBackUtils.clearAccessibilityDelegate(recyclerView)
        recyclerView?.apply {
            setOnCreateContextMenuListener(this@EvteTraFragment)
            adapter = this@EvteTraFragment.adapter
            layoutManager = LinearLayoutManager(activity)
            setTouchInterceptor(EditTouchHandler())
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(true)
            // Custom animator using the Bezier interpolator; moves and removals take 350 ms each.
            itemAnimator = FavoriteItemAnimator(interpolator)
            itemAnimator?.moveDuration = 350
            itemAnimator?.removeDuration = 350
        }

        // When scrolling settles, anchorView is hidden if the first child's top, in window
        // coordinates, lies above anchorView's top, and shown otherwise. A missing child or anchor
        // leaves its location at 0.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val firstCompletelyVisiblePosition: View? = recyclerView.getChildAt(0)
                val firstVisibleLocation = IntArray(2)
                firstCompletelyVisiblePosition?.getLocationInWindow(firstVisibleLocation)
                val tabsContainerTop = IntArray(2)
                anchorView?.getLocationInWindow(tabsContainerTop)
                if (firstVisibleLocation[1] < tabsContainerTop[1]) {
                    anchorView?.visibility = View.GONE
                } else {
                    anchorView?.visibility = View.VISIBLE
                }
            }
        })

        adapter?.bindToRecyclerView(recyclerView)
        // In edit mode a tap toggles selection. Otherwise, in folded layout with no detail screen
        // open, the row loads into the host's detail pane and lastIndex remembers it. In every
        // other case NailDetailActivity starts with the row's createId and the isFromEvteTra and
        // setting extras.
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (adapter != null && adapter!!.isEditMode()) {
                adapter?.selectedItem(position)
                return@OnItemClickListener
            }
            if (ScreenUtils.isFolded() && !detailOpened) {
                lastIndex = position
                (activity as? EvteTraActivity)?.loadDetail(evteTraList[position])
            } else {
                FavoriteLog.error(tag, "setOnItemClickListener: startActivity ")
                val intent = Intent(activity, NailDetailActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("crateId", evteTraList[position].createId)
                    putExtra("isFromEvteTra", true)
                    putExtra("setting", "setting")
                }
                startActivity(intent)
            }
        })

        // Favorite toggle on a row; isDoubleClick drops rapid repeat taps before operateFavorite
        // runs.
        adapter?.setItemActionListener { isAdded, evteTraEntity ->
            if (FavoriteUtils.isDoubleClick()) {
                FavoriteLog.debug(tag, "click too fast !")
                return@setItemActionListener
            }
            operateFavorite(isAdded, evteTraEntity)
        }

    }

    /**
     * Fetches all records. On a non-empty result it replaces evteTraList, syncs favorite flags,
     * rebinds the adapter and picks selectedEntity. In folded layout with no entity given, it
     * loads lastIndex into the detail pane if still valid and row 0 otherwise; for example,
     * lastIndex 5 with 3 records falls back to row 0. With an entity given, the detail loads only
     * when needLoadDetail is true. Fetch errors are only logged.
     */
    fun loadEvteTra(
        nailEntity: EvteTraEntity? = null,
        needLoadDetail: Boolean = false
    ) {
        NailAccessManager.getInstance().rxNailAccessMaker.getAllNailHistories()
            .subscribe({
                if (it != null && it.isNotEmpty()) {
                    FavoriteLog.debug(tag, "initData: ${it.size}")
                    toolbar?.setMenuItemVisibility(editMenuItemId, true)
                    // The field is replaced by the fetched list, so any earlier reference obtained
                    // from getEvteTraList stops tracking the displayed data.
                    evteTraList = it
                    // Favorite flags are synced on the new list before the adapter receives it.
                    EvteTraUtils.syncFavoriteNails(evteTraList)
                    adapter?.setNewData(evteTraList)
                    var finalEntity = nailEntity
                    if (nailEntity == null) {
                        finalEntity = if (it.size > 0) it[0] else null
                    }
                    selectedEntity = finalEntity
                    if (ScreenUtils.isFolded()) {
                        if (nailEntity == null) {
                            if (it.size >= 1) {
                                if (lastIndex != -1 && lastIndex < it.size) {
                                    adapter?.selectedItem(lastIndex)
                                    (activity as? EvteTraActivity)?.loadDetail(it[lastIndex])
                                } else {
                                    (activity as? EvteTraActivity)?.loadDetail(it[0])
                                }
                            }
                        } else if (needLoadDetail) {
                            (activity as? EvteTraActivity)?.loadDetail(nailEntity)
                        }
                    }
                } else {
                    FavoriteLog.debug(tag, "initData: nail history is null")
                    // An empty or null result clears the current list in place and hides the edit
                    // item.
                    evteTraList.clear()
                    adapter?.notifyDataSetChanged()
                    toolbar?.setMenuItemVisibility(editMenuItemId, false)
                }
                // Runs in both branches, so the blank view and the edit item match the new list
                // size.
                updateEmptyState()
            }, {
                FavoriteLog.error(tag, "initData Exception ", it)
            })
    }

    /**
     * Called by the host for a new intent. It signals both process channels with
     * NailProcessEvent(2), refreshes settingSource and reloads the list, logging any exception.
     */
    fun handleNewIntent(intent: Intent?) {
        FavoriteLog.debug(tag, "onNewIntent")
        RxBus.getInstance().post(NailProcessEvent(2), "com.vivo.favorite")
        RxBus.getInstance().post(NailProcessEvent(2), "com.vivo.favorite:ui")
        try {
            settingSource = intent?.getStringExtra("setting")
            loadEvteTra()
        } catch (e: Exception) {
            FavoriteLog.error(tag, "Exception", e)
        }
    }

    /**
     * Only inflates the layout; all setup happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)
        return inflater.inflate(R.layout.fragment_nail_history, container, false)
    }

    /**
     * A nonzero nailId marks that record as favorited by createId. Otherwise a non-empty
     * favoriteUrl marks records with that URL; events with neither do nothing.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private fun receiveNailState(event: NailStateEvent) {
        FavoriteLog.debug(tag, "receiveNailState $event")
        if (event.nailId != 0L) {
            updateFavoriteByCreateId(event.nailId)
        } else if (!TextUtils.isEmpty(event.favoriteUrl)) {
            updateFavoriteByUrl(event.favoriteUrl, 1)
        }
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private fun receiverEvteTra(event: NotifyNialHistoryEvent) {
        FavoriteLog.debug(tag, "receiverEvteTra = $event")
        // type 1: add, 2: update, 3: remove, 4: ignored
        if (event.type == 4 || event.evteTraEntities.isEmpty()) {
            return
        }
        val entity : EvteTraEntity = event.evteTraEntities[0]
        // New records go to the top of the list.
        if (event.type == 1) {
            FavoriteLog.debug(tag, "receiverEvteTra add")
            evteTraList.add(0, entity)
            adapter?.notifyItemInserted(0)
            updateEmptyState()
        }
        if (event.type == 2) {
            // indexOf relies on EvteTraEntity equality. An entity not found in the list is
            // ignored.
            val index = evteTraList.indexOf(entity)
            FavoriteLog.debug(tag, "receiverEvteTra update")
            if (index != -1) {
                evteTraList[index] = entity
                adapter?.notifyItemChanged(adapter!!.headerLayoutCount + index)
            }
        }
        // Removes by equality; the notify call uses the index found before removal.
        if (event.type == 3) {
            val index = evteTraList.indexOf(entity)
            if (index != -1) {
                FavoriteLog.debug(tag, "receiverEvteTra remove index = $index")
                evteTraList.remove(entity)
                adapter?.notifyItemRemoved(index)
                updateEmptyState()
            }
        }
    }

    /**
     * Ignored in edit mode. Adding first deletes any favorite with the same URL and then posts
     * NailFavoriteEvent to the favorite process. Removing deletes by URL and, once that succeeds
     * while the activity is live, shows a toast, clears the history flag for that URL and reports
     * the click. OperateEvteTraEvent is posted in both cases.
     */
    private fun operateFavorite(isAdded: Boolean, b: EvteTraEntity) {
        if (adapter != null && adapter!!.isEditMode()) {
            return
        }
        if (isAdded) {
            DataAccessManager.getInstance().rxDataAccessMaker.deleteFavoriteByUrl(b.url)
                .subscribe({ FavoriteLog.debug(tag, "operateFavorite: delete before add")
                }, { FavoriteLog.debug(tag, "operateFavorite: delete before add, error") })
            RxBus.getInstance().post(NailFavoriteEvent(b), "com.vivo.favorite")
            CollectNailData.reportBtnClick(
                b,
                getString(R.string.add_favorite_button),
                "mh"
            )
        } else {
            DataAccessManager.getInstance().rxDataAccessMaker.deleteFavoriteByUrl(b.url)
                .subscribe({
                    // Skips all UI work when the fragment has lost its activity or the activity is
                    // finishing by the time the delete returns.
                    if (activity == null || activity!!.isFinishing) {
                        return@subscribe
                    }
                    FavoriteLog.debug(tag, "call:[removeFavorite] success")
                    ToastManager.showToast(activity,
                        ResUtils.getString(R.string.remove_favorite_toast), 3500)
                    updateFavoriteByUrl(b.url, 0)
                    CollectNailData.reportBtnClick(
                        b,
                        getString(R.string.delete_favourite),
                        "mh"
                    )
                }, {
                    FavoriteLog.error(tag, "call:[removeFavorite] failed ", it)
                })
        }
        RxBus.getInstance().post(OperateEvteTraEvent())
    }

    /**
     * menuIndex comes from the popup and indexes menuOptions, which showPopupMenu fills in the
     * same order as popupItems.
     */
    private fun handleMenuOption(menuIndex: Int, b: EvteTraEntity) {
        when (menuOptions[menuIndex]) {
            MenuOption.Share -> {
                ShareUtils.shareEvteTra(activity,
                    b,
                    activity?.applicationContext?.getString(R.string.share_dialog_title),
                    "1")
                CollectNailData.reportEvteTraBtnClick(b,
                    ResUtils.getString(R.string.share_dialog_title),
                    "mh_l")
            }
            MenuOption.Rename -> {
                showRenameDialog(b)
                CollectNailData.reportEvteTraBtnClick(b,
                    ResUtils.getString(R.string.label_rename),
                    "mh_l")
            }
            MenuOption.Delete -> {
                showDeleteDialog(b)
                CollectNailData.reportEvteTraBtnClick(b,
                    ResUtils.getString(R.string.delete),
                    "mh_l")
            }
        }
    }

    /**
     * Chooses between the blank view and the list from evteTraList's size. An empty list also
     * hides the edit item and menu and, in folded layout unless the page was opened from settings,
     * asks the host EvteTraActivity to show its empty content through a hard cast.
     */
    private fun updateEmptyState() {
        if (evteTraList.isEmpty()) {
            blankView?.apply {
                visibility = View.VISIBLE
                playAnimation()
            }
            recyclerView?.visibility = View.GONE
            toolbar?.setMenuItemVisibility(editMenuItemId, false)
            editMenuLayout?.visibility = View.GONE
            if (ScreenUtils.isFolded() && !TextUtils.equals("setting", settingSource)) {
                (activity as EvteTraActivity).showEmptyContent()
            }
        } else {
            blankView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            toolbar?.setMenuItemVisibility(editMenuItemId, true)
        }
    }

    /**
     * On confirm, removes b by equality, updates the empty state, then notifies using
     * b.deletePosition from the long press. Example: with 4 rows and position 1, the size becomes
     * 3, so rows 1 and 2 are rebound; position 3 leaves size 3 and skips the range update. The
     * database delete runs afterwards, and only its success reports the removal to the host with
     * b's earlier index.
     */
    private fun showDeleteDialog(b: EvteTraEntity) {
        val result = DialogManager.ButtonCallback { dialog, whichButton, dontAsk ->
            if (whichButton) {
                val indexOf = evteTraList.indexOf(b)
                evteTraList.remove(b)
                updateEmptyState()
                val deletePosition: Int = b.deletePosition
                adapter?.notifyItemRemoved(b.deletePosition)
                if (deletePosition != evteTraList.size) {
                    adapter?.notifyItemRangeChanged(deletePosition,  evteTraList.size - deletePosition)
                }
                NailAccessManager.getInstance().rxNailAccessMaker.deleteEvteTra(b).subscribe({
                    val deletedEntities = listOf(b)
                    callBacks?.onItemsRemoved(deletedEntities, indexOf, evteTraList)
                    FavoriteLog.debug(tag, "call:[deleteNail2Db] success")
                }, {
                    FavoriteLog.error(tag, "call:[deleteNail2Db] failed ", it)
                })
            }
            return@ButtonCallback true
        }

        DialogManager.showDialogWithCheck(context,
            getString(R.string.network_tip_title),
            getString(R.string.delete_nail_history_confirm),
            getString(R.string.confirm),
            getString(R.string.cancel),
            result,
            context?.getColor(R.color.readme_text_color_ai) ?: -1, false)
    }

    /**
     * Posts the switch back to normal mode to the main thread and rechecks the adapter when it
     * runs, so dialog callbacks and onStop can both call it.
     */
    private fun cancelEditMode() {
        val cancelTask: () -> Unit = cancel@{
            if (adapter == null) return@cancel
            if (adapter != null && adapter!!.isEditMode()) {
                adapter?.changeMode(257)
            }
        }
        runOnMain(cancelTask)
    }

    /**
     * Always returns true: edit mode is left first, and otherwise the page exits.
     */
    fun handleBackPressed(): Boolean {
        if (adapter != null && adapter!!.isEditMode()) {
            adapter?.changeMode(257)
            return true
        }
        exitPage()
        return true
    }

    /**
     * When the page was opened from settings and the enter source is not_jup, SettingActivity
     * starts in a new cleared task with need_jump_to_main before the activity finishes.
     */
    private fun exitPage() {
        if (TextUtils.equals("setting", settingSource)
            && UIApplication.getApplicationEnterSource() == "not_jup") {
            val intent = Intent(context, SettingActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("need_jump_to_main", true)
            }
            startActivity(intent)
        }
        activity?.finish()
    }

    enum class MenuOption {
        Share, Rename, Delete
    }

    /**
     * Parallel lists: popupItems[i] is the label for menuOptions[i], and both are rebuilt for
     * every popup.
     */
    private val popupItems: MutableList<ItemInfo> = ArrayList()
    private val menuOptions: MutableList<MenuOption> = ArrayList()

    /**
     * No popup in edit mode; the lists are filled in Share, Rename, Delete order.
     */
    private fun showPopupMenu(anchor: View, x: Int, y: Int, b: EvteTraEntity) {
        if (adapter != null && adapter!!.isEditMode()) {
            return
        }
        val shareLabel = resources.getString(R.string.share_dialog_title)
        val renameLabel = resources.getString(R.string.label_rename)
        val deleteLabel = resources.getString(R.string.delete)

        popupItems.clear()
        menuOptions.clear()

        popupItems.add(ItemInfo(shareLabel))
        menuOptions.add(MenuOption.Share)
        popupItems.add(ItemInfo(renameLabel))
        menuOptions.add(MenuOption.Rename)
        popupItems.add(ItemInfo(deleteLabel))
        menuOptions.add(MenuOption.Delete)

        showPopupWindow(anchor, x, y, b)
    }

    /**
     * Keeps the popup in popupWindow so dismissPopupWindow can close it; dismissing clears the row
     * highlight.
     */
    private fun showPopupWindow(anchor: View, x: Int, y: Int, b: EvteTraEntity) {
        popupWindow = MenuPopup.createPopMenuList(context, popupItems, object : MenuPopup.ItemClickListener {
            override fun onItemSelected(index: Int) {
                handleMenuOption(index, b)
            }
        })
        popupWindow?.let {
            MenuPopup.showPopMenuList(context, it, anchor, x, y, object : MenuPopup.OnMenuDismissListener {
                override fun onDismiss() {
                    adapter?.setSelectPosition(-1)
                }
            })
        }
    }

    fun dismissPopupWindow() {
        // Does nothing when no popup was created or it is already closed.
        val w = popupWindow ?: return
        if (w.isShowing) {
            w.dismiss()
        }
    }

    /**
     * Applies the new title in memory and rebinds before the database update; the toast and
     * onItemRenamed follow only on success while the activity is live.
     */
    private fun showRenameDialog(b: EvteTraEntity) {
        DialogManager.showFavoriteEdit(context, null,
            b, getString(R.string.label_rename), getString(R.string.confirm), getString(R.string.cancel),
            object : FavoriteEditDialog.FavoriteEditCallback {
                override fun onConfirm(title: String?) {
                    b.title = title
                    adapter?.notifyDataSetChanged()
                    NailAccessManager.getInstance().rxNailAccessMaker.updateEvteTra(b)
                        .subscribe({
                            if (activity == null || activity!!.isFinishing) {
                                return@subscribe
                            }
                            FavoriteLog.debug(tag, "call:[renameNail2Db] rename  nail title success! nail : $b")
                            ToastManager.showToast(activity, getString(R.string.title_rename_success), 2000)
                            callBacks?.onItemRenamed(b)
                        }, {
                            FavoriteLog.error(tag, "call:[renameNail2Db] failed ", it)
                        })
                }

            })
    }

    /**
     * Null until the first non-empty load.
     */
    fun getSelectedEntity() = selectedEntity

    fun getAdapter() = adapter

    fun getEvteTraList(): List<EvteTraEntity> = evteTraList

    /**
     * When a nav bar appears, the edit menu's bottom margin becomes the nav bar height plus 20 dp
     * at once. When it goes away, the margin drops to 20 dp after a 500 ms delay, and the delayed
     * task writes the LayoutParams object read here.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private fun receiverNavChangeEvent(e: NavChangeEvent) {
        FavoriteLog.debug(tag, "receiverNavChangeEvent: event " + e.isHasNav)
        val margin: Int = DisplayUtils.dpToPx(20F)
        editMenuLayout?.also {
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            if (e.isHasNav) {
                layoutParams.bottomMargin = ScreenUtils.getNavBarHeight() + margin
                it.layoutParams = layoutParams
            } else {
                TaskExecutor.instance.postOnMainDelayed({
                    layoutParams.bottomMargin = margin
                    it.layoutParams = layoutParams
                }, 500)
            }
        }
    }

    /**
     * Host contract used in folded layout; every call site tolerates a null callBacks.
     */
    interface CallBacks {
        fun onEditModeChanged(isEditMode: Boolean)

        fun onItemsRemoved(
            removedItems: List<EvteTraEntity>,
            deletedIndex: Int,
            remainingItems: List<EvteTraEntity>
        )

        fun onItemRenamed(entity: EvteTraEntity)
    }

    /**
     * Registers on RxBus before loading so events sent during the fetch are received, and
     * initViews must precede initToolbar. Data loads at once when the nail process is running and
     * after 2000 ms otherwise. Orientation and fold state are stored last as baselines for
     * onConfigurationChanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.getInstance().register(this)
        RxBus.getInstance().post(NailProcessEvent(2), "com.vivo.favorite")
        RxBus.getInstance().post(NailProcessEvent(2), "com.vivo.favorite:ui")
        initViews(view)
        initToolbar(view)
        try {
            settingSource = activity?.intent?.getStringExtra("setting")
        } catch (e: java.lang.Exception) {
            FavoriteLog.error(tag, "Exception", e)
        }
        if (ThreadUtils.isProcessRunning(
                context,
                "com.vivo.favorite:nail"
            )
        ) {
            FavoriteLog.debug(tag, "onViewCreated init data")
            loadEvteTra()
        } else {
            FavoriteLog.debug(tag, "onViewCreated delay init data")
            TaskExecutor.instance.postOnMainDelayed({
                loadEvteTra()
            }, 2000)
        }
        lastOrientation = resources.configuration.orientation
        wasSplitScreen = ScreenUtils.isFolded()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
                if (!VViewUtils.isTouchInTarget(v, event)) {
                    return false
                }
                touchX = event.x.toInt()
                touchY = event.y.toInt()
            }
        }
        return false
    }

    /**
     * callBacks is only taken here in folded layout; refreshToolbarMargin covers a later fold.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (ScreenUtils.isFolded()) {
            FavoriteLog.debug(tag, "is split screen")
            if (context is CallBacks) {
                callBacks = context
            }
        }
    }

    /**
     * On foldable devices, a changed orientation or fold state rebinds all rows; if both change at
     * once, the rows are rebound twice.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (PlatformUtils.isFoldableProduct()) {
            if (lastOrientation != newConfig.orientation) {
                lastOrientation = newConfig.orientation
                adapter?.notifyDataSetChanged()
            }
            val isSplitScreen: Boolean = ScreenUtils.isFolded()
            if (isSplitScreen != wasSplitScreen) {
                wasSplitScreen = isSplitScreen
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Set by the host; read when the edit toolbar is cancelled.
     */
    fun setCurrentEvteTraIndex(currentEvteTraIndex: Int) {
        this.currentEvteTraIndex = currentEvteTraIndex
    }

    fun setDetailOpened(detailOpened: Boolean) {
        this.detailOpened = detailOpened
    }

    /**
     * On confirm, sorts the selection by deletePosition and removes rows from the highest position
     * down, so each notify position still matches the list after earlier removals. Example:
     * positions 1 and 3 in 5 rows remove 3 first (size 4, 1 row rebound from 3), then 1 (size 3, 2
     * rows rebound from 1). indexOf, taken before any removal, is the list index of the entity
     * with the lowest deletePosition. onItemsRemoved does not wait for the database deletes, and
     * edit mode ends afterwards.
     */
    private fun showDeleteMultipleDialog(data: List<EvteTraEntity>) {
        val result = DialogManager.ButtonCallback { dialog, whichButton, dontAsk ->
            if (whichButton) {
                CommonCollectData.reportFavoriteAction(
                    "0",
                    getString(R.string.delete_favourite),
                    getString(R.string.confirm)
                )
                Collections.sort(data, DeletePositionComparator)
                val indexOf = evteTraList.indexOf(data[0])
                for (i in data.size - 1 downTo 0) {
                    val b = data[i]
                    evteTraList.remove(b)
                    updateEmptyState()
                    val deletePosition = b.deletePosition
                    adapter?.notifyItemRemoved(b.deletePosition)
                    if (deletePosition != evteTraList.size) {
                        adapter?.notifyItemRangeChanged(deletePosition,
                            evteTraList.size - deletePosition)
                    }
                    NailAccessManager.getInstance().rxNailAccessMaker.deleteEvteTra(b)
                        .subscribe({
                            FavoriteLog.debug(
                                tag,
                                "call:[deleteNails2Db] success"
                            )
                            CollectNailData.reportEvteTraBtnClick(b,
                                ResUtils.getString(R.string.delete),
                                "mh_te")
                        }, {
                            FavoriteLog.error(
                                tag,
                                "call:[deleteNails2Db] failed ",
                                it
                            )
                        })
                }
                callBacks?.onItemsRemoved(data, indexOf, evteTraList)
                cancelEditMode()
            } else {
                CommonCollectData.reportFavoriteAction(
                    "0",
                    getString(R.string.delete_favourite),
                    getString(R.string.cancel)
                )
            }
            return@ButtonCallback true
        }

        // The message gets the selection count through String.format.
        DialogManager.showDialogWithCheck(
            context,
            getString(R.string.network_tip_title),
            String.format(getString(R.string.delete_multi_nail_history_confirm), data.size),
            getString(R.string.confirm),
            getString(R.string.cancel),
            result,
            context?.getColor(R.color.readme_text_color_ai) ?: -1, false
        )
    }

    /**
     * If super.onResume throws, the Fragment field mCalled is set to true through reflection and
     * both failures are logged. Records reload when the enter source is bgr. The refresh loop
     * restarts with any pending run removed first, so only one chain is active.
     */
    override fun onResume() {
        try {
            super.onResume()
        } catch (e: Exception) {
            try {
                ReflectUtils.setFieldValue(this, "mCalled", true)
            } catch (e: Exception) {
                FavoriteLog.error(tag, "onResume", e)
            }
            FavoriteLog.error(tag, "onResume", e)
        }
        FavoriteLog.debug(tag, "onResume")
        FavoriteLog.debug(tag, "enterSource= " + UIApplication.getApplicationEnterSource())
        if ("bgr" == UIApplication.getApplicationEnterSource()) {
            loadEvteTra()
        }
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL)
    }

    /**
     * Rebinds the same list every REFRESH_INTERVAL and reposts itself; onPause stops the chain.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            adapter?.setNewData(evteTraList)
            recyclerView?.invalidate()
            handler.postDelayed(this, REFRESH_INTERVAL)
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * Marks records with this createId as favorited (1) in the database and only logs the outcome.
     */
    private fun updateFavoriteByCreateId(createId: Long) {
        NailAccessManager.getInstance().rxNailAccessMaker.updateEvteTraIsAddFavoriteByCreateId(createId, 1)
            .subscribe({ FavoriteLog.debug(tag, "call:[updateNailByCreateId] success")
            }, {
                FavoriteLog.error(
                    tag,
                    "call:[updateNailByCreateId] failed ",
                    it
                )
            })
    }

    /**
     * Sets the favorite flag for records with this URL; the success emission is delayed by one
     * second before it is logged.
     */
    private fun updateFavoriteByUrl(url: String, isFavorite: Int) {
        NailAccessManager.getInstance().rxNailAccessMaker
            .updateEvteTraIsAddFavoriteByUrl(url, isFavorite)
            .delay(1, TimeUnit.SECONDS)
            .subscribe({ FavoriteLog.debug(tag, "call:[updateNailByUrl] success")
            }, {
                FavoriteLog.error(
                    tag,
                    "call:[updateNailByUrl] failed ",
                    it
                )
            })
    }

    /**
     * enterTime starts here for the duration reported in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        updateBottomMargin()
        enterTime = System.currentTimeMillis()
    }

    /**
     * The bottom margin is the virtual key nav height under gesture navigation outside folded
     * layout, and 0 otherwise. The cast requires the list's parent to be a LinearLayout.
     */
    private fun updateBottomMargin() {
        val marginBottom: Int =
            if (ScreenUtils.isNavGestureEnabled() && !ScreenUtils.isFolded())
                ScreenUtils.getVirtualKeyNavHeight() else  0
        recyclerView?.also {
            val layoutParams: LinearLayout.LayoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = marginBottom
            it.layoutParams = layoutParams
        }
    }
    /**
     * Closes open menus and leaves edit mode whenever the page stops.
     */
    override fun onStop() {
        super.onStop()
        activity?.closeContextMenu()
        activity?.closeOptionsMenu()
        cancelEditMode()
    }

    /**
     * Signals the nail process with NailProcessEvent(3), drops adapter and menu listeners,
     * unregisters from RxBus, reports the time since onStart and resets lastIndex.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().post(NailProcessEvent(3), "com.vivo.favorite:nail")
        adapter?.setOnItemClickListener(null)
        adapter?.onItemLongClickListener = null
        adapter?.clearItemActionListener()
        closeButton?.setOnClickListener(null)
        editMenuLayout?.releaseAdapter()
        adapter?.setEditModeChange(null)
        editMenuLayout?.setEditMenuCreator(null)
        RxBus.getInstance().unregister(this)
        CollectNailData.reportEnterDuration(enterTime, "history")
        lastIndex = -1
    }

    override fun onDetach() {
        super.onDetach()
        // After detaching, no further callbacks reach the host.
        callBacks = null
    }
}
