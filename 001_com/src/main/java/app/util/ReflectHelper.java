/*
 * Forces hardware acceleration on a window by reading a hidden static flag constant through
 * reflection and ORing it into the params' privateFlags field.
 */
package app.util;

import android.view.WindowManager;

import java.lang.reflect.Field;

public class ReflectHelper {

    public static void forceHardwareAccelerate(WindowManager.LayoutParams params) {
        try {
            Field privateFlagsField = WindowManager.LayoutParams.class.getDeclaredField("privateFlags");
            int privateFlags = privateFlagsField.getInt(params);

            Field forceHardwareAccelerateField = WindowManager.LayoutParams.class
                    .getDeclaredField("PRIVATE_FLAG_FORCE_HARDWARE_ACCELERATED");
            int forceHardwareAccelerated = forceHardwareAccelerateField.getInt(null);
            privateFlagsField.setInt(params, privateFlags | forceHardwareAccelerated);
        } catch (Exception ex) {
            // The write is the last step, so a missing field or denied access leaves params
            // unchanged.
            FavoriteLog.error("ReflectHelper", "forceHardwareAccelerate ex:" + ex.getMessage());
        }
    }
}
