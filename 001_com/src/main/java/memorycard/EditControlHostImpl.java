package memorycard;

import android.text.TextUtils;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import top.TopMemoryHelper;

/**
 * First step of the memory card flow: pins the memory (stored off the main thread) and hands the
 * memory on with Boolean.TRUE when it is pinned now, Boolean.FALSE otherwise. A memory without a
 * guid is handed on as not pinned.
 */
public class EditControlHostImpl implements EditControlHost {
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
        if (item == null || TextUtils.isEmpty(item.getGuid())) {
            pass(item, Boolean.FALSE);
            return;
        }
        TopMemoryHelper.setTop(item, true, (bean, isSuccess, isTop) -> pass(bean, isSuccess && isTop));
    }

    private void pass(MemoryInfoBean item, boolean pinned) {
        if (child != null) {
            child.bind(item, pinned);
        } else if (listener != null) {
            listener.onMemoryChanged(item, pinned);
        }
    }
}
