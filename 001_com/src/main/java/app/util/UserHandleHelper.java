/*
 * Returns the static UserHandle.ALL field read through reflection, or null if reading it throws.
 */
package app.util;

import android.os.UserHandle;

public class UserHandleHelper {
    public static UserHandle getAllUserHandle() {
        String className = "android.os.UserHandle";
        UserHandle value = null;
        try {
            Class<?> clazz = ReflectUtils.loadClass(className);
            value = (UserHandle) ReflectUtils.getStaticFieldValue(clazz, "ALL");
        } catch (Exception e) {
            LogUtils.verbose("ReflectHelper", "SystemProperties get ex:" + e.getMessage());
        }
        return value;
    }
}
