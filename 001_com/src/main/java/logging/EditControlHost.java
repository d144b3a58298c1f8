package logging;

import android.util.Log;

/**
 * Log helper of the intention kit: debug, info and error lines under the caller's tag.
 */
public final class EditControlHost {
    private static final String PREFIX = "IntentionKit-";

    private EditControlHost() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
