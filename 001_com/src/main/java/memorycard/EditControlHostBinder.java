package memorycard;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * Last step of the memory card flow: tells the listener whether the memory ended up pinned
 * (result Boolean.TRUE).
 */
public class EditControlHostBinder implements EditControlHost {
    private EditControlHost child;
    private HostListener listener;

    @Override
    public void setChild(EditControlHost child) {
        this.child = child;
    }

    @Override
    public void setListener(HostListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(MemoryInfoBean item, Object result) {
        boolean success = Boolean.TRUE.equals(result);
        if (listener != null) {
            listener.onMemoryChanged(item, success);
        }
        if (child != null) {
            child.bind(item, result);
        }
    }
}
