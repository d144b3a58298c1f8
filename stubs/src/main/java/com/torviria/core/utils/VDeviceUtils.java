// Stand-in for the torviria toolkit's device helper (com.torviria.core.utils.VDeviceUtils).
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class VDeviceUtils {
    private static String deviceType() {
        return VSystemPropertiesUtils.get("ro.vivo.device.type", "phone");
    }

    public static boolean isPad() {
        if ("tablet".equalsIgnoreCase(deviceType())) return true;
        Configuration c = Resources.getSystem().getConfiguration();
        return (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isFold() {
        return "foldable".equalsIgnoreCase(deviceType());
    }

    public static boolean isFlipFold(Context context) {
        return "flip".equalsIgnoreCase(VSystemPropertiesUtils.get("ro.vivo.fold.type", ""));
    }

    /** Devices with a small RAM/screen budget, as the system property marks them. */
    public static boolean isRamLessScreen() {
        return "1".equals(VSystemPropertiesUtils.get("ro.vivo.ramless.screen", "0"));
    }

    public static boolean isAarOverSeasMergeRom(float mergedRomVersion) {
        return VReflectionUtils.isOverSeas() && mergedRomVersion >= 14.0f;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenHeightReal(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) return wm.getMaximumWindowMetrics().getBounds().height();
        }
        return getScreenHeight(context);
    }
}
