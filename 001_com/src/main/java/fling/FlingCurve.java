package fling;

import android.content.Context;

import spring.Spring;
import spring.SpringConfig;

/**
 * Works out how long a spring with a given config takes from a start value and velocity to rest
 * at an end value, by running the spring ahead (for at most ten seconds).
 */
public class FlingCurve {
    private static final double FRAME = 0.016;
    private static final double LIMIT = 10.0;

    private final Context context;
    private double duration;

    public FlingCurve(Context context) {
        this.context = context;
    }

    public void compute(double start, double end, double velocity, SpringConfig config,
                        double restDisplacement, double restSpeed) {
        Spring spring = new Spring();
        spring.setContext(context);
        spring.setSpringConfig(config);
        spring.setCurrentValue(start);
        spring.setVelocity(velocity);
        spring.setOvershootClamping(true);
        spring.setRestDisplacementThreshold(restDisplacement);
        spring.setRestSpeedThreshold(restSpeed);
        spring.setEndValue(end);
        double t = 0;
        while (!spring.isAtRest() && t < LIMIT) {
            spring.advance(FRAME);
            t += FRAME;
        }
        duration = t * 1000.0;
    }

    /** The time to rest, in milliseconds. */
    public double getDuration() {
        return duration;
    }
}
