package delay;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timeout: runs the action on the main thread once the time is up, unless cancelled
 * first. It starts counting when it is created.
 */
public final class DelayTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Runnable onTimeout;
    private final Runnable fireTask = this::fire;
    private boolean done;

    public DelayTimer(long timeoutMillis, Runnable onTimeout) {
        this.onTimeout = onTimeout;
        HANDLER.postDelayed(fireTask, timeoutMillis);
    }

    private void fire() {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        onTimeout.run();
    }

    /**
     * Stops the timer; the action no longer runs. Cancelling twice, or after the time is up, does
     * nothing.
     */
    public void cancel() {
        synchronized (this) {
            done = true;
        }
        HANDLER.removeCallbacks(fireTask);
    }
}
