/*
 * Makes sure a SideAnimCallback gets exactly one start and one end per run, even if the real
 * animation misses one of its callbacks. startAnimation sends onAnimationStart once and schedules
 * delayedEndRunnable on the main looper for duration + 33 ms. endAnimation sends onAnimationEnd
 * once and removes that pending runnable. updateAnimation starts the run on the first progress
 * value if no start came. The started and ended flags are never reset, so an instance covers one
 * run.
 */
package com.vivo.rxui.view.sideview;

import android.os.Handler;
import android.os.Looper;

import util.system.LogUtils;

/**
 * 动画回调双保险
 */
class AnimateCallbackState {
    private final String TAG = "AnimateCallBackState";
    /**
     * 动画时长
     */
    private int duration;
    /**
     * 动画回调
     */
    private SideAnimCallback listener;
    /**
     * 是否已经开始动画
     */
    private boolean started = false;
    /**
     * 是否已经结束动画
     */
    private boolean ended = false;
    /**
     * 用来执行结束的 Handler
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 执行结束的Runnable
     */
    Runnable delayedEndRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debugIfLogCtrlOpen(TAG, "delayedEndAnimation run");
            endAnimation();
        }
    };

    public AnimateCallbackState(SideAnimCallback listener, int duration) {
        this.listener = listener;
        this.duration = duration;
    }

    /**
     * 重置
     */
    public void clearCallbacks() {
        LogUtils.debugIfForced(TAG, "clear");
        // Only cancels the pending fallback end; the started and ended flags are left as they are.
        handler.removeCallbacks(delayedEndRunnable);
    }

    /**
     * 结束动画
     */
    public void endAnimation() {
        LogUtils.debugIfLogCtrlOpen(TAG, "endAnimation : " + ended);
        if (isEnded()) {
            return;
        }
        // The flag is set before the listener is called, so a second endAnimation from the
        // listener or from the timer returns at the check above.
        ended = true;
        clearCallbacks();
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    /**
     * 判断是否已经结束动画
     *
     * @return
     */
    public boolean isEnded() {
        return ended;
    }

    /**
     * 判断是否已经开始动画
     *
     * @return
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        LogUtils.debugIfLogCtrlOpen(TAG, "startAnimation : " + started);
        if (isStarted()) {
            return;
        }
        started = true;
        if (listener != null) {
            listener.onAnimationStart();
        }
        // Example: duration 300 makes the fallback end fire 333 ms after start, unless
        // endAnimation runs first and removes it.
        handler.postDelayed(delayedEndRunnable, duration + 33);
    }

    /**
     * 刷新动画
     *
     * @param value
     */
    public void updateAnimation(float value) {
        // A progress value that arrives before any start triggers the start first, so the listener
        // always gets onAnimationStart before its first onAnimationUpdate.
        if (!isStarted()) {
            LogUtils.debugIfForced(TAG, "updateAnimation startAnimation");
            startAnimation();
        }
        if (listener != null) {
            listener.onAnimationUpdate(value);
        }
    }
}
