package animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The cubic-bezier curves the toolkit's transitions and tab animations run on.
 */
public final class FragmentTransitionConfig {
    private FragmentTransitionConfig() {
    }

    /** A cubic-bezier interpolator through (x1, y1) and (x2, y2). */
    public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
