// Stand-in for the torviria toolkit's font-size limiter (com.torviria.core.utils.VFontSizeLimitUtils):
// maps the system font scale to a level 1..7 and caps a text view's size at a given level.
package com.torviria.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class VFontSizeLimitUtils {
    /** Font scale of each level, level 1 first. */
    private static final float[] SYS_LEVEL = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f};

    public static float[] getSysLevel() {
        return SYS_LEVEL.clone();
    }

    public static int getCurFontLevel(Context context) {
        float scale = context == null ? 1.0f : context.getResources().getConfiguration().fontScale;
        int best = 0;
        for (int i = 1; i < SYS_LEVEL.length; i++) {
            if (Math.abs(SYS_LEVEL[i] - scale) < Math.abs(SYS_LEVEL[best] - scale)) best = i;
        }
        return best + 1;
    }

    /** Whether the display size (density) is raised to the given step or more above the stable density. */
    public static boolean isMaxDisplay(Context context, int level) {
        if (context == null) return false;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (stable <= 0) return false;
        float ratio = dm.densityDpi / (float) stable;
        int step = Math.round((ratio - 1f) / 0.1f) + 3;
        return step >= level;
    }

    /** Size (px) the text should have when the font level is capped at maxLevel. */
    public static float getFontSizeIfNeeded(Context context, float sizePx, int maxLevel) {
        if (context == null || maxLevel < 1 || maxLevel > SYS_LEVEL.length) return sizePx;
        float scale = context.getResources().getConfiguration().fontScale;
        float cap = SYS_LEVEL[maxLevel - 1];
        return scale > cap ? sizePx / scale * cap : sizePx;
    }

    /** The size (px) capped at the font scale of maxLevel. */
    public static float resetFontsizeIfneeded(Context context, float sizePx, int maxLevel) {
        return getFontSizeIfNeeded(context, sizePx, maxLevel);
    }

    public static void resetFontsizeIfneeded(Context context, TextView textView, int maxLevel) {
        if (textView == null) return;
        float size = getFontSizeIfNeeded(context, textView.getTextSize(), maxLevel);
        if (size != textView.getTextSize()) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** Sets the text to sizeSp, capped at the font scale of maxLevel. */
    public static void resetFontsizeIfneeded(Context context, TextView textView, float sizeSp, int maxLevel) {
        if (textView == null || context == null) return;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeIfNeeded(context, px, maxLevel));
    }
}
