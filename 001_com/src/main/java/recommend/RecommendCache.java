package recommend;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.memory.event.MemoryEvent;

/**
 * Keeps the shown memory lists in step with the recommended memories stored in the database.
 */
public final class RecommendCache {
    private static volatile RecommendCache instance;

    private RecommendCache() {
    }

    public static RecommendCache getInstance() {
        if (instance == null) {
            synchronized (RecommendCache.class) {
                if (instance == null) {
                    instance = new RecommendCache();
                }
            }
        }
        return instance;
    }

    /**
     * New recommended memories were saved: a MemoryEvent of the default type makes the memory
     * list screens load their data again.
     */
    public void refresh() {
        RxBus.get().post(new MemoryEvent());
    }
}
