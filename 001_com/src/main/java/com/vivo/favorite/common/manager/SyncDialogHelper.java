package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.SharedPrefsHelper;

/**
 * Asks whether the saved items may be synced with the account's cloud when a screen asks for the
 * sync permission, and keeps the answer. Either answer, or closing the dialog, ends the asking
 * screen; release closes the dialog when that screen goes away first.
 */
public class SyncDialogHelper {
    private static final String PREFS_NAME = "favorite_sync";
    private static final String KEY_SYNC_COLLECT_ALLOWED = "sync_collect_allowed";

    private Dialog dialog;

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        release();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.sync_collect_permission_title)
                .setMessage(R.string.sync_collect_permission_message)
                .setPositiveButton(R.string.agree, (d, which) -> recordAnswer(true))
                .setNegativeButton(R.string.cancel, (d, which) -> recordAnswer(false))
                .create();
        dialog.setOnDismissListener(d -> {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        });
        dialog.show();
    }

    /** The answer is kept with the app's sync settings. */
    private static void recordAnswer(boolean allowed) {
        SharedPrefsHelper.getInstance(PREFS_NAME).edit().putBoolean(KEY_SYNC_COLLECT_ALLOWED, allowed).apply();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
