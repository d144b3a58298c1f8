/*
 * Stand-in for the effects renderer's spring interpolator (the renderer keeps no copy in this
 * tree). Maps the animation's fraction onto a damped spring running from one value to another:
 * response is the spring's period in seconds, dampingRatio its damping (1 = no overshoot), and
 * the spring is taken to settle at the end of the animation.
 */
package interpolator;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private final float mFrom;
    private final float mTo;
    private float mResponse;
    private float mDampingRatio;
    private float mVelocity;
    private float mLastInput;

    public SpringInterpolator(float from, float to, float response, float dampingRatio, float velocity) {
        mFrom = from;
        mTo = to;
        mResponse = Math.max(0.01f, response);
        mDampingRatio = Math.max(0f, dampingRatio);
        mVelocity = velocity;
    }

    public SpringInterpolator(float response, float dampingRatio) {
        this(0f, 1f, response, dampingRatio, 0f);
    }

    /** Sets the period in seconds and how much it bounces (0 none, 1 without end). */
    public void setDurationAndBounce(float duration, float bounce) {
        mResponse = Math.max(0.01f, duration);
        mDampingRatio = Math.max(0f, 1f - bounce);
    }

    /**
     * Sets the starting speed; with keepSign false only its size counts and it points towards
     * the end value.
     */
    public void setInitialVelocity(float velocity, boolean keepSign) {
        mVelocity = keepSign ? velocity : Math.abs(velocity);
    }

    public void setStartVelocity(float velocity, boolean keepSign) {
        setInitialVelocity(velocity, keepSign);
    }

    /** Sets the period in seconds and the damping ratio. */
    public void setSpring(float response, float dampingRatio) {
        mResponse = Math.max(0.01f, response);
        mDampingRatio = Math.max(0f, dampingRatio);
    }

    /** Speed at the last fraction asked for, in travel per unit of fraction. */
    public float getVelocity() {
        float h = 0.001f;
        float a = mLastInput;
        float b = Math.min(1f, a + h);
        if (b <= a) {
            return 0f;
        }
        return (value(b) - value(a)) / (b - a);
    }

    @Override
    public float getInterpolation(float input) {
        mLastInput = input;
        return value(input);
    }

    private float value(float input) {
        if (input >= 1f) {
            return mTo;
        }
        double omega = 2 * Math.PI / mResponse;
        double zeta = mDampingRatio;
        // Time over which the spring settles to about 0.1 % of its travel.
        double settle = zeta > 0.01 ? Math.min(10 * mResponse, 6.9 / (zeta * omega)) : 2 * mResponse;
        double t = Math.max(0f, input) * settle;
        double v0 = -mVelocity * omega * 0.1;
        double x;
        if (zeta < 1) {
            double wd = omega * Math.sqrt(1 - zeta * zeta);
            x = Math.exp(-zeta * omega * t) * (Math.cos(wd * t) + (zeta * omega - v0) / wd * Math.sin(wd * t));
        } else {
            x = Math.exp(-omega * t) * (1 + (omega - v0) * t);
        }
        return (float) (mFrom + (mTo - mFrom) * (1 - x));
    }
}
