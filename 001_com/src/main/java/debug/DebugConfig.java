package debug;

import android.util.Log;

/**
 * Debug logging of the scrolling-view behavior: on when the "HeaderScrollingView" log tag is set
 * to debug.
 */
public final class DebugConfig {
    public static final boolean DEBUG = Log.isLoggable("HeaderScrollingView", Log.DEBUG);

    private DebugConfig() {
    }
}
