package memorycard;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * One step of the memory card flow that pins a memory to the top of the memory list. The steps
 * form a chain: each does its part with the memory and the result of the step before, then hands
 * both to its child. The last step tells the listener.
 */
public interface EditControlHost {

    interface HostListener {
        void onMemoryChanged(MemoryInfoBean item, boolean success);
    }

    void setChild(EditControlHost child);

    void setListener(HostListener listener);

    /**
     * @param result what the step before produced (null for the first step)
     */
    void bind(MemoryInfoBean item, Object result);
}
