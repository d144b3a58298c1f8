/*
 * Holds one animation's mode, start and end values and path interpolator. getRange gives the
 * distance between the two values regardless of direction.
 */
package animate;

import android.view.animation.PathInterpolator;

public class AnimateConfig {
    public static int MODE_FIRST = 1;
    public static int MODE_NONE = 0;
    public static int MODE_SECOND = 2;
    public static int MODE_THIRD = 3;
    private float end;
    private PathInterpolator interpolator;
    private float start;
    /**
     * Public, so it can be read directly as well as through getType.
     */
    public int type;

    public AnimateConfig(int type, float start, float end, PathInterpolator interpolator) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.interpolator = interpolator;
    }

    /**
     * For example, start 100 and end 40 give 60.
     */
    public float getRange() {
        return Math.abs(this.end - this.start);
    }

    public PathInterpolator getInterpolator() {
        return this.interpolator;
    }

    public int getType() {
        return this.type;
    }
}
