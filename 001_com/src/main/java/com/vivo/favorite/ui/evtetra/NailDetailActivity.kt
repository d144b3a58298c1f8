/*
 * Shows one saved nail's page in a web view, with a toolbar for sharing it and a popup that opens
 * the page in a browser. On create, the window and views are set up first, and then the nail is
 * looked up by the long "crateId" intent extra and its url is loaded; every new intent repeats
 * this lookup. Web client callbacks switch between the web view and a blank fail view, and
 * loadFailed carries a main-frame error from onReceivedError over to onPageFinished. Fold changes
 * reapply the status bar, toolbar and web view margins, and destroy reports the shown nail and
 * posts an event.
 */
package com.vivo.favorite.ui.evtetra

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.VToolbarInternal

import com.torviria.widget.blank.VBlankView
import com.torviria.widget.popup.VListPopupWindow
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.dataaccess.NailAccessManager
import com.vivo.favorite.event.NailProcessEvent
import com.vivo.favorite.model.NailEntity
import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.sdk.utils.NetworkUtils
import com.vivo.favorite.ui.R
import com.vivo.favorite.ui.widget.scrollandhide.ContentWebView
import com.vivo.favorite.utils.FavoriteUtils
import com.vivo.favorite.utils.CollectNailData
import com.vivo.favorite.utils.FoldScreenLayoutUtils
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.ShareUtils
import com.vivo.ic.webkit.ChromeClient
import com.vivo.ic.webkit.ErrorDescriptor
import com.vivo.ic.webkit.WebResourceRequest2
import com.vivo.ic.webkit.WebViewClient
import com.vivo.ic.webkit.WebViewInterface

import app.util.CommonUtils
import app.util.FavoriteLog
import app.util.FontWeightUtil
import app.util.PlatformUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import app.util.ThreadUtils

import request.HeavyWorker

import rx.functions.Action1

import popuphelper.ItemInfo

class NailDetailActivity : BaseAuthorizeActivity() {
    private val logTag = "NailDetailActivity"
    private var toolbar: VToolbar? = null
    private var editMenuId = 0
    /**
     * popupItems and moreOptions are parallel lists rebuilt together in showMorePopup, so a
     * clicked popup position indexes the matching option in onMoreOptionSelected.
     */
    private val popupItems = ArrayList<ItemInfo>()
    private val moreOptions = ArrayList<MoreOption>()
    private var nailEntity: NailEntity? = null
    private var webView: ContentWebView? = null
    private var failView: View? = null
    private var progressLayout: View? = null
    /**
     * Holds the last fold state read from ScreenUtils.isFolded, not a theme setting;
     * onConfigurationChanged compares against it to act only when the fold state flips.
     */
    private var nightMode = false
    /**
     * Set when the main-frame request for the nail url fails, and read by onPageFinished to keep
     * the fail view; only the reload button clears it, and only while the network is available.
     */
    private var loadFailed = false

