/*
 * Stand-in for the effects renderer's log helper EditControl (the renderer keeps no copy in this tree):
 * writes to android.util.Log under the caller's tag.
 */
package com.vivo.fastrenderengine.utils;

import android.util.Log;

public final class EditControl {
    private EditControl() {
    }


    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, Object msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void logD(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logD(String tag, Object msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void logDebug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, Object msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void logE(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logE(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logError(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logException(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logInfo(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, Object msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void logWarn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, Object msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void logWarning(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, Object msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void verbose(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, Object msg, Throwable tr) {
        Log.v(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }
}
