package responsive;

import android.content.Context;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.ResponsiveManager;

/**
 * The responsive state of the window a context belongs to.
 */
public final class ResponsiveStateUtils {
    private ResponsiveStateUtils() {
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return ResponsiveManager.getInstance().getDeviceInfo(context);
    }

    public static DeviceInfo getResponsiveState(Context context) {
        return getDeviceInfo(context);
    }
}
