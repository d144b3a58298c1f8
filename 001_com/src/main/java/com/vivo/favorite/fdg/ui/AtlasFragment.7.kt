package com.vivo.favorite.fdg.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.bannertip.VBannerTipView
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.button.VButton
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.sheet.VBottomSheetBehavior
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.utils.BlurUtils
import com.vivo.favorite.common.utils.DragAndDropUtils
import com.vivo.favorite.common.utils.ShortcutStateUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ClickItemData
import com.vivo.favorite.fdg.data.LabelContentData
import com.vivo.favorite.fdg.data.LabelContentDataManager
import com.vivo.favorite.fdg.data.NodeItemData
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.adapter.LabelContentRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener
import com.vivo.favorite.fdg.ui.callback.OnItemStartDragListener
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.FdgManualLabelLayout
import com.vivo.favorite.fdg.utils.AtlasReporter
import com.vivo.favorite.fdg.utils.FdgConstants

import bubble.BubbleWindow

import java.util.ArrayList
import java.util.HashMap

import popupmenu.ItemPopupMenu
import popupmenu.PopupMenuListener

import graphtask.FdgDownloadManager

class AtlasFragment : BaseFragment() {
    private var displayMode = 0

    private var checkStage = 0
    private lateinit var nodeItems: ArrayList<NodeItemData>
    private var labelCount : Int = 0
    private var isEmptyState = false

    /**
     * -1 until a value is assigned.
     */
    private var handleType = -1

    private var hasPendingRefresh = false

    private var toolbar: VToolbar? = null

    private lateinit var progress: View

    private var downloadBannerTip: VBannerTipView? = null

    private var graphBannerTipView: VBannerTipView? = null

    private var blurNavigationBar: BlurNavigationBarLayout? = null

    private lateinit var firstEnterLayout: View

    private var guideLayout: FdgGuideLayout? = null

    private var manualLabelLayout: FdgManualLabelLayout? = null

    private var blankView: VBlankView? = null
    private var contentView: View? = null
    private var guideView: View? = null
    private var labelRecyclerView: RecyclerView? = null

    private var bottomSheet: VBottomSheet? = null
    private var bottomSheetCallback: VBottomSheetBehavior.h_2? = null
    private lateinit var labelContentRecyclerViewAdapter: LabelContentRecyclerViewAdapter

    private var graphHost: ItemPopupMenu? = null
    private var clickItemData: ClickItemData? = null
    private var isAnimating = false

    private var isDataLoaded = false
    private var graphTaskProvider: BubbleWindow? = null
    private var localAlgorithmInfo: LocalAlgorithmInfo? = null
    private lateinit var mContext: Context
    /**
     * -1 until a status has been shown.
     */
    private var lastShownStatus = -1
    private var guideShown = false

    companion object {
        private const val TAG = "AtlasFragment"

        private fun onGraphBannerClick(atlasFragment: AtlasFragment, view: View) {
            // NOT_START hides the banner and records the dismiss time, and PAUSE offers to
            // continue building the graph. Any other status makes the click do nothing.
            LogUtils.logInfo(TAG, "graphBannerTipView whole onClick -->")
            if (FdgDownloadManager.getInstance()
                    .createGraphAgainStatus == FdgConstants.CreateGraphAgainStatus.NOT_START
            ) {
                atlasFragment.graphBannerTipView?.visibility = View.GONE
                ShortcutStateUtils.saveBannerDismissTime(System.currentTimeMillis())
            }
            if (FdgDownloadManager.getInstance()
                    .createGraphAgainStatus == FdgConstants.CreateGraphAgainStatus.PAUSE
            ) {
                FdgDownloadManager.getInstance().showContinueDialog(atlasFragment.mActivity) { _, _ ->
                    onResumeConfirmed()
                }
            }
        }

        private fun onResumeConfirmed() {
            FdgDownloadManager.getInstance().resumeCreateGraph(true)
        }

        private fun onLocalNodesLoaded(atlasFragment: AtlasFragment, nodesInfo: RoamDataManager.NodesInfo?) {
            // 900: combined node and link count of the L3 graph
            if (nodesInfo != null
                && nodesInfo.nodeL3Info != null
                && nodesInfo.nodeL3Info.nodeCount + nodesInfo.nodeL3Info.linkCount >= 900
            ) {
                ThreadUtils.runUi { atlasFragment.showEmpty(true, false) }
            }
        }
    }

