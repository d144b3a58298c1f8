/*
 * Target of the broadcast that the encryption guidance notification sends when it is tapped. It
 * passes the context to AppJumpUtils.jump and ignores the intent's action and extras.
 */
package com.vivo.favorite.persondata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;

public class EncryptionGuidanceBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = "EncryptionGuidanceBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logInfo(TAG, "onReceive()");
        AppJumpUtils.jump(context);
    }
}
