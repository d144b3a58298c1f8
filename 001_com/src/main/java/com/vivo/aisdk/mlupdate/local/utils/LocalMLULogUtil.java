/*
 * Static logging front end over android.util.Log that prefixes every tag and drops any message
 * below a process-wide minimum level. All seven output methods route through isLoggable, so
 * changing the level via setLogValue or the prefix via setTag affects every later call from any
 * caller.
 */
package com.vivo.aisdk.mlupdate.local.utils;

import android.util.Log;

public class LocalMLULogUtil {
    /**
     * The default prefix ends in a bare dash, so tag "Net" logs as "_V_AISDK_mlupdate-Net".
     */
    private static String tagPrefix = "_V_AISDK_mlupdate-";

    /**
     * Starting at INFO, the v and d methods print nothing until setLogValue lowers the level.
     */
    private static int logLevel =  Log.INFO;

    public static final String LOG_CTRL = "persist.sys.log.ctrl";

    public static void v(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tagPrefix + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tagPrefix + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tagPrefix + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(tagPrefix + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tagPrefix + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (isLoggable(Log.WARN)) {
            Log.w(tagPrefix + tag, msg, e);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tagPrefix + tag, msg, e);
        }
    }

    private static boolean isLoggable(final int msgLevel) {
        // Uses the ordering of the Log constants (VERBOSE 2 up to ERROR 6). With logLevel INFO
        // (4), DEBUG (3) fails and WARN (5) passes.
        return msgLevel >= logLevel;
    }

    public static boolean isPrivateLog() {
        // True only when the level is exactly VERBOSE, which is also the only level at which v
        // output appears.
        return Log.VERBOSE == logLevel;
    }

    public static void setLogValue(int logValue) {
        // Values outside VERBOSE..ASSERT fall back to INFO instead of being kept. For example, 9
        // or 0 both give INFO, and 7 (ASSERT) silences every method here.
        if (logValue < Log.VERBOSE || logValue > Log.ASSERT) {
            logValue = Log.INFO;
        }

        logLevel = logValue;
    }

    public static void setTag(String tag) {
        // Always rebuilt from the fixed base, so repeated calls replace the tag and do not stack.
        // "abc" gives "_V_AISDK_mlupdate-abc-".
        tagPrefix = "_V_AISDK_mlupdate-" + tag + "-";
    }
}
