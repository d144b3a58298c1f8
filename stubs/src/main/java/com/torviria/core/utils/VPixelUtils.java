// Stand-in for the torviria toolkit's pixel conversions (com.torviria.core.utils.VPixelUtils), on the system display metrics.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class VPixelUtils {
    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / metrics(context).scaledDensity;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }
}
