package com.vivo.rxui.view.sideview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Moves a side between two translations, either on a spring (with the stiffness, damping ratio
 * and start velocity set by configure) or on a 300 ms eased curve, and reports start, each value
 * and the end to a SideAnimCallback. Starting again or cancel stops the running move.
 */
public class SideAnimator {
    private float velocity;
    private float stiffness = 300.0f;
    private float damping = 0.95f;
    private SpringAnimation spring;
    private ValueAnimator curve;

    public void configure(float velocity, float stiffness, float damping) {
        this.velocity = velocity;
        this.stiffness = stiffness;
        this.damping = damping;
    }

    public void start(boolean isSpring, float from, float to, final SideAnimCallback callback) {
        cancel();
        callback.onAnimationStart();
        if (isSpring) {
            FloatValueHolder holder = new FloatValueHolder(from);
            spring = new SpringAnimation(holder);
            SpringForce force = new SpringForce(to);
            force.setStiffness(Math.max(stiffness, 0.01f));
            force.setDampingRatio(Math.max(damping, 0.01f));
            spring.setSpring(force);
            spring.setStartVelocity(to >= from ? Math.abs(velocity) : -Math.abs(velocity));
            spring.addUpdateListener((animation, value, v) -> callback.onAnimationUpdate(value));
            spring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float v) {
                    callback.onAnimationEnd();
                }
            });
            spring.start();
        } else {
            curve = ValueAnimator.ofFloat(from, to);
            curve.setDuration(300L);
            curve.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.1f, 1.0f));
            curve.addUpdateListener(a -> callback.onAnimationUpdate((Float) a.getAnimatedValue()));
            curve.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd();
                }
            });
            curve.start();
        }
    }

    public void cancel() {
        if (spring != null && spring.isRunning()) {
            spring.cancel();
        }
        spring = null;
        if (curve != null && curve.isRunning()) {
            curve.cancel();
        }
        curve = null;
    }
}
