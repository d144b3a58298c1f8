package system;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties, which apps reach only by
 * reflection. A property that cannot be read gives the default.
 */
public class SystemPropUtils {

    public static int getInt(String key, int def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", String.class, int.class);
            Object value = method.invoke(null, key, def);
            return value instanceof Integer ? (Integer) value : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, def);
            return value == null ? def : value.toString();
        } catch (Exception e) {
            return def;
        }
    }
}
