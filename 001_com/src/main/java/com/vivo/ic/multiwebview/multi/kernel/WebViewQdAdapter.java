/*
 * Implements WebViewInterface on a WebViewQd that the constructor creates, translating between the
 * interface's types and the kernel's. Most calls forward directly. Scroll metrics are read by
 * reflection, the back-forward list and hit test result are rebuilt as interface objects, and
 * listeners and clients are wrapped in kernel types. The raw chrome and view clients are kept in
 * fields, so their getters return what the caller set rather than the wrappers the kernel holds.
 * setEventInterceptor passes through to WebViewQd, which chains its compatInterceptor behind the
 * caller's interceptor.
 */
package com.vivo.ic.multiwebview.multi.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.ic.webkit.ChromeClient;
import com.vivo.ic.webkit.DownloadListener2;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.ic.webkit.ProviderSource;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebViewClient;
import com.vivo.ic.webkit.WebViewHolder;
import com.vivo.ic.webkit.WebViewInterface;
import com.vivo.v5.webkit.DownloadListener;
import com.vivo.v5.webkit.WebBackForwardList;
import com.vivo.v5.webkit.WebHistoryItem;
import com.vivo.v5.webkit.WebView;

import wrapper.ChromeClientWrapper;
import wrapper.WebSettingsWrapper;
import wrapper.WebViewClientWrapper;

public class WebViewQdAdapter implements WebViewInterface {
    /**
     * Created once in the constructor and never replaced; getView hands out this same instance.
     */
    private WebViewQd webView;
    /**
     * Unwrapped client returned by getWebViewClient; the kernel holds a WebViewClientWrapper
     * around it instead.
     */
    private WebViewClient webViewClient;
    /**
     * Unwrapped client returned by getWebChromeClient; the kernel holds a ChromeClientWrapper
     * around it.
     */
    private ChromeClient webChromeClient;

    public WebViewQdAdapter(Context context, AttributeSet attrs) {
        webView = new WebViewQd(context, attrs);
    }

