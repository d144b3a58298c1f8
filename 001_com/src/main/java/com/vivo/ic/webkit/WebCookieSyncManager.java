/*
 * Sets up the cookie sync manager of whichever engine the kernel config selects, then returns one
 * shared object that holds no state. Each create call runs the engine's createInstance again and
 * returns the same instance.
 */
package com.vivo.ic.webkit;

import android.content.Context;

import com.vivo.v5.webkit.CookieSyncManager;

public class WebCookieSyncManager {
    private static WebCookieSyncManager instance = new WebCookieSyncManager();

    private WebCookieSyncManager() {
    }

    public static WebCookieSyncManager getInstance() {
        return instance;
    }

    /**
     * context is passed unchanged to the selected engine's createInstance.
     */
    public static WebCookieSyncManager create(Context context) {
        if (kernel.WebViewConfig.isV5Kernel()) {
            CookieSyncManager.createInstance(context);
        } else {
            android.webkit.CookieSyncManager.createInstance(context);
        }
        return getInstance();
    }
}
