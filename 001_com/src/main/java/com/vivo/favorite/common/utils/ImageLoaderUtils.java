package com.vivo.favorite.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.vivo.favorite.base.utils.SystemPropertiesUtils;

/**
 * Display helpers the screens share: the font-level cap for text views (levels 1..7 of the
 * system font scale) and the display-size step of the screen (0 smallest, 2 the default, 4 the
 * largest).
 */
public class ImageLoaderUtils {
    /** Density ratio to the stable density of each display-size step, step 0 first. */
    private static final float[] DISPLAY_STEPS = {0.85f, 0.925f, 1.0f, 1.1f, 1.2f};
    private static final int DEFAULT_STEP = 2;

    private ImageLoaderUtils() {
    }

    /** Caps the text view's size at the font scale of the given level. */
    public static void applyTextSizeLevelLimit(Context context, TextView textView, int level) {
        if (context == null || textView == null) {
            return;
        }
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, textView, level);
    }

    public static void limitFontSize(Context context, TextView textView, int level) {
        applyTextSizeLevelLimit(context, textView, level);
    }

    public static void limitFontLevel(Context context, TextView textView, int level) {
        applyTextSizeLevelLimit(context, textView, level);
    }

    public static void applyStyle(Context context, TextView textView, int level) {
        applyTextSizeLevelLimit(context, textView, level);
    }

    public static void setFontWeight(Context context, TextView textView, int level) {
        applyTextSizeLevelLimit(context, textView, level);
    }

    public static void setTextStyle(Context context, TextView textView, int level) {
        applyTextSizeLevelLimit(context, textView, level);
    }

    /** The display-size step (0..4) nearest to the current density; 2 when it is unknown. */
    public static int getScreenSizeLevel(Context context) {
        if (context == null) {
            return DEFAULT_STEP;
        }
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (stable <= 0) {
            return DEFAULT_STEP;
        }
        float ratio = context.getResources().getDisplayMetrics().densityDpi / (float) stable;
        int best = 0;
        for (int i = 1; i < DISPLAY_STEPS.length; i++) {
            if (Math.abs(DISPLAY_STEPS[i] - ratio) < Math.abs(DISPLAY_STEPS[best] - ratio)) {
                best = i;
            }
        }
        return best;
    }

    public static int getScreenLevel(Context context) {
        return getScreenSizeLevel(context);
    }

    public static int getStyle(Context context) {
        return getScreenSizeLevel(context);
    }

    /** The system property's value, or "" when it is not set. */
    public static String getSystemProperty(String key) {
        return SystemPropertiesUtils.getSystemProperty(key, "");
    }

    /** A context that carries the app's theme, for views built from the application context. */
    public static Context wrapContext(Context context) {
        return new ContextThemeWrapper(context, context.getApplicationInfo().theme);
    }
}
