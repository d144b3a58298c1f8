package log;

import util.system.LogUtils;

/**
 * Debug log of the spring scroll layouts, written when the log switch is on.
 */
public final class Log2 {
    private Log2() {
    }

    public static void log(String tag, String message) {
        LogUtils.debugIfLogCtrlOpen(tag, message);
    }

    public static void debug(String tag, String message) {
        LogUtils.debugIfLogCtrlOpen(tag, message);
    }

    public static void info(String tag, String message) {
        LogUtils.debugIfForced(tag, message);
    }
}
