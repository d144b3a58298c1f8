/*
 * Renders a label knowledge graph inside a WebView and turns taps on graph nodes into a bottom
 * sheet that lists the content under the tapped label. The graph page is loaded only after privacy
 * consent. Until enough data exists, a guide layout and a manual-labeling layout take its place,
 * switched by ManualLabelPresenter callbacks. A separate path checks whether the AI SDK is
 * installed. When the SDK is missing and the AIE switch is on, download progress and status are
 * written into either the guide text or the banner tip. EventBus subscribers on the main thread
 * handle load completion, background color and fade changes, panel state, deletions and the
 * first-time bubble. The shared fields pageLoaded, clickedItem, aiSdkMissing and currentProgress
 * connect these paths.
 */
package com.vivo.favorite.fdg.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aisdk.AiSdkManager
import aisdk.DownloadProgressListener
import bubble.BubblePopup
import callback.ResultCallback
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VNightModeUtils
import com.torviria.widget.bannertip.VBannerTipView
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.button.VButton
import com.torviria.widget.components.divider.VDivider
import com.torviria.widget.sheet.VBottomSheet
import com.torviria.widget.sheet.VBottomSheetBehavior
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.gptagent.roam.model.BizId
import com.vivo.ai.gptagent.roam.model.request.StatusRequestDTO
import com.vivo.favorite.base.utils.AppLogger
import com.vivo.favorite.base.utils.BitmapUtils
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.DeviceUtils
import com.vivo.favorite.base.utils.ResUtils
import com.vivo.favorite.base.utils.ScreenUtils
import com.vivo.favorite.base.utils.SystemPropertiesUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.base.utils.WindowUtils
import com.vivo.favorite.base.web.VCommonWebView
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.BaseFragment
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.manager.DataSyncManager
import com.vivo.favorite.common.manager.MenuManager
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
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.view.BgDarkView
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import com.vivo.favorite.fdg.ui.view.FdgManualLabelLayout
import com.vivo.favorite.fdg.ui.view.GraphContainerView
import report.ReportUtils
import com.vivo.favorite.fdg.webview.CallFromJS
import com.vivo.favorite.fdg.webview.CallToJS
import com.vivo.favorite.fdg.webview.ItemClickCallback
import graphhost.GraphHost
import itemlistener.OnItemClickListener
import java.util.ArrayList
import java.util.HashMap
import labeladapter.LabelContentAdapter
import labeladapter.RelativeLabelAdapter
import manuallabel.ManualLabelPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popupmenu.ArrowPopupWindowManager
import popupmenu.OnPopupItemClickListener
import preference.PreferenceHelper
import reporter.ExposureReporter
import reporter.ShortcutReporter
import roamclient.RoamClient
import roamservice.RoamServiceHelper
import uiutils.AppSettings
import uiutils.BlurUtils
import uiutils.DisplaySizeUtils
import uiutils.DisplayUtils
import uiutils.FloatingWindowManager
import uiutils.NavigationBarUtils
import uiutils.ViewUtils

/**
 * mContext is assigned in onCreate, which the fragment lifecycle runs before the view is built.
 * initView and its helpers depend on mContext already being set. needLazyLoad returns false, so
 * initView does its whole setup as soon as the view exists.
 */
class ForceDirectGraphFragment : BaseFragment() {
    /**
     * Assigned in initView. It supplies the WebView and the two JS bridge objects that initWebView
     * reads, so it must be assigned before initWebView runs.
     */
    private lateinit var graphContainerView: GraphContainerView
    private lateinit var progressView: View
    private lateinit var webView: VCommonWebView
    /**
     * Set from the container in initWebView and cleared in onDestroy. Every later use goes through
     * safe calls.
     */
    private var callFromJs: CallFromJS? = null
    /**
     * Stays null when the hosting activity is not a GraphHost. The nav bar layout and the label
     * bottom sheet come from the host, so in that case they stay null and every call made on them
     * through ?. does nothing.
     */
    private var fragmentHost: GraphHost? = null
    private var navBarLayout: BlurNavigationBarLayout? = null
    private var blurStatusLayout: LinearLayout? = null

    /**
     * currentAlpha and targetAlpha both start at 0f in initView and both become 1f on
     * GraphLoadFinishEvent. updateTitleBarBackground compares them exactly against 0f and 1f to
     * pick the title bar look.
     */
    private var currentAlpha: Float? = null
    private var targetAlpha: Float? = null

    private var bannerTipView: VBannerTipView? = null

    /**
     * Highest whole download percent shown so far. monitorDownLoadProcess only shows values above
     * it. It goes back to 0 when progress passes 100 or the status becomes 6.
     */
    private var currentProgress: Int = 0
    private lateinit var relativeLabelLayout: LinearLayout
    private lateinit var relativeLabelAdapter: RelativeLabelAdapter
    private lateinit var labelContentAdapter: LabelContentAdapter
    /**
     * Rebuilt on every long press. Any popup still showing from an earlier press is dismissed
     * first.
     */
    private var longPressPopupManager: ArrowPopupWindowManager? = null
    private lateinit var mainHeadTitle: MainHeadTitle
    private var thirdLayerBg: View? = null
    private var lightBgLayout: FrameLayout? = null
    private var darkBgView: BgDarkView? = null
    private var lightTopImage: ImageView? = null
    /**
     * Holds the running light-background color transition so that the next BgChangeEvent can
     * cancel it.
     */
    private var colorAnimator: ValueAnimator? = null
    private var callToJs: CallToJS? = null
    private var labelBottomSheet: VBottomSheet? = null
    private var labelPanelContent: View? = null
    private var emptyBlankView: VBlankView? = null
    private lateinit var mContext: Context
    private var nodeClickBubble: BubblePopup? = null
    /**
     * Set when a label detail screen is opened from the panel. onResume reports a "return" page
     * show once and then clears the flag.
     */
    private var returnFromLabelDetail = false
    private var nodeClickAnchorView: View? = null
    /**
     * False from each loadGraphUrl call until GraphLoadFinishEvent arrives. While false, showEmpty
     * and the large-graph check keep the loading indicator visible.
     */
    private var pageLoaded = false
    private var useDebugUrl = false
    /**
     * The node most recently tapped in the graph. Its id and name feed the detail intents, the
     * reload after a deletion, the dialog strings and the panel title.
     */
    private var clickedItem: ClickItemData? = null
    private var menuManager: MenuManager? = null
    /**
     * Built in initMenuManager, which initView calls right after initToolbar. The toolbar click
     * listener reads this field only when a menu item is tapped, which happens after both calls
     * have run.
     */
    private lateinit var arrowPopupWindowManager: ArrowPopupWindowManager
    // AI SDK 是否缺失（上一次成功校验的结果）
    private var aiSdkMissing: Boolean = false
    // 跟随下载状态的监听（上一次校验注册的，下次校验或销毁时移除）
    private var aiSdkDownloadListener: DownloadProgressListener? = null
    // 当前页面是否可见（由 setUserVisibleHint 控制）
    private var userVisible: Boolean = false

    private var toolbar: VToolbar? = null
    private var labelRecyclerView: RecyclerView? = null
    private lateinit var firstEnterLayout: View
    private lateinit var fdgBaselineView: View
    private lateinit var bgView: ImageView
    private lateinit var loadingContainer: LinearLayout
    private lateinit var loadingTextView: TextView
    /**
     * With more than 6 items in the list, position 5 (limit minus one) acts as the "more" entry.
     * Tapping it opens the full detail screen, and long-pressing it shows no popup.
     */
    private val labelCountLimit = 6

    /**
     * The two starting values equal the first entry of colorPairs. updateLayerAlpha overwrites
     * them on every animation frame, so they always hold the colors currently on screen.
     */
    private var lightBgColor: Int = Color.parseColor("#EDF4FF") // 当前背景色（插值中）
    private var lightTopTint: Int = Color.parseColor("#2F80FF") // 当前tint色（插值中）

    /**
     * Applies a single-color tint list to the ImageView's drawable. A null view is ignored.
     */
    fun setImageTint(imageView: ImageView?, color: Int) {
        // 对 ImageView 的 Drawable 单独设置着色器
        imageView?.imageTintList = ColorStateList.valueOf(color)
    }

    private val debugUrl = ""
    /**
     * Bundled asset page. It is used when the system property gives no URL and useDebugUrl is
     * false.
     */
    private val localGraphUrl = "file:///android_asset/web/index.html"
    /**
     * initToolbar replaces the three ids with the values returned by its toolbar calls. The menu
     * click listener then compares item ids against those returned values, not against these
     * starting numbers.
     */
    private var helpMenuId = 0
    private var searchMenuId = 1
    private var popupMenuId = 2
    private var helpMenuDefault = 0
    private var searchMenuDefault = 1
    private var popupMenuDefault = 2
    /**
     * The interface name removed from the WebView in onDestroy.
     */
    private val jsInterfaceName = "kg_jsinterface"

    /**
     * The relative-label click handler indexes this list by adapter position, so it must line up
     * with the names shown in relativeLabelNames.
     */
    private var nodeItems = ArrayList<NodeItemData>()
    /**
     * When not empty, the relative-label row is shown and updateBottomSheetPeek adds 55dp to the
     * computed height.
     */
    private var relativeLabelNames = ArrayList<String>()

    /**
     * Read once when the fragment is constructed. A non-empty value takes priority over both the
     * debug and the bundled URL in loadGraphUrl.
     */
    private val configuredUrl = SystemPropertiesUtils.get("favorite.debug.fdg.loadUrl", "")

