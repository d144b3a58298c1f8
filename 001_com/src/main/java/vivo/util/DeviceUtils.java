/*
 * Static helpers for devices and views. They convert dp to px, find the Activity behind a View,
 * read the status bar height and judge whether a color is dark. Device type and device name come
 * from hidden platform classes and system properties, read through reflection with fallback
 * values. Both are cached in static fields without synchronization, so concurrent first calls may
 * each compute the value.
 */
package vivo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {
    private static String deviceName;
    /**
     * Starts empty, so the first getDeviceType call does the lookup. After that it is never empty
     * again.
     */
    private static String deviceType = "";
    private static Method getMethod;

    public static int dipToPx(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) ((dipValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Only a context that is itself an Activity matches. A wrapper around an Activity is not
        // unwrapped, so the search moves on to the parent view instead.
        if (context != null && (context instanceof Activity)) {
            return (Activity) context;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof View) {
            return getActivity((View) viewParent);
        }
        // Reached at the top of the view tree, when no view on the way up had an Activity context.
        return null;
    }

    public static String getDeviceType() {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        try {
            // Reflective call into a platform class. If that class or method is missing, the catch
            // falls back to "phone".
            Method method = Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType", new Class[0]);
            method.setAccessible(true);
            String deviceTypeTmp = (String) method.invoke(null, new Object[0]);
            if (!TextUtils.isEmpty(deviceTypeTmp)) {
                deviceType = deviceTypeTmp;
            } else {
                // An empty answer also becomes "phone", so the cached value is never empty after
                // the first call.
                deviceType = "phone";
            }
        } catch (Exception e) {
            deviceType = "phone";
        }
        return deviceType;
    }

    public static String getDeviceName() {
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }
        // Fallback chain: internet name, then market name, then Build.MODEL. A property value that
        // lacks "acme" (checked case-insensitively) gets the prefix. For example, "X90" becomes
        // "acme X90", while "ACME X90" is kept as is.
        deviceName = getSystemProperty("ro.vivo.internet.name", "unknown");
        if ("unknown".equals(deviceName) || TextUtils.isEmpty(deviceName)) {
            deviceName = getSystemProperty("ro.vivo.market.name", "unknown");
            if ("unknown".equals(deviceName) || TextUtils.isEmpty(deviceName)) {
                // Build.MODEL is used as it is, without the prefix.
                deviceName = Build.MODEL;
            } else if (!deviceName.toLowerCase().contains("acme")) {
                deviceName = "acme " + deviceName;
            }
        } else if (!deviceName.toLowerCase().contains("acme")) {
            deviceName = "acme " + deviceName;
        }
        return deviceName;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the resource id of a hidden internal dimension by reflection. On any failure
            // the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            field.setAccessible(true);
            // The field is static, so the object passed to getInt is ignored.
            statusBarHeight = context.getResources().getDimensionPixelSize(field.getInt(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static String getSystemProperty(String key, String defValue) {
        String result = null;
        try {
            // The method is looked up again on every call, and the static field is overwritten
            // each time.
            getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            result = (String) getMethod.invoke(null, key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Both a null result (the lookup failed) and an empty result give defValue.
        return !TextUtils.isEmpty(result) ? result : defValue;
    }

    // Dark when the perceived luminance is at most half of the maximum.
    public static boolean isDarkColor(int color) {
        // Pure red (255, 0, 0) gives a luminance of 0.299, so 1 - 0.299 = 0.701 is not below 0.5
        // and the color counts as dark. White gives 1 - 1.0 = 0 and counts as light.
        return !(1.0d - (((((double) Color.red(color)) * 0.299d) + (((double) Color.green(color)) * 0.587d)) + (((double) Color.blue(color)) * 0.114d)) / 255.0d < 0.5d);
    }

    public static boolean isFoldableDevice() {
        // Exact, case-sensitive match against the cached device type.
        return TextUtils.equals("foldable", getDeviceType());
    }

    public static boolean isTablet() {
        return TextUtils.equals("tablet", getDeviceType());
    }
}
