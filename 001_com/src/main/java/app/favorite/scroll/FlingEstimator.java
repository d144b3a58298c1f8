/*
 * Estimates a fling whose speed decays as v0·e^(−k·t). configure stores the speed, sign, end
 * threshold and friction k; getDuration solves for when the speed reaches the threshold, and
 * getDistance evaluates the offset at that time. getDistance reads the duration field that
 * getDuration stores, so call getDuration first, or the distance comes out 0.
 */
package app.favorite.scroll;

import webview.WebViewLog;

public class FlingEstimator {

    private float threshold = Float.MIN_VALUE;
    private float startVelocity = Float.MIN_VALUE;
    private float startPosition = 0;
    private float friction = FRICTION;

    private static final float FRICTION = 2.2f;

    private float direction;
    private float distance;
    private float duration;

    public float getDuration() {
        if (startVelocity == 0) {
            WebViewLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }

        if (friction == 0) {
            WebViewLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }

        // t = |ln(threshold / v0)| / k seconds, returned in milliseconds; for example, threshold
        // 1, speed 1000 and friction 2.2 give 6.908 / 2.2 ≈ 3.14 s, so about 3140.
        duration = (float) (Math.log(threshold / startVelocity) / friction);
        duration = Math.abs(duration);
        return duration * 1000;
    }

    public float getDistance() {
        if (startVelocity == 0) {
            WebViewLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }

        if (friction == 0) {
            WebViewLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }

        distance = getPositionAtTime(duration);
        return distance;
    }

    /**
     * Offset from the start, v0 / k · (1 − e^(−k·t)) times the sign; with the numbers above and a
     * negative initVelocity, t ≈ 3.14 gives about −454.
     */
    public float getPositionAtTime(float t) {
        return direction
                * (float) (startVelocity / (-friction) * (Math.exp(-friction * t) - 1));

    }

    /**
     * @param startPosition position to starting flinging
     * @param initVelocity  initial velocity; its sign gives the direction
     * @param threshold     velocity at which the fling ends
     */
    public void configure(float startPosition, float initVelocity, float threshold,
                          float friction) {
        this.threshold = threshold;
        this.startVelocity = Math.abs(initVelocity);
        this.friction = friction;
        this.direction = Math.signum(initVelocity);
        this.startPosition = startPosition;
    }

}
