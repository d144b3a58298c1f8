/*
 * Reacts to a single clear-data action by enqueuing, through WorkManager, the request
 * CommonWorker.createRequest builds for "action_sync_data"; every other action is only logged.
 */
package com.vivo.favorite.persondata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.utils.CommonWorker;

public class GptagentBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GptagentBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logVerbose(TAG, "onReceive: " + action);
        // The null check comes first because intents without an action return null here; such
        // intents are ignored.
        if (action != null && action.equals("com.vivo.ai.gptagent.action.CLEAR_DATA")) {
            WorkManager.getInstance(context).enqueue(CommonWorker.createRequest("action_sync_data"));
        }
    }
}
