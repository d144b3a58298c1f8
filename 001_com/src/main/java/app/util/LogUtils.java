/*
 * Sends log calls to VLog, adding the prefix Favorite- to each tag, and each call is guarded by
 * ENABLED.
 */
package app.util;

import android.os.Build;

import vivo.util.VLog;

public class LogUtils {
	/**
	 * True only when the system property persist.sys.log.ctrl reads yes; the default is no.
	 */
	private static final boolean LOG_CTRL = SystemPropertyHelper.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");

	private static final boolean IS_ENG = Build.TYPE.equals("eng");

	private static final boolean ENABLED;
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	static {
		// ENABLED is fixed to true, so each method below reaches VLog.
		ENABLED = true;
	}

    public static void verbose(String key, String message) {
        if (ENABLED) {
            VLog.v("Favorite-" + key, message);
        }
    }

    public static void debug(String key, String message) {
        if (ENABLED) {
            VLog.d("Favorite-" + key, message);
        }
    }

    public static void info(String key, String message) {
        if (ENABLED) {
            VLog.i("Favorite-" + key, message);
        }
    }

    public static void warn(String tag, String msg) {
        if (ENABLED) {
            // The message is written twice, at warn level and at info level.
            VLog.w("Favorite-" + tag, msg);
            VLog.i("Favorite-" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (ENABLED) {
            VLog.e("Favorite-" + tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
	    if (ENABLED) {
		    VLog.e("Favorite-" + tag, msg, tr);
	    }
    }

    public static void warn(String tag, String msg, Throwable tr) {
	    if (ENABLED) {
		    VLog.w("Favorite-" + tag, msg, tr);
        }
    }

    /**
     * Short alias for the three-argument error method.
     */
    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
