/*
 * Reads Android system properties by calling android.os.SystemProperties.get(String, String)
 * through reflection. It returns the caller's default when the property is unset or the call
 * fails.
 */
package app.util;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SystemPropertiesUtils {
    private static final HashMap<String, Field> fieldCache = new HashMap<>();

    /**
     * Same as getSystemPropertyOrDefault, but with an empty default.
     */
    public static String getSystemProperty(String key) {
        return getSystemPropertyOrDefault(key, "");
    }

    public static String getSystemPropertyOrDefault(String key, String defValue) {
        return SystemPropertyReader.readSystemProperty(key, defValue);
    }

    private static class SystemPropertyReader {

        public static String readSystemProperty(String key, String defValue) {
            // value starts as defValue, so any reflection failure, logged in the catch, hands the
            // default back.
            String value = defValue;
            try {
                String methodName = "get";
                Class cls = ReflectUtils.loadClass("android.os.SystemProperties");
                Class[] parameterTypes = new Class[]{String.class, String.class};
                Object invokeStaticMethod = ReflectUtils.invokeStaticMethod(cls, methodName, parameterTypes, key, defValue);
                // The reflected result is cast straight to String, so a null result passes through
                // as null.
                value = (String) invokeStaticMethod;
            } catch (Exception e) {
                FavoriteLog.error("ReflectionUtils", "SystemProperties get ex:", e);
            }
            return value;
        }
    }
}
