/*
 * Callbacks for a browser host: page start, loading, finish and errors, title and progress,
 * downloads, and boolean URL checks.
 */
package webview;

import com.vivo.ic.webkit.WebViewInterface;

public interface BrowserListener {

    void onPageStart();

    void onPageFinish();

    void onPageLoading(String url);

    void onTitleChanged(String title);

    void onProgress(int newProgress);

    boolean shouldOverrideUrl(WebViewInterface webView, String url);

    void onPageError(String url);

    void onDownloadRequest(String text);

    boolean canOpenUrl(String url);

}
