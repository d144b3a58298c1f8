// Stand-in for the device's vivo.log.VivoLog logging class (not served anywhere): it hands each
// call on to android.util.Log at the level its name says.
package vivo.log;

import android.util.Log;

public final class VivoLog {
    private VivoLog() {
    }

    public static int verbose(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