    private enum class MoreOption { ViewInBrowser }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nail_detail)
        FavoriteLog.debug(logTag, "onCreate")
        setupWindow()
        initViews()
        nightMode = ScreenUtils.isFolded()
        // The same event is posted under two process tags before any loading starts.
        RxBus.getInstance().post(NailProcessEvent(2), "com.vivo.favorite")
        RxBus.getInstance().post(NailProcessEvent(2), "com.vivo.favorite:ui")
        // If the ":nail" process is already running, the nail is loaded at once; otherwise the
        // load is posted to the main thread 2000 ms later.
        if (ThreadUtils.isProcessRunning(this, "com.vivo.favorite:nail")) {
            loadNailFromIntent(intent)
        } else {
            HeavyWorker.getInstance().postToMainDelayed({ loadNailFromIntent(intent) }, 2000L)
        }
    }

    override fun onResume() {
        super.onResume()
        showAuthorizeDialog(logTag)
    }

    override fun onStart() {
        super.onStart()

        // With gesture navigation on and the screen unfolded, the content root gets a bottom
        // margin equal to the virtual key nav height; otherwise the margin is reset to 0. This
        // runs on each start, so a change made while away is picked up.
        if (ScreenUtils.isNavGestureEnabled() && !ScreenUtils.isFolded()) {
            val height: Int = ScreenUtils.getVirtualKeyNavHeight()
            applyBottomMargin(height)
        } else {
            applyBottomMargin(0)
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (PlatformUtils.isFoldableProduct()) {
            val folded = ScreenUtils.isFolded()
            // Status bar and toolbar top margin are reapplied only when the fold state differs
            // from the recorded one, e.g. an unfolded to folded change.
            if (folded != nightMode) {
                nightMode = folded
                ResUtils.setStatusBarStyle(this@NailDetailActivity)
                ResUtils.setToolBarMarginTop(toolbar)
            }
            // Folded margins are applied on every configuration change while folded, even when the
            // fold state did not change.
            if (folded) {
                webView?.let { FoldScreenLayoutUtils.applyNailFullEnterMargins(logTag, it) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports whichever nail the last successful lookup stored, which stays null if no lookup
        // returned a row.
        CollectNailData.reportNailDetail(nailEntity)
        RxBus.getInstance().post(NailProcessEvent(3), "com.vivo.favorite:nail")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        FavoriteLog.debug(logTag, "onNewIntent")
        loadNailFromIntent(intent)
    }

    private fun loadNailFromIntent(intent: Intent?) {
        if (intent != null) {
            // createId stays 0 when the extra is missing or reading it throws, and the lookup
            // still runs with 0.
            var createId = 0L
            try {
                createId = intent.getLongExtra("crateId", 0L)
            } catch (e: Exception) {
                FavoriteLog.error(logTag, "Exception", e)
            }
            NailAccessManager.getInstance().rxNailAccessMaker.getNailsByCreateId(createId)
                .subscribe(Action1<List<NailEntity>> { nails ->
                    if (nails != null && nails.size > 0) {
                        nailEntity = nails[0]
                        FavoriteLog.debug(logTag, "initData from nail : data is $nailEntity")
                        loadNailUrl(nailEntity?.url)
                    }
                }, Action1<Throwable> { throwable -> FavoriteLog.error(logTag, "throwable", throwable) })
        }

        // Runs even when the intent is null, so margins follow the fold state on every load
        // attempt.
        if (ScreenUtils.isFolded()) {
            webView?.let { FoldScreenLayoutUtils.applyNailFullEnterMargins(logTag, it) }
        }
    }

    private fun showLoadFailBlank() {
        failView?.let { layout ->
            val tv = layout.findViewById<VBlankView>(R.id.web_failed_blank)
            val drawableId = if (CommonUtils.isNightModeUsed()) R.drawable.img_open_fail_night else R.drawable.img_open_fail
            VBlankView.Builder(tv).reset().iconResId(drawableId).pageCenterVertical(true)
                .blankText(ResUtils.getString(R.string.fail_to_connect_network))
                .centerButtons(ResUtils.getString(R.string.reload), ResUtils.getString(R.string.setting),
                    View.OnClickListener {
                        // Reload does nothing without a network; otherwise it clears loadFailed
                        // first so the next onPageFinished shows the web view unless a new error
                        // sets it again.
                        if (NetworkUtils.isNetworkAvailable()) {
                            loadFailed = false
                            nailEntity?.let {
                                webView?.loadUrl(it.url)
                            }
                        }
                    }, View.OnClickListener {
                        NetworkUtils.gotoNetworkSetting(this@NailDetailActivity)
                    })
                .build().showWithAnimation()
        }
    }

    private fun loadNailUrl(url: String?) {
        FavoriteLog.debug(logTag, "loadNailDetail url $url")
        // url is non-null past this check because TextUtils.isEmpty returns true for null; both
        // null and "" lead to the fail state without loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView?.loadUrl(url!!)
        } else {
            showFailState()
        }
    }

    private fun showFailState() {
        // The blank content is built before the views swap, so the fail view never appears empty.
        showLoadFailBlank()
        failView?.visibility = View.VISIBLE
        webView?.visibility = View.GONE
    }

    private fun showWebState() {
        failView?.visibility = View.GONE
        webView?.visibility = View.VISIBLE
    }

    private fun applyBottomMargin(bottomMargin: Int) {
        val linearLayout =
            findViewById<View>(R.id.nail_detail)!!
        // Assumes the nail_detail view sits in a FrameLayout; any other parent makes this cast
        // throw.
        val layoutParams = linearLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = bottomMargin
        linearLayout.layoutParams = layoutParams
    }

    private fun initViews() {
        webView = findViewById(R.id.nail_detail_web)
        failView = findViewById(R.id.nail_detail_fail)
        progressLayout = findViewById(R.id.progress_layout)
        findViewById<TextView>(R.id.progress_text)?.let { FontWeightUtil.setFontWeight(it, "VIVO_55") }
        toolbar = findViewById(R.id.common_tool_bar)
        toolbar?.title = ResUtils.getString(R.string.favorite_nail_detail)
        // Tapping the toolbar title scrolls the page back to the top.
        toolbar?.setOnTitleClickListener {
            webView?.scrollTo(0, 0)
        }
        initToolBar()
        setupWebView()
    }

    private fun setupWebView() {
        webView?.let { webView ->
            webView.setWebChromeClient(ChromeClient())
            webView.setWebViewClient(object : WebViewClient() {
                override fun onPageStarted(webViewInterface: WebViewInterface?, url: String?, bitmap: Bitmap?) {
                    super.onPageStarted(webViewInterface, url, bitmap)
                    FavoriteLog.debug(logTag, "onPageStarted: url:$url")
                    // The progress layout is shown on each page start and hidden after 2000 ms
                    // even if the page is still loading; onPageFinished may hide it sooner.
                    progressLayout?.let {
                        it.visibility = View.VISIBLE
                        it.postDelayed({
                            it.visibility = View.GONE
                        }, 2000)
                    }
                }

                override fun onReceivedError(
                    view: WebViewInterface?,
                    request: WebResourceRequest2?,
                    errorInfo: ErrorDescriptor?
                ) {
                    if (request != null && request.isForMainFrame) {
                        if (request.url.toString() == nailEntity?.url) {
                            showFailState()
                            loadFailed = true
                        }
                    }
                    FavoriteLog.error(logTag, "onReceivedError: " + errorInfo?.description)
                }

                override fun onPageFinished(webViewInterface: WebViewInterface?, url: String?) {
                    FavoriteLog.debug(logTag, "onPageFinished: url:$url")
                    progressLayout?.visibility = View.GONE
                    // loadFailed, not the finished url, decides which view is shown once any page
                    // finishes.
                    if (loadFailed) {
                        showFailState()
                    } else {
                        showWebState()
                    }
                }

                override fun shouldOverrideUrlLoading(
                    webViewInterface: WebViewInterface?,
                    request: WebResourceRequest2?
                ): Boolean {
                    // A null request gives the string "null", which fails the "http" check and is
                    // intercepted; http and https urls load in place, while any other scheme
                    // returns true and is not loaded.
                    val url: String = request?.url.toString()
                    FavoriteLog.debug(logTag, "shouldOverrideUrlLoading: url:$url")
                    val isIntercept = !url.startsWith("http")
                    return isIntercept
                }
            })
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    private fun showMorePopup() {
        // Both lists are cleared so reopening the popup does not duplicate entries.
        popupItems.clear()
        moreOptions.clear()

        popupItems.add(ItemInfo(ResUtils.getString(R.string.view_in_browser)))
        moreOptions.add(MoreOption.ViewInBrowser)
        VListPopupWindow(this).apply {
            setItems(popupItems)
            setPositionMode(0)
            resetOffsetFlags()
            // The popup is dismissed before acting, and position maps to moreOptions built in the
            // same order as popupItems.
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                onMoreOptionSelected(position)
            }
            anchorView = toolbar?.popupView
            show()
        }
    }

    private fun onMoreOptionSelected(position: Int) {
        when (moreOptions[position]) {
            MoreOption.ViewInBrowser -> {
                // Opens the stored url outside the app, then reports the click with the button
                // label.
                FavoriteUtils.openWebPage(this, nailEntity?.url, false)
                CollectNailData.reportNailBtnClick(nailEntity, ResUtils.getString(R.string.view_in_browser), "mk_m")
            }
        }
    }

    private fun initToolBar() {
        ResUtils.setToolBarMarginTop(toolbar)
        toolbar?.apply {
            // The title is centered only when CommonUtils.isVRomVersion14OrLater returns false.
            if (!CommonUtils.isVRomVersion14OrLater()) {
                showInCenter(true)
            }
            setNavigationIcon(3859)
            setNavigationContentDescription(ResourceHelper.getString(R.string.talkback_narrow_btn))
            setNavigationOnClickListener {
                finish()
            }
            startAddMenu()
            // The returned id is kept so onMenuItemClick can tell this item apart and start
            // sharing the nail.
            editMenuId = addMenuItem(3860)
            setMenuItemContentDescription(editMenuId, ResourceHelper.getString(R.string.favorite_edit_select_prompt))
            endAddMenu()
            setPopupViewVisibility(true)
            setMenuItemClickListener(object : VToolbarInternal.c_2 {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    val action = item.itemId
                    // Every branch returns false after handling the click.
                    if (action == editMenuId) {
                        val title = R.string.share_dialog_title
                        ShareUtils.shareNail(this@NailDetailActivity, nailEntity, applicationContext.getString(title))
                        CollectNailData.reportNailBtnClick(nailEntity, ResUtils.getString(title), "mk")
                    } else if (action == 65521) {
                        // overflow item of the toolbar's popup view
                        showMorePopup()
                    }
                    return false
                }
            })
        }
    }

    private fun setupWindow() {
        // The transparent status bar and window mode are applied only if a window is returned.
        val window: Window? = ResUtils.applyImmersiveStatusBar(this)
        window?.apply {
            statusBarColor = Color.TRANSPARENT
            ScreenUtils.applyWindowMode(this, 0)
        }
    }
}
