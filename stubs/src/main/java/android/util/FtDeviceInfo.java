// Stand-in for the device framework addition android.util.FtDeviceInfo: the device type
// ("phone", "foldable", "tablet") from the property "ro.vivo.device.type", else "phone".
package android.util;

import java.lang.reflect.Method;

public class FtDeviceInfo {
    public FtDeviceInfo() {
    }

    public static String getDeviceType() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object v = get.invoke(null, "ro.vivo.device.type", "");
            if (v != null && !v.toString().isEmpty()) {
                return v.toString();
            }
        } catch (Throwable t) {
            // fall through
        }
        return "phone";
    }
}
