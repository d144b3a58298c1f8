package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds one Handler on the main looper, so posts and their removals go through the same handler.
 */
public final class MainThreadHelper {
    private static volatile Handler sHandler;

    private MainThreadHelper() {
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (MainThreadHelper.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }
}
