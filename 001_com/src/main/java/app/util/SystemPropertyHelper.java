/*
 * Reads a system property by calling android.os.SystemProperties.get(String, String) through
 * reflection. On any exception the given default is returned, and the one-argument form uses "" as
 * that default.
 */
package app.util;

public class SystemPropertyHelper {
    public static String getSystemProperty(String key) {
        return getSystemProperty(key, "");
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            String className = "android.os.SystemProperties";
            Class<?> clazz = ReflectUtils.loadClass(className);
            value = (String)ReflectUtils.invokeStaticMethod(clazz,
                    "get", new Class[] {String.class, String.class},
                    key, defaultValue);
        } catch (Exception e) {
            LogUtils.verbose("ReflectHelper", "SystemProperties get ex:" + e.getMessage());
        }
        return value;
    }
}
