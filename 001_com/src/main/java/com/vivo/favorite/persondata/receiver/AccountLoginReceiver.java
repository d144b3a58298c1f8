/*
 * Checks the account login state on any received intent, and only when the user is logged out
 * passes 0 to AutoFillUtils.handleLoginState.
 */
package com.vivo.favorite.persondata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.AutoFillUtils;

import account.AccountManager;

public class AccountLoginReceiver extends BroadcastReceiver {
    private static final String TAG = "AccountLoginReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // isLogin is queried twice, once for the log line and once for the decision.
        LogUtils.logInfo(TAG, "onReceive isLogin: " + AccountManager.getInstance().isLogin());
        if (!AccountManager.getInstance().isLogin()) {
            AutoFillUtils.handleLoginState(0);
        }
    }
}
