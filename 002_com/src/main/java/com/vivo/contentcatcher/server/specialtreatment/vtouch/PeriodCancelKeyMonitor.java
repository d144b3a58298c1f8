/*
 * Watches touch input for a bounded period after a press and calls the callback as soon as the
 * finger leaves the allowed gesture. start registers the listener on the shared KeyEventMonitor
 * and schedules timeoutRunnable on the heavy-worker looper. A non-move event, such as up or
 * cancel, ends monitoring with the callback, and so does a move outside a 20 dp circle around the
 * down point. The timeout path ends monitoring without calling the callback, so onTimeout fires
 * only when input cancels the gesture. Both paths go through stopMonitoring, which clears the
 * flag, unregisters the listener and removes the pending runnable.
 */
package com.vivo.contentcatcher.server.specialtreatment.vtouch;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.HeavyWorkerExecutor;
import com.vivo.contentcatcher.sdk.util.InputEventHandler;
import com.vivo.contentcatcher.sdk.util.ScreenUtils;
import com.vivo.contentcatcher.server.core.KeyEventMonitor;

public class PeriodCancelKeyMonitor {
    interface OnTimeoutListener {
        void onTimeout();
    }

    private final String tag = "PeriodCancelKeyMonitor";
    private Handler handler;
    private Point downPoint;
    private OnTimeoutListener callback;
    private long timeoutMillis;
    private KeyEventMonitor touchMonitor;
    /**
     * The value is static and is computed once, from whichever context comes first, then shared by
     * every instance; -1 means it is not yet computed.
     */
    private static int touchSlop = -1;
    /**
     * Events still delivered after stopMonitoring are ignored, so the callback cannot fire twice.
     */
    private boolean monitoring = false;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ContentLog.logDebug(tag, "time reached!");
            stopMonitoring();
        }
    };

    public PeriodCancelKeyMonitor(Context context, KeyEventMonitor monitor, Point downPoint, long timeout,
            OnTimeoutListener callback) {
        Context appContext = context.getApplicationContext();
        touchMonitor = monitor;
        timeoutMillis = timeout;
        this.callback = callback;
        this.downPoint = downPoint;
        // Timeout work runs on the heavy-worker looper, not on the caller's thread.
        handler = new Handler(HeavyWorkerExecutor.getInstance().getLooper());
        if (touchSlop == -1) {
            touchSlop = ScreenUtils.dpToPx(appContext, 20f);
        }
    }

    public void start() {
        ContentLog.logDebug(tag, "start input monitor");
        monitoring = true;
        registerInputListener();
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    private void registerInputListener() {
        touchMonitor.addListener(inputListener);
    }

    private void unregisterInputListener() {
        touchMonitor.removeListener(inputListener);
    }

    private void stopMonitoring() {
        ContentLog.logDebug(tag, "clear");
        monitoring = false;
        unregisterInputListener();
        handler.removeCallbacks(timeoutRunnable);
    }

    private InputEventHandler.InputListener inputListener = new InputEventHandler.InputListener() {
        @Override
        public boolean onInputEvent(InputEvent event) {
            if (!monitoring) {
                return false;
            }

            if (event instanceof MotionEvent) {
                MotionEvent motionEvent = (MotionEvent) event;
                int action = motionEvent.getActionMasked();
                // Any action other than a move ends the gesture at once.
                if (action != MotionEvent.ACTION_MOVE) {
                    cancelMonitoring();
                } else if (isOutsideSlop(motionEvent.getX(), motionEvent.getY())) {
                    cancelMonitoring();
                }
            }
            return false;
        }
    };

    /**
     * Squared distance is compared with squared slop, so no square root is needed. With a slop of
     * 60 px, a move of (30, 40) gives 2500, which is inside 3600; a move of (50, 40) gives 4100,
     * which is outside.
     */
    private boolean isOutsideSlop(float x, float y) {
        return ((x - downPoint.x) * (x - downPoint.x)
                + (y - downPoint.y) * (y - downPoint.y)
                > touchSlop * touchSlop);
    }

    /**
     * The callback runs first, on the thread that delivered the input event, and only then are the
     * listener and the timeout removed.
     */
    private void cancelMonitoring() {
        callback.onTimeout();
        stopMonitoring();
    }
}
