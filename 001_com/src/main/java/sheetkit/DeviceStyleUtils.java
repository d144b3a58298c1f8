package sheetkit;

import android.content.Context;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * Which look a sheet takes: the domestic OS style ("rom") or the overseas one ("fos"), and from
 * which OS version (15) the newer layouts apply.
 */
public final class DeviceStyleUtils {
    private DeviceStyleUtils() {
    }

    public static boolean isRomStyle(Context context) {
        return !VReflectionUtils.isOverSeas();
    }

    public static boolean isRom15Style(Context context) {
        return isRomStyle(context) && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f;
    }

    public static boolean isFos15Style(Context context) {
        return !isRomStyle(context) && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f;
    }

    /** The old exit icon is used on systems before 15. */
    public static boolean supportsLegacyExitIcon() {
        return VRomVersionUtils.getCurrentRomVersion() < 15.0f;
    }

    public static boolean isBlurDisabled() {
        return !VBlurUtils.isSystemSupportBlur();
    }
}