    public WebViewQdAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        webView = new WebViewQd(context, attrs, defStyleAttr);
    }

    /**
     * A null list gives a null ProviderSource. Otherwise provide reads the current item each time
     * it is called, and returns null when there is no current item.
     */
    private ProviderSource wrapBackForwardList(final WebBackForwardList backForwardList) {
        if (backForwardList == null) {
            return null;
        }
        return new ProviderSource() {
            @Override
            public WebViewHolder provide() {
                if (backForwardList==null){
                    return null;
                }
                final WebHistoryItem currentItem = backForwardList.getCurrentItem();
                if (currentItem == null) {
                    return null;
                }
                // The holder exposes only the original URL of the current item captured in this
                // provide call.
                return new WebViewHolder() {
                    @Override
                    public String getOriginalUrl() {
                        return currentItem.getOriginalUrl();
                    }
                };
            }
        };
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    // The scroll metrics are read reflectively; -1 when the lookup or the call fails.
    @Override
    public int computeHorizontalScrollOffset() {
        Reflector.MethodInvoker invoker = Reflector.MethodInvoker
                .on(webView)
                .method("computeHorizontalScrollOffset");
        // This check catches a failed method lookup before any call is made.
        if (invoker.hasError()){
            return -1;
        }
        Integer integer = (Integer) invoker.call(webView);
        // This check catches a failure of the invocation itself. Both failures return -1, so
        // callers cannot tell them apart.
        if (invoker.hasError()){
            return -1;
        }
        return integer;
    }

    @Override
    public int computeHorizontalScrollRange() {
        // Same lookup-then-call sequence as the offset above, for the horizontal range.
        Reflector.MethodInvoker invoker = Reflector.MethodInvoker
                .on(webView)
                .method("computeHorizontalScrollRange");
        if (invoker.hasError()){
            return -1;
        }
        Integer integer = (Integer) invoker.call(webView);
        if (invoker.hasError()){
            return -1;
        }
        return integer;
    }

    @Override
    public int computeVerticalScrollExtent() {
        Reflector.MethodInvoker invoker = Reflector.MethodInvoker
                .on(webView)
                .method("computeVerticalScrollExtent");
        if (invoker.hasError()){
            return -1;
        }
        Integer integer = (Integer) invoker.call(webView);
        if (invoker.hasError()){
            return -1;
        }
        return integer;
    }

    @Override
    public int computeVerticalScrollOffset() {
        // The vertical extent, offset and range methods follow the same two checks, each returning
        // -1 on either failure.
        Reflector.MethodInvoker invoker = Reflector.MethodInvoker
                .on(webView)
                .method("computeVerticalScrollOffset");
        if (invoker.hasError()){
            return -1;
        }
        Integer integer = (Integer) invoker.call(webView);
        if (invoker.hasError()){
            return -1;
        }
        return integer;
    }

    @Override
    public int computeVerticalScrollRange() {
        Reflector.MethodInvoker invoker = Reflector.MethodInvoker
                .on(webView)
                .method("computeVerticalScrollRange");
        if (invoker.hasError()){
            return -1;
        }
        Integer integer = (Integer) invoker.call(webView);
        if (invoker.hasError()){
            return -1;
        }
        return integer;
    }

    @Override
    public boolean isLoading() {
        // Loading status is inferred only from progress. For example, 99 gives true, while 100 or
        // more gives false.
        return webView.getProgress() < 100;
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public ProviderSource getBackForwardList() {
        // A null copy from the kernel becomes a null ProviderSource through wrapBackForwardList.
        return wrapBackForwardList(webView.copyBackForwardList());
    }

    @Override
    public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Maps the interface's loadData onto the kernel's loadDataWithBaseURL, keeping the
        // argument order.
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    @Override
    public HitTestResult getHitTestResult() {
        WebView.HitTestResult result = webView.getHitTestResult();
        // A null kernel result stays null, so callers can still test whether there was a hit.
        if (result == null) {
            return null;
        }
        // A non-null kernel result yields a new HitTestResult with no members overridden.
        return new HitTestResult() {
        };
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public int getScrollX() {
        // Reads the kernel's Compat scroll position rather than View.getScrollX.
        return webView.getScrollXCompat();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollYCompat();
    }

    @Override
    public WebSettings getSettings() {
        // Builds a new WebSettingsWrapper on every call, so two calls return distinct wrapper
        // objects.
        return new WebSettingsWrapper(webView.getSettings());
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public View getView() {
        // Returns the WebViewQd itself. getWebView below returns whatever the kernel's getWebView
        // gives, which need not be this same view.
        return webView;
    }

    @Override
    public ChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    @Override
    public View getWebView() {
        return webView.getWebView();
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        webView.setCertificate(certificate);
    }

    @Override
    public void setDownloadListener(final DownloadListener2 listener) {
        // A wrapper is installed even for a null listener, and it then drops each download event.
        // The kernel listener is not cleared.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener==null){
                    return;
                }
                listener.onDownloadStart(url,userAgent,contentDisposition,mimetype,contentLength);
            }
        });
    }

    @Override
    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        // Reaches the protected setter because both classes share a package. A null interceptor
        // throws there.
        webView.setEventInterceptor(eventInterceptor);
    }

    @Override
    public void setFindListener(final FindListener listener) {
        // Same null handling as setDownloadListener: results reach the wrapper and are dropped.
        webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                if (listener==null){
                    return;
                }
                listener.onFindResultReceived(activeMatchOrdinal,numberOfMatches,isDoneCounting);
            }
        });
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        webView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        webView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setPictureListener(final PictureListener listener) {
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                if (listener==null){
                    return;
                }
                // Passes this adapter's WebViewQd field on, not the view argument that the kernel
                // supplied.
                listener.onNewPicture(webView,picture);
            }
        });
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(ChromeClient client) {
        // Stores the raw client first, so the getter returns it. The kernel gets a
        // ChromeClientWrapper, or null, which clears it.
        this.webChromeClient = client;
        webView.setWebChromeClient(client==null?null:new ChromeClientWrapper(client));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Same pattern with WebViewClientWrapper. A null client clears both the stored client and
        // the kernel's client.
        this.webViewClient = client;
        webView.setWebViewClient(client==null?null:new WebViewClientWrapper(client));
    }

}
