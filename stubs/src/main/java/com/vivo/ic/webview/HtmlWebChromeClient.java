// Stand-in for the web SDK's chrome client (com.vivo.ic.webview.HtmlWebChromeClient): Android's WebChromeClient
// bound to the screen that shows the page.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public HtmlWebChromeClient(Context context) {
        this.mContext = context;
    }
}
