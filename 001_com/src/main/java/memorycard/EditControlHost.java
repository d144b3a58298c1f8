package memorycard;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * One step of the memory card flow that pins a memory to the top of the memory list. The steps
 * form a chain: each does its part with the memory and the result of the step before, then hands
 * both to its child. The last step tells the listener.
 */
public abstract class EditControlHost {

    public interface HostListener {
        void onMemoryChanged(MemoryInfoBean item, boolean success);
    }

    private EditControlHost child;
    private HostListener listener;

    public void setChild(EditControlHost child) {
        this.child = child;
    }

    public void setListener(HostListener listener) {
        this.listener = listener;
    }

    /**
     * @param result what the step before produced (null for the first step)
     */
    public abstract void bind(MemoryInfoBean item, Object result);

    /**
     * Hands the memory and this step's result to the child; without one, tells the listener
     * whether the memory ended up pinned (result Boolean.TRUE).
     */
    protected void handOn(MemoryInfoBean item, Object result) {
        if (child != null) {
            child.bind(item, result);
        } else if (listener != null) {
            listener.onMemoryChanged(item, Boolean.TRUE.equals(result));
        }
    }
}
