package com.vivo.favorite.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.R;

import java.util.Collections;
import java.util.List;

import app.AppContext;

/**
 * The home-screen shortcut of the app ("favorite_shortcut", pinned through the launcher) and the
 * marks of the banners and tips that offer it, plus the graph page's marks that decide when the
 * graph banner comes back.
 */
public class ShortcutStateUtils {
    private static final String TAG = "ShortcutStateUtils";
    public static final String SHORTCUT_ID = "favorite_shortcut";
    private static final String MAIN_ACTIVITY = "com.vivo.favorite.ui.FavoriteMainActivity";
    private static final String PREFS_NAME = "favorite_shortcut_state";
    private static final String KEY_SHORTCUT_REQUESTED = "shortcut_requested";
    private static final String KEY_SHORTCUT_TIP_SHOWN = "shortcut_tip_shown";
    private static final String KEY_SHORTCUT_TIP_CLOSED_BY_USER = "shortcut_tip_closed_by_user";
    private static final String KEY_TIP_CLOSED = "shortcut_banner_closed";
    private static final String KEY_BANNER_DISMISS_TIME = "graph_banner_dismiss_time";
    private static final String KEY_HAS_GRAPH_DATA = "graph_has_data";
    private static final String KEY_CREATE_GRAPH = "graph_create_flag";
    private static final String KEY_GRAPH_UPDATE_TIME = "graph_last_update_time";
    private static final String KEY_GRAPH_BUILT = "graph_built";

    private ShortcutStateUtils() {
    }

    private static Context context() {
        return AppContext.getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<ShortcutInfoCompat> pinnedShortcuts() {
        try {
            return ShortcutManagerCompat.getShortcuts(context(), ShortcutManagerCompat.FLAG_MATCH_PINNED);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "pinnedShortcuts", e);
            return Collections.emptyList();
        }
    }

    /** The launcher holds the app's pinned shortcut. */
    public static boolean isPinShortcutAdded() {
        for (ShortcutInfoCompat info : pinnedShortcuts()) {
            if (TextUtils.equals(SHORTCUT_ID, info.getId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShortcutAdded() {
        return isPinShortcutAdded();
    }

    public static boolean hasShortcut() {
        return isPinShortcutAdded();
    }

    private static ShortcutInfoCompat buildShortcut(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(context.getPackageName(), MAIN_ACTIVITY));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("source", "desk");
        intent.putExtra("shortcut_id", SHORTCUT_ID);
        return new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, R.mipmap.favorite_app_icon))
                .setIntent(intent)
                .build();
    }

    /** Asks the launcher to pin the shortcut; the user confirms in the launcher's dialog. */
    public static void requestAddShortcut() {
        Context context = context();
        try {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                ShortcutManagerCompat.requestPinShortcut(context, buildShortcut(context), null);
                prefs().edit().putBoolean(KEY_SHORTCUT_REQUESTED, true).apply();
            } else {
                LogUtils.logInfo(TAG, "requestAddShortcut: pinning not supported");
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "requestAddShortcut", e);
        }
    }

    public static void addShortcut() {
        requestAddShortcut();
    }

    /** Rebuilds the pinned shortcut, so its label follows a new system language. */
    public static void updatePinShortcut() {
        Context context = context();
        try {
            ShortcutManagerCompat.updateShortcuts(context, Collections.singletonList(buildShortcut(context)));
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "updatePinShortcut", e);
        }
    }

    public static boolean isShortcutTipShown() {
        return prefs().getBoolean(KEY_SHORTCUT_TIP_SHOWN, false);
    }

    public static boolean hasShownTip() {
        return isShortcutTipShown() || prefs().getBoolean(KEY_TIP_CLOSED, false);
    }

    /** The tip offering the shortcut was acted on and is not offered again. */
    public static void markShortcutTipHandled() {
        prefs().edit().putBoolean(KEY_SHORTCUT_TIP_SHOWN, true).apply();
    }

    public static void setShortcutTipClosedByUser(boolean closed) {
        prefs().edit().putBoolean(KEY_SHORTCUT_TIP_CLOSED_BY_USER, closed)
                .putBoolean(KEY_SHORTCUT_TIP_SHOWN, closed || isShortcutTipShown()).apply();
    }

    public static void setTipClosed(boolean closed) {
        prefs().edit().putBoolean(KEY_TIP_CLOSED, closed).apply();
    }

    public static void saveBannerDismissTime(long time) {
        prefs().edit().putLong(KEY_BANNER_DISMISS_TIME, time).apply();
    }

    public static void setHasGraphData(boolean hasData) {
        prefs().edit().putBoolean(KEY_HAS_GRAPH_DATA, hasData).apply();
    }

    public static void setCreateGraphFlag(boolean create) {
        prefs().edit().putBoolean(KEY_CREATE_GRAPH, create).apply();
    }

    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong(KEY_GRAPH_UPDATE_TIME, time).apply();
    }

    /** The graph was built (true) or has to be built again (false). */
    public static void updateState(boolean built) {
        prefs().edit().putBoolean(KEY_GRAPH_BUILT, built).apply();
    }
}
