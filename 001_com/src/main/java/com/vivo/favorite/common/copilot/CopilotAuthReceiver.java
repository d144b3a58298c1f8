package com.vivo.favorite.common.copilot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import authorize.AuthorizeManager;

public class CopilotAuthReceiver extends BroadcastReceiver {
    public static String HIDE_STATUS = "hide";
    /** Dialog status of an event sent when this app changed the authorization itself. */
    public static String AUTH_CHANGE = "change";

    @Override
    public void onReceive(Context context, Intent intent) {
        String dialogStatus = intent.getStringExtra("dialog_status");
        int privacyStatus = intent.getIntExtra("privacy_status", -1);
        // Dialog hidden without any privacy status reported
        if (TextUtils.equals(dialogStatus, HIDE_STATUS) && privacyStatus == -1) {
            SettingsUtils2.setCopilotAuthDialogHidden(true);
        }
        LogUtils.logFine("CopilotAuthReceiver", "dialog_status:" + dialogStatus + "   privacyStatus:" + privacyStatus);
        RxBus.get().post(new CopilotEvent("CopilotAuthReceiver", "copilot_settings_privacy_status_version_two", dialogStatus, privacyStatus));
        // The assistant closed its authorization page with an answer: the screens waiting in
        // BaseActivity.showSavePropt hear whether saving is now allowed.
        if (TextUtils.equals(dialogStatus, HIDE_STATUS) && privacyStatus != -1) {
            AuthorizeManager.getInstance().notifyResult(privacyStatus >= SettingsUtils2.PERMISSION_BASE);
        }
    }
}
