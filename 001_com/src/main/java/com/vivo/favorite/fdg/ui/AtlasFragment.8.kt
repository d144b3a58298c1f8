package com.vivo.favorite.fdg.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.VReflectionUtils
import com.torviria.widget.bannertip.VBannerTipView
import com.torviria.widget.button.VShadowLayout
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.favorite.base.utils.AppContextUtils
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.FastClickUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.manager.DialogManager
import com.vivo.favorite.common.utils.BlurUtils
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.common.widget.MainHeadTitle
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ClickItemData
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.adapter.LabelContentRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.adapter.LabelRelativeRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import com.vivo.favorite.fdg.utils.AtlasReporter
import com.vivo.favorite.fdg.utils.FdgConstants
import com.vivo.favorite.fdg.webview.CallToJS
import fb.NodeInfoReporter
import hb.BubbleWindow
import j9.CallActions
import pb.FdgDownloadController
import pb.FdgDownloadManager

class AtlasFragment : BaseFragment() {

    private lateinit var graphContainerView: GraphContainerView
    private var blurNavigationBar: BlurNavigationBarLayout? = null
    private var blurStatusLayout: LinearLayout? = null
    private var density: Float? = null
    private var blurAlpha: Float? = null
    private var hasPendingRefresh: Boolean = false
    private var bannerTipView: VBannerTipView? = null
    private var loadAnimationDone: Boolean = false
    private var graphBannerTipView: VBannerTipView? = null
    private var is3bModelExist: Boolean = false
    private var isMultiModelExist: Boolean = false
    private var downloadBannerTip: VBannerTipView? = null
    private var graphAgainBannerTip: VBannerTipView? = null
    private var lastSheetState: Int = 0
    private lateinit var contentContainer: LinearLayout
    private lateinit var relativeLabelAdapter: LabelRelativeRecyclerViewAdapter
    private lateinit var labelContentRecyclerViewAdapter: LabelContentRecyclerViewAdapter
    private lateinit var mMainHeadTitle: MainHeadTitle
    private var isFirstEnter: Boolean = false
    private lateinit var mContext: Context
    private var bottomSheet: VBottomSheet? = null
    private var hasJumpedToDetail: Boolean = false
    private var contentView: View? = null
    private var shadowLayout: VShadowLayout? = null
    private var labelCount: Int = 0
    private var currentBgIndex: Int = 0
    private var graphTaskProvider: BubbleWindow? = null
    private var emptyGuideView: View? = null
    private var helpMenuItemIndex: Int = 0
    private var clickItemData: ClickItemData? = null
    private var guideShown: Boolean = false
    private var dataLoaded: Boolean = false
    private lateinit var loadingContainer: View
    private var toolbar: VToolbar? = null
    private lateinit var firstEnterLayout: LinearLayout
    private lateinit var loadingTextView: TextView
    private var guideLayout: FdgGuideLayout? = null
    private val pageIndex: Int
    private val reportSource: String
    private val reportPage: String
    private var displayMode: Int = 0
    private var searchMenuItemIndex: Int = 0
    private var lastShownStatus: Int = 0
    private var mStatusHeight: Int = 0
    private var bannerHeight: Int = 0

    private fun navigateToLabelDetail(view: View) {
        val intent = Intent(mContext, LabelDetailActivity::class.java)
        intent.putExtra("labelId", clickItemData?.id)
        intent.putExtra("labelName", clickItemData?.name)
        intent.putExtra("pageFrom", "graph")
        mContext.startActivity(intent)
        // This is set only after startActivity returns; if the launch throws, it stays unchanged.
        hasJumpedToDetail = true
    }

    private fun showNodeClickBubble() {
        // Each call makes a new window and replaces the previous reference.
        graphTaskProvider = BubbleWindow(activity)
        graphTaskProvider!!.setText(getString(R.string.node_click_bubble_text))
        graphTaskProvider!!.setGravity(Gravity.BOTTOM)
        graphTaskProvider!!.setCancelable(true)
        graphTaskProvider!!.setOffset(0, -10)
        graphTaskProvider!!.show(emptyGuideView)
        // Persisting this flag stops showNodeClickBubbleIfNeeded from showing the bubble again.
        CallActions.getInstance().putBoolean("node_click_pop_showed_key", true)
    }

