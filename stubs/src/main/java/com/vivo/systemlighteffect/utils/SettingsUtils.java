/*
 * Stand-in for the light-effect kit's settings reader (the kit's class is not in this tree):
 * reads debug values from Settings.System, answering the default when unset.
 */
package com.vivo.systemlighteffect.utils;

import android.content.Context;
import android.provider.Settings;

public final class SettingsUtils {
    private SettingsUtils() {
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            return Settings.System.getInt(context.getContentResolver(), key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        try {
            return Settings.System.getFloat(context.getContentResolver(), key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
