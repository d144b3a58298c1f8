package spring;

/**
 * Told of the position along a fling's spline curve.
 */
public interface SplineListener {
    void onSplineUpdate(double position, double velocity);
}
