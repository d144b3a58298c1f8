/*
 * Shows one web page, whose address comes from an intent extra, in a web view with a loading view
 * and a network-error page. loadPage loads only http or https addresses on one fixed host, and
 * shouldOverrideUrlLoading keeps links to that host in the web view while sending every other link
 * to an ACTION_VIEW intent. The WebViewClient callbacks record each load's outcome in
 * loadStatusCode and switch the views. A script injected into the page makes window.onload call
 * the LicensePageBridge interface, and its onLoad chooses between content and error page from that
 * code. initStatusBarAndToolbar must run before initWebView, because the blur controller built
 * there uses blurStatusBarLayout.
 */
package com.vivo.favorite.common.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import app.AppContext
import com.airbnb.lottie.LottieAnimationView
import com.torviria.widget.button.VButton
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.base.utils.DeviceUtils2
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.web.VCommonWebView
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.R
import com.vivo.favorite.common.blur.BlurStatusBarLayout
import com.vivo.favorite.common.utils.AppIconUtils
import com.vivo.v5.webkit.SslErrorHandler
import com.vivo.v5.webkit.WebResourceError
import com.vivo.v5.webkit.WebResourceRequest
import com.vivo.v5.webkit.WebResourceResponse
import com.vivo.v5.webkit.WebSettings
import com.vivo.v5.webkit.WebView
import com.vivo.v5.webkit.WebViewClient
import ja.BlurBarController

class LicensePageActivity: BaseActivity() {
    private companion object {
        private val TAG: String = LicensePageActivity::class.java.simpleName
        private const val PARAM_LOAD_URL = "param_load_url"

        @JvmStatic
        fun fetchLoadUrlParam(): String {
            return PARAM_LOAD_URL
        }
    }

    private lateinit var blurStatusBarLayout : BlurStatusBarLayout
    private lateinit var blurController: BlurBarController
    private lateinit var toolbar: VToolbar
    private lateinit var webView: VCommonWebView
    private lateinit var noContentLayout: LinearLayout
    private lateinit var ivGuideClick: LottieAnimationView
    private lateinit var btnRetry: VButton
    private lateinit var btnNetworkReset: VButton
    private lateinit var loadingContainer: LinearLayout
    /**
     * Outcome of the current load, where 200 means success. onPageStarted resets it to 200, and
     * each error callback overwrites it with the reported code or with -337 when none is given.
     * WebScrollInterface.onLoad reads it.
     */
    private var loadStatusCode = 200
    /**
     * Address taken from the launching intent and kept so the retry button reloads the same page;
     * it stays empty when the extra is missing.
     */
    private var loadUrl: String = ""

    override fun isImmersive(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenDisplay()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_activity_license_webpage)
        // Order matters: initWebView builds BlurBarController from blurStatusBarLayout, which this
        // call assigns, so swapping the two would read an unset lateinit field and throw.
        initStatusBarAndToolbar()
        initWebView()
        loadUrlFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending load and tears the web view down once the activity is finishing;
        // webView must not be used after this.
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        // Paired with resumeTimers and onResume in onResume, so pausing and resuming stay
        // balanced.
        webView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        //手动恢复一次statusBar颜色
        refreshStatusBarIconColor()
        webView.resumeTimers()
        webView.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val backgroundColor = resources.getColor(R.color.page_background_color)
        mainView?.setBackgroundColor(backgroundColor)

