// Stand-in for the torviria toolkit's system colour/corner helper (com.torviria.core.utils.VThemeIconUtils):
// system colours come from Android's dynamic palette (android.R.color.system_*), corner levels from a system property.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

public class VThemeIconUtils {
    public static final int MY_PRIMARY = 1;
    public static final int MY_SECONDARY = 2;
    public static final int MY_TERTIARY = 3;
    public static final int MY_NEUTRAL = 4;
    public static final int MY_NEUTRAL_VARIANT = 5;
    /** Tones: the number is the lightness (10 dark .. 100 white). */
    public static final int MY_INDEX_0 = 0;
    public static final int MY_INDEX_10 = 10;
    public static final int MY_INDEX_20 = 20;
    public static final int MY_INDEX_30 = 30;
    public static final int MY_INDEX_40 = 40;
    public static final int MY_INDEX_50 = 50;
    public static final int MY_INDEX_60 = 60;
    public static final int MY_INDEX_70 = 70;
    public static final int MY_INDEX_80 = 80;
    public static final int MY_INDEX_90 = 90;
    public static final int MY_INDEX_100 = 100;

    private static boolean sFollowSystemColor = true;
    private static boolean sFollowSystemFillet = true;

    /** Callbacks through which a widget takes the system colours. */
    public interface ISystemColorRom14 {
        default void setSystemColorByDayModeRom14(int[] colors) { }
        default void setSystemColorNightModeRom14(int[] colors) { }
        default void setSystemColorRom13AndLess(float value) { }
        default void setViewDefaultColor() { }
        default void setMyDynamicColor() { }
        default void setMyDynamicColorNightMode() { }
    }

    public static boolean getFollowSystemColor() { return sFollowSystemColor; }
    public static void setFollowSystemColor(boolean follow) { sFollowSystemColor = follow; }
    public static boolean getFollowSystemFillet() { return sFollowSystemFillet; }
    public static void setFollowSystemFillet(boolean follow) { sFollowSystemFillet = follow; }

    public static boolean isNightMode(Context context) {
        return VNightModeUtils.isNightMode(context);
    }

    private static int paletteColor(String family, int tone) {
        int shade = Math.max(0, Math.min(1000, 1000 - tone * 10));
        if (shade != 0 && shade != 10 && shade != 50 && shade != 1000) shade = Math.round(shade / 100f) * 100;
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("system_" + family + "_" + shade, "color", "android");
        if (id == 0) return -1;
        try {
            return res.getColor(id, null);
        } catch (Resources.NotFoundException e) {
            return -1;
        }
    }

    private static String family(int type) {
        switch (type) {
            case MY_SECONDARY: return "accent2";
            case MY_TERTIARY: return "accent3";
            case MY_NEUTRAL: return "neutral1";
            case MY_NEUTRAL_VARIANT: return "neutral2";
            default: return "accent1";
        }
    }

    public static int getMyDynamicColorByType(Context context, int type, int index) {
        return paletteColor(family(type), index);
    }

