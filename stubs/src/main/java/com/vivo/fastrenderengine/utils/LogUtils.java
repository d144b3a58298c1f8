/*
 * Stand-in for the effects renderer's log helper LogUtils (the renderer keeps no copy in this tree):
 * writes to android.util.Log under the caller's tag.
 */
package com.vivo.fastrenderengine.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }


    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void errorWithThrowable(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorWithThrowable(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void exception(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void exception(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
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

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }
}
