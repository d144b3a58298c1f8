/*
 * Calls a setHomeIndicatorState(int) method on the given Window through ReflectUtils. Any
 * exception is logged at verbose level and swallowed, so the caller never sees a failure.
 */
package app.util;

import android.view.Window;

public class HomeIndicatorHelper {
    public static void setHomeIndicatorState(Window window, int state) {
        try {
            ReflectUtils.invokeMethod(window, "setHomeIndicatorState",
                    new Class[]{int.class}, state);
        } catch (Exception e) {
            LogUtils.verbose("ReflectHelper", "Window setHomeIndicatorState ex:" + e.getMessage());
        }
    }
}
