/*
 * Writes three Settings.Secure values when SettingsUtils2 reports person-data mode: a
 * show-notification value of 6, the current time, and a clicked flag of 1; otherwise it does
 * nothing.
 */
package com.vivo.favorite.persondata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import app.AppContext;

public class FavoriteGallaryReceiver extends BroadcastReceiver {
    private final String TAG = "FavoriteGallaryReceiver";


    /**
     * The platform throws SecurityException on Settings.Secure writes unless the app holds
     * WRITE_SECURE_SETTINGS.
     */
    private static void updateNotificationSettings() {
        Settings.Secure.putInt(AppContext.getContext().getContentResolver(), "favorite_show_notification", 6);
        Settings.Secure.putLong(AppContext.getContext().getContentResolver(), "favorite_show_notification_time", System.currentTimeMillis());
        Settings.Secure.putInt(AppContext.getContext().getContentResolver(), "favorite_is_click_notification", 1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logInfo(TAG, "onReceive: ");
        // Outside person-data mode no setting is touched.
        if (!SettingsUtils2.isPersonDataMode()) {
            return;
        }

        updateNotificationSettings();
    }
}
