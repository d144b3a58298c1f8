/*
 * Maps an input fraction to an output by interpolating linearly between evenly spaced samples from
 * a subclass's table.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * Interpolator through looking at a table of values
 *
 */
abstract class LookupInterpolator implements Interpolator {

    private final float[] values;
    private final float step;

    protected LookupInterpolator(float[] values) {
        this.values = values;
        step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }
        if (input <= 0) {
            return 0;
        }
        // Five values give step 0.25, and input 0.6 gives position 2 and weight 0.4, returning
        // values[2] plus 0.4 of the gap to values[3].
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;
        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
