/*
 * Reports whether the device shows a navigation bar by calling hasNavigationBar on the window
 * manager service through reflection. A Boolean answer is cached in PrefsBridge under
 * "navigationbar_flag" as 1 or 0, with -1 meaning unknown. Only a cached 1 skips the query; a
 * cached 0 or a missing value queries again on every call.
 */
package app.util;

import app.galteria.PrefsBridge;

import com.vivo.favorite.sdk.SdkApplication;

public class NavigationBarHelper {
    public static boolean hasNavigationBar() {
        int flag = PrefsBridge.getInstance().getInt3("navigationbar_flag", -1);
        if (flag == 1) {
            return true;
        }
        boolean state = false;
        try {
            String className = "android.view.WindowManagerGlobal";
            Class<?> clazz = ReflectUtils.loadClass(className);
            Object windowManagerService = ReflectUtils.invokeStaticMethod(clazz, "getWindowManagerService",
                    new Class[0]);
            Object ret;
            // Above Android P the service method takes a display id, so the focused display of the
            // application is passed; older releases use the no-argument form.
            if (CommonUtils.isAboveAndroidP()) {
                ret = ReflectUtils.invokeMethod(windowManagerService, "hasNavigationBar",
                        new Class[] {int.class}, FeatureUtils.getFocusedDisplayId(
                                SdkApplication.getInstance().getApplication()));
            } else {
                ret = ReflectUtils.invokeNoArg(windowManagerService, "hasNavigationBar");
            }
            // Only a Boolean result is stored. A null or other result, or any exception, leaves
            // the cache unchanged and returns false.
            if (ret instanceof Boolean) {
                state = (boolean)ret;
                PrefsBridge.getInstance().putInt3("navigationbar_flag", state ? 1 : 0);
            }
        } catch (Exception e) {
            LogUtils.error("ReflectHelper", "hasNavigationBar ex:" + e.getMessage());
        }
        return state;
    }
}
