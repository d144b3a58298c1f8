/*
 * Shows the contents attached to one label in a grid, lets the user narrow them by content type
 * through a bottom-sheet filter, and supports removing or dragging items out of the grid. onCreate
 * reads the label id from the intent and loads the full content list and the linked labels. It
 * copies the content into the shown list, then builds the toolbar, views and badge, and registers
 * with EventBus. The filter menu item runs buildFilterTypes and then showFilterSheet; confirming
 * writes selectedTypes, and applyFilter rebuilds filterContentList from contentList and pushes it
 * to the grid adapter. The click, drag and remove handlers all index filterContentList by adapter
 * position. selectedTypes is kept across recreation as JSON in the saved state, and a
 * LabelContentDeleteEvent reloads contentList and reapplies the current selection.
 */
package com.vivo.favorite.fdg.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.reflect.TypeToken
import com.torviria.core.utils.VResUtils
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.button.VButton
import com.torviria.widget.components.divider.VDivider
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.sheet.VBottomSheetDialog
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.ThemeUtils
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.blur.BlurStatusBarLayout
import com.vivo.favorite.common.db.tag.TagBean
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.common.utils.DragAndDropUtils
import com.vivo.favorite.common.utils.NavBarUtils
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.common.widget.SpringScrollLayout
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ContentFilterTypeBean
import com.vivo.favorite.fdg.data.LabelContentData
import com.vivo.favorite.fdg.data.LabelContentDataManager
import com.vivo.favorite.fdg.data.event.LabelContentDeleteEvent
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.adapter.ContentTypeRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.adapter.LabelContentRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.adapter.LabelRelativeRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener
import com.vivo.favorite.fdg.ui.callback.OnItemStartDragListener
import com.vivo.favorite.fdg.utils.AtlasReporter
import dialog.AlertDialogBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.ItemPopupMenu
import popup.PopupMenuListener
import report.ReportUtils

/**
 * @Description: 标签详情页
 */
class LabelDetailActivity : BaseActivity() {
    private lateinit var titleView: VToolbar
    /**
     * Created in initBadge; updateBadgeCount attaches it to the filter menu item to show how many
     * types are selected, and hideBadge detaches it.
     */
    private lateinit var badgeDrawable: com.torviria.widget.vbadgedrawable.a_2
    /**
     * Id returned by titleView.m(3889); every badge and tint call targets this id, and it is
     * reassigned when the list becomes non-empty and titleView.A reports false for the old id.
     */
    private var filterMenuItemId: Int = 0
    /**
     * Created once in initViews and reused; each showFilterSheet call gives it a freshly inflated
     * panel as content.
     */
    private var filterSheetDialog: VBottomSheetDialog? = null
    private var filterPanelView: View? = null
    private lateinit var contentAdapter: LabelContentRecyclerViewAdapter
    private lateinit var labelRecyclerView: VRecyclerView
    private lateinit var contentGridManager: GridLayoutManager
    private lateinit var springScrollLayout: SpringScrollLayout
    /**
     * Stays 0 until the first onResume reads the theme colour; updateBadgeCount uses it for both
     * the badge and the icon tint.
     */
    private var themeColor: Int = 0
    private var popupMenu: ItemPopupMenu? = null
    private lateinit var relativeLabelAdapter: LabelRelativeRecyclerViewAdapter
    private var emptyBlankView: VBlankView? = null
    private var navigationBarLayout: BlurNavigationBarLayout? = null

