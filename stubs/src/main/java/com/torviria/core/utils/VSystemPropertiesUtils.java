// Stand-in for the torviria toolkit's system-property reader (com.torviria.core.utils.VSystemPropertiesUtils): reads android.os.SystemProperties.
package com.torviria.core.utils;

import java.lang.reflect.Method;

public class VSystemPropertiesUtils {
    public static String get(String key, String def) {
        try {
            Method m = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object v = m.invoke(null, key, def);
            return v != null ? v.toString() : def;
        } catch (Throwable t) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
