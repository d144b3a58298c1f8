/*
 * WorkManager worker that performs a data sync chosen by the "action_key" input string.
 * createRequest builds a one-time request that carries the key, and doWorkInternal reads it back.
 * Only "action_sync_data" runs syncData and returns success; a missing key or any other key
 * returns failure without doing any work.
 */
package com.vivo.favorite.persondata.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SafeWorker;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.persondata.db.PersonDataManager;

import datachange.DataChangeNotifier;

public class CommonWorker extends SafeWorker {
    public CommonWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static OneTimeWorkRequest createRequest(String actionKey) {
        Data inputData = new Data.Builder()
                .putString("action_key", actionKey)
                .build();
        return new OneTimeWorkRequest.Builder(CommonWorker.class).setInputData(inputData).build();
    }

    /**
     * The steps run in sequence: update the sync state of all person data, sync the settings, then
     * notify change listeners. The notification is sent last, after both update calls have
     * returned.
     */
    private void syncData() {
        LogUtils.logInfo("CommonWorker","Sync Start");
        PersonDataManager.get().updateSyncStateAll();
        SettingsUtils2.syncSettings();
        DataChangeNotifier.getInstance().notifyChanged();
        LogUtils.logInfo("CommonWorker","Sync End");
    }

    @Override
    public ListenableWorker.Result doWorkInternal() {
        String action = getInputData().getString("action_key");
        // A request built with a null actionKey ends up here, because getString returns null for
        // it.
        if (action == null) {
            return ListenableWorker.Result.failure();
        }

        if (action.equals("action_sync_data")) {
            syncData();
            return ListenableWorker.Result.success();
        }
        return ListenableWorker.Result.failure();
    }
}
