package com.vivo.favorite.common.utils;

import android.content.SharedPreferences;

/**
 * What the saved-item list keeps between visits: the times of the last two visits (cards saved
 * between them count as new), whether the sync-memory dialog has been shown, and when and how often
 * the sync-memory reminder was closed.
 */
public class CollectSpUtils {
    private static final String PREFS_NAME = "collect_list";
    private static final String KEY_LAST_ENTER_TIME = "last_enter_time";
    private static final String KEY_PREVIOUS_ENTER_TIME = "previous_enter_time";
    private static final String KEY_SYNC_MEMORY_DIALOG_SHOWN = "sync_memory_dialog_shown";
    private static final String KEY_REMIND_CLOSE_TIME = "remind_close_time";
    private static final String KEY_REMIND_CLOSE_COUNT = "remind_close_count";

    private static SharedPreferences prefs() {
        return SpUtils.get(PREFS_NAME);
    }

    public static long getLastEnterTime() {
        return prefs().getLong(KEY_LAST_ENTER_TIME, 0L);
    }

    public static void setLastEnterTime(long time) {
        prefs().edit().putLong(KEY_LAST_ENTER_TIME, time).apply();
    }

    public static long getPreviousEnterTime() {
        return prefs().getLong(KEY_PREVIOUS_ENTER_TIME, 0L);
    }

    public static void setPreviousEnterTime(long time) {
        prefs().edit().putLong(KEY_PREVIOUS_ENTER_TIME, time).apply();
    }

    public static boolean hasShowSyncMemoryDialog() {
        return prefs().getBoolean(KEY_SYNC_MEMORY_DIALOG_SHOWN, false);
    }

    public static void setSyncMemoryDialogShown(boolean shown) {
        prefs().edit().putBoolean(KEY_SYNC_MEMORY_DIALOG_SHOWN, shown).apply();
    }

    /** When the sync-memory reminder was last closed; 0 when never. */
    public static long getRemindCloseTime() {
        return prefs().getLong(KEY_REMIND_CLOSE_TIME, 0L);
    }

    /** How many times the sync-memory reminder has been closed. */
    public static int getRemindCloseCount() {
        return prefs().getInt(KEY_REMIND_CLOSE_COUNT, 0);
    }
}
