package spring;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A damped spring moving a value towards an end value: each advance integrates
 * a = tension * (end - x) - friction * v in 1 ms steps (fourth-order Runge-Kutta). It comes to rest
 * once its speed and its distance from the end are under the rest thresholds (with no tension,
 * once its speed is); with overshoot clamping it stops at the end value instead of passing it.
 */
public class Spring {
    private static final double STEP = 0.001;
    private static final double MAX_DELTA = 0.064;

    private final CopyOnWriteArrayList<SpringListener> listeners = new CopyOnWriteArrayList<>();
    private SpringConfig config = new SpringConfig(40, 7);
    private double position;
    private double velocity;
    private double startValue;
    private double endValue;
    private double restSpeed = 0.005;
    private double restDisplacement = 0.005;
    private boolean overshootClamping;
    private boolean atRest = true;
    private boolean verticalAxis;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVerticalAxis(boolean vertical) {
        verticalAxis = vertical;
    }

    public boolean isVerticalAxis() {
        return verticalAxis;
    }

    public void setSpringConfig(SpringConfig config) {
        if (config != null) this.config = config;
    }

    public SpringConfig getSpringConfig() {
        return config;
    }

    public void setCurrentValue(double value) {
        position = value;
        startValue = value;
    }

    public double getCurrentValue() {
        return position;
    }

    public void setVelocity(double velocity) {
        this.velocity = velocity;
    }

    public double getVelocity() {
        return velocity;
    }

    /** The velocity along the fling's spline, which is the spring's own velocity. */
    public double getSplineVelocity() {
        return velocity;
    }

    public void setEndValue(double end) {
        startValue = position;
        endValue = end;
        start();
    }

    public double getEndValue() {
        return endValue;
    }

    public void setOvershootClamping(boolean clamping) {
        overshootClamping = clamping;
    }

    public void setRestSpeedThreshold(double threshold) {
        restSpeed = threshold;
    }

    public void setRestDisplacementThreshold(double threshold) {
        restDisplacement = threshold;
    }

    /** Sets the spring going from where it is. */
    public void start() {
        boolean wasAtRest = atRest;
        atRest = false;
        if (wasAtRest) {
            for (SpringListener l : listeners) l.onSpringActivate(this);
        }
    }

    public boolean isAtRest() {
        return atRest;
    }

    /** Stops the spring where it is. */
    public void setAtRest() {
        velocity = 0;
        atRest = true;
    }

    public boolean isOvershooting() {
        return config.tension > 0
                && ((startValue < endValue && position > endValue) || (startValue > endValue && position < endValue));
    }

    public void addListener(SpringListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(SpringListener listener) {
        listeners.remove(listener);
    }

    public void cancelAndRemoveAllListeners() {
        setAtRest();
        listeners.clear();
    }

    private boolean restReached() {
        return Math.abs(velocity) <= restSpeed
                && (Math.abs(endValue - position) <= restDisplacement || config.tension == 0);
    }

    private double accel(double x, double v) {
        return config.tension * (endValue - x) - config.friction * v;
    }

    /** Moves the spring on by this many seconds (at most 64 ms at a time). */
    public void advance(double elapsedSeconds) {
        if (atRest) return;
        double remaining = Math.min(Math.max(elapsedSeconds, 0), MAX_DELTA);
        while (remaining > 0 && !atRest) {
            double dt = Math.min(STEP, remaining);
            remaining -= dt;
            double x = position, v = velocity;
            double a1 = accel(x, v);
            double x2 = x + v * dt / 2, v2 = v + a1 * dt / 2;
            double a2 = accel(x2, v2);
            double x3 = x + v2 * dt / 2, v3 = v + a2 * dt / 2;
            double a3 = accel(x3, v3);
            double x4 = x + v3 * dt, v4 = v + a3 * dt;
            double a4 = accel(x4, v4);
            position = x + dt * (v + 2 * (v2 + v3) + v4) / 6;
            velocity = v + dt * (a1 + 2 * (a2 + a3) + a4) / 6;
            if (overshootClamping && isOvershooting()) {
                position = endValue;
                velocity = 0;
                atRest = true;
            } else if (restReached()) {
                if (config.tension > 0) position = endValue;
                velocity = 0;
                atRest = true;
            }
        }
        for (SpringListener l : listeners) l.onSpringUpdate(this);
        if (atRest) {
            for (SpringListener l : listeners) l.onSpringAtRest(this);
        }
    }
}
