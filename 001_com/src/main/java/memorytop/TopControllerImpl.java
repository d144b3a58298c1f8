package memorytop;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import top.TopMemoryHelper;

/**
 * Stores the turned-over pinned state through TopMemoryHelper; the listener is told on the main
 * thread.
 */
public class TopControllerImpl implements TopController {
    private Listener listener;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void apply(MemoryInfoBean item) {
        if (item == null) {
            return;
        }
        boolean cancel = item.getIsTop();
        TopMemoryHelper.setTop(item, !cancel, (memoryInfoBean, isSuccess, isTop) -> {
            if (listener != null) {
                listener.onTopChanged(memoryInfoBean, isSuccess, cancel);
            }
        });
    }
}
