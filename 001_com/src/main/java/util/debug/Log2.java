package util.debug;

import util.system.LogUtils;

/**
 * Debug log of the scroll physics, written when the log switch is on.
 */
public final class Log2 {
    private Log2() {
    }

    public static void debug(String tag, String message) {
        LogUtils.debugIfLogCtrlOpen(tag, message);
    }
}
