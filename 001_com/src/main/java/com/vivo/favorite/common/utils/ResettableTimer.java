package com.vivo.favorite.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A timeout that can be started again: start() (re)arms it for the full time, cancel() disarms
 * it, and when the time runs out the task runs once on the timer's own thread. release() ends
 * that thread; a released timer does nothing more.
 */
public class ResettableTimer {

    private final long timeoutMillis;
    private final long intervalMillis;
    private final Runnable onTimeout;
    private final HandlerThread thread;
    private final Handler handler;
    private boolean released;
    private int generation;

    /**
     * @param timeoutMillis  the time from start() until the task runs
     * @param intervalMillis the longest single wait; a longer timeout is waited out in steps of it
     * @param onTimeout      what runs when the time is up
     */
    public ResettableTimer(long timeoutMillis, long intervalMillis, Runnable onTimeout) {
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis > 0 ? intervalMillis : timeoutMillis;
        this.onTimeout = onTimeout;
        thread = new HandlerThread("ResettableTimer");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Waits out the remaining time in steps of at most intervalMillis, then runs the task. */
    private void schedule(final long remaining) {
        long step = Math.min(intervalMillis, remaining);
        final int gen = generation;
        handler.postDelayed(() -> {
            long left = remaining - step;
            synchronized (this) {
                if (gen != generation) {
                    return;
                }
                if (left > 0) {
                    schedule(left);
                    return;
                }
            }
            if (onTimeout != null) {
                onTimeout.run();
            }
        }, step);
    }

    /** Arms the timer for the full time, dropping any countdown already running. */
    public synchronized void start() {
        if (released) {
            return;
        }
        generation++;
        handler.removeCallbacksAndMessages(null);
        schedule(timeoutMillis);
    }

    /** Disarms the timer; the task does not run. */
    public synchronized void cancel() {
        generation++;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        thread.quitSafely();
    }
}