    public static boolean isSystemColorModeEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && paletteColor("accent1", 40) != -1;
    }

    /** 1 where the system dynamic colours are on, 0 otherwise. */
    public static int getSystemColorMode() {
        return isSystemColorModeEnable() ? 1 : 0;
    }

    public static int getSystemPrimaryColor() {
        return isSystemColorModeEnable() ? paletteColor("accent1", 40) : -1;
    }

    /** The system accent tones the widgets read by index (up to colors[13]). */
    private static final int[] LIST_TONES = {90, 80, 40, 10, 95, 99, 30, 20, 70, 60, 50, 100, 94, 85, 35, 0};

    /** Sixteen system accent colours: tones 90, 80, 40 (the main colour) and 10, then the lighter and darker tones the widgets read. */
    public static int[] getSystemColorList() {
        int[] colors = new int[LIST_TONES.length];
        for (int i = 0; i < colors.length; i++) colors[i] = paletteColor("accent1", LIST_TONES[i]);
        return colors;
    }

    /** A system colour group is "black" when its main colour has no hue. */
    public static boolean isBlackSystemColor(int[] colors) {
        if (colors == null || colors.length < 3) return false;
        float[] hsv = new float[3];
        Color.colorToHSV(colors[2], hsv);
        return hsv[1] < 0.05f;
    }

    /** Hands the system colours to the widget through the callback that fits the mode and OS version. */
    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        // No context (a view still in its super constructor): no colour can be resolved, the caller keeps its own.
        if (callback == null || context == null) return;
        if (!followSystemColor || !isSystemColorModeEnable()) {
            callback.setViewDefaultColor();
            return;
        }
        float rom = VRomVersionUtils.getMergedRomVersion(context);
        if (rom > 0 && rom < 14.0f) {
            callback.setSystemColorRom13AndLess(rom);
            return;
        }
        int[] colors = getSystemColorList();
        if (isNightMode(context)) {
            callback.setSystemColorNightModeRom14(colors);
        } else {
            callback.setSystemColorByDayModeRom14(colors);
        }
    }

    /** As above; colorMode is the system colour mode the caller read (see getSystemColorMode). */
    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback, int colorMode) {
        setSystemColorOS4(context, followSystemColor && colorMode != 0, callback);
    }

    // ---- theme colours
    public static int getThemeMainColor(Context context) {
        if (context == null) return Color.BLUE;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.BLUE);
        } finally {
            a.recycle();
        }
    }

    /** A colour the app overrides by a colour resource named after the key ('.' as '_'); else def. */
    public static int getThemeColor(Context context, String key, int def) {
        if (context == null || key == null) return def;
        Resources res = context.getResources();
        int id = res.getIdentifier(key.replace('.', '_'), "color", context.getPackageName());
        if (id == 0) return def;
        try {
            return res.getColor(id, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return def;
        }
    }

    /** A colour the system theme package defines under the key ('.' as '_'); else def. */
    public static int getThemeColor(String key, int def) {
        if (key == null) return def;
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(key.replace('.', '_'), "color", "vivo");
        if (id == 0) return def;
        try {
            return res.getColor(id, null);
        } catch (Resources.NotFoundException e) {
            return def;
        }
    }

    public static int changeToNightModeColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * 1.1f + 0.05f);
        hsv[1] = hsv[1] * 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The colour laid over white (its alpha blended away). */
    public static int overlayColorWhite(int color) {
        float a = Color.alpha(color) / 255f;
        int r = Math.round(Color.red(color) * a + 255 * (1 - a));
        int g = Math.round(Color.green(color) * a + 255 * (1 - a));
        int b = Math.round(Color.blue(color) * a + 255 * (1 - a));
        return Color.rgb(r, g, b);
    }

    // ---- corners
    /** System corner level 0..3 (0 small, 1 default, 2 large, 3 extra large). */
    public static int getSystemFilletLevel() {
        int level = VSystemPropertiesUtils.getInt("persist.vivo.theme.fillet_level", 1);
        return Math.max(0, Math.min(3, level));
    }

    public static float getFilletMultiply(int level, int maxLevel) {
        int l = Math.max(0, Math.min(maxLevel, level));
        switch (l) {
            case 0: return 1f / 3f;
            case 1: return 1f;
            case 2: return 1.5f;
            default: return 2f;
        }
    }

    public static int getSystemFilletRadiusResIdByLevel(int level0, int level1, int level2, int level3) {
        switch (getSystemFilletLevel()) {
            case 0: return level0;
            case 2: return level2;
            case 3: return level3;
            default: return level1;
        }
    }

    /** Corner radius in px for a style: 100 = card (12dp), 101 = control (8dp), others 4dp; scaled by the system level. */
    public static int getFilletByStyle(Context context, int style, boolean followSystem) {
        float baseDp = style == 100 ? 12f : style == 101 ? 8f : 4f;
        float mult = followSystem ? getFilletMultiply(getSystemFilletLevel(), 3) : 1f;
        return VPixelUtils.dp2Px(context, baseDp * mult);
    }
}
