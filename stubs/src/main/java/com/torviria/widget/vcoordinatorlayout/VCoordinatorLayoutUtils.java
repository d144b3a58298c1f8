// Stand-in for the toolkit's coordinator helpers (com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils).
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;

public final class VCoordinatorLayoutUtils {
    /** The title expands on a second pull from ROM 14 on. */
    private static final float SCROLL_TWICE_MIN_ROM = 14.0f;

    private VCoordinatorLayoutUtils() {
    }

    public static boolean isScrollTwiceExpandedTitleEnabled(Context context, float romVersion) {
        return context != null && romVersion >= SCROLL_TWICE_MIN_ROM;
    }

    /** Whether a lies within tolerance of b. */
    public static boolean isNear(float a, float b, float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }
}
