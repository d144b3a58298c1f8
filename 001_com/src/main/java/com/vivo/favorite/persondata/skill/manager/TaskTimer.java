package com.vivo.favorite.persondata.skill.manager;

import android.os.Handler;
import android.os.Looper;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Fallback timer for a card recognition request: when no result has cancelled it in time, the
 * request id is handed to the timeout action. The on-device model gets longer than the cloud
 * model, whose upload and chat report their own failures.
 */
final class TaskTimer {

    private static final String TAG = "TaskTimer";
    static final long CLOUD_TIMEOUT_MS = 60_000L;
    static final long DEVICE_MODEL_TIMEOUT_MS = 90_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> timers = new ConcurrentHashMap<>();
    private final Consumer<String> onTimeout;

    TaskTimer(Consumer<String> onTimeout) {
        this.onTimeout = onTimeout;
    }

    /** Starts (or restarts) the timer of requestId. */
    void startTimer(String requestId, boolean deviceModel) {
        if (requestId == null) {
            return;
        }
        cancelTimer(requestId);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Only the timer still registered for the request fires.
                if (timers.remove(requestId, this)) {
                    LogUtils.logInfo(TAG, "recognition timed out: " + requestId);
                    onTimeout.accept(requestId);
                }
            }
        };
        timers.put(requestId, timeout);
        handler.postDelayed(timeout, deviceModel ? DEVICE_MODEL_TIMEOUT_MS : CLOUD_TIMEOUT_MS);
    }

    void cancelTimer(String requestId) {
        if (requestId == null) {
            return;
        }
        Runnable timeout = timers.remove(requestId);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
    }
}
