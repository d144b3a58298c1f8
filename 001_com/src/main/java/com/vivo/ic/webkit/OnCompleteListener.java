/*
 * Callback with one no-argument method, called when some operation finishes; it carries no result.
 */
package com.vivo.ic.webkit;

public interface OnCompleteListener {
    void onComplete();
}
