/*
 * Drives one float animation at a time. start builds a ValueAnimator over the fraction 0 to 1,
 * maps each fraction linearly onto [start, end], and hands the value to a fresh
 * AnimateCallbackState, which forwards start, progress and end to a ScrollListener. Starting again
 * strips the previous animator's listeners and cancels it, so only the newest run reports. cancel
 * stops the animator and releases the callback state, which delivers onEnd if that run had not yet
 * ended.
 */
package animate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import app.callback.ScrollListener;
import util.system.LogUtils;

public class AnimateAdapter {
    private ValueAnimator animator;
    private final String TAG = "AnimateAdapter";
    private AnimateCallbackState callbackState;

    public AnimateAdapter() {
    }

    // Linearly maps value from [fromLow, fromHigh] onto [toLow, toHigh].
    public static double mapValue(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        // Both ranges become widths here; e.g. value 0.25 from [0, 1] onto [10, 30] gives widths 1
        // and 20, so the result is 10 + 0.25 / 1 * 20 = 15. A zero-width source range returns 0
        // instead of dividing by zero.
        fromHigh -= fromLow;
        toHigh -= toLow;
        return fromHigh == 0.0D?0.0D:toLow + (value - fromLow) / fromHigh * toHigh;
    }

    public void cancel() {
        if(this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

        if(this.callbackState != null) {
            this.callbackState.release();
        }

    }

    public void start(final float start, final float end, TimeInterpolator interpolator, int duration, ScrollListener listener) {
        if(this.animator != null) {
            // Listeners go first, so cancelling the old animator cannot run its end listener,
            // which would null the field and call endAnimation on the old state.
            this.animator.removeAllListeners();
            this.animator.cancel();
        }

        this.animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.animator.setDuration((long)duration);
        this.animator.setInterpolator(interpolator);

        // Only the old state's timeout is removed; an interrupted run never gets onEnd.
        if(this.callbackState != null) {
            this.callbackState.clearCallbacks();
        }

        // The duration doubles as the state's delay for its fallback end timeout.
        this.callbackState = new AnimateCallbackState(listener, duration);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value;
                // When start equals end, the raw fraction is reported; e.g. start = end = 5 yields
                // 0 to 1, not a constant 5.
                if(start - end == 0.0F) {
                    value = valueAnimator.getAnimatedFraction();
                } else {
                    value = (float)AnimateAdapter.mapValue((double)valueAnimator.getAnimatedFraction(), 0.0D, 1.0D, (double)start, (double)end);
                }

                // updateAnimation also starts the state if onAnimationStart has not arrived yet.
                AnimateAdapter.this.callbackState.updateAnimation(value);
            }
        });
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
                LogUtils.debugIfForced("AnimateAdapter", "onAnimationEnd");

                // Clearing the field makes a later cancel() skip the finished animator and only
                // release the state.
                if(AnimateAdapter.this.animator != null) {
                    AnimateAdapter.this.animator.cancel();
                    AnimateAdapter.this.animator = null;
                }

                AnimateAdapter.this.callbackState.endAnimation();
            }

            @Override
            public void onAnimationStart(Animator animator, boolean isReverse) {
                LogUtils.debugIfForced("AnimateAdapter", "onAnimationStart");
                AnimateAdapter.this.callbackState.startAnimation();
            }
        });
        LogUtils.debugIfLogCtrlOpen("AnimateAdapter", "doValueAnimator start : " + start + " end : " + end + ",duration:" + duration);
        this.animator.start();
    }
}
