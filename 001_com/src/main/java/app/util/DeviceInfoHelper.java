package app.util;

import android.content.res.Resources;
import android.util.FtDeviceInfo;

/**
 * Device facts: its kind ("phone", "foldable", "tablet") and the height of the gesture bar.
 */
public final class DeviceInfoHelper {
    private DeviceInfoHelper() {
    }

    public static String getDeviceType() {
        return FtDeviceInfo.getDeviceType();
    }

    /** The system's gesture-bar (navigation handle) height in pixels; 0 when unknown. */
    public static int getGestureBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_gesture_height", "dimen", "android");
        if (id == 0) {
            id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        }
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
