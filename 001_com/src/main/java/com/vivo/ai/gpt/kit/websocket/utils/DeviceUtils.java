/*
 * Static helpers for device and ROM facts read from system properties and FtBuild: a ROM version
 * parsed once and cached, a product name loaded on first request, API-level constants and
 * device-type labels. The property strings are read once, at class initialization, so later
 * property changes are not seen. getProductName calls init lazily. Calling init directly re-reads
 * the name.
 */
package com.vivo.ai.gpt.kit.websocket.utils;

import android.os.Build;
import android.os.FtBuild;

import sysprop.SystemProperties2;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * The "unknown" default is the value getRomVersion treats as absent.
     */
    private static final String PROP_ROM_VERSION = SystemProperties2.get("ro.vivo.rom.version", "unknown");

    /**
     * 系统版本
     */
    private static final String FUNTOUCH_OS_VERSION = SystemProperties2.get("ro.vivo.os.build.display.id", "unknown");

    private static final String CTS_TEST = SystemProperties2.get("persist.vivo.cts.adb.enable");
    /**
     * Cache for getRomVersion. It is null until the first call and set on every path of that call.
     */
    private static Float mRomVer = null;

    public static boolean isAndroidP() {
        return true;
    }

    public static boolean isAndroidQ() {
        return true;
    }

    public static boolean isAndroidR() {
        return true;
    }

    public static boolean isAndroidS() {
        return true;
    }

    public static boolean isAndroidT() {
        return true;
    }

    public static boolean isAndroidU() {
        return true;
    }

    public static boolean isAndroidN() {
        return true;
    }

    public static boolean isAndroidO() {
        return true;
    }
    
    /**
     * These API levels are literals. From 11 on, the constants come from Build.VERSION_CODES.
     */
    public static final int ANDROID_8_0 = 26;
    public static final int ANDROID_8_1 = 27;
    public static final int ANDROID_9_0 = 28;
    public static final int ANDROID_10_0 = 29;

    public static final int ANDROID_11_0 = Build.VERSION_CODES.R;
    public static final int ANDROID_12_0 = Build.VERSION_CODES.S;
    public static final int ANDROID_13_0 = Build.VERSION_CODES.TIRAMISU;
    public static final int ANDROID_14_0 = Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    public static final int ANDROID_N = Build.VERSION_CODES.N;
    
    public static final int ANDROID_M = Build.VERSION_CODES.M;

    /**
     * Evaluated once at class load from FtBuild, independently of the parsing in getRomVersion.
     */
    public static boolean AT_LEAST_ROM_13 = FtBuild.getRomVersion() >= 13.0f;
    private static String productName = null;

    public static String getProductName() {
        // If FtBuild returns null, init runs again on every call.
        if (productName == null) {
            init();
        }

        return productName;
    }

    /**
     * get Rom version
     */
    public static float getRomVersion() {
        if (mRomVer != null) {
            return mRomVer.floatValue();
        }

        String version = PROP_ROM_VERSION;

        if (version != null && !version.equals("unknown")) {
            // A value like "rom_3.0" splits into two or more segments and parses the second,
            // giving 3.0. A value with no underscore, like "4.0", is parsed whole.
            String[] versionSegments = version.split("_");

            try {
                if (versionSegments.length >= 2) {
                    mRomVer = Float.valueOf(versionSegments[1]);
                } else {
                    mRomVer = Float.valueOf(version);
                }
            } catch (NumberFormatException e) {
                // On a malformed number mRomVer stays null, and the default below applies.
                e.printStackTrace();
            }
        }

        if (mRomVer == null) {
            // A missing, "unknown" or unparsable version is reported as 1.0 and cached, so it is
            // not parsed again.
            mRomVer = 1.0f;
        } else if (mRomVer.floatValue() == 2.5f) {
            // A parsed 2.5 is reported as 2.6 when the display id contains "2.5.1". Otherwise it
            // stays 2.5.
            if (FUNTOUCH_OS_VERSION.contains("2.5.1")) {
                mRomVer = 2.6f;
            }
        }

        return mRomVer.floatValue();
    }

    /**
     * Overwrites any cached name with a fresh read from FtBuild.
     */
    public static void init() {
        productName = FtBuild.getProductName();
    }

    public interface DeviceType {
        String sPhone = "phone";
        String sFoldable = "foldable";
        String sFlip = "flip";
        String sTablet = "tablet";
    }
}
