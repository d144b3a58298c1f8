package com.vivo.contentcatcher.sdk.util;

import android.os.UserHandle;

/**
 * Hidden framework members read through reflection.
 */
public class ReflectHelper {

    public static class SystemPropertiesReflect {
        /**
         * android.os.SystemProperties.get(key, def); def when the class or method is not there.
         */
        public static String getSystemProperty(String key, String def) {
            try {
                Class<?> clazz = Reflect.forName("android.os.SystemProperties");
                Object value = Reflect.invokeStaticMethodTyped(clazz, Object.class, "get", key, def);
                return value == null ? def : value.toString();
            } catch (Throwable e) {
                return def;
            }
        }
    }

    public static class UserHandleReflect {
        /**
         * UserHandle.ALL (all users); the calling user's handle when the field cannot be read.
         */
        public static UserHandle getUserHandleAll() {
            try {
                return (UserHandle) Reflect.getStaticField(UserHandle.class, "ALL");
            } catch (Throwable e) {
                return android.os.Process.myUserHandle();
            }
        }
    }
}
