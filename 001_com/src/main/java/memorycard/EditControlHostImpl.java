package memorycard;

import android.text.TextUtils;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import top.TopMemoryHelper;

/**
 * First step of the memory card flow: pins the memory (stored off the main thread) and hands the
 * memory on with Boolean.TRUE when it is pinned now, Boolean.FALSE otherwise. A memory without a
 * guid is handed on as not pinned.
 */
public class EditControlHostImpl extends EditControlHost {

    @Override
    public void bind(MemoryInfoBean item, Object result) {
        if (item == null || TextUtils.isEmpty(item.getGuid())) {
            handOn(item, Boolean.FALSE);
            return;
        }
        TopMemoryHelper.setTop(item, true, (bean, isSuccess, isTop) -> handOn(bean, isSuccess && isTop));
    }
}
