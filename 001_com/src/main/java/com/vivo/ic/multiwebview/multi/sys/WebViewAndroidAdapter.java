/*
 * Implements WebViewInterface on top of a WebViewAndroid, which the constructor creates and which
 * the adapter keeps for its whole lifetime. Most methods forward directly to that view. The rest
 * wrap listeners and results in the interface's own types, read scroll metrics by reflection, or
 * derive loading state from progress. The client setters remember the ChromeClient or
 * WebViewClient for the matching getters and install a WebChromeClientAdapter or
 * SystemWebViewClient on the view, or null to clear it. Picture callbacks locate the
 * WebViewInterface through the reporting view's parent, as WebChromeClientAdapter does.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.ic.webkit.ChromeClient;
import com.vivo.ic.webkit.DownloadListener2;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.ic.webkit.ProviderSource;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebViewClient;
import com.vivo.ic.webkit.WebViewHolder;
import com.vivo.ic.webkit.WebViewInterface;

public class WebViewAndroidAdapter implements WebViewInterface {
    /**
     * Assigned once by either constructor, and every method dereferences it without a null check.
     */
    private WebViewAndroid webView;
    /**
     * Kept only to answer getWebChromeClient, because the view itself holds a
     * WebChromeClientAdapter wrapping this object, not the object itself.
     */
    private ChromeClient webChromeClient;
    private WebViewClient webViewClient;

    public WebViewAndroidAdapter(Context context, AttributeSet attrs) {
        webView = new WebViewAndroid(context, attrs);
    }

    public WebViewAndroidAdapter(Context context, AttributeSet attrs, int defStyle) {
        webView = new WebViewAndroid(context, attrs, defStyle);
    }

    /**
     * Returns null for a null list. Otherwise it returns a ProviderSource whose provide reads the
     * list's current item on each call. That item is exposed only through getOriginalUrl, and
     * provide returns null when the list has no current item.
     */
    private ProviderSource wrapBackForwardList(final WebBackForwardList list) {
        if (list == null) {
            return null;
        }

        return new ProviderSource() {
            @Override
            public WebViewHolder provide() {
                if (list != null) {
                    final WebHistoryItem item = list.getCurrentItem();
                    if (item != null) {
                        return new WebViewHolder() {
                            @Override
                            public String getOriginalUrl() {
                                return item.getOriginalUrl();
                            }
                        };
                    }
                }

                return null;
            }
        };
    }

    /**
     * Resolves the view's direct parent to a WebViewInterface, or null when that parent does not
     * implement the interface. The picture listener relies on this to decide whether to deliver a
     * picture.
     */
    private WebViewInterface findAdapterParent(WebView webView) {
        ViewParent parent = webView.getParent();
        return parent instanceof WebViewInterface ? (WebViewInterface)parent : null;
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    // The scroll metrics are read reflectively; -1 is returned when the call fails.
    @Override
    public int computeHorizontalScrollOffset() {
        // Reflection is used because these compute methods are protected on View, so the adapter,
        // which is neither a subclass nor in the same package, cannot call them directly.
        Reflector.MethodInvoker instance = Reflector.MethodInvoker.forObject(webView).forMethod("computeHorizontalScrollOffset");
        if (!instance.isFailed()) {
            Integer offset = (Integer)instance.invoke(webView);
            // Failure is checked twice, once after the method lookup and again after the
            // invocation, because either step can fail on its own.
            if (instance.isFailed()) {
                offset = -1;
            }
            return offset;
        } else {
            return -1;
        }
    }

    @Override
    public int computeHorizontalScrollRange() {
        Reflector.MethodInvoker instance = Reflector.MethodInvoker.forObject(webView).forMethod("computeHorizontalScrollRange");
        if (!instance.isFailed()) {
            Integer range = (Integer)instance.invoke(webView);
            if (instance.isFailed()) {
                range = -1;
            }
            return range;
        } else {
            return -1;
        }
    }

    @Override
    public int computeVerticalScrollExtent() {
        Reflector.MethodInvoker instance = Reflector.MethodInvoker.forObject(webView).forMethod("computeVerticalScrollExtent");
        if (!instance.isFailed()) {
            Integer extent = (Integer)instance.invoke(webView);
            if (instance.isFailed()) {
                extent = -1;
            }
            return extent;
        } else {
            return -1;
        }
    }

    @Override
    public int computeVerticalScrollOffset() {
        Reflector.MethodInvoker instance = Reflector.MethodInvoker.forObject(webView).forMethod("computeVerticalScrollOffset");
        if (!instance.isFailed()) {
            Integer offset = (Integer)instance.invoke(webView);
            if (instance.isFailed()) {
                offset = -1;
            }
            return offset;
        } else {
            return -1;
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        Reflector.MethodInvoker instance = Reflector.MethodInvoker.forObject(webView).forMethod("computeVerticalScrollRange");
        if (!instance.isFailed()) {
            Integer range = (Integer)instance.invoke(webView);
            if (instance.isFailed()) {
                range = -1;
            }
            return range;
        } else {
            return -1;
        }
    }

    @Override
    public boolean isLoading() {
        // Loading state is derived from progress. For example, progress 99 reads as loading and
        // 100 as finished.
        return webView.getProgress() < 100;
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public ProviderSource getBackForwardList() {
        return wrapBackForwardList(webView.copyBackForwardList());
    }

    @Override
    public void loadData(String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {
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
        // A null platform result stays null, and any other result is replaced by an anonymous
        // interface HitTestResult that overrides nothing.
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) {
            return null;
        }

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
        return webView.getScrollX();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public WebSettings getSettings() {
        // Builds a new SystemWebSettings wrapper on every call, so two calls do not return the
        // same object.
        return new SystemWebSettings(webView.getSettings());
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
        return webView;
    }

    @Override
    public ChromeClient getWebChromeClient() {
        return webChromeClient;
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
        // A non-null wrapper is always installed. When listener is null, downloads are ignored by
        // the wrapper rather than clearing the view's listener.
        DownloadListener l = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                if (listener != null) {
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        };
        webView.setDownloadListener(l);
    }

    @Override
    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        webView.setEventInterceptor(eventInterceptor);
    }

    @Override
    public void setFindListener(final FindListener listener) {
        // Passes the active match ordinal, match count and done flag through unchanged. As with
        // downloads, a null listener yields a wrapper that ignores results.
        WebView.FindListener l = new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches,
                    boolean isDoneCounting) {
                if (listener != null) {
                    listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            }
        };
        webView.setFindListener(l);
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
        WebView.PictureListener l = new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {
                if (listener != null) {
                    // A picture is delivered only when the reporting WebView's parent is a
                    // WebViewInterface; otherwise it is silently dropped.
                    WebViewInterface parent = findAdapterParent(webView);
                    if (parent != null) {
                        listener.onNewPicture(parent, picture);
                    }
                }
            }
        };
        webView.setPictureListener(l);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(ChromeClient client) {
        webChromeClient = client;
        // Null clears the view's chrome client. Otherwise each call creates a new
        // WebChromeClientAdapter around the given client.
        webView.setWebChromeClient(client == null ? null : new WebChromeClientAdapter(client));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        // Follows the same pattern as the chrome client: the raw client is stored for the getter,
        // and the view receives a new SystemWebViewClient wrapper, or null.
        webView.setWebViewClient(client == null ? null : new SystemWebViewClient(client));
    }
}
