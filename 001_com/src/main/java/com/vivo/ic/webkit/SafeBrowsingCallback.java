/*
 * Lets a Safe Browsing hit show its warning page; the WebViewClient default passes true to allow
 * reporting.
 */
package com.vivo.ic.webkit;

public interface SafeBrowsingCallback {
    void showInterstitial(boolean allowReporting);
}
