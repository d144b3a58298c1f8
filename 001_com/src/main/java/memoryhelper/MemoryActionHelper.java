package memoryhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.ShareMemoryPreviewActivity;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

import adapter.MemoryAdapter;

/**
 * The steps a memory list takes after leaving the page: a memory whose share waits for a permission
 * is kept until the permission is answered, and a memory page that returns (request code 10000)
 * with a memory guid has that memory shown again as stored now, or taken out of the list when it is
 * gone.
 */
public final class MemoryActionHelper {
    private static final String TAG = "MemoryActionHelper";
    private static final String KEY_MEMORY_GUID = "memory_guid";
    private static volatile MemoryActionHelper instance;

    private MemoryInfoBean pendingMemory;

    private MemoryActionHelper() {
    }

    public static MemoryActionHelper getInstance() {
        if (instance == null) {
            synchronized (MemoryActionHelper.class) {
                if (instance == null) {
                    instance = new MemoryActionHelper();
                }
            }
        }
        return instance;
    }

    /** Keeps the memory whose share waits for the storage permission. */
    public void setPendingMemory(MemoryInfoBean memoryInfoBean) {
        this.pendingMemory = memoryInfoBean;
    }

    public MemoryInfoBean getPendingMemory() {
        return pendingMemory;
    }

    /** Shares the memory that waited for the permission, which has now been granted. */
    public void resumePendingAction(Fragment fragment, MemoryInfoBean memoryInfoBean) {
        pendingMemory = null;
        Context context = fragment == null ? null : fragment.getContext();
        ShareMemoryPreviewActivity.start(context, memoryInfoBean, "top");
    }

    /** Shares the memory that waited for the permission, from a page that is no fragment. */
    public void resumePendingAction(Context context, MemoryInfoBean memoryInfoBean) {
        pendingMemory = null;
        ShareMemoryPreviewActivity.start(context, memoryInfoBean, "top");
    }

    /** Shows the memory the returning page names as it is stored now. */
    public void handleActivityResult(Activity activity, Intent data, MemoryAdapter adapter,
                                     List<MemoryInfoBean> memoryList) {
        if (data == null || adapter == null || memoryList == null) {
            return;
        }
        String guid = data.getStringExtra(KEY_MEMORY_GUID);
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < memoryList.size(); i++) {
            MemoryInfoBean bean = memoryList.get(i);
            if (bean != null && TextUtils.equals(guid, bean.getGuid())) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        MemoryInfoBean stored = MemoryDataManager.get().getMemory(guid);
        if (stored == null) {
            LogUtils.logInfo(TAG, "memory gone: " + guid);
            memoryList.remove(position);
            adapter.notifyItemRemoved(position);
        } else {
            memoryList.set(position, stored);
            adapter.notifyItemChanged(position);
        }
    }
}
