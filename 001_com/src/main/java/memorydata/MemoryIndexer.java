package memorydata;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import sync.AieSyncManager;

/**
 * Hands a stored memory that is marked for sync (sync state 1) to the engine's memory index by
 * starting the sync.
 */
public final class MemoryIndexer {

    private MemoryIndexer() {
    }

    public static void index(MemoryInfoBean memoryInfo) {
        if (memoryInfo == null || memoryInfo.getSyncAieState() != 1) {
            return;
        }
        AieSyncManager.getInstance().startSync();
    }
}