    /**
     * Each pair holds a tint color first and a background color second. In light mode a
     * BgChangeEvent index picks one pair. The index must lie within the seven entries, 0 to 6.
     */
    private val colorPairs = arrayOf(
        arrayOf("#2F80FF", "#EDF4FF"),
        arrayOf("#60CDAA", "#EBF1F1"),
        arrayOf("#DBBB45", "#F4F3F0"),
        arrayOf("#DE6C6C", "#F7F1F1"),
        arrayOf("#CD6CDE", "#F2F2F7"),
        arrayOf("#8C66CE", "#F0EDF4"),
        arrayOf("#556AF1", "#EDF0FF"),
    )

    /**
     * Indexed by the same BgChangeEvent index as colorPairs, with the same seven entries. Used for
     * the gradient in night mode.
     */
    private val darkColors = arrayOf(
        "#182235",
        "#1B2F2B",
        "#2F2C20",
        "#271919",
        "#261527",
        "#1F1527",
        "#181B35"
    )

    // 手动标注流程的界面回调
    private val manualLabelListener = object : ManualLabelPresenter.IView {
        // Shows the manual-label layout, which also hides the guide layout, since the two are
        // switched as a pair.
        override fun showManualLabel() {
            showManualLabelLayout()
        }

        // Switches layouts first so the progress is drawn into the manual-label layout only once
        // it is the visible one.
        override fun showProcessing(percent: Float, enough: Boolean) {
            showManualLabelLayout()
            findManualLabelLayout()?.showProcessing(percent, enough)
        }

        // Shows the guide, then checks the SDK without blocking. If the SDK exists and the query
        // succeeded, the roam service is asked whether the data count is valid: valid shows the
        // guide button, otherwise the empty-data text. A missing SDK or a failed query shows the
        // download text and starts checkAiSdk.
        override fun showManualLabelGuide() {
            showGuideLayout()
            val guideLayout = findGuideLayout()
            guideLayout?.setTitle(R.string.fdg_guide_title)
            AiSdkManager.getInstance().querySdkExist { isSdkExist, isRequestSuccess ->
                if (isRequestSuccess && isSdkExist) {
                    RoamClient.getInstance().getService { service ->
                        val request = StatusRequestDTO()
                        // The status request is scoped to the V_ROAM business id before the
                        // validity query runs.
                        request.bizId = BizId.V_ROAM.code
                        val dataCountValid = RoamServiceHelper.queryDataCountValid(service, request)
                        AppLogger.debug(TAG, "showManualLabelGuide --> queryDataCountValid: $dataCountValid")
                        // The service callback may arrive on another thread. The guide view is
                        // only touched inside runOnUiThread.
                        ThreadUtils.runOnUiThread {
                            if (dataCountValid) {
                                guideLayout?.showButton(true)
                            } else {
                                guideLayout?.setContent(R.string.fdg_guide_manual_label_content_empty_extra)
                            }
                        }
                    }
                } else if (guideLayout != null) {
                    // Posting to the guide view runs the text change and the SDK check on that
                    // view's thread, after the query callback returns.
                    guideLayout.post {
                        guideLayout.setContent(R.string.page_download_guide_content_text)
                        checkAiSdk("showManualLabelGuide")
                    }
                }
            }
        }

        // Returns null once the fragment is detached, because it reads the fragment's own context.
        override fun getContext(): Context? {
            return this@ForceDirectGraphFragment.context
        }

        // Shows the manual-label layout first, then passes the percent, the error types and the
        // enough-data flag to it.
        override fun showPauseInfo(percent: Float, errorType: IntArray?, enough: Boolean) {
            showManualLabelLayout()
            findManualLabelLayout()?.showPauseInfo(percent, errorType, enough)
        }

        // When there is enough data the graph page is loaded. Otherwise the guide is shown with
        // the title and the empty-data text. No SDK check is made on this path.
        override fun onCheckFinish(enoughData: Boolean) {
            if (enoughData) {
                loadGraphUrl()
            } else {
                showGuideLayout()
                findGuideLayout()?.setTitle(R.string.fdg_guide_title)
                findGuideLayout()?.setContent(R.string.fdg_guide_manual_label_content_empty_extra)
            }
        }
    }

    /**
     * Added to DataSyncManager in onCreate and removed in onDestroy. Only a result of exactly true
     * goes on; false and null are ignored. A reload is triggered only when RoamDataManager reports
     * that it reloaded.
     */
    private val checkReloadListener = object : ResultCallback<Boolean> {
        override fun onResult(t: Boolean?) {
            if (t != true) return
            RoamDataManager.get().checkReload { reloaded ->
                if (reloaded) {
                    // The presenter is told the graph is not empty before the page is reloaded on
                    // the next animation frame of the WebView.
                    ManualLabelPresenter.getInstance().onGraphNotEmpty()
                    webView.postOnAnimation {
                        loadGraphUrl()
                    }
                }
            }
        }
    }

    /**
     * Returns the live list itself, so callers see and share the same instance.
     */
    fun getNodeItems(): ArrayList<NodeItemData> {
        return nodeItems
    }

    /**
     * With lazy loading off, initView runs its full setup, including the first graph load, as soon
     * as the view is created.
     */
    override fun needLazyLoad(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fdg_home
    }

    override fun initData() {
    }

    /**
     * True only between a GraphLoadFinishEvent and the next loadGraphUrl call.
     */
    fun isPageLoaded(): Boolean {
        return pageLoaded
    }

    /**
     * Lets other screens mark that the user is coming back from label details, so onResume reports
     * a return page show.
     */
    fun setReturnFromLabelDetail(flag: Boolean) {
        returnFromLabelDetail = flag
    }

    /**
     * The order of calls matters. Toolbar ids must exist before showEmpty uses searchMenuId.
     * firstEnterLayout, progressView and webView must be assigned before initWebView calls
     * loadGraphUrl. labelBottomSheet must be taken from the host before initLabelPanel configures
     * it.
     */
    override fun initView() {
        initToolbar()
        initMenuManager()
        initFirstEnterLayout()
        initBackgroundViews()
        initBannerTip()
        graphContainerView = mRoot.findViewById(R.id.graph_container_view)
        loadingContainer = mRoot.findViewById(R.id.loading_container)
        loadingTextView = mRoot.findViewById(R.id.loading_description)
        progressView = loadingContainer.findViewById(R.id.progress)
        // The first-load flag defaults to true, so the "creating graph" text shows until that
        // preference is stored as false.
        if (PreferenceHelper.getInstance().getBoolean("graph_first_load_key", true)) {
            loadingTextView.text = getString(R.string.graph_in_create)
        }
        mainHeadTitle = mRoot.findViewById(R.id.title_view)

        webView = graphContainerView.webView
        // A transparent WebView lets the background layers set up in initBackgroundViews show
        // through the graph.
        webView.setBackgroundColor(Color.TRANSPARENT)

        // The stop button in the manual-label layout asks the presenter to stop labeling. Nothing
        // happens if that layout is absent.
        findManualLabelLayout()?.stopButton?.setOnClickListener {
            ManualLabelPresenter.getInstance().stopLabeling()
        }
        // Shows the first-enter layout and the guide only when the SDK query succeeded, the SDK
        // exists and there are no local nodes yet.
        AiSdkManager.getInstance().querySdkExist { isSdkExist, isRequestSuccess ->
            if (isSdkExist && isRequestSuccess && !RoamDataManager.get().hasNodes()) {
                firstEnterLayout.visibility = View.VISIBLE
                findGuideLayout()?.visibility = View.VISIBLE
                findGuideLayout()?.setTitle(R.string.fdg_guide_title)
            }
        }

        val guideLayout = findGuideLayout()
        if (guideLayout != null) {
            val scrollView = guideLayout.findViewById<ScrollView>(R.id.scrollView)
            // In night mode the guide scroll view gets a dark scrollbar thumb.
            if (scrollView != null && VNightModeUtils.isNightMode(scrollView.context)) {
                scrollView.setNightMode(0)
                scrollView.setVerticalScrollbarThumbDrawable(
                    d.a_2.b(scrollView.context, R.drawable.scrollview_thumb_dark)
                )
            }
        }

        // Registered before showEmpty, which tells the presenter whether the graph is empty or
        // not.
        ManualLabelPresenter.getInstance().register(manualLabelListener)
        // On the first load the graph is treated as empty, so the guide appears instead of a
        // loading spinner.
        showEmpty(PreferenceHelper.getInstance().getBoolean("graph_first_load_key", true))

        // 初始化Jsinterface 、 web页面信息
        initWebView()

        dh.c_2.c().o(this)

        // All host-provided pieces come from a GraphHost activity: the blurred nav bar and the
        // label bottom sheet.
        if (activity is GraphHost) {
            val host = activity as GraphHost?
            fragmentHost = host
            navBarLayout = host!!.getNavigationBarLayout()
            // Posting waits until the nav bar layout can take the page background color.
            navBarLayout?.post {
                navBarLayout?.setBackgroundColorResId(R.color.page_background_color)
            }
            labelBottomSheet = fragmentHost?.getLabelBottomSheet()
            // Blur on the label sheet is turned off on foldable devices.
            if (DeviceUtils.isFoldDevice()) {
                labelBottomSheet?.setBlurEnable(false)
            }
        }
        blurStatusLayout = mRoot.findViewById(R.id.blur_status_layout)

        // Pads the blurred status area by the status bar height so the content starts below it.
        ViewUtils.applyStatusBarHeight(
            blurStatusLayout,
            ScreenUtils.getStatusBarHeight()
        )

        // The title bar starts transparent. GraphLoadFinishEvent raises both alphas to 1 later.
        currentAlpha = 0f
        targetAlpha = 0f
        navBarLayout?.setMaterial(0)
        navBarLayout?.setBlurEnabled(true)

        // A banner click is reported with source "banner". Exposure is reported only while the
        // page is visible to the user.
        mainHeadTitle.setOnShortCutBannerListener(object :
            MainHeadTitle.OnShortCutBannerListener {
            override fun onBannerClick(type: Int) {
                // 创建参数Map
                val params = HashMap<String, String>()
                params["source"] = "banner"
                ShortcutReporter.reportClick("atlas", "desktop", params)
            }

            override fun onBannerShow() {
                if (userVisible) {
                    ShortcutReporter.reportExposure("atlas", mainHeadTitle.getBannerType())
                }
            }
        })

        // Runs last because it needs mContext and the labelBottomSheet obtained from the host
        // above.
        initLabelPanel()
    }

