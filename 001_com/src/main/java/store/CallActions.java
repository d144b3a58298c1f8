package store;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

/**
 * Small flags and values the app keeps between runs (dialog shown once, the memory a pending
 * notification points at), in the app's main preferences file.
 */
public final class CallActions {
    private static final String PREFS_NAME = "main";
    private static volatile CallActions instance;

    private SharedPreferences prefs;

    private CallActions() {
    }

    public static CallActions getInstance() {
        if (instance == null) {
            synchronized (CallActions.class) {
                if (instance == null) {
                    instance = new CallActions();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = AppContext.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
