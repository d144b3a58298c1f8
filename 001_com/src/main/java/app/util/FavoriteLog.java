package app.util;

/**
 * The app's log entry point: the same levels as {@link LogUtils} (and the short names e/d/i/w/v),
 * every tag getting LogUtils' "Favorite-" prefix.
 */
public final class FavoriteLog {
    private FavoriteLog() {
    }

    public static void verbose(String tag, String msg) {
        LogUtils.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils.warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        LogUtils.warn(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        LogUtils.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        LogUtils.error(tag, msg, tr);
    }

    /** An exception caught and handled: logged at error level with its stack trace. */
    public static void exception(String tag, String msg, Throwable tr) {
        LogUtils.error(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