    private fun showEmpty(empty: Boolean, isReLoad: Boolean) {
        isEmptyState = empty
        // Read before any visibility change below, so a guide or manual-label layout already on
        // screen is not reset to the guide.
        val alreadyEmpty = guideLayout?.visibility == View.VISIBLE || manualLabelLayout?.visibility == View.VISIBLE
        LogUtils.logInfo(
            TAG,
            "showEmpty empty=" + empty
                    + ", alreadyEmpty=" + alreadyEmpty
                    + ", isCreateGraphAgain=" + FdgDownloadManager.getInstance().isCreateGraphAgain
                    + ", isReLoad=" + isReLoad
        )
        // The empty state clears the create-again flag, its status and the stored has-data flag,
        // so the banner and shortcut state agree with the blank page.
        if (empty) {
            updateCreateGraphStatus(FdgConstants.CreateGraphAgainStatus.NONE, "")
            graphBannerTipView?.visibility = View.GONE
            FdgDownloadManager.getInstance().isCreateGraphAgain = false
            ShortcutStateUtils.setHasGraphData(false)
            setLoadingVisibility(View.GONE)
            progress.visibility = View.GONE
            firstEnterLayout.visibility = View.VISIBLE
            toolbar?.x0(displayMode)
            if (!alreadyEmpty) {
                guideLayout?.visibility = View.VISIBLE
                manualLabelLayout?.visibility = View.GONE
            }
            // A reload hands off to the download manager. Only the non-reload path resets
            // guideShown and switches to manual labels.
            if (isReLoad) {
                FdgDownloadManager.getInstance().reload()
            } else {
                guideShown = false
                switchToManualLabels()
                guideLayout?.setTitle(R.string.fdg_guide_title)
                guideLayout?.setContent(
                    R.string.fdg_guide_manual_label_content_empty_extra
                )
            }
        } else {
            // The loading indicator is shown only until data has loaded once, so later non-empty
            // refreshes do not flash it.
            if (!isDataLoaded) {
                setLoadingVisibility(View.VISIBLE)
                progress.visibility = View.VISIBLE
            }
            firstEnterLayout.visibility = View.GONE
            FdgDownloadManager.getInstance().onGraphNotEmpty()
            // Even a non-empty graph may be flipped back to the empty state once the local nodes
            // are counted. The empty branch does not query nodes again, so this cannot repeat.
            RoamDataManager.get().getLocalNodes { nodesInfo ->
                onLocalNodesLoaded(this, nodesInfo)
            }
            ShortcutStateUtils.setHasGraphData(true)
        }
        LogUtils.logFine(TAG, "showEmpty(), $empty, alreadyEmpty:$alreadyEmpty")
    }

    private fun showRemovePopup(activity: Activity?, anchorView: View, x: Int, y: Int, position: Int) {
        // Only one popup exists at a time; the previous one is closed before graphHost is
        // replaced.
        if (graphHost?.isShowing() == true) {
            graphHost?.dismiss()
        }
        val itemList: MutableList<com.torviria.widget.popup.a_2> = ArrayList()
        itemList.add(com.torviria.widget.popup.a_2(getString(R.string.remove)))
        graphHost = ItemPopupMenu(activity, itemList, object : PopupMenuListener {
            override fun onItemClick(index: Int, title: String?) {
                // The menu holds a single entry, so index and title are ignored. The position
                // captured when the popup opened is the one removed.
                removeLabel(mContext, position)
            }

        })
        graphHost?.setDismissAnimation(true)
        graphHost?.setLayoutMode(2)
        graphHost?.showAt(anchorView, x, y, popWindowRangeView)
    }

