package sync;

import android.content.Context;

import androidx.work.WorkManager;

import com.vivo.favorite.memory.utils.AieMemoryDataWorker;

import app.AppContext;

/**
 * Starts the sync of the memories marked for it (sync state 1) in the background, through the
 * same worker the memory data receiver queues.
 */
public final class AieSyncManager {
    private static volatile AieSyncManager instance;

    private AieSyncManager() {
    }

    public static AieSyncManager getInstance() {
        if (instance == null) {
            synchronized (AieSyncManager.class) {
                if (instance == null) {
                    instance = new AieSyncManager();
                }
            }
        }
        return instance;
    }

    public void startSync() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        WorkManager.getInstance(context)
                .enqueue(AieMemoryDataWorker.createSyncRequest(AieMemoryDataWorker.ACTION_SYNC_DATA));
    }

    /**
     * A memory's labels changed: the memory is marked for sync (sync state 1), so the sync is
     * started to hand the new labels to the engine.
     */
    public void notifyLabelChanged() {
        startSync();
    }
}
