package record;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import adapter.MemoryAdapter;

/**
 * Whether a memory record is on screen in a memory list: one of the list's laid-out cards shows the
 * memory with that id (its guid).
 */
public final class MemoryRecordHelper {

    private MemoryRecordHelper() {
    }

    public static boolean isRecordShown(RecyclerView recyclerView, MemoryAdapter adapter, String memoryId) {
        if (recyclerView == null || adapter == null || TextUtils.isEmpty(memoryId)) {
            return false;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            MemoryInfoBean bean = adapter.getItem(position);
            if (bean != null && TextUtils.equals(memoryId, bean.getGuid())) {
                return true;
            }
        }
        return false;
    }
}
