// Stand-in for the tips SDK's log (com.vivo.tipshelper.util.common.SLog): writes to the Android log under a
// "TipsSDK." prefix; verbose and debug lines only while debug mode is on.
package com.vivo.tipshelper.util.common;

import android.util.Log;

public final class SLog {
    private static volatile boolean debugMode;

    private SLog() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void v(String tag, String msg) {
        if (debugMode) Log.v("TipsSDK." + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debugMode) Log.d("TipsSDK." + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (debugMode) Log.d("TipsSDK." + tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i("TipsSDK." + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w("TipsSDK." + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e("TipsSDK." + tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e("TipsSDK." + tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e("TipsSDK." + tag, String.valueOf(msg), t);
    }
}
