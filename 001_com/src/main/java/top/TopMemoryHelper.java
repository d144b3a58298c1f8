package top;

import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * Pins memories to the top of the memory list and takes them off again. The change is stored off
 * the main thread; the listener is told on the main thread.
 */
public final class TopMemoryHelper {

    /** isTop is the pinned state the memory has afterwards. */
    public interface OnTopChangedListener {
        void onTopChanged(MemoryInfoBean memoryInfoBean, boolean isSuccess, boolean isTop);
    }

    private TopMemoryHelper() {
    }

    /** Pins (top true) or unpins the memory and tells the listener. */
    public static void setTop(MemoryInfoBean memoryInfoBean, boolean top, OnTopChangedListener listener) {
        if (memoryInfoBean == null) {
            return;
        }
        ThreadUtils.executePool(() -> {
            boolean wasTop = memoryInfoBean.getIsTop();
            memoryInfoBean.setIsTop(top);
            boolean[] stored = {false};
            MemoryDataManager.get().updateMemoryInfo(memoryInfoBean, () -> stored[0] = true);
            if (!stored[0]) {
                memoryInfoBean.setIsTop(wasTop);
            }
            boolean result = stored[0];
            ThreadUtils.runOnUi(() -> {
                if (listener != null) {
                    listener.onTopChanged(memoryInfoBean, result, memoryInfoBean.getIsTop());
                }
            });
        });
    }
}
