/*
 * Runs a Runnable on an Android Handler, first after the initial delay and then, after each
 * reported failure, after a randomized delay that grows exponentially up to a cap. Callers use
 * start, then call notifyFailed while isInRange holds, and finish with stop or recycle; all of
 * these share the retry counter.
 */
package vipc.client;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class ExponentialBackoff {

    public static final long defaultMaxDelay = TimeUnit.MINUTES.toMillis(60); // 60 minutes
    private static final long defaultRetryWindow = TimeUnit.MINUTES.toMillis(5); // 5 minutes
    private static final long defaultInitialDelay = TimeUnit.SECONDS.toMillis(5); // 5 seconds
    private static final long minimumDelay = defaultInitialDelay;
    private final long initialDelay;
    private final long maximumDelay;
    private final int multiplier;
    private final int maximumBackoffs;
    private int retryCounter = 0;
    private long delay;
    private Handler handler;
    private Runnable task;

    public ExponentialBackoff(long initialDelay, long maximumDelay, int multiplier, int maximumBackoffs, @NonNull Handler handler, @NonNull Runnable task) {
        this.initialDelay = initialDelay;
        this.maximumDelay = maximumDelay;
        this.multiplier = multiplier;
        this.handler = handler;
        this.task = task;
        this.maximumBackoffs = maximumBackoffs;

    }

    public static ExponentialBackoff create(@NonNull Handler handler, @NonNull Runnable task, long maximumDelay, int maximumBackoffs) {
        return new ExponentialBackoff(defaultInitialDelay, maximumDelay, 2, maximumBackoffs, handler, task);
    }

    public boolean isInRange() {
        VipcLog.debug("ExponentialBackoff", "isInRange: mRetryCounter=" + retryCounter + ",mMaximumBackoffs=" + maximumBackoffs);
        boolean isInRange = true;
        // -2 表示不限重试次数
        if (retryCounter >= maximumBackoffs && maximumBackoffs != -2) {
            isInRange = false;
        }
        VipcLog.debug("ExponentialBackoff", "isInRange:" + isInRange);
        return isInRange;
    }

    public void notifyFailed() {
        retryCounter++;

        // Example: an initial delay of 5000 ms with multiplier 2 gives 10000 ms after the first
        // failure and 40000 ms after the third, unless maximumDelay is smaller.
        long exponentialBackoff = Math.min(maximumDelay, (long) (initialDelay * Math.pow(multiplier, retryCounter)));
        // Jitter scales the value to between half and all of it, so 10000 ms becomes a delay from
        // 5000 ms up to just under 10000 ms.
        delay = (long) ((Math.random() + 1) / 2 * exponentialBackoff);

        VipcLog.debug("ExponentialBackoff", "notifyFailed: delay=" + delay);
        // Removing any pending post first leaves only one scheduled run of the task.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delay);
    }

    public void recycle() {
        // After this, start, stop and notifyFailed must not be called, because the handler is
        // null.
        VipcLog.debug("ExponentialBackoff", "recycle");
        if (null != task) {
            task = null;
        }
        if (null != handler) {
            handler = null;
        }
    }


    public void start() {
        // Resetting the counter gives a restarted sequence its full retry budget again.
        retryCounter = 0;
        delay = initialDelay;
        handler.removeCallbacks(task);
        VipcLog.debug("ExponentialBackoff", "start: delay=" + delay);
        handler.postDelayed(task, delay);
    }

    public void stop() {
        VipcLog.debug("ExponentialBackoff", "stop");
        retryCounter = 0;
        handler.removeCallbacks(task);
    }
}
