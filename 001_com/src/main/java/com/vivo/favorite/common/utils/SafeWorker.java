package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.ToastUtils;
import android.content.Context;
import android.database.sqlite.SQLiteFullException;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.R;

public abstract class SafeWorker extends Worker {
    private static final String TAG = "SafeWorker";

    public SafeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // Every failure is caught here, so the worker never throws; a full database and any other
        // error both return Result.failure().
        try {
            return doWorkInternal();
        } catch (SQLiteFullException e) {
            LogUtils.logVerbose(TAG, "Insufficient disk space error：" + e.getMessage());
            // Only the full-database case shows a toast; other errors are only logged.
            ToastUtils.showToast(getApplicationContext(), ResourceUtils.getString(R.string.insufficient_disk_space_tip));
            return Result.failure();
        } catch (Throwable t) {
            LogUtils.logVerbose(TAG, "SafeWorker doWork error：" + t.getMessage());
            return Result.failure();
        }
    }

    /**
     * Subclasses put their work here; exceptions they throw are turned into Result.failure() by doWork.
     */
    public abstract Result doWorkInternal();
}
