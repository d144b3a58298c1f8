package config;

import android.util.Log;

/**
 * Debug logging of the coordinator behaviors: on when the "VCoordinatorLayout" log tag is set to
 * debug.
 */
public final class LogConfig {
    public static boolean debugEnabled = Log.isLoggable("VCoordinatorLayout", Log.DEBUG);

    private LogConfig() {
    }
}
