package com.vivo.favorite.common.utils;

/**
 * Colour helpers of the memory cards.
 */
public class ColorUtils {

    /**
     * The colour the given fraction of the way from start to end, each ARGB channel mixed
     * separately: 0 gives start, 1 gives end.
     */
    public static int blendColor(float fraction, int startColor, int endColor) {
        return androidx.core.graphics.ColorUtils.blendARGB(startColor, endColor, fraction);
    }
}
