package util;

/**
 * The app's logger under the name some packages import: the same levels as
 * {@link app.util.LogUtils}, to which every call is handed.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void verbose(String tag, String msg) {
        app.util.LogUtils.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        app.util.LogUtils.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        app.util.LogUtils.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        app.util.LogUtils.warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        app.util.LogUtils.warn(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        app.util.LogUtils.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        app.util.LogUtils.error(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }
}
