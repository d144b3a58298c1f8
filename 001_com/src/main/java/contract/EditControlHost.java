package contract;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * The memory page a MemoryInfoPresenter fills: it shows the memory the presenter loaded.
 */
public interface EditControlHost {
    /**
     * @param info         the memory, or null for a new empty one
     * @param isUpdateExit the page is shown again after it was recreated, so the stored baseline
     *                     is read back instead of taken from info
     */
    void showMemoryInfo(MemoryInfoBean info, boolean isUpdateExit);
}
