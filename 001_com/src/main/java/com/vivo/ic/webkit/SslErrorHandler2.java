package com.vivo.ic.webkit;

/**
 * Answer to an SSL error of the page.
 */
public interface SslErrorHandler2 {
    void cancel();
}
