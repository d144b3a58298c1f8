package com.vivo.favorite.fdg.ui

import algorithm.LocalAlgorithmListener
import algorithm.LocalAlgorithmManager
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContext
import bubble.BubbleWindow
import com.torviria.widget.scrollbar.VFastScrollView
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.sheet.VBottomSheetBehavior
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gpt.kit.core.locallm.ILocalLMSwitchObserver
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.FreeformObserverRegistry
import com.vivo.favorite.base.utils.FreeformStateObserver
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.base.web.VCommonWebView
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.manager.ConfigManager
import com.vivo.favorite.common.manager.DialogManager
import com.vivo.favorite.common.manager.LargeModelSwitchDialog
import com.vivo.favorite.common.manager.PageLifecycleManager
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.favorite.common.utils.ShortcutStateUtils
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.common.widget.MainHeadTitle
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.NodeItemData
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.adapter.LabelContentRecyclerViewAdapter
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.FdgManualLabelLayout
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import com.vivo.favorite.fdg.ui.view.MultiModelGuideLayout
import com.vivo.favorite.fdg.webview.CallFromJS
import com.vivo.favorite.fdg.webview.CallToJS
import download.FdgDownloadController
import download.FdgDownloadManager
import event.EventDispatcher
import observer.DataObserver
import report.EventReporter
import storage.CallActions

class AtlasFragment : BaseFragment() {

    private var currentBgIndex = 0
    private var hasPendingRefresh = false
    private val entryTag: String
    private var callFromJs: CallFromJS?= null
    private var callToJs: CallToJS?= null
    private lateinit var mMainHeadTitle: MainHeadTitle
    private var hasDataLoaded = false
    private var dataLoaded = false
    private lateinit var firstEnterLayout: View
    private var graphTipView: View? = null
    private lateinit var backImage: ImageView
    private var guideLayout: FdgGuideLayout? = null
    private var guideShown = false
    private var multiModelGuideLayout: MultiModelGuideLayout? = null
    private var labelCount = 0
    private lateinit var labelContentRecyclerViewAdapter: LabelContentRecyclerViewAdapter
    private lateinit var graphContainerView: GraphContainerView
    private lateinit var mWebView: VCommonWebView
    private var mStatusHeight = 0
    private var blurHidden: Boolean = false
    private var blurAlpha: Float? = null
    private var isDragging: Boolean = false
    private var nodeItems = ArrayList<NodeItemData>();
    private lateinit var progressView: View
    private lateinit var loadingContainer: LinearLayout
    private lateinit var loadingTextView: TextView
    private lateinit var mContext: Context
    private lateinit var contentContainer: LinearLayout
    private var animator: ValueAnimator? = null
    private var manualLabelLayout: FdgManualLabelLayout? = null
    private var blurNavigationBar: BlurNavigationBarLayout? = null
    private var blurStatusLayout: LinearLayout? = null
    private var graphTaskProvider: BubbleWindow? = null
    private var bottomSheet: VBottomSheet? = null
    private val booleanSubject: DataObserver<Boolean>
    private var flagOne:Boolean = false
    /**
     * Added in initWidgets and removed in onDestroy.
     */
    private val graphListener: FdgDownloadManager.GraphListener
    /**
     * Registered in initWidgets and unregistered in onDestroyView.
     */
    private val graphEventListener: FreeformStateObserver
    private var bottomSheetCallback: VBottomSheetBehavior.h_2? = null

    companion object {
        private const val ATLAS_TAG = "AtlasFragment"

        /**
         * A null blurAlpha leaves the bar's alpha unchanged.
         */
        private fun AtlasFragment.applyBlurAlpha() {
            val alpha = blurAlpha
            alpha?.let { blurNavigationBar?.setBlurAlpha(it) }
        }

        private fun AtlasFragment.setNavigationBarBackground() {
            blurNavigationBar?.setBackgroundColorResId(R.color.page_background_color)
        }

        private fun AtlasFragment.isPageShown(): Boolean {
            return isDragging
        }

        private fun AtlasFragment.setStatusBarBackgroundTransparent() {
            blurStatusLayout?.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
        }

        /**
         * Needs no fragment state, so unlike the helpers above it has no receiver.
         */
        private fun resetGraphState() {
            FdgDownloadManager.getInstance().refreshGraphState()
        }
    }

