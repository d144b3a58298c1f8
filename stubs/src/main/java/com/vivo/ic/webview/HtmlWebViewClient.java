// Stand-in for the web SDK's page client (com.vivo.ic.webview.HtmlWebViewClient): Android's WebViewClient that
// keeps the page's text scaled with the app's font size, up to a cap.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HtmlWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final IBridge mBridge;
    protected final CommonWebView mWebView;
    private boolean fontMultiple;
    private float fontScale = 1f;
    private float maxFontScale = 1f;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        this.mContext = context;
        this.mBridge = bridge;
        this.mWebView = webView;
    }

    /** When enabled, the page's text is zoomed by scale, never past max. */
    public void setFontMultiple(boolean enabled, float scale, float max) {
        this.fontMultiple = enabled;
        this.fontScale = scale;
        this.maxFontScale = max;
        applyTextZoom(mWebView);
    }

    private void applyTextZoom(WebView view) {
        if (view == null) return;
        float zoom = fontMultiple ? Math.min(fontScale, maxFontScale) : 1f;
        view.getSettings().setTextZoom(Math.round(zoom * 100));
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        applyTextZoom(view);
        super.onPageStarted(view, url, favicon);
    }
}
