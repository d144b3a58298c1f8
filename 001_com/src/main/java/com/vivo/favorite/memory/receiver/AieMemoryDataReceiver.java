/*
 * Turns the broadcast that AI engine data was cleared into a one-time AieMemoryDataWorker sync
 * job, so the resync runs in WorkManager instead of inside onReceive. Other actions, and intents
 * with no action, are only logged.
 */
package com.vivo.favorite.memory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.utils.AieMemoryDataWorker;

public class AieMemoryDataReceiver extends BroadcastReceiver {
    private static final String TAG = "AieMemoryDataReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logVerbose(TAG, "onReceive: " + action);
        if (action != null) {
            if(action.equals("com.vivo.aiengine.action.DATA_CLEARED")) {
                WorkManager.getInstance(context).enqueue(AieMemoryDataWorker.createSyncRequest(AieMemoryDataWorker.ACTION_SYNC_DATA));
            }
        }
    }
}
