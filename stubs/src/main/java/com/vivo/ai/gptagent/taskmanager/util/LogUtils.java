// Stand-in for the assistant task SDK's LogUtils: logs through android.util.Log under one prefix.
package com.vivo.ai.gptagent.taskmanager.util;

import android.util.Log;

public final class LogUtils {
    private static final String PREFIX = "GptTask-";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
