package spring;

/**
 * A spring's tension (pull towards the end value, per second squared) and friction (damping, per
 * second). A tension of 0 gives a plain decaying glide.
 */
public class SpringConfig {
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
