package com.vivo.favorite.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.favorite.common.R;

/**
 * The last step of turning the app on: it tells the user how to save from now on. It is shown
 * once; after that shouldSkipShow answers true. The actions to run on either answer can be left
 * in onConfirmAction and onCancelAction by whoever started the flow; the host runs and clears
 * them.
 */
public class SwitchGuideDialog {
    private static final String PREFS_NAME = "favorite_switch_guide";
    private static final String KEY_SHOWN = "switch_guide_shown";

    /** Run once when the user confirms, then cleared by the host. */
    public static Runnable onConfirmAction;
    /** Run once when the user cancels or the guide goes away, then cleared by the host. */
    public static Runnable onCancelAction;

    /** Told how the guide was closed. */
    public interface Callback {
        void onConfirm();

        void cancel();
    }

    private final Activity activity;
    private Callback callback;
    private Dialog dialog;
    private boolean answered;

    public SwitchGuideDialog(Activity activity) {
        this.activity = activity;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The guide has been shown before. */
    public static boolean shouldSkipShow(Context context) {
        return prefs(context).getBoolean(KEY_SHOWN, false);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        answered = false;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.switch_guide_title)
                .setMessage(R.string.switch_guide_message)
                .setPositiveButton(R.string.switch_guide_confirm, (d, which) -> {
                    answered = true;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    answered = true;
                    if (callback != null) {
                        callback.cancel();
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!answered && callback != null) {
                callback.cancel();
            }
        });
        dialog.show();
        prefs(activity).edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
