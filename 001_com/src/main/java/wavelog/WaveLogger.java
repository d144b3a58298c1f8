package wavelog;

import android.util.Log;

/**
 * Log of the signing helper.
 */
public final class WaveLogger {
    private WaveLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
