package recycle;

import com.vivo.favorite.memory.db.MemoryDataManager;

/**
 * Empties the recently deleted list of the memories deleted more than 30 days ago, on its own
 * thread.
 */
public class RecycleDataCleaner extends Thread {

    @Override
    public void run() {
        MemoryDataManager.get().clear30DaysDeletedMemories();
    }
}
