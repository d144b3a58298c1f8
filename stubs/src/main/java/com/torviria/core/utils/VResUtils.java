// Stand-in for the torviria toolkit's resource helper (com.torviria.core.utils.VResUtils): hands on to Context/Resources.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class VResUtils {
    private static final String TAG = "VResUtils";

    /** A resource id is usable when it is neither 0 nor -1. */
    public static boolean isAvailableResId(int resId) {
        return resId != 0 && resId != -1;
    }

    public static int getColor(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return 0;
        try {
            return context.getColor(resId);
        } catch (Resources.NotFoundException e) {
            VLogUtils.e(TAG, "getColor: " + e);
            return 0;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return null;
        try {
            return context.getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            VLogUtils.e(TAG, "getColorStateList: " + e);
            return null;
        }
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return 0;
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            VLogUtils.e(TAG, "getDimensionPixelSize: " + e);
            return 0;
        }
    }

    public static float getDimension(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return 0f;
        try {
            return context.getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            return 0f;
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return null;
        try {
            return context.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            VLogUtils.e(TAG, "getDrawable: " + e);
            return null;
        }
    }

    /** The drawable; a mutated copy when mutate is set, so tinting it leaves other users alone. */
    public static Drawable getDrawable(Context context, int resId, boolean mutate) {
        Drawable d = getDrawable(context, resId);
        return (d != null && mutate) ? d.mutate() : d;
    }

    public static String getString(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return "";
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static String getString(Context context, int resId, Object... args) {
        if (context == null || !isAvailableResId(resId)) return "";
        try {
            return context.getString(resId, args);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static int getInteger(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return 0;
        try {
            return context.getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static boolean getBoolean(Context context, int resId) {
        if (context == null || !isAvailableResId(resId)) return false;
        try {
            return context.getResources().getBoolean(resId);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        if (context == null) return 0;
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static int dp2Px(float dp) {
        return VPixelUtils.dp2Px(dp);
    }

    public static int dp2Px(Context context, float dp) {
        return VPixelUtils.dp2Px(context, dp);
    }

    public static int px2Dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2Px(Context context, float sp) {
        return VPixelUtils.sp2px(context, sp);
    }

    public static int px2Sp(Context context, float px) {
        return (int) (VPixelUtils.px2sp(context, px) + 0.5f);
    }

    /** Replaces the alpha of a colour (alpha 0..255). */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public static boolean isLanguageChinaSimple(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        return "zh".equals(locale.getLanguage()) && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
    }
}
