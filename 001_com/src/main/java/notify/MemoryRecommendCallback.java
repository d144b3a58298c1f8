package notify;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

/**
 * Receives the memories the AI engine recommended in one request (an empty list when it had none).
 */
public interface MemoryRecommendCallback {
    void onResult(List<MemoryInfoBean> beans);
}
