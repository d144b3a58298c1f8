/*
 * Handles the memory-notify broadcast action and ignores a null intent or any other action. When
 * the has_data extra is true it enqueues a RequestMemoryInfoWork to fetch recommendations. Every
 * matching broadcast also enqueues a worker that updates the uris and paths of memory attachments.
 */
package com.vivo.favorite.memory.prompt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.data.worker.MemoryAttachUriAndPathUpdateWorker;

public class MemoryNotifyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.vivo.favorite.memory.aie_memory_notify".equals(intent.getAction())) {
            // A missing extra counts as false, which skips only the fetch and not the attachment
            // update.
            boolean hasData = intent.getBooleanExtra("has_data", false);
            LogUtils.logInfo("MemoryNotifyBroadcastReceiver", "onReceive hasData=" + hasData);
            if (hasData) {
                WorkRequest request = new OneTimeWorkRequest.Builder(RequestMemoryInfoWork.class).build();
                WorkManager.getInstance(context).enqueue(request);
            }
            //触发更新回忆附件的uri和path
            enqueueAttachUpdateWork(context);
        }
    }

    /**
     * This is a plain enqueue rather than unique work, so repeated broadcasts each add another
     * update request.
     */
    private void enqueueAttachUpdateWork(Context context){
        WorkRequest attachUpdateWorkRequest = new OneTimeWorkRequest.Builder(MemoryAttachUriAndPathUpdateWorker.class).build();
        WorkManager.getInstance(context).enqueue(attachUpdateWorkRequest);
    }
}
