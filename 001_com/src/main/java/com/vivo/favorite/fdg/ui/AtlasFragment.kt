/*
 * Runs the label graph page: a web page inside GraphContainerView draws the graph, and native
 * views around it show the loading state, a first-enter guide, download banners and a bottom-sheet
 * label panel for the clicked node. initWidgets finds the views, requests the local model status,
 * picks the empty or loading state, wires the JS bridge, registers for EventBus and loads the
 * page. Graph events then drive the UI: load finish, layer changes, background index, panel status
 * and content deletes. AI SDK and model download progress flows back through listeners into banner
 * and guide texts. Many shared flags (dataLoaded, isDataLoaded, hasPendingRefresh, guideShown,
 * isMultiModelExist) decide together what is visible, and mContext plus the lateinit views must be
 * set before any handler runs.
 */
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
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import store.CallActions
import manager.FdgDownloadManager
import android.animation.ArgbEvaluator
import org.greenrobot.eventbus.EventBus
import roamservice.IRoamService
import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.vivo.favorite.base.utils.SystemPropertiesUtils
import com.vivo.favorite.common.utils.ShortcutStateUtils
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.utils.FdgConstants
import com.vivo.favorite.fdg.utils.AtlasReporter
import com.vivo.favorite.fdg.webview.ICallFromJS
import callback.ResultCallback
import java.util.HashMap
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.animation.PathInterpolator
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.DisplayUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.common.utils.ImageLoaderUtils
import com.vivo.favorite.common.utils.NavBarUtils
import callback.DownloadHostCallback
import download.FdgDownloadController
import android.net.Uri
import android.os.DeadObjectException
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import app.AppContext
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gptagent.roam.model.BizId
import com.vivo.ai.gptagent.roam.model.request.StatusRequestDTO
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.utils.SettingsUtils2
import roamservice.RoamServiceHelper
import roamservice.RoamServiceClient
import android.content.res.Configuration
import com.torviria.core.utils.VBlurUtils
import com.vivo.ai.gpt.kit.core.locallm.LocalLMSwitchManager
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.common.manager.DialogManager
import com.vivo.favorite.common.utils.BlurUtils
import com.vivo.favorite.common.utils.MultiWindowUtils
import com.vivo.favorite.base.utils.ToastUtils
import aisdk.AiSdkManager
import aisdk.DownloadProgressListener
import callback.EditControlHost
import android.graphics.Bitmap
import bubble.BubbleWindow
import com.vivo.favorite.base.utils.BitmapUtils
import dialog.AlertDialogBuilder
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torviria.widget.button.VButton
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.common.utils.DragAndDropUtils
import com.vivo.favorite.fdg.data.LabelContentData
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener
import com.vivo.favorite.fdg.ui.callback.OnItemStartDragListener
import popup.ItemPopupMenu
import popup.PopupMenuListener
import android.content.ActivityNotFoundException
import com.torviria.core.utils.VReflectionUtils
import com.vivo.favorite.base.utils.AppContextUtils
import com.vivo.favorite.base.utils.FastClickUtils
import fb.NodeInfoReporter
import algorithm.LocalAlgorithmListener
import algorithm.LocalAlgorithmManager
import android.content.res.ColorStateList
import android.os.Bundle
import com.torviria.widget.scrollbar.VFastScrollView
import com.vivo.ai.gpt.kit.core.locallm.ILocalLMSwitchObserver
import com.vivo.favorite.base.utils.FreeformObserverRegistry
import com.vivo.favorite.common.manager.ConfigManager
import com.vivo.favorite.common.manager.LargeModelSwitchDialog
import com.vivo.favorite.common.manager.PageLifecycleManager
import report.EventReporter

/**
 * Keeps the page state in plain fields that are shared by EventBus handlers, JS callbacks,
 * download listeners and lifecycle overrides, all of which run on the UI thread or post back to
 * it. The companion object's functions take the fragment as an argument and return or call its
 * private members, so code outside the class can reach the loading container, banners, guide
 * layouts and download helpers.
 */
class AtlasFragment() : BaseFragment() {
    /**
     * Set in initWidgets from graph_container_view; it supplies the WebView and both JS bridge
     * objects, and it reports scale, translate and transition changes back through the listener
     * set in initWebView.
     */
    private lateinit var graphContainerView: GraphContainerView
    /**
     * Found by id in initWidgets. Any model status answer that reports the multi model present
     * hides it, and its click types are turned into pause, resume or dialog actions in
     * registerCallbacks.
     */
    private var multiModelGuideLayout: MultiModelGuideLayout? = null
    private lateinit var rootContentView: View
    private lateinit var webView: VCommonWebView
    private var hasShownGuide = false
    /**
     * Bottom blur bar. Its size and nav height changes feed onNavigationHeightChange, and its
     * background and blur alpha follow night mode, blur support and the blurHidden flag.
     */
    private var blurNavigationBar: BlurNavigationBarLayout? = null
    private var hasShownMultiModelGuide = false
    private var bottomContainer: LinearLayout? = null
    private var graphScaleX: Float? = null
    private var graphScaleY: Float? = null
    private var isAlgorithmReady = false
    /**
     * Set by LoadAnimationFinishEvent and not cleared anywhere in this class;
     * showNodeClickBubbleIfNeeded returns early until it is true.
     */
    private var isLoadAnimationFinished = false
    /**
     * Download guide banner, first titled for status 0 in initBannerTipView. It is hidden in
     * onPause and after every graph load, and while it is gone updateBannerVisibility asks the
     * head title to check login.
     */
    private var bannerTipView: VBannerTipView? = null
    private var permissionBannerTip: VBannerTipView? = null
    private var hasCheckedAiSdk = false
    /**
     * Mirrors the last freeform added or removed callback; each callback also resizes the
     * first-enter layout.
     */
    private var isInFreeform = false
    /**
     * Last algorithm info from a LocalAlgorithmListener answer, handed to the download controller
     * through provideAlgorithmInfo. It stays null until a request answers.
     */
    private var localAlgorithmInfo: LocalAlgorithmInfo? = null
    /**
     * Large model banner. loadUrl, updateBannerVisibility and the shortcut action title it with
     * status 7, while monitorDownLoadProcess retitles it with progress when its banner flag is
     * set.
     */
    private var downloadBannerTip: VBannerTipView? = null
    private var algorithmBannerTip: VBannerTipView? = null
    private var hasShownBanner = false
    private var pageIndex = 0
    /**
     * Grid in the label panel that lists the contents of the clicked label.
     */
    private var labelRecyclerView: RecyclerView? = null
    /**
     * Row holding the related labels inside the panel, assigned in initPanelRelativeLabelsLayout;
     * showBottomLabelPanel shows it only when labelLevelNames is not empty.
     */
    private lateinit var contentContainer: LinearLayout
    private lateinit var relativeAdapter: LabelRelativeRecyclerViewAdapter
    /**
     * Adapter of the panel grid. It is refilled from LabelContentDataManager when the panel opens
     * and after a delete, and cleared when a dismissed panel is still hidden 300 ms later.
     */
    private lateinit var labelContentRecyclerViewAdapter: LabelContentRecyclerViewAdapter
    /**
     * The current remove popup. A new popup dismisses an open one first, and starting a drag
     * dismisses it without animation, so at most one is on screen.
     */
    private var graphHost: ItemPopupMenu? = null
    private lateinit var headTitle: MainHeadTitle
    private var maskView: View? = null
    private var bgLightLayout: FrameLayout? = null
    /**
     * Night-mode second-layer background; BgChangeEvent sets its gradient from gradientColors at
     * the event's index.
     */
    private var bgDarkView: BgDarkView? = null
    private var bgImageView: ImageView? = null
    /**
     * Light-mode color animation. A running one is cancelled before a new one starts, so two
     * animations never write the same colors at once.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set in onViewStateRestored and cleared by the next GraphLoadFinishEvent; while it is set and
     * a regeneration is marked, that event skips notifyGraphLoaded.
     */
    private var isPageReCreate = false
    private var callToJS: CallToJS? = null
    private var callFromJS: CallFromJS? = null
    /**
     * Taken from requireContext in onCreate. Resources, dialogs, dp conversions and toasts all go
     * through it, so no method that reads it may run before onCreate.
     */
    private lateinit var mContext: Context
    /**
     * The label panel sheet, found in initWidgets and started hidden; onDestroy drops the
     * reference.
     */
    private var bottomSheet: VBottomSheet? = null
    private var isVisibleToUser = false
    private var sheetContentView: View? = null

    /**
     * Set to true by GraphLoadFinishEvent and never cleared in this class, unlike isDataLoaded,
     * which loadUrl clears; it records that a graph was shown at least once on this instance.
     */
    private var dataLoaded = false

    private var sheetHeaderView: View? = null
    private var hasResumed = false
    /**
     * The reset button above the label panel. animateLabelResetButton scales it in and out, and
     * updateShadowLayoutPosition keeps it 16 dp above the panel top while it is visible.
     */
    private var shadowLayout: VShadowLayout? = null
    private var sheetPeekHeight = 0
    /**
     * Blank view inside the panel, shown with animation whenever the content list is empty.
     */
    private var blankView: VBlankView? = null
    private var screenWidth = 0
    private var bubbleWindow: BubbleWindow? = null
    private var guideAnchorView: View? = null
    private var screenHeight = 0
    /**
     * Node last clicked in the graph. Its id and name drive the detail query, the panel title, the
     * remove dialog and the detail intents; it is null before the first click.
     */
    private var clickItemData: ClickItemData? = null
    private var isSheetExpanded = false
    private var isNodeClicked = false
    private var isGuideShowing = false
    private var isManualLabelShowing = false
    /**
     * First-enter layout with a blurred background picture, shown for the empty state and hidden
     * once a graph loads or is known to exist.
     */
    private lateinit var firstEnterLayout: View
    private lateinit var emptyStateLayout: View
    /**
     * Page toolbar; initToolbar uses !! on it, so the layout must contain the toolbar id.
     */
    private var toolbar: VToolbar? = null
    private lateinit var backImage: ImageView
    /**
     * Built once in initLabelPanel and registered on the sheet's behavior; onDestroyView removes
     * it and sets it to null.
     */
    private var bottomSheetCallback: VBottomSheetBehavior.h_2? = null
    /**
     * Loading area, changed only through setLoadingLayoutVisible except for the progress view
     * inside it.
     */
    private lateinit var loadingContainer: LinearLayout
    private var manualLabelLayout: FdgManualLabelLayout? = null
    /**
     * Loading description: the creating text on the very first load, then the update or plain
     * loading text chosen by GraphDataCalHashEvent.
     */
    private lateinit var loadingTextView: TextView
    /**
     * Guide layout of the first-enter page. loadUrl, showEmpty, checkAiSdk and
     * updateDownloadProcess all rewrite its title, content, button and progress.
     */
    private var guideLayout: FdgGuideLayout? = null
    private val containerId2: Int = 6
    /**
     * Asset page used when no debug URL is set in the system property.
     */
    private val localUrl: String = "file:///android_asset/web/index.html"
    private val graphSource: String = "atlas"
    private var menuItemId = 0
    private var menuIconRes = 0
    private var navigationBarHeight = 0
    /**
     * Name of the JS interface removed from the WebView in onDestroy.
     */
    private val entryTag: String = "kg_jsinterface"
    private var nodeList: ArrayList<NodeItemData> = ArrayList()
    /**
     * Related label names for the panel's horizontal list. When it is empty, configureBottomSheet
     * adds 55 dp to the height it computes and the related row stays hidden.
     */
    private var labelLevelNames: ArrayList<String> = ArrayList()
    private var mStatusHeight = 0
    /**
     * Last screen height seen by checkDisplayModeChanged; a different height refreshes the panel
     * grid.
     */
    private var bannerHeight = 0
    private val loadUrl: String = SystemPropertiesUtils.get("favorite.debug.fdg.loadUrl", "")
    private var guideStep = 0
    /**
     * Seven pairs of indicator color then light background color. BgChangeEvent's index picks one
     * in light mode, so that index must lie in 0 to 6.
     */
    private val colorPairs: Array<Array<String>> = arrayOf(
            arrayOf("#2F80FF", "#EDF4FF"), arrayOf("#60CDAA", "#EBF1F1"), arrayOf("#DBBB45", "#F4F3F0"),
            arrayOf("#DE6C6C", "#F7F1F1"), arrayOf("#CD6CDE", "#F2F2F7"), arrayOf("#8C66CE", "#F0EDF4"),
            arrayOf("#556AF1", "#EDF0FF"))
    /**
     * Seven night-mode gradient colors, indexed the same way as colorPairs.
     */
    private val gradientColors: Array<String> = arrayOf("#182235", "#1B2F2B", "#2F2C20", "#271919", "#261527",
            "#1F1527", "#181B35")
    /**
     * Last empty flag passed to showEmpty.
     */
    private var isEmptyState = false
    private var retryCount = 0
    /**
     * Forwards regeneration status and progress text from FdgDownloadManager to the graph banner;
     * added in initWidgets and removed in onDestroy.
     */
    private val graphListener: FdgDownloadManager.GraphCallback =
        FdgDownloadManager.GraphCallback { status, processText -> updateGraphAgainBannerStatus(status, processText) }
    /** Told true when the app leaves the front: the node bubble is closed then. */
    private val booleanSubject: EditControlHost<Boolean> = EditControlHost { isBackground ->
        if (isBackground == true) cancelModelTask()
    }
    /**
     * Resizes the first-enter layout whenever the window enters or leaves freeform; registered in
     * initWidgets and unregistered in onDestroyView.
     */
    private val graphEventListener: FreeformStateObserver =
        FreeformStateObserver(object : FreeformStateObserver.FreeformCallback {
            override fun onVivoFreeformAdded(inFreeform: Boolean, taskId: Int) {
                isInFreeform = inFreeform
                refreshFirstEnterLayout()
            }

            override fun onVivoFreeformRemoved(inFreeform: Boolean, taskId: Int) {
                isInFreeform = inFreeform
                refreshFirstEnterLayout()
            }
        })