    private fun initLabelPanel() {
        // Inflated without a parent, so the root's layout attributes are not applied here. The
        // sheet's setContentView below places it.
        contentView = LayoutInflater.from(mContext).inflate(
            R.layout.label_panel_content, null
        )

        labelRecyclerView = contentView?.findViewById(R.id.label_recycler_view)
        guideView = contentView?.findViewById(R.id.scrollview)
        val checkDetailsButtonView: VButton? =
            contentView?.findViewById(R.id.check_details_view)
        val divider: com.torviria.widget.components.divider.VDivider? = contentView?.findViewById(R.id.divider)
        divider?.setDividerColor(ResourceUtils.getColor(R.color.label_panel_divider_color))
        // 0.33dp gives a hairline divider at any density.
        divider?.setDividerHeight(DensityUtils.dp2px(mContext, 0.33f))
        blankView = contentView?.findViewById(R.id.empty_blank_view)
        checkDetailsButtonView?.setFollowSystemColor(true)
        checkDetailsButtonView?.setOnClickListener(View.OnClickListener { view -> onCheckDetailsClick(view) })
        setupBlankView()

        val layoutManager: LinearLayoutManager =
            GridLayoutManager(mContext, 3)
        layoutManager.O2(1)
        labelContentRecyclerViewAdapter = LabelContentRecyclerViewAdapter()
        labelRecyclerView?.setAdapter(labelContentRecyclerViewAdapter)
        labelContentRecyclerViewAdapter.inLabelPanel = true
        labelContentRecyclerViewAdapter.setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Marked before leaving the page so the panel refreshes on return.
                setNeedRefresh(true)
                val maxItemCount = maxLabelCount - 1
                // The last visible slot (maxLabelCount - 1) acts as a "more" entry only when the
                // list holds more than maxLabelCount items. With maxLabelCount = 9 and 10 items,
                // position 8 opens LabelDetailActivity instead of GraphDetailActivity.
                if (position == maxItemCount && LabelContentDataManager.get().labelContentList.size > maxLabelCount) {
                    val intent = Intent(mContext, LabelDetailActivity::class.java)
                    intent.putExtra("labelId", clickItemData?.id)
                    intent.putExtra("labelName", clickItemData?.name)
                    intent.putExtra("pageFrom", "graph")
                    mContext.startActivity(intent)
                } else {
                    GraphDetailActivity.start(activity, clickItemData?.id, null, position)
                    val paramsMap: MutableMap<String, String> = HashMap()
                    val type: String = AtlasReporter.getTypeTitle(labelContentRecyclerViewAdapter.getItemViewType(position))
                    paramsMap["type"] = type
                    AtlasReporter.report("atlas_label", "detail", paramsMap)
                }
            }

