package sysprop;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties; an unset or unreadable property
 * gives the default.
 */
public final class SystemProperties2 {
    private static Method sGet;

    private SystemProperties2() {
    }

    private static synchronized String read(String key, String def) {
        try {
            if (sGet == null) {
                sGet = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            }
            Object value = sGet.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception | LinkageError e) {
            return def;
        }
    }

    public static String get(String key) {
        return read(key, "");
    }

    public static String get(String key, String def) {
        return read(key, def);
    }

    public static int getInt(String key, int def) {
        String value = read(key, "");
        if (value == null || value.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getOrDefault(String key, String def) {
        String value = read(key, "");
        return value == null || value.isEmpty() ? def : value;
    }

    public static String getProperty(String key) {
        return read(key, "");
    }

    public static String getProperty(String key, String def) {
        return read(key, def);
    }

    public static String getPropertyOrDefault(String key, String def) {
        return getOrDefault(key, def);
    }
}
