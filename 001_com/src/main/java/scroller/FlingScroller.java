package scroller;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * One-axis scroller for the graph's flings and zoom (the X and Y names only say which axis a
 * caller drives; each instance moves one value). A fling slows down by its friction (a decay rate
 * per second); when it runs past its min..max range a spring pulls it back to the crossed bound,
 * and it never goes more than the over distance beyond it. springBack moves the value to an end
 * position on a spring. Springs are (tension = stiffness, friction = damping) pairs:
 * <ul>
 * <li>bounce: springBack started with a velocity;</li>
 * <li>bounce end: springBack started at rest;</li>
 * <li>relay 1: a fling past its bound while it still moves outward;</li>
 * <li>relay 2: the same fling once it heads back to the bound.</li>
 * </ul>
 * computeScrollOffset advances the value to the current animation time and answers whether it is
 * still moving.
 */
public class FlingScroller {
    private static final int MODE_FLING = 1;
    private static final int MODE_SPRING = 2;
    /** Integration step, seconds. */
    private static final double STEP = 0.002;
    /** Below this speed (units per second) and distance, a motion has settled. */
    private static final double REST_VELOCITY = 2.0;
    private static final double REST_DISTANCE = 0.5;

    private double bounceTension = 180;
    private double bounceFriction = 63;
    private double bounceEndTension = 320;
    private double bounceEndFriction = 55;
    private double relayTension1 = 440;
    private double relayFriction1 = 66;
    private double relayTension2 = 216;
    private double relayFriction2 = 28;
    private double flingFriction = 7;

    private int mode;
    private boolean finished = true;
    private double position;
    private double velocity;
    private double target;
    private double min;
    private double max;
    private double over;
    private double finalPosition;
    private boolean springFromFling;
    private boolean springWithVelocity;
    private long lastTime;

    public FlingScroller(Context context) {
    }

    public void setBounceConfig(double tension, double friction) {
        bounceTension = tension;
        bounceFriction = friction;
    }

    public void setBounceEndConfig(double tension, double friction) {
        bounceEndTension = tension;
        bounceEndFriction = friction;
    }

    public void setRelayConfig1(double tension, double friction) {
        relayTension1 = tension;
        relayFriction1 = friction;
    }

    public void setRelayConfig2(double tension, double friction) {
        relayTension2 = tension;
        relayFriction2 = friction;
    }

    public void setFlingFriction(float friction) {
        if (friction > 0) {
            flingFriction = friction;
        }
    }

    public void flingX(int start, int velocity, int min, int max, int over) {
        fling(start, velocity, min, max, over);
    }

    public void flingY(int start, int velocity, int min, int max, int over) {
        fling(start, velocity, min, max, over);
    }

    public void springBackX(int start, int end, int velocity) {
        springBack(start, end, velocity);
    }

    public void springBackY(int start, int end, int velocity) {
        springBack(start, end, velocity);
    }

    private void fling(int start, int velocity, int min, int max, int over) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        this.over = Math.max(0, over);
        position = start;
        this.velocity = velocity;
        mode = MODE_FLING;
        springFromFling = false;
        // Friction decay covers velocity / friction in all; the value then settles inside the range.
        finalPosition = Math.max(this.min, Math.min(this.max, start + velocity / flingFriction));
        begin();
    }

    private void springBack(int start, int end, int velocity) {
        position = start;
        this.velocity = velocity;
        target = end;
        finalPosition = end;
        mode = MODE_SPRING;
        springFromFling = false;
        springWithVelocity = velocity != 0;
        min = Double.NEGATIVE_INFINITY;
        max = Double.POSITIVE_INFINITY;
        begin();
    }

    private void begin() {
        finished = false;
        lastTime = AnimationUtils.currentAnimationTimeMillis();
    }

    public void abortAnimation() {
        finished = true;
        velocity = 0;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getCurrX() {
        return (int) Math.round(position);
    }

    public int getCurrY() {
        return (int) Math.round(position);
    }

    public int getFinalX() {
        return (int) Math.round(finalPosition);
    }

    public int getFinalY() {
        return (int) Math.round(finalPosition);
    }

    /** Moves the value up to now; false once the motion has ended. */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        double elapsed = Math.max(0, now - lastTime) / 1000.0;
        lastTime = now;
        while (elapsed > 0 && !finished) {
            double dt = Math.min(STEP, elapsed);
            elapsed -= dt;
            if (mode == MODE_FLING) {
                stepFling(dt);
            } else {
                stepSpring(dt);
            }
        }
        return true;
    }

    private void stepFling(double dt) {
        velocity *= Math.exp(-flingFriction * dt);
        position += velocity * dt;
        if (position < min || position > max) {
            // Past a bound: a spring takes over and brings the value back to it.
            target = position < min ? min : max;
            finalPosition = target;
            mode = MODE_SPRING;
            springFromFling = true;
            return;
        }
        if (Math.abs(velocity) < REST_VELOCITY) {
            velocity = 0;
            finished = true;
        }
    }

    private void stepSpring(double dt) {
        double tension;
        double friction;
        double offset = position - target;
        if (springFromFling) {
            boolean outward = offset * velocity > 0;
            tension = outward ? relayTension1 : relayTension2;
            friction = outward ? relayFriction1 : relayFriction2;
        } else if (springWithVelocity) {
            tension = bounceTension;
            friction = bounceFriction;
        } else {
            tension = bounceEndTension;
            friction = bounceEndFriction;
        }
        velocity += (-tension * offset - friction * velocity) * dt;
        position += velocity * dt;
        if (springFromFling) {
            // A fling never runs more than the over distance past its bound.
            position = Math.max(min - over, Math.min(max + over, position));
        }
        if (Math.abs(position - target) < REST_DISTANCE && Math.abs(velocity) < REST_VELOCITY) {
            position = target;
            velocity = 0;
            finished = true;
        }
    }
}
