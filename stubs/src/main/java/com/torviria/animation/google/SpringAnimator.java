// Stand-in for the toolkit's spring animator (com.torviria.animation.google.SpringAnimator): moves a value to a
// target either as a spring (AndroidX SpringAnimation, stiffness and damping) or over a fixed duration
// (Android's ValueAnimator), reporting each frame to its listeners. The first argument of each setter names a
// property of the target in the toolkit; with one value per animator it is not used.
package com.torviria.animation.google;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class SpringAnimator extends BaseAnimation {
    /** The value the animator moves. */
    public interface ValueAccessor {
        float getValue();

        void setValue(float value);
    }

    private final ValueAccessor accessor;
    private float target = 1f;
    private long duration = -1;
    private float stiffness = SpringForce.STIFFNESS_MEDIUM;
    private float damping = -1f;
    private float startVelocity;
    private float minimumVisibleChange = DynamicAnimation.MIN_VISIBLE_CHANGE_PIXELS;
    private SpringAnimation spring;
    private ValueAnimator tween;
    private boolean cancelled;

    public SpringAnimator(ValueAccessor accessor) {
        this.accessor = accessor;
    }

    /** Moves the value to `to` in `durationMs` milliseconds instead of as a spring. */
    public SpringAnimator setDurationParams(Object property, float to, float durationMs, float delay) {
        this.target = to;
        this.duration = (long) durationMs;
        return this;
    }

    public SpringAnimator setVelocityParams(Object property, float velocity, boolean relative) {
        this.startVelocity = velocity;
        return this;
    }

    /** A spring towards `to` with the given stiffness and damping (a mass of 1). */
    public SpringAnimator setSpringParams(Object property, float to, float stiffness, float damping) {
        this.target = to;
        this.stiffness = stiffness;
        this.damping = damping;
        this.duration = -1;
        return this;
    }

    public SpringAnimator setMinimumVisibleChange(Object property, float change) {
        this.minimumVisibleChange = change;
        return this;
    }

    public SpringAnimator addUpdateListener(Object property, OnAnimationUpdateListener listener) {
        if (listener != null) updateListeners.add(listener);
        return this;
    }

    public SpringAnimator addEndListener(Object property, OnAnimationEndListener listener) {
        if (listener != null) endListeners.add(listener);
        return this;
    }

    @Override
    public void start() {
        cancelled = false;
        if (duration >= 0) {
            tween = ValueAnimator.ofFloat(accessor.getValue(), target);
            tween.setDuration(duration);
            tween.addUpdateListener(a -> {
                float v = (float) a.getAnimatedValue();
                accessor.setValue(v);
                dispatchUpdate(v, 0f);
            });
            tween.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchEnd(cancelled, accessor.getValue(), 0f);
                }
            });
            tween.start();
            return;
        }
        spring = new SpringAnimation(accessor, new FloatPropertyCompat<ValueAccessor>("value") {
            @Override
            public float getValue(ValueAccessor object) {
                return object.getValue();
            }

            @Override
            public void setValue(ValueAccessor object, float value) {
                object.setValue(value);
            }
        });
        SpringForce force = new SpringForce(target).setStiffness(stiffness);
        float ratio = damping < 0 ? SpringForce.DAMPING_RATIO_NO_BOUNCY
                : (float) (damping / (2 * Math.sqrt(stiffness)));
        force.setDampingRatio(ratio);
        spring.setSpring(force);
        spring.setStartVelocity(startVelocity);
        spring.setMinimumVisibleChange(minimumVisibleChange);
        spring.addUpdateListener((animation, value, velocity) -> dispatchUpdate(value, velocity));
        spring.addEndListener((animation, canceled, value, velocity) -> dispatchEnd(canceled, value, velocity));
        spring.start();
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (spring != null && spring.isRunning()) spring.cancel();
        if (tween != null && tween.isRunning()) tween.cancel();
    }

    @Override
    public boolean isRunning() {
        return (spring != null && spring.isRunning()) || (tween != null && tween.isRunning());
    }
}
