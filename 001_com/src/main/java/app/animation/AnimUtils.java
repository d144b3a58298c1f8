package app.animation;

import android.animation.TimeInterpolator;

/** Provides various static util methods for animations. */
public class AnimUtils {

    public static final TimeInterpolator defaultInterpolator = new EaseTimeInterpolator();

    /**
     * Rounds the offset, so lerp(0, 10, 0.26f) gives 3.
     */
    public static int lerp(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }
}