    private fun showLargeModelSwitchDialog() {
        // The lambda runs from the dialog's callback, which calls openLargeModelAndDetail.
        DialogManager.openLargeModelSwitchDialog(mContext) { openLargeModelAndDetail() }
    }

    private fun openLargeModelAndDetail() {
        // The switch is opened before the download detail screen for the 3b model is launched by
        // implicit action.
        GPTKit.localLMSwitch().openLocalLMSwitch(mContext)
        val intent = Intent()
        intent.action = "com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_DETAIL"
        intent.putExtra("DETAIL_ACTIVITY_MODEL_NAME", "llm_common_3b")
        intent.putExtra("DETAIL_ACTIVITY_FROM_PKG", "com.vivo.favorite")
        startActivity(intent)
        // The toast is shown after the detail screen has been started.
        ToastUtils.showToast(mActivity, R.string.open_large_model_prompt)
    }

    private fun initResetButton() {
        VReflectionUtils.setNightMode(rootView.findViewById(R.id.label_reset_btn_internal), 0)
        shadowLayout = rootView.findViewById<VShadowLayout>(R.id.label_reset_btn)
        if (shadowLayout != null) {
            shadowLayout!!.setOnClickListener(object : VShadowLayout.a_2 {
                override fun c() {
                    // Rapid repeat taps on the reset button are dropped.
                    if (FastClickUtils.isFastClick(shadowLayout)) {
                        return
                    }
                    // Stopping the fling first keeps the graph from still moving while the JS
                    // selection is reset.
                    graphContainerView.cancelFling()

                    // A zero delay still defers the JS reset to a later main-thread pass, so
                    // updateGuideState below runs before it.
                    ThreadUtils.postUiDelayed({
                        val callToJS: CallToJS? = getCallToJs()
                        callToJS?.resetSelectedStatusForThirdLayerLabel()
                    }, 0L)
                    updateGuideState(false, false)
                }
            })
        }
    }

    private fun initMultiModelBanner() {
        graphAgainBannerTip = rootView.findViewById<VBannerTipView>(R.id.multi_model_banner_tip_view)
        if (graphAgainBannerTip != null) {
            graphAgainBannerTip!!.setTitle(
                FdgDownloadController.getInstance().buildHighlightText(
                    ResourceUtils.getFormatString(R.string.fdg_data_update_tip_1, ResourceUtils.getString(R.string.generate_graph_again_finish_now)),
                    ResourceUtils.getString(R.string.generate_graph_again_finish_now),
                ),
            )
        }

        // 24 dp margins on both sides, converted to pixels for this context's density.
        if (graphAgainBannerTip != null) graphAgainBannerTip!!.setItemMarginStart(DensityUtils.dp2px(mContext, 24.toFloat()))
        if (graphAgainBannerTip != null) graphAgainBannerTip!!.setItemMarginEnd(DensityUtils.dp2px(mContext, 24.toFloat()))
    }

    private fun openLlmDownloadDetail() {
        val intent = Intent()
        intent.action = "com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_DETAIL"
        intent.putExtra("DETAIL_ACTIVITY_MODEL_NAME", "llm_common_3b")
        intent.putExtra("DETAIL_ACTIVITY_FROM_PKG", "com.vivo.favorite")
        startActivity(intent)
    }

    private fun showNodeClickBubbleIfNeeded(xPosition: Int, yPosition: Int) {
        if (!isResumed) return
        if (!loadAnimationDone) return
        // The bubble is shown at most once; the flag is written after showing.
        val isShown = CallActions.getInstance().getBoolean(
            "node_click_pop_showed_key", false,
        )
        if (!isShown) {
            emptyGuideView = rootView.findViewById<View>(R.id.node_click_anchorView)
            // INVISIBLE rather than GONE keeps the anchor's size and position, so the bubble can
            // still be placed against it.
            ViewUtils.setViewVisibility(emptyGuideView, View.INVISIBLE)
            // Posting waits until the anchor has been laid out; the bubble needs emptyGuideView,
            // which is set on the line above.
            emptyGuideView!!.post { showNodeClickBubble() }
        }
    }

