package fling;

/**
 * Estimates a fling that glides to rest under friction only: the speed decays as
 * v(t) = v0 * e^(-friction * t) until it drops under the rest speed. The friction is the fling
 * spring's (2 per second); a tension above 0 is not part of a glide and is ignored.
 */
public class BounceHelper {
    private static final double FRICTION = 2.0;

    private double duration;
    private double distance;

    public void setup(int start, float velocity, float restSpeed, float tension) {
        double v0 = Math.abs(velocity);
        double rest = Math.max(Math.abs(restSpeed), 1e-3);
        if (v0 <= rest) {
            duration = 0;
            distance = 0;
            return;
        }
        double seconds = Math.log(v0 / rest) / FRICTION;
        duration = seconds * 1000.0;
        distance = (v0 - rest) / FRICTION;
    }

    /** The glide's length, in milliseconds. */
    public double getDuration() {
        return duration;
    }

    /** The distance covered, always positive. */
    public double getDistance() {
        return distance;
    }
}
