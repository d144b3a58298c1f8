package parserlog;

import android.util.Log;

/**
 * Log of the file parser service.
 */
public final class Logger {
    private Logger() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
