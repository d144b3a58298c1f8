// Stand-in for the torviria toolkit's colour helper (com.torviria.core.utils.VColorUtils).
package com.torviria.core.utils;

import android.graphics.Color;

public class VColorUtils {
    /** Grey level 0..255 of a colour (luma weights 0.299, 0.587, 0.114). */
    public static float getColorGray(int color) {
        return Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f;
    }
}
