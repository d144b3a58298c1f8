/*
 * Abstraction over a web view that callers program against: loading and reloading content, running
 * JavaScript, wiring client, chrome, download and event callbacks, and reading page state such as
 * URL, title, progress, scale and scroll position. The nested listeners report find-in-page
 * results and new page pictures, and getView and getWebView hand back Android views.
 */
package com.vivo.ic.webkit;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.view.View;
import android.webkit.ValueCallback;

public interface WebViewInterface {

    public interface FindListener {
        /**
         * Reported with the index of the active match, the total found so far and whether counting
         * has finished.
         */
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }
    public interface PictureListener {

        public void onNewPicture(WebViewInterface view, Picture picture);
    }
    /**
     * Declares no members; getHitTestResult returns it as an opaque handle.
     */
    interface HitTestResult {

    }

    void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void setHorizontalScrollbarOverlay(boolean overlay);
    void setVerticalScrollbarOverlay(boolean overlay);
    void setWebViewClient(WebViewClient client);

    void setDownloadListener(DownloadListener2 listener);

    void stopLoading();

    void reload();

    void setWebChromeClient(ChromeClient client);

    WebViewClient getWebViewClient();

    WebSettings getSettings();

    View getWebView();

    HitTestResult getHitTestResult();

    /**
     * The result arrives through resultCallback rather than as a return value.
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    void setInitialScale(int scaleInPercent);

    String getUrl();

    Bitmap getFavicon();

    String getTitle();

    void setFindListener(FindListener listener);

    ProviderSource getBackForwardList();

    void setPictureListener(PictureListener listener);

    View getView();

    void setCertificate(SslCertificate certificate);

    SslCertificate getCertificate();

    void loadUrl(String url);

    boolean isLoading();

    void setNetworkAvailable(boolean networkUp);

    int getProgress();

    float getScale();

    int getContentHeight();

    ChromeClient getWebChromeClient();

    void setEventInterceptor(EventInterceptor eventInterceptor);

    String getOriginalUrl();

    int getScrollY();

    int getScrollX();

    void destroy();

    void onPause();

    int computeHorizontalScrollOffset();
    int computeHorizontalScrollRange();
    int computeVerticalScrollOffset();
    int computeVerticalScrollRange();
    int computeVerticalScrollExtent();

}
