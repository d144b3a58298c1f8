/*
 * Produces a progress fraction from 0 to 1 over a set duration and reports it to a listener on
 * Choreographer frames, throttled to a target rate. start records the start time and posts the
 * frame callback. Each callback then does one of three things: it reposts itself, reports a new
 * fraction, or reports 1 and stops once the duration has passed. Choreographer.getInstance is per
 * thread, so start and stop must run on the same Looper thread.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.os.SystemClock;
import android.view.Choreographer;

import com.vivo.fastrenderengine.utils.EditControl;

/**
 * 传感器角度动画类
 * 用于实现传感器角度动画功能
 */
class SensorAngleAnimator {

    interface OnUpdateListener {
        void onUpdate(long time, float percent);
    }

    private static final String TAG = "SensorAngleAnimator";

    private int mFps = 30;
    /**
     * Derived from mFps by setFps; 1000 / 30 truncates to 33.
     */
    private int mFrameIntervalMs = 33;
    private int mDuration = 100;
    private boolean mIsRunning = false;
    private long mStartTime;
    private float mCurrentFraction = 0;
    private static final int DEFAULT_FPS = 30;
    private long mLastUpdateTimeMs;

    private SensorAngleAnimator.OnUpdateListener mUpdateListener;

    /**
     * Reports only when at least 80% of the frame interval has passed since the last report: at 30
     * fps the threshold is 26.4 ms, so with 16.7 ms frames roughly every other frame reports.
     */
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // A callback that was already dispatched after stop returns here without reposting.
            if (!mIsRunning) {
                return;
            }

            long currentTimeMs = frameTimeNanos / 1000000;
            long elpasedToLastUpdateMs = currentTimeMs - mLastUpdateTimeMs;

            if (SensorAngleUtils.logDebug) {
                EditControl.debug(TAG, "doFrame(): currentTimeMs=" + currentTimeMs +
                        ", lastUpdateTime=" + mLastUpdateTimeMs +
                        ", elapsedMs=" + elpasedToLastUpdateMs +
                        ", frameInterval=" + mFrameIntervalMs +
                        ", frameTimeNanos=" + frameTimeNanos);
            }

            if (elpasedToLastUpdateMs < mFrameIntervalMs * 0.8) {
                Choreographer.getInstance().postFrameCallback(this);
                return;
            }

            long elapsedTimeMs = currentTimeMs - mStartTime;

            if (elapsedTimeMs >= mDuration) {
                mCurrentFraction = 1;
                if (mUpdateListener != null) {
                    // mLastUpdateTimeMs moves only when a listener is set, and the listener
                    // receives the raw frame time in nanoseconds, not milliseconds.
                    mLastUpdateTimeMs = currentTimeMs;
                    mUpdateListener.onUpdate(frameTimeNanos, mCurrentFraction);
                }
                stop();
            } else {
                // E.g. a duration of 100 with 40 ms elapsed gives 0.4.
                mCurrentFraction = (float) elapsedTimeMs / mDuration;
                if (mUpdateListener != null) {
                    mLastUpdateTimeMs = currentTimeMs;
                    mUpdateListener.onUpdate(frameTimeNanos, mCurrentFraction);
                }
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };


    float getCurrentFraction() {
        return mCurrentFraction;
    }

    long getDuration() {
        return mDuration;
    }

    int getFps() {
        return mFps;
    }

    boolean isRunning() {
        return mIsRunning;
    }

    void setDuration(int durationMs) {
        mDuration = durationMs;
    }

    void setFps(int frameRatePerSecond) {
        mFps = frameRatePerSecond;
        // A rate of 0 maps the interval to Integer.MAX_VALUE instead of dividing by zero.
        mFrameIntervalMs = frameRatePerSecond == 0 ? Integer.MAX_VALUE
                : 1000 / frameRatePerSecond;
    }

    void setOnUpdateListener(SensorAngleAnimator.OnUpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    /**
     * A call while already running is ignored and does not restart timing; mLastUpdateTimeMs is
     * not reset, so the first frame is throttled against the previous run's last report.
     */
    void start() {
        if (mIsRunning) {
            return;
        }

        mStartTime = SystemClock.uptimeMillis();
        mIsRunning = true;
        mCurrentFraction = 0;

        // Removing before posting leaves exactly one pending callback.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);

        if (SensorAngleUtils.logDebug) {
            EditControl.debug(TAG, "start(): fps=" + mFps + ", duration=" + mDuration
                    + ", frameIntervalMs=" + mFrameIntervalMs);
        }
    }

    void stop() {
        mIsRunning = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }
}
