/*
 * Sends debug, info, warning and error messages to VLog under one shared tag, with the caller's
 * tag as a prefix. Each call first checks a cached flag, so nothing is logged unless WebViewInfo
 * enables logging and VLog has all five methods.
 */
package webview;

import vivo.util.VLog;

public class WebViewLog {

    /**
     * Null means not yet checked; after the first check it holds the cached answer.
     */
    private static Boolean vlogAvailable;

    public static void logDebug(String tag, String msg) {
        if (isVLogAvailable()) {
            VLog.d("CommonWebView", tag + " >>> " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (isVLogAvailable()) {
            VLog.e("CommonWebView", tag + " >>> " + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (isVLogAvailable()) {
            VLog.i("CommonWebView", tag + " >>> " + msg);
        }
    }

    /**
     * Checks once whether logging is enabled and all VLog methods are present.
     */
    private static boolean isVLogAvailable() {
        // The check runs only on the first call; later calls return the stored value.
        if (vlogAvailable == null) {
            if (WebViewInfo.isEnabled()) {

                try {
                    // Looking up each method by reflection protects against a VLog class that
                    // lacks any of them; a missing one throws, is caught, and caches false.
                    VLog.class.getMethod("v", String.class, String.class);
                    VLog.class.getMethod("i", String.class, String.class);
                    VLog.class.getMethod("d", String.class, String.class);
                    VLog.class.getMethod("w", String.class, String.class);
                    VLog.class.getMethod("e", String.class, String.class);

                    vlogAvailable = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    vlogAvailable = false;
                }
            } else {
                vlogAvailable = false;
            }
        }

        return vlogAvailable;
    }

    public static void logWarn(String tag, String msg) {
        if (isVLogAvailable()) {
            VLog.w("CommonWebView", tag + " >>> " + msg);
        }
    }
}