    /**
     * Main-thread handler after a content removal: it asks LabelContentDataManager for the current
     * label's detail data, reads labelContentList right after that call, shows the animated blank
     * view if the list is empty and refills the grid. With no clicked node the null id is passed
     * on as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LabelContentDeleteEvent) {
        LogUtils.d("AtlasFragment", "================ refresh LabelDetailData================")
        LabelContentDataManager.get().getLabelDetailData(clickItemData?.id)
        if (CollectionUtils.isEmpty(LabelContentDataManager.get().labelContentList)) {
            ViewUtils.setVisibility(blankView, 0)
            blankView?.showWithAnimation()
        } else {
            ViewUtils.setVisibility(blankView, 8)
        }
        labelContentRecyclerViewAdapter.setNewData(LabelContentDataManager.get().labelContentList)
        LogUtils.d("AtlasFragment", "receive --> LabelContentDeleteEvent")
    }

    /**
     * Picks the loading text from the event's isUpdate flag: the update text when the graph data
     * changed, the plain loading text when it did not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GraphDataCalHashEvent) {
        // The loading text is left unchanged on the very first graph load
        if (CallActions.getInstance().getBoolean("graph_first_load_key", true)) {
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

    /**
     * Ends loading: both loading layouts are hidden, dataLoaded and isDataLoaded become true, the
     * AI SDK is checked again and the search menu item is put back if the toolbar lacks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GraphLoadFinishEvent) {
        firstEnterLayout.visibility = View.GONE
        setLoadingLayoutVisible(View.GONE)
        dataLoaded = true
        isDataLoaded = true
        checkAiSdk("GraphLoadFinishEvent")
        if (toolbar?.A(menuItemId) == false) {
            toolbar?.o(3873, menuItemId, menuIconRes)
        }
        // The stored scale returns to 1 for the newly loaded graph.
        graphScaleX = 1.0f
        graphScaleY = 1.0f
        // false means the download manager is not told the graph changed; only the guide, the
        // download banner and the pending finish toasts are updated.
        refreshAfterGraphChange(false)
        LogUtils.d(
            "AtlasFragment",
            "[onMessageEvent] isCreateGraphAgain: " + FdgDownloadManager.getInstance().isCreateGraphAgain +
                " ,isPageReCreate: " + isPageReCreate
        )
        // notifyGraphLoaded is skipped only when the page was recreated and a regeneration is
        // marked at the same time; for example recreated true with regeneration true skips it, and
        // every other pair of values calls it.
        if (!isPageReCreate || !FdgDownloadManager.getInstance().isCreateGraphAgain) {
            FdgDownloadManager.getInstance().notifyGraphLoaded("GraphLoadFinishEvent")
        }
        // Cleared so the next load on this instance is not treated as coming from a restored
        // state.
        isPageReCreate = false
    }

    /**
     * Fades the second-layer background by layer: out to alpha 0 over 400 ms with an ease curve on
     * layer THREE, back to alpha 1 over 500 ms linearly on ONE or TWO; other layers leave it
     * alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DisplayStateChangeEvent) {
        // The target view is chosen per event, so a night mode change between events switches
        // which background is animated.
        val bgView: View? = if (VNightModeUtils.isNightMode(mContext)) bgDarkView else bgLightLayout
        val layerStatus = event.layerStatus
        if (layerStatus == GraphContainerView.LayerStatus.THREE) {
            // Fade the background out on the third layer
            if (bgView != null) {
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

    /**
     * Night mode sets the dark gradient at once with no animation; light mode blends to the pair
     * at the same index over 350 ms through startColorAnimation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BgChangeEvent) {
        val index = event.index
        if (VNightModeUtils.isNightMode(mContext)) {
            bgDarkView?.setGradientColor(Color.parseColor(gradientColors[index]))
        } else {
            startColorAnimation(index)
        }
    }

    /**
     * Dismiss and collapse flags are checked one after the other, dismiss first, so one event may
     * carry both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LabelPanelStatusEvent) {
        if (event.isDismiss) {
            bottomSheet?.setState(VBottomSheetBehavior.STATE_HIDDEN)
            // The adapter is reset only if the sheet is still hidden after 300 ms; if it is
            // reopened within that window, the old content stays.
            ThreadUtils.postDelayed({
                if (bottomSheet?.behavior?.k0() == VBottomSheetBehavior.STATE_HIDDEN) {
                    labelContentRecyclerViewAdapter.clearData()
                }
            }, 300L)
        }
        // The collapse request is ignored unless the sheet is currently expanded, so a hidden or
        // already collapsed sheet does not move.
        if (event.isCollapsed) {
            // Collapse (4) the sheet only when it is expanded (3)
            if (bottomSheet?.behavior?.k0() == VBottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet?.setState(VBottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /**
     * Records that the load animation finished and then tries the one-time node click bubble,
     * which was blocked until now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoadAnimationFinishEvent) {
        isLoadAnimationFinished = true
        showNodeClickBubbleIfNeeded(0, 0)
    }

    /**
     * Accessors that take the fragment explicitly and expose its private state and helpers.
     */
    companion object {

        @JvmStatic
        fun getLoadingContainer(fragment: AtlasFragment): LinearLayout {
            return fragment.loadingContainer
        }

        @JvmStatic
        fun getHostActivity(fragment: AtlasFragment): FragmentActivity {
            return fragment.requireActivity()
        }

        fun getHostContext(fragment: AtlasFragment): Context = fragment.mContext

        fun getBannerTip(fragment: AtlasFragment): VBannerTipView? = fragment.bannerTipView

        fun getGuideLayout(fragment: AtlasFragment): FdgGuideLayout? = fragment.guideLayout

        /**
         * Returns the clickable banner title for a status; building it also copies the local model
         * switch state into hasPendingRefresh.
         */
        fun getDownloadStatusText(fragment: AtlasFragment, status: Int, progressText: String): CharSequence =
            fragment.buildDownloadBannerTitle(status, progressText)

        /**
         * Last shown download percent, 0 when no progress has been reported or after a reset.
         */
        fun getDownloadProgress(fragment: AtlasFragment): Int = fragment.currentProgress

        /**
         * Starts following one download task; isBanner sends updates to the banner title instead
         * of the guide text.
         */
        fun startMonitorDownload(fragment: AtlasFragment, status: Int, taskId: String, isBanner: Boolean) =
            fragment.monitorDownLoadProcess(status, taskId, isBanner)

        fun updateDownloadProgress(fragment: AtlasFragment, status: Int, progressText: String) =
            fragment.updateDownloadProcess(status, progressText)

        /** The guide's button was tapped with saving allowed: the local model check runs again. */
        fun resetGuideState(fragment: AtlasFragment) = fragment.checkLargeModelSwitch()

        /**
         * Returns the last known local model switch state.
         */
        fun isInEditMode(fragment: AtlasFragment): Boolean = fragment.isLocalLmSwitchOpen

        fun isMultiModelExist(fragment: AtlasFragment): Boolean = fragment.isMultiModelExist

        fun getSelectedItems(fragment: AtlasFragment): ArrayList<String> = fragment.labelLevelNames

        fun getNodeItemList(fragment: AtlasFragment): ArrayList<NodeItemData> = fragment.nodeItems

        /**
         * Opens the label panel, or refreshes it if it is already showing.
         */
        fun refreshNodeList(fragment: AtlasFragment) = fragment.showBottomLabelPanel()

        /**
         * Asks the roam service whether the data count for the V_ROAM biz id is valid, logs the
         * answer and hands it to LoadFacadeDataAction on the UI thread. loadFacadeData wraps this
         * call and catches DeadObjectException from a dead service.
         */
        private fun queryFacadeData(
            fragment: AtlasFragment,
            roamService: IRoamService?
        ) {
            val roamRequest = StatusRequestDTO()
            roamRequest.bizId = BizId.V_ROAM.code
            val queryDataCountValid: Boolean =
                RoamServiceHelper.isDataCountValid(roamService, roamRequest)
            LogUtils.logInfo("AtlasFragment", "loadFacadeData --> queryDataCountValid: $queryDataCountValid")
            ThreadUtils.runUi(LoadFacadeDataAction(queryDataCountValid, fragment))
        }

        // Scales the shadow layout with the animator's current value.
        private fun updateShadowLayoutScale(fragment: AtlasFragment, animation: ValueAnimator) {
            fragment.shadowLayout?.scaleX = animation.animatedValue as Float
            fragment.shadowLayout?.scaleY = animation.animatedValue as Float
        }

        fun getHeadTitle(fragment: AtlasFragment): MainHeadTitle {
            return fragment.headTitle;
        }

        fun getWebView(fragment: AtlasFragment): VCommonWebView {
            // Returns mWebView, the WebView taken from the graph container in initWidgets.
            return fragment.mWebView;
        }

        fun getGraphAgainBannerTip(fragment: AtlasFragment): VBannerTipView? {
            return fragment.graphAgainBannerTip;
        }

        fun getPresenter(fragment: AtlasFragment): ItemPopupMenu? {
            return fragment.mGraphHost;
        }

        fun getManualLabelLayout(fragment: AtlasFragment): FdgManualLabelLayout? {
            return fragment.manualLabelLayout;
        }

        fun getMultiModelGuideLayout(fragment: AtlasFragment): MultiModelGuideLayout? {
            return fragment.multiModelGuideLayout;
        }

        private const val TAG = "AtlasFragment"

        /**
         * Handles a tap on the whole regeneration banner by the manager's status: NOT_START hides
         * the banner and saves the dismiss time, PAUSE opens the continue dialog whose confirm
         * resumes generation, and any other status does nothing.
         */
        private fun onGraphBannerClick(atlasFragment: AtlasFragment, view: View) {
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
                FdgDownloadManager.getInstance().showContinueDialog(atlasFragment.requireActivity()) { _, _ ->
                    onResumeConfirmed()
                }
            }
        }

        private fun onResumeConfirmed() {
            FdgDownloadManager.getInstance().resumeCreateGraph(true)
        }

        /**
         * Callback from getLocalNodes in showEmpty. A large stored graph flips the page to the
         * empty state without reload on the UI thread: 850 nodes and 60 links give 910 and show
         * empty, while 800 and 99 give 899 and change nothing.
         */
        private fun onLocalNodesLoaded(atlasFragment: AtlasFragment, nodesInfo: RoamDataManager.NodesInfo?) {
            // 900: combined node and link count of the L3 graph
            if (nodesInfo != null
                && nodesInfo.nodeL3Info != null
                && nodesInfo.nodeL3Info.nodeCount + nodesInfo.nodeL3Info.linkCount >= 900
            ) {
                ThreadUtils.runUi { atlasFragment.showEmpty(true, false) }
            }
        }

        private const val ATLAS_TAG = "AtlasFragment"

        /**
         * Applies blurAlpha only when it has been set; updateStatusBarAlpha sets it only while the
         * graph is not loaded.
         */
        private fun AtlasFragment.applyBlurAlpha() {
            val alpha = blurAlpha
            alpha?.let { blurNavigationBar?.setBlurAlpha(it) }
        }

        private fun AtlasFragment.setNavigationBarBackground() {
            blurNavigationBar?.setBackgroundColorResId(R.color.page_background_color)
        }

        /**
         * Returns the previous isPanelVisible, which checkAiSdk compares with its new value to
         * detect a change.
         */
        private fun AtlasFragment.isPageShown(): Boolean {
            return isPanelVisible
        }

        private fun AtlasFragment.setStatusBarBackgroundTransparent() {
            blurStatusLayout?.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
        }