    /**
     * 初始化Label底部面板
     * 包括布局、RecyclerView设置、底部弹窗交互等
     */
    private fun initLabelPanel() {
        // 加载布局
        labelPanelContent =
            LayoutInflater.from(mContext).inflate(R.layout.label_panel_content, null)
        // labelPanelContent was inflated without a parent. Its children are looked up here, and
        // the whole view is handed to the sheet at the end of this method.
        labelRecyclerView = labelPanelContent?.findViewById(R.id.label_recycler_view)
        val checkView = labelPanelContent?.findViewById<VButton>(R.id.check_details_view)
        val divider = labelPanelContent?.findViewById<VDivider>(R.id.divider)
        divider?.setDividerColor(ResUtils.getColor(R.color.label_panel_divider_color))
        divider?.setDividerHeight(DensityUtils.dp2px(mContext, 1.33f))
        emptyBlankView = labelPanelContent?.findViewById(R.id.empty_blank_view)
        checkView?.setFollowSystemColor(true)
        // Opens the detail activity for the tapped node with pageFrom "graph". The flag makes
        // onResume report the return once.
        checkView?.setOnClickListener {
            val intent = Intent(mContext, LabelDetailActivity::class.java)
            intent.putExtra("labelId", clickedItem?.id)
            intent.putExtra("labelName", clickedItem?.name)
            intent.putExtra("pageFrom", "graph")
            mContext.startActivity(intent)
            returnFromLabelDetail = true
        }
        initPanelRelativeLabelsLayout()

        // A three-column grid, typed as LinearLayoutManager because GridLayoutManager extends it.
        // The vertical orientation is set on that type.
        val layoutManager: LinearLayoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        labelContentAdapter = LabelContentAdapter()
        labelRecyclerView?.adapter = labelContentAdapter
        labelContentAdapter.setShowMoreEnabled(true)
        labelContentAdapter.setOnItemClickListener(object : OnItemClickListener {
            // Example: with 8 items, tapping position 5 opens LabelDetailActivity. With 6 items,
            // position 5 opens GraphDetailActivity at index 5 and reports the item's type title.
            // Both cases set the return flag first.
            override fun onItemClicked(position: Int) {
                setReturnFromLabelDetail(true)
                if (position == labelCountLimit - 1 && LabelContentDataManager.get()
                        .labelContentList.size > labelCountLimit
                ) {
                    val intent = Intent(mContext, LabelDetailActivity::class.java)
                    intent.putExtra("labelId", clickedItem?.id)
                    intent.putExtra("labelName", clickedItem?.name)
                    intent.putExtra("pageFrom", "graph")
                    mContext.startActivity(intent)
                } else {
                    GraphDetailActivity.start(
                        activity,
                        clickedItem?.id,
                        null,
                        position
                    )
                    val params = HashMap<String, String>()
                    params["type"] =
                        ReportUtils.getTypeTitle(labelContentAdapter.getItemViewType(position))
                    // 调用打开页面事件上报接口
                    ReportUtils.reportClick("atlas_label", "detail", params)
                }
            }

            // The "more" slot ignores long presses. Other positions show a remove popup at the
            // touch point recorded by the adapter.
            override fun onItemLongClicked(position: Int, itemView: View) {
                // 检查是否点击的是竖线更多项
                if (position == labelCountLimit - 1 && LabelContentDataManager.get()
                        .labelContentList.size > labelCountLimit
                ) {
                    // 如果是最后一项，直接返回，不显示popup
                    return
                }
                showNodePopupMenu(
                    activity,
                    itemView,
                    labelContentAdapter.getTouchX(),
                    labelContentAdapter.getTouchY(),
                    position
                )
            }
        })
        // LabelRecyclerView设置布局管理器
        labelRecyclerView?.layoutManager = layoutManager
        labelBottomSheet?.setDragMode(1)
        labelBottomSheet?.K()
        val behavior: VBottomSheetBehavior<LinearLayout>? = labelBottomSheet?.getBehavior()
        // Only two overrides have bodies. The body of d clears the JS selection, resets the nav
        // bar color (transparent when blur is supported, page background otherwise) and unhides
        // the floating window. The body of e reports sheet states.
        behavior?.R(object : VBottomSheetBehavior.g_2 {
            override fun a(flag: Boolean) {
            }

            override fun b(bottomSheet: View, flag: Boolean) {
            }

            override fun c(bottomSheet: View, offset: Float, first: Int, second: Int) {
            }

            override fun d() {
                callToJs?.clearSelection {}
                if (BlurUtils.isBlurSupported()) {
                    postBlurNavBarColor(R.color.transparent)
                } else {
                    setNavBarColor(R.color.page_background_color)
                }
                setFloatingWindowHidden(false)
                AppLogger.debug(TAG, "labelPanel --> onStartHide")
            }

            // State values 4, 3 and 5 are reported as pack_up, expand and close. Any other state
            // is not reported.
            override fun e(bottomSheet: View, newState: Int) {
                if (newState == 4) {
                    ReportUtils.reportClick("atlas_label", "pack_up", null)
                }
                if (newState == 3) {
                    ReportUtils.reportClick("atlas_label", "expand", null)
                }
                if (newState == 5) {
                    ReportUtils.reportClick("atlas_label", "close", null)
                }
            }
        })
        // The content view is attached only after the RecyclerView, the adapters and the behavior
        // listener are all configured.
        labelBottomSheet?.setContentView(labelPanelContent)
        labelBottomSheet?.L("", Gravity.START)
        labelBottomSheet?.A()
    }

