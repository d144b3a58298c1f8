/*
 * Supplies a WebViewHolder on demand; BaseWebView.getBackForwardList returns one of these.
 */
package com.vivo.ic.webkit;

public interface ProviderSource {
    WebViewHolder provide();
}
