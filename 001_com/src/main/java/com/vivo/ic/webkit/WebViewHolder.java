package com.vivo.ic.webkit;

/**
 * An entry of the back/forward history.
 */
public interface WebViewHolder {
    String getOriginalUrl();
}
