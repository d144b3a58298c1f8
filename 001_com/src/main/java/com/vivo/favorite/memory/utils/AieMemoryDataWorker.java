/*
 * Background job that, for the input action "action_sync_data", updates sync state for all memory
 * data through MemoryDataManager and then runs a full calendar sync. createSyncRequest builds the
 * one-time request carrying the action as input data, and doWorkInternal reads it back when the
 * job runs. A missing or unknown action returns failure without doing any work.
 */
package com.vivo.favorite.memory.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import calendar.CalendarUtils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SafeWorker;
import com.vivo.favorite.memory.db.MemoryDataManager;

public class AieMemoryDataWorker extends SafeWorker {
    private static final String TAG = "CommonWorker";
    private static final String ACTION_KEY = "action_key";
    public static final String ACTION_SYNC_DATA = "action_sync_data";

    public static OneTimeWorkRequest createSyncRequest(String action) {
        Data data = new Data.Builder().putString(ACTION_KEY, action).build();
        // No constraints are set, so WorkManager may start the job as soon as it is enqueued.
        return new OneTimeWorkRequest.Builder(AieMemoryDataWorker.class).setInputData(data).build();
    }

    public AieMemoryDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWorkInternal() {
        String workAction = getInputData().getString(ACTION_KEY);
        if (workAction == null) {
            return ListenableWorker.Result.failure();
        }

        // Only this action is handled; any other string falls through to failure.
        if (workAction.equals(ACTION_SYNC_DATA)) {
            syncData();
            return ListenableWorker.Result.success();
        }

        return ListenableWorker.Result.failure();
    }

    /**
     * The two steps run in sequence on the worker's thread. Success is reported after both return,
     * and this method catches no exception itself.
     */
    private void syncData() {
        LogUtils.logInfo(TAG, "Sync Start");
        MemoryDataManager.get().updateSyncStateAll();
        CalendarUtils.getInstance().syncAll();
        LogUtils.logInfo(TAG, "Sync End");
    }

}
