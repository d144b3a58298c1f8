// Stand-in for the web SDK's web view (com.vivo.ic.webview.CommonWebView): Android's WebView, serving as its own
// JS bridge.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView implements IBridge {
    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
