// Stand-in for the tips SDK's reflection helper (com.vivo.tipshelper.util.common.ReflectUtil): reads system
// properties through android.os.SystemProperties, and calls the device's night-mode hooks on views and web
// views where the framework has them.
package com.vivo.tipshelper.util.common;

import android.view.View;

import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** The property's value, or null when it cannot be read. */
    public static String getSystemProperties(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The property's value, or def when it is unset or cannot be read. */
    public static String getSystemProperties(String key, String def) {
        String v = getSystemProperties(key);
        return v == null || v.isEmpty() ? def : v;
    }

    /** Forces the web page dark or light (WebSettings.FORCE_DARK_*). */
    @SuppressWarnings("deprecation")
    public static void setWebViewDarkMode(android.webkit.WebSettings settings, int mode) {
        if (settings == null) return;
        try {
            settings.setForceDark(mode);
        } catch (Throwable t) {
            SLog.d("ReflectUtil", "setForceDark unavailable: " + t);
        }
    }

    public static void setViewNightMode(View view, int mode) {
        invoke(view, "setNightMode", mode);
    }

    public static void setWebViewDarkMode(View webView, int mode) {
        invoke(webView, "setNightMode", mode);
    }

    private static void invoke(View view, String name, int mode) {
        if (view == null) return;
        try {
            Method m = View.class.getMethod(name, int.class);
            m.invoke(view, mode);
        } catch (Throwable t) {
            SLog.d("ReflectUtil", name + " unavailable: " + t);
        }
    }
}