    /**
     * RelativeLabel相关的更新
     */
    private fun initPanelRelativeLabelsLayout() {
        // relative_label_layout must exist in label_panel_content. The !! throws during setup if
        // it does not.
        relativeLabelLayout = labelPanelContent?.findViewById<LinearLayout>(R.id.relative_label_layout)!!
        val relativeRv = labelPanelContent?.findViewById<RecyclerView>(R.id.label_relative_rv)

        // Relative labels scroll in a single horizontal row.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        relativeLabelAdapter = RelativeLabelAdapter()
        relativeRv?.adapter = relativeLabelAdapter
        relativeRv?.layoutManager = layoutManager
        relativeLabelAdapter.setOnItemClickListener(object : OnItemClickListener {
            // Focuses the graph node whose index matches the tapped name. This relies on nodeItems
            // and relativeLabelNames sharing the same positions.
            override fun onItemClicked(position: Int) {
                callToJs?.focusNode(getNodeItems()[position].id) {}
            }

            override fun onItemLongClicked(position: Int, itemView: View) {
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        // Both bridge objects come from the container view. onDestroy drops these references
        // before it destroys the WebView.
        callFromJs = graphContainerView.callFromJS
        callToJs = graphContainerView.callToJS
        callFromJs?.setItemClickCallback(object : ItemClickCallback {
            // Stores the tapped node and loads its label detail data. The panel is opened on the
            // UI thread because this callback comes from the JS side. The click report reads
            // labelLevelThree after the detail data has been requested.
            override fun onItemClicked(clickItemData: ClickItemData?) {
                if (clickItemData != null) {
                    clickedItem = clickItemData
                    LabelContentDataManager.get().getLabelDetailData(clickItemData.id)
                    ThreadUtils.runOnUiThread {
                        showBottomLabelPanel()
                    }
                    val params = HashMap<String, String>()
                    params["label_level"] = "3"
                    params["label_name"] = LabelContentDataManager.get().labelLevelThree
                    // 调用打开标签底部页面事件上报接口
                    ReportUtils.reportClick(
                        "atlas",
                        "click",
                        params
                    )
                }
            }
        })
        // The page reports whether the graph is empty, which switches between the guide and the
        // loading/graph views.
        callFromJs?.setEmptyCallback { empty ->
            showEmpty(empty)
        }
        // The first page load happens here, once the bridges are wired up.
        loadGraphUrl()
    }

    /**
     * 显示底部标签面板列表
     */
    private fun showBottomLabelPanel() {
        // Shows the sheet and updates the nav bar color. It tells JS the panel is showing and
        // drops any node bubble. It then fills the blank state, the relative row, the peek height
        // and the list, in that order.
        labelBottomSheet?.visibility = View.VISIBLE
        updateLabelPanelColor()
        callFromJs?.setPanelShowing(true)
        dismissBubble()
        // An empty content list shows the blank view. Otherwise the blank view is hidden and the
        // list alone carries the content.
        if (CollectionUtils.isEmpty(LabelContentDataManager.get().labelContentList)) {
            ViewUtils.setVisibility(emptyBlankView, View.VISIBLE)
            emptyBlankView?.f0()
        } else {
            ViewUtils.setVisibility(emptyBlankView, View.GONE)
        }
        if (CollectionUtils.isNotEmpty(relativeLabelNames)) {
            relativeLabelLayout.visibility = View.VISIBLE
            relativeLabelAdapter.setNewData(relativeLabelNames)
        } else {
            relativeLabelLayout.visibility = View.GONE
        }
        updateBottomSheetPeek()
        labelContentAdapter.setNewData(LabelContentDataManager.get().labelContentList)
        AppLogger.debug(
            TAG,
            "showBottomLabelPanel: labelContentList size: ${
                LabelContentDataManager.get().labelContentList.size
            }"
        )
        labelBottomSheet?.titleTextView?.text = clickedItem?.name
        ReportUtils.reportPageShow(
            "label_panel",
            LabelContentDataManager.get().allFormatLabelLevelName, "atlas_label"
        )
        // If the sheet's H() is true and the behavior already reports 3 (the value reported as
        // expand), the method returns early. This leaves an open sheet as it is instead of setting
        // its state again.
        if (labelBottomSheet?.H() == true) {
            val behavior: VBottomSheetBehavior<LinearLayout>? = labelBottomSheet?.getBehavior()
            if (behavior != null && behavior.i0() == 3) {
                return
            }
        }
        // Otherwise the sheet is moved to state 3 before M() is called.
        labelBottomSheet?.setState(3)
        labelBottomSheet?.M()
    }

    /**
     * Acts only in landscape or when the navigation bar is shown. In other cases the nav bar keeps
     * its current color. Night mode uses the dark panel colors and day mode uses white, each by
     * the blurred or the plain path depending on blur support.
     */
    private fun updateLabelPanelColor() {
        if (!ViewUtils.isLandscape(mContext) && !NavigationBarUtils.isNavigationBarShown(mContext)) {
            return
        }
        if (VNightModeUtils.isNightMode(mContext)) {
            if (BlurUtils.isBlurSupported()) {
                postBlurNavBarColor(R.color.label_panel_dark_blur_color)
            } else {
                setNavBarColor(R.color.label_panel_dark_color)
            }
        } else if (BlurUtils.isBlurSupported()) {
            postBlurNavBarColor(R.color.white)
        } else {
            setNavBarColor(R.color.white)
        }
    }

    /**
     * Runs on the main thread. It reloads detail data for the current node and refreshes the blank
     * state and the list. The title and the relative labels are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LabelContentDeleteEvent) {
        AppLogger.debug(TAG, "================ refresh LabelDetailData================")
        LabelContentDataManager.get().getLabelDetailData(clickedItem?.id)
        // 刷新Label底部面板-数据相关
        if (CollectionUtils.isEmpty(LabelContentDataManager.get().labelContentList)) {
            ViewUtils.setVisibility(emptyBlankView, View.VISIBLE)
            emptyBlankView?.f0()
        } else {
            ViewUtils.setVisibility(emptyBlankView, View.GONE)
        }
        labelContentAdapter.setNewData(LabelContentDataManager.get().labelContentList)
        AppLogger.debug(TAG, "receive --> LabelContentDeleteEvent")
    }

    /**
     * Ignored during the first load so the "creating graph" text stays. Later loads show the
     * update text when the hash changed and the plain loading text when it did not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GraphDataCalHashEvent) {
        if (PreferenceHelper.getInstance().getBoolean("graph_first_load_key", true)) {
            return
        }
        if (event.isUpdate) {
            loadingTextView.text = ResUtils.getString(R.string.graph_in_update)
            AppLogger.debug(TAG, "receive --> GraphDataCalHashEvent, hasUpdate")
        } else {
            loadingTextView.text = ResUtils.getString(R.string.loading_text)
            AppLogger.debug(TAG, "receive --> GraphDataCalHashEvent, has no Update")
        }
    }

    /**
     * The three toolbar calls pass the current and default ids and keep the returned values. The
     * !! makes a missing toolbar fail here.
     */
    private fun initToolbar() {
        toolbar = mRoot.findViewById(R.id.toolbar)
        // 设置基础属性
        toolbar?.setTitle(getString(R.string.fdg_name))
        toolbar?.m0(1, true)
        helpMenuId = toolbar?.o(3892, helpMenuId, helpMenuDefault)!!
        searchMenuId = toolbar?.o(3873, searchMenuId, searchMenuDefault)!!
        popupMenuId = toolbar?.o(3861, popupMenuId, popupMenuDefault)!!

        // 统一处理所有菜单点击
        toolbar?.setMenuItemClickListener { item ->
            if (item.itemId == popupMenuId) {
                val anchorView = toolbar?.I(popupMenuId)
                if (arrowPopupWindowManager.isShowing()) {
                    arrowPopupWindowManager.dismiss()
                } else {
                    arrowPopupWindowManager.show(anchorView)
                }
            } else if (item.itemId == searchMenuId) {
                // Starts search with NEW_TASK and CLEAR_TOP and no transition animation. A missing
                // activity is logged and does not crash.
                val intent = Intent(activity, LabelSearchActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                try {
                    startActivity(intent)
                    requireActivity().overridePendingTransition(0, 0)
                } catch (ex: ActivityNotFoundException) {
                    AppLogger.error(TAG, "initToolbarTitle: ActivityNotFoundException", ex)
                }
            } else if (item.itemId == helpMenuId) {
                // Help opens HelpGuideActivity and reports the guide click.
                val intent = Intent()
                intent.setClass(mContext, HelpGuideActivity::class.java)
                startActivity(intent)
                ReportUtils.reportClick("atlas", "atlas_guide", null)
            }
            true
        }
    }

    /**
     * The popup holds a settings entry and an encrypt entry. The same popup manager is handed back
     * to menuManager.
     */
    private fun initMenuManager() {
        val showMenuInfoList = ArrayList<com.torviria.widget.popup.a_2>()
        menuManager = MenuManager(context)
        showMenuInfoList.add(menuManager!!.buildSettingMenu("atlas"))
        showMenuInfoList.add(menuManager!!.buildEncryptMenu("atlas"))
        arrowPopupWindowManager = ArrowPopupWindowManager(context, showMenuInfoList, null)
        menuManager!!.setPopupWindowManager(arrowPopupWindowManager)
    }

    /**
     * showGuideLayout and showManualLabelLayout hide one layout and show the other, so at most one
     * of them is shown.
     */
    private fun showGuideLayout() {
        ManualLabelPresenter.hide(findManualLabelLayout())
        ManualLabelPresenter.show(findGuideLayout())
    }

    private fun findGuideLayout(): FdgGuideLayout? =
        getRootView()?.findViewById(R.id.layout_fdg_guide)

    private fun showManualLabelLayout() {
        ManualLabelPresenter.hide(findGuideLayout())
        ManualLabelPresenter.show(findManualLabelLayout())
    }

    private fun findManualLabelLayout(): FdgManualLabelLayout? =
        getRootView()?.findViewById(R.id.layout_fdg_manual_label)

    /**
     * Uses the fragment's view when it exists and falls back to mRoot otherwise, for example
     * before the view is returned. The log records whether the view is attached.
     */
    private fun getRootView(): View? {
        var rootView = view
        if (rootView == null) {
            rootView = mRoot
        }
        AppLogger.info(TAG, "getRootView(), isAttached:${rootView?.isAttachedToWindow}")
        return rootView
    }

    /**
     * Has an effect only on foldable devices. Hiding needs the device to be folded and a floating
     * window to exist. Unhiding needs only the window.
     */
    private fun setFloatingWindowHidden(isHide: Boolean) {
        if (DeviceUtils.isFoldDevice()) {
            val floatingWindow = FloatingWindowManager.getInstance().getFloatingWindow()
            if (isHide) {
                if (DeviceUtils.isFolded(mContext) && floatingWindow != null) {
                    floatingWindow.setHidden(true)
                }
            } else {
                floatingWindow?.setHidden(false)
            }
        }
    }

    /**
     * The initial title uses status 0, which builds the install wording. Taps require privacy
     * consent before the download page opens.
     */
    private fun initBannerTip() {
        bannerTipView = mRoot.findViewById<View?>(R.id.bannerTipView) as VBannerTipView?
        bannerTipView?.setTitle(getBannerText(0, ""))
        bannerTipView?.setItemMarginStart(DensityUtils.dp2px(mContext, 24f))
        bannerTipView?.setItemMarginEnd(DensityUtils.dp2px(mContext, 24f))
        bannerTipView?.setWidgetType(2)
        bannerTipView?.setBannerButtonClickListener {
            AppLogger.debug(TAG, "bannerTipView whole onClick -->")
            // 判断是有隐私用户协议，没有则展示隐私用户协议的弹窗
            if (!AppSettings.isPrivacyAgreed(fragmentActivity)) {
                (fragmentActivity as BaseActivity).showSavePropt(
                    false,
                    true
                )
            } else {
                openAiSdkDownloadPage()
            }
        }
    }

    /**
     * After the user agrees to the privacy terms, the graph page is loaded straight away.
     */
    override fun agreeRequest() {
        super.agreeRequest()
        AppLogger.info(TAG, "agreeRequest")
        loadGraphUrl()
    }

    private fun loadGraphUrl() {
        // Returns with nothing done when the fragment has no activity.
        val hostActivity = fragmentActivity ?: return
        if (AppSettings.isPrivacyAgreed(hostActivity)) {
            AppLogger.log(TAG, "initWebView mLoadUrl: $configuredUrl")
            val builder = Uri.parse(
                if (!TextUtils.isEmpty(configuredUrl)) configuredUrl else if (useDebugUrl) debugUrl else localGraphUrl
            ).buildUpon()
            builder.appendQueryParameter(
                "updateTime",
                RoamDataManager.get().lastSyncTime.toString()
            )
            builder.appendQueryParameter(
                "isDark",
                if (VNightModeUtils.isNightMode(mContext)) "true" else "false"
            )
            builder.appendQueryParameter("isMovement", "true")
            builder.appendQueryParameter("moveTime", "15")
            val url = builder.build().toString()
            AppLogger.debug(TAG, "load url: $url")
            // The container is reset and the loading state is restored before the new URL loads.
            // pageLoaded goes back to false until the next GraphLoadFinishEvent.
            graphContainerView.reset()
            pageLoaded = false
            setLoadingVisibility(View.VISIBLE)
            progressView.visibility = View.VISIBLE
            firstEnterLayout.visibility = View.GONE
            // The load waits for the next animation frame of the WebView.
            webView.postOnAnimation {
                webView.loadUrl(url)
            }
        } else {
            val guideLayout = findGuideLayout()
            guideLayout?.post {
                // The guide text is changed only when the guide is already visible.
                if (guideLayout.visibility == View.VISIBLE) {
                    guideLayout.setTitle(R.string.fdg_guide_title)
                    guideLayout.setContent(R.string.fdg_guide_manual_label_content_empty_extra)
                    guideLayout.showButton(false)
                }
            }
            AppLogger.debug(TAG, "loadUrl error : not has auth...")
        }
    }

    /**
     * 更新下载处于不同阶段后，文本展示的内容
     */
    private fun updateDownloadText(downloadStatus: Int, processText: String) {
        // Example: status 2 with "37%" keeps the downloading text and shows 37%. Statuses 3, 4 and
        // 6 switch the text and clear the percent. Status 5 hides the progress and tells the
        // presenter the graph is empty, returning before any text is set. Any other status falls
        // through with the downloading text.
        var text = processText
        val guideLayout = findGuideLayout()
        var contentRes = R.string.page_downloading_content_text

        if (downloadStatus != 2) { // 2 正在下载
            if (downloadStatus == 3) { // 3 下载完成
                contentRes = R.string.page_install_content_text
                text = ""
            } else if (downloadStatus == 4) { // 4 暂停
                contentRes = R.string.page_pause_content_text
                text = ""
            } else if (downloadStatus == 5) { // 5 安装完成
                guideLayout?.showDownloadProcess(false)
                ManualLabelPresenter.getInstance().onGraphEmpty()
                return
            } else if (downloadStatus == 6) { // 6 下载失败
                contentRes = R.string.page_download_failed_content_text
                text = ""
            }
        }

        // Every non-returning case also sets the "go to check" link, which opens the download
        // page.
        guideLayout?.setDownloadProcessText(contentRes, text, R.string.go_to_check_text) {
            openAiSdkDownloadPage()
        }
    }

    /**
     * Opens the download page through an implicit action, passing the model name and this package
     * as extras.
     */
    private fun openAiSdkDownloadPage() {
        val intent = Intent()
        intent.setAction("com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_DETAIL")
        intent.putExtra("DETAIL_ACTIVITY_MODEL_NAME", "llm_common_3b")
        intent.putExtra("DETAIL_ACTIVITY_FROM_PKG", "com.vivo.favorite")
        startActivity(intent)
    }

    /**
     * Status 0 uses the install wording; any other status uses the check wording. Example: status
     * 2 with "37%" formats the downloading template with 37% and the check text. Statuses other
     * than 0, 2, 3, 4 and 6 keep the install-style template built first.
     */
    private fun getBannerText(downloadStatus: Int, processText: String): CharSequence {
        val operateText: String =
            if (downloadStatus == 0) ResUtils.getString(R.string.go_to_install)
            else ResUtils.getString(R.string.go_to_check_text)

        var tipContent: String = mContext.getString(
            R.string.banner_download_guide_content_text,
            ResUtils.getString(R.string.ai_sdk_name),
            operateText
        )
        if (downloadStatus == 0) {
            tipContent = mContext.getString(
                R.string.banner_download_guide_content_text,
                ResUtils.getString(R.string.ai_sdk_name),
                operateText
            )
        } else if (downloadStatus == 6) { // 6 下载失败
            tipContent = mContext.getString(R.string.banner_download_failed_content_text, operateText)
        } else if (downloadStatus == 2) { // 2 正在下载
            tipContent =
                mContext.getString(R.string.banner_downloading_content_text, processText, operateText)
        } else if (downloadStatus == 3) { // 3 下载完成
            tipContent = mContext.getString(R.string.banner_install_content_text, operateText)
        } else if (downloadStatus == 4) { // 4 暂停
            tipContent = mContext.getString(R.string.banner_pause_content_text, operateText)
        }

        val spannableString = SpannableString(tipContent)
        // The clickable range starts at the first place where the action text appears in the
        // message and spans its length.
        val startIndex = tipContent.indexOf(operateText)
        val endIndex = operateText.length + startIndex
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 判断是有隐私用户协议，没有则展示隐私用户协议的弹窗
                if (!AppSettings.isPrivacyAgreed(fragmentActivity)) {
                    (fragmentActivity as BaseActivity).showSavePropt(
                        false,
                        true
                    )
                } else {
                    openAiSdkDownloadPage()
                }
            }

            override fun updateDrawState(paint: TextPaint) {
                super.updateDrawState(paint)
                // Keeps the span's link color but drops the underline.
                paint.isUnderlineText = false
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * A failed query returns early and keeps the previous aiSdkMissing. Example: aiSdkMissing is
     * false and the SDK is present, so stateChanged is false and onGraphEmpty is skipped. If a
     * later check finds the SDK present after it was missing, stateChanged is true, and with no
     * nodes the presenter is told the graph is empty.
     */
    private fun checkAiSdk(source: String) {
        AppLogger.debug(TAG, "checkAiSdk from: $source")
        // The switch is read once, before the query starts, and that value is used when the
        // callback runs.
        val isAIESwitchOpen = AppSettings.isAIESwitchOpen()

        AiSdkManager.getInstance().querySdkExist { isSdkExist, isRequestSuccess ->
            if (!isRequestSuccess) {
                AppLogger.debug(TAG, "checkAiSdk --> isRequestSuccess is false")
                return@querySdkExist
            }
            // Counts as missing only when the SDK is absent and the AIE switch is on.
            val nowMissing = !isSdkExist && isAIESwitchOpen
            val stateChanged = nowMissing != aiSdkMissing
            aiSdkMissing = nowMissing
            if (nowMissing) {
                AppLogger.debug(TAG, "checkAiSdk --> aiSdk is no exist")
                val guideLayout = findGuideLayout()
                if (guideLayout != null && guideLayout.visibility == View.VISIBLE) {
                    guideLayout.post {
                        guideLayout.setContent(R.string.page_download_guide_content_text)
                    }
                }
                // 跟随下载状态更新引导页或横幅，替换上一次校验的监听
                aiSdkDownloadListener?.let { AiSdkManager.getInstance().unregisterDownloadListener(it) }
                // isBanner is worked out again on each status event from the guide captured in
                // this check. Status 2 with a task id starts detailed progress monitoring. Other
                // statuses update the banner or the guide text directly.
                aiSdkDownloadListener = object : DownloadProgressListener {
                    override fun onProgress(process: Double, taskId: String) {
                    }

                    override fun onStatusChanged(status: Int, taskId: String?) {
                        super.onStatusChanged(status, taskId)
                        val isBanner = guideLayout == null || guideLayout.visibility != View.VISIBLE
                        if (status == 2 && taskId != null) {
                            monitorDownLoadProcess(status, taskId, isBanner)
                        } else if (isBanner) {
                            bannerTipView?.setTitle(getBannerText(status, ""))
                        } else {
                            updateDownloadText(status, "")
                        }
                    }
                }
                AiSdkManager.getInstance().registerDownloadListener(aiSdkDownloadListener)
                // Marks that a completion toast is due the next time a check finds the SDK
                // present.
                PreferenceHelper.getInstance().putBoolean("ai_sdk_download_result_remind_key", true)
            } else {
                val guideLayout = findGuideLayout()
                guideLayout?.post {
                    if (guideLayout.visibility == View.VISIBLE) {
                        guideLayout.showDownloadProcess(false)
                        guideLayout.showButton(false)
                    }
                }
                // With the SDK present, the download banner is hidden and any pending toast is
                // shown.
                bannerTipView?.visibility = View.GONE
                showAiSdkResultToast()
                if (!RoamDataManager.get().hasNodes() && stateChanged) {
                    ManualLabelPresenter.getInstance().onGraphEmpty()
                }
                AppLogger.debug(
                    TAG,
                    "checkAiSdk no need show tips --> isSdkExist:$isSdkExist, isAIESwitchOpen:$isAIESwitchOpen"
                )
            }
            // Runs after both branches, but only for queries that succeeded.
            checkAiSdkResultReminder()
        }
    }

    /**
     * currentStatus is a local captured by this listener and changed by status events. Progress
     * only moves forward. Example: with currentProgress at 40, a value of 37 is ignored and 55
     * shows "55%".
     */
    private fun monitorDownLoadProcess(downloadStatus: Int, taskId: String, isBanner: Boolean) {
        var currentStatus = downloadStatus
        AiSdkManager.getInstance().monitorDownloadProgress(taskId, object : DownloadProgressListener {
            override fun onProgress(process: Double, taskId: String) {
                AppLogger.debug(
                    TAG,
                    "monitorDownLoadProcess --> process: $process, currentProcess: $currentProgress, isBanner: $isBanner"
                )
                val progress = process.toInt()
                if (progress > currentProgress) {
                    // A value above 100 is treated as installed: the guide progress is hidden, the
                    // banner goes, the percent resets and the toast is shown.
                    if (progress > 100) {
                        updateDownloadText(5, "")
                        bannerTipView?.visibility = View.GONE
                        currentProgress = 0
                        showAiSdkResultToast()
                        return
                    }
                    // Exactly 100 shows the status-3 wording with no percent.
                    if (progress == 100) {
                        if (isBanner) {
                            bannerTipView?.setTitle(getBannerText(3, ""))
                        } else {
                            updateDownloadText(3, "")
                        }
                    } else if (isBanner) {
                        bannerTipView?.setTitle(getBannerText(currentStatus, "$progress%"))
                    } else {
                        updateDownloadText(currentStatus, "$progress%")
                    }
                    currentProgress = progress
                }
            }

            // Status 2 shows the last percent again. Status 4 shows paused text with no percent.
            // Status 6 only resets the percent to 0, so a restarted download can show low values
            // again.
            override fun onStatusChanged(status: Int, taskId: String?) {
                super.onStatusChanged(status, taskId)
                currentStatus = status
                if (status == 2) {
                    if (isBanner) {
                        bannerTipView?.setTitle(getBannerText(status, "$currentProgress%"))
                    } else {
                        updateDownloadText(status, "$currentProgress%")
                    }
                } else if (status == 4) {
                    if (isBanner) {
                        bannerTipView?.setTitle(getBannerText(status, ""))
                    } else {
                        updateDownloadText(status, "")
                    }
                } else if (status == 6) {
                    currentProgress = 0
                }
            }
        })
    }

    /**
     * The logging listener is registered only when one of the remind keys is set and none has been
     * stored yet. It lives in the companion, so it outlives this fragment instance.
     */
    private fun checkAiSdkResultReminder() {
        if (PreferenceHelper.getInstance().getBoolean("ai_sdk_download_result_remind_key", false)
            || PreferenceHelper.getInstance().getBoolean("ai_sdk_update_result_remind_key", false)
        ) {
            if (resultReminderListener == null) {
                val listener = object : DownloadProgressListener {
                    override fun onProgress(process: Double, taskId: String) {
                    }

                    override fun onStatusChanged(status: Int, taskId: String?) {
                        super.onStatusChanged(status, taskId)
                        AppLogger.debug(TAG, "checkAiSdkResultReminder --> status: $status")
                    }
                }
                resultReminderListener = listener
                AiSdkManager.getInstance().registerDownloadListener(listener)
            }
        }
    }

    /**
     * Each remind key is used up once: its toast is shown and the key is cleared. Both toasts can
     * appear in the same call.
     */
    private fun showAiSdkResultToast() {
        if (PreferenceHelper.getInstance().getBoolean("ai_sdk_download_result_remind_key", false)) {
            ToastUtils.show(ResUtils.getString(R.string.ai_sdk_download_finish))
            PreferenceHelper.getInstance().putBoolean("ai_sdk_download_result_remind_key", false)
        }
        if (PreferenceHelper.getInstance().getBoolean("ai_sdk_update_result_remind_key", false)) {
            ToastUtils.show(ResUtils.getString(R.string.ai_sdk_update_finish))
            PreferenceHelper.getInstance().putBoolean("ai_sdk_update_result_remind_key", false)
        }
    }

    /**
     * With blur support, the title blur is applied only at full alpha, and the host's blur alpha
     * is set on the next nav bar post. Without blur, both alphas at 0 give a transparent bar; any
     * other values give the page background, the divider and host blur.
     */
    private fun updateTitleBarBackground() {
        if (BlurUtils.isBlurSupported()) {
            if (currentAlpha == 1.0f) {
                // blurStatusLayout must have been found in initView. The !! fails otherwise.
                applyTitleBlur(blurStatusLayout!!)
            }
            navBarLayout?.post {
                val alpha = targetAlpha
                if (alpha != null) {
                    fragmentHost?.setBlurAlpha(1, alpha)
                }
                if (targetAlpha == 1.0f) {
                    fragmentHost?.setBlurEnabled(1, true)
                }
            }
        } else if (currentAlpha == 0.0f && targetAlpha == 0.0f) {
            blurStatusLayout?.post {
                blurStatusLayout?.setBackgroundColor(ResUtils.getColor(R.color.transparent))
            }
            setNavBarColor(R.color.transparent)
        } else {
            blurStatusLayout?.post {
                blurStatusLayout?.setBackgroundColor(ResUtils.getColor(R.color.page_background_color))
            }
            setNavBarColor(R.color.page_background_color)
            toolbar?.setTitleDividerVisibility(true)
            fragmentHost?.setBlurEnabled(1, true)
        }
        // When the sheet's H() is true, the nav bar is recolored to match the panel.
        if (labelBottomSheet?.H() == true) {
            updateLabelPanelColor()
        }
    }

    /**
     * The blur result is only logged. A failure does not change the view.
     */
    private fun applyTitleBlur(view: View) {
        val blurParams = f3.e_2()
        val titleColor = R.color.graph_title_color
        blurParams.y(0.6f).K(0.0f)
            .E(ResUtils.getColor(titleColor)).I(0.05f)
            .F(ResUtils.getColor(titleColor)).J(0.05f)
            .G(0).H(0).C(0).D(1.0f)
        VBlurUtils.setBlurEffectCustomized(view, blurParams) { isBlurSuccess ->
            AppLogger.debug(TAG, "setBlurEffectCustomized --> isBlurSuccess: $isBlurSuccess")
        }
    }

    /**
     * All changes to the loading container go through here so each one is logged.
     */
    private fun setLoadingVisibility(visibility: Int) {
        ViewUtils.setVisibility(loadingContainer, visibility)
        AppLogger.log(TAG, "loadingContainer, setVisibility: ${visibility == View.VISIBLE}")
    }

    /**
     * alreadyEmpty is (guide visible ?: false) || (manual layout visible ?: false), because the
     * elvis operator binds tighter than ||. An empty graph forces the guide to show only when
     * neither layout is up, so a manual-label session in progress stays on screen.
     */
    private fun showEmpty(empty: Boolean) {
        val alreadyEmpty = findGuideLayout()?.run { visibility == View.VISIBLE } ?: false ||
            findManualLabelLayout()?.run { visibility == View.VISIBLE } ?: false
        if (empty) {
            setLoadingVisibility(View.GONE)
            progressView.visibility = View.GONE
            firstEnterLayout.visibility = View.VISIBLE
            toolbar?.h0(searchMenuId)
            if (!alreadyEmpty) {
                findGuideLayout()?.visibility = View.VISIBLE
                findManualLabelLayout()?.visibility = View.GONE
            }
            ManualLabelPresenter.getInstance().onGraphEmpty()
        } else {
            if (!pageLoaded) {
                setLoadingVisibility(View.VISIBLE)
                progressView.visibility = View.VISIBLE
            }
            firstEnterLayout.visibility = View.GONE
            ManualLabelPresenter.getInstance().onGraphNotEmpty()
            // Example: 600 nodes plus 300 links reach the 900 threshold, so the loading indicator
            // is shown again on the UI thread if the page has not finished loading.
            RoamDataManager.get().getLocalNodes { nodesInfo ->
                if (nodesInfo != null && nodesInfo.nodeL3Info != null &&
                    nodesInfo.nodeL3Info!!.nodeCount + nodesInfo.nodeL3Info!!.linkCount >= 900
                ) {
                    // 节点较多时渲染耗时较长，保持加载提示
                    ThreadUtils.runOnUiThread {
                        if (!pageLoaded) {
                            setLoadingVisibility(View.VISIBLE)
                        }
                    }
                }
            }
        }
        AppLogger.info(TAG, "showEmpty(), $empty, alreadyEmpty:$alreadyEmpty")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GraphLoadFinishEvent) {
        // Ends the loading state and marks the page loaded before the SDK check and the title bar
        // change.
        firstEnterLayout.visibility = View.GONE
        setLoadingVisibility(View.GONE)
        pageLoaded = true

        checkAiSdk("GraphLoadFinishEvent")
        // When the toolbar's w check for the search id returns false, the search menu call from
        // initToolbar is made again.
        if (toolbar?.w(searchMenuId) == false) {
            toolbar?.o(3873, searchMenuId, searchMenuDefault)
        }
        // Both alphas go to 1, so updateTitleBarBackground takes its full-alpha path.
        currentAlpha = 1.0f
        targetAlpha = 1.0f
        updateTitleBarBackground()

        ManualLabelPresenter.getInstance().checkStatus("GraphLoadFinishEvent")
    }

    /**
     * Night mode fades the dark view and day mode fades the light layout. Layer THREE fades out
     * over 400ms on an ease curve. Layers ONE and TWO fade in over 500ms linearly. Any other value
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DisplayStateChangeEvent) {
        val alphaView: View? = if (VNightModeUtils.isNightMode(mContext)) {
            darkBgView
        } else {
            lightBgLayout
        }
        if (event.layerStatus == GraphContainerView.LayerStatus.THREE) {
            alphaView?.animate()?.apply {
                setDuration(400L)
                setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f))
                alpha(0f)
            }
        } else if (event.layerStatus == GraphContainerView.LayerStatus.ONE || event.layerStatus == GraphContainerView.LayerStatus.TWO) {
            alphaView?.animate()?.apply {
                setDuration(500L)
                setInterpolator(LinearInterpolator())
                alpha(1f)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BgChangeEvent) {
        // The same index selects from darkColors in night mode and from colorPairs in day mode. It
        // must be between 0 and 6.
        val index = event.index
        if (VNightModeUtils.isNightMode(mContext)) {
            darkBgView?.setGradientColor(Color.parseColor(darkColors[index]))
        } else {
            // 更新两份背景一起渐变
            updateLayerAlpha(index)
        }
    }

    /**
     * Recomputes the first-enter sizes and the sheet heights. On a folded foldable the floating
     * window is hidden only while the sheet's H() is true. Unfolded or with the sheet not showing,
     * it is unhidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutSizes()
        updateBottomSheetPeek()
        if (DeviceUtils.isFoldDevice()) {
            if (DeviceUtils.isFolded(mContext)) {
                if (labelBottomSheet?.H() == true) {
                    setFloatingWindowHidden(true)
                } else {
                    setFloatingWindowHidden(false)
                }
            } else {
                setFloatingWindowHidden(false)
            }
        }
        AppLogger.debug(
            TAG,
            "onConfigurationChanged: $newConfig ,isSmallWindow: ${WindowUtils.isSmallWindow(activity)}"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The earliest point where the context is set. Every later lifecycle step uses mContext.
        mContext = requireContext()
        // 注册“是否需要重新渲染图谱”的监听
        DataSyncManager.getInstance().addListener(checkReloadListener)
    }

    /**
     * WebView teardown sits inside a try block, so any exception, including one from a webView
     * never initialized, is swallowed and cleanup continues. The presenter, sync and download
     * listeners are then released. resultReminderListener in the companion is not touched.
     */
    override fun onDestroy() {
        super.onDestroy()
        dh.c_2.c().q(this)
        MenuManager.getInstance().release(this)
        try {
            callFromJs = null
            callToJs = null
            webView.removeJavascriptInterface(jsInterfaceName)
            webView.setWebChromeClient(null)
            webView.setWebViewClient(null)
            webView.removeAllViews()
            // A minimal HTML snippet replaces the graph page before the WebView is destroyed.
            webView.loadData("<a></a>", "text/html", "utf-8")
            webView.destroy()
        } catch (ignored: Exception) {
        }
        ManualLabelPresenter.getInstance().unregister(manualLabelListener)
        mainHeadTitle.release()
        if (labelBottomSheet != null) {
            labelBottomSheet = null
        }
        DataSyncManager.getInstance().removeListener(checkReloadListener)
        aiSdkDownloadListener?.let { AiSdkManager.getInstance().unregisterDownloadListener(it) }
    }

    /**
     * Pauses the WebView and the JS side, drops the bubble and hides the banner. checkAiSdk on
     * resume decides whether the banner comes back.
     */
    override fun onPause() {
        super.onPause()
        webView.onPause()
        AppLogger.info(TAG, "onPause")
        dismissBubble()
        bannerTipView?.visibility = View.GONE
        callToJs?.notifyLifecycle("onPause")
        graphContainerView.setIsViewVisible(false)
    }

    /**
     * Resumes the WebView and starts a fresh SDK check. It restores the sizes and padding, reports
     * a pending return once and tells JS the page is visible. The exposure event is reported on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        webView.onResume()
        AppLogger.info(TAG, "onResume")
        checkAiSdk("onResume")
        val banner = bannerTipView
        // The shortcut banner is checked only while the download banner is GONE.
        if (banner != null && banner.visibility == View.GONE) {
            mainHeadTitle.checkShortcutBanner(fragmentActivity, false)
        }
        updateFirstEnterPadding()
        updateLayoutSizes()
        if (userVisibleHint) {
            updateTitleBarBackground()
        }
        if (returnFromLabelDetail) {
            ReportUtils.reportPageShow(
                "label_panel",
                LabelContentDataManager.get().allFormatLabelLevelName, "return"
            )
            returnFromLabelDetail = false
        }
        callToJs?.notifyLifecycle("onResume")
        graphContainerView.setIsViewVisible(true)

        // After 500ms the page is reloaded only if JS reports it is not rendered. A null callToJs
        // gives null rather than false, so it causes no reload.
        ThreadUtils.postDelayed(Runnable {
            if (callToJs?.isRendered() == false) {
                loadGraphUrl()
            }
        }, 500L)

        uploadExposureEvent("tab", "atlas")
    }

    /**
     * Stores visibility for the banner exposure check in initView. When the page becomes visible
     * while the banner is showing, an exposure is reported at once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            if (mainHeadTitle.isBannerShowing()) {
                ShortcutReporter.reportExposure("atlas", mainHeadTitle.getBannerType())
            }
        }
    }

    /**
     * Nothing is reported when no local node info exists. A missing level-three info reports 0
     * labels and 0 links.
     */
    fun uploadExposureEvent(source: String, page: String) {
        RoamDataManager.get().getLocalNodes { info ->
            if (info != null) {
                val labelNum = (info.nodeL3Info?.nodeCount ?: 0).toString()
                val updateTime = info.lastSyncTime.toString()
                val tieNum = (info.nodeL3Info?.linkCount ?: 0).toString()
                ExposureReporter.report(source, page, labelNum, updateTime, tieNum)
                AppLogger.debug(
                    TAG,
                    "uploadExposureEvent(), labelNum:$labelNum, tieNum:$tieNum, updateTime$updateTime"
                )
            }
        }
    }

    /**
     * Dismisses any earlier popup before building a new one with a single remove entry. Any entry
     * tap opens the remove dialog for itemIndex. The popup is shown at the touch point, styled for
     * night mode when it is active.
     */
    private fun showNodePopupMenu(
        activity: Activity?,
        anchorView: View,
        touchX: Int,
        touchY: Int,
        itemIndex: Int
    ) {
        if (longPressPopupManager?.isShowing() == true) {
            longPressPopupManager?.dismiss()
        }

        val menuItemInfoList = ArrayList<com.torviria.widget.popup.a_2>()
        menuItemInfoList.add(com.torviria.widget.popup.a_2(getString(R.string.remove)))
        longPressPopupManager = ArrowPopupWindowManager(activity, menuItemInfoList, object : OnPopupItemClickListener {
            override fun onItemClick(position: Int, title: String?) {
                showRemoveLabelDialog(mContext, itemIndex)
            }

            override fun onDismiss() {
                super.onDismiss()
            }
        }).apply { setDisplayMode(2) }
        longPressPopupManager?.showAtTouch(anchorView, touchX, touchY, isNightMode())
    }

    /**
     * Both title and body are formatted with the clicked node's name. The lambda passed with the
     * remove string reports the removal and then removes. The lambda passed with the cancel string
     * only reports a cancel.
     */
    private fun showRemoveLabelDialog(context: Context, position: Int) {
        val builder = k3.h_2(context, -3)
        builder.t(
            context.getString(
                R.string.remove_from_label_dialog_title,
                clickedItem?.name
            )
        ).h(
            context.getString(
                R.string.remove_from_label_dialog_content,
                clickedItem?.name
            )
        )
            .q(context.getString(R.string.remove)) { _, _ ->
                val labelContentData = LabelContentDataManager.get().labelContentList[position]
                ReportUtils.reportRemove(
                    clickedItem?.name,
                    ReportUtils.getTypeTitle(labelContentData.classification)
                )
                // Example: a label named Travel reports the change string "Travel^-1".
                ReportUtils.reportLabelChange("${clickedItem?.name}^-1")
                ReportUtils.reportDialogClick(
                    3,
                    "remove_label_details", "remove"
                )
                // Removal comes last, so the reports above still read the item at that position
                // before it is gone.
                LabelContentDataManager.get().removeDataOfPosition(position)
            }
            .m(context.getString(R.string.cancel_text)) { _, _ ->
                ReportUtils.reportDialogClick(
                    3,
                    "remove_label_details", "cancel"
                )
            }
        builder.a().show()
    }

    /**
     * Sizes are set before the background is built. The blurred bitmap uses the dark drawable in
     * night mode and the light one in day mode.
     */
    private fun initFirstEnterLayout() {
        firstEnterLayout = mRoot.findViewById(R.id.first_enter_layout)
        bgView = firstEnterLayout.findViewById(R.id.image_bg)
        fdgBaselineView = firstEnterLayout.findViewById(R.id.layout_fdg_baseline)
        updateLayoutSizes()
        val blurredBg = BitmapUtils.blur(
            if (VNightModeUtils.isNightMode(mContext))
                BitmapUtils.drawableToBitmap(ResUtils.getDrawable(R.drawable.first_enter_bg_drak))
            else
                BitmapUtils.drawableToBitmap(ResUtils.getDrawable(R.drawable.graph_first_enter_bg_light)),
            25f, true, 0.1f
        )
        firstEnterLayout.background = BitmapUtils.toDrawable(blurredBg)
    }

    /**
     * Small windows get a 300dp image and return early. Otherwise: size level above 2 gives 300dp
     * with a 125dp top margin; below 2 gives 360dp with 150dp; level 2 gives 360dp with 125dp.
     * Large screens then override the top margin to 100dp in multi-window or 80dp otherwise, with
     * a 10dp bottom margin in both cases.
     */
    private fun updateLayoutSizes() {
        if (WindowUtils.isSmallWindow(activity)) {
            ViewUtils.setWidth(bgView, DisplayUtils.dp2px(300.0f))
            ViewUtils.setHeight(bgView, DisplayUtils.dp2px(300.0f))
            if (DisplaySizeUtils.getLevel(mContext) < 2) {
                ViewUtils.setMarginTop(bgView, DisplayUtils.dp2px(100.0f))
            } else {
                ViewUtils.setMarginTop(bgView, DisplayUtils.dp2px(80.0f))
            }
            ViewUtils.setMarginBottom(fdgBaselineView, DisplayUtils.dp2px(10.0f))
            ViewUtils.setMarginBottom(findGuideLayout(), DisplayUtils.dp2px(50.0f))
            return
        }
        if (DisplaySizeUtils.getLevel(mContext) > 2) {
            ViewUtils.setWidth(bgView, DensityUtils.dp2px(mContext, 300.0f))
            ViewUtils.setHeight(bgView, DensityUtils.dp2px(mContext, 300.0f))
            ViewUtils.setMarginTop(bgView, DisplayUtils.dp2px(125.0f))
            ViewUtils.setMarginBottom(fdgBaselineView, DensityUtils.dp2px(mContext, 0.0f))
        } else if (DisplaySizeUtils.getLevel(mContext) < 2) {
            ViewUtils.setWidth(bgView, DensityUtils.dp2px(mContext, 360.0f))
            ViewUtils.setHeight(bgView, DensityUtils.dp2px(mContext, 360.0f))
            ViewUtils.setMarginTop(bgView, DisplayUtils.dp2px(150.0f))
            ViewUtils.setMarginBottom(fdgBaselineView, DensityUtils.dp2px(mContext, -23.0f))
        } else {
            ViewUtils.setWidth(bgView, DensityUtils.dp2px(mContext, 360.0f))
            ViewUtils.setHeight(bgView, DensityUtils.dp2px(mContext, 360.0f))
            ViewUtils.setMarginTop(bgView, DisplayUtils.dp2px(125.0f))
            ViewUtils.setMarginBottom(fdgBaselineView, DensityUtils.dp2px(mContext, -23.0f))
        }
        if (ScreenUtils.isLargeScreen()) {
            if (WindowUtils.isMultiWindow(activity)) {
                ViewUtils.setMarginTop(bgView, DisplayUtils.dp2px(100.0f))
                ViewUtils.setMarginBottom(fdgBaselineView, DensityUtils.dp2px(mContext, 10.0f))
            } else {
                ViewUtils.setMarginTop(bgView, DisplayUtils.dp2px(80.0f))
                ViewUtils.setMarginBottom(fdgBaselineView, DensityUtils.dp2px(mContext, 10.0f))
            }
        }
    }

    /**
     * The blur path resolves the resource to a color value. setNavBarColor passes the resource id
     * instead. Both run on a post to the nav bar layout.
     */
    private fun postBlurNavBarColor(colorResId: Int) {
        navBarLayout?.post {
            applyBlurNavBarColor(colorResId)
        }
    }

    private fun applyBlurNavBarColor(colorResId: Int) {
        navBarLayout?.setBackgroundColor(
            ResUtils.getColor(colorResId)
        )
    }

    private fun setNavBarColor(colorResId: Int) {
        navBarLayout?.post {
            applyNavBarColor(colorResId)
        }
    }

    private fun applyNavBarColor(colorResId: Int) {
        navBarLayout?.setBackgroundColorResId(
            colorResId
        )
    }

    /**
     * The day or night layer is chosen once, here. Day mode applies the current background color
     * and tint values straight away.
     */
    private fun initBackgroundViews() {
        thirdLayerBg = mRoot.findViewById(R.id.vThirdLayerBg)
        lightBgLayout = mRoot.findViewById(R.id.flSecondLayerLightBg)
        darkBgView = mRoot.findViewById(R.id.secondLayerDarkBg)
        lightTopImage = mRoot.findViewById(R.id.ivLightTop)

        if (VNightModeUtils.isNightMode(mContext)) {
            darkBgView?.visibility = View.VISIBLE
            lightBgLayout?.visibility = View.GONE
        } else {
            lightBgLayout?.visibility = View.VISIBLE
            lightBgLayout?.setBackgroundColor(lightBgColor)
            setImageTint(lightTopImage, lightTopTint)

            darkBgView?.visibility = View.GONE
        }
    }

    /**
     * Cancels any running transition and starts from the colors on screen now, so a mid-animation
     * change carries on smoothly. Example: index 1 moves the background toward that pair's second
     * color and the tint toward its first, over 350ms.
     */
    private fun updateLayerAlpha(colorPairIndex: Int) {
        colorAnimator?.takeIf { it.isRunning }?.cancel()

        val startLightBgColor = lightBgColor
        val endLightBgColor = Color.parseColor(colorPairs[colorPairIndex][1])
        val startLightTopTint = lightTopTint
        val endLightTopTint = Color.parseColor(colorPairs[colorPairIndex][0])

        colorAnimator = ValueAnimator.ofFloat(0f, 1f)
        colorAnimator?.setDuration(350L)
        colorAnimator?.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f))
        // Both fields are written on every frame, so a cancelled animation leaves them at the
        // colors last drawn.
        colorAnimator?.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float

            // 背景色插值
            val interpolatedBgColor = oc.a_2
                .a().evaluate(
                    progress,
                    startLightBgColor,
                    endLightBgColor
                ) as Int
            lightBgColor = interpolatedBgColor
            lightBgLayout?.setBackgroundColor(interpolatedBgColor)

            // tint色插值
            val interpolatedTint = oc.a_2
                .a().evaluate(
                    progress,
                    startLightTopTint,
                    endLightTopTint
                ) as Int
            lightTopTint = interpolatedTint
            setImageTint(lightTopImage, interpolatedTint)
        }
        colorAnimator?.start()
    }

    /**
     * Writing the preference makes the bubble appear only until node_click_pop_showed_key is
     * stored as true.
     */
    private fun showNodeClickBubbleTip() {
        nodeClickBubble = BubblePopup(activity)
        nodeClickBubble!!.setText(getString(R.string.node_click_bubble_text))
        nodeClickBubble!!.setGravity(Gravity.BOTTOM)
        nodeClickBubble!!.setCancelable(true)
        nodeClickBubble!!.setOffset(0, -10)
        nodeClickBubble!!.show(nodeClickAnchorView)
        PreferenceHelper.getInstance().putBoolean("node_click_pop_showed_key", true)
    }

    /**
     * INVISIBLE keeps the anchor in the layout without drawing it. Posting shows the bubble after
     * the anchor has been laid out.
     */
    private fun showNodeClickAnchor(xPosition: Int, yPosition: Int) {
        nodeClickAnchorView = mRoot.findViewById(R.id.node_click_anchorView)
        ViewUtils.setVisibility(nodeClickAnchorView, View.INVISIBLE)
        nodeClickAnchorView!!.post {
            showNodeClickBubbleTip()
        }
    }

    /**
     * Dismisses the bubble only when one exists and is showing.
     */
    private fun dismissBubble() {
        if (nodeClickBubble != null && nodeClickBubble!!.isShowing()) {
            nodeClickBubble!!.dismiss()
        }
    }

    /**
     * Only the bottom padding changes, to the navigation bar height, so content clears the bar.
     */
    private fun updateFirstEnterPadding() {
        val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(mContext)
        firstEnterLayout.setPadding(
            firstEnterLayout.paddingLeft,
            firstEnterLayout.paddingTop,
            firstEnterLayout.paddingRight,
            navigationBarHeight
        )
    }

    /**
     * Example: on a small screen with relative labels, 155dp + 55dp + the title height is passed
     * to J0, posted so the title is measured first. Large screens use 242dp in place of 155dp. B0
     * gets 28dp plus the navigation bar height.
     */
    private fun updateBottomSheetPeek() {
        var relativeLabelsLayoutHeight = 0
        if (CollectionUtils.isNotEmpty(relativeLabelNames)) {
            relativeLabelsLayoutHeight = DensityUtils.dp2px(mContext, 55.0f)
        }
        val titleTextView = labelBottomSheet?.titleTextView
        titleTextView?.post {
            val behavior: VBottomSheetBehavior<LinearLayout>? = labelBottomSheet?.getBehavior()
            if (ScreenUtils.isLargeScreen()) {
                behavior?.J0(
                    DensityUtils.dp2px(mContext, 242.0f) + relativeLabelsLayoutHeight + titleTextView.height
                )
            } else {
                behavior?.J0(
                    DensityUtils.dp2px(mContext, 155.0f) + relativeLabelsLayoutHeight + titleTextView.height
                )
            }
        }
        val skipHeight = DensityUtils.dp2px(mContext, 28.0f) + NavigationBarUtils.getNavigationBarHeight(mContext)
        val behavior: VBottomSheetBehavior<LinearLayout>? = labelBottomSheet?.getBehavior()
        behavior?.B0(skipHeight)
    }

    companion object {
        private const val TAG = "ForceDirectGraphFragment"
        // Registered once per process; it only logs and holds no fragment.
        private var resultReminderListener: DownloadProgressListener? = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LabelPanelStatusEvent) {
        // Dismiss moves the sheet to state 5. Collapse moves it to 4 only from 3. Both flags can
        // act in one event, in that order.
        if (event.isDismiss) {
            labelBottomSheet?.setState(5)
        }
        if (event.isCollapsed) {
            val behavior: VBottomSheetBehavior<LinearLayout>? = labelBottomSheet?.getBehavior()
            if (behavior != null && behavior.i0() == 3) {
                labelBottomSheet?.setState(4)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoadAnimationFinishEvent) {
        // Shows the node bubble only while the preference written in showNodeClickBubbleTip is
        // still unset.
        if (!PreferenceHelper.getInstance()
                .getBoolean("node_click_pop_showed_key", false)
        ) {
            showNodeClickAnchor(0, 0)
        }
    }
}
