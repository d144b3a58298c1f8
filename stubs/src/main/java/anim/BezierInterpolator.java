/*
 * Stand-in for the effects renderer's curve interpolator (the renderer keeps no copy in this
 * tree). Four values make a cubic Bezier curve from (0,0) to (1,1), as PathInterpolator does;
 * five values (from, to, response, damping, velocity) make a damped spring.
 */
package anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import interpolator.SpringInterpolator;

public class BezierInterpolator implements Interpolator {
    private final Interpolator mCurve;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        mCurve = new PathInterpolator(x1, y1, x2, y2);
    }

    public BezierInterpolator(float from, float to, float response, float dampingRatio, float velocity) {
        mCurve = new SpringInterpolator(from, to, response, dampingRatio, velocity);
    }

    @Override
    public float getInterpolation(float input) {
        return mCurve.getInterpolation(input);
    }
}
