// Stand-in for the web SDK's JS bridge (com.vivo.ic.webview.IBridge): what a web view client reaches the page's
// script through.
package com.vivo.ic.webview;

public interface IBridge {
    /** Runs the script in the page. */
    void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback);
}
