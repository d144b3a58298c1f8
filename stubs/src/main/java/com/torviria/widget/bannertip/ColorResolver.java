// Stand-in for the torviria toolkit's theme colour lookup (com.torviria.widget.bannertip.ColorResolver): the colour
// of a resource id found in the global theme, or the fallback when the id is 0 or cannot be read.
package com.torviria.widget.bannertip;

import android.content.Context;

public final class ColorResolver {
    private ColorResolver() {
    }

    public static int resolve(Context context, int colorResId, int fallback) {
        if (colorResId == 0 || context == null) return fallback;
        try {
            return context.getResources().getColor(colorResId, context.getTheme());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
