package historyutils;

import android.os.SystemClock;

/**
 * Drops taps that come within 500 ms of the previous accepted one.
 */
public final class FastClickChecker {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    private FastClickChecker() {
    }

    /** True when this tap follows the last accepted one too closely; otherwise it is accepted. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