    private fun updateBannerVisibility() {
        if (bannerTipView != null && bannerTipView!!.visibility == View.GONE) {
            mMainHeadTitle.checkLoginAndShow(mActivity, false)
        }
        // The download banner appears only after the guide was shown, with no refresh pending and
        // no data loaded yet; in every other case it is hidden.
        if (guideShown && !hasPendingRefresh && !dataLoaded) {
            downloadBannerTip?.setTitle(
                buildDownloadBannerTitle(7, ""),
            )
            downloadBannerTip?.setVisibility(View.VISIBLE)
        } else {
            downloadBannerTip?.setVisibility(View.GONE)
        }
    }

    private fun updateGraphAgainBannerStatus(
        createGraphStatus: FdgConstants.CreateGraphAgainStatus,
        processText: String,
    ) {
        LogUtils.logInfo(
            "AtlasFragment",
            "updateGraphBannerTipStatus createGraphStatus=" + createGraphStatus + ", isMultiModelExit="
                + isMultiModelExist + ", is3bModelExit=" + is3bModelExist,
        )
        // The shared manager gets the new status before any banner work, including FINISH, which
        // returns early below.
        FdgDownloadManager.getInstance().createGraphAgainStatus = createGraphStatus
        if (graphBannerTipView != null) {
            // The banner shows only while a regeneration is in progress (neither FINISH nor NONE)
            // and both models exist.
            graphBannerTipView!!.setVisibility(
                if ((
                        createGraphStatus != FdgConstants.CreateGraphAgainStatus.FINISH
                            && createGraphStatus != FdgConstants.CreateGraphAgainStatus.NONE
                        ) && isMultiModelExist && is3bModelExist
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                },
            )
        }
        // On FINISH the title is left as it was; the banner is hidden by then, so it is not
        // rebuilt.
        if (createGraphStatus == FdgConstants.CreateGraphAgainStatus.FINISH) {
            return
        }
        if (graphBannerTipView != null) {
            graphBannerTipView!!.setTitle(
                buildGraphBannerTipTitle(
                    createGraphStatus,
                    processText,
                ),
            )
        }
    }

    private fun initPanelRelativeLabelsLayout() {
        // This throws if contentView is null or the layout lacks the container, so it must run
        // after contentView is inflated.
        contentContainer = contentView?.findViewById<LinearLayout>(R.id.relative_label_layout)!!
        val relativeRv = contentView?.findViewById<RecyclerView>(R.id.label_relative_rv)
        val layoutManager = LinearLayoutManager(mContext).apply {
            O2(LinearLayoutManager.HORIZONTAL)
        }

        relativeLabelAdapter = LabelRelativeRecyclerViewAdapter()
        relativeRv?.adapter = relativeLabelAdapter
        relativeRv?.layoutManager = layoutManager
        relativeLabelAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                updateGuideState(false, false)
                val callToJS: CallToJS? = getCallToJs()
                // The adapter position is used directly as an index into getNodeItems(), so both
                // lists must have the same order and length.
                callToJS?.selectNeighbors(getNodeItems()[position].id) { }
            }

