// Stand-in for the torviria toolkit's reflection helper (com.torviria.core.utils.VReflectionUtils).
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class VReflectionUtils {
    private static final String TAG = "VReflectionUtils";

    /** Calls the device's View#setNightMode(int) where the framework has it. */
    public static void setNightMode(View view, int mode) {
        if (view == null) return;
        invokeMethod(view, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{mode});
    }

    /** Calls the device's Canvas#setNightMode(int) where the framework has it. */
    public static void setCanvasNightMode(Canvas canvas, int mode) {
        if (canvas == null) return;
        invokeMethod(canvas, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{mode});
    }

    public static boolean isOverSeas() {
        return "yes".equalsIgnoreCase(VSystemPropertiesUtils.get("ro.vivo.product.overseas", "no"));
    }

    public static float getRomVersion() {
        return VRomVersionUtils.getCurrentRomVersion();
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) return null;
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            } catch (Throwable t) {
                VLogUtils.d(TAG, "invokeMethod " + name + ": " + t);
                return null;
            }
        }
        return null;
    }

    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        try {
            Constructor<?> ctor = Class.forName(className).getDeclaredConstructor(types);
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        } catch (Throwable t) {
            VLogUtils.d(TAG, "newInstance " + className + ": " + t);
            return null;
        }
    }
}