        webView = findViewById<VCommonWebView>(R.id.webView)!!
        webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = false
            displayZoomControls = false
            loadWithOverviewMode = true
            domStorageEnabled = true // 设置可以使用 localStorage
            cacheMode = -1 //优先使用缓存
            allowUniversalAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = true
            databaseEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //是否设置排版模式
            loadsImagesAutomatically = true //是否自动加载图片
            mixedContentMode = 0
            setRenderPriority(WebSettings.RenderPriority.HIGH) // 网页渲染的优先级
            setGeolocationEnabled(true)
            mediaPlaybackRequiresUserGesture = false
        }

        //若用的是app的ua，进行修改
        if (DeviceUtils3.isTabletDevice() && ScreenUtils2.isLargeScreen()) {
            val ua = webView.settings.userAgentString
            if (!TextUtils.isEmpty(ua) && ua.contains("Safari/") && !ua.contains("Mobile")) {
                webView.settings.userAgentString = ua.replace("Safari/", "Mobile Safari/")
            }
        }

        webView.webViewClient = object: WebViewClient() {
            // Assigning window.onload replaces any onload handler the page set itself. The script
            // is injected both at page start and at page finish.
            private val onLoadScript = "window.onload = function () { LicensePageBridge.onLoad(); };"

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.evaluateJavascript(onLoadScript, null)
                LogUtils.logFine(TAG, "onPageFinished")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Resets to success before each navigation, so an error from an earlier load does
                // not mark this one as failed. Only the loading view shows until onLoad or an
                // error callback decides.
                loadStatusCode = 200
                setLoadingVisible(true)
                setWebViewVisible(false)
                setErrorPageVisible(false)
                LogUtils.logFine(TAG, "onPageStarted")
                webView.evaluateJavascript(onLoadScript, null)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Uses the error's own code, or -337 when error is null; any value other than 200
                // makes onLoad show the error page.
                loadStatusCode = error?.errorCode ?: -337
                showNetworkError()
                LogUtils.logVerbose(TAG, "onReceivedError")
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, error)
                // Stores the response status, so for example a 404 keeps the web view hidden even
                // when the page's onload still fires.
                loadStatusCode = error?.statusCode ?: -337
                showNetworkError()
                LogUtils.logVerbose(TAG, "onReceivedHttpError")
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                // An SSL error carries no status code here, so -337 is stored to mark the load as
                // failed.
                loadStatusCode = -337
                showNetworkError()
                LogUtils.logVerbose(TAG, "onReceivedSslError")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // When request is null this yields the text "null", whose host is null, so the
                // link takes the external branch.
                val url = request?.url.toString()
                // Returning false lets the web view load links on the allowed host itself; links
                // to any other host, or with no host, go to startActivity, and a failure there is
                // caught and printed.
                if (Uri.parse(url).host == "ospo.example") {
                    return false
                }
                // 如果不是，请使用浏览器加载它。
                // 如果要显示到WebView中，请注释以下部分。
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 所以我们返回true来阻止WebView自己处理它。
                return true
            }
        }

        // The name must match the object that onLoadScript calls. onLoad posts its view changes
        // through runOnUiThread.
        webView.addJavascriptInterface(WebScrollInterface(), "LicensePageBridge")
        // Color 0 is fully transparent.
        webView.setBackgroundColor(0)

        noContentLayout = findViewById<LinearLayout>(R.id.no_content_layout)!!
        ivGuideClick = findViewById<LottieAnimationView>(R.id.iv_guide_click)!!
        btnRetry = findViewById<VButton>(R.id.btn_retry)!!
        // Retries through loadPage, so the network check and the host check run again for the same
        // loadUrl.
        btnRetry.setOnClickListener {
            loadPage(loadUrl)
        }
        btnNetworkReset = findViewById<VButton>(R.id.btn_network_reset)!!
        btnNetworkReset.setOnClickListener {
            // Opens the main system Settings screen; only a SecurityException from the launch is
            // caught and logged.
            val intent = Intent(Settings.ACTION_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            try {
                startActivity(intent, null)
            } catch (e: SecurityException) {
                LogUtils.logFatalWithThrowable(TAG, "Tips does not have the permission to launch intent=$intent", e)
            }
        }
        loadingContainer = findViewById<LinearLayout>(R.id.loading_container)!!
        mBlurNavigationBar = findViewById(R.id.blur_navigation_layout)
        // Needs blurStatusBarLayout to be assigned already, and takes the inherited
        // mBlurNavigationBar as found in the layout.
        blurController = BlurBarController(webView, blurStatusBarLayout, mBlurNavigationBar)
        blurController.attach()
    }

    private fun loadUrlFromIntent() {
        // A missing extra becomes "", which loadPage rejects by showing the error page without
        // loading anything.
        loadUrl = intent.getStringExtra(PARAM_LOAD_URL) ?: ""
        loadPage(loadUrl)
    }

    private fun initStatusBarAndToolbar() {
        blurStatusBarLayout = findViewById<BlurStatusBarLayout>(R.id.blur_status_layout)!!
        blurStatusBarLayout.setBlurEnabled(true)

        toolbar = findViewById<VToolbar>(R.id.common_tool_bar)!!
        toolbar.title = ""
        toolbar.setNavigationIcon(3859)
        toolbar.navigationContentDescription = getString(R.string.talkback_back_btn)
        toolbar.setNavigationOnClickListener {
            LogUtils.logFine(TAG, "initToolBarReturnUpOneLevel!")
            // 退到上一页面还是当前所属的页面
            finish()
        }
        toolbar.setTitleDividerVisibility(false)
    }

    /**
     * Only exactly 200 counts as success, so other 2xx codes such as 204 also lead to the error
     * page.
     */
    private fun isHttpStatusOk(statusCode: Int): Boolean {
        return statusCode == 200
    }

    private fun setWebViewVisible(show: Boolean){
        if(show){
            webView.visibility = View.VISIBLE
        }else{
            webView.visibility = View.GONE
        }
    }

    private fun setErrorPageVisible(show: Boolean) {
        LogUtils.logInfo(TAG, "showErrorPage showErrorPage:$show")
        if(show){
            noContentLayout.visibility = android.view.View.VISIBLE
            // High-performance devices get the full animation and others get the _50 variant; the
            // animation is played each time the error page is shown.
            if (DeviceUtils2.isHighPerformanceDevice()) {
                ivGuideClick.setAnimation(R.raw.content_network_error_guide)
            } else {
                ivGuideClick.setAnimation(R.raw.content_network_error_guide_50)
            }
            ivGuideClick.playAnimation()
        }else{
            noContentLayout.visibility = android.view.View.GONE
        }
    }

    private fun showNetworkError() {
        // Runs through runOnUiThread because web view callbacks also call it; on the UI thread the
        // block runs at once.
        runOnUiThread {
            setLoadingVisible(false)
            setWebViewVisible(false)
            setErrorPageVisible(true)
        }
    }

    private fun setLoadingVisible(show: Boolean){
        if(show){
            loadingContainer.visibility = View.VISIBLE
        }else{
            loadingContainer.visibility = View.GONE
        }
    }

    private fun loadPage(url: String) {
        // The offline check comes first: with no network, the full error state is shown (loading
        // view and web view hidden) and the URL is not checked.
        if (!AppIconUtils.isNetworkAvailable(AppContext.getContext())) {
            showNetworkError()
            return
        }
        if (url.isNotEmpty() && isLicensePageUrl(url)) {
            webView.loadUrl(url)
        } else {
            // Only turns the error page on and leaves the loading view and web view as they were.
            setErrorPageVisible(true)
        }
    }

    private fun isLicensePageUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase()
        return (scheme == "https" || scheme == "http") && uri.host == "ospo.example"
    }

    inner class WebScrollInterface {
        @JavascriptInterface
        fun onLoad() {
            runOnUiThread {
                // A 200 shows the page. Any other stored code, such as a 404 from
                // onReceivedHttpError, shows the error page even though the page's onload fired.
                if(isHttpStatusOk(loadStatusCode)){
                    setLoadingVisible(false)
                    setWebViewVisible(true)
                    setErrorPageVisible(false)
                }else{
                    setLoadingVisible(false)
                    setWebViewVisible(false)
                    setErrorPageVisible(true)
                }
            }
            // Logged right after posting, possibly before the posted visibility change has run.
            LogUtils.logFine(TAG, "onPageComplete")
        }
    }
}