        /**
         * Runs 800 ms after initWidgets and again on every onResume.
         */
        private fun resetGraphState() {
            FdgDownloadManager.getInstance().refreshGraphState()
        }
    }

    private var isInMultiWindow = false

    private val CONTAINER_ID2 = 6

    private val LOCAL_URL = ""

    private var isGraphDataLoadOk = false

    /**
     * Status bar strip, sized to the status bar height in initWidgets; updateStatusBarStyle sets
     * its background or blur.
     */
    private var blurStatusLayout: LinearLayout? = null

    private lateinit var contentAdapter: LabelContentRecyclerViewAdapter

    /**
     * JS bridge objects taken from the graph container in initWebView and nulled in onDestroy;
     * every call on them uses ?., so calls after destroy are skipped.
     */
    private var callToJs: CallToJS? = null

    private var callFromJs: CallFromJS? = null

    private var mContentView: View? = null

    /**
     * Cleared at each loadUrl and set by GraphLoadFinishEvent, so it tracks the current page load;
     * showEmpty keeps the loading view hidden while it is true.
     */
    private var isDataLoaded = false

    /**
     * Holds the value returned when initToolbar adds the search item; clicks with that item id
     * open the search page, and showEmpty passes it back to the toolbar.
     */
    private var displayMode = 1

    private var checkStage: Int = 2

    private val tagName = "kg_jsinterface"

    /**
     * Node list read by position in the related-label click handler, so the position must be valid
     * in it.
     */
    private var nodeItems = ArrayList<NodeItemData>()

    /**
     * Read and written by startColorAnimation as the light background's current color; it starts
     * at 0.
     */
    private var labelCount = 0

    private var indicatorBgColor: Int = Color.parseColor("#EDF4FF")

    /**
     * Current tint of the top image in light mode, set from the first pair's indicator color and
     * moved by startColorAnimation.
     */
    private var indicatorColor: Int = Color.parseColor("#2F80FF")

    private val webviewUrl: String = SystemPropertiesUtils.get("favorite.debug.fdg.loadUrl", "")

    private val colorMalls = arrayOf(
            arrayOf("#2F80FF", "#EDF4FF"), arrayOf("#60CDAA", "#EBF1F1"), arrayOf("#DBBB45", "#F4F3F0"),
            arrayOf("#DE6C6C", "#F7F1F1"), arrayOf("#CD6CDE", "#F2F2F7"), arrayOf("#8C66CE", "#F0EDF4"),
            arrayOf("#556AF1", "#EDF0FF"))

    private val blurColorMalls = arrayOf("#182235", "#1B2F2B", "#2F2C20", "#271919", "#261527",
            "#1F1527", "#181B35")

    /**
     * Wires the JS bridge. A node click loads that label's detail, runs WebViewItemClickAction on
     * the UI thread and reports a level 3 click; an empty-content signal switches the empty state;
     * a scale or move shows the reset button, and a finished transition expands a collapsed panel.
     * It must run after graphContainerView is found, and it ends by loading the page.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        callFromJs = graphContainerView.callFromJS
        callToJs = graphContainerView.callToJS
        callFromJs?.setCallFromJsListener(object : ICallFromJS {
            override fun onClickItem(clickItemData: ClickItemData?) {
                // A null click is ignored, so clickItemData keeps the previous node.
                if (clickItemData == null) return
                this@AtlasFragment.clickItemData = clickItemData
                val labelId = clickItemData.id
                LabelContentDataManager.get().getLabelDetailData(labelId)
                ThreadUtils.runUi(WebViewItemClickAction(this@AtlasFragment, clickItemData))
                val map = HashMap<String, String>()
                map["label_level"] = "3"
                // The reported label name comes from the manager right after the detail request,
                // not from the click data.
                map["label_name"] = LabelContentDataManager.get().labelLevelThree
                AtlasReporter.report("atlas", "click", map)
            }
        })
        // A null value from the bridge counts as not empty.
        callFromJs?.setNullContentCallback(EditControlHost { isEmpty ->
            onEmptyStateChanged(isEmpty == true)
        })
        graphContainerView.setScaleOrTranslateListener(object:
                GraphContainerView.ScaleOrTranslateListener {
            override fun onScaleOrTranslate(scaleOrTranslate: Boolean, isMove: Boolean) {
                // Either flag shows the button, and both false hide it; the panel is not raised
                // from here.
                animateLabelResetButton(scaleOrTranslate || isMove, false)
            }

            override fun onTransitionEnd() {
                LogUtils.logInfo("AtlasFragment", "labelPanel setState STATE_EXPANDED old=" + bottomSheet?.behavior?.k0())
                // Expand the label panel when its behavior reports state 4
                if (bottomSheet?.behavior?.k0() == VBottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheet?.setState(VBottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
        loadUrl()
    }

    private fun resetBlurStatusBackground() {
        blurStatusLayout?.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color))
    }

    private var handleType = -1

    /**
     * Progress view inside the loading container; loadUrl and showEmpty set it directly instead of
     * through setLoadingLayoutVisible.
     */
    private lateinit var progressView: View

    /**
     * Baseline view under the first-enter image; its bottom margin is set together with the image
     * size.
     */
    private lateinit var fdgBaselineView: View

    /**
     * First-enter background image, sized and placed by updateLayoutSizes.
     */
    private lateinit var bgView: ImageView

    /**
     * Set to the opposite of the last empty-state signal from JS.
     */
    private var isFirstEnter = false

    private val labelColorStrings = arrayOf<Array<String?>>()

    /**
     * Set to 0 by updateStatusBarAlpha and compared with 1 and 0 in updateStatusBarStyle.
     */
    private var density: Float? = null

    /**
     * Multi model banner, offered to the download controller as its banner view and hidden
     * whenever the multi model is reported present.
     */
    private var graphAgainBannerTip: VBannerTipView? = null

    private var flagOne = false

    /**
     * Set when a panel item opens a detail page; the next onResume reports a return exposure and
     * clears it.
     */
    private var hasDataLoaded = false

    private var hasData = false

    /**
     * Mirrors the local model switch, written by applyLocalLmState and by
     * buildDownloadBannerTitle. When it is true, updateGuideState shows the manual label layout
     * and the large model banner stays hidden.
     */
    private var hasPendingRefresh = false

    private var guidView: View? = null

    /**
     * Sizes and places the first-enter image by window mode and screen size level. Multi-window
     * uses 300 dp, a top margin of 100 dp below level 2 or 80 dp otherwise, and returns. Full
     * screen uses 300 dp above level 2 and 360 dp below it, and the computed guide width at level
     * 2; large screens then override both margins.
     */
    private fun updateLayoutSizes() {
        if (ActivityUtils.isInMultiWindow(activity)) {
            ViewUtils.setWidth(
                bgView,
                DensityUtils.dp2px(300.0f)
            )
            ViewUtils.setHeight(
                bgView,
                DensityUtils.dp2px(300.0f)
            )
            if (ImageLoaderUtils.getScreenSizeLevel(mContext) < 2) {
                ViewUtils.setMarginTop(
                    bgView,
                    DensityUtils.dp2px(100.0f)
                )
            } else {
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(80.0f))
            }
            ViewUtils.setMarginBottom(fdgBaselineView, DensityUtils.dp2px(10.0f))
            // Returning here keeps the large-screen overrides below from replacing the
            // multi-window margins.
            return
        } else {
            if (ImageLoaderUtils.getScreenSizeLevel(mContext) > 2) {
                ViewUtils.setWidth(
                    bgView,
                    DisplayUtils.dp2px(mContext, 300.0f)
                )
                ViewUtils.setHeight(
                    bgView,
                    DisplayUtils.dp2px(mContext, 300.0f)
                )
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(125.0f))
                ViewUtils.setMarginBottom(fdgBaselineView, DisplayUtils.dp2px(mContext, 0.0f))
            } else if (ImageLoaderUtils.getScreenSizeLevel(mContext) < 2) {
                ViewUtils.setWidth(
                    bgView,
                    DisplayUtils.dp2px(mContext, 360.0f)
                )
                ViewUtils.setHeight(
                    bgView,
                    DisplayUtils.dp2px(mContext, 360.0f)
                )
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(150.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, -23.0f)
                )
            } else {
                // At level 2 the width is 300 dp on a landscape pad while any guide button shows,
                // and 360 dp in every other case.
                val guideMaxWidth: Int = multiModelGuideMaxWidth
                ViewUtils.setWidth(bgView, guideMaxWidth)
                ViewUtils.setHeight(bgView, guideMaxWidth)
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(125.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, -23.0f)
                )
            }
        }
        // Large screens keep the size picked above but replace the margins: 100 dp top in
        // landscape, 80 dp in portrait, and 10 dp bottom in both.
        if (ScreenUtils2.isLargeScreen()) {
            if (ActivityUtils.isLandscape(activity)) {
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(100.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, 10.0f)
                )
            } else {
                ViewUtils.setMarginTop(bgView, DensityUtils.dp2px(80.0f))
                ViewUtils.setMarginBottom(
                    fdgBaselineView,
                    DisplayUtils.dp2px(mContext, 10.0f)
                )
            }
        }
    }

    /**
     * A reload is asked only when the manager says this is not the first load, so the first empty
     * signal goes straight to the manual label guide.
     */
    private fun onEmptyStateChanged(isEmpty: Boolean) {
        this.isFirstEnter = !isEmpty
        showEmpty(isEmpty, !FdgDownloadManager.getInstance().isFirstLoad())
    }

    /**
     * Sets the panel sizes on the sheet and its behavior. The value passed after layout adds the
     * measured title height: with no related labels and a 20 dp title on a phone it is 55 + 20 +
     * 155 = 230 dp in pixels, and large screens use 242 dp in place of 155.
     */
    private fun configureBottomSheet() {
        var bottomSheetHeight = 0
        val isLabelEmpty = CollectionUtils.isEmpty(labelLevelNames)
        if (isLabelEmpty) {
            bottomSheetHeight = DisplayUtils.dp2px(mContext, 55.0f)
        }
        val titleTextView = bottomSheet?.titleTextView
        if (titleTextView != null) {
            // Peek height depends on the title height, which is only known after layout
            titleTextView.post {
                if (ScreenUtils2.isLargeScreen()) {
                    bottomSheet?.behavior?.N0(
                        bottomSheetHeight + titleTextView.height + DisplayUtils.dp2px(
                            mContext,
                            242.0f
                        )
                    )
                } else {
                    bottomSheet?.behavior?.N0(
                        bottomSheetHeight + titleTextView.height + DisplayUtils.dp2px(
                            mContext,
                            155.0f
                        )
                    )
                }
            }
        }
        // Max height comes from getLabelPanelHeight: 80 percent of the screen height in
        // multi-window, 68 percent of the window height otherwise.
        bottomSheet?.setMaxHeight(getLabelPanelHeight(mContext))
        // 28 dp plus the navigation bar height, handed to the behavior below.
        val navBarCompat =
            DisplayUtils.dp2px(
                mContext,
                28.0f
            ) + NavBarUtils.getNavBarHeightCompat(mContext)
        bottomSheet?.behavior?.E0(navBarCompat)
    }

    /**
     * Connects the multi model guide's clicks to the download controller and gives the controller
     * a host object that exposes this fragment's context, views and refresh hooks.
     */
    private fun registerCallbacks() {
        multiModelGuideLayout?.setOnClickViewListener { view: View?, type: Int ->
            val statusType = FdgDownloadController.getInstance().getStatusType()
            LogUtils.logInfo("AtlasFragment", "setOnClickViewListener statusType==$statusType")
            // Click type 0 acts by status: 0 opens the switch dialog, 1 pauses and 2 resumes, and
            // any other status does nothing. Type 1 only pauses from status 1, and type 2 resumes
            // from status 2 or 6.
            when (type) {
                0 -> if (statusType == 0) {
                    showLargeModelSwitchDialog()
                } else if (statusType != 1) {
                    if (statusType == 2) {
                        FdgDownloadController.getInstance().resumeDownload()
                    }
                } else {
                    FdgDownloadController.getInstance().pauseDownload()
                }

                1 -> if (statusType == 1) {
                    FdgDownloadController.getInstance().pauseDownload()
                }

                2 -> if (statusType == 2 || statusType == 6) {
                    FdgDownloadController.getInstance().resumeDownload()
                }
            }
        }
        // The controller calls back through this object: onRefresh refreshes the grid only while
        // the panel is showing, onRestore runs the AI SDK check again, and onGuideExit hides the
        // guide when told to exit.
        FdgDownloadController.getInstance().setHostCallback(object : DownloadHostCallback {
            override fun provideContext(): Context {
                return mContext
            }

            override fun onRefresh() {
                notifyLabelAdapterChanged()
            }

            override fun provideAlgorithmInfo(): LocalAlgorithmInfo? {
                return localAlgorithmInfo
            }

            override fun isLabelPanelShowing(): Boolean {
                return bottomSheet?.isShowing() == true
            }

            // isGuideShown is true from onResume to onPause, so this reports whether the page is
            // resumed.
            override fun isGuideShowing(): Boolean {
                return isGuideShown
            }

            override fun onRestore() {
                checkAiSdk("onRestore")
            }

            override fun provideMultiModelGuideLayout(): MultiModelGuideLayout? {
                return multiModelGuideLayout
            }

            override fun provideBannerTipView(): VBannerTipView? {
                return graphAgainBannerTip
            }

            override fun provideGuideLayout(): FdgGuideLayout? {
                return guideLayout
            }

            override fun onGuideExit(isExit: Boolean) {
                if (isExit) FdgDownloadManager.hideView(guideLayout)
            }
        })
    }

    /**
     * One of the two layouts is passed to showView and the other to hideView, chosen by
     * hasPendingRefresh.
     */
    private fun updateGuideState() {
        if (hasPendingRefresh) {
            switchToManualLabels()
        } else {
            switchToGuideLayouts()
        }
    }

    /**
     * Showing works only while the panel is up and the button is not yet visible: it scales 0 to
     * 1.05 in 200 ms, then 1.05 to 1 in 217 ms after a 200 ms delay, 417 ms in all. Hiding scales
     * to 0 over 350 ms and ends invisible; hiding an already hidden button does nothing.
     */
    private fun animateLabelResetButton(show: Boolean, risePanelOnComplete: Boolean) {
        LogUtils.logInfo(
            "AtlasFragment",
            "labelResetBtnShowByAnim " + show + ", isShowing=" + bottomSheet?.isShowing() + ", visibility=" + shadowLayout?.visibility
        )
        if (show) {
            if (bottomSheet?.isShowing() == true) {
                if (shadowLayout == null || shadowLayout!!.visibility != View.VISIBLE) {
                    // Scale up slightly past full size, then settle back to 1
                    val scaleUpAnimator = ValueAnimator.ofFloat(0.0f, 1.05f)
                    scaleUpAnimator.setDuration(200)
                    scaleUpAnimator.interpolator = PathInterpolator(0.54f, 0.15f, 0.35f, 1.0f)
                    scaleUpAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animator: Animator) {
                            if (shadowLayout != null) {
                                shadowLayout!!.visibility = View.VISIBLE
                            }
                            // The button is placed against the last reported panel top as soon as
                            // it turns visible, because updateShadowLayoutPosition skips views
                            // that are not visible.
                            updateShadowLayoutPosition(labelPanelTop)
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            if (bottomSheet != null) {
                                val labelPanelState = bottomSheet!!.behavior?.k0()
                                // When the pop ends, an expanded panel is collapsed only if
                                // risePanelOnComplete was passed as true.
                                if (labelPanelState == VBottomSheetBehavior.STATE_EXPANDED && risePanelOnComplete) {
                                    bottomSheet?.setState(VBottomSheetBehavior.STATE_COLLAPSED)
                                }
                            }
                        }
                    })
                    scaleUpAnimator.addUpdateListener { animator: ValueAnimator ->
                        shadowLayout?.scaleX = animator.animatedValue as Float
                        shadowLayout?.scaleY = animator.animatedValue as Float
                    }
                    val scaleDownAnimator = ValueAnimator.ofFloat(1.05f, 1.0f)
                    scaleDownAnimator.setDuration(217)
                    scaleDownAnimator.interpolator = PathInterpolator(0.45f, 0.02f, 0.5f, 1.0f)
                    scaleDownAnimator.addUpdateListener { animator: ValueAnimator ->
                        shadowLayout?.scaleX = animator.animatedValue as Float
                        shadowLayout?.scaleY = animator.animatedValue as Float
                    }
                    scaleDownAnimator.startDelay = 200
                    val scaleAnimatorSet = AnimatorSet()
                    // Played together, the 200 ms start delay on the second animator makes the two
                    // run one after the other.
                    scaleAnimatorSet.playTogether(scaleUpAnimator, scaleDownAnimator)
                    scaleAnimatorSet.start()
                }
            }
        } else if (shadowLayout != null && shadowLayout!!.visibility == View.VISIBLE) {
            if (shadowLayout != null) {
                shadowLayout!!.animate()
                    ?.scaleX(0.0f)
                    ?.scaleY(0.0f)
                    ?.setDuration(350)
                    ?.setInterpolator(PathInterpolator(0.25f, 0.12f, 0.25f, 1.0f))
                    ?.setListener(object : AnimatorListenerAdapter() {
                        // The button ends at scale 0, so the next show starts its pop from 0
                        // again.
                        override fun onAnimationEnd(animator: Animator) {
                            if (shadowLayout != null) {
                                shadowLayout!!.visibility = View.INVISIBLE
                            }
                        }
                    })?.start()
            }
        }
    }

    private fun switchToManualLabels() {
        FdgDownloadManager.showView(manualLabelLayout)
        FdgDownloadManager.hideView(guideLayout)
    }

    private fun switchToGuideLayouts() {
        FdgDownloadManager.showView(guideLayout)
        FdgDownloadManager.hideView(manualLabelLayout)
    }

    private var isAnimating = false

    private var guideShown = false

    private lateinit var mWebView: VCommonWebView

    private val learningResource: String = "file:///android_asset/web/index.html"

    private val mLoadUrl: String = SystemPropertiesUtils.get("favorite.debug.fdg.loadUrl", "")

    private lateinit var progress: View

    private var graphBannerTipView: VBannerTipView? = null

    private var mGraphHost: ItemPopupMenu? = null

    private var mNavigationBarHeight = 0

    /**
     * A dead roam service is only logged, and no retry follows.
     */
    private fun loadFacadeData() {
        try {
            queryFacadeData(this, RoamServiceClient.getService())
        } catch (e: DeadObjectException) {
            LogUtils.logVerbose("AtlasFragment", "IRoamService err:" + e.message)
        }
    }

    /**
     * Builds the banner text for a download status and makes the action word inside it clickable.
     * The action word is install for status 0, open when the local model switch is off, and check
     * when it is on. Statuses 0, 2, 3, 4, 6 and 7 each pick a format; any other status keeps the
     * default guide text.
     */
    private fun buildDownloadBannerTitle(status: Int, progressStr: String): CharSequence {
        // Remembers the local model switch state for the banner shown in loadUrl().
        val isSwitch = GPTKit.localLMSwitch().getLocalLMSwitchState(AppContext.get())
        hasPendingRefresh = isSwitch
        val isOs6: Boolean = isSwitch
        val toOperateContent: String = if (status == 0) {
            ResourceUtils.getString(R.string.go_to_install)
        } else if (!isOs6) {
            ResourceUtils.getString(R.string.to_open)
        } else {
            ResourceUtils.getString(R.string.go_to_check_text)
        }
        var title = mContext.getString(R.string.banner_download_guide_content_text, ResourceUtils.getStringForOs(
            R.string.ai_sdk_name,
            R.string.ai_sdk_name_os6), toOperateContent)
        when(status) {
            0 -> {
                title = mContext.getString(R.string.banner_download_guide_content_text, ResourceUtils.getString(
                    R.string.ai_sdk_name), toOperateContent)
            }
            2 -> {
                title = mContext.getString(R.string.banner_downloading_content_text_common,
                    ResourceUtils.getStringForOs(
                        R.string.ai_sdk_name,
                        R.string.ai_sdk_name_os6), progressStr, toOperateContent)
            }
            3 -> {
                title = mContext.getString(R.string.banner_install_content_text_common,
                    ResourceUtils.getStringForOs(R.string.ai_sdk_name,
                        R.string.ai_sdk_name_os6), toOperateContent)
            }
            4 -> {
                title = mContext.getString(R.string.banner_pause_content_text_common,
                    ResourceUtils.getStringForOs(R.string.ai_sdk_name, R.string.ai_sdk_name_os6), toOperateContent)
            }
            6 -> {
                title = mContext.getString(R.string.banner_download_failed_content_text_common,
                    ResourceUtils.getStringForOs(
                        R.string.ai_sdk_name,
                        R.string.ai_sdk_name_os6), toOperateContent)
            }
            7 -> {
                title = mContext.getString(R.string.banner_off_line_large_die_guide_content_text, toOperateContent)
            }
            else  -> {}
        }
        val spannableTitle = SpannableString(title)
        // The span covers the first occurrence of the action word; an action word of 7 characters
        // found at index 20 gives the span 20 to 27.
        val indexStart = title.indexOf(toOperateContent)
        val indexEnd = indexStart + toOperateContent.length

        spannableTitle.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Without authorization, the host activity, which must be a BaseActivity, shows
                // its save prompt; with authorization the local model check runs through
                // resetGuideState.
                if (!SettingsUtils2.hasAuthorization(activity)) {
                    (activity as BaseActivity).showSavePropt(false, true)
                }else {
                    resetGuideState(this@AtlasFragment)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link keeps the span's color but draws no underline.
                ds.isUnderlineText = false
            }
        }, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableTitle
    }

    /**
     * Builds the regeneration banner text per status and sets its close button: visible for
     * NOT_START and PAUSE, gone for START and all others. Any other status leaves both title and
     * tip empty and returns an empty string.
     */
    private fun buildGraphBannerTipTitle(
        status: FdgConstants.CreateGraphAgainStatus,
        progressStr: String?
    ): CharSequence {
        var title = ""
        var tip = ""
        var spannableTitle: SpannableString? = null
        when (status) {
            FdgConstants.CreateGraphAgainStatus.NOT_START -> {
                graphBannerTipView?.closeView?.visibility = View.VISIBLE
                tip = ResourceUtils.getString(R.string.generate_graph_again_now_tip)
                title = mContext.getString(R.string.generate_graph_again_tip, tip)
            }

            FdgConstants.CreateGraphAgainStatus.START -> {
                graphBannerTipView?.closeView?.visibility = View.GONE
                tip = ResourceUtils.getString(R.string.generate_graph_again_progress_stop_tip)
                title = mContext.getString(R.string.generate_graph_again_progress_tip, progressStr, tip)
            }

            FdgConstants.CreateGraphAgainStatus.PAUSE -> {
                graphBannerTipView?.closeView?.visibility = View.VISIBLE
                tip = ResourceUtils.getString(R.string.generate_graph_again_progress_pause_detail_tip)
                title = mContext.getString(R.string.generate_graph_again_progress_pause_tip, tip)
            }

            else -> {
                graphBannerTipView?.closeView?.visibility = View.GONE
            }
        }

        spannableTitle = SpannableString(title)
        // lastIndexOf matches the tip's last occurrence, after any progress text that comes before
        // it.
        val indexStart = title.lastIndexOf(tip)

        if (spannableTitle.isNullOrEmpty()) return ""
        val indexEnd = indexStart + tip.length
        // The span receives the status the banner was built for, together with this fragment.
        spannableTitle.setSpan(GraphBannerTipClickableSpan(status, this), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableTitle
    }

    private var backgroundLayout: FrameLayout? = null

    private var bgImage: ImageView? = null

    /**
     * Resolves the color resource now and applies the color value on the next run of the bar's
     * queue.
     */
    private fun setBlurBackgroundColor(colorRes: Int) {
        blurNavigationBar?.post {
            blurNavigationBar?.setBackgroundColor(ResourceUtils.getColor(colorRes))
        }
    }

    /**
     * Blends the light background toward the pair's background color and the top image tint toward
     * the pair's indicator color over 350 ms; fraction 0 gives the current colors and fraction 1
     * gives the pair. Both current values are written every frame, so a cancelled animation leaves
     * the next one starting from the in-between colors.
     */
    private fun startColorAnimation(bgColorIndex: Int) {
        if (animator != null && animator!!.isRunning) {
            animator!!.cancel()
        }

        // labelCount holds the light background's current color, which is 0 before the first
        // animation.
        val startBgColor = labelCount
        val endBgColor = Color.parseColor(colorPairs[bgColorIndex][1])
        val startSecondaryColor = indicatorColor
        val endSecondaryColor = Color.parseColor(colorPairs[bgColorIndex][0])

        animator = ValueAnimator.ofFloat(0f, 1f)
        animator!!.duration = 350L
        animator!!.interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
        animator!!.addUpdateListener { animation: ValueAnimator ->
            val fraction = animation.animatedValue as Float
            val bgColor = ArgbEvaluator.getInstance().evaluate(fraction, startBgColor, endBgColor) as Int
            labelCount = bgColor
            backgroundLayout?.setBackgroundColor(bgColor)

            val indicatorColor = ArgbEvaluator.getInstance().evaluate(fraction, startSecondaryColor, endSecondaryColor) as Int
            this@AtlasFragment.indicatorColor = indicatorColor
            setImageTintColor(bgImage, indicatorColor)
        }
        animator!!.start()
    }

    /**
     * Loads the graph page. Without authorization the visible guide gets the manual label texts,
     * guideShown is cleared and nothing loads. With authorization the debug URL from the system
     * property wins over the asset page, and update time, night mode and fixed movement values are
     * added as query parameters.
     */
    private fun loadUrl() {
        // Returns before doing anything when the fragment is not attached to an activity.
        val frgActivity = activity ?: return
        if (!SettingsUtils2.hasAuthorization(frgActivity)) {
            guideLayout?.let { layout ->
                layout.post {
                    if (layout.visibility == View.VISIBLE) {
                        layout.setTitle(R.string.fdg_guide_title)
                        layout.setContent(R.string.fdg_guide_manual_label_content_empty_extra)
                        layout.showButton(false)
                        guideShown = false
                    }
                }
            }
            LogUtils.logInfo("AtlasFragment", "loadUrl error : not has auth...")
            return
        } else {
            guideShown = true
        }
        // The banner shows only when dataLoaded is false, isDataLoaded is true and
        // hasPendingRefresh is false; every other mix hides it.
        if (!dataLoaded && isDataLoaded && !hasPendingRefresh) {
            downloadBannerTip?.setTitle(buildDownloadBannerTitle(7, ""))
            downloadBannerTip?.visibility = View.VISIBLE
        }else {
            downloadBannerTip?.visibility = View.GONE
        }

        LogUtils.logCallSite("AtlasFragment", "initWebView mLoadUrl: " + mLoadUrl)
        val parsedUri = if (!TextUtils.isEmpty(mLoadUrl)) {
            Uri.parse(mLoadUrl)
        } else {
            val baseUrl = if (isAnimating) localUrl else learningResource
            Uri.parse(baseUrl)
        }
        // For a sync time of 1000 in light mode the page URL gains
        // ?updateTime=1000&isDark=false&isMovement=true&moveTime=15.
        val uriBuilder = parsedUri.buildUpon()
            .appendQueryParameter("updateTime", RoamDataManager.get().lastSyncTime.toString())
            .appendQueryParameter("isDark", if (VNightModeUtils.isNightMode(mContext)) "true" else "false")
            .appendQueryParameter("isMovement", "true")
            .appendQueryParameter("moveTime", "15")
        val finalUrl = uriBuilder.build().toString()
        LogUtils.logInfo("AtlasFragment", "load url: $finalUrl")

        // The container is reset and isDataLoaded is cleared before loading, so the next
        // GraphLoadFinishEvent marks this load as done.
        graphContainerView.reset()
        isDataLoaded = false
        setLoadingLayoutVisible(View.VISIBLE)
        ThreadUtils.runOnUi(Runnable {
            progressView.visibility = View.VISIBLE
            firstEnterLayout.visibility = View.GONE
        })
        // The load itself waits for the WebView's next animation frame.
        mWebView.postOnAnimation(object : Runnable {
            override fun run() {
                mWebView.loadUrl(finalUrl)
            }
        })
    }

    private val currentShowInPage = -1

    private var containerId = 0

    private var lastShownStatus = 0

    private lateinit var contentView: View

    private var panelView: View? = null

    private var graphTaskProvider: BubbleWindow? = null

    private lateinit var pageUrl: String

    private var blurHidden = false

    private var isLocalLmSwitchOpen = false

    private var is3bModelExist = false

    private var isMultiModelExit = false

    private var mHandleType = 0

    private var isGuideShown = false

    /**
     * Follows one AI SDK download task. Progress is cut to an integer and handled only when it
     * grows, so repeats and lower values are dropped. Above 100 counts as finished, 100 as
     * installing with status 3, and anything lower shows the percent with the latest status;
     * isCut2Small routes each update to the banner title instead of the guide.
     */
    private fun monitorDownLoadProcess(downloadStatus: Int, taskId: String, isCut2Small: Boolean) {
        var currentStatus = downloadStatus
        AiSdkManager.getInstance().monitorDownloadProgress(
            taskId,
            object : DownloadProgressListener {
                override fun onProgress(process: Double, taskId: String) {
                    LogUtils.logInfo(
                        TAG,
                        "monitorDownLoadProcess --> process: $process, currentProcess: $currentProgress, isBanner: $isCut2Small"
                    )
                    val progress = process.toInt()
                    // With currentProgress at 40, a report of 40.9 becomes 40 and is dropped,
                    // while 41.2 becomes 41 and is shown as 41%.
                    if (progress > currentProgress) {
                        // Finishing sends status 5 to the guide, hides the banner, resets the
                        // counter and runs the follow-up chosen by mHandleType.
                        if (progress > 100) {
                            updateDownloadProcess(5, "")
                            downloadBannerTip?.setVisibility(View.GONE)
                            currentProgress = 0
                            downLoadMultiSuccess()
                            return
                        }
                        if (progress == 100) {
                            if (isCut2Small) {
                                downloadBannerTip?.setTitle(buildDownloadBannerTitle(3, ""))
                            } else {
                                updateDownloadProcess(3, "")
                            }
                        } else {
                            if (isCut2Small) {
                                downloadBannerTip?.setTitle(
                                    buildDownloadBannerTitle(
                                        currentStatus,
                                        progress.toString() + "%"
                                    )
                                )
                            } else {
                                updateDownloadProcess(currentStatus, progress.toString() + "%")
                            }
                        }
                        currentProgress = progress
                    }
                }

                // Status changes update currentStatus for later progress texts: 2 shows the last
                // percent again, 4 shows the paused text, and 6 resets the counter so a later
                // attempt's progress is shown from its start.
                override fun onStatusChanged(status: Int, tip: String) {
                    super.onStatusChanged(status, tip)
                    currentStatus = status
                    when (status) {
                        2 -> if (isCut2Small) {
                            downloadBannerTip?.setTitle(
                                buildDownloadBannerTitle(
                                    status,
                                    currentProgress.toString() + "%"
                                )
                            )
                        } else {
                            updateDownloadProcess(status, currentProgress.toString() + "%")
                        }

                        4 -> if (isCut2Small) {
                            downloadBannerTip?.setTitle(buildDownloadBannerTitle(status, ""))
                        } else {
                            updateDownloadProcess(status, "")
                        }

                        6 -> currentProgress = 0
                    }
                }
            })
    }

    /**
     * Same as setBlurBackgroundColor, but passes the resource id to the bar instead of a color
     * value.
     */
    private fun postBlurBackgroundColor(colorResId: Int) {
        blurNavigationBar?.post {
            blurNavigationBar?.setBackgroundColorResId(colorResId)
        }
    }

    /**
     * Skipped while the fragment is not added, because updateLayoutSizes reads mContext and the
     * activity.
     */
    private fun refreshFirstEnterLayout() {
        if (isAdded) {
            updateLayoutSizes()
            firstEnterLayout.requestLayout()
        }
    }

    /**
     * Acts only on layer THREE: it clears the JS selection of the third layer label and hides the
     * reset button.
     */
    private fun handleLayerThreeChange() {
        if (graphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.THREE) {
            callToJs?.resetSelectedStatusForThirdLayerLabel()
            animateLabelResetButton(false, false)
        }
    }

    /**
     * Runs only on large screens or with gesture navigation. Night mode uses the dark panel color
     * and day mode white; with blur support the bar gets alpha 1 and the color value, without it
     * alpha 0 and the resource id.
     */
    private fun updateBlurBackground() {
        if (!ViewUtils.isLargeScreen(mContext) && !NavBarUtils.isGestureNavEnabled(mContext)) {
            return
        }
        if (VNightModeUtils.isNightMode(mContext)) {
            if (BlurUtils.isSupportBlurBackground()) {
                blurNavigationBar?.setBlurAlpha(1f)
                setBlurBackgroundColor(R.color.label_panel_dark_color)
            } else {
                blurNavigationBar?.setBlurAlpha(0f)
                postBlurBackgroundColor(R.color.label_panel_dark_color)
            }
        } else {
            if (BlurUtils.isSupportBlurBackground()) {
                blurNavigationBar?.setBlurAlpha(1f)
                setBlurBackgroundColor(R.color.white)
            } else {
                blurNavigationBar?.setBlurAlpha(0f)
                postBlurBackgroundColor(R.color.white)
            }
        }
    }

    private fun applyBlurNavBarState() {
        blurNavigationBar?.refreshNavLayoutWithFlag(blurHidden)
    }

    /**
     * Asks for the local model status and updates the page from the answer. guideShown and
     * isMultiModelExist are written before the success check, so a failed request still changes
     * them. On success, a missing SDK with isAieSwitchOpen true shows the SDK download text and
     * fetches the download task info; otherwise a present multi model may show the roam tips, and
     * a missing one starts the download with mHandleType 2.
     */
    private fun checkAiSdk(checkSource: String) {
        LogUtils.logInfo(TAG, "checkAiSdk from: $checkSource")
        val isAIESwitchOpen: Boolean = SettingsUtils2.isAieSwitchOpen()
        LocalAlgorithmManager.getInstance().requestModelStatus(object : LocalAlgorithmListener {
            override fun onModelStatusChanged(
                isSdkExist: Boolean,
                isModelExist: Boolean,
                isRequestSuccess: Boolean
            ) {
                guideShown = isSdkExist
                isMultiModelExist = isModelExist
                LogUtils.logInfo(
                    TAG,
                    "checkAiSdk --> isMultiModelExist is $isMultiModelExist, is3bModelExit is $is3bModelExist"
                )
                if (!isRequestSuccess) {
                    LogUtils.logInfo(TAG, "checkAiSdk --> isRequestSuccess is false")
                    return
                }
                if (isMultiModelExist) {
                    multiModelGuideLayout?.setVisibility(View.GONE)
                    graphAgainBannerTip?.setVisibility(View.GONE)
                }
                if (!isMultiModelExist || !is3bModelExist) {
                    graphTipView?.setVisibility(View.GONE)
                }
                val isExitAiSdkUnExist: Boolean = !isSdkExist && isAIESwitchOpen
                // True when the new tips flag differs from the stored one; a stored false with the
                // SDK missing and the switch on gives true.
                val isNeedChange: Boolean =
                    (isExitAiSdkUnExist || !isMultiModelExist) != isPageShown()
                isPanelVisible = isExitAiSdkUnExist || !isMultiModelExist
                LogUtils.logInfo(TAG, "stateChange==$isNeedChange")
                if (isExitAiSdkUnExist) {
                    LogUtils.logInfo(TAG, "checkAiSdk --> aiSdk is no exist")
                    val currentGuideLayout: FdgGuideLayout? = this@AtlasFragment.guideLayout
                    if (currentGuideLayout != null && currentGuideLayout.getVisibility() == View.VISIBLE) {
                        currentGuideLayout.post {
                            currentGuideLayout.setContent(
                                ResourceUtils.getString(
                                    R.string.page_download_guide_content_text_common,
                                    R.string.ai_sdk_name,
                                    R.string.ai_sdk_name_os6
                                )
                            )
                        }
                    }
                    // Setting the reminder flag makes a later finish or failure check toast the
                    // download result once.
                    AiSdkManager.getInstance().getDownloadTaskInfo(AtlasLocalExitControl(this@AtlasFragment, currentGuideLayout))
                    CallActions.getInstance().putBoolean("ai_sdk_download_result_remind_key", true)
                } else {
                    if (isMultiModelExist) {
                        setRoamTipsVisible(
                            (!RoamDataManager.get().hasNodes() && isNeedChange)
                        )
                    } else {
                        // mHandleType 2 makes a later finished download call setRoamTipsVisible.
                        mHandleType = 2
                        FdgDownloadController.getInstance().startDownloadTask()
                    }
                    LogUtils.logInfo(
                        TAG,
                        "checkAiSdk no need show tips --> isSdkExist:$isSdkExist, isAIESwitchOpen:$isAIESwitchOpen"
                    )
                }
                updateBannerVisibility()
            }

            override fun onLocalAlgorithmInfo(
                isModelExist: Boolean,
                isRequestSuccess: Boolean,
                localAlgorithmInfo: LocalAlgorithmInfo?
            ) {
                this@AtlasFragment.localAlgorithmInfo = localAlgorithmInfo
            }
        })
    }

    /**
     * Heights of 0 or less are ignored; otherwise the first-enter layout is resized and padded at
     * the bottom by the height, and the manual label layout recomputes its padding.
     */
    private fun onNavigationHeightChange(height: Int) {
        LogUtils.logInfo(TAG, "onNavigationHeightChange height=$height")
        if (height <= 0) {
            return
        }
        val enterLayout: View = firstEnterLayout
        updateLayoutSizes()
        ViewUtils.setPaddingBottom(enterLayout, height)
        manualLabelLayout?.reCalculatePadding()
    }

    /**
     * With the switch closed, the download starts only after the dialog's confirm also opens the
     * switch; with the switch open, the download starts at once.
     */
    internal fun checkLargeModelSwitch() {
        if (!isLocalLmSwitchOpen) {
            DialogManager.openLargeModelSwitchDialog(mContext) {
                val manager: LocalLMSwitchManager = GPTKit.localLMSwitch()
                manager.openLocalLMSwitch(mContext)
                FdgDownloadController.getInstance().startLargeModelDownload()
            }
        } else {
            FdgDownloadController.getInstance().startLargeModelDownload()
        }
    }

    /**
     * Reloads the page when the JS side reports the page is not resumed; a null bridge yields null
     * rather than false, so no reload happens.
     */
    private fun refreshGuideOnJsCallback() {
        if (callToJs?.pageResumed == false) {
            loadUrl()
        }
    }

    /**
     * Stores the height and applies it; a hidden blur bar passes 0, which onNavigationHeightChange
     * ignores.
     */
    private fun onLayoutHeightChange(height: Int) {
        mNavigationBarHeight = height
        onNavigationHeightChange(height)
    }

    /**
     * Dismisses the node click bubble if it is on screen; called on pause, when the panel opens
     * and when the app goes to the background.
     */
    private fun cancelModelTask() {
        if (graphTaskProvider != null) {
            if (graphTaskProvider!!.isShowing()) {
                graphTaskProvider!!.dismiss()
            }
        }
    }

    /**
     * Registers a listener only while a download or update reminder is pending; on status 6 it
     * toasts each pending failure once and clears that flag.
     */
    private fun remindAiSdkFinalStatus() {
        if (CallActions.getInstance().getBoolean("ai_sdk_download_result_remind_key", false) || CallActions.getInstance().getBoolean(
                "ai_sdk_update_result_remind_key",
                false
            )
        ) {
            AiSdkManager.getInstance().registerDownloadListener(object : DownloadProgressListener {
                override fun onProgress(process: Double, taskId: String) {}

                override fun onStatusChanged(status: Int, taskId: String) {
                    LogUtils.logInfo(TAG, "remindAiSdkFinalStatus status:$status")
                    if (status == 6) {
                        val isNeedRemindDownloadEnd: Boolean =
                            CallActions.getInstance().getBoolean("ai_sdk_download_result_remind_key", false)
                        if (isNeedRemindDownloadEnd) {
                            ToastUtils.showToast(mContext, R.string.ai_sdk_download_failed)
                            CallActions.getInstance().putBoolean("ai_sdk_download_result_remind_key", false)
                        }
                        val isNeedRemindUpdateEnd: Boolean =
                            CallActions.getInstance().getBoolean("ai_sdk_update_result_remind_key", false)
                        if (isNeedRemindUpdateEnd) {
                            ToastUtils.showToast(mContext, R.string.ai_sdk_update_failed)
                            CallActions.getInstance().putBoolean("ai_sdk_update_result_remind_key", false)
                        }
                    }
                }
            })
        }
    }

    /**
     * Continues after a finished download by mHandleType: 0 loads facade data, 1 starts the
     * manager's download, 2 shows the roam tips when no nodes are stored, and other values add
     * nothing. The manager's download state is refreshed in every case.
     */
    private fun downLoadMultiSuccess() {
        LogUtils.logInfo(TAG, "downLoadMultiSuccess mHandleType==$mHandleType")
        when (mHandleType) {
            0 -> loadFacadeData()
            1 -> FdgDownloadManager.getInstance().startDownload()
            2 -> setRoamTipsVisible(!RoamDataManager.get().hasNodes())
        }
        FdgDownloadManager.getInstance().refreshDownloadState()
    }

    /**
     * Toasts each pending finish reminder once and clears its flag; called after every graph load
     * through refreshAfterGraphChange.
     */
    private fun remindAiSdkFinishStatus() {
        if (CallActions.getInstance().getBoolean("ai_sdk_download_result_remind_key", false)) {
            ToastUtils.showToast(mContext, R.string.ai_sdk_download_finish)
            CallActions.getInstance().putBoolean("ai_sdk_download_result_remind_key", false)
        }
        if (CallActions.getInstance().getBoolean("ai_sdk_update_result_remind_key", false)) {
            ToastUtils.showToast(mContext, R.string.ai_sdk_update_finish)
            CallActions.getInstance().putBoolean("ai_sdk_update_result_remind_key", false)
        }
    }

    private fun updateBottomSheetNavigationHeight() {
        ViewUtils.setPaddingBottom(bottomSheet, NavBarUtils.getNavBarHeightCompat(requireActivity()))
    }

    /**
     * Applies a customized blur built from fixed values and the graph title color; the outcome is
     * only logged.
     */
    private fun applyBlurEffect(view: View) {
        val blurConfig = h4.f_2()
        val builder = blurConfig.I(0.6f).X(0.0f)
        val graphTitleColor = R.color.graph_title_color
        builder.O(ResourceUtils.getColor(graphTitleColor)).S(0.05f).P(ResourceUtils.getColor(graphTitleColor)).T(0.05f)
            .Q(0).R(0).M(0)
            .N(1.0f)
        VBlurUtils.setBlurEffectCustomized(view, blurConfig) { isBlurSuccess ->
            LogUtils.logInfo(TAG, "setBlurEffectCustomized --> isBlurSuccess: $isBlurSuccess")
        }
    }

    /**
     * 360 dp, or 300 dp on a pad in landscape while any of the three guide layouts shows its
     * button.
     */
    private val multiModelGuideMaxWidth: Int
        get() {
            var paddingValue = 360F
            if (DeviceUtils3.isPadDevice()) {
                val isLandscape: Boolean =
                    mContext.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
                if (isLandscape && (guideLayout?.isButtonShow() == true || manualLabelLayout?.isButtonShow() == true || multiModelGuideLayout?.isButtonShow() == true)) {
                    paddingValue = 300F
                }
            }
            return DensityUtils.dpToPx(mContext, paddingValue)
        }

    /**
     * A 2400 px window outside multi-window gives 1632 px, and a 2400 px screen in multi-window
     * gives 1920 px.
     */
    private fun getLabelPanelHeight(context: Context): Int {
        val baseHeight: Float
        val ratio: Float
        if (MultiWindowUtils.isInMultiWindowMode(context)) {
            baseHeight = ScreenUtils2.getScreenHeight().toFloat()
            ratio = 0.8f
        } else {
            baseHeight = MultiWindowUtils.getWindowHeight(context).toFloat()
            ratio = 0.68f
        }
        val height = (baseHeight * ratio).toInt()
        LogUtils.logInfo(TAG, "getLabelPanelHeight $height")
        return height
    }

    /**
     * Places the reset button 16 dp above the given top: at density 3 a top of 1500 px and a 120
     * px button give a margin of 1500 - 120 - 48 = 1332 px. The start margin is 13 dp, except on a
     * full-screen landscape pad, where the button lines up with the centered panel.
     */
    private fun updateShadowLayoutPosition(top: Int) {
        val currentShadowLayout: View? = this.shadowLayout
        if (currentShadowLayout != null && currentShadowLayout.getVisibility() == View.VISIBLE) {
            val layoutForTop: View? = this.shadowLayout
            ViewUtils.setMarginTop(
                layoutForTop,
                top - (layoutForTop?.getHeight() ?: 0) - DensityUtils.dp2px(16.0f)
            )
            var marginStart = DensityUtils.dp2px(13.0f)
            if (DeviceUtils3.isPadDevice()) {
                if (!MultiWindowUtils.isSmallWindowMode(mContext)) {
                    if (DeviceUtils3.isLandscape(mContext) && !ActivityUtils.isInMultiWindowMode(requireActivity())) {
                        // Offset so the shadow layout lines up with the centered panel
                        val screenWidth = ScreenUtils2.getScreenWidth(requireActivity())
                        // A 2800 px screen and a 1600 px panel at density 3 give (2800 - 1600) / 2
                        // - 30 = 570 px.
                        marginStart = (screenWidth - (panelView?.getMeasuredWidth() ?: 0)) / 2 - DensityUtils.dp2px(10.0f)
                    }
                }
            }
            ViewUtils.setMarginStart(this.shadowLayout, marginStart)
        }
    }

    private lateinit var relativeLabelLayout: LinearLayout

    /**
     * Null until updateStatusBarAlpha runs while the graph is not loaded; then it is 1 in
     * multi-window on a non-pad or unfolded pad, and 0 otherwise.
     */
    private var blurAlpha: Float? = null

    private var blurView: View? = null

    private var lastSheetState = -1

    /**
     * Color painted on the light layer in initSecondLayerBackground.
     */
    private var lightBackgroundColor: Int = -1

    /**
     * Chooses which controller is told that a status 5 download finished in updateDownloadProcess.
     */
    private var isLargeModelDownload = false

    private var isDragging = false

    /**
     * Tips flag from checkAiSdk: true when the SDK is missing with the switch on, or when the
     * multi model is missing.
     */
    private var isPanelVisible = false

    private lateinit var relativeLabelAdapter: LabelRelativeRecyclerViewAdapter

    /**
     * Goes through ThreadUtils.runUi, so download and model listeners on other threads can call
     * it.
     */
    private fun setLoadingLayoutVisible(visibility: Int) {
        ThreadUtils.runUi { // post更新
            ViewUtils.setVisibility(loadingContainer, visibility)
            LogUtils.logCallSite(TAG, "loadingContainer, setVisibility: ${visibility == View.VISIBLE}")
        }
    }

    /**
     * The banner button opens the save prompt when saving is disabled, otherwise the large model
     * switch dialog whose confirm opens the download detail page; the host must be a BaseActivity.
     */
    private fun initBannerLargeModelTipView() {
        downloadBannerTip = rootView.findViewById(R.id.large_model_banner_tip_view)
        downloadBannerTip?.setTitle(buildDownloadBannerTitle(7, ""))
        downloadBannerTip?.setItemMarginStart(DensityUtils.dp2px(mContext, 24.0f))
        downloadBannerTip?.setItemMarginEnd(DensityUtils.dp2px(mContext, 24.0f))
        downloadBannerTip?.setWidgetType(2)

        // 设置点击事件
        downloadBannerTip?.setBannerButtonClickListener { view: View? ->
            LogUtils.logInfo(TAG, "initBannerLargeModelTipView whole onClick -->")
            if (!SettingsUtils2.isSaveEnabled(requireActivity())) {
                (requireActivity() as BaseActivity).showSavePropt(false, true)
            } else {
                DialogManager.openLargeModelSwitchDialog(context) {
                    openLlmDownloadDetail()
                }
            }
        }
    }

    /**
     * Writes the download state into the guide. Status 2 and unknown statuses show the progress
     * text with the downloading format; 3, 4 and 6 pick the install, pause and failed formats with
     * no text. Status 5 instead ends the guide's progress display, tells the large model
     * controller or the manager that the download finished, and returns without writing text.
     */
    private fun updateDownloadProcess(downloadStatus: Int, processText: String) {
        var contentTextRes = R.string.page_downloading_content_text_common
        val text: String
        when (downloadStatus) {
            2 -> text = processText
            3 -> {
                contentTextRes = R.string.page_install_content_text_common
                text = ""
            }
            4 -> {
                contentTextRes = R.string.page_pause_content_text_common
                text = ""
            }
            5 -> {
                guideLayout?.showDownloadProcess(false)
                if (isLargeModelDownload) {
                    FdgDownloadController.getInstance().onDownloadFinished()
                } else {
                    handleType = 1
                    FdgDownloadManager.getInstance().onDownloadFinished()
                }
                return
            }
            6 -> {
                contentTextRes = R.string.page_download_failed_content_text_common
                text = ""
            }
            else -> text = processText
        }
        // The check link in the guide opens the download detail page.
        guideLayout?.setDownloadProcessText(
            contentTextRes,
            ResourceUtils.getOsAdaptedString(R.string.ai_sdk_name, R.string.ai_sdk_name_os6),
            text,
            R.string.go_to_check_text
        ) { view: View? ->
            openLlmDownloadDetail()
        }
    }

    /**
     * The button opens the save prompt when saving is disabled, otherwise the download detail
     * page.
     */
    private fun initBannerTipView() {
        bannerTipView = rootView.findViewById(R.id.bannerTipView)
        bannerTipView?.setTitle(buildDownloadBannerTitle(0, ""))
        bannerTipView?.setItemMarginStart(DensityUtils.dp2px(mContext, 24.0f))
        bannerTipView?.setItemMarginEnd(DensityUtils.dp2px(mContext, 24.0f))
        bannerTipView?.setWidgetType(2)

        // 设置点击事件
        bannerTipView?.setBannerButtonClickListener { view: View? ->
            LogUtils.logInfo(TAG, "bannerTipView whole onClick -->")
            if (!SettingsUtils2.isSaveEnabled(requireActivity())) {
                (requireActivity() as BaseActivity).showSavePropt(false, true)
            } else {
                openLlmDownloadDetail()
            }
        }
    }

    /**
     * Fills and opens the panel for the node in clickItemData: the blank view when there is no
     * content, the related row when labelLevelNames is not empty, then sizes, grid data, title and
     * an exposure report. Opening closes the node bubble and tells the JS bridge the panel is
     * showing.
     */
    private fun showBottomLabelPanel() {
        bottomSheet?.setVisibility(View.VISIBLE)

        updateBlurBackground()

        callFromJs?.setPanelShowing(true)
        cancelModelTask()
        if (CollectionUtils.isCollectionEmpty(LabelContentDataManager.get().labelContentList)) {
            ViewUtils.setVisibility(blankView, View.VISIBLE)
            blankView?.showWithAnimation()
        } else {
            ViewUtils.setVisibility(blankView, View.GONE)
        }
        val labelNames = this.labelLevelNames
        if (CollectionUtils.isCollectionNotEmpty(labelNames)) {
            contentContainer.setVisibility(View.VISIBLE)
            relativeLabelAdapter.setNewData(labelNames)
        } else {
            contentContainer.setVisibility(View.GONE)
        }
        configureBottomSheet()
        updateBottomSheetNavigationHeight()
        val contentList = LabelContentDataManager.get().labelContentList
        labelContentRecyclerViewAdapter.setNewData(contentList)
        LogUtils.logInfo(
            TAG,
            "showBottomLabelPanel: labelContentList size: ${LabelContentDataManager.get().labelContentList.size}, isShowing=${bottomSheet?.isShowing()}, state=${bottomSheet?.getBehavior()?.k0()}"
        )

        // With no clicked node the title is set to null.
        this.bottomSheet?.getTitleTextView()?.text = this.clickItemData?.name
        AtlasReporter.reportLabelExposure("label_panel", LabelContentDataManager.get().getAllFormatLabelLevelName(), "atlas_label")
        // When the sheet is already up, a collapsed sheet is expanded and shown again, and an
        // expanded one is left alone. Every other case is expanded and shown below.
        if (bottomSheet?.isShowing() == true) {
            if (bottomSheet?.getBehavior()?.k0() == VBottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheet?.setState(VBottomSheetBehavior.STATE_EXPANDED)
                bottomSheet?.show()
                return
            } else if (bottomSheet?.getBehavior()?.k0() == VBottomSheetBehavior.STATE_EXPANDED) {
                return
            }
        }
        bottomSheet?.setState(VBottomSheetBehavior.STATE_EXPANDED)
        bottomSheet?.show()
    }

    /**
     * Night mode shows only the dark view and returns; day mode shows the light layer in
     * lightBackgroundColor and tints the top image with indicatorColor.
     */
    private fun initSecondLayerBackground() {
        blurView = rootView.findViewById(R.id.vThirdLayerBg)
        backgroundLayout = rootView.findViewById(R.id.flSecondLayerLightBg)
        bgDarkView = rootView.findViewById(R.id.secondLayerDarkBg)
        bgImage = rootView.findViewById(R.id.ivLightTop)
        if (VNightModeUtils.isNightMode(mContext)) {
            bgDarkView?.setVisibility(View.VISIBLE)
            backgroundLayout?.setVisibility(View.GONE)
            return
        }
        backgroundLayout?.setVisibility(View.VISIBLE)
        backgroundLayout?.setBackgroundColor(lightBackgroundColor)
        setImageTintColor(bgImage, indicatorColor)
        bgDarkView?.setVisibility(View.GONE)
    }

    /**
     * Confirms removal of item i from the current label. On remove, the item is read before
     * removeDataOfPosition so its type can be reported, so i must still be a valid index when the
     * button is pressed. Cancel only reports the action.
     */
    private fun showRemoveLabelDialog(context: Context, i: Int) {
        val builder = AlertDialogBuilder(context, -3)
        builder
            .setTitle(
                context.getString(
                    R.string.remove_from_label_dialog_title,
                    this.clickItemData?.name
                )
            )
            .setMessage(
                context.getString(
                    R.string.remove_from_label_dialog_content,
                    this.clickItemData?.name
                )
            )
            .setPositiveButton(
                context.getString(R.string.remove)
            ) { dialogInterface: DialogInterface?, which: Int ->
                val labelContentData = LabelContentDataManager.get().labelContentList[i]
                AtlasReporter.reportRemoveContent(this.clickItemData?.name, AtlasReporter.getTypeName(labelContentData.classification))
                AtlasReporter.reportRemoveLabel("${clickItemData?.name}^-1")
                AtlasReporter.reportDialogAction(3, "remove_label_details", "remove")
                LabelContentDataManager.get().removeDataOfPosition(i)
            }
            .setNegativeButton(context.getString(R.string.cancel_text)) { dialogInterface: DialogInterface?, s: Int ->
                AtlasReporter.reportDialogAction(3, "remove_label_details", "cancel")
            }
        builder.create().show()
    }

    /**
     * density goes back to 0 on every call; blurAlpha changes only while the graph is not loaded
     * and keeps its last value otherwise.
     */
    private fun updateStatusBarAlpha() {
        var f2: Float?
        this.density = 0.0f
        if (!isDataLoaded) {
            // 多窗口下，平板且未折叠或非平板时为 1，其余为 0
            if (MultiWindowUtils.isInMultiWindowMode(mContext)){
                if (ScreenUtils2.isPad()){
                    if (ScreenUtils2.isFold(mContext)){
                        f2 = 0.0f
                    }else{
                        f2 = 1.0f
                    }
                }else{
                    f2 = 1.0f
                }
            }else{
                f2 = 0.0f
            }
            blurAlpha = f2
        }
    }

    /**
     * Finds the first-enter views with requireViewById, so the layout must contain them, sizes
     * them, and sets a blurred copy of the night or day picture as the background.
     */
    private fun initFirstEnterLayout() {
        val bitmap: Bitmap?
        this.firstEnterLayout = rootView.requireViewById(R.id.first_enter_layout)
        this.bgView = firstEnterLayout.requireViewById(R.id.image_bg)
        this.fdgBaselineView = firstEnterLayout.requireViewById(R.id.layout_fdg_baseline)
        updateLayoutSizes()

        if (VNightModeUtils.isNightMode(mContext)) {
            bitmap = BitmapUtils.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.first_enter_bg_drak))
        } else {
            bitmap = BitmapUtils.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.graph_first_enter_bg_light))
        }

        val blurBitmap = BitmapUtils.blurBitmap(bitmap, 25f, true, 0.1f)
        firstEnterLayout.setBackground(
            BitmapUtils.bitmapToDrawable(blurBitmap)
        )
    }

    /**
     * Starts with the status 0 download title and a hidden close button; buildGraphBannerTipTitle
     * later replaces the title and shows the close button where needed.
     */
    private fun initGraphBannerTipView() {
        graphBannerTipView = rootView.findViewById(R.id.graph_banner_tip_view)
        graphBannerTipView?.setTitle(buildDownloadBannerTitle(0, ""))
        graphBannerTipView?.setItemMarginStart(DensityUtils.dp2px(mContext, 24.0f))
        graphBannerTipView?.setItemMarginEnd(DensityUtils.dp2px(mContext, 24.0f))
        graphBannerTipView?.setWidgetType(3)
        graphBannerTipView?.getCloseView()?.visibility = View.GONE

        // 设置点击事件
        graphBannerTipView?.setBannerButtonClickListener { view: View? ->
            LogUtils.logInfo(TAG, "initGraphBannerTipView whole onClick -->")
            if (!SettingsUtils2.isSaveEnabled(requireActivity())) {
                (requireActivity() as BaseActivity).showSavePropt(false, true)
            }
        }
    }

    private var guideView: View? = null

    /**
     * Switches between the empty page and the graph. Empty resets the regeneration banner to NONE,
     * clears the manager's regenerate flag and the has-graph flag, hides loading, shows the
     * first-enter layout, and then either asks for a reload or shows the manual label guide. Not
     * empty shows loading unless this load already finished and tells the manager.
     */
    private fun showEmpty(empty: Boolean, isReLoad: Boolean) {
        isEmptyState = empty
        // alreadyEmpty keeps whichever guide layout is already visible instead of forcing the
        // guide layout back.
        val alreadyEmpty = guideLayout?.visibility == View.VISIBLE || manualLabelLayout?.visibility == View.VISIBLE
        LogUtils.logInfo(
            TAG,
            "showEmpty empty=" + empty
                    + ", alreadyEmpty=" + alreadyEmpty
                    + ", isCreateGraphAgain=" + FdgDownloadManager.getInstance().isCreateGraphAgain
                    + ", isReLoad=" + isReLoad
        )
        if (empty) {
            updateGraphAgainBannerStatus(FdgConstants.CreateGraphAgainStatus.NONE, "")
            graphBannerTipView?.visibility = View.GONE
            FdgDownloadManager.getInstance().isCreateGraphAgain = false
            ShortcutStateUtils.setHasGraphData(false)
            setLoadingLayoutVisible(View.GONE)
            progressView.visibility = View.GONE
            firstEnterLayout.visibility = View.VISIBLE
            toolbar?.x0(displayMode)
            if (!alreadyEmpty) {
                guideLayout?.visibility = View.VISIBLE
                manualLabelLayout?.visibility = View.GONE
            }
            // With isReLoad the manager is only asked to reload, and the guide texts stay as they
            // were.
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
            if (!isDataLoaded) {
                setLoadingLayoutVisible(View.VISIBLE)
                progressView.visibility = View.VISIBLE
            }
            firstEnterLayout.visibility = View.GONE
            FdgDownloadManager.getInstance().onGraphNotEmpty()
            // The stored graph size decides later, in onLocalNodesLoaded, whether the page goes
            // back to empty.
            RoamDataManager.get().getLocalNodes { nodesInfo ->
                onLocalNodesLoaded(this, nodesInfo)
            }
            ShortcutStateUtils.setHasGraphData(true)
        }
        LogUtils.logFine(TAG, "showEmpty(), $empty, alreadyEmpty:$alreadyEmpty")
    }

    /**
     * Shows a one-item remove menu at the touch point for the given position, after dismissing any
     * open popup.
     */
    private fun showRemovePopup(activity: Activity?, anchorView: View, x: Int, y: Int, position: Int) {
        if (graphHost?.isShowing() == true) {
            graphHost?.dismiss()
        }
        val itemList: MutableList<com.torviria.widget.popup.a_2> = ArrayList()
        itemList.add(com.torviria.widget.popup.a_2(getString(R.string.remove)))
        graphHost = ItemPopupMenu(activity, itemList, object : PopupMenuListener {
            override fun onItemClick(index: Int, itemId: Int) {
                showRemoveLabelDialog(mContext, position)
            }

        })
        graphHost?.setDismissAnimation(true)
        graphHost?.setLayoutMode(2)
        graphHost?.showAt(anchorView, x, y, popWindowRangeView)
    }

    /**
     * Inflates the panel content, sets up the grid with tap, long tap and drag handlers, registers
     * the sheet callback once, then sets the content and hides the sheet at once.
     */
    private fun initLabelPanel() {
        contentView = LayoutInflater.from(mContext).inflate(
            R.layout.label_panel_content, null
        )

        labelRecyclerView = contentView?.findViewById(R.id.label_recycler_view)
        guideView = contentView?.findViewById(R.id.scrollview)
        val checkDetailsButtonView: VButton? =
            contentView?.findViewById(R.id.check_details_view)
        val divider: com.torviria.widget.components.divider.VDivider? = contentView?.findViewById(R.id.divider)
        divider?.setDividerColor(ResourceUtils.getColor(R.color.label_panel_divider_color))
        divider?.setDividerHeight(DensityUtils.dp2px(mContext, 0.33f))
        blankView = contentView?.findViewById(R.id.empty_blank_view)
        checkDetailsButtonView?.setFollowSystemColor(true)
        checkDetailsButtonView?.setOnClickListener(View.OnClickListener { view -> navigateToLabelDetail(view) })
        blankView?.setBlankText(getString(R.string.label_panel_no_content))

        // Vertical grid with three columns.
        val layoutManager: LinearLayoutManager =
            GridLayoutManager(mContext, 3)
        layoutManager.orientation = 1
        labelContentRecyclerViewAdapter = LabelContentRecyclerViewAdapter()
        labelRecyclerView?.setAdapter(labelContentRecyclerViewAdapter)
        labelContentRecyclerViewAdapter.setInLabelPanel(true)
        labelContentRecyclerViewAdapter.setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Marks that a detail page was opened, so the next resume reports the return.
                setNeedRefresh(true)
                // With more than maxLabelCount contents, the last slot at index 5 opens the full
                // label detail: 8 contents and a tap on index 5 open LabelDetailActivity, while 6
                // contents and a tap on index 5 open that item.
                val maxItemCount = maxLabelCount - 1
                if (position == maxItemCount && LabelContentDataManager.get().labelContentList.size > maxLabelCount) {
                    val intent = Intent(mContext, LabelDetailActivity::class.java)
                    intent.putExtra("labelId", clickItemData?.id)
                    intent.putExtra("labelName", clickItemData?.name)
                    intent.putExtra("pageFrom", "graph")
                    mContext.startActivity(intent)
                } else {
                    GraphDetailActivity.start(activity, clickItemData?.id, null, position)
                    val paramsMap: MutableMap<String, String> = HashMap()
                    val type: String = AtlasReporter.getTypeName(labelContentRecyclerViewAdapter.getItemViewType(position))
                    paramsMap["type"] = type
                    AtlasReporter.report("atlas_label", "detail", paramsMap)
                }
            }

            override fun onItemViewClick(position: Int, itemView: View) {
                val maxItemCount = maxLabelCount - 1
                // The slot that opens the full detail gets no remove popup.
                if (!(position == maxItemCount && LabelContentDataManager.get().labelContentList.size > maxLabelCount)) {
                    showRemovePopup(
                        activity,
                        itemView,
                        labelContentRecyclerViewAdapter.getTouchX(),
                        labelContentRecyclerViewAdapter.getTouchY(),
                        position
                    )
                }
            }
        })
        labelContentRecyclerViewAdapter.setDragListener(object : OnItemStartDragListener {
            override fun onItemStartDrag(position: Int, itemView: View) {
                LogUtils.logInfo(TAG, "onItemStartDrag")
                graphHost?.let {
                    if (it.isShowing()) {
                        it.setDismissAnimation(false)
                        it.dismiss()
                    }
                }
                val type = labelContentRecyclerViewAdapter.getItemViewType(position)
                val labelContentData =
                    LabelContentDataManager.get().labelContentList[position] as LabelContentData
                // Types 1 and 5 drag the uri as a file; 2 to 4 turn the uri into a path for
                // picture, video and record drags; 6 and 7 drag the text content at the size of
                // the card's title or note view. Other types start no drag.
                when (type) {
                    1 -> {
                        DragAndDropUtils.dragFile(itemView, labelContentData.uri)
                    }

                    2 -> {
                        val path = FileUtils.getPathFromUri(context, Uri.parse(labelContentData.uri))
                        DragAndDropUtils.startDragPicture(context, itemView, path)
                    }

                    3 -> {
                        val path = FileUtils.getPathFromUri(context, Uri.parse(labelContentData.uri))
                        DragAndDropUtils.startDragVideo(context, itemView, path)
                    }

                    4 -> {
                        val path = FileUtils.getPathFromUri(context, Uri.parse(labelContentData.uri))
                        DragAndDropUtils.startDragRecord(context, itemView, path)
                    }

                    5 -> {
                        val path = labelContentData.uri
                        DragAndDropUtils.dragFile(itemView, path)
                    }

                    6 -> {
                        val title = itemView
                            .findViewById<View>(R.id.card_txt_title) as TextView
                        val textSize: Float = title.getTextSize()
                        DragAndDropUtils.dragText(
                            itemView,
                            labelContentData.content,
                            textSize
                        )
                    }

                    7 -> {
                        val textContent = itemView
                            .findViewById<View>(R.id.card_note_content) as TextView
                        val textSize: Float = textContent.getTextSize()
                        DragAndDropUtils.dragText(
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
        bottomSheet?.disableTouchOutside()
        bottomSheet?.setNestedScrollingEnabled(true)

        bottomSheet?.behavior?.R0(guideView)

        // Built only once per view; onDestroyView removes it and sets it back to null.
        if (bottomSheetCallback == null) {
            bottomSheetCallback = object : VBottomSheetBehavior.h_2 {

                override fun a(dividerVisible: Boolean) {}

                override fun b(view: View, handleBarVisible: Boolean) {}

                // Stores its third argument as labelPanelTop and moves the reset button to match
                // it.
                override fun c(v: View, slideProgress: Float, slideUpPx: Int, slideDownValue: Int) {
                    labelPanelTop = slideUpPx
                    updateShadowLayoutPosition(slideUpPx)
                }

                // Clears the JS node selection, sets the bar to transparent with blur or to the
                // page color without it, and hides the reset button.
                override fun d() {
                    callToJs?.cancelNodeSelected { }

                    if (BlurUtils.isSupportBlurBackground()) {
                        setBlurBackgroundColor(R.color.transparent)
                    } else {
                        postBlurBackgroundColor(R.color.page_background_color)
                    }
                    animateLabelResetButton(false, false)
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
        bottomSheet?.setTitleWithGravity("", Gravity.START)
        bottomSheet?.hideImmediately()

        bottomSheet?.behavior?.G0(true)
    }

    private var loadAnimationDone: Boolean = false

    private var isMultiModelExist: Boolean = false

    private lateinit var mMainHeadTitle: MainHeadTitle

    private var hasJumpedToDetail: Boolean = false

    private var currentBgIndex: Int = 0

    private var emptyGuideView: View? = null

    private var helpMenuItemIndex: Int = 0

    private val reportSource: String = ""

    private val reportPage: String = "atlas"

    private var searchMenuItemIndex: Int = 0

    /**
     * Opens the full detail of the clicked label and records the jump.
     */
    private fun navigateToLabelDetail(view: View) {
        val intent = Intent(mContext, LabelDetailActivity::class.java)
        intent.putExtra("labelId", clickItemData?.id)
        intent.putExtra("labelName", clickItemData?.name)
        intent.putExtra("pageFrom", "graph")
        mContext.startActivity(intent)
        hasJumpedToDetail = true
    }

    /**
     * Shows the hint bubble below the anchor and stores the shown flag, so
     * showNodeClickBubbleIfNeeded skips it while that flag stays set.
     */
    private fun showNodeClickBubble() {
        graphTaskProvider = BubbleWindow(activity)
        graphTaskProvider!!.setText(getString(R.string.node_click_bubble_text))
        graphTaskProvider!!.setGravity(Gravity.BOTTOM)
        graphTaskProvider!!.setDismissOnOutsideTouch(true)
        graphTaskProvider!!.setOffset(-10)
        graphTaskProvider!!.show(emptyGuideView)
        CallActions.getInstance().putBoolean("node_click_pop_showed_key", true)
    }

    private fun showLargeModelSwitchDialog() {
        DialogManager.openLargeModelSwitchDialog(mContext) { openLargeModelAndDetail() }
    }

    /**
     * Opens the local model switch, then the download detail page for the llm_common_3b model,
     * then shows a toast.
     */
    private fun openLargeModelAndDetail() {
        GPTKit.localLMSwitch().openLocalLMSwitch(mContext)
        val intent = Intent()
        intent.action = "com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_DETAIL"
        intent.putExtra("DETAIL_ACTIVITY_MODEL_NAME", "llm_common_3b")
        intent.putExtra("DETAIL_ACTIVITY_FROM_PKG", "com.vivo.favorite")
        startActivity(intent)
        ToastUtils.showToast(requireActivity(), R.string.open_large_model_prompt)
    }

    /**
     * A tap stops any fling, posts the JS selection reset to the next UI turn and hides the
     * button; fast repeated taps are dropped.
     */
    private fun initResetButton() {
        VReflectionUtils.setNightMode(rootView.findViewById(R.id.label_reset_btn_internal), 0)
        shadowLayout = rootView.findViewById<VShadowLayout>(R.id.label_reset_btn)
        if (shadowLayout != null) {
            shadowLayout!!.setOnClickListener(object : VShadowLayout.a_2 {
                override fun c() {
                    if (FastClickUtils.isFastClick(shadowLayout)) {
                        return
                    }
                    graphContainerView.cancelFling()

                    ThreadUtils.postUiDelayed({
                        val callToJS: CallToJS? = callToJs
                        callToJS?.resetSelectedStatusForThirdLayerLabel()
                    }, 0L)
                    animateLabelResetButton(false, false)
                }
            })
        }
    }

    /**
     * The title highlights the finish-now text inside the update tip.
     */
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

    /**
     * Shows the node hint only when the fragment is resumed, the load animation has finished and
     * the stored flag is false. The anchor is made invisible but keeps its place, and the bubble
     * is posted so it shows after the anchor's layout pass.
     */
    private fun showNodeClickBubbleIfNeeded(xPosition: Int, yPosition: Int) {
        if (!isResumed) return
        if (!isLoadAnimationFinished) return
        val isShown = CallActions.getInstance().getBoolean(
            "node_click_pop_showed_key", false,
        )
        if (!isShown) {
            emptyGuideView = rootView.findViewById<View>(R.id.node_click_anchorView)
            ViewUtils.setVisibility(emptyGuideView, View.INVISIBLE)
            emptyGuideView!!.post { showNodeClickBubble() }
        }
    }

    /**
     * The large model banner shows when guideShown is true, no switch refresh is pending and no
     * graph has loaded: SDK present, switch off and no graph shows it, and turning the switch on
     * hides it.
     */
    private fun updateBannerVisibility() {
        if (bannerTipView != null && bannerTipView!!.visibility == View.GONE) {
            mMainHeadTitle.checkLoginAndShow(requireActivity(), false)
        }
        if (guideShown && !hasPendingRefresh && !dataLoaded) {
            downloadBannerTip?.setTitle(
                buildDownloadBannerTitle(7, ""),
            )
            downloadBannerTip?.setVisibility(View.VISIBLE)
        } else {
            downloadBannerTip?.setVisibility(View.GONE)
        }
    }

    /**
     * Stores the status in the manager and shows the banner only for a status other than FINISH
     * and NONE while both model flags are true. FINISH returns before the title is rebuilt; every
     * other status rebuilds it, so START with is3bModelExist false stays hidden but still gets a
     * title.
     */
    private fun updateGraphAgainBannerStatus(
        createGraphStatus: FdgConstants.CreateGraphAgainStatus,
        processText: String,
    ) {
        LogUtils.logInfo(
            "AtlasFragment",
            "updateGraphBannerTipStatus createGraphStatus=" + createGraphStatus + ", isMultiModelExist="
                + isMultiModelExist + ", is3bModelExit=" + is3bModelExist,
        )
        FdgDownloadManager.getInstance().createGraphAgainStatus = createGraphStatus
        if (graphBannerTipView != null) {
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

    /**
     * Sets up the horizontal related-label list, where a tap hides the reset button and asks JS to
     * select the tapped node's neighbors. contentView must already be inflated, so this runs after
     * initLabelPanel.
     */
    private fun initPanelRelativeLabelsLayout() {
        contentContainer = contentView?.findViewById<LinearLayout>(R.id.relative_label_layout)!!
        val relativeRv = contentView?.findViewById<RecyclerView>(R.id.label_relative_rv)
        val layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        relativeLabelAdapter = LabelRelativeRecyclerViewAdapter()
        relativeRv?.adapter = relativeLabelAdapter
        relativeRv?.layoutManager = layoutManager
        relativeLabelAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                animateLabelResetButton(false, false)
                val callToJS: CallToJS? = callToJs
                callToJS?.selectNeighbors(getNodeItems()[position].id) { }
            }

            override fun onItemViewClick(position: Int, itemView: View) {}
        })
    }

    /**
     * Posts a check that hides the guide's download progress and button, hides the download
     * banner, shows any pending finish toasts, and tells the manager about a change only when
     * isChange is true.
     */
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
        if (isChange) FdgDownloadManager.getInstance().onGraphChanged()
    }

    /**
     * Refreshes the grid when the screen height differs from the stored one; the first call
     * compares against 0.
     */
    private fun checkDisplayModeChanged() {
        val currentHeight = AppContextUtils.getScreenHeight()
        if (currentHeight != bannerHeight) notifyLabelAdapterChanged()
        bannerHeight = currentHeight
    }

    /**
     * Sets title, subtitle and back icon, adds two menu items and keeps the values the two toolbar
     * calls return: clicks on displayMode open search without a transition, and clicks on
     * currentBgIndex open the help guide.
     */
    @SuppressLint("RestrictedApi")
    private fun initToolbar() {
        toolbar = rootView.findViewById<VToolbar>(R.id.toolbar)
        toolbar?.setTitle(getString(R.string.fdg_name))
        toolbar?.setSubtitle(getString(R.string.tag_generated_ai))
        toolbar?.setNavigationIcon(3859)
        currentBgIndex = toolbar?.o(3892, currentBgIndex, helpMenuItemIndex)!!
        displayMode = toolbar?.o(3873, displayMode, searchMenuItemIndex)!!
        // The graph's load-finish handler puts the search item back from these two.
        menuItemId = displayMode
        menuIconRes = searchMenuItemIndex
        toolbar?.setMenuItemClickListener { menuItem ->
            if (FastClickUtils.isFastClick(menuItem)) {
                return@setMenuItemClickListener true
            }
            if (menuItem.itemId == displayMode) {
                val intent = Intent(activity, LabelSearchActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                try {
                    startActivity(intent)
                    requireActivity().overridePendingTransition(0, 0)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.logFatalWithThrowable("AtlasFragment", "initToolbarTitle: ActivityNotFoundException", e)
                }
                AtlasReporter.reportClick("atlas", "search", null)
            } else if (menuItem.itemId == currentBgIndex) {
                val intent = Intent()
                intent.setClass(mContext, HelpGuideActivity::class.java)
                startActivity(intent)
                AtlasReporter.reportClick("atlas", "atlas_guide", null)
            }
            true
        }
        // The back icon finishes the host activity.
        toolbar?.setNavigationOnClickListener { view ->
            if (requireActivity() != null) {
                requireActivity()!!.finish()
            }
        }
    }

    private fun onBottomSheetHeightChanged(height: Int) {
        if (bottomSheet != null && bottomSheet!!.isShowing()) {
            updateBottomSheetNavigationHeight()
        }
    }

    private fun notifyLabelAdapterChanged() {
        if (bottomSheet != null && bottomSheet!!.isShowing()) labelContentRecyclerViewAdapter.notifyDataSetChanged()
    }

    /**
     * With blur support, density 1 blurs the status strip and the bar takes blurAlpha. Without it,
     * density 0 with blurAlpha 0 makes both bars transparent, and any other values give them the
     * page color and show the title divider. An open panel then reapplies its own bar colors.
     */
    private fun updateStatusBarStyle() {
        if (BlurUtils.isSupportBlurBackground()) {
            if (density == 1f) applyBlurEffect(blurStatusLayout!!)
            if (blurNavigationBar != null) blurNavigationBar!!.post { applyBlurAlpha() }
        } else if (density == 0f && blurAlpha == 0f) {
            if (blurStatusLayout != null) blurStatusLayout!!.post { setStatusBarBackgroundTransparent() }
            postBlurBackgroundColor(R.color.transparent)
        } else {
            if (blurStatusLayout != null) blurStatusLayout!!.post { resetBlurStatusBackground() }
            postBlurBackgroundColor(R.color.page_background_color)
            if (toolbar != null) toolbar!!.setTitleDividerVisibility(true)
        }
        if (bottomSheet != null && bottomSheet!!.isShowing()) updateBlurBackground()
    }

    private fun onGraphBannerClick(view: View) {
        FdgDownloadManager.getInstance().handleBannerClick()
    }

    // Reports node count, last sync time and link count of the roamed graph
    private fun reportNodesInfo(source: String, page: String, info: RoamDataManager.NodesInfo?) {
        if (info != null) {
            try {
                val nodeL3Info = info.nodeL3Info
                val nodeCount = (nodeL3Info?.nodeCount ?: 0).toString()
                val lastSyncTime = info.lastSyncTime.toString()
                val linkCount = (nodeL3Info?.linkCount ?: 0).toString()
                // Missing L3 info reports 0 for both counts; any exception is printed and the
                // report is dropped.
                NodeInfoReporter.reportNodeInfo(source, page, "", nodeCount, lastSyncTime, linkCount, mMainHeadTitle.bannerType.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var graphTipView: View? = null

    /**
     * Reports dataLoaded, which stays true after the first graph load.
     */
    fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    fun isBlurHidden(): Boolean {
        return blurHidden
    }

    /**
     * The base class's pause hook reloads the page through loadUrl.
     */
    override fun onPause2() {
        super.onPause2()
        LogUtils.logFine(ATLAS_TAG,"agreeRequest")
        loadUrl()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fdg_home
    }

    override fun initParams() {

    }

    fun setImageTintColor(imageView: ImageView?, color: Int) {
        imageView?.imageTintList = ColorStateList.valueOf(color)
    }

    fun getNodeItems(): ArrayList<NodeItemData> {
        return nodeItems
    }

    /**
     * Sets hasDataLoaded, which onResume uses to report a return exposure.
     */
    fun setNeedRefresh(needRefresh: Boolean) {
        hasDataLoaded= needRefresh
    }

    /**
     * Dismisses an open panel and hides the reset button.
     */
    fun hideBottomSheet() {
        if (bottomSheet != null &&  bottomSheet!!.isShowing()) {
            bottomSheet?.dismiss()
        }
        animateLabelResetButton(false, false)
    }

    fun setBlurHidden(hidden: Boolean) {
        blurHidden = hidden
    }

    /**
     * 初始化页面组件
     */
    override fun initWidgets() {
        // Order matters: the toolbar, first-enter views and banners come first because showEmpty
        // uses them, graphContainerView and the loading views must exist before initWebView and
        // showEmpty, and initLabelPanel must run before initPanelRelativeLabelsLayout.
        initViews()
        initToolbar()
        initFirstEnterLayout()
        initMultiModelBanner()
        initSecondLayerBackground()
        initBannerTipView()
        initBannerLargeModelTipView()
        initGraphBannerTipView()
        initResetButton()
        graphContainerView = rootView.requireViewById<GraphContainerView>(R.id.graph_container_view)
        loadingContainer = rootView.requireViewById<LinearLayout>(R.id.loading_container)
        loadingTextView = rootView.requireViewById<TextView>(R.id.loading_description)
        progressView = loadingContainer.requireViewById<View>(R.id.progress)
        // The very first load shows the creating text, which GraphDataCalHashEvent leaves in place
        // while the first-load flag is set.
        if (CallActions.getInstance().getBoolean("graph_first_load_key", true)) {
            loadingTextView.text = getString(R.string.graph_in_create)
        }
        mMainHeadTitle = rootView.requireViewById<MainHeadTitle>(R.id.title_view)
        mMainHeadTitle.setHeadLayoutBottom(0)
        mMainHeadTitle.setShowDeskShot(false)
        mWebView = graphContainerView.webView
        // A transparent WebView background lets the layers behind it show through.
        mWebView.setBackgroundColor(0)
        manualLabelLayout = rootView.findViewById(R.id.layout_fdg_manual_label)
        guideLayout = rootView.findViewById(R.id.layout_fdg_guide)
        // The stop button pauses graph regeneration.
        manualLabelLayout?.stopButton?.setOnClickListener { _: View ->
            FdgDownloadManager.getInstance().pauseCreateGraph()
        }
        val manualScrollView: VFastScrollView? = manualLabelLayout?.findViewById(R.id.manual_scroll)
        manualScrollView?.setScrollBarEnabled(true)
        multiModelGuideLayout = rootView.findViewById<MultiModelGuideLayout?>(R.id.multi_guide)
        registerCallbacks()
        // An early status request: with the SDK present and no stored nodes, the first-enter
        // layout and guide are shown before any page load.
        LocalAlgorithmManager.getInstance().requestModelStatus(object : LocalAlgorithmListener {
            override fun onModelStatusChanged(
                isSdkExist: Boolean,
                isModelExist: Boolean,
                isRequestSuccess: Boolean
            ) {
                guideShown = isSdkExist
                isMultiModelExist = isModelExist
                if (isSdkExist && isRequestSuccess) {
                    if (!RoamDataManager.get().hasNodes()) {
                        firstEnterLayout.visibility = View.VISIBLE
                        guideLayout?.visibility = View.VISIBLE
                        guideLayout?.setTitle(R.string.fdg_guide_title)
                    }
                }
                if (isMultiModelExist) {
                    multiModelGuideLayout?.visibility = View.GONE
                    graphAgainBannerTip?.visibility = View.GONE
                }
                if (!isMultiModelExist || !is3bModelExist) {
                    graphTipView?.visibility = View.GONE
                }
            }

            override fun onLocalAlgorithmInfo(
                isModelExist: Boolean,
                isRequestSuccess: Boolean,
                info: LocalAlgorithmInfo?
            ) {
                localAlgorithmInfo = info
            }
        })
        val scrollView: VFastScrollView? = guideLayout?.findViewById(R.id.scrollView)
        scrollView?.setScrollBarEnabled(true)
        FdgDownloadManager.getInstance().addGraphListener(graphListener)
        // The stored first-load flag chooses the starting state, with reload allowed.
        showEmpty(CallActions.getInstance().getBoolean("graph_first_load_key", true), true)
        initWebView()
        // Registered after the bridge is wired; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // Initialize blur navigation bar
        blurNavigationBar =
            rootView.findViewById(R.id.blur_navigation_bar)
        blurNavigationBar?.refreshNavLayoutWithFlag(blurHidden)
        blurNavigationBar?.post(Runnable { this.setNavigationBarBackground() })
        // Listen for navigation bar height changes
        blurNavigationBar?.let { navBar ->
            navBar.addListener(object : BlurNavigationBarLayout.NavigationListener {
                override fun onSizeChanged2(w: Int, h: Int) {
                    onNavigationHeightChange(h)
                }

                // A hidden blur bar counts as height 0.
                override fun onNavHeightChanged(navHeight: Int) {
                    if (isBlurHidden()) {
                        onLayoutHeightChange(0)
                    } else {
                        onLayoutHeightChange(navHeight)
                    }
                }
            })
            // Set initial navigation bar height
            onNavigationHeightChange(navBar.height)
        }
        bottomSheet = rootView.findViewById<VBottomSheet?>(R.id.bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet?.setState(VBottomSheetBehavior.STATE_HIDDEN)
        }
        bottomSheet?.setBlurEnable(false)
        blurStatusLayout = rootView.findViewById<LinearLayout?>(R.id.blur_status_layout)
        ViewUtils.setHeight(
            blurStatusLayout,
            ScreenUtils2.getStatusBarHeight()
        )
        // Runs before any configuration change, so blurAlpha starts from the first window state.
        updateStatusBarAlpha()
        blurNavigationBar?.setMaterial(0)
        blurNavigationBar?.setBlurEnabled(true)
        mMainHeadTitle.setOnShortCutBannerListener(object : MainHeadTitle.OnShortCutBannerListener {
            // A shortcut action reports the click, clears the regenerate flag and, with the local
            // switch closed, shows the large model banner.
            override fun onShortcutAction(type: Int) {
                val extraParams: MutableMap<String?, String?> =
                    HashMap<String?, String?>()
                extraParams.put("source", "banner")
                EventReporter.reportClick(
                    "atlas", "desktop",
                    extraParams
                )
                FdgDownloadManager.getInstance().isCreateGraphAgain = false
                if (!isLocalLmSwitchOpen) {
                    downloadBannerTip?.setTitle(buildDownloadBannerTitle(7, ""))
                    downloadBannerTip?.visibility = View.VISIBLE
                }
            }

            // Shortcut shown sets the regenerate flag; the exposure is reported only while the
            // fragment is resumed.
            override fun onShortcutShown() {
                FdgDownloadManager.getInstance().isCreateGraphAgain = true
                if (isResumed) {
                    EventReporter.reportExposure(
                        "atlas",
                        mMainHeadTitle.bannerType
                    )
                }
            }
        })
        initLabelPanel()
        ThreadUtils.postUiDelayed(Runnable { resetGraphState() }, 800)
        initPanelRelativeLabelsLayout()
        FreeformObserverRegistry.register(graphEventListener)
        GPTKit.localLMSwitch()
            .registerLocalLMSwitchListener(mContext, object : ILocalLMSwitchObserver {
                override fun onChange(isOpen: Boolean) {
                    applyLocalLmState(isOpen)
                }
            } )
        // A missing from argument reports an empty source.
        val from = if (arguments != null) requireArguments().getString("from") else ""
        uploadExposureEvent(from ?: "", "atlas")
    }

    override fun needStatusBarPadding(): Boolean {
        return false
    }

    /**
     * Back first hides an open panel; otherwise it finishes the activity. Both paths return true,
     * so the base back handling does not run.
     */
    override fun interceptBackPress(): Boolean {
        if (bottomSheet != null && bottomSheet?.isShowing() == true) {
            bottomSheet?.setState(VBottomSheetBehavior.STATE_HIDDEN)
            return true
        }
        requireActivity().finish()
        return true
    }

    override fun needBackCallback(): Boolean {
        return true
    }

    /**
     * Stops the fling, resizes now and again after 350 ms, redoes the panel sizes and bar styles,
     * reapplies the blur bar flag after 400 ms, and on foldables rechecks layer THREE after 100
     * ms.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 重置 WebView 状态
        graphContainerView.cancelFling()

        // 延迟刷新布局
        ThreadUtils.postUiDelayed(Runnable {
            refreshFirstEnterLayout()
        }, 350)
        // 更新各种布局尺寸
        updateLayoutSizes()

        // 配置 BottomSheet
        configureBottomSheet()

        if (DeviceUtils3.isFoldable()) {
            ThreadUtils.postUiDelayed(Runnable { handleLayerThreeChange() }, 100)
        }

        updateStatusBarAlpha()
        updateStatusBarStyle()

        ThreadUtils.postUiDelayed(Runnable {
            applyBlurNavBarState()
        }, 400)

        multiModelGuideLayout?.updateSubTextColor()
        LogUtils.logInfo(
            ATLAS_TAG,
            "onConfigurationChanged: " + newConfig + " ,isSmallWindow: " + ActivityUtils.isSmallWindow(activity)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext is set here, before initWidgets reads it.
        mContext = requireContext()
        context = mContext
        PageLifecycleManager.getInstance().add(this)
        // 添加监听
        ConfigManager.getInstance().addCallback(booleanSubject)
    }

    /**
     * Unregisters EventBus and the lifecycle entry, detaches the JS bridge and tears down the
     * WebView with any error ignored, then removes the graph listener, the config callback and the
     * switch listener and stops the download controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PageLifecycleManager.getInstance().remove(this)
        try {
            callFromJs = null
            callToJs = null
            mWebView.removeJavascriptInterface(entryTag)
            mWebView.setWebChromeClient(null)
            mWebView.setWebViewClient(null)
            mWebView.removeAllViews()
            mWebView.loadData("<a></a>", "text/html", "utf-8")
            mWebView.destroy()
        } catch (e: Exception) {
        }

        FdgDownloadManager.getInstance().removeGraphListener(graphListener)
        mMainHeadTitle.release()

        bottomSheet?.let {
            bottomSheet = null
        }
        ConfigManager.getInstance().removeCallback(booleanSubject)
        GPTKit.localLMSwitch()
                .unRegisterLocalLMSwitchListener(mContext)
        guideShown = false
        if (bottomSheet != null) {
            bottomSheet = null
        }
        FdgDownloadController.getInstance().stop()
        FdgDownloadController.getInstance().setListener(null)
        LogUtils.logInfo(
            "AtlasFragment",
            "onDestroy isCreateGraphAgain: " + FdgDownloadManager.getInstance().isCreateGraphAgain + " ,status: " + FdgDownloadManager.getInstance().status
        )
    }

    /**
     * Removes the sheet callback registered in initLabelPanel and detaches the grid click listener
     * and the freeform observer.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (bottomSheet != null) {
            val behavior: VBottomSheetBehavior<*>? = bottomSheet!!.behavior
            behavior?.v0(bottomSheetCallback!!)
        }

        bottomSheetCallback = null
        labelContentRecyclerViewAdapter.setItemClickListener(null)
        FreeformObserverRegistry.unregister(graphEventListener)
    }

    private lateinit var context: Context

    private var repeatCreate = false

    private var isReport = false

    override fun onPause() {
        super.onPause()
        // isGuideShown false makes the download controller see the guide as not showing.
        isGuideShown = false
        graphContainerView.onPause()
        LogUtils.logFine(TAG, "onPause")
        cancelModelTask()
        bannerTipView?.visibility = View.GONE
        callToJs?.apply { setPageState("onPause") }
        graphContainerView.setIsViewVisible(false)
    }

    /**
     * Resumes the graph, refreshes graph and switch state, checks the AI SDK again, refreshes the
     * grid and layout, and reports a return exposure if a detail page was opened from the panel.
     */
    override fun onResume() {
        super.onResume()
        isGuideShown = true
        graphContainerView.onResume()
        resetGraphState()
        // The switch state is read on a worker thread; applyLocalLmState posts the result back to
        // the UI thread.
        ThreadUtils.execute {
            applyLocalLmState(
                GPTKit.localLMSwitch().getLocalLMSwitchState(
                    AppContext.getContext()
                )
            )
        }
        LogUtils.logFine(TAG, "onResume")
        checkAiSdk("onResume")
        notifyLabelAdapterChanged()

        updateLayoutSizes()

        if (userVisibleHint) {
            notifyVisibleToUser()
        }

        // 处理标签面板列表页返回
        if (hasDataLoaded) {
            AtlasReporter.reportLabelExposure("label_panel",LabelContentDataManager.get().allFormatLabelLevelName,"return")
            hasDataLoaded = false
        }

        callToJs?.setPageState("onResume")
        graphContainerView.setIsViewVisible(true)
        // After 500 ms the page reloads if the JS side still reports it is not resumed.
        ThreadUtils.postUiDelayed({ refreshGuideOnJsCallback() }, 500)

        // The graph view moves back to offset 0, 0 on each resume.
        graphContainerView.translateTo(0, 0)
        blurNavigationBar?.refreshNavLayoutWithFlag(blurHidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.logInfo(TAG, "onSaveInstanceState isCreateGraphAgain=" + FdgDownloadManager.getInstance().isCreateGraphAgain)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Marks the instance as restored, so the next load finish can skip notifyGraphLoaded while
        // a regeneration is marked.
        isPageReCreate = true
        LogUtils.logInfo(TAG, "onViewStateRestored isCreateGraphAgain=" + FdgDownloadManager.getInstance().isCreateGraphAgain)
    }

    /***
     * 记录页面展现
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // hasData follows the hint, and a visible page with its head banner up reports a banner
        // exposure.
        hasData = isVisibleToUser
        if (isVisibleToUser) {
            if (mMainHeadTitle.isBannerVisible) {
                EventReporter.reportBannerExposure(
                    "atlas",
                    mMainHeadTitle.bannerType
                )
            }
        }
    }

    /**
     * 上报曝光埋点
     */
    fun uploadExposureEvent(source: String, page: String) {
        // Reads the stored node info asynchronously and reports it; a failure to start the read is
        // only logged.
        try {
            RoamDataManager.get().getLocalNodes { info ->
                reportNodesInfo(source, page, info)
            }
        } catch (e: Exception) {
            LogUtils.logInfo(TAG, "uploadExposureEvent Exception=" + e.message)
        }
    }


    /**
     * The label panel shows this many contents; with more, the last slot opens the label detail.
     */
    private val maxLabelCount = 6

    /** The last download progress shown, in percent. */
    private var currentProgress = 0

    /** The label panel's top edge while it slides, for the reset button above it. */
    private var labelPanelTop = 0

    /**
     * With no graph yet, the first-enter layout shows the guide, whose content follows whether
     * the roam data is enough to build one.
     */
    private fun setRoamTipsVisible(visible: Boolean) {
        // false returns at once, so this never hides the layouts; true shows them and loads facade
        // data.
        if (!visible) {
            return
        }
        firstEnterLayout.visibility = View.VISIBLE
        guideLayout?.visibility = View.VISIBLE
        guideLayout?.setTitle(R.string.fdg_guide_title)
        loadFacadeData()
    }

    /** The local large model switch changed (or was read): banners follow it. */
    private fun applyLocalLmState(isOpen: Boolean) {
        // Runs on the UI thread because onResume calls it from a worker; both flags take the same
        // value before the banner is updated.
        ThreadUtils.runUi {
            isLocalLmSwitchOpen = isOpen
            hasPendingRefresh = isOpen
            updateBannerVisibility()
        }
    }

    private fun notifyVisibleToUser() {
        // Reports a banner exposure only while the head banner is visible.
        if (mMainHeadTitle.isBannerVisible) {
            EventReporter.reportBannerExposure("atlas", mMainHeadTitle.bannerType)
        }
    }
}
