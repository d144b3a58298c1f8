package com.vivo.favorite.fdg.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.VNightModeUtils
import com.torviria.widget.bannertip.VBannerTipView
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.button.VShadowLayout
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.sheet.VBottomSheetBehavior
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.base.utils.FreeformStateObserver
import com.vivo.favorite.base.web.VCommonWebView
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.common.widget.MainHeadTitle
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.ClickItemData
import com.vivo.favorite.fdg.data.LabelContentDataManager
import com.vivo.favorite.fdg.data.NodeItemData
import com.vivo.favorite.fdg.data.event.BgChangeEvent
import com.vivo.favorite.fdg.data.event.DisplayStateChangeEvent
import com.vivo.favorite.fdg.data.event.GraphDataCalHashEvent
import com.vivo.favorite.fdg.data.event.GraphLoadFinishEvent
import com.vivo.favorite.fdg.data.event.LabelContentDeleteEvent
import com.vivo.favorite.fdg.data.event.LabelPanelStatusEvent
import com.vivo.favorite.fdg.data.event.LoadAnimationFinishEvent
import com.vivo.favorite.fdg.ui.adapter.LabelContentRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.adapter.LabelRelativeRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.view.BgDarkView
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.FdgManualLabelLayout
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import com.vivo.favorite.fdg.ui.view.MultiModelGuideLayout
import com.vivo.favorite.fdg.webview.CallFromJS
import com.vivo.favorite.fdg.webview.CallToJS

import hb.BubbleWindow

import java.util.ArrayList

import jb.ItemPopupMenu

import j9.CallActions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pb.FdgDownloadManager

import a9.ValueSubject

class AtlasFragment() : BaseFragment() {
    private lateinit var graphContainerView: GraphContainerView
    private var multiModelGuideLayout: MultiModelGuideLayout? = null
    private lateinit var rootContentView: View
    private lateinit var webView: VCommonWebView
    private var hasShownGuide = false
    private var blurNavigationBar: BlurNavigationBarLayout? = null
    private var hasShownMultiModelGuide = false
    private var bottomContainer: LinearLayout? = null
    private var graphScaleX: Float? = null
    private var graphScaleY: Float? = null
    private var isAlgorithmReady = false
    private var isLoadAnimationFinished = false
    private var bannerTipView: VBannerTipView? = null
    private var permissionBannerTip: VBannerTipView? = null
    private var hasCheckedAiSdk = false
    private var isInFreeform = false
    private var localAlgorithmInfo: LocalAlgorithmInfo? = null
    private var downloadBannerTip: VBannerTipView? = null
    private var algorithmBannerTip: VBannerTipView? = null
    private var hasShownBanner = false
    private var pageIndex = 0
    private var labelRecyclerView: RecyclerView? = null
    private lateinit var contentContainer: LinearLayout
    private lateinit var relativeAdapter: LabelRelativeRecyclerViewAdapter
    private lateinit var labelContentRecyclerViewAdapter: LabelContentRecyclerViewAdapter
    private var graphHost: ItemPopupMenu? = null
    private lateinit var headTitle: MainHeadTitle
    private var maskView: View? = null
    private var bgLightLayout: FrameLayout? = null
    private var bgDarkView: BgDarkView? = null
    private var bgImageView: ImageView? = null
    private var animator: ValueAnimator? = null
    private var isPageReCreate = false
    private var callToJS: CallToJS? = null
    private var callFromJS: CallFromJS? = null
    private lateinit var mContext: Context
    private var bottomSheet: VBottomSheet? = null
    private var isVisibleToUser = false
    private var sheetContentView: View? = null

    private var dataLoaded = false

    private var sheetHeaderView: View? = null
    private var hasResumed = false
    private var shadowLayout: VShadowLayout? = null
    private var sheetPeekHeight = 0
    private var blankView: VBlankView? = null
    private var screenWidth = 0
    private var bubbleWindow: BubbleWindow? = null
    private var guideAnchorView: View? = null
    private var screenHeight = 0
    private var clickItemData: ClickItemData? = null
    private var isSheetExpanded = false
    private var isNodeClicked = false
    private var isGuideShowing = false
    private var isManualLabelShowing = false
    private lateinit var firstEnterLayout: View
    private lateinit var emptyStateLayout: View
    private var toolbar: VToolbar? = null
    private lateinit var backImage: ImageView
    private var bottomSheetCallback: VBottomSheetBehavior.h_2? = null
    private lateinit var loadingContainer: LinearLayout
    private var manualLabelLayout: FdgManualLabelLayout? = null
    private lateinit var loadingTextView: TextView
    private var guideLayout: FdgGuideLayout? = null
    private val containerId2: Int
    private val localUrl: String
    private val graphSource: String
    private var menuItemId = 0
    private var menuIconRes = 0
    private var navigationBarHeight = 0
    private val entryTag: String
    private lateinit var nodeList: ArrayList<NodeItemData>
    private lateinit var labelLevelNames: ArrayList<String>
    private var mStatusHeight = 0
    private var bannerHeight = 0
    private val loadUrl: String
    private var guideStep = 0
    private val colorPairs: Array<Array<String>>
    private val gradientColors: Array<String>
    private var isEmptyState = false
    private var retryCount = 0
    private val graphListener: FdgDownloadManager.GraphCallback
    private val booleanSubject: ValueSubject<Boolean>
    private val graphEventListener: FreeformStateObserver