    /**
     * Filled together with relativeTagMap in loadRelativeLabels; the list gives the adapter order
     * and the map turns a clicked name back into its TagBean, so with duplicate names the later
     * tag wins in the map.
     */
    private var relativeLabelNames = ArrayList<String>()
    private var relativeTagMap: HashMap<String, TagBean> = hashMapOf()
    /**
     * Starts as the intent's labelName, is replaced by labelLevelThree whenever content was found,
     * and is used for the title and the remove dialog texts.
     */
    private var labelName = ""
    /**
     * Set only when the intent carried a non-empty labelId; onMessageEvent reloads the list with
     * it.
     */
    private var currentLabelId = ""
    /**
     * Classification values confirmed in the filter sheet; an empty list means no filter, so every
     * item is shown.
     */
    private var selectedTypes: MutableList<Int> = ArrayList()
    /**
     * Subset of contentList actually on screen; it is cleared and refilled in place and never
     * reassigned.
     */
    private val filterContentList = ArrayList<LabelContentData>()
    /**
     * Full content of the label; reassigned on every LabelContentDeleteEvent.
     */
    private var contentList = ArrayList<LabelContentData>()
    /**
     * One entry per distinct classification, rebuilt each time the sheet opens; the sheet edits
     * its checked flags directly, and they only reach selectedTypes on confirm.
     */
    private val filterTypeList = ArrayList<ContentFilterTypeBean>()
    private var labelId = ""
    private var searchKeyWord: String = ""
    /**
     * Snapshot of the checked types taken when the sheet opens, reported as "before" on confirm.
     */
    private var filterTextBefore = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenDisplay()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_label_detail)
        // Missing extras fall back to an empty string, which skips all loading below.
        labelId = intent?.extras?.getString("labelId") ?: ""
        val labelName = intent?.extras?.getString("labelName")
        val pageFrom = intent?.extras?.getString("pageFrom")
        searchKeyWord = intent?.extras?.getString("searchKeyWord") ?: ""

        LogUtils.logInfo(TAG, "onCreate, labelId: $labelId, labelName: $labelName, pageFrom: $pageFrom")
        // The local labelName shadows the field, so the field changes only when the extra is
        // present.
        labelName?.let { this.labelName = it }
        // With an empty labelId, contentList stays empty, the relative labels stay empty and the
        // page opens on the blank view.
        if (!TextUtils.isEmpty(labelId)) {
            contentList = LabelContentDataManager.get().getLabelDetailContentList(labelId)
            loadRelativeLabels(labelId)
            currentLabelId = labelId
        }
        // While content exists, the title comes from the manager's third label level instead of
        // the intent's name.
        if (CollectionUtils.isCollectionNotEmpty(contentList)) {
            this.labelName = LabelContentDataManager.get().labelLevelThree
        }

        // Order matters: the shown list must be filled before initViews decides on the empty
        // state, and initToolbar must set titleView and filterMenuItemId before initViews and
        // initBadge use them.
        initFilteredList()
        initToolbar()
        initViews()
        initBadge()
        if (pageFrom != null) {
            reportSource(pageFrom)
        }
        // Registered last, after the lists exist, so an event can reapply the filter; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
    }

    /**
     * Clears both collections before refilling so a repeated call cannot leave stale names; when
     * no linked nodes are returned they stay empty and initViews hides the relative row.
     */
    private fun loadRelativeLabels(labelId: String) {
        val linkedNodes = RoamDataManager.get().getLinkedNodes(labelId)
        relativeLabelNames.clear()
        relativeTagMap.clear()
        if (CollectionUtils.isCollectionNotEmpty(linkedNodes)) {
            for (tag in linkedNodes) {
                relativeLabelNames.add(tag.name)
                relativeTagMap[tag.name] = tag
            }
        }
    }

    /**
     * Builds the scroll bar that initViews configures and hands to blurScrollHelper.
     */
    private fun createScrollBar(recyclerView: RecyclerView): com.torviria.widget.scrollbar.f_2 {
        return com.torviria.widget.scrollbar.g_2(recyclerView)
            .d(0, 0, 0, 0)
            .a()
    }

    override fun isImmersive(): Boolean {
        return false
    }

    /**
     * Undoes the setup done in onCreate and initViews: nested listeners on the scroll layout, the
     * EventBus registration and the blur helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        springScrollLayout.clearNestedListeners()
        EventBus.getDefault().unregister(this)
        blurScrollHelper?.release()
        if (filterSheetDialog != null) {
            filterSheetDialog = null
        }
    }

    /**
     * Joins the names of checked types with "^" in filterTypeList order, e.g. checked types named
     * A and B give "A^B"; a type without a name adds an empty piece, and nothing checked gives "".
     */
    private fun getFilterText(): String = filterTypeList
        .filter { it.isChecked }
        .joinToString("^") { AtlasReporter.getTypeName(it.type) ?: "" }

    /**
     * Called once from onCreate, so the shown list starts equal to the full list with no filter
     * applied.
     */
    private fun initFilteredList() {
        filterContentList.addAll(contentList)
    }

    private fun initBadge() {
        badgeDrawable = com.torviria.widget.vbadgedrawable.c_2.h(this, 10)
        badgeDrawable.M(Gravity.END or Gravity.TOP)
    }

    /**
     * Walks the full contentList, not the filtered one, so every type stays offered even while a
     * filter is active; e.g. classifications [2, 1, 2, 3] with selectedTypes [2] give (2 checked),
     * (1 unchecked), (3 unchecked) in first-seen order.
     */
    private fun buildFilterTypes() {
        filterTypeList.clear()
        val uniqueTypes = LinkedHashSet<Int>()
        for (data in contentList) {
            val type = data.classification
            if (uniqueTypes.contains(type)) {
                continue
            }
            uniqueTypes.add(type)
            // Seeding the checked flag from selectedTypes means checks changed in a sheet that was
            // closed without confirming are lost the next time it opens.
            filterTypeList.add(ContentFilterTypeBean(type, selectedTypes.contains(type)))
        }
    }

    private fun initToolbar() {
        titleView = findViewById<VToolbar>(R.id.title_view)!!
        titleView.setNavigationIcon(3859)
        titleView.setNavigationOnClickListener { finish() }
        titleView.title = labelName
        titleView.subtitle = ResourceUtils.getString(R.string.tag_generated_ai)

        filterMenuItemId = titleView.m(3889)
        // Only the filter item opens the sheet, but the listener reports every click as handled by
        // returning true.
        titleView.setMenuItemClickListener { menuItem ->
            if (menuItem.itemId == filterMenuItemId) {
                buildFilterTypes()
                showFilterSheet()
            }
            true
        }
    }

    private fun initViews() {
        val statusBarLayout = findViewById<BlurStatusBarLayout>(R.id.blur_status_layout)
        navigationBarLayout = findViewById(R.id.blur_navigation_layout)
        //添加配置
        filterSheetDialog = VBottomSheetDialog(this).apply {
            k0(true)
        }
        springScrollLayout = findViewById<SpringScrollLayout>(R.id.scroll_layout)!!
        labelRecyclerView = findViewById<VRecyclerView>(R.id.label_recycler_view)!!
        emptyBlankView = findViewById<VBlankView>(R.id.empty_blank_view)
        // Must follow the lookup of labelRecyclerView, because updateListBottomMargin reads that
        // lateinit field.
        updateListBottomMargin()
        // Pads get 4 columns and other screens 3; onConfigurationChanged applies the same rule
        // after a configuration change.
        contentGridManager = if (ScreenUtils2.isPadScreen()) {
            GridLayoutManager(this, 4)
        } else {
            GridLayoutManager(this, 3)
        }
        labelRecyclerView.setLayoutManager(contentGridManager)
        contentAdapter = LabelContentRecyclerViewAdapter()
        labelRecyclerView.setAdapter(contentAdapter)
        //item插入动画
        labelRecyclerView.setItemAnimator(null)
        // Same empty-state branch as in applyFilter: an empty list shows and animates the blank
        // view, otherwise the blank view is hidden and the filter item id is re-obtained when
        // titleView.A reports false.
        if (CollectionUtils.isCollectionEmpty(filterContentList)) {
            titleView.x0(filterMenuItemId)
            ViewUtils.setVisibility(emptyBlankView, View.VISIBLE)
            emptyBlankView?.playAnimation()
        } else {
            if (!titleView.A(filterMenuItemId)) {
                //非空列表创建filter按钮
                filterMenuItemId = titleView.m(3889)
            }
            ViewUtils.setVisibility(emptyBlankView, View.GONE)
        }
        contentAdapter.updateData(filterContentList)
        contentAdapter.setItemClickListener(object : OnItemClickListener {
            // Opens the graph detail with the label id, a copy of the current selection and the
            // position within the filtered list; the click is reported only when the page was
            // opened with a search keyword.
            override fun onItemClick(position: Int) {
                GraphDetailActivity.start(this@LabelDetailActivity, labelId, ArrayList(selectedTypes), position)
                if (searchKeyWord.isNotEmpty()) {
                    AtlasReporter.reportContentClick(searchKeyWord, filterContentList[position])
                }
            }

            // Long press opens the remove menu at the touch point that the adapter recorded.
            override fun onItemViewClick(position: Int, itemView: View) {
                LogUtils.logInfo(TAG, "onItemLongPressed")
                showPopupMenu(this@LabelDetailActivity, itemView, contentAdapter.getTouchX(), contentAdapter.getTouchY(), position)
            }

        })
        //设置拖拽回调
        contentAdapter.setDragListener(object : OnItemStartDragListener {
            override fun onItemStartDrag(position: Int, itemView: View) {
                LogUtils.logInfo(TAG, "onItemStartDrag")
                // An open popup is dismissed without animation before the drag starts.
                if (popupMenu != null && popupMenu!!.isShowing()) {
                    popupMenu?.setAnimEnabled(false)
                    popupMenu?.dismiss()
                }
                val itemViewType = contentAdapter.getItemViewType(position)
                val data = filterContentList[position]
                // The view type picks the drag payload: 1 drags the URI as text; 2, 3 and 4
                // resolve a file name from the URI for picture, video and record drags; 5 drags a
                // document with its mime type; 6 and 7 drag the content text sized like the card's
                // title or note view. Any other type starts no drag.
                when (itemViewType) {
                    1 -> {
                        DragAndDropUtils.startDragText(itemView, data.getUri())
                    }

                    2 -> {
                        val fileName = FileUtils.getFileName(baseContext, Uri.parse(data.getUri()))
                        DragAndDropUtils.startDragPicture(baseContext, itemView, fileName)
                    }

                    3 -> {
                        val fileName = FileUtils.getFileName(baseContext, Uri.parse(data.getUri()))
                        DragAndDropUtils.startDragVideo(baseContext, itemView, fileName)
                    }

                    4 -> {
                        val fileName = FileUtils.getFileName(baseContext, Uri.parse(data.getUri()))
                        DragAndDropUtils.startDragRecord(baseContext, itemView, fileName)
                    }

                    5 -> {
                        DragAndDropUtils.startDragDocument(baseContext, itemView, data.getUri(), data.mimeType)
                    }

                    6 -> {
                        val tv_title: TextView = itemView.findViewById(R.id.card_txt_title)!!
                        DragAndDropUtils.startDragTextWithAlpha(itemView, data.getContent(), tv_title.textSize)
                    }

                    7 -> {
                        val note_text_view: TextView = itemView.findViewById(R.id.card_note_content)!!
                        DragAndDropUtils.startDragTextWithAlpha(itemView, data.getContent(), note_text_view.textSize)
                    }
                }
            }
        })

        //设置滚动条
        val mScrollBar = createScrollBar(labelRecyclerView)
        // The built-in vertical scroll bar is turned off so only mScrollBar, also handed to
        // blurScrollHelper, is shown.
        labelRecyclerView.setVerticalScrollBarEnabled(false)
        mScrollBar?.h0(false)
        mScrollBar?.b0(true)
        mScrollBar?.l0(false)
        val scrollBarWidth = DensityUtils.dp2px(176f)
        val thumbHeight = DensityUtils.dp2px(42f)
        mScrollBar?.j0(scrollBarWidth, thumbHeight)

        val relativeLabelLayout = findViewById<LinearLayout>(R.id.relative_label_layout)!!
        var relateHeight = 0
        // The relative-label row is set up only when linked labels exist; otherwise it is hidden
        // and relateHeight stays 0.
        if (CollectionUtils.isCollectionNotEmpty(relativeLabelNames)) {
            val label_relative_rv = findViewById<RecyclerView>(R.id.label_relative_rv)!!
            val layoutManager = LinearLayoutManager(this)
            layoutManager.setOrientation(RecyclerView.HORIZONTAL)
            relativeLabelAdapter = LabelRelativeRecyclerViewAdapter()
            label_relative_rv.setAdapter(relativeLabelAdapter)
            label_relative_rv.setLayoutManager(layoutManager)
            relativeLabelAdapter.setNewData(relativeLabelNames)
            relativeLabelAdapter.setOnItemClickListener(object : OnItemClickListener {
                // Resolves the clicked name through relativeTagMap and opens another detail page
                // for that tag's id.
                override fun onItemClick(position: Int) {
                    val tag = relativeTagMap[relativeLabelNames[position]]
                    openLabelDetail(tag?.id.toString())
                }

                override fun onItemViewClick(position: Int, itemView: View) {}
            })
            // The 50dp row height is counted into the list's bottom margin below.
            relateHeight = DensityUtils.dp2px(50f)
        } else {
            relativeLabelLayout.visibility = View.GONE
        }
        val statusBarHeight = ScreenUtils2.getStatusBarHeight()
        // Sum of status bar, toolbar height, relative row and 12dp; e.g. at density 3 with an 80px
        // status bar, a 150px toolbar and a relative row, 80 + 150 + 150 + 36 = 416px.
        ViewUtils.setRecyclerBottomMargin(labelRecyclerView, statusBarHeight + titleView.getVToolbarMeasureHeight() + relateHeight + DensityUtils.dp2px(12f))
        // Posted so the colour is applied after the bars have been laid out.
        statusBarLayout?.post { statusBarLayout.setBackgroundColorResId(R.color.page_bg_color) }
        navigationBarLayout?.post { navigationBarLayout?.setBackgroundColorResId(R.color.page_bg_color) }
        blurScrollHelper.bindViews(
            springScrollLayout,
            labelRecyclerView,
            statusBarLayout,
            navigationBarLayout,
            mScrollBar,
            VResUtils.dp2Px(12f),
            0
        )
        blurScrollHelper.refreshBlur()
        val lastVisibleItemPosition = contentGridManager.findLastVisibleItemPosition()
        LogUtils.logInfo(TAG, "lastVisibleItemPosition: $lastVisibleItemPosition ,filterContentList.size: ${filterContentList.size}")
        // When the last item is already visible no listener is added; otherwise a scroll listener
        // logs whether the list has reached the bottom, using isAtBottom.
        if (lastVisibleItemPosition == filterContentList.size - 1) {
            LogUtils.logInfo(TAG, "bottomText --> View.VISIBLE")
        } else {
            labelRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    val isScrollToBottom = isAtBottom(labelRecyclerView)
                    if (isScrollToBottom) {
                        LogUtils.logInfo(TAG, "scroll to bottom, bottomText --> View.VISIBLE")
                    } else {
                        LogUtils.logInfo(TAG, "not scroll to bottom, bottomText --> View.GONE")
                    }
                }
            })
        }
        // This view bounds where showPopupMenu may place the popup; its bottom padding keeps the
        // popup above the navigation bar.
        mListPopWindowShowRangeView = findViewById(R.id.list_pop_window_show_range)
        ViewUtils.setBottomPadding(mListPopWindowShowRangeView, NavBarUtils.getActivityNavBarHeight(this))
    }

    /**
     * Range is content height minus visible height: 0 means everything fits and counts as bottom,
     * otherwise within 5px of the end counts; e.g. range 2000 and extent 800 give 1200, so offset
     * 1196 is bottom and 1195 is not.
     */
    private fun isAtBottom(rv: RecyclerView): Boolean {
        val offset = rv.computeVerticalScrollOffset()
        val range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent()
        if (range == 0) {
            return true
        } else {
            return offset > range - 5
        }
    }

    /**
     * Keeps contentList order; e.g. classifications [1, 2, 1, 3] with selectedTypes [1, 3] keep
     * items 0, 2 and 3, and an empty selection keeps all four.
     */
    private fun applyFilter() {
        filterContentList.clear()
        for (i in 0 until contentList.size) {
            if (selectedTypes.size <= 0) {
                filterContentList.add(contentList[i])
            } else {
                if (selectedTypes.contains(contentList[i].classification)) {
                    filterContentList.add(contentList[i])
                }
            }
        }
        if (CollectionUtils.isCollectionEmpty(filterContentList)) {
            titleView.x0(filterMenuItemId)
            ViewUtils.setVisibility(emptyBlankView, View.VISIBLE)
            emptyBlankView?.playAnimation()
        } else {
            if (!titleView.A(filterMenuItemId)) {
                //非空列表创建filter按钮
                filterMenuItemId = titleView.m(3889)
            }
            ViewUtils.setVisibility(emptyBlankView, View.GONE)
        }
        contentAdapter.updateData(filterContentList)
    }

    /**
     * Runs on every resume, so a theme change recolours the badge while a selection is active.
     */
    private fun initThemeBadge() {
        themeColor = ThemeUtils.getThemeColor()
        if (selectedTypes.isNotEmpty()) {
            updateBadgeCount(selectedTypes.size)
        }
    }

    /**
     * Stacks a new instance without a labelName extra, so its title comes from the manager's third
     * level or stays empty; "relative_label" is reported as "relevant_label" by reportSource.
     */
    private fun openLabelDetail(labelId: String) {
        val intent = Intent(this, LabelDetailActivity::class.java)
        intent.putExtra("labelId", labelId)
        intent.putExtra("pageFrom", "relative_label")
        startActivity(intent)
    }

    /**
     * Detaches the badge and tints the filter icon back to the plain title icon colour.
     */
    private fun hideBadge() {
        titleView.G(badgeDrawable, filterMenuItemId)
        titleView.K0(filterMenuItemId, ColorStateList.valueOf(ResourceUtils.getColor(R.color.title_view_icon_color)), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Unknown or unlisted pageFrom values are reported with src "return"; the label path joins the
     * manager's three levels with "-", e.g. levels A, B and C give "A-B-C".
     */
    private fun reportSource(pageFrom: String) {
        var src = when (pageFrom) {
            "graph" -> "label_panel"
            "collect" -> "collection"
            "search" -> "search"
            "relative_label" -> "relevant_label"
            "graph_detail" -> "atlas_label"
            else -> "return"
        }
        val manager = LabelContentDataManager.get()
        val path = "${manager.labelLevelOne}-${manager.labelLevelTwo}-${manager.labelLevelThree}"
        val map = mutableMapOf<String, String>()
        map["page"] = "label_detail"
        map["label"] = path
        map["src"] = src
        ReportUtils.reportEvent("059|41|1|7", map)
    }

    protected override fun launchTaskBarVisibleChange() {
        super.launchTaskBarVisibleChange()
        //任务栏状态改变时，更新列表底部边距
        updateListBottomMargin()
    }

    /**
     * 更新列表底部边距
     */
    private fun updateListBottomMargin() {
        // Immersive mode takes the 64dp branch first; otherwise full-screen gestures or a visible
        // taskbar need 104dp, and every other case gets 64dp.
        if (ActivityUtils.isImmersiveMode(this)) {
            ViewUtils.setBottomMargin(labelRecyclerView, DensityUtils.dp2px(64f))
        } else if (ViewUtils.isFullScreenGesture(this) || NavBarUtils.isTaskbarShownForOthers(this)) {
            ViewUtils.setBottomMargin(labelRecyclerView, DensityUtils.dp2px(104f))
        } else {
            ViewUtils.setBottomMargin(labelRecyclerView, DensityUtils.dp2px(64f))
        }
    }

    override fun onBackPressed() {
        // Back while the filter sheet is showing stays on the page and passes 5 to the dialog's q0
        // instead of finishing.
        if (filterSheetDialog != null && filterSheetDialog!!.isShowing) {
            filterSheetDialog?.q0(5)
            return
        } else {
            finish()
        }
        super.onBackPressed()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPad = ScreenUtils2.isPadScreen()
        if (isPad) {
            contentGridManager.setSpanCount(4)
        } else {
            contentGridManager.setSpanCount(3)
        }
        contentAdapter.notifyDataSetChanged()

        updateListBottomMargin()
    }

    /**
     * Enables the given button only when at least one entry is checked; every caller passes the
     * reset button.
     */
    private fun updateConfirmEnabled(resetTextView: VButton) {
        resetTextView.setEnabled(false)
        for (filterType in filterTypeList) {
            if (filterType.isChecked) {
                resetTextView.setEnabled(true)
                break
            }
        }
    }

    /**
     * Each opening inflates a new panel and adapter; the local contentAdapter shadows the field of
     * the same name and only serves the type list.
     */
    private fun showFilterSheet() {
        filterTextBefore = getFilterText()
        filterPanelView = LayoutInflater.from(this).inflate(R.layout.label_filter_panel_content, null)
        val vButtonReset: VButton? = filterPanelView?.findViewById(R.id.reset_text_view)
        val vButtonConfirm = filterPanelView?.findViewById<VButton?>(R.id.finish_text_view)
        val vDivider = filterPanelView?.findViewById<VDivider>(R.id.divider)
        vButtonReset?.setFollowSystemColor(true);
        vButtonConfirm?.setFollowSystemColor(true);
        vDivider?.setDividerColor(ResourceUtils.getColor(R.color.black_15));
        val labelTypeRecyclerView = filterPanelView?.findViewById<RecyclerView>(R.id.label_type_rv)
        val linearLayoutManager = FlexboxLayoutManager(this)
        linearLayoutManager.setFlexDirection(0)
        linearLayoutManager.setJustifyContent(0)
        val contentAdapter = ContentTypeRecyclerViewAdapter()
        labelTypeRecyclerView?.setAdapter(contentAdapter)

        // The panel layout must contain reset_text_view, since the button is dereferenced with !!.
        updateConfirmEnabled(vButtonReset!!)

        // Reset only unchecks the entries; selectedTypes, the badge and the grid stay unchanged
        // until confirm.
        vButtonReset.setOnClickListener {
            for (filterType in filterTypeList) {
                filterType.isChecked = false
            }

            contentAdapter.clearChecked()
            updateConfirmEnabled(vButtonReset)
        }
        vButtonConfirm?.setOnClickListener {
            // Rebuilds the selection from the checked entries in filterTypeList order; an empty
            // result hides the badge and shows the full list again.
            selectedTypes.clear()
            for (filterType in filterTypeList) {
                if (filterType.isChecked) {
                    selectedTypes.add(filterType.type)
                }
            }
            if (selectedTypes.size > 0) {
                updateBadgeCount(selectedTypes.size)
            } else {
                hideBadge()
            }
            applyFilter()
            filterSheetDialog?.cancel()
            val map = mutableMapOf<String, String>()
            map["before"] = filterTextBefore
            map["after"] = getFilterText()
            // Change is decided on the joined texts, so choosing the same set again reports "0",
            // and clearing an empty filter compares "" with "".
            map["is_change"] = if (map["before"] == map["after"]) "0" else "1"
            AtlasReporter.reportFilterChange("atlas_label_detail", "filter_label", map)
        }
        contentAdapter.setNewData(filterTypeList)
        contentAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val filterType = filterTypeList[position]
                // Toggles one entry and refreshes just that cell and the reset button.
                filterType.isChecked = !filterType.isChecked
                updateConfirmEnabled(vButtonReset)
                contentAdapter.notifyItemChanged(position)
            }

            override fun onItemViewClick(position: Int, itemView: View) {}
        })
        labelTypeRecyclerView?.setLayoutManager(linearLayoutManager)

        filterSheetDialog?.s0(getString(R.string.filter_text))
        filterSheetDialog?.setContentView(filterPanelView!!)
        filterSheetDialog?.M()
        filterSheetDialog?.show()
    }

    /**
     * The position comes from the long-pressed item, and the item is read from filterContentList
     * only when Remove is pressed.
     */
    private fun showRemoveDialog(context: Context, position: Int) {
        val builder = AlertDialogBuilder(context, -3)
        builder.setTitle(context.getString(R.string.remove_from_label_dialog_title, labelName))
            .setMessage(context.getString(R.string.remove_from_label_dialog_content, labelName))
            .setPositiveButton(context.getString(R.string.remove)) { _, _ ->
                val data = filterContentList[position]
                AtlasReporter.reportRemoveContent(labelName, AtlasReporter.getTypeName(data.classification))
                // The removed label is reported as its name followed by "^-1".
                AtlasReporter.reportRemoveLabel("$labelName^-1")
                AtlasReporter.reportDialogAction(3, "remove_label_details", "remove")
                // This handler leaves the page's own lists alone; they are only reloaded by
                // onMessageEvent when a LabelContentDeleteEvent arrives.
                LabelContentDataManager.get().removeSpecifyData(filterContentList[position], true)
            }
            .setNegativeButton(context.getString(R.string.cancel_text)) { _, _ ->
                AtlasReporter.reportDialogAction(3, "remove_label_details", "cancel")
            }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Writes the count and themeColor into the badge, attaches it to the filter item and tints the
     * icon with the same colour.
     */
    private fun updateBadgeCount(count: Int) {
        badgeDrawable.T(count)
        badgeDrawable.K(themeColor)
        titleView.w(badgeDrawable, filterMenuItemId)
        titleView.K0(filterMenuItemId, ColorStateList.valueOf(themeColor), PorterDuff.Mode.SRC_IN)
    }

    private fun showPopupMenu(activity: Activity?, view: View?, touchX: Int, touchY: Int, position: Int) {
        // No menu is shown for a finishing or destroyed activity.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Only one popup is kept; a previous one is dismissed before being replaced.
        if (popupMenu != null && popupMenu!!.isShowing()) popupMenu?.dismiss()
        val menuItemList = ArrayList<com.torviria.widget.popup.a_2>()
        menuItemList.add(com.torviria.widget.popup.a_2(getString(R.string.remove)))
        // The menu holds a single Remove entry, so any click opens the remove dialog for the
        // captured position.
        popupMenu = ItemPopupMenu(activity, menuItemList, object : PopupMenuListener {
            override fun onItemClick(index: Int, itemId: Int) {
                showRemoveDialog(this@LabelDetailActivity, position)
            }
        }).apply {
            setAnimEnabled(true)
        }
        popupMenu?.setStyle(2)
        popupMenu?.show(view, touchX, touchY, mListPopWindowShowRangeView)
    }

    override fun refreshNavBarHeight() {
        navigationBarLayout?.refreshNavLayoutWithFlag(false)
    }

    override fun onResume() {
        super.onResume()
        updateListBottomMargin()
        refreshStatusBarIconColor()
        // Refreshed here as well as in refreshNavBarHeight, so the bar matches after returning to
        // the page.
        navigationBarLayout?.refreshNavLayoutWithFlag(false)
        initThemeBadge()
    }


    /**
     * Saved only while a filter is active; a missing key therefore means no filter.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (selectedTypes.isNotEmpty()) {
            outState.putString(KEY_FILTER_LIST, JsonUtils2.toJson(selectedTypes))
        }
    }

    /**
     * Runs after onCreate has loaded contentList and before onResume, so applyFilter works on real
     * data and initThemeBadge then shows the restored count.
     */
    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getString(KEY_FILTER_LIST)?.let { content ->
            if (content.isEmpty()) {
                return
            } else {
                // Expects a JSON list of ints, the format written by onSaveInstanceState; a null
                // or empty result leaves the unfiltered list in place.
                val pathModel: List<Int>? = JsonUtils2.fromJson(content, object : TypeToken<List<Int>>() {}.type)

                if (pathModel != null && pathModel.isNotEmpty()) {
                    selectedTypes.addAll(pathModel)
                    applyFilter()
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter are touched only from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LabelContentDeleteEvent) {
        // Reloads with currentLabelId and reapplies the current selection; selectedTypes and the
        // badge are kept even if a selected type no longer has any items.
        contentList = LabelContentDataManager.get().getLabelDetailContentList(currentLabelId)
        applyFilter()
        LogUtils.logInfo(TAG, "receive --> LabelContentDeleteEvent")
    }

    companion object {
        private val TAG: String = "LabelDetailActivity"
        /**
         * Saved-state key for the JSON selection list.
         */
        private const val KEY_FILTER_LIST: String = "key_filter_list"
    }
}
