/*
 * Shows one saved favorite as a web page inside a WebView and offers menu actions on it: share,
 * rename, edit label, copy link, open in browser and delete. initWidgets runs the setup in a fixed
 * order. First the arguments or deep-link intent are read to fill mInfoBean, then the toolbar and
 * popup menu are built, then initContentView configures the WebView, its JavaScript bridges and
 * its clients. Phones start loading inside initContentView, while tablets wait for the first
 * onResume. The WebViewClient callbacks record errorStatusCode, pageFinished and pageLoaded, and
 * these flags decide between the error layout and injecting spacer, colour and card scripts.
 * Margins and widths follow window insets, split mode and multi-window changes, and RxBus events
 * replace the bean when background parsing finishes.
 */
package com.vivo.favorite.collect.ui.fragment;

import org.apache.commons.lang3.math.NumberUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.drag.VDragImageView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.DimenUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.web.VCommonWebView;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.catcher.html.process.HtmlParseProcessor;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.collect.utils.CollectJumpUtils;
import com.vivo.favorite.collect.utils.CollectUrlUtils;
import com.vivo.favorite.collect.utils.ImageClickHelper;
import com.vivo.favorite.collect.utils.InspirationHtmlHelper;
import com.vivo.favorite.collect.utils.CollectShareUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.db.tag.TagBean;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.v5.webkit.CookieManager;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.SslErrorHandler;
import com.vivo.v5.webkit.WebChromeClient;
import com.vivo.v5.webkit.WebResourceError;
import com.vivo.v5.webkit.WebResourceRequest;
import com.vivo.v5.webkit.WebResourceResponse;
import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

import callback.FragmentHostCallback;

import blur.BlurController;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import dialog.DateFormatter;

import offline.ResourceInterceptor;

import ra.TagRelationManager;
import bean.ContentTagRelBean;

import dialog.InputDialog;
import dialogs.CollectDialogUtils;


import statistics.StatisticsReporter;

import report.StatsReporter;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;

import listener.WebViewMoveListener;

import app.AppContext;

/**
 * Uses fields inherited from CollectDetailBaseFragment, such as rootView, activity, toolbar,
 * popupItems and morePopupWindow. rootView must already be inflated from getLayoutId before
 * initWidgets looks up views in it.
 */
public class ArticleDetailFragment extends CollectDetailBaseFragment {
    private static final String TAG = "ArticleDetailFragment";

    /**
     * Serves two purposes: it is the CSS body colour injected for non-http pages in
     * onPageFinished, and the carousel background set on tablets in addH5BodyGap.
     */
    private static final String ARTICLE_PAGE_BACKGROUND_COLOR = "transparent";

    /**
     * A CSS class name without the dot; setElementBackgroundColor adds the '.' to build the
     * selector.
     */
    private static final String ARTICLE_COLLLECT_CAROUSEL_DIV_CLASS = "collect";

    /**
     * Runs in parallel with mCollectBeanList. Entry i is true when card i's dbId was found in the
     * database during loadInspirationBeans. CardClickBridge treats an index past the end of this
     * list as false.
     */
    private final List<Boolean> collectedFlags = new ArrayList<>();

    private VCommonWebView webView;

    /**
     * Builds a self-invoking script that sets the inline background of only the first element with
     * the given class, and does nothing if no element matches. Both arguments are joined into the
     * script text unescaped, so they must not contain quotes. The whole call is skipped once
     * webView is null.
     */
    private void setElementBackgroundColor(String className, String bodyColor) {
        if (webView != null) {
            String script = "(function() { " + "var element = document.querySelector('."
                    + className + "'); " + "if (element) { "
                    + "    element.style.backgroundColor = '" + bodyColor + "'; " + "} "
                    + "})()";

            // The null callback discards the script's result, and the script runs asynchronously
            // against whatever page is currently loaded.
            webView.evaluateJavascript(script, null);
        }
    }

