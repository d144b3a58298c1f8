package config;

import android.os.Build;

import com.vivo.ai.gpt.kit.core.GPTKit;

import app.AppContext;

/**
 * Answers which variant of texts and features applies on this device. The "below 12" texts of
 * the app are for systems before Android 12 (API 31). The AI SDK (the on-device large model)
 * entries need a device whose assistant offers the local model switch.
 */
public class AppConfigHelper {
    private static final int HIGH_VERSION_SDK = Build.VERSION_CODES.S;

    public static boolean isHighVersion() {
        return Build.VERSION.SDK_INT >= HIGH_VERSION_SDK;
    }

    public static boolean isNewVersion() {
        return Build.VERSION.SDK_INT >= HIGH_VERSION_SDK;
    }

    private static volatile Boolean aiSdkSupported;

    /** Reads the device answers the settings pages ask for again and again. */
    public static void init() {
        aiSdkSupported = readAiSdkSupported();
    }

    private static boolean readAiSdkSupported() {
        try {
            return GPTKit.INSTANCE.localLMSwitch().isSupportLocalLMSwitch(AppContext.getContext());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAiSdkSupported() {
        Boolean supported = aiSdkSupported;
        if (supported == null) {
            supported = readAiSdkSupported();
            aiSdkSupported = supported;
        }
        return supported;
    }

    public static boolean isAiSdkAvailable() {
        return isAiSdkSupported();
    }

    /** The memory page offers editing the classifications from its menu on Android 12 and later. */
    public static boolean isEnabled() {
        return isNewVersion();
    }

    /** The texts for Android 12 and later apply. */
    public static boolean isNewAppVersion() {
        return isNewVersion();
    }
}
