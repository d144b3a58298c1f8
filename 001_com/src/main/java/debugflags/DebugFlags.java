package debugflags;

import android.util.Log;

/**
 * Debug switches of the app bar: its scroll logs (on when the "VAppBarLayout" log tag is set to
 * debug) and a fixed scroll ratio for tests.
 */
public final class DebugFlags {
    public static boolean logEnabled = Log.isLoggable("VAppBarLayout", Log.DEBUG);
    /** When on, scrolling moves the bar by scrollRatio of the finger's travel. */
    public static boolean scrollRatioEnabled = false;
    public static float scrollRatio = 1f;

    private DebugFlags() {
    }
}