            override fun onItemViewClick(position: Int, itemView: View) {
                val maxItemCount = maxLabelCount - 1
                // The remove popup is suppressed on that "more" slot, since it stands for the
                // remaining labels rather than a single item.
                if (!(position == maxItemCount && LabelContentDataManager.get().labelContentList.size > maxLabelCount)) {
                    showRemovePopup(
                        activity,
                        itemView,
                        labelContentRecyclerViewAdapter.touchX,
                        labelContentRecyclerViewAdapter.touchY,
                        position
                    )
                }
            }
        })
        labelContentRecyclerViewAdapter.setDragListener(object : OnItemStartDragListener {
            override fun onItemStartDrag(position: Int, itemView: View) {
                LogUtils.logInfo(TAG, "onItemStartDrag")
                // An open remove popup is closed without animation so it does not linger over the
                // drag.
                graphHost?.let {
                    if (it.isShowing()) {
                        it.setDismissAnimation(false)
                        it.dismiss()
                    }
                }
                val type = labelContentRecyclerViewAdapter.getItemViewType(position)
                // Assumes adapter positions match indexes in labelContentList. The cast throws
                // ClassCastException if the entry is not a LabelContentData.
                val labelContentData =
                    LabelContentDataManager.get().labelContentList[position] as LabelContentData
                // View types 2-4 resolve the uri to a file path first. Type 1 drags the uri
                // itself, and type 5 passes the raw uri with its mime type. Types 6 and 7 read the
                // text size from the card's own text view so the dragged text matches the card.
                // Any other type starts no drag.
                when (type) {
                    1 -> {
                        DragAndDropUtils.startDragUri(itemView, labelContentData.uri)
                    }

                    2 -> {
                        val path = FileUtils.getPathFromUri(context, Uri.parse(labelContentData.uri))
                        DragAndDropUtils.startDragDocument(context, itemView, path)
                    }

                    3 -> {
                        val path = FileUtils.getPathFromUri(context, Uri.parse(labelContentData.uri))
                        DragAndDropUtils.startDragImage(context, itemView, path)
                    }

                    4 -> {
                        val path = FileUtils.getPathFromUri(context, Uri.parse(labelContentData.uri))
                        DragAndDropUtils.startDragFile(context, itemView, path)
                    }

                    5 -> {
                        val path = labelContentData.uri
                        DragAndDropUtils.startDragMedia(context, itemView, path, labelContentData.mimeType)
                    }

                    6 -> {
                        val title = itemView
                            .findViewById<View>(R.id.card_txt_title) as TextView
                        val textSize: Float = title.getTextSize()
                        DragAndDropUtils.startDragText(
                            itemView,
                            labelContentData.content,
                            textSize
                        )
                    }

                    7 -> {
                        val textContent = itemView
                            .findViewById<View>(R.id.card_note_content) as TextView
                        val textSize: Float = textContent.getTextSize()
                        DragAndDropUtils.startDragText(
                            itemView,
                            labelContentData.content,
                            textSize
                        )
                    }

                    else -> {}
                }
            }
        })

        labelRecyclerView?.setLayoutManager(layoutManager)
        bottomSheet?.setDragMode(1)
        bottomSheet?.P()
        bottomSheet?.setNestedScrollingEnabled(true)

        bottomSheet?.behavior?.R0(guideView)

        // Created once and kept, so later calls register the same callback instance.
        if (bottomSheetCallback == null) {
            bottomSheetCallback = object : VBottomSheetBehavior.h_2 {

                override fun a(z: Boolean) {}

                override fun b(view: View, z: Boolean) {}

                // The sheet's upward slide in pixels drives both the top inset and the panel's top
                // edge.
                override fun c(v: View, slideProgress: Float, slideUpPx: Int, slideDownValue: Int) {
                    setTopInset(slideUpPx)
                    updateLabelPanelTop(slideUpPx)
                }

                // Runs when the sheet starts hiding. It clears the selected node and restores the
                // navigation bar color, transparent when blur is supported and the page background
                // otherwise.
                override fun d() {
                    callToJs?.cancelNodeSelected { }

                    if (BlurUtils.isBlurSupported()) {
                        applyBlurNavigationColor(R.color.transparent)
                    } else {
                        applyNavigationColor(R.color.page_background_color)
                    }
                    updateGuideState(false, false)
                    LogUtils.logInfo(TAG, "labelPanel --> onStartHide")
                }

                // sheet states: 4 collapsed, 3 expanded, 5 hidden
                override fun e(bottomSheet: View, slideUpValue: Int) {
                    if (slideUpValue == 4) {
                        AtlasReporter.report("atlas_label", "pack_up", null)
                    }
                    if (slideUpValue == 3) {
                        AtlasReporter.report("atlas_label", "expand", null)
                    }
                    if (slideUpValue == 5) {
                        AtlasReporter.report("atlas_label", "close", null)
                    }
                }
            }
        }
        bottomSheet?.behavior?.S(bottomSheetCallback!!)
        bottomSheet?.setContentView(contentView)
        bottomSheet?.R("", Gravity.START)
        bottomSheet?.D()

        bottomSheet?.behavior?.G0(true)
    }

}