    private class CardClickBridge {
        @JavascriptInterface
        public void onCardClick(String cardId) {
            LogUtils.logInfo(TAG, "cardId=" + cardId);
            int index = -1;
            try {
                // Strips every "card" from the id before parsing it. For example, "card3" becomes
                // "3" and gives index 3. "cardA" or a null id throws, the exception is caught,
                // index stays -1, and the click is ignored.
                index = Integer.parseInt(cardId.replaceAll("card", ""));
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, e.getMessage());
            }
            // The bounds check also covers a list that was never loaded: mCollectBeanList is null
            // unless loadInspirationBeans parsed some cards.
            if (index >= 0 && mCollectBeanList != null && index < mCollectBeanList.size()) {
                boolean isInCollect = false;
                if (index < collectedFlags.size()) {
                    isInCollect = collectedFlags.get(index);
                }
                CollectInfoBean clickedCard = mCollectBeanList.get(index);
                // Passes whether the card's record exists in the database, as resolved when the
                // list was built.
                InspirationHtmlHelper.openCollectDetail(activity, clickedCard, isInCollect);
            }
        }
    }

    /**
     * Returns a screen width from ScreenUtils2 even though the local is named containerHeight.
     * updateRootWidth uses it as the full root width. On a tablet in multi-window mode, portrait
     * is decided by ScreenUtils2.isPortrait rather than by the configuration's orientation.
     */
    private int getContentHeight() {
        int orientation = activity.getResources().getConfiguration().orientation;
        int containerHeight;
        if (DeviceUtils3.isPad() && MultiWindowUtils.isInMultiWindow(activity)) {
            containerHeight = ScreenUtils2.isPortrait(activity)
                    ? ScreenUtils2.getPortraitWidth() : ScreenUtils2.getLandscapeWidth();
        } else {
            containerHeight = orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenUtils2.getPortraitWidth()
                    : ScreenUtils2.getLandscapeWidth();
        }
        return containerHeight;
    }

    @SuppressLint({"WrongViewCast", "ClickableViewAccessibility"})
    private void initContentView() {
        tagView = rootView.findViewById(R.id.ll_item_collect_label);
        progressBar = rootView.findViewById(R.id.progress);
        rootContainer = rootView.findViewById(R.id.root_container);
        webView = rootView.findViewById(R.id.webview_content);
        dragImageView = rootView.findViewById(R.id.drag_delegate);
        noContentLayout = rootView.findViewById(R.id.no_content_layout);
        guideAnimationView = rootView.findViewById(R.id.iv_guide_click);
        retryButton = rootView.findViewById(R.id.btn_retry);
        networkResetButton = rootView.findViewById(R.id.btn_network_reset);
        abnormalPromptView = rootView.findViewById(R.id.tv_abnormal_prompt);
        browserOpenButton = rootView.findViewById(R.id.btn_browser_open);
        loadingContainer = rootView.findViewById(R.id.loading_container);
        blurStatusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        blurNavigationBarLayout = rootView.findViewById(R.id.blur_navigation_layout);
        titleBarDivider = (View) rootView.findViewById(R.id.view_title_bar_divider);
        // Paired with FreeformObserverRegistry.unregister in onDestroy. The listener only
        // refreshes the navigation layout for its own task.
        FreeformObserverRegistry.register(freeformListener);
        // The blur controller links the WebView to the status-bar and navigation-bar layouts. It
        // is started below and stopped in onDestroy.
        blurLayoutHelper = new BlurController(webView,
                blurStatusBarLayout, blurNavigationBarLayout);

        // Holds a colour resource id, not a colour value. On tablets the same id also paints the
        // root and the WebView. On phones it only reaches the two bar layouts, while the root is
        // white and the WebView transparent.
        int backgroundColor;
        if (DeviceUtils3.isPad()) {
            backgroundColor = R.color.page_background_color;
            rootContainer.setBackgroundColor(ResourceUtils.getColor(backgroundColor));
            webView.setBackgroundColor(ResourceUtils.getColor(backgroundColor));
        } else {
            backgroundColor = BlurUtils.isBlurEnabled()
                    ? R.color.page_background_color : R.color.white;
            rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            webView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        }
        // Copied into a final local so the posted lambdas can capture it. Posting defers the call
        // until the bar layouts have been attached.
        final int finalBackgroundColor = backgroundColor;
        blurStatusBarLayout.post(
                () -> blurStatusBarLayout.setBackgroundColorResId(finalBackgroundColor)
        );
        blurNavigationBarLayout.post(
                () -> blurNavigationBarLayout.setBackgroundColorResId(finalBackgroundColor)
        );
        blurLayoutHelper.start();
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings webSettings = webView.getSettings();
        imageClickHelper =
                new ImageClickHelper(webView, dragImageView);
        // The same helper object is registered under two JavaScript names. Its page-side handlers
        // are attached later by bindImageLongClick and bindImageClick in addH5BodyGap.
        webView.addJavascriptInterface(imageClickHelper, "imageLongClick");
        webView.addJavascriptInterface(imageClickHelper, "imageClick");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(-1);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // File access is enabled only for inspiration pages. Every other item loads with file
        // access off.
        webSettings.setAllowFileAccess(mIsOriginInspiration);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Network images stay blocked until onPageFinished sees a successful load with the error
        // layout hidden, and only then unblocks them.
        webSettings.setBlockNetworkImage(true);
        LogUtils.logInfo(TAG, "UserAgentString==" + webSettings.getUserAgentString());
        // On foldable tablets only, inserts the mobile marker in front of the browser token when
        // the user agent lacks it. An agent that already says "Mobile", or is empty, is left
        // unchanged.
        if (DeviceUtils3.isPad() && ScreenUtils2.isFoldable()) {
            String userAgent = webSettings.getUserAgentString();
            if (!TextUtils.isEmpty(userAgent)) {
                if (userAgent.contains("Safari/") && !userAgent.contains("Mobile")) {
                    userAgent = userAgent.replace("Safari/", "Mobile Safari/");
                    webSettings.setUserAgentString(userAgent);
                }
            }
        }

        // Must follow initIntentData2, which sets mIsOriginInspiration from the bean's package
        // name.
        if (mIsOriginInspiration) {
            webView.addJavascriptInterface(new CardClickBridge(), "Android");
        }

        // HtmlInfo receives the page's outer HTML from onPageFinished, and only logs it.
        webView.addJavascriptInterface(new HtmlInfoBridge(), "HtmlInfo");

        webView.setWebChromeClient(new WebChromeClient());

        // getMaxScrollHeight reports 0, and the direction callback is empty. Only onScrolled acts:
        // the title-bar divider is visible when dy is positive and gone otherwise.
        webView.addScrollListener(new VCommonWebView.ScrollListener() {
            @Override
            public float getMaxScrollHeight() {
                return 0;
            }

            @Override
            public void onScrolled(int dy) {
                titleBarDivider.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrollDirectionChanged(boolean isScrollingUp,
                    float maxScrollHeight) {
            }
        });

        webView.setWebViewMoveListener(new WebViewMoveListener() {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMove() {
                // lastMoveTime stays 0 until the first touch move. shouldOverrideUrlLoading uses
                // that to tell navigations that happen before any user touch from later ones.
                lastMoveTime = System.currentTimeMillis();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Logs only. The error page is driven by the four-argument overload below and by
                // onPageFinished.
                super.onReceivedError(view, request, error);
                if (request != null && error != null) {
                    LogUtils.logVerbose(TAG, "onReceivedError: " + error.getDescription()
                            + ", MainFrame:" + request.isForMainFrame() + ", Redirect:" + request.isRedirect());
                } else {
                    LogUtils.logVerbose(TAG, "onReceivedError: " + error + ", WebResourceRequest:" + request);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stores the code that onPageFinished later checks with isLoadSuccessCode. Once a
                // page has loaded, later errors are recorded and logged but the error layout is
                // not shown.
                errorStatusCode = errorCode;
                LogUtils.logVerbose(TAG, "onReceivedError statusCode:" + errorStatusCode);
                LogUtils.logVerbose(TAG, "onReceivedError description:" + description);
                if (pageLoaded) {
                    return;
                }
                showErrorPage(true, description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For local or content pages, the body is made transparent so the container colour
                // shows behind the article.
                if (!url.startsWith("http")) {
                    String script = "(function() { document.body.style.backgroundColor = '"
                            + ARTICLE_PAGE_BACKGROUND_COLOR + "'; })()";
                    view.evaluateJavascript(script, null);
                }
                // Marks every image as presentation-only, so accessibility services do not
                // announce each picture.
                String setRole = "(function() {"
                        + "            var allElements = document.querySelectorAll('img');"
                        + "            allElements.forEach(function(element) {"
                        + "                element.setAttribute('role', 'presentation');"
                        + "            });"
                        + "        })();";
                view.evaluateJavascript(setRole, null);
                // For the host matched by isWpsUrl, appends a viewport at scale 0.5. This works
                // together with the desktop user agent that loadUrl sets for the same host.
                if (isWpsUrl(url)) {
                    String meta = "var meta = document.createElement('meta');"
                            + "meta.name = 'viewport';"
                            + "meta.content = 'width=device-width, initial-scale=0.5';"
                            + "document.getElementsByTagName('head')[0].appendChild(meta);";
                    view.evaluateJavascript(meta, null);
                }

                pageFinished = true;
                boolean statusLoadSucc = isLoadSuccessCode(errorStatusCode);
                // An error is shown when the stored code is not an accepted one, or when the
                // device is offline and the URL is not under the app's own content provider
                // prefix. For example, an SSL error on the loaded URL stores -337, which
                // isLoadSuccessCode rejects, so the error layout appears even when the network is
                // up.
                if (!statusLoadSucc || (!mIsNetworkConnected && !url.startsWith("content://com.vivo.favorite.data/"))) {
                    LogUtils.logInfo(TAG, "loading error");
                    showErrorPage(true, "");
                } else {
                    LogUtils.logInfo(TAG, "loading succeed");
                    // Only when the error layout is hidden are images unblocked and
                    // showLoading(true) called. That call injects the spacers and reveals the
                    // WebView.
                    if (noContentLayout != null && noContentLayout.getVisibility() == View.GONE
                            && webView != null) {
                        webView.getSettings().setBlockNetworkImage(false);
                        showLoading(true);
                    }
                    // Card injection runs on every successful finish. Setting pageLoaded
                    // afterwards makes later onReceivedError calls skip the error page.
                    loadInspirationHtml();
                    pageLoaded = true;
                }

                // At full progress, for network URLs only, the page's HTML is sent back through
                // the HtmlInfo bridge for logging.
                if (view.getProgress() == 100) {
                    if (URLUtil.isNetworkUrl(url)) {
                        webView.evaluateJavascript(
                                "javascript:window.HtmlInfo.onInfoOutput(document.documentElement.outerHTML);",
                                null);
                        LogUtils.logFine(TAG, "onPageFinished(),"
                                + " defaultEncoding:" + view.getSettings().getDefaultTextEncodingName());
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // On tablets the loading overlay reappears at every page start. Phones only get it
                // from loadUrl.
                if (DeviceUtils3.isPad()) {
                    showLoading(false);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request != null && errorResponse != null) {
                    LogUtils.logVerbose(TAG, "onReceivedHttpError: " + errorResponse.getStatusCode()
                            + ", data:" + errorResponse.getData()
                            + ", MainFrame:" + request.isForMainFrame()
                            + ", Redirect:" + request.isRedirect());
                } else {
                    LogUtils.logVerbose(TAG, "onReceivedHttpError: " + errorResponse + ", WebResourceRequest:" + request);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Only an SSL error on the URL passed to loadUrl marks the load as failed. SSL
                // errors on sub-resources are only logged.
                if (error != null && StringUtil.isEqual(mLoadedUrl, error.getUrl())) {
                    errorStatusCode = -337;
                }
                LogUtils.logVerbose(TAG, "onReceivedSslError(): " + error + ", mStatusCode = " + errorStatusCode);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                super.onRenderProcessGone(view, detail);

                // Returning true tells the WebView the app handled the lost renderer, so the app
                // process keeps running. A renderer killed for memory gets its view detached and
                // destroyed. A crashed one is detached and destroyed too.
                if (!detail.didCrash()) {
                    LogUtils.logVerbose(TAG, "System killed the WebView rendering process to "
                            + "reclaim memory. Recreating...");
                    // The view is removed from its parent and destroyed in both branches. The
                    // webView field still refers to it afterwards.
                    if (view != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                } else {
                    LogUtils.logVerbose(TAG, "The WebView rendering process crashed!");
                    if (view != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                }

                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    WebResourceRequest request) {
                // Only offline data passes the bean's URL to the interceptor; otherwise it gets
                // null. When the interceptor returns no response, the default WebView loading
                // proceeds.
                String url = isOfflineData ? (mInfoBean != null ? mInfoBean.getUrl() : null) : null;
                WebResourceResponse response = ResourceInterceptor.get().interceptRequest(url, request);
                if (response == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading, so a request with no URL is
                // dropped.
                if (request == null) {
                    return true;
                }
                if (request.getUrl() == null) {
                    return true;
                }
                String url = request.getUrl().toString();
                LogUtils.logInfo(TAG, "loading " + url + " " + mLoadedUrl + " " + pageFinished + " " + lastMoveTime);
                // Reloads of the URL from loadUrl, compared ignoring case, always stay inside the
                // WebView.
                if (StringUtil.isNotEmpty(mLoadedUrl) && StringUtil.isEqualIgnoreCase(mLoadedUrl, url)) {
                    return false;
                }
                // These two values are only logged. The checks below call the same methods again.
                boolean isRedict = request.isRedirect();
                boolean isVali = CollectUrlUtils.INSTANCE.isUrlWithHostAndPath(url);
                LogUtils.logInfo(TAG, "isRedict=" + isRedict + "isVali=" + isVali);
                // A redirect to a URL without both host and path is blocked. Any other redirect
                // loads inline only if it is a network URL.
                if (request.isRedirect() && !CollectUrlUtils.INSTANCE.isUrlWithHostAndPath(url)) {
                    return true;
                } else {
                    if (request.isRedirect()) {
                        return !CollectUrlUtils.INSTANCE.isNetworkUrl(url);
                    }
                    // Before the user has moved a finger on the page, network URLs load inline and
                    // every other scheme is blocked.
                    if (lastMoveTime <= 0) {
                        return !CollectUrlUtils.INSTANCE.isNetworkUrl(url);
                    }
                    // After the first touch move, every non-redirect navigation is handed to an
                    // external browsable activity and the WebView does not follow it. It still
                    // returns true when no activity resolves. Only an exception during the
                    // hand-off lets the WebView load the URL itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        return true;
                    } catch (Exception e) {
                        LogUtils.logVerbose(TAG, "browsable e:" + e);
                    }
                    return false;
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error layout is hidden first. loadUrl then resets pageFinished, pageLoaded
                // and errorStatusCode before reloading.
                showErrorPage(false, "");
                loadUrl();
            }
        });

        networkResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallerVerifier.openNetworkSettings(activity);
            }
        });

        tagView.setIsSupportDelete(true);
        tagView.setOnTagItemClickListener(new CustomDetailTagView.TagClickListener() {
            @Override
            public void onTagDelete(String item, int positoin, int tagSize) {
                deleteTagData(mInfoBean, item, positoin);
            }

            @Override
            public void onTagClick(String item, int positoin) {
                CollectJumpUtils.openTagSearch(activity, mInfoBean, item);
            }

            @Override
            public void onDeleteModeEnter(int position) {
                closeTagPanel();
            }
        });

        if (ViewUtils.needRefreshNavBarColor(activity)) {
            activity.getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        }
        // 大屏在onResume中初始化数据
        if (!DeviceUtils3.isPad()) {
            initData();
        }

        tagView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the tag view leaves delete mode. Returning false lets the tag view
                // still handle the touch normally.
                if (tagView != null && tagView.isDeleteMode()) {
                    tagView.exitDeleteMode();
                }
                return false;
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 禁用WebView的触觉反馈（震动）
                webView.setHapticFeedbackEnabled(false);
                return true; // 消费长按事件
            }
        });
    }

    /**
     * Reads the fragment arguments into mInfoBean and related flags. It must run before
     * initToolbar, which reads mInfoBean, mShowToolbarMoreBtn and isDeepLink, and before
     * initContentView, which reads mIsOriginInspiration. Arguments from another package, or no
     * arguments at all, fall back to initDeepLinkData.
     */
    private void initIntentData2() {
        final Bundle args = getArguments();
        if (args != null) {
            isSplitMode = getArguments().getBoolean("isSplit", false);
            String from = args.getString("from", "");
            comeFrom = args.getString("come_from", "");
            if (TextUtils.equals(from, AppContext.get().getPackageName())) {
                // In-app navigation from the collection list passes the whole bean serialised.
                // Inspiration items then also load their card list.
                if ("come_from_collection".equals(comeFrom)) {
                    Serializable data = args.getSerializable("infoBean");
                    if (data instanceof CollectInfoBean) {
                        mInfoBean = (CollectInfoBean) data;
                        String fromInspiration = mInfoBean.getPackageName();
                        mIsOriginInspiration = TextUtils.equals(fromInspiration, "origin_inspiration_from");
                        if (mIsOriginInspiration) {
                            loadInspirationBeans();
                        }
                    }
                } else if ("come_from_fsd".equals(comeFrom)) {
                    // A missing or non-numeric id throws; the exception is swallowed and mInfoBean
                    // stays null. In that case, or when no record is found, a placeholder bean is
                    // built from the fsd title and URL with classification 100, and isOfflineData
                    // is set.
                    String id = args.getString("id", "");
                    try {
                        mInfoBean = CollectDataManager.get().getCollectById(Long.parseLong(id));
                    } catch (Exception e) {
                    }
                    if (mInfoBean == null) {
                        String fsdTitle = args.getString("fsd_title", "");
                        String fsdUrl = args.getString("fsd_url", "");
                        mInfoBean = CollectInfoBean.create(100);
                        mInfoBean.setTitle(fsdTitle);
                        mInfoBean.setOriginUrl(fsdUrl);
                        isOfflineData = true;
                    }
                }
            } else {
                // 外部跳转
                initDeepLinkData();
            }

            // Without a network the parse re-queue below is skipped.
            if (!AppIconUtils.isNetworkConnected(AppContext.get())) {
                return;
            }
            // Both branches send the bean to the same parse queue. Its success comes back through
            // onCollectEvent, which swaps in the parsed bean.
            if (mInfoBean != null
                    && mInfoBean.getClassification() == 100
                    && StringUtil.isNotEmpty(mInfoBean.getRequestId())
                    && StringUtil.isNotEmpty(mInfoBean.getOriginUrl())
                    && mInfoBean.getOriginUrl().startsWith("http")
                    && mInfoBean.getCacheState() != 1) {
                // 解析未完成，重新添加到解析任务中
                LogUtils.logInfo(TAG, "initIntentData(): autoParseHtmlTask, new data: " + mInfoBean);
                HtmlParseProcessor.INSTANCE.addParseTaskFromDb(mInfoBean);
            } else if (mInfoBean != null
                    && mInfoBean.getClassification() == 100
                    && StringUtil.isEmpty(mInfoBean.getRequestId())
                    && StringUtil.isEmpty(mInfoBean.getOriginUrl())
                    && StringUtil.isNotEmpty(mInfoBean.getUrl())
                    && mInfoBean.getUrl().startsWith("http")) {
                // Jovi数据，重新添加到解析任务中
                LogUtils.logInfo(TAG, "initIntentData(): autoParseHtmlTask, jovi data: " + mInfoBean);
                HtmlParseProcessor.INSTANCE.addParseTaskFromDb(mInfoBean);
            }
        } else {
            initDeepLinkData();
        }

    }

    /**
     * Fills mInfoBean from the host activity's intent. The host is finished when there is no
     * intent, when the URI lacks from or dbId, or when the lookup throws. A lookup that throws
     * includes a non-numeric dbId, or a missing record whose getPackageName call fails. An intent
     * without a data URI leaves mInfoBean unset without finishing.
     */
    private void initDeepLinkData() {
        Intent intent = hostActivity.getIntent();
        LogUtils.logFine(TAG, "initIntentDeepLinkData intent: " + intent
                + " uri: " + (intent == null ? "null" : intent.getData()));
        if (intent == null) {
            hostActivity.finish();
            return;
        }

        // Each extra is read in its own try block so that one failure does not skip the other.
        // Both default to true.
        try {
            mShowToolbarMoreBtn = intent.getBooleanExtra("showMoreBtn", true);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initIntentDeepLinkData error!", e);
        }

        try {
            mBackToMainPage = intent.getBooleanExtra("backToMainPage", true);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initIntentDeepLinkData error!", e);
        }
        LogUtils.logFine(TAG, "initIntentDeepLinkData mShowToolbarMoreBtn: "
                + mShowToolbarMoreBtn + " mBackToMainPage: " + mBackToMainPage);

        comeFrom = IntentExtrasUtils.getStringExtra(intent, "come_from", "");
        // The fsd path returns before any URI parsing, so mInfoBean is left as it is.
        if ("come_from_fsd".equals(comeFrom)) {
            LogUtils.logVerbose(TAG, "initIntentDeepLinkData from: " + comeFrom);
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            String from = data.getQueryParameter("from");
            String dbId = data.getQueryParameter("dbId");
            LogUtils.logFine(TAG, "initIntentDeepLinkData from: " + from + " dbId: " + dbId);
            if (StringUtil.isEmpty(from) || StringUtil.isEmpty(dbId)) {
                hostActivity.finish();
            } else {
                try {
                    isDeepLink = true;
                    mInfoBean = CollectDataManager.get().getCollectById(Long.parseLong(dbId));
                    LogUtils.logFine(TAG, "initIntentDeepLinkData mInfoBean: " + mInfoBean);
                    String fromInspiration = mInfoBean.getPackageName();
                    mIsOriginInspiration = TextUtils.equals(fromInspiration, "origin_inspiration_from");
                    if (mIsOriginInspiration) {
                        loadInspirationBeans();
                    }
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "initIntentDeepLinkData error!", e);
                    hostActivity.finish();
                }
            }
        }
    }

    /**
     * Registers the toolbar with the split controller when present, sets the navigation behaviour,
     * the menu and the popup items, then wires title clicks to scroll the page to the top. It
     * reads isDeepLink, comeFrom and mInfoBean, so initIntentData2 must already have run.
     */
    private void initToolbar() {
        VToolbar vToolbar = rootView.findViewById(R.id.article_toolbar);
        toolbar = vToolbar;
        if (splitController != null) {
            splitController.setToolbar(vToolbar);
        }
        vToolbar.setTitle(getString(R.string.collect_offline_article));
        updateToolbarLayout();
        if (isDeepLink) {
            vToolbar.setNavigationIcon(3859);
        } else if (splitController != null) {
            splitController.refreshToolbar();
        } else {
            vToolbar.setNavigationIcon(3859);
        }
        // Deep links optionally open the main collect tab and finish. In split mode the root width
        // is restored after the controller handles the back press. Otherwise the main tab opens
        // only when comeFrom is non-empty and is neither of the two in-app values, and then the
        // host finishes.
        vToolbar.setNavigationOnClickListener(v -> {
            if (isDeepLink) {
                if (mBackToMainPage) {
                    AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                }
                activity.finish();
            } else if (splitController != null) {
                rootView.post(() -> {
                    updateRootWidth();
                });
                splitController.onToolbarBackClick();
            } else {
                if (!"come_from_fsd".equals(comeFrom) && !"come_from_collection".equals(comeFrom)
                        && !TextUtils.isEmpty(comeFrom)) {
                    AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                }
                hostActivity.finish();
            }
        });

        vToolbar.Q0(mShowToolbarMoreBtn);
        vToolbar.setTitleDividerVisibility(false);
        vToolbar.G0(65521,
                ResourceUtils.getString(R.string.talk_back_more_tips));
        // Any menu click first leaves tag delete mode and closes the tag panel. Only the id
        // registered just above opens the popup. Returning true marks the click as handled.
        vToolbar.setMenuItemClickListener(item -> {
            if (tagView != null && tagView.isDeleteMode()) {
                tagView.exitDeleteMode();
            }
            if (item.getItemId() == 65521) {
                morePopupWindow.show(vToolbar.getPopupView());
                StatsReporter.report(
                        "mp_detail", "more",  mInfoBean);
            }

            closeTagPanel();

            return true;
        });
        // The label item's text is chosen once here, from whether the bean has a label.
        // updateNotes and updateNotesDb retitle it later.
        String renName = mInfoBean != null && !TextUtils.isEmpty(mInfoBean.getLabel()) ?
                getString(R.string.favorite_detail_edit_label) :
                getString(R.string.favorite_detail_create_label);

        // Items are appended with ids 0 to 5 in order, so each list index equals its id.
        // updateNotes and updateNotesDb use index 2 to mean the label item.
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.share_dialog_title),
                0));

        popupItems.add(new PopupMenuItem(getResources().getString(R.string.label_rename),
                1));

        popupItems.add(new PopupMenuItem(renName, 2));

        popupItems.add(new PopupMenuItem(getResources().getString(
                R.string.copy_web_page_link), 3));
        popupItems.add(new PopupMenuItem(getResources().getString(
                R.string.browser_open), 4));
        popupItems.add(new PopupMenuItem(getResources().getString(
                R.string.delete_favourite), 5));
        morePopupWindow = new ItemPopupMenu(hostActivity,
                popupItems, new PopupMenuListener() {
            @Override
            public void onItemClick(int position, int id) {
                if (id == 2) {
                    editLabel(mInfoBean);
                    StatsReporter.report(
                            "mp_detail", "edit",  mInfoBean);
                } else if (id == 1) {
                    renameLabel(mInfoBean);
                    StatsReporter.report(
                            "mp_detail", "rename",  mInfoBean);
                } else if (id == 5) {
                    confirmDelete(mInfoBean);
                    StatsReporter.report(
                            "mp_detail", "cancel",  mInfoBean);
                } else if (id == 3) {
                    // Copy and browser actions prefer the bean's origin URL over its display URL;
                    // see getOriginOrUrl.
                    copyLink(getOriginOrUrl());
                    StatsReporter.report( "mp_detail",
                            "copy",  mInfoBean);
                } else if (id == 4) {
                    openInBrowser(getOriginOrUrl());
                    StatsReporter.report( "mp_detail",
                            "browser",  mInfoBean);
                } else if (id == 0) {
                    shareCollect(mInfoBean);
                    StatsReporter.report(
                            "mp_detail", "share",  mInfoBean);
                }
            }
        });
        vToolbar.setOnTitleClickListener(v -> {
            if (webView != null) {
                webView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 200 is the value loadUrl resets to, so a load with no reported error counts as success. The
     * other accepted values are codes that onReceivedError may store. Any other value, including
     * the -337 set on an SSL error, makes onPageFinished show the error page.
     */
    private boolean isLoadSuccessCode(int statusCode) {
        return statusCode == 200 || statusCode == -1 || statusCode == -2
                || statusCode == -6 || statusCode == -8 || statusCode == -10;
    }

    /**
     * Returns false for null. It selects the viewport and desktop user-agent changes in
     * onPageFinished and loadUrl.
     */
    private boolean isWpsUrl(String url) {
        return url != null && url.startsWith("https://f.wps.cn/");
    }

    private BaseActivity hostActivity;

    private boolean isSplitMode;

    private CoordinatorLayout rootContainer;

    /**
     * Null when the fragment is not hosted in a split layout. Every use in this class checks for
     * null first.
     */
    private FragmentHostCallback splitController;

    /**
     * Current multi-window state, refreshed in onConfigurationChanged. wasCompactScreen holds the
     * previous value so a switch into compact mode can be detected and delayed.
     */
    private boolean isCompactScreen;

    private boolean wasCompactScreen;

    /**
     * Set by loadUrl. It is the URL that shouldOverrideUrlLoading always allows and that the SSL
     * handler matches. A non-empty, non-http value marks an H5 page for margins and spacers.
     */
    private String mLoadedUrl = null;

    /**
     * Set in onPageFinished and reset in loadUrl; elsewhere it only appears in a log line.
     */
    private boolean pageFinished = false;

    /**
     * True after a successful finish, and it blocks later error pages. loadUrl clears it, and the
     * connectivity receiver clears it on reconnect. Tablets pass it to showLoading to decide
     * whether to re-inject gaps or show the loading state.
     */
    private boolean pageLoaded;

    /**
     * Keeps the "article ready" toast to at most once per fragment instance.
     */
    private boolean readyToastShown = false;

    private long lastMoveTime = 0;

    private boolean mIsOriginInspiration;

    private CollectInfoBean mInfoBean;

    private List<CollectInfoBean> mCollectBeanList;

    /**
     * When true, loadUrl uses the origin URL and shouldInterceptRequest passes the bean's URL to
     * the interceptor. loadPageWithCookies inverts it after each call.
     */
    private boolean isOfflineData = false;

    /**
     * Starts at the accepted value 200 and is reset to it by each loadUrl.
     */
    private int errorStatusCode = 200;

    /**
     * Written only by connectivityReceiver. onPageFinished treats false as offline for non-content
     * URLs.
     */
    private boolean mIsNetworkConnected;
    private boolean mIsFreeformActive = false;

    private CustomDetailTagView tagView;
    private List<TagBean> tagList;

    private boolean isDeepLink;
    private boolean mShowToolbarMoreBtn = true;
    private boolean mBackToMainPage = true;

    private String comeFrom;

    private VProgressBar progressBar;
    private VDragImageView dragImageView;
    private LinearLayout noContentLayout;
    private LottieAnimationView guideAnimationView;
    private VButton retryButton;
    private VButton networkResetButton;
    private TextView abnormalPromptView;
    private VButton browserOpenButton;
    private LinearLayout loadingContainer;
    private ImageClickHelper imageClickHelper;
    private BlurNavigationBarLayout blurNavigationBarLayout;
    private BlurStatusBarLayout blurStatusBarLayout;
    private View titleBarDivider;

    /**
     * Set when sharing is requested before the user agreed. onPause2 completes the share once
     * agreement is recorded.
     */
    private boolean pendingSave;
    /**
     * Previous connectivity state, seeded in initWidgets, so the receiver can detect a change from
     * offline to online.
     */
    private boolean wasNetworkConnected;
    private BlurController blurLayoutHelper;
    /**
     * Set by onPageVisibilityChanged. When true, updateNavigationBottom uses 0 for the bottom bar
     * height.
     */
    private boolean isBottomHidden;
    /**
     * Lets tablets run initData only on the first onResume, and pick different pause rules on
     * later resumes.
     */
    private boolean hasResumed = false;
    /**
     * Freeform add and remove events update the flag for every task, but the navigation layout is
     * refreshed only when the event's task id matches this activity's task.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(
            new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean emui, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformAdded:" + emui);
            mIsFreeformActive = true;
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                blurNavigationBarLayout.refreshNavLayout(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean emui, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformRemoved:" + emui);
            mIsFreeformActive = false;
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                blurNavigationBarLayout.refreshNavLayout(false);
            }
        }
    });
    /**
     * Example: a page loads with pageLoaded true, then the network drops, setting
     * wasNetworkConnected to false. When it returns, the receiver sees connected and previously
     * disconnected, so it clears pageLoaded and a later onReceivedError can show the error page
     * again.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                mIsNetworkConnected = AppIconUtils.isNetworkConnected(AppContext.get());
                if (pageLoaded && mIsNetworkConnected && !wasNetworkConnected) {
                    pageLoaded = false;
                }
                wasNetworkConnected = mIsNetworkConnected;
            }
        }
    };

    /**
     * Parses the bean's inspiration JSON into mCollectBeanList. Each card is replaced by its
     * database copy when one exists, filled with image and icon paths, and its found-in-database
     * flag is recorded. Null or empty JSON returns early, leaving the flags empty. The database
     * lookups run on the calling thread.
     */
    private void loadInspirationBeans() {
        collectedFlags.clear();
        CopyOnWriteArrayList<CollectInfoBean> inspirationBeans =
                new CopyOnWriteArrayList<>();
        if (mIsOriginInspiration) {
            Type type = new TypeToken<List<CollectInfoBean>>() {
            }.getType();
            mCollectBeanList = (List<CollectInfoBean>) JsonUtils2.fromJson(mInfoBean.getInspirationJson(), type);
            if (mCollectBeanList == null || mCollectBeanList.size() == 0) {
                return;
            }
            for (int i = 0; i < mCollectBeanList.size(); i++) {
                CollectInfoBean innerInfo = mCollectBeanList.get(i);
                long dbId = innerInfo.getDbId();
                CollectInfoBean bean = CollectDataManager.get().getCollectById(dbId);
                boolean isInCollects = bean != null;
                // When the database has the card, its stored copy is used instead of the JSON
                // copy, so its image and icon fields win.
                innerInfo = isInCollects ? bean : innerInfo;
                // An image URI is built only when the card has none. The icon path is rebuilt for
                // every card.
                if (TextUtils.isEmpty(innerInfo.getImageUri())) {
                    innerInfo.setImageUri(InspirationHtmlHelper.buildImageUri(innerInfo, 1));
                }
                innerInfo.setDataTypeIconFilePath(
                        InspirationHtmlHelper.buildIconPath(innerInfo));
                inspirationBeans.add(innerInfo);
                collectedFlags.add(isInCollects);
            }
            // The parsed list is refilled in place, so mCollectBeanList keeps the same list object
            // with the resolved beans.
            mCollectBeanList.clear();
            mCollectBeanList.addAll(inspirationBeans);
        }
    }

    /**
     * Deletes one tag after a confirmation dialog. It returns early for a null bean, an empty tag
     * list or tag, an invalid activity, or an out-of-range position. AI-tag beans update the UI
     * first and then write the database. Other beans update the UI only after the relation delete
     * reports success.
     */
    private void deleteTagData(CollectInfoBean info, String tag, int position) {
        if (info == null || info.getTagList() == null
                || info.getTagList().isEmpty() || TextUtils.isEmpty(tag)) {
            LogUtils.logInfo(TAG, "deleteTagData data null");
            return;
        }
        if (!AppIconUtils.isActivityValid(this.activity)) {
            LogUtils.logInfo(TAG, "deleteTagData mActivity invalid, " + this.activity);
            return;
        }
        tagList = info.getTagList();
        LogUtils.logInfo(TAG, "deleteTagData position = " + position + ",tagListSize=" + tagList.size());
        if (position >= 0 && position < tagList.size()) {
            TagBean tagBean = tagList.get(position);
            // Example: a tag id of "42" gives 42. A null bean or a non-numeric id gives -1,
            // because NumberUtils.toLong returns the default when parsing fails.
            final long finalTagId = tagBean == null ? -1L : NumberUtils.toLong(tagBean.getId(), -1L);
            DateFormatter.DeleteCallback dicCallback  = new DateFormatter.DeleteCallback() {
                @Override
                public void onConfirm(int posi) {
                    if (info.getUseAITags()) {
                        tagView.refreshItem(posi);
                        tagView.exitDeleteMode();
                        tagList.remove(posi);
                        mInfoBean.setTagList(tagList);
                        // The AI tag string is rewritten on a pool thread and saved by the bean's
                        // uuid, and the result is only logged.
                        ThreadUtils.executePool(() -> {
                            String aiTags = CallerVerifier.removeAiTag(mInfoBean.getAiTags(), tag);
                            mInfoBean.setAiTags(aiTags);
                            boolean isSuccess = CollectDataManager.get().updateAiTags(mInfoBean.getUuid(), aiTags);
                            LogUtils.logInfo(TAG, "deleteTag isSuccess:" + isSuccess);
                        });
                    } else {
                        // The tag relation is found by the bean's dbId, and the first relation's
                        // content id is used. The UI update is posted to the main thread because
                        // the delete callback may arrive elsewhere.
                        List<ContentTagRelBean> contentTagRelBean = TagRelationManager.getInstance().queryTagRels(info.getDbId());
                        if (contentTagRelBean == null || contentTagRelBean.size() == 0) {
                            LogUtils.logInfo(TAG, "contentTagRelBean is empty");
                            return;
                        }
                        long contentid = contentTagRelBean.get(0).getContentId();
                        LogUtils.logInfo(TAG, "deleteTagDialog tag:" + tag + "  posi:" + posi + "  finalTagId:" + finalTagId
                                + "  contentid:" + contentid);
                        TagRelationManager.getInstance().deleteTagContent(finalTagId, contentid, aBoolean -> {
                            LogUtils.logInfo(TAG, "deleteTag onResult aBoolean:" + aBoolean);
                            if (aBoolean) {
                                ThreadUtils.runOnUi(() -> {
                                    tagView.refreshItem(posi);
                                    tagView.exitDeleteMode();
                                    tagList.remove(position);
                                    mInfoBean.setTagList(tagList);
                                });
                            }
                        });
                    }
                    // Reported on confirm for both branches, except when the relation lookup finds
                    // nothing and returns early.
                    StatisticsReporter.reportLabelAction(4,  "remove_label", "remove", "", "", "");
                }

                @Override
                public void onCancel() {
                    StatisticsReporter.reportLabelAction(4,  "remove_label", "cancel", "", "", "");
                }
            };
            DateFormatter.getInstance().showDeleteDialog(activity, tag, position, dicCallback);
            StatisticsReporter.reportTag(4, mInfoBean.getClassification(), tag, 2);
        } else {
            LogUtils.logInfo(TAG, "deleteTagData pos illegal");
        }
    }

    /**
     * Builds a script that inserts an empty transparent div of the given pixel height. Example:
     * ("top_space_insert", true, 24) inserts a div with that id, height 24px, before
     * body.firstChild. For non-http or not-yet-known URLs the script also makes the body
     * transparent. padding is joined in before formatting, so %1$s and %2$s are the only
     * placeholders.
     */
    private String buildSpacerScript(String idName, boolean insertFirst, int padding) {
        String hiddenBarScript = "(function() { document.body.style.backgroundColor  = 'transparent'; var spacer = document.createElement('div'); "
                + "spacer.setAttribute('id','%1$s'); spacer.style.height = '"
                + padding + "px'; spacer.style.backgroundColor = 'transparent'; document.body.insertBefore(spacer, document.body.%2$s);})();";
        String notHiddenBarScript = "(function() { var spacer = document.createElement('div'); "
                + "spacer.setAttribute('id','%1$s'); spacer.style.height = '"
                + padding + "px'; spacer.style.backgroundColor = 'transparent'; document.body.insertBefore(spacer, document.body.%2$s);})();";
        String stringJavaScriptFormat = (webView.getUrl() == null || !webView.getUrl().startsWith("http"))
                ? hiddenBarScript :
                notHiddenBarScript;
        return String.format(
                stringJavaScriptFormat,
                idName,
                insertFirst ? "firstChild" : "lastChild"
        );
    }

    /**
     * Order: origin URL, then display URL, then an empty string, which loadUrl turns into the
     * error page.
     */
    private String getOriginOrUrl() {
        if (mInfoBean != null) {
            if (!TextUtils.isEmpty(mInfoBean.getOriginUrl())) {
                return mInfoBean.getOriginUrl();
            }
            if (!TextUtils.isEmpty(mInfoBean.getUrl())) {
                return mInfoBean.getUrl();
            }
        }

        return "";
    }

    /**
     * Uses the interceptor's local URI when one exists, unless the bean has classification 100.
     * Otherwise it falls back to getOriginOrUrl. Example: a bean with classification 100 and a
     * cached local copy still loads its origin URL.
     */
    private String getDisplayUrl() {
        Uri uri = mInfoBean != null ? ResourceInterceptor.get().getLocalUri(mInfoBean.getUrl()) : null;
        String url = uri != null ? uri.toString() : null;
        if (TextUtils.isEmpty(url) || mInfoBean == null || mInfoBean.getClassification() == 100) {
            return getOriginOrUrl();
        }
        return url;
    }

    private void initData() {
        if (SettingsUtils2.isFavoriteUse(hostActivity)) {
            loadPageWithCookies();
        } else {
            LogUtils.logVerbose(TAG, "initData isFavoriteUse false!");
        }
    }

    /**
     * Injects the card markup only for inspiration items that have at least one card.
     */
    private void loadInspirationHtml() {
        LogUtils.logInfo(TAG, "loadInspirationCollectionHtml mIsOriginInspiration:" + mIsOriginInspiration);
        if (mIsOriginInspiration && mCollectBeanList != null && mCollectBeanList.size() > 0) {
            LogUtils.logInfo(TAG, "loadInspirationCollectionHtml mCollectBeanList:" + mCollectBeanList.size());
            InspirationHtmlHelper.injectCollectCards(webView, mCollectBeanList);
        }
    }

    /**
     * Resets the per-load flags, shows the loading state, picks the URL, and sizes the viewport.
     * Wide viewport is on for http or empty URLs and off for local pages. The matched host gets a
     * desktop user agent with zoom enabled and zoom controls hidden. An empty URL shows the error
     * page without loading.
     */
    private void loadUrl() {
        pageFinished = false;
        pageLoaded = false;
        errorStatusCode = 200;
        showLoading(false);
        mLoadedUrl = isOfflineData ? getOriginOrUrl() : getDisplayUrl();
        LogUtils.logInfo(TAG, "loadUrl " + mLoadedUrl);
        if (TextUtils.isEmpty(mLoadedUrl) || mLoadedUrl.startsWith("http")) {
            webView.getSettings().setUseWideViewPort(true);
        } else {
            webView.getSettings().setUseWideViewPort(false);
        }
        if (isWpsUrl(mLoadedUrl)) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            String desktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36";
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUserAgentString(desktopUserAgent);
        }
        if (!TextUtils.isEmpty(mLoadedUrl)) {
            webView.loadUrl(mLoadedUrl);
        } else {
            showErrorPage(true, "");
        }
    }

    /**
     * Called when background parsing of this bean succeeds. It swaps in the parsed bean, clears
     * isOfflineData, retitles the first popup item with id 6 if one exists, and pushes the list to
     * the popup window. Nothing happens when popupItems is empty.
     */
    private void onArticleReady(CollectInfoBean info) {
        if (CollectionUtils.isCollectionEmpty(popupItems)) {
            return;
        }
        mInfoBean = info;
        isOfflineData = false;
        for (int i = 0; i < popupItems.size(); ++i) {
            if (((PopupMenuItem) popupItems.get(i)).getId() == 6) {
                popupItems.get(i).setTitle(getString(R.string.switch_article_page));
                break;
            }
        }
        if (morePopupWindow != null) {
            morePopupWindow.updateItems(popupItems);
        }
    }

    /**
     * On Android T and later, the three-argument overload with an export flag is used, as newer
     * platforms require for runtime receivers.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (DeviceUtils2.isAtLeastT()) {
            this.activity.registerReceiver(connectivityReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.activity.registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Only tablets with a wide enough screen and a split controller have a tag panel to close.
     */
    private void closeTagPanel() {
        if (splitController != null && DeviceUtils3.isPad()
                && DeviceUtils3.isScreenWidthEnough(activity)) {
            splitController.setTagPanelShown(false);
        }
    }

    /**
     * Sets the root width. Multi-window or narrow screens use the full screen width. Wide compact
     * large screens use the display width, plus 30dp when needed. Otherwise the width is
     * getContentHeight, cut to 60% in non-full split. Example: a value of 1600 in non-full split
     * mode gives a width of 960.
     */
    private void updateRootWidth() {
        if (!AppIconUtils.isActivityValid(activity) || !isAdded()) {
            return;
        }
        if (ActivityUtils.isInMultiWindowMode(hostActivity)
                || !DeviceUtils3.isScreenWidthEnough(hostActivity)) {
            ViewUtils.INSTANCE.setWidth(rootView, DensityUtils.getScreenWidth(hostActivity));
        } else if (DeviceUtils3.isScreenWidthEnough(hostActivity)) {
            if (isCompactScreen && ScreenUtils2.isLargeScreen(activity)) {
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                if (ScreenUtils2.needExtraWidth()) {
                    screenWidth += DensityUtils.dp2px(30);
                }
                ViewUtils.INSTANCE.setWidth(rootView, screenWidth);
            } else {
                int contentHeight = getContentHeight();
                if (splitController == null || splitController.isFullScreenMode()) {
                    ViewUtils.INSTANCE.setWidth(rootView, contentHeight);
                } else {
                    ViewUtils.INSTANCE.setWidth(rootView, (int) (contentHeight * 0.6));
                }
            }
        }
    }

    /**
     * H5 pages get 20dp side margins and no top margin. Web pages get no side margin and a top
     * margin equal to the status-bar layout's current height.
     */
    private void updateWebViewMargin() {
        if (webView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        boolean isH5 = !TextUtils.isEmpty(mLoadedUrl) && !mLoadedUrl.startsWith("http");
        int margin = isH5 ? DimenUtils.dip2px(blurStatusBarLayout.getContext(), 20) : 0;
        params.topMargin = isH5 ? 0 : blurStatusBarLayout.getHeight();
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        webView.setLayoutParams(params);
    }

    /**
     * On confirm the bean's label becomes the entered text and is saved through updateNotes. Both
     * outcomes are reported.
     */
    private void editLabel(CollectInfoBean info) {
        CollectDialogUtils.showEditLabelDialog(hostActivity,
                info, ResourceUtils.getString(R.string.complete),
                new InputDialog.Callback() {
                    @Override
                    public void onConfirm(String newNotes) {
                        if (info != null) {
                            info.setLabel(newNotes);
                            updateNotes(info);
                        }

                        StatsReporter.report(
                                "mp_detail", "edit_save",  info);
                    }

                    @Override
                    public void onCancel() {
                        StatsReporter.report(
                                "mp_detail", "edit_close",  info);
                    }
                });
    }

    /**
     * An empty description or one of the listed connection errors shows the network-error
     * animation, text, retry and reset buttons. A failed name lookup shows the expired-page
     * variant without buttons. Any other description keeps whatever texts were set before. The
     * loading container is hidden while the error shows, and made visible again when the error is
     * hidden.
     */
    private void showErrorPage(boolean showErrorPage, String description) {
        LogUtils.logInfo(TAG, "showErrorPage showErrorPage:"
                + showErrorPage
                + ", description:"
                + description);
        if (showErrorPage) {
            if (TextUtils.isEmpty(description)
                    || description.contains("ERR_INTERNET_DISCONNECTED")
                    || description.contains("ERR_CONNECTION_TIMED_OUT")
                    || description.contains("ERR_CONNECTION_CLOSED")) {
                if (guideAnimationView != null) {
                    guideAnimationView.setAnimation(R.raw.content_network_error_guide);
                }

                if (abnormalPromptView != null) {
                    abnormalPromptView.setText(R.string.collect_network_error);
                }

                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }

                if (networkResetButton != null) {
                    networkResetButton.setVisibility(View.VISIBLE);
                }
            } else if (description.contains("ERR_NAME_NOT_RESOLVED")) {
                if (guideAnimationView != null) {
                    guideAnimationView.setAnimation(
                            DeviceUtils2.isFullAnimation()
                                    ? R.raw.content_no_page_guide
                                    : R.raw.content_no_page_guide_50
                    );
                }

                if (abnormalPromptView != null) {
                    abnormalPromptView.setText(R.string.the_webpage_has_expired);
                }

                if (retryButton != null) {
                    retryButton.setVisibility(View.GONE);
                }

                if (networkResetButton != null) {
                    networkResetButton.setVisibility(View.GONE);
                }
            }

            if (noContentLayout != null) {
                noContentLayout.setVisibility(View.VISIBLE);
            }

            if (guideAnimationView != null) {
                guideAnimationView.playAnimation();
            }

            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        } else {
            if (noContentLayout != null) {
                noContentLayout.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(showErrorPage ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Third-party cookies are accepted for this WebView before any load. Offline data without a
     * network shows the error page instead of loading.
     */
    private void loadPageWithCookies() {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        if (isOfflineData && !AppIconUtils.isNetworkConnected(AppContext.get())) {
            showErrorPage(true, "");
        } else {
            showErrorPage(false, "");
            loadUrl();
        }
        // The flag is inverted after every call, so the next initData call, for example from
        // onPause2, picks the other URL path in loadUrl.
        isOfflineData = !isOfflineData;
        updateWebViewMargin();
    }

    private void unregisterNetworkReceiver() {
        try {
            // Errors are ignored; unregistering a receiver that is not registered throws.
            this.activity.unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * true injects the top and bottom gaps and reveals the page through addH5BodyGap; false hides
     * the WebView and shows the loading container. For H5 pages the gap is posted so the bars have
     * been measured. Web pages get zero gaps.
     */
    private void showLoading(boolean showLoading) {
        if (showLoading) {
            boolean isH5 = !TextUtils.isEmpty(mLoadedUrl) && !mLoadedUrl.startsWith("http");
            if (blurStatusBarLayout != null && blurNavigationBarLayout != null && isH5) {
                blurStatusBarLayout.post(() -> {
                    if (!AppIconUtils.isActivityValid(activity)) {
                        return;
                    }

                    // Bar heights are converted from pixels to dp, the unit the WebView uses for
                    // CSS px. Example: 72px at density 3 gives 24, which becomes '24px'.
                    int topMargin = DimenUtils.px2dip(activity, blurStatusBarLayout.getHeight());
                    if (DeviceUtils3.isPad()) {
                        int height = blurNavigationBarLayout.getHeight();
                        // On foldable tablets the activity's navigation-bar height replaces the
                        // measured layout height.
                        if (ScreenUtils2.isFoldable()) {
                            height = NavBarUtils.getActivityNavBarHeight(hostActivity);
                        }
                        int bottomViewH = DimenUtils.px2dip(hostActivity, height);
                        blurNavigationBarLayout.setBlurAlpha(1);

                        addH5BodyGap(topMargin, bottomViewH);
                    } else {
                        int bottomViewH = DimenUtils.px2dip(activity, blurNavigationBarLayout.getHeight());
                        blurNavigationBarLayout.setBlurAlpha(1);

                        addH5BodyGap(topMargin, bottomViewH);
                    }
                });
            } else {
                addH5BodyGap(0, 0);
            }
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs page HTML only. Example: for 5000 chars with "<article" at 300, it logs chars 0 to 200
     * and 300 to 2300. If neither "<article" nor "<body" is found, it logs the first 1500 chars.
     */
    private static class HtmlInfoBridge {
        @JavascriptInterface
        public void onInfoOutput(String html) {
            if (html == null) {
                return;
            }
            int bodyStartIndex = html.indexOf("<article");
            if (bodyStartIndex < 0) {
                bodyStartIndex = html.indexOf("<body");
            }
            if (bodyStartIndex >= 0) {
                String content = "onInfoOutput(), " + "[HEAD]:"
                        + StringUtil.substring(html, 0,
                        Math.min(200, html.length())) + " ;;; " + "[BODY]:"
                        + StringUtil.substring(html, bodyStartIndex,
                        Math.min(bodyStartIndex + 2000, html.length() - 1));
                LogUtils.logInfo(TAG, content);
            } else {
                String content = "onInfoOutput(), " + "content:"
                        + StringUtil.substring(html, 0, Math.min(1500, html.length()));
                LogUtils.logInfo(TAG, content);
            }
        }
    }

    /**
     * In split mode, label item 2 is retitled from mInfoBean and the change goes to the
     * controller, and nothing is written here. Outside split mode the bean is saved in the
     * background by updateNotesDb.
     */
    protected void updateNotes(CollectInfoBean info) {
        if (isSplitMode) {
            if (splitController != null) {
                popupItems.get(2).setTitle(
                        getString(TextUtils.isEmpty(mInfoBean.getLabel())
                                ? R.string.favorite_detail_create_label :
                                R.string.favorite_detail_edit_label));
                splitController.onFavoriteChanged(info);
            }
        } else {
            updateNotesDb(info);
        }
    }

    /**
     * Computes the bottom gap and applies the WebView margins. height is always 0 here, so every
     * "height" branch means no gap. Single window, small windows and narrow multi-window use 0
     * when navigation is shown, otherwise the internal bar height. Wide tablets depend on split
     * and freeform state.
     */
    private void updateNavigationBottom() {
        if (!isAdded()) {
            return;
        }
        if (webView == null) {
            return;
        }
        int bottomViewH = isBottomHidden ? 0 : ResourceUtils.getDimensionPixelSize(R.dimen.main_bottom_height);
        boolean isH5 = !TextUtils.isEmpty(mLoadedUrl) && !mLoadedUrl.startsWith("http");
        int margin = isH5 ? DimenUtils.dip2px(blurStatusBarLayout.getContext(), 20) : 0;
        int topMarginForWebView = blurStatusBarLayout.getHeight();
        if (isH5) {
            topMarginForWebView = 0;
        }
        int height = 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(activity);
        boolean isPad = DeviceUtils3.isPad();
        boolean isScreenWidthEnough = DeviceUtils3.isScreenWidthEnough(activity);
        boolean isShowNavigation = ScreenUtils2.isShowNavigation(activity);
        int activityNavBarHeight = NavBarUtils.getActivityNavBarHeight(getActivity());
        int blurNavigationBarHeight = NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true);
        // 单窗口
        if (ActivityUtils.isSingleWindow(activity)
                // 小窗口
                || (isMultiWindow && !isPad)
                // 手机双窗口(偏小)
                || (isMultiWindow && !isScreenWidthEnough)) {
            blurNavigationBarHeight = isShowNavigation ? height : blurNavigationBarHeight;
        } else {
            boolean isFreeform = MultiWindowUtils.isFreeformMode(activity);
            if (isPad) {
                if (DeviceUtils3.isScreenWidthEnough(activity)) {
                    boolean isNotFull = splitController != null && !splitController.isFullScreenMode();
                    LogUtils.logInfo(TAG, "setNavigationBottom:isNotFull:" + isNotFull);
                    if (isMultiWindow && (!isFreeform || isShowNavigation)) {
                        if (isFreeform) {
                            // 非全屏时，间隙为底部高度
                            blurNavigationBarHeight = isNotFull ? bottomViewH : height;
                        }
                    } else {
                        // Pad, wide, not multi-window, split not full, bottom shown: gap =
                        // navigation bar height (activityNavBarHeight) + main_bottom_height.
                        if (!isBottomHidden && isNotFull) {
                            blurNavigationBarHeight = activityNavBarHeight;
                        }
                        blurNavigationBarHeight += isNotFull ? bottomViewH : height;
                    }
                }
            } else {
                // 手机端
                blurNavigationBarHeight = isShowNavigation ? height : blurNavigationBarHeight;
            }
        }
        LogUtils.logInfo(TAG, "setNavigationBottom:height:" + activityNavBarHeight + ",blurNavigationBarHeight:" + blurNavigationBarHeight
                + ",topMarginForWebView==" + topMarginForWebView);
        ViewUtils.INSTANCE.setHeight(blurNavigationBarLayout, blurNavigationBarHeight);
        params.topMargin = topMarginForWebView;
        params.bottomMargin = blurNavigationBarHeight;
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        webView.setLayoutParams(params);
    }

    /**
     * Order matters: old spacers are removed first so repeated calls don't stack, fixed elements
     * are offset, new spacers are inserted, colours are set, image handlers are rebound, and the
     * view is revealed after 50ms. Each script is evaluated separately, so a failure in one does
     * not stop the others.
     */
    private void addH5BodyGap(int topViewHeight, int bottomViewHeight) {
        LogUtils.logInfo(TAG, "addH5BodyGap topViewHeight==" + topViewHeight + ",bottomViewHeight==" + bottomViewHeight);
        if (webView == null) {
            return;
        }
        webView.applyVivoNightMode();

        String BOTTOM_SPACE_INSERT = "bottom_space_insert";
        String TOP_SPACE_INSERT = "top_space_insert";
        String stringJavaScriptFormat = "(function() { document.body.removeChild(document.getElementById('%1$s'));"
                + "document.body.removeChild(document.getElementById('%2$s'));})();";
        String script = String.format(stringJavaScriptFormat, TOP_SPACE_INSERT, BOTTOM_SPACE_INSERT);
        webView.evaluateJavascript(script, null);

        String fixedStyleScript = "(function() {"
                + "            var allElements = document.querySelectorAll('*');"
                + "            allElements.forEach(function(element) {"
                + "                var style = window.getComputedStyle(element);"
                + "                if (style.position===\'fixed\') {"
                + "                    if(style.top != 'auto'){"
                + "                        element.style.marginTop = '%1$dpx';"
                + "                    }"
                + "                    if(style.bottom != 'auto'){"
                + "                        element.style.marginBottom = '%2$dpx';"
                + "                    }"
                + "                }"
                + "            });"
                + "        })();";
        // Locale.ROOT keeps the %d digits ASCII whatever the default locale is. Example: arguments
        // 24 and 16 give marginTop '24px' and marginBottom '16px' on fixed elements.
        webView.evaluateJavascript(String.format(Locale.ROOT, fixedStyleScript, topViewHeight, bottomViewHeight), null);


        webView.evaluateJavascript(buildSpacerScript(TOP_SPACE_INSERT, true, topViewHeight), null);

        // Foldable devices get only the top spacer.
        if (!ScreenUtils2.isFoldable()) {
            webView.evaluateJavascript(buildSpacerScript(BOTTOM_SPACE_INSERT, false, bottomViewHeight), null);
        }

        // 开始设置背景颜色
        int nightMode = hostActivity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        String bodyColor;
        if (DeviceUtils3.isPad()) {
            setElementBackgroundColor(ARTICLE_COLLLECT_CAROUSEL_DIV_CLASS,
                    ARTICLE_PAGE_BACKGROUND_COLOR);
            // The card colour follows the night-mode bit; tablets also make the carousel
            // transparent first.
            bodyColor = nightMode == Configuration.UI_MODE_NIGHT_YES ? "#202020" : "#fff";
        } else {
            bodyColor = nightMode == Configuration.UI_MODE_NIGHT_YES ? "#202020" : "#F2F2F5";
        }
        setElementBackgroundColor("card", bodyColor);
        String paddingScript = "(function() { " + "var element = document.querySelector('.bottom-space'); "
                + "if (element) { "
                + "    element.style.paddingTop = '20px'; " + "} "
                + "})()";

        webView.evaluateJavascript(paddingScript, null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        imageClickHelper.bindImageLongClick();
        imageClickHelper.bindImageClick();
        // The 50ms delay runs after the scripts were queued. The WebView is not shown if the error
        // layout became visible in the meantime.
        webView.postDelayed(() -> {
            if (webView != null) {
                if (noContentLayout.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.GONE);
            }
        }, 50);
    }

    /**
     * Restricted to one fixed browser package. If that package cannot resolve the intent, nothing
     * happens.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(
                Intent.CATEGORY_BROWSABLE);
        intent.setPackage("com.vivo.browser");
        if (intent.resolveActivity(hostActivity.getPackageManager())
                != null) {
            startActivity(intent);
        }
    }

    /**
     * Copies the link as plain text with the label "link". An empty link copies an empty string
     * and the success toast still shows.
     */
    public void copyLink(String link) {
        ClipboardManager clipboard = (ClipboardManager)
                hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("link", link);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(hostActivity, R.string.copy_link_successfully);
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }

    /**
     * Always consumes back. It leaves delete mode first; otherwise it finishes the activity
     * outside split mode, opening the main tab first for deep links that ask for it. In split mode
     * only the delete-mode exit happens.
     */
    @Override
    protected boolean interceptBackPress() {
        boolean isLabelDeleting = tagView != null && tagView.isDeleteMode();
        if (isLabelDeleting) {
            tagView.exitDeleteMode();
        } else if (activity != null && !isSplitMode) {
            if (isDeepLink) {
                if (mBackToMainPage) {
                    AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                }
                activity.finish();
            } else {
                activity.finish();
            }
        }
        return true;
    }

    /**
     * Returns true only when it leaves delete mode. In-app entries that are not deep links return
     * false without jumping; every other case opens the main tab and returns false.
     */
    public boolean handleBackPress() {
        boolean isLabelDeleting = tagView != null && tagView.isDeleteMode();
        if (isLabelDeleting) {
            tagView.exitDeleteMode();
            return true;
        } else {
            if ("come_from_fsd".equals(comeFrom)
                    || "come_from_collection".equals(comeFrom)) {
                if (!isDeepLink) {
                    return false;
                }
            }
            AppJumpUtils.jumpToMainTab(activity, "tabCollect");
            return false;
        }
    }

    @Override
    public boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    public void pauseWebView() {
        LogUtils.logInfo(TAG, "pauseWebView");
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeWebView() {
        // Only resumes a WebView that reports being paused, so repeated calls are harmless.
        if (webView != null && webView.isPaused()) {
            LogUtils.logInfo(TAG, "resumeWebView");
            webView.onResume();
        }
    }

    /**
     * Once the user has agreed, a pending share is completed and cleared. Otherwise, if favorites
     * may be used, the page is reloaded through initData.
     */
    @Override
    public void onPause2() {
        super.onPause2();
        if (SettingsUtils2.isUserAgreed(activity) && pendingSave) {
            CollectShareUtils.share(hostActivity, mInfoBean);
            pendingSave = false;
        } else if (SettingsUtils2.isFavoriteUse(activity)) {
            initData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    /**
     * Stops loading, drops scroll listeners and children, destroys the view, then clears the field
     * so later null checks skip all WebView work.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearScrollListeners();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Without agreement, the save prompt is shown and the share is deferred to onPause2 through
     * pendingSave.
     */
    public void shareCollect(CollectInfoBean info) {
        if (SettingsUtils2.isUserAgreed(hostActivity)) {
            pendingSave = false;
            CollectShareUtils.share(hostActivity, info);
        } else {
            hostActivity.showSavePropt(false);
            pendingSave = true;
        }
    }

    /**
     * Split mode hands the bean to the controller; otherwise the title is saved here.
     */
    protected void renameCollect(CollectInfoBean infoBean) {
        if (isSplitMode) {
            if (splitController != null) {
                splitController.onFavoriteAdded(infoBean);
            }
        } else {
            updateCollectTitle(infoBean);
        }
    }

    public void restoreRootWidth() {
        if (rootView != null) {
            // The 350ms delay lets the layout settle; the null check covers a root view released
            // in the meantime.
            rootView.postDelayed(() -> {
                if (rootView != null) {
                    updateRootWidth();
                }
            }, 350);
        }
    }

    private void updateCollectTitle(CollectInfoBean infoBean) {
        // The toast is shown right away, before the pool thread finishes writing.
        ThreadUtils.executePool(() -> CollectDataManager.get().update(infoBean));

        ToastUtils.show(hostActivity, R.string.title_rename_success);
    }


    @Override
    protected void initWidgets() {
        // The order is required: intent data feeds the toolbar, the toolbar and flags feed the
        // content view, and the receiver baseline is taken last.
        hostActivity = (BaseActivity) getActivity();
        wasCompactScreen = isCompactScreen = MultiWindowUtils.isInMultiWindow(hostActivity);
        initIntentData2();
        initToolbar();
        initContentView();
        registerNetworkReceiver();
        wasNetworkConnected = AppIconUtils.isNetworkConnected(AppContext.get());
    }


    /**
     * The parameter shadows the field of the same name. On confirm, both the title and the
     * user-defined title are set before renameCollect.
     */
    public void renameLabel(CollectInfoBean mInfoBean) {
        CollectDialogUtils.showRenameDialog(activity, "mp_detail",
                mInfoBean, ResourceUtils.getString(R.string.label_rename),
                ResourceUtils.getString(R.string.confirm),
                ResourceUtils.getString(R.string.cancel),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                        StatsReporter.report(
                                "mp_detail", "rename_cancel",  mInfoBean);
                    }

                    @Override
                    public void onConfirm(String title) {
                        mInfoBean.setTitle(title);
                        mInfoBean.setUserDefinedTitle(title);
                        renameCollect(mInfoBean);

                        StatsReporter.report(
                                "mp_detail", "rename_enter",  mInfoBean);
                    }
                });
    }

    private void updateNotesDb(CollectInfoBean info) {
        // The database write runs on a pool thread. The popup retitle and toast are posted back to
        // the UI thread, and only if the activity is still valid. The retitle reads the field
        // mInfoBean, not the parameter.
        ThreadUtils.executePool(() -> {
            CollectDataManager.get().update(info);
            if (!AppIconUtils.isActivityValid(activity)) {
                LogUtils.logInfo(TAG, "updateNotesDb mActivity invalid, " + activity);
                return;
            }
            activity.runOnUiThread(() -> {
                if (!TextUtils.isEmpty(mInfoBean.getLabel())) {
                    popupItems.get(2).setTitle(getString(R.string.favorite_detail_edit_label));
                } else {
                    popupItems.get(2).setTitle(getString(R.string.favorite_detail_create_label));
                }
                ToastUtils.show(hostActivity, R.string.edit_notes_success_tip);
            });
        });
    }

    public void confirmDelete(final CollectInfoBean info) {
        // The dialog receives the current activity. Only a confirm deletes, and the callback
        // returns true for both outcomes.
        DialogManager.debounceShowConfirmDialog(new WeakReference<>(activity).get(),
                ResourceUtils.getString(R.string.network_tip_title),
                ResourceUtils.getString(R.string.delete_selected_favourite_confirm_tip),
                ResourceUtils.getString(FavoriteUtils.isChineseLocale() ? R.string.delete_favourite : R.string.delete),
                ResourceUtils.getString(R.string.network_tip_exit),
                new DialogManager.ConfirmCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean confirm, boolean checked) {
                        if (confirm) {
                            deleteCollect(info);
                        }
                        return true;
                    }
                }, ResourceUtils.getColor(R.color.readme_text_color_ai),
                true);
    }

    /**
     * Split mode hands the bean to the controller. Otherwise the record is removed on a pool
     * thread, and the activity returns RESULT_OK with the detail_cancel_collect extra and
     * finishes.
     */
    private void deleteCollect(CollectInfoBean info) {
        if (isSplitMode) {
            if (splitController != null) {
                splitController.addFavorite(info);
            }
        } else {
            CollectManager.get().closeIsLand(info.getStartTime(),
                    10, info);
            ThreadUtils.executePool(() -> CollectDataManager.get().removeCollect(info));
            if (!AppIconUtils.isActivityValid(activity)) {
                return;
            }
            ToastUtils.show(hostActivity, R.string.remove_favorite_toast);
            Intent intent = new Intent();
            intent.putExtra("detail_cancel_collect", "ArticleDetailFragment");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach; onDestroy also unregisters.
        RxBus.get().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    @RxBus.Subscribe
    public void onCollectEvent(CollectEvent event) {
        // Only the code logged as parse success is handled. Only the first bean in the event is
        // used, and only when it has classification 1 and the same dbId as the shown bean.
        switch (event.getResultCode()) {
            case 1101:
                LogUtils.logInfo(TAG, "onCollectEvent COLLECT_HTML_PARSE_SUCCESS.");
                List<CollectInfoBean> success = event.getCollections();
                if (CollectionUtils.isCollectionNotEmpty(success) && mInfoBean != null) {
                    final CollectInfoBean info = success.get(0);
                    if (info != null && info.getClassification() == 1 &&
                            info.getDbId().equals(mInfoBean.getDbId())) {
                        LogUtils.logInfo(TAG, "onCollectEvent show article ready toast");
                        if (!readyToastShown) {
                            ToastUtils.show(hostActivity, R.string.article_view_ready_toast_text);
                            readyToastShown = true;
                        }
                        onArticleReady(info);
                    }
                }
                break;
            default:
                break;
        }
    }

    @RxBus.Subscribe
    public void onCollectLabelUpdate(CollectLabelUpdateEvent event) {
        onCollectLabelUpdate2(event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets the gaps or loading state are refreshed. Entering compact mode delays the
        // width update by 400ms; other changes update it immediately. wasCompactScreen is updated
        // last so the next change compares against this one.
        isCompactScreen = MultiWindowUtils.isInMultiWindow(activity);
        if (DeviceUtils3.isPad()) {
            showLoading(pageLoaded);
            int delay = !wasCompactScreen && isCompactScreen ? 400 : 0;
            rootView.postDelayed(() -> updateRootWidth(), delay);
        }
        updateNavigationBottom();
        wasCompactScreen = isCompactScreen;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown releases every resource set up in initContentView and initWidgets: the freeform
        // observer, WebView, blur controller, progress bar, bus registration and network receiver.
        FreeformObserverRegistry.unregister(freeformListener);
        destroyWebView();
        if (blurLayoutHelper != null) {
            blurLayoutHelper.stop();
        }
        if (progressBar != null) {
            progressBar.N();
            progressBar.Z();
            progressBar = null;
        }
        RxBus.get().unregister(this);
        unregisterNetworkReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the image helper that both JavaScript names point to.
        imageClickHelper.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
        pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On tablets the first resume loads the data. Narrow screens pause on later resumes when
        // the controller's focus type is 1. Wide multi-window or split screens pause only on later
        // resumes with that focus type. Phones always resume the WebView.
        if (DeviceUtils3.isPad()) {
            if (!hasResumed) {
                initData();
            }
            if (!DeviceUtils3.isScreenWidthEnough(activity)) {
                if (!hasResumed) {
                    resumeWebView();
                } else {
                    boolean isHS = splitController != null && splitController.getFocusType() == 1;
                    if (isHS) {
                        pauseWebView();
                    } else {
                        resumeWebView();
                    }
                }
            } else {
                if (ActivityUtils.isInMultiWindowMode(activity)
                        || MultiWindowUtils.isSplitMode(activity)) {
                    boolean isHS = splitController != null
                            && splitController.getFocusType() == 1;
                    if (isHS && hasResumed) {
                        pauseWebView();
                    } else {
                        resumeWebView();
                    }
                } else {
                    resumeWebView();
                }
            }
            hasResumed = true;
            // Re-injects the gaps once a page has loaded, otherwise shows the loading state.
            showLoading(pageLoaded);
        } else {
            resumeWebView();
        }
    }

    @Override
    public void onWindowInsetsChanged() {
        LogUtils.logInfo(TAG, "updateViewBottom");
        // Inset changes only recompute the bottom gap and margins.
        updateNavigationBottom();
    }

    @Override
    public void onDataRefresh() {
        LogUtils.logInfo(TAG, "resetNavigationBarLayoutPadding");
        onWindowInsetsChanged();
    }

    @Override
    public void onPageVisibilityChanged(boolean isBottomHidden) {
        // Stores the flag before recomputing, because updateNavigationBottom reads it to decide
        // the bottom bar height.
        this.isBottomHidden = isBottomHidden;
        onWindowInsetsChanged();
    }
}
