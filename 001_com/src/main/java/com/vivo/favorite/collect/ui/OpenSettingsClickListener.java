/*
 * Positive-button handler that opens the app's own settings screen. It uses an implicit action
 * restricted to this package and passes the switch key in a nested bundle under the settings
 * fragment-args extra. The activity is finished only after startActivity returns without an
 * exception.
 */
package com.vivo.favorite.collect.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.favorite.base.utils.AppLogger;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final TransparentDialogActivity activity;

    OpenSettingsClickListener(TransparentDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        intent.setPackage(activity.getApplication().getApplicationContext().getPackageName());
        intent.setAction("com.vivo.favorite.ui.SettingActivity");
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key",
                "vivo_remember_app_switch");
        intent.putExtra(":settings:show_fragment_args", bundle);
        Context context = activity.getApplication().getApplicationContext();
        // FLAG_ACTIVITY_NEW_TASK is added only when the application context is an Application
        // instance.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no activity matches or the start fails, the exception is logged and this activity is
        // not finished here.
        try {
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            AppLogger.logException(TransparentDialogActivity.TAG, "startActivity Exception: ", e);
        }
    }
}
