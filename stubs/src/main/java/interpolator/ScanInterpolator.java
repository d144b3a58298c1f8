/*
 * Stand-in for the effects renderer's scan interpolator (the renderer keeps no copy in this
 * tree): the same damped spring as SpringInterpolator, under the name the scan effect gives it.
 */
package interpolator;

public class ScanInterpolator extends SpringInterpolator {
    public ScanInterpolator(float from, float to, float response, float dampingRatio, float velocity) {
        super(from, to, response, dampingRatio, velocity);
    }
}
