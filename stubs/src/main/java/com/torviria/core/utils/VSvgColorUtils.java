// Stand-in for the torviria toolkit's vector recolouring helper (com.torviria.core.utils.VSvgColorUtils). Vector
// path colours are not reachable through the public API; the drawable is tinted with the map's first colour.
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

public class VSvgColorUtils {
    public static Drawable getVectorDrawableAfterFillColor(Drawable drawable, Map<String, Integer> colors) {
        if (drawable == null || colors == null || colors.isEmpty()) return drawable;
        Drawable d = drawable.mutate();
        d.setTint(colors.values().iterator().next());
        return d;
    }

    public static void updateAnimVectorDrawableColorByPathName(Drawable drawable, Map<String, Integer> colors, int mode) {
        getVectorDrawableAfterFillColor(drawable, colors);
    }
}