    /**
     * This reads dataLoaded, which is separate from the hasDataLoaded flag that setNeedRefresh
     * writes.
     */
    fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    fun isBlurHidden(): Boolean {
        return blurHidden
    }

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

    /**
     * A null view is ignored. The same color is used for every view state.
     */
    fun setImageTintColor(imageView: ImageView?, color: Int) {
        imageView?.imageTintList = ColorStateList.valueOf(color)
    }

    fun getNodeItems(): ArrayList<NodeItemData> {
        return nodeItems
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        hasDataLoaded= needRefresh
    }

    fun checkLargeModelSwitch() {
        // Without user agreement only the save prompt is shown, and no graph flags are touched.
        if (!SettingsUtils2.isUserAgreed(mActivity)) {
            (mActivity as BaseActivity).showSavePropt(false, true)
        } else {
            // This is cleared before either createGraph call reads it, so both branches pass false
            // unless the flag changes while the dialog is open.
            FdgDownloadManager.getInstance().isCreateGraphAgain = false
            ShortcutStateUtils.setCreateGraphFlag(true)
            // This records the switch state so the branch below can choose between direct creation
            // and asking the user.
            hasPendingRefresh = GPTKit.localLMSwitch().getLocalLMSwitchState(AppContext.get())
            if (hasPendingRefresh) {
                FdgDownloadManager.getInstance().createGraph(getContext(), FdgDownloadManager.getInstance().isCreateGraphAgain)
            } else {

                // The graph is only created after the user confirms. If the dialog is dismissed,
                // the switch stays off and nothing is created.
                DialogManager.openLargeModelSwitchDialog(mContext, object : LargeModelSwitchDialog.OnConfirmListener {
                    override fun onConfirm() {
                        GPTKit.localLMSwitch()
                            .openLocalLMSwitch(mContext)
                        ToastUtils.show(mActivity, R.string.open_large_model_prompt)
                        FdgDownloadManager.getInstance().createGraph(getContext(), FdgDownloadManager.getInstance().isCreateGraphAgain)
                    }
                })
            }
        }
    }

