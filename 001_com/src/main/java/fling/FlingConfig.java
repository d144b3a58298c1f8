package fling;

/**
 * The spring a fling settles with, given as tension and friction on the scale design tools use
 * (for example 17 and 7 for a soft, slightly bouncy slide).
 */
public class FlingConfig {
    private final double tension;
    private final double friction;

    public FlingConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /** The spring constant the tension stands for. */
    double stiffness() {
        return tension == 0 ? 0 : (tension - 30.0) * 3.62 + 194.0;
    }

    /** The damping the friction stands for. */
    double damping() {
        return friction == 0 ? 0 : (friction - 8.0) * 3.0 + 25.0;
    }
}
