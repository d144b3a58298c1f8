/*
 * Background job that runs AttachUriPathRepairer.repair with the worker's context, then clears
 * AttachCacheManager's cache, and reports success once both calls return.
 */
package com.vivo.favorite.memory.data.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.vivo.favorite.common.utils.SafeWorker;

import cache.AttachCacheManager;
import repair.AttachUriPathRepairer;

public class MemoryAttachUriAndPathUpdateWorker extends SafeWorker {
    private Context context;

    public MemoryAttachUriAndPathUpdateWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWorkInternal() {
        AttachUriPathRepairer.repair(context);
        // Clearing comes only after repair returns; an exception from repair skips both the clear
        // and the success result.
        AttachCacheManager.clearCache();
        return ListenableWorker.Result.success();
    }
}
