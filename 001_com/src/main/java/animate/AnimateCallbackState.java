/*
 * Wraps a ScrollListener so that onStart and onEnd each fire at most once per instance, with
 * progress forwarded in between. Starting posts a timeout on the MainThreadHelper handler, delay
 * plus 100 ms out, that forces endAnimation if no end callback came. endAnimation, release and
 * clearCallbacks remove that timeout. The started and ended flags are only ever set, never reset,
 * so each instance serves one run.
 */
package animate;

import android.os.Handler;
import android.os.Looper;

import app.callback.ScrollListener;
import util.system.LogUtils;
import threading.MainThreadHelper;

public class AnimateCallbackState {
    private final String TAG = "AnimateCallBackState";
    /**
     * The expected run length in milliseconds; the timeout fires 100 ms after it.
     */
    private int delay;
    // Ends the animation if no end callback arrived shortly after the expected duration.
    Runnable delayedEndRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debugIfLogCtrlOpen("AnimateCallBackState", "delayedEndAnimation run");
            AnimateCallbackState.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    AnimateCallbackState.this.endAnimation();
                }
            });
        }
    };
    /**
     * Once set, endAnimation does nothing, so onEnd cannot fire twice even if both the timeout and
     * the animator report end.
     */
    private boolean ended = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ScrollListener listener;
    private boolean started = false;

    public AnimateCallbackState(ScrollListener listener, int delay) {
        this.listener = listener;
        this.delay = delay;
    }

    public void clearCallbacks() {
        LogUtils.debugIfLogCtrlOpen("AnimateCallBackState", "clear");
        // This must be the same handler startAnimation posts to, or the removal would miss the
        // pending runnable.
        MainThreadHelper.getHandler().removeCallbacks(this.delayedEndRunnable);
    }

    public void endAnimation() {
        LogUtils.debugIfLogCtrlOpen("AnimateCallBackState", "endAnimation : " + this.ended);
        if (!this.isEnded()) {
            this.ended = true;
            this.clearCallbacks();
            if (this.listener != null) {
                this.listener.onEnd();
            }
        }

    }

    public boolean isEnded() {
        return this.ended;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void release() {
        LogUtils.debugIfForced("AnimateCallBackState", "release");
        // A still-running state is ended, which delivers onEnd; an ended one only drops any
        // leftover timeout.
        if (!this.isEnded()) {
            this.endAnimation();
        } else {
            this.clearCallbacks();
        }

    }

    public void startAnimation() {
        LogUtils.debugIfLogCtrlOpen("AnimateCallBackState", "startAnimation : " + this.started);
        if (!this.isStarted()) {
            this.started = true;
            if (this.listener != null) {
                this.listener.onStart();
            }

            // For example, a delay of 300 schedules the forced end 400 ms after start.
            MainThreadHelper.getHandler().postDelayed(this.delayedEndRunnable, (long) (this.delay + 100));
        }

    }

    public void updateAnimation(float value) {
        // Progress arriving before the start callback triggers onStart first, so listeners always
        // see onStart before onProgress.
        if (!this.isStarted()) {
            LogUtils.debugIfForced("AnimateCallBackState", "updateAnimation startAnimation");
            this.startAnimation();
        }

        LogUtils.debugIfForced("AnimateCallBackState", "updateAnimation value:" + value);
        if (this.listener != null) {
            this.listener.onProgress(value);
        }

    }
}
