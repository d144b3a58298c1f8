package delete;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

/**
 * Callbacks of deleting several memories at once, which a list hands on to its data source.
 */
public final class MemoryDeleter {

    private MemoryDeleter() {
    }

    /** Told once the memories were deleted (isSuccess true) or the delete did not happen. */
    public interface OnDeleteMemoriesResultListener {
        void onDeleteMemoriesResult(List<MemoryInfoBean> data, boolean isSuccess);
    }
}
