package prefs;

import android.content.SharedPreferences;

import com.vivo.favorite.common.utils.SpUtils;

/**
 * The app's general preferences file, for values a page keeps across runs (such as the time of the
 * last clipboard content offered for saving).
 */
public class PrefsManager {
    private static final String PREFS_NAME = "favorite_prefs";
    private static final PrefsManager INSTANCE = new PrefsManager();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SpUtils.get(PREFS_NAME);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
