package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.AppContext;

/**
 * The user's switches for the favorite feature. The main switch and the authorization live in
 * Settings.Global (other apps observe them, and backup copies them as ints: 1 on, 0 off, unset
 * when never chosen); the finer switches and counters live in the app's own preferences.
 */
public final class FavoriteSwitchPrefsUtil {
    public static final String FAVORITE_SWITCH_KEY = "vivo_favorite_switch";
    public static final String FAVORITE_AUTH_KEY = "vivo_favorite_auth";
    public static final String favoriteSwitchKey = FAVORITE_SWITCH_KEY;
    public static final String favoriteAuthKey = FAVORITE_AUTH_KEY;

    private static final String PREFS_NAME = "favorite_switch_prefs";
    private static final String KEY_NOTIFICATION = "favorite_notification";
    private static final String KEY_NAIL = "favorite_nail";
    private static final String KEY_NAIL_DIALOG = "favorite_nail_dialog";
    private static final String KEY_CLIPBOARD = "favorite_clipboard";
    private static final String KEY_DOUBLE_FINGER_TEXT = "double_finger_text";
    private static final String KEY_DOUBLE_FINGER_SHOT = "double_finger_shot";
    private static final String KEY_DOUBLE_FINGER_ARTICLE = "double_finger_article";
    private static final String KEY_DOUBLE_LONG_PRESS = "double_long_press";
    private static final String KEY_NEW_FAVORITE_COUNT = "new_favorite_count";
    private static final String KEY_FAVORITE_USE_TIME = "favorite_use_time";
    private static final String KEY_CHECK_IMG_PATH = "check_favorite_img_path";

    private static final int UNSET = -1;

    private FavoriteSwitchPrefsUtil() {
    }

