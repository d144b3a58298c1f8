package com.vivo.contentcatcher.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shared preferences of the plug-in, by file name. setContext must run first; until then reads
 * give their defaults and writes are dropped.
 */
public class PreferenceStore {
    private static final String TAG = "PreferenceStore";

    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private static SharedPreferences prefs(String name) {
        Context ctx = context;
        if (ctx == null) {
            ContentLog.logWarn(TAG, "[prefs] no context yet for " + name);
            return null;
        }
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, String prefName) {
        SharedPreferences sp = prefs(prefName);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(String key, String value, String prefName) {
        SharedPreferences sp = prefs(prefName);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getInt(String key, int defValue, String prefName) {
        SharedPreferences sp = prefs(prefName);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value, String prefName) {
        SharedPreferences sp = prefs(prefName);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static long getLong(String key, long defValue, String prefName) {
        SharedPreferences sp = prefs(prefName);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static void putLong(String key, long value, String prefName) {
        SharedPreferences sp = prefs(prefName);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /** Names of the preference files this app has on disk. */
    public static Set<String> getPreferenceNames() {
        Set<String> names = new LinkedHashSet<>();
        Context ctx = context;
        if (ctx == null) {
            return names;
        }
        File dir = new File(ctx.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.endsWith(".xml")) {
                    names.add(fileName.substring(0, fileName.length() - 4));
                }
            }
        }
        return names;
    }

    public static void clearPrefs(String prefName) {
        SharedPreferences sp = prefs(prefName);
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }
}
