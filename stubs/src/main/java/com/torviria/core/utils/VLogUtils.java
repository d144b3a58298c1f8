// Stand-in for the torviria toolkit's log helper (com.torviria.core.utils.VLogUtils): hands on to android.util.Log.
package com.torviria.core.utils;

import android.util.Log;

public class VLogUtils {
    private static final String DEFAULT_TAG = "torviria";

    /** Debug logging switch read by callers before building costly messages. */
    public static boolean sIsDebugOn = Log.isLoggable(DEFAULT_TAG, Log.DEBUG);

    public static void v(String msg) { Log.v(DEFAULT_TAG, String.valueOf(msg)); }
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void d(String msg) { Log.d(DEFAULT_TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }
    public static void i(String msg) { Log.i(DEFAULT_TAG, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String msg) { Log.w(DEFAULT_TAG, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }
    public static void e(String msg) { Log.e(DEFAULT_TAG, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void e(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
}
