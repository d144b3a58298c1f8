package memorycard;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * Last step of the memory card flow: tells the listener whether the memory ended up pinned
 * (result Boolean.TRUE).
 */
public class EditControlHostBinder extends EditControlHost {

    @Override
    public void bind(MemoryInfoBean item, Object result) {
        handOn(item, result);
    }
}
