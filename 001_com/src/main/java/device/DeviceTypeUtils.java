package device;

import com.torviria.core.utils.VDeviceUtils;

/**
 * The kind of device the app runs on.
 */
public final class DeviceTypeUtils {
    private DeviceTypeUtils() {
    }

    public static boolean isPad() {
        return VDeviceUtils.isPad();
    }
}
