/*
 * Reads device-type values and system properties by calling platform classes through reflection.
 * Any failure is logged through LogUtils and gives an empty string, not an exception.
 */
package util.system;

import java.lang.reflect.Method;

public class SystemPropertyUtils {
    /**
     * 通过FtDeviceInfo获取设备类型
     */
    public static String getFtDeviceType() {
        String mFeatureType = "";
        try {
            // 通过反射获取mFeatureType
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Method method = clazz.getDeclaredMethod("getDeviceType");
            // Builds an FtDeviceInfo with its no-argument constructor and calls getDeviceType on
            // it. Any failure, including a missing class, leaves the empty string.
            mFeatureType = (String) method.invoke(clazz.newInstance());
        } catch (Throwable e) {
            LogUtils.errorWithThrowable("SystemProUtils", "getFtDeviceInfoDeviceType", e);
        }
        LogUtils.debugIfForced("SystemProUtils", "getFtDeviceInfoDeviceType mFeatureType : " + mFeatureType);
        return mFeatureType;
    }

    public static String getSystemDeviceType() {
        String mFeatureType = "";
        try {
            // 通过反射获取ro.vivo.device.type
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // For a static method the receiver argument is ignored, so passing the Class object
            // works just like passing null.
            mFeatureType = (String) method.invoke(clazz, "ro.vivo.device.type");
        } catch (Throwable e) {
            LogUtils.errorWithThrowable("SystemProUtils", "getSystemPropertiesDeviceType", e);
        }
        LogUtils.debugIfForced("SystemProUtils", "getSystemPropertiesDeviceType  mFeatureType : " + mFeatureType);
        return mFeatureType;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class, String.class);
            method.setAccessible(true);
            // A null receiver is used because get is static. The defaultValue is handed to the
            // platform call, not applied here.
            value = (String) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            LogUtils.error("SystemProUtils", "[getSystemProperty] string e = " + e.toString());
        }

        // Removes every space, so " yes " becomes "yes". A null result becomes "". After a
        // reflection failure value is still "", so the caller gets "" and not defaultValue.
        if (value != null) {
            return value.replace(" ", "");
        } else {
            return "";
        }
    }
}
