/*
 * Single-method callback that hands its implementer two strings, isOnLine and type.
 */
package com.vivo.tipshelper.callback;

public interface OnResponseListener {
    void onResponse(String isOnLine, String type);
}
