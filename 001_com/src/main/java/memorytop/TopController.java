package memorytop;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * Takes a pinned memory off the top of the memory list, or pins one that is not.
 */
public interface TopController {

    interface Listener {
        /**
         * @param success the new state was stored
         * @param cancel  the memory was unpinned (false: it was pinned)
         */
        void onTopChanged(MemoryInfoBean memoryInfoBean, boolean success, boolean cancel);
    }

    void setListener(Listener listener);

    /** Turns the memory's pinned state over. */
    void apply(MemoryInfoBean item);
}
