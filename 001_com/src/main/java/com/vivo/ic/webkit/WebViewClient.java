/*
 * Default callbacks for page events from a web view engine; each handler receives the
 * WebViewInterface that raised it. Most handlers do nothing or return false or null. Those that
 * hold a pending decision settle it at once, mostly by cancelling: form resubmission, form data,
 * JavaScript confirm, HTTP auth, SSL errors, client certificates and Safe Browsing. Request-based
 * callbacks funnel into URL-based ones (shouldInterceptRequest into shouldInterceptUrl,
 * shouldOverrideUrlLoading into shouldOverrideUrl, onReceivedError into onReceivedErrorCode), so a
 * subclass can override either layer.
 */
package com.vivo.ic.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;

import com.vivo.ic.multiwebview.util.Reflector;

public class WebViewClient {

    public @interface SafeBrowsingThreat {
    }

    public void onFormResubmission(WebViewInterface webViewInterface, Message dontResend, Message resend) {
        // Sends dontResend, so by default form data is not posted again; an override that replaces
        // this must send one of the two messages itself.
        dontResend.sendToTarget();
    }

    // Forwards the event to the hidden ViewRootImpl.dispatchUnhandledInputEvent via reflection.
    private void onUnhandledInputEvent(WebViewInterface webViewInterface, InputEvent inputEvent) {
        // The WebViewInterface is used as the receiver of View.getViewRootImpl, which fits a View
        // such as BaseWebView. A null root, as for a view with no window, skips the dispatch.
        Reflector.MethodInvoker viewInvoker = Reflector.MethodInvoker.ofClass(View.class);
        Object viewRootImpl = viewInvoker.method("getViewRootImpl").call(webViewInterface);
        if (viewRootImpl != null) {
            Reflector.MethodInvoker.ofClassName("android.view.ViewRootImpl").method("dispatchUnhandledInputEvent", InputEvent.class).call(viewRootImpl, inputEvent);
        }
    }

    public void onLoadResource(WebViewInterface webViewInterface, String url) {
    }

    /**
     * URL-only intercept that shouldInterceptRequest falls back to; returning null lets the engine
     * load the resource itself.
     */
    public WebResourceResponse2 shouldInterceptUrl(WebViewInterface webViewInterface, String url) {
        return null;
    }

    public boolean shouldOverrideUrl(WebViewInterface webViewInterface, String url) {
        return false;
    }

    public void onPageStarted(WebViewInterface webViewInterface, String url, Bitmap favicon) {
    }

    /**
     * Shows the warning page with reporting allowed (true) and does not look at the threat type.
     */
    public void onSafeBrowsingHit(WebViewInterface webViewInterface, WebResourceRequest2 webResourceRequest2, int threatType, SafeBrowsingCallback safeBrowsingCallback) {
        safeBrowsingCallback.showInterstitial(true);
    }

    public void onScaleChanged(WebViewInterface webViewInterface, float oldScale, float newScale) {
    }

    public void onReceivedError(WebViewInterface webViewInterface, WebResourceRequest2 webResourceRequest2, ErrorDescriptor errorDescriptor) {
        // Only main-frame failures reach onReceivedErrorCode; subresource errors stop here. For
        // example, a failed image request (isForMainFrame false) is ignored, while a failed page
        // load passes its code, description and URL as strings. The description and URL must be
        // non-null, because toString() is called on them.
        if (webResourceRequest2.isForMainFrame()) {
            onReceivedErrorCode(webViewInterface, errorDescriptor.getErrorCode(), errorDescriptor.getDescription().toString(), webResourceRequest2.getUrl().toString());
        }
    }

    /**
     * false reports the loss of the render process as not handled.
     */
    public boolean onRenderProcessGone(WebViewInterface webViewInterface, RenderProcessGoneDetail2 renderProcessGoneDetail2) {
        return false;
    }

    public void onJsConfirm(WebViewInterface webViewInterface, JsResult2 jsResult2, String url, String message) {
        // Cancels, so the page's confirm() dialog is answered as false with no prompt shown.
        jsResult2.cancel();
    }

    public WebResourceResponse2 shouldInterceptRequest(WebViewInterface webViewInterface, WebResourceRequest2 webResourceRequest2) {
        return shouldInterceptUrl(webViewInterface, webResourceRequest2.getUrl().toString());
    }

    public void onReceivedLoginRequest(WebViewInterface webViewInterface, String realm, String account, String args) {
    }

    /**
     * Returning true here, or from shouldOverrideUrl, means the app takes the URL and the engine
     * does not load it.
     */
    public boolean shouldOverrideUrlLoading(WebViewInterface webViewInterface, WebResourceRequest2 webResourceRequest2) {
        return shouldOverrideUrl(webViewInterface, webResourceRequest2.getUrl().toString());
    }

    public void onReceivedHttpAuthRequest(WebViewInterface webViewInterface, HttpAuthHandler2 httpAuthHandler2) {
        // Cancels the request, so no credentials are sent; the four-argument variant below also
        // ends up here.
        httpAuthHandler2.cancel();
    }

    public void onPageCommitVisible(WebViewInterface webViewInterface, String url) {
    }

    public void onReceivedSslError(WebViewInterface webViewInterface, SslErrorHandler2 sslErrorHandler2, SslError sslError) {
        // Cancels on any SSL error, so a page with a certificate problem does not load unless a
        // subclass decides to proceed.
        sslErrorHandler2.cancel();
    }

    public void doUpdateVisitedHistory(WebViewInterface webViewInterface, String url, boolean isReload) {
    }

    public void onReceivedHttpError(WebViewInterface webViewInterface, WebResourceRequest2 webResourceRequest2, WebResourceResponse2 webResourceResponse2) {
    }

    public void onUnhandledKeyEvent(WebViewInterface webViewInterface, KeyEvent keyEvent) {
        // Keys the page did not consume go back into the view hierarchy through
        // onUnhandledInputEvent.
        onUnhandledInputEvent(webViewInterface, keyEvent);
    }

    public boolean shouldOverrideKeyEvent(WebViewInterface webViewInterface, KeyEvent keyEvent) {
        return false;
    }

    public void onFormDataRequest(WebViewInterface webViewInterface, Message message, Message message2) {
        // Sends the first message and leaves the second unused.
        message.sendToTarget();
    }

    public void onReceivedErrorCode(WebViewInterface webViewInterface, int errorCode, String description, String failingUrl) {
    }

    public void onPageFinished(WebViewInterface webViewInterface, String url) {
    }

    public void onReceivedClientCertRequest(WebViewInterface webViewInterface, ClientCertRequest2 clientCertRequest2) {
        // Cancels, so no client certificate is presented.
        clientCertRequest2.cancel();
    }

    public void onReceivedHttpAuthRequest(WebViewInterface webViewInterface, HttpAuthHandler2 httpAuthHandler2, String host, String realm) {
        // Drops host and realm and delegates to the two-argument form, so overriding either one
        // changes the default.
        onReceivedHttpAuthRequest(webViewInterface, httpAuthHandler2);
    }

    /**
     * Sends neither cancelMsg nor continueMsg, unlike the other defaults here that take Message
     * arguments.
     */
    public void onTooManyRedirects(WebViewInterface webViewInterface, Message cancelMsg, Message continueMsg) {
    }
}
