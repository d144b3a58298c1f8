package config;

import android.os.Build;

/**
 * Answers which variant of texts and features applies on this device. The "below 12" texts of
 * the app are for systems before Android 12 (API 31).
 */
public class AppConfigHelper {
    private static final int HIGH_VERSION_SDK = Build.VERSION_CODES.S;

    public static boolean isHighVersion() {
        return Build.VERSION.SDK_INT >= HIGH_VERSION_SDK;
    }

    public static boolean isNewVersion() {
        return Build.VERSION.SDK_INT >= HIGH_VERSION_SDK;
    }
}
