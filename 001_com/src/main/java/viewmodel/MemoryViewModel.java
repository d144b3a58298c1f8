package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The recycle bin of memories: the memories deleted in the last 30 days, latest deletion first,
 * which can be restored or deleted for good, and whether the page is selecting. Database work runs
 * on the pool; the list is published again after every change.
 */
public class MemoryViewModel extends ViewModel {

    /** Told on the main thread once a restore or a final delete has been done. */
    public interface OperationCallback {
        void onSuccess();
    }

    private final MutableLiveData<Boolean> editModeLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<List<MemoryInfoBean>> memoryListLiveData = new MutableLiveData<>();
    private boolean exposureReported;

    public MutableLiveData<Boolean> getEditModeLiveData() {
        return editModeLiveData;
    }

    public LiveData<List<MemoryInfoBean>> getMemoryListLiveData() {
        return memoryListLiveData;
    }

    public void enterEditMode() {
        editModeLiveData.setValue(true);
    }

    public void exitEditMode() {
        editModeLiveData.setValue(false);
    }

    /** Reads the deleted memories again and publishes them. */
    public void loadData() {
        ThreadUtils.executePool(this::publishDeletedMemories);
    }

    /** The page exposure is reported once per page: true the first time only. */
    public boolean shouldReportExposure() {
        if (exposureReported) {
            return false;
        }
        exposureReported = true;
        return true;
    }

    /** Puts the memories back into the memory lists, which are told to load again. */
    public void restoreMemories(List<MemoryInfoBean> memories, OperationCallback callback) {
        if (memories == null || memories.isEmpty()) {
            return;
        }
        List<MemoryInfoBean> restored = new ArrayList<>(memories);
        ThreadUtils.executePool(() -> {
            MemoryDataManager.get().recovery30DaysDeletedMemories(restored);
            publishDeletedMemories();
            ThreadUtils.runOnUi(() -> {
                RxBus.get().post(new MemoryEvent(3));
                if (callback != null) {
                    callback.onSuccess();
                }
            });
        });
    }

    /** Deletes the memories and their attachments for good. */
    public void deleteMemories(List<MemoryInfoBean> memories, OperationCallback callback) {
        if (memories == null || memories.isEmpty()) {
            return;
        }
        List<MemoryInfoBean> deleted = new ArrayList<>(memories);
        ThreadUtils.executePool(() -> {
            for (MemoryInfoBean memory : deleted) {
                MemoryDataManager.get().realDeleteMemory(memory.getGuid());
            }
            publishDeletedMemories();
            ThreadUtils.runOnUi(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
            });
        });
    }

    private void publishDeletedMemories() {
        List<MemoryInfoBean> list = MemoryDataManager.get().fetch30DaysDeletedMemories();
        List<MemoryInfoBean> memories = list == null ? new ArrayList<>() : new ArrayList<>(list);
        memories.sort((a, b) -> Long.compare(b.getDeletedTime(), a.getDeletedTime()));
        memoryListLiveData.postValue(memories);
    }
}
