// Stand-in for the torviria toolkit's OS-version helper (com.torviria.core.utils.VRomVersionUtils): reads the OS version from system properties.
package com.torviria.core.utils;

import android.content.Context;

public class VRomVersionUtils {
    private static float parse(String v) {
        if (v == null) return 0f;
        StringBuilder sb = new StringBuilder();
        boolean dot = false;
        for (char ch : v.toCharArray()) {
            if (Character.isDigit(ch)) sb.append(ch);
            else if (ch == '.' && !dot && sb.length() > 0) { sb.append(ch); dot = true; }
            else if (sb.length() > 0) break;
        }
        try {
            return sb.length() == 0 ? 0f : Float.parseFloat(sb.toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The OS version this device runs (0 where the property is missing). */
    public static float getCurrentRomVersion() {
        return parse(VSystemPropertiesUtils.get("ro.vivo.os.version", "0"));
    }

    /** The OS version the toolkit styles itself for: the running version, or the one the app pins with meta-data. */
    public static float getMergedRomVersion(Context context) {
        float rom = getCurrentRomVersion();
        if (context != null) {
            try {
                android.content.pm.ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
                if (ai.metaData != null && ai.metaData.containsKey("torviria_rom_version")) {
                    float pinned = parse(String.valueOf(ai.metaData.get("torviria_rom_version")));
                    if (pinned > 0 && (rom == 0 || pinned < rom)) return pinned;
                }
            } catch (Throwable ignored) {
            }
        }
        return rom;
    }

    public static boolean isOverSeas() {
        return VReflectionUtils.isOverSeas();
    }

    public static boolean isGreaterThanVos5_0(Context context) {
        return getMergedRomVersion(context) >= 13.0f;
    }

    public static boolean isGreaterThanVos6_0(Context context) {
        return getMergedRomVersion(context) >= 14.0f;
    }

    public static boolean isDomesticStyle(Context context) {
        return !isOverSeas();
    }

    public static boolean isDomesticStyle15(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 15.0f;
    }

    public static boolean isDomesticStyle16(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 16.0f;
    }
}