    /**
     * EventBus delivers every handler in this class on the main thread, so each one can touch
     * views directly without posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LabelContentDeleteEvent) {
        LogUtils.d("AtlasFragment", "================ refresh LabelDetailData================")
        // The list is read again after the refresh, so the blank view and the adapter both follow
        // the contents left after the deletion.
        LabelContentDataManager.get().getLabelDetailData(clickItemData?.id)
        if (CollectionUtils.isEmpty(LabelContentDataManager.get().labelContentList)) {
            // 0 is View.VISIBLE and 8 is View.GONE; an empty or null list shows the blank view.
            ViewUtils.setVisibility(blankView, 0)
            blankView?.D()
        } else {
            ViewUtils.setVisibility(blankView, 8)
        }
        labelContentRecyclerViewAdapter.setData(LabelContentDataManager.get().labelContentList)
        LogUtils.d("AtlasFragment", "receive --> LabelContentDeleteEvent")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GraphDataCalHashEvent) {
        // The loading text is left unchanged on the very first graph load
        if (CallActions.getInstance().getBoolean("graph_first_load_key", true)) {
            // A missing key reads as true, so a device with no stored flag also counts as a first
            // load and keeps its text.
            return
        }
        if (event.isUpdate) {
            loadingTextView.text = ResourceUtils.getString(R.string.graph_in_update)
            LogUtils.d("AtlasFragment", "receive --> GraphDataCalHashEvent, hasUpdate")
        } else {
            loadingTextView.text = ResourceUtils.getString(R.string.loading_text)
            LogUtils.d("AtlasFragment", "receive --> GraphDataCalHashEvent, has no Update")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GraphLoadFinishEvent) {
        firstEnterLayout.visibility = 8
        setLoadingLayoutVisible(8)
        // Marked loaded before checkAiSdk runs.
        dataLoaded = true
        checkAiSdk("GraphLoadFinishEvent")
        // A null toolbar gives null here, not false, so the menu item is added only when a toolbar
        // exists and A(menuItemId) returns false.
        if (toolbar?.A(menuItemId) == false) {
            toolbar?.o(3873, menuItemId, menuIconRes)
        }
        // Both scales go back to 1.0 before the refresh, so it starts from an unscaled graph.
        graphScaleX = 1.0f
        graphScaleY = 1.0f
        refreshAfterGraphLoaded()
        LogUtils.d(
            "AtlasFragment",
            "[onMessageEvent] isCreateGraphAgain: " + FdgDownloadManager.getInstance().isCreateGraphAgain +
                " ,isPageReCreate: " + isPageReCreate
        )
        // The graph-loaded notice is skipped only when this page was recreated and the manager is
        // also building the graph again; any other combination notifies.
        if (!isPageReCreate || !FdgDownloadManager.getInstance().isCreateGraphAgain) {
            FdgDownloadManager.getInstance().notifyGraphLoaded("GraphLoadFinishEvent")
        }
        // Cleared after every load finish, so the recreate flag can suppress at most the first
        // notice after the page comes back.
        isPageReCreate = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DisplayStateChangeEvent) {
        // Only the background for the current night mode is animated; the other one keeps whatever
        // alpha it had.
        val bgView: View? = if (VNightModeUtils.isNightMode(mContext)) bgDarkView else bgLightLayout
        val layerStatus = event.layerStatus
        // Layer statuses other than ONE, TWO and THREE leave the background alpha as it is.
        if (layerStatus == GraphContainerView.LayerStatus.THREE) {
            // Fade the background out on the third layer
            if (bgView != null) {
                // A new alpha() call on the same view takes over from a running one, so switching
                // layers mid-fade continues from the current alpha: out in 400 ms, back in over
                // 500 ms.
                val viewAnimator: ViewPropertyAnimator? = bgView.animate()
                if (viewAnimator != null) {
                    viewAnimator.setDuration(400L)
                    viewAnimator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f))
                    viewAnimator.alpha(0.0f)
                }
            }
        } else if ((layerStatus == GraphContainerView.LayerStatus.ONE ||
                layerStatus == GraphContainerView.LayerStatus.TWO) && bgView != null
        ) {
            val viewAnimator: ViewPropertyAnimator? = bgView.animate()
            if (viewAnimator != null) {
                viewAnimator.setDuration(500L)
                viewAnimator.setInterpolator(LinearInterpolator())
                viewAnimator.alpha(1.0f)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BgChangeEvent) {
        val index = event.index
        if (VNightModeUtils.isNightMode(mContext)) {
            // In night mode the index selects from gradientColors, so it must lie within that
            // array, and each entry must be a colour string Color.parseColor accepts, or it
            // throws.
            bgDarkView?.setGradientColor(Color.parseColor(gradientColors[index]))
        } else {
            // In light mode the same index is passed on to the colour animation instead of being
            // applied at once.
            startColorAnimation(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LabelPanelStatusEvent) {
        if (event.isDismiss) {
            // 5: hidden
            bottomSheet?.setState(5)
            // The adapter is reset only if the sheet is still hidden (5) after 300 ms; if it is
            // reopened within that window, the old content stays.
            ThreadUtils.postDelayed({
                if (bottomSheet?.behavior?.k0() == 5) {
                    labelContentRecyclerViewAdapter.reset()
                }
            }, 300L)
        }
        // Dismiss and collapse are checked separately, so an event carrying both runs the hide
        // first and then the collapse check.
        if (event.isCollapsed) {
            // Collapse (4) the sheet only when it is expanded (3)
            if (bottomSheet?.behavior?.k0() == 3) {
                bottomSheet?.setState(4)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoadAnimationFinishEvent) {
        // The flag is set before the position update runs.
        isLoadAnimationFinished = true
        updatePosition(0, 0)
    }

    companion object
}
