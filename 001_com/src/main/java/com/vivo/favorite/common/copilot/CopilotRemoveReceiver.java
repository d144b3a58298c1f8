/*
 * Reacts to the com.vivo.copilot.PACKAGE_REMOVED.FAVORITE broadcast in two steps. First it reports
 * result type 1 through AutoFillUtils. Then it wipes this app's own user data, unless
 * SettingsUtils2.shouldKeepData says to keep it.
 */
package com.vivo.favorite.common.copilot;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.AutoFillUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

public class CopilotRemoveReceiver extends BroadcastReceiver {
    private static String TAG = "CopilotRemoveReceiver";
    private static String ACTION_PACKAGE_REMOVED = "com.vivo.copilot.PACKAGE_REMOVED.FAVORITE";

    private void clearSelfData(Context context) {
        if (shouldClearData(context)) {
            // clearApplicationUserData erases all of this app's data, databases and preferences
            // included, and the system stops the app afterwards.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                LogUtils.logInfo(TAG, "ClearSelf");
                am.clearApplicationUserData();
            }
        }
    }

    private boolean shouldClearData(Context context) {
        return !SettingsUtils2.shouldKeepData(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action does nothing; calling equals on the constant also
        // copes with a null action.
        if (intent != null) {
            String action = intent.getAction();
            LogUtils.logInfo(TAG, "onReceive action=" + action);
            if (ACTION_PACKAGE_REMOVED.equals(action)) {
                AutoFillUtils.reportResultType(1);
                clearSelfData(context);
            }
        }
    }
}
