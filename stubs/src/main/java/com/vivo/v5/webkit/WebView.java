// Stand-in for the V5 web kernel's WebView. The kernel here is Android's own WebView: this view
// holds one and hands every call on to it. Like the kernel's view, it reports the inner view's
// events through the overridable *Compat methods, whose defaults do what Android's WebView does.
package com.vivo.v5.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {

    public interface FindListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    public interface PictureListener {
        void onNewPicture(WebView view, Picture picture);
    }

    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    private final Inner inner;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inner = new Inner(context);
        addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The Android WebView that shows the page. */
    public View getWebView() {
        return inner;
    }

    android.webkit.WebView getInnerWebView() {
        return inner;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(inner.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        inner.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        inner.loadUrl(url, additionalHttpHeaders);
    }

    public void loadData(String data, String mimeType, String encoding) {
        inner.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        inner.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        inner.evaluateJavascript(script, resultCallback);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        inner.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        inner.removeJavascriptInterface(name);
    }

    public void reload() {
        inner.reload();
    }

    public void stopLoading() {
        inner.stopLoading();
    }

    public boolean canGoBack() {
        return inner.canGoBack();
    }

    public void goBack() {
        inner.goBack();
    }

    public boolean canGoForward() {
        return inner.canGoForward();
    }

    public void goForward() {
        inner.goForward();
    }

    public void clearHistory() {
        inner.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        inner.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        inner.clearFormData();
    }

    public void destroy() {
        inner.destroy();
    }

    public void onPause() {
        inner.onPause();
    }

    public void onResume() {
        inner.onResume();
    }

    public void pauseTimers() {
        inner.pauseTimers();
    }

    public void resumeTimers() {
        inner.resumeTimers();
    }

    public String getUrl() {
        return inner.getUrl();
    }

    public String getOriginalUrl() {
        return inner.getOriginalUrl();
    }

    public String getTitle() {
        return inner.getTitle();
    }

    public Bitmap getFavicon() {
        return inner.getFavicon();
    }

    public int getProgress() {
        return inner.getProgress();
    }

    public int getContentHeight() {
        return inner.getContentHeight();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return inner.getScale();
    }

    public int getScrollXCompat() {
        return inner.getScrollX();
    }

    public int getScrollYCompat() {
        return inner.getScrollY();
    }

    public void setInitialScale(int scaleInPercent) {
        inner.setInitialScale(scaleInPercent);
    }

    public void setNetworkAvailable(boolean networkUp) {
        inner.setNetworkAvailable(networkUp);
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        inner.setHorizontalScrollbarOverlay(overlay);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        inner.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (inner != null) {
            inner.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (inner != null) {
            inner.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (inner != null) {
            inner.setBackgroundColor(color);
        }
    }

    @SuppressWarnings("deprecation")
    public void setCertificate(SslCertificate certificate) {
        inner.setCertificate(certificate);
    }

    public SslCertificate getCertificate() {
        return inner.getCertificate();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult r = inner.getHitTestResult();
        return r == null ? null : new HitTestResult(r.getType(), r.getExtra());
    }

    public WebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = inner.copyBackForwardList();
        return list == null ? null : new WebBackForwardList(list);
    }

    public void setFindListener(final FindListener listener) {
        inner.setFindListener(listener == null ? null : listener::onFindResultReceived);
    }

    public void findAllAsync(String find) {
        inner.findAllAsync(find);
    }

    public void setDownloadListener(final DownloadListener listener) {
        inner.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        inner.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ClientAdapter(client));
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        inner.setWebChromeClient(client == null ? null : new ChromeAdapter(client));
    }

    // ---- events of the inner view, reported through the compat methods ----

    public void computeScrollCompat() {
        inner.superComputeScroll();
    }

    public void dispatchDrawCompat(Canvas canvas) {
        inner.superDispatchDraw(canvas);
    }

    public void onDrawCompat(Canvas canvas) {
        inner.superOnDraw(canvas);
    }

    public void onAttachedToWindowCompat() {
        inner.superOnAttachedToWindow();
    }

    public void onDetachedFromWindowCompat() {
        inner.superOnDetachedFromWindow();
    }

    public void onConfigurationChangedCompat(Configuration newConfig) {
        inner.superOnConfigurationChanged(newConfig);
    }

    public InputConnection onCreateInputConnectionCompat(EditorInfo outAttrs) {
        return inner.superOnCreateInputConnection(outAttrs);
    }

    public void onFocusChangedCompat(boolean focused, int direction, Rect previouslyFocusedRect) {
        inner.superOnFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public boolean onInterceptTouchEventCompat(MotionEvent event) {
        return inner.superOnInterceptTouchEvent(event);
    }

    public boolean onTouchEventCompat(MotionEvent event) {
        return inner.superOnTouchEvent(event);
    }

    public boolean onKeyDownCompat(int keyCode, KeyEvent event) {
        return inner.superOnKeyDown(keyCode, event);
    }

    public boolean onKeyUpCompat(int keyCode, KeyEvent event) {
        return inner.superOnKeyUp(keyCode, event);
    }

    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt) {
        inner.superOnScrollChanged(l, t, oldl, oldt);
    }

    public void onSizeChangedCompat(int w, int h, int ow, int oh) {
        inner.superOnSizeChanged(w, h, ow, oh);
    }

    public void onVisibilityChangedCompat(View changedView, int visibility) {
        inner.superOnVisibilityChanged(changedView, visibility);
    }

    public boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                      int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return inner.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private final class Inner extends android.webkit.WebView {
        Inner(Context context) {
            super(context);
        }

        @Override
        public void computeScroll() {
            computeScrollCompat();
        }

        void superComputeScroll() {
            super.computeScroll();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            dispatchDrawCompat(canvas);
        }

        void superDispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            onDrawCompat(canvas);
        }

        void superOnDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        @Override
        protected void onAttachedToWindow() {
            onAttachedToWindowCompat();
        }

        void superOnAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            onDetachedFromWindowCompat();
        }

        void superOnDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            onConfigurationChangedCompat(newConfig);
        }

        void superOnConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            return onCreateInputConnectionCompat(outAttrs);
        }

        InputConnection superOnCreateInputConnection(EditorInfo outAttrs) {
            return super.onCreateInputConnection(outAttrs);
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            onFocusChangedCompat(focused, direction, previouslyFocusedRect);
        }

        void superOnFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return onInterceptTouchEventCompat(event);
        }

        boolean superOnInterceptTouchEvent(MotionEvent event) {
            return super.onInterceptTouchEvent(event);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return onTouchEventCompat(event);
        }

        boolean superOnTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return onKeyDownCompat(keyCode, event);
        }

        boolean superOnKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return onKeyUpCompat(keyCode, event);
        }

        boolean superOnKeyUp(int keyCode, KeyEvent event) {
            return super.onKeyUp(keyCode, event);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            onScrollChangedCompat(l, t, oldl, oldt);
        }

        void superOnScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            onSizeChangedCompat(w, h, ow, oh);
        }

        void superOnSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Called from the View constructor, before the outer view has its inner one.
            if (inner == null) {
                super.onVisibilityChanged(changedView, visibility);
                return;
            }
            onVisibilityChangedCompat(changedView, visibility);
        }

        void superOnVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                  int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    private static WebResourceRequest request(final android.webkit.WebResourceRequest r) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return r.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return r.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return r.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return r.hasGesture();
            }

            @Override
            public String getMethod() {
                return r.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return r.getRequestHeaders();
            }

            @Override
            public String toString() {
                return "WebResourceRequest{" + r.getMethod() + " " + r.getUrl() + "}";
            }
        };
    }

    private final class ClientAdapter extends android.webkit.WebViewClient {
        private final WebViewClient client;

        ClientAdapter(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(WebView.this, request(request));
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            client.onPageCommitVisible(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                         android.webkit.WebResourceRequest request) {
            return client.shouldInterceptRequest(WebView.this, request(request));
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    final android.webkit.WebResourceError error) {
            client.onReceivedError(WebView.this, request(request), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse errorResponse) {
            client.onReceivedHttpError(WebView.this, request(request), WebResourceResponse.from(errorResponse));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, final android.webkit.RenderProcessGoneDetail detail) {
            return client.onRenderProcessGone(WebView.this, new RenderProcessGoneDetail() {
                @Override
                public boolean didCrash() {
                    return detail.didCrash();
                }

                @Override
                public int rendererPriorityAtExit() {
                    return detail.rendererPriorityAtExit();
                }
            });
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            client.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return client.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            client.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            client.onReceivedLoginRequest(WebView.this, realm, account, args);
        }
    }

    private final class ChromeAdapter extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        ChromeAdapter(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            client.onReceivedTouchIconUrl(WebView.this, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            client.onShowCustomView(view, callback == null ? null : callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            client.onCloseWindow(WebView.this);
        }

        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage m) {
            ConsoleMessage.MessageLevel level = m.messageLevel() == null
                    ? ConsoleMessage.MessageLevel.LOG
                    : ConsoleMessage.MessageLevel.valueOf(m.messageLevel().name());
            return client.onConsoleMessage(new ConsoleMessage(m.message(), m.sourceId(), m.lineNumber(), level));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return client.onShowFileChooser(WebView.this, filePathCallback, fileChooserParams);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return client.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return client.getVideoLoadingProgressView();
        }
    }
}
