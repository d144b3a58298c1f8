package com.vivo.ic.webkit;

/**
 * Answer to an HTTP authentication request of the page.
 */
public interface HttpAuthHandler2 {
    void cancel();
}
