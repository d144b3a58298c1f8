package edit;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * Callbacks of the memory edit steps a list hands on to its data source.
 */
public final class EditControlHost {

    private EditControlHost() {
    }

    /** Told once a memory was deleted (isSuccess true) or the delete did not happen. */
    public interface OnDeleteListener {
        void onDelete(MemoryInfoBean memoryInfo, boolean isSuccess);
    }
}