            override fun onItemViewClick(position: Int, itemView: View) {}
        })
    }

    private fun refreshAfterGraphChange(isChange: Boolean) {
        if (guideLayout != null) {
            guideLayout!!.post {
                // Hide the guide's download progress and button only while the guide is on screen
                if (guideLayout != null && guideLayout!!.visibility == View.VISIBLE) {
                    guideLayout?.showDownloadProcess(false)
                    guideLayout?.showButton(false)
                }
            }
        }
        if (bannerTipView != null) bannerTipView!!.setVisibility(View.GONE)
        remindAiSdkFinishStatus()
        // The guide, banner and SDK status are refreshed on every call; the manager is told about
        // a graph change only when isChange is set.
        if (isChange) FdgDownloadManager.getInstance().onGraphChanged()
    }

    private fun checkDisplayModeChanged() {
        // bannerHeight holds the last screen height seen. Starting from 0, the first call notifies
        // the adapter whenever the height is non-zero.
        val currentHeight = AppContextUtils.getScreenHeight()
        if (currentHeight != bannerHeight) notifyLabelAdapterChanged()
        bannerHeight = currentHeight
    }

    @SuppressLint("RestrictedApi")
    private fun initToolbar() {
        toolbar = rootView.findViewById<VToolbar>(R.id.toolbar)
        toolbar?.setTitle(getString(R.string.fdg_name))
        toolbar?.setSubtitle(getString(R.string.tag_generated_ai))
        toolbar?.setNavigationIcon(3859)
        // The value returned here is what the menu listener below compares item ids against to
        // pick the help page, so it must be stored before the listener is set.
        currentBgIndex = toolbar?.o(3892, currentBgIndex, helpMenuItemIndex)!!
        // Likewise, this stored value is the id the listener matches to open search, not a display
        // mode.
        displayMode = toolbar?.o(3873, displayMode, searchMenuItemIndex)!!
        toolbar?.setMenuItemClickListener { menuItem ->
            if (FastClickUtils.isFastClick(menuItem)) {
                // Returning true still consumes the tap, so a throttled repeat click does nothing.
                return@setMenuItemClickListener true
            }
            if (menuItem.itemId == displayMode) {
                val intent = Intent(activity, LabelSearchActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                try {
                    // NEW_TASK with CLEAR_TOP reuses an existing search screen instead of stacking
                    // another, and the zero transition right after suppresses the switch
                    // animation.
                    startActivity(intent)
                    requireActivity().overridePendingTransition(0, 0)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.logFatalWithThrowable("AtlasFragment", "initToolbarTitle: ActivityNotFoundException", e)
                }
                // The search click is reported even when the launch failed above.
                AtlasReporter.reportClick("atlas", "search", null)
            } else if (menuItem.itemId == currentBgIndex) {
                val intent = Intent()
                intent.setClass(mContext, HelpGuideActivity::class.java)
                startActivity(intent)
                AtlasReporter.reportClick("atlas", "atlas_guide", null)
            }
            true
        }
        toolbar?.setNavigationOnClickListener { view ->
            if (mActivity != null) {
                // The navigation icon closes the whole host activity, not just this fragment.
                mActivity!!.finish()
            }
        }
    }

    private fun onBottomSheetHeightChanged(height: Int) {
        if (bottomSheet != null && bottomSheet!!.L()) {
            updateBottomSheetPadding()
        }
    }

    private fun notifyLabelAdapterChanged() {
        if (bottomSheet != null && bottomSheet!!.L()) labelContentRecyclerViewAdapter.notifyDataSetChanged()
    }

    private fun updateStatusBarStyle() {
        if (BlurUtils.isBlurSupported()) {
            // A null density never equals 1f or 0f, so with blur unsupported it falls through to
            // the default background branch.
            if (density == 1f) applyBlurEffect(blurStatusLayout!!)
            if (blurNavigationBar != null) blurNavigationBar!!.post { applyBlurAlpha() }
        } else if (density == 0f && blurAlpha == 0f) {
            if (blurStatusLayout != null) blurStatusLayout!!.post { setStatusBarBackgroundTransparent() }
            postBlurBackgroundColor(R.color.transparent)
        } else {
            if (blurStatusLayout != null) blurStatusLayout!!.post { setStatusBarBackgroundDefault() }
            postBlurBackgroundColor(R.color.page_background_color)
            // The title divider is turned on only in the opaque default style.
            if (toolbar != null) toolbar!!.setTitleDividerVisibility(true)
        }
        if (bottomSheet != null && bottomSheet!!.L()) updateBlurBackground()
    }

    private fun onGraphBannerClick(view: View) {
        FdgDownloadManager.getInstance().handleBannerClick()
    }

    // Reports node count, last sync time and link count of the roamed graph
    private fun reportNodesInfo(source: String, page: String, info: RoamDataManager.NodesInfo?) {
        // A null info reports nothing. A missing nodeL3Info reports counts as "0".
        if (info != null) {
            try {
                val nodeL3Info = info.nodeL3Info
                val nodeCount = (nodeL3Info?.nodeCount ?: 0).toString()
                val lastSyncTime = info.lastSyncTime.toString()
                val linkCount = (nodeL3Info?.linkCount ?: 0).toString()
                NodeInfoReporter.reportNodeInfo(source, page, "", nodeCount, lastSyncTime, linkCount, mMainHeadTitle.getReportStatus())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
