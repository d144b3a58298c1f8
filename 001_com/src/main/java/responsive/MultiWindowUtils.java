package responsive;

import android.content.Context;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayManager2;

/**
 * Reading the window status bits: 2, 4 and 8 are the portrait split sizes, 32, 64 and 128 the
 * landscape ones, and 3 a free-form window.
 */
public final class MultiWindowUtils {
    private MultiWindowUtils() {
    }

    public static boolean isMultiWindow(int windowStatus) {
        switch (windowStatus) {
            case 2:
            case 3:
            case 4:
            case 8:
            case 32:
            case 64:
            case 128:
                return true;
            default:
                return false;
        }
    }

    /** The window's state for a view's context, or null when it cannot be read. */
    public static MultiWindowInfo obtainResponsiveState(Context context) {
        if (context == null) {
            return null;
        }
        DeviceInfo info = DisplayManager2.getInstance().getDeviceInfo(context);
        return info == null ? null : new MultiWindowInfo(info);
    }

    /** The screen mode (layout mode) of a snapshot; 0 when there is none. */
    public static int getScreenMode(DeviceInfo screenInfo) {
        return screenInfo == null ? 0 : screenInfo.getScreenMode();
    }

    /** 16 is full screen landscape, 32, 64 and 128 the landscape split sizes. */
    public static boolean isLandscapeStatus(int windowStatus) {
        switch (windowStatus) {
            case 16:
            case 32:
            case 64:
            case 128:
                return true;
            default:
                return false;
        }
    }
}