    /**
     * The sheet is closed only when L() reports true, but the label reset button animation runs
     * either way.
     */
    fun hideBottomSheet() {
        if (bottomSheet != null &&  bottomSheet!!.L()) {
            bottomSheet?.G()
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
        initViews()
        initLayoutPanels()
        initSecondLayerBackground()
        initBannerTipView()
        initLargeModelBannerTipView()
        initGraphBannerTipView()
        initThirdLayer()
        graphContainerView = mRoot.findViewById(R.id.graph_container_view)
        loadingContainer = mRoot.findViewById(R.id.loading_container)
        loadingTextView = mRoot.findViewById(R.id.loading_description)
        progressView = loadingContainer.findViewById(R.id.progress)
        if (CallActions.getInstance().getBoolean("graph_first_load_key", true)) {
            loadingTextView.text = getString(R.string.graph_in_create)
        }
        mMainHeadTitle = mRoot.findViewById(R.id.title_view)
        mMainHeadTitle.setHeadLayoutBottom(0)
        mMainHeadTitle.setShowDeskShot(false)
        mWebView = graphContainerView.webView
        mWebView.setBackgroundColor(0)
        manualLabelLayout = mRoot.findViewById(R.id.layout_fdg_manual_label)
        guideLayout = mRoot.findViewById(R.id.layout_fdg_guide)
        manualLabelLayout?.stopButton?.setOnClickListener { view: View -> onStopButtonClick(view) }
        val scrollView2: VFastScrollView? = manualLabelLayout?.findViewById(R.id.manual_scroll)
        scrollView2?.setScrollBarEnabled(true)
        multiModelGuideLayout = mRoot.findViewById<MultiModelGuideLayout?>(R.id.multi_guide)
        registerCallbacks()
        // The guide only appears when the SDK exists, the request succeeded and roaming data has
        // no nodes. guideShown and modelExist are still updated when the request fails.
        LocalAlgorithmManager.getInstance().requestModelStatus(object : LocalAlgorithmListener {
            override fun onModelStatusChanged(
                isSdkExist: Boolean,
                isModelExist: Boolean,
                isRequestSuccess: Boolean
            ) {
                guideShown = isSdkExist
                modelExist = isModelExist
                if (isSdkExist && isRequestSuccess) {
                    if (!RoamDataManager.get().hasNodes()) {
                        firstEnterLayout.visibility = View.VISIBLE
                        guideLayout?.visibility = View.VISIBLE
                        guideLayout?.setTitle(R.string.fdg_guide_title)
                    }
                }
                // The banners are hidden when the multi model exists. The graph tip stays visible
                // only when both the multi model and the 3b model exist.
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
        showEmpty2(CallActions.getInstance().getBoolean("graph_first_load_key", true), true)
        initGraphView()
        EventDispatcher.getDefault().register(this)

        // Initialize blur navigation bar
        blurNavigationBar =
            mRoot.findViewById(R.id.blur_navigation_bar)
        blurNavigationBar?.refreshNavLayoutWithFlag(blurHidden)
        // Posted so the background is applied after the bar has been attached and laid out.
        blurNavigationBar?.post(Runnable { this.setNavigationBarBackground() })
        // Listen for navigation bar height changes
        blurNavigationBar?.let { navBar ->
            navBar.addListener(object : BlurNavigationBarLayout.NavigationListener {
                override fun onSizeChanged(w: Int, h: Int) {
                    updateNavigationHeight(h)
                }

                // While the blur bar is hidden, the layout height is forced to 0 whatever
                // navHeight reports.
                override fun onNavHeightChanged(navHeight: Int) {
                    if (isBlurHidden()) {
                        setLayoutHeight(0)
                    } else {
                        setLayoutHeight(navHeight)
                    }
                }
            })
            // Set initial navigation bar height
            onNavigationHeightChange(navBar.height)
        }
        bottomSheet = mRoot.findViewById<VBottomSheet?>(R.id.bottom_sheet)
        if (bottomSheet != null) {
            // The sheet starts in state 5, the same state interceptBackPress sets to close it.
            bottomSheet?.setState(5)
        }
        bottomSheet?.setBlurEnable(false)
        blurStatusLayout = mRoot.findViewById<LinearLayout?>(R.id.blur_status_layout)
        ViewUtils.setHeight(
            blurStatusLayout,
            ScreenUtils2.getStatusBarHeight()
        )
        updateStatusBarAlpha()
        blurNavigationBar?.setMaterial(0)
        blurNavigationBar?.setBlurEnabled(true)
        mMainHeadTitle.setOnShortCutBannerListener(object : MainHeadTitle.OnShortCutBannerListener {
            override fun onShortcutAction(type: Int) {
                val extraParams: MutableMap<String?, String?> =
                    HashMap<String?, String?>()
                extraParams.put("source", "banner")
                EventReporter.reportClick(
                    "atlas", "desktop",
                    extraParams
                )
                setCreateGraphAgain(false)
                // In edit mode the click is still reported and the flag still reset, but the
                // banner is not shown.
                if (!isInEditMode) {
                    largeModelBannerTip?.setTitle(getDownloadStatusText(7, ""))
                    largeModelBannerTip?.visibility = View.VISIBLE
                }
            }

            override fun onShortcutShown() {
                setCreateGraphAgain(true)
                // Exposure is reported only once the layout is ready. onShortcutShown still sets
                // the flag before that.
                if (isLayoutReady) {
                    EventReporter.reportExposure(
                        "atlas",
                        mMainHeadTitle.bannerType
                    )
                }
            }
        })
        initLabelPanel()
        // This runs on the UI thread 800 ms after the widgets are set up, not inline.
        ThreadUtils.postUiDelayed(Runnable { resetGraphState() }, 800)
        initEventListeners()
        FreeformObserverRegistry.register(graphEventListener)
        GPTKit.localLMSwitch()
            .registerLocalLMSwitchListener(mContext, object : ILocalLMSwitchObserver {
                override fun onChange(isOpen: Boolean) {
                    onLocalLMSwitchChanged(isOpen)
                }
            } )
        // The value falls back to "" both when there are no arguments and when "from" is absent.
        val from = if (arguments != null) requireArguments().getString("from") else ""
        uploadExposureEvent(from ?: "", "atlas")
    }

    override fun needStatusBarPadding(): Boolean {
        return false
    }

    /**
     * Back always counts as handled. An open sheet is closed first, and the activity is finished
     * only when no sheet is open.
     */
    override fun interceptBackPress(): Boolean {
        if (bottomSheet != null && bottomSheet?.L() == true) {
            bottomSheet?.setState(5)
            return true
        }
        mActivity.finish()
        return true
    }

    override fun needBackCallback(): Boolean {
        return true
    }

    /**
     * The delayed steps run in this order: layer three after 100 ms (foldables only), the
     * first-enter layout after 350 ms, and the blur bar state after 400 ms. The synchronous size,
     * sheet, status and title updates all run before any of them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 重置 WebView 状态
        resetWebViewState()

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
        updateTitleLayout()

        ThreadUtils.postUiDelayed(Runnable {
            applyBlurNavBarState()
        }, 400)

        multiModelGuideLayout?.updateSubTextColor()
        LogUtils.logInfo(
            ATLAS_TAG,
            "onConfigurationChanged: " + newConfig + " ,isSmallWindow: " + ActivityUtils.isSmallWindow(activity)
        )
    }

    /**
     * mContext is lateinit and is read by the dialog and local LM listener code, so any read
     * before this point throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        // 添加监听
        ConfigManager.getInstance().addObserver(booleanSubject)
    }

    /**
     * The WebView teardown sits in its own try block so that any exception there is dropped and
     * the listener removal, observer removal and download controller shutdown below still run.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.getDefault().unregister(this)
        PageLifecycleManager.getInstance().remove(this)
        try {
            callFromJs = null
            callToJs = null
            // The JS interface and both clients are detached before destroy(), so the page can no
            // longer reach this fragment through entryTag while it is torn down.
            mWebView.removeJavascriptInterface(entryTag)
            mWebView.setWebChromeClient(null)
            mWebView.setWebViewClient(null)
            mWebView.removeAllViews()
            mWebView.loadData("<a></a>", "text/html", "utf-8")
            mWebView.destroy()
        } catch (e: Exception) {
        }

        // This pairs with addGraphListener in initWidgets.
        FdgDownloadManager.getInstance().removeGraphListener(graphListener)
        mMainHeadTitle.release()

        bottomSheet?.let {
            bottomSheet = null
        }
        ConfigManager.getInstance().removeObserver(booleanSubject)
        GPTKit.localLMSwitch()
                .unRegisterLocalLMSwitchListener(mContext)
        // Reset so a later instance does not start with the guide marked as shown.
        guideShown = false
        if (bottomSheet != null) {
            bottomSheet = null
        }
        // The controller is stopped and its listener cleared so download progress no longer
        // reaches this fragment.
        FdgDownloadController.getInstance().stop()
        FdgDownloadController.getInstance().setListener(null)
        LogUtils.logInfo(
            "AtlasFragment",
            "onDestroy isCreateGraphAgain: " + FdgDownloadManager.getInstance().isCreateGraphAgain + " ,status: " + FdgDownloadManager.getInstance().status
        )
    }

    /**
     * The sheet callback is detached from its behavior before the field is cleared, so the
     * behavior no longer calls into a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (bottomSheet != null) {
            val behavior: VBottomSheetBehavior<*>? = bottomSheet!!.behavior
            behavior?.v0(bottomSheetCallback!!)
        }

        bottomSheetCallback = null
        // Clearing the click listener leaves the adapter with no reference back to this fragment.
        labelContentRecyclerViewAdapter.setItemClickListener(null)
        // This pairs with the register call in initWidgets.
        FreeformObserverRegistry.unregister(graphEventListener)
    }
}
