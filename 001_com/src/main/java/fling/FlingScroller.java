package fling;

/**
 * A value that springs from a start value to an end value, starting with a given velocity (units
 * per second). update(t) moves it to t milliseconds after the start; getValue and getVelocity
 * read the state there. The spring comes from a FlingConfig.
 */
public class FlingScroller {
    /** Integration step, seconds. */
    private static final double STEP = 0.001;

    private FlingConfig config = new FlingConfig(40.0, 7.0);
    private boolean enabled = true;
    private double startValue;
    private double endValue;
    private double startVelocity;
    private double value;
    private double velocity;
    private double elapsed;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setConfig(FlingConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setStartValue(double startValue) {
        this.startValue = startValue;
        reset();
    }

    public void setEndValue(double endValue) {
        this.endValue = endValue;
    }

    public void setVelocity(double velocity) {
        this.startVelocity = velocity;
        reset();
    }

    public double getVelocity() {
        return velocity;
    }

    public double getValue() {
        return value;
    }

    private void reset() {
        value = startValue;
        velocity = startVelocity;
        elapsed = 0;
    }

    /** Moves the value to elapsedMillis after the start; a disabled scroller jumps to the end. */
    public void update(long elapsedMillis) {
        double target = Math.max(0, elapsedMillis) / 1000.0;
        if (!enabled) {
            value = endValue;
            velocity = 0;
            elapsed = target;
            return;
        }
        if (target < elapsed) {
            reset();
        }
        double k = config.stiffness();
        double c = config.damping();
        while (elapsed < target) {
            double dt = Math.min(STEP, target - elapsed);
            double acceleration = -k * (value - endValue) - c * velocity;
            velocity += acceleration * dt;
            value += velocity * dt;
            elapsed += dt;
        }
    }
}
