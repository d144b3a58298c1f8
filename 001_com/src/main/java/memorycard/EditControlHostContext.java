package memorycard;

import android.content.Context;

import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * Step of the memory card flow that tells the user: a pinned memory gets the "pinned" toast. The
 * result is handed on unchanged.
 */
public class EditControlHostContext implements EditControlHost {
    private final Context context;
    private EditControlHost child;
    private HostListener listener;

    public EditControlHostContext(Context context) {
        this.context = context;
    }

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
        boolean pinned = Boolean.TRUE.equals(result);
        if (pinned && context != null) {
            ToastUtils.showToast(context, context.getString(R.string.already_top_memory));
        }
        if (child != null) {
            child.bind(item, result);
        } else if (listener != null) {
            listener.onMemoryChanged(item, pinned);
        }
    }
}
