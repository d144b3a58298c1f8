package com.vivo.favorite.collect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;

/**
 * Hears that the list of locked apps changed and records whether this app is now locked.
 */
public class CollectAppEntryReceiver extends BroadcastReceiver {
    private static final String TAG = "CollectAppEntryReceiver";

    private static volatile boolean sAppLocked;

    public static boolean isAppLocked() {
        return sAppLocked;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.vivo.action.SOFTWARE_LOCK_LIST_CHANGE".equals(intent.getAction())) {
            return;
        }
        try {
            sAppLocked = PackageUtils.isAppLocked(context);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "read lock state failed: " + e.getMessage());
        }
        LogUtils.logInfo(TAG, "app locked: " + sAppLocked);
    }
}
