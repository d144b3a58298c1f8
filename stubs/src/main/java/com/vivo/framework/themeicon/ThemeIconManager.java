// Stand-in for the device framework's com.vivo.framework.themeicon.ThemeIconManager (the ROM's
// system colour settings): answers from Android's own dynamic (wallpaper) colours, present from
// Android 12 on; before that the system colour mode is off.
package com.vivo.framework.themeicon;

import android.content.res.Resources;
import android.os.Build;

public class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    private static boolean supported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public boolean isEnableSystemColorMode() {
        return supported();
    }

    /** 1 when the system colour follows the wallpaper, 0 when off. */
    public int getSystemColorMode() {
        return supported() ? 1 : 0;
    }

    /** The primary system colour, -1 when there is none. */
    public int getSystemPrimaryColor() {
        if (!supported()) {
            return -1;
        }
        return Resources.getSystem().getColor(android.R.color.system_accent1_600, null);
    }

    /** Five colours of the system palette, light to dark accents. */
    public int[] getSystemColorWheelIntArray() {
        if (!supported()) {
            return new int[0];
        }
        Resources r = Resources.getSystem();
        return new int[]{
                r.getColor(android.R.color.system_accent1_200, null),
                r.getColor(android.R.color.system_accent1_400, null),
                r.getColor(android.R.color.system_accent1_600, null),
                r.getColor(android.R.color.system_accent2_400, null),
                r.getColor(android.R.color.system_accent3_400, null),
        };
    }
}
