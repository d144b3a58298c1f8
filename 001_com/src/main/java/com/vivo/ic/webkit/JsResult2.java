package com.vivo.ic.webkit;

/**
 * Answer to a JavaScript dialog.
 */
public interface JsResult2 {
    void cancel();
}
