package com.vivo.favorite.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

/**
 * The app's private preference files by name.
 */
public class SharedPrefsHelper {
    private SharedPrefsHelper() {
    }

    public static SharedPreferences getInstance(String name) {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