    private static ContentResolver resolver() {
        return AppContext.getContext().getContentResolver();
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int getGlobal(String key) {
        return Settings.Global.getInt(resolver(), key, UNSET);
    }

    private static void putGlobal(String key, int value) {
        try {
            Settings.Global.putInt(resolver(), key, value);
        } catch (Exception e) {
            FavoriteLog.error("FavoriteSwitchPrefsUtil", "put " + key + " failed", e);
        }
    }

    // ---- main switch (Settings.Global) ----

    /** True when the user has chosen the main switch, on or off. */
    public static boolean isFavoriteSwitchSet() {
        return getGlobal(FAVORITE_SWITCH_KEY) != UNSET;
    }

    public static boolean getFavoriteSwitch() {
        return getGlobal(FAVORITE_SWITCH_KEY) == 1;
    }

    public static boolean isFavoriteEnabled() {
        return getFavoriteSwitch();
    }

    public static void enableFavorite() {
        putGlobal(FAVORITE_SWITCH_KEY, 1);
    }

    public static void disableFavorite() {
        putGlobal(FAVORITE_SWITCH_KEY, 0);
    }

    /** Back to never chosen. */
    public static void restoreFavoriteSwitch() {
        putGlobal(FAVORITE_SWITCH_KEY, UNSET);
    }

    // ---- authorization (Settings.Global) ----

    public static boolean isFavoriteAuth() {
        return getGlobal(FAVORITE_AUTH_KEY) == 1;
    }

    public static boolean isAuthorized() {
        return isFavoriteAuth();
    }

    public static void authorizeFavorite() {
        putGlobal(FAVORITE_AUTH_KEY, 1);
    }

    public static void revokeFavoriteAuth() {
        putGlobal(FAVORITE_AUTH_KEY, 0);
    }

    /** Authorized and switched on. */
    public static boolean isFavoriteActive() {
        return isFavoriteAuth() && getFavoriteSwitch();
    }

    // ---- finer switches (preferences) ----

    public static boolean getFavoriteNotificationStatus() {
        return prefs().getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setFavoriteNotification(boolean open) {
        prefs().edit().putBoolean(KEY_NOTIFICATION, open).apply();
    }

    public static boolean getFavoriteNailStatus() {
        return prefs().getBoolean(KEY_NAIL, true);
    }

    public static void setFavoriteNail(boolean open) {
        prefs().edit().putBoolean(KEY_NAIL, open).apply();
    }

    public static boolean isNailEnabled() {
        return isFavoriteActive() && getFavoriteNailStatus();
    }

    public static boolean isNailDialogEnabled() {
        return isNailEnabled() && prefs().getBoolean(KEY_NAIL_DIALOG, true);
    }

    public static boolean getFavoriteClipboard() {
        return prefs().getBoolean(KEY_CLIPBOARD, false);
    }

    public static void setFavoriteClipboard(boolean open) {
        prefs().edit().putBoolean(KEY_CLIPBOARD, open).apply();
    }

    public static boolean isDoubleFingerTextOpen() {
        return prefs().getBoolean(KEY_DOUBLE_FINGER_TEXT, true);
    }

    public static void openDoubleFingerText() {
        prefs().edit().putBoolean(KEY_DOUBLE_FINGER_TEXT, true).apply();
    }

    public static void closeDoubleFingerText() {
        prefs().edit().putBoolean(KEY_DOUBLE_FINGER_TEXT, false).apply();
    }

    public static boolean isDoubleFingerShotOpen() {
        return prefs().getBoolean(KEY_DOUBLE_FINGER_SHOT, true);
    }

    public static void openDoubleFingerShot() {
        prefs().edit().putBoolean(KEY_DOUBLE_FINGER_SHOT, true).apply();
    }

    public static void closeDoubleFingerShot() {
        prefs().edit().putBoolean(KEY_DOUBLE_FINGER_SHOT, false).apply();
    }

    public static boolean isDoubleFingerArticleOpen() {
        return prefs().getBoolean(KEY_DOUBLE_FINGER_ARTICLE, true);
    }

    public static void openDoubleFingerArticle() {
        prefs().edit().putBoolean(KEY_DOUBLE_FINGER_ARTICLE, true).apply();
    }

    public static void closeDoubleFingerArticle() {
        prefs().edit().putBoolean(KEY_DOUBLE_FINGER_ARTICLE, false).apply();
    }

    /** True when any of the double-finger gestures is on. */
    public static boolean isDoubleFingerOpen() {
        return isDoubleFingerTextOpen() || isDoubleFingerShotOpen() || isDoubleFingerArticleOpen();
    }

    public static boolean isDoubleLongPressOpen() {
        return prefs().getBoolean(KEY_DOUBLE_LONG_PRESS, true);
    }

    public static void openDoubleLongPress() {
        prefs().edit().putBoolean(KEY_DOUBLE_LONG_PRESS, true).apply();
    }

    public static void closeDoubleLongPress() {
        prefs().edit().putBoolean(KEY_DOUBLE_LONG_PRESS, false).apply();
    }

    // ---- counters ----

    public static int getNewFavoriteCount() {
        return prefs().getInt(KEY_NEW_FAVORITE_COUNT, 0);
    }

    public static void setNewFavoriteCount(int count) {
        prefs().edit().putInt(KEY_NEW_FAVORITE_COUNT, count).apply();
    }

    /** Seconds the user has spent in the app. */
    public static long getFavoriteUseTime() {
        return prefs().getLong(KEY_FAVORITE_USE_TIME, 0L);
    }

    public static void setFavoriteUseTime(long seconds) {
        prefs().edit().putLong(KEY_FAVORITE_USE_TIME, seconds).apply();
    }

    public static boolean isCheckFavoriteImgPath() {
        return prefs().getBoolean(KEY_CHECK_IMG_PATH, false);
    }

    public static void setCheckFavoriteImgPath(boolean checked) {
        prefs().edit().putBoolean(KEY_CHECK_IMG_PATH, checked).apply();
    }
}
