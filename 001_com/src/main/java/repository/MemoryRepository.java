package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

/**
 * The stored memories for the memory page, kept across its instances. They are read again off the
 * main thread each time the page comes to the front, so a memory added or changed on another
 * screen is listed when the page shows again.
 */
public final class MemoryRepository {
    private static final MemoryRepository INSTANCE = new MemoryRepository();

    private final MutableLiveData<List<MemoryInfoBean>> liveData = new MutableLiveData<List<MemoryInfoBean>>() {
        @Override
        protected void onActive() {
            ThreadUtils.executePool(() -> postValue(MemoryDataManager.get().getMemoryList(false)));
        }
    };

    private MemoryRepository() {
    }

    public static MemoryRepository getInstance() {
        return INSTANCE;
    }

    public LiveData<List<MemoryInfoBean>> getLiveData() {
        return liveData;
    }

    /** Whether the memories have been read at least once. */
    public boolean isLoaded() {
        return liveData.getValue() != null;
    }
}
