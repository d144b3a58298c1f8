// Stand-in for the torviria toolkit's display helper (com.torviria.core.utils.VDisplayUtils).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class VDisplayUtils {
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl(Context context) {
        if (context == null) return isRtl();
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        return context == null
                || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Docked side of a split screen (-1 when not docked), read from the system's docked-stack setting. */
    public static int getCurrentDockedSide(Context context) {
        if (context == null) return -1;
        try {
            return android.provider.Settings.Secure.getInt(context.getContentResolver(), "docked_side", -1);
        } catch (Throwable t) {
            return -1;
        }
    }
}
