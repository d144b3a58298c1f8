/*
 * Calls the hidden static ActivityManager.isHighEndGfx through reflection and returns false when
 * the lookup or the call throws.
 */
package app.util;

import android.app.ActivityManager;

public class GfxUtils {
    public static boolean isHighEndGfx() {
        try {
            return (Boolean) ActivityManager.class.getDeclaredMethod("isHighEndGfx", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Exception e) {
            FavoriteLog.error("ReflectHelper", "isHighEndGfx ex:", e);
            return false;
        }
    }
}
