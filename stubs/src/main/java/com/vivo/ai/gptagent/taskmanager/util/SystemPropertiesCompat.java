// Stand-in for the assistant task SDK's SystemPropertiesCompat: reads a system property through
// android.os.SystemProperties, giving def when it is unset or cannot be read.
package com.vivo.ai.gptagent.taskmanager.util;

import java.lang.reflect.Method;

public final class SystemPropertiesCompat {
    private SystemPropertiesCompat() {
    }

    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception | LinkageError e) {
            return def;
        }
    }

    public static String get(String key) {
        return get(key, "");
    }
}
