package memorycard;

import android.content.Context;

import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * Step of the memory card flow that tells the user: a pinned memory gets the "pinned" toast. The
 * result is handed on unchanged.
 */
public class EditControlHostContext extends EditControlHost {
    private final Context context;

    public EditControlHostContext(Context context) {
        this.context = context;
    }

    @Override
    public void bind(MemoryInfoBean item, Object result) {
        if (Boolean.TRUE.equals(result) && context != null) {
            ToastUtils.showToast(context, context.getString(R.string.already_top_memory));
        }
        handOn(item, result);
    }
}
