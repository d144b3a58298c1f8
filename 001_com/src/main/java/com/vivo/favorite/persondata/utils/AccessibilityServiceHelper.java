package com.vivo.favorite.persondata.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.fillform.FillFormAccessibilityService;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * Turns the app's form-filling accessibility service on and off by adding it to or removing it
 * from the system's list of enabled accessibility services (a system app's privilege), leaving
 * the other services in the list as they are.
 */
public final class AccessibilityServiceHelper {

    private static final String TAG = "AccessibilityServiceHelper";

    private AccessibilityServiceHelper() {
    }

    public static void openService() {
        Context context = AppContext.getContext();
        String service = serviceName(context);
        List<String> services = enabledServices(context.getContentResolver());
        if (!services.contains(service)) {
            services.add(service);
        }
        write(context.getContentResolver(), services, true);
    }

    public static void closeService() {
        Context context = AppContext.getContext();
        List<String> services = enabledServices(context.getContentResolver());
        if (services.remove(serviceName(context))) {
            write(context.getContentResolver(), services, !services.isEmpty());
        }
    }

    private static String serviceName(Context context) {
        return new ComponentName(context, FillFormAccessibilityService.class).flattenToString();
    }

    private static List<String> enabledServices(ContentResolver resolver) {
        List<String> services = new ArrayList<>();
        String setting = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (!TextUtils.isEmpty(setting)) {
            for (String name : setting.split(":")) {
                if (!name.isEmpty()) {
                    services.add(name);
                }
            }
        }
        return services;
    }

    private static void write(ContentResolver resolver, List<String> services, boolean enabled) {
        try {
            Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, TextUtils.join(":", services));
            Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, enabled ? 1 : 0);
        } catch (SecurityException e) {
            LogUtils.logError(TAG, "cannot change enabled accessibility services: " + e);
        }
    }
}
