/*
 * Reflection helpers for views and windows. They turn off forced dark and night mode on a view,
 * tell whether the default locale is right-to-left, and detect freeform window mode with a
 * different path for each API level. Reflection failures are swallowed, so the result falls back
 * to false or the call does nothing.
 */
package util.system;

import android.app.Activity;
import android.os.Build;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;
import java.util.Locale;

public class UiUtils {


    /**
     * 禁用强制深色及夜间模式。
     *
     * @param view
     */
    public static void applyDarkModeFix(View view) {
        // Both switches are applied, forced dark first and then night mode.
        forbidForceDark(view);
        disableNightMode(view);
    }

    public static void forbidForceDark(View view) {
        // setForceDarkAllowed exists from API 29 (Q) onward, so older versions skip the call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                Class viewClass = Class.forName("android.view.View");
                Method method =
                    viewClass.getMethod("setForceDarkAllowed", new Class[] { boolean.class });
                method.invoke(view, false);
            } catch (Exception e) {
                // The failure is visible only when LogUtils.isDebugEnabled is true.
                LogUtils.debugIfForced("UiUtils", "forbidForceDark error=" + e.toString());
            }
        }
    }

    /**
     * Returns null when the class or method is missing or the call throws, so callers must check
     * for null before unboxing. getMethod finds only public methods.
     */
    private static Object invokeNoArgMethod(Object objectInst, String clsName, String methodName) {
        Class<?> classInst = null;
        Method method = null;
        Object result = null;
        try {
            classInst = Class.forName(clsName);
            method = classInst.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(objectInst);
            }
        } catch (Exception e) {
            // The exception is swallowed and the result stays null.
            e.getMessage();
        }

        return result;
    }

    public static boolean isRtlLayout() {
        // Depends only on the default locale, not on a view's own layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }



    public static boolean isWindowModeFreeForm(Activity currentActivity) {
        boolean bFreeForm = false;
        if (null == currentActivity) {
            return bFreeForm;
        }

        // There are three paths. From R, the window's callback is found by reflection and asked
        // for freeform mode. From P to Q, the activity's freeform method is called directly.
        // Before P, the window stack id is compared with 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Class<?> classInst = null;
            Method[] methodList = null;
            Method method = null;
            Window w = currentActivity.getWindow();
            try {
                classInst = w.getClass();
                // Searches only the declared methods of the window's direct superclass; if more
                // than one matches, the last one wins.
                if (classInst.getSuperclass() != null) {
                    methodList = classInst.getSuperclass().getDeclaredMethods();
                    for (Method m : methodList) {
                        if (m != null && "getWindowControllerCallback".equals(m.getName())) {
                            method = m;
                        }
                    }
                }

                if (method != null) {
                    Object result = method.invoke(w);
                    if (result != null) {
                        // The same method variable is reused to look up the freeform query on the
                        // callback object, and its boolean result is unboxed.
                        methodList = result.getClass().getDeclaredMethods();
                        for (Method m : methodList) {
                            if (m != null && "isInVivoFreeformMode".equals(m.getName())) {
                                method = m;
                            }
                        }
                        bFreeForm = (boolean) method.invoke(result);
                    }
                } else {
                    LogUtils.error("UiUtils",
                        "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                LogUtils.errorWithThrowable("UiUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ",
                    e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Object ret = invokeNoArgMethod(currentActivity, "android.app.Activity", "isInVivoFreeformMode");
            if (ret != null)
                bFreeForm = (boolean) ret;
        } else {
            Object ret = invokeNoArgMethod(currentActivity, "android.app.Activity", "getWindowStackId");

            if (ret != null) {
                int stackId = (int) ret;
                // Stack id 2 counts as freeform and any other id does not. A null result leaves
                // the default false.
                if (stackId == 2) {
                    bFreeForm = true;
                } else {
                    bFreeForm = false;
                }
            }
        }
        // The result is logged only when debug logging is fully enabled.
        LogUtils.debugIfForced("UiUtils", "isWindowModeFreeForm，ret = " + bFreeForm);
        return bFreeForm;
    }

    /**
     * 禁用夜间模式。
     * ROM 10.0 及以上通过View反射调用，否则通过VivoBaseView
     *
     * @param view
     */
    public static void disableNightMode(View view) {
        try {
            Class<?> clazz;
            if(FtBuild.getRomVersion() >= 10.0F){
                clazz = Class.forName("android.view.View");
            } else {
                clazz = Class.forName("android.view.VivoBaseView");
            }
            Method method;
            // getDeclaredMethod plus setAccessible can reach a non-public method, and 0 is passed
            // as the mode. Any exception is dropped, so the view stays unchanged.
            method = clazz.getDeclaredMethod("setNightMode", new Class[]{int.class});
            method.setAccessible(Boolean.TRUE);
            method.invoke(view , 0);
        }catch (Exception e){//任何情况下都不抛出异常
        }
    }
}
