package com.vivo.favorite.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import app.AppContext;

/**
 * A named preferences file of the app: getInstance(name) wraps it for plain reads and writes,
 * get(name) hands out the file itself. A missing string reads as null.
 */
public class SpUtils {

    private final SharedPreferences preferences;

    private SpUtils(String name) {
        preferences = get(name);
    }

    public static SpUtils getInstance(String name) {
        return new SpUtils(name);
    }

    /** The preferences file of that name (private to the app). */
    public static SharedPreferences get(String name) {
        return AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
