package datasource;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

import delete.MemoryDeleter;
import edit.EditControlHost;
import top.TopMemoryHelper;

/**
 * Where a memory list page gets its memories from and hands its card actions to.
 */
public interface MemoryDataSource {

    /** Receives each loaded list of memories. */
    interface Callback {
        void onDataLoaded(List<MemoryInfoBean> memories);
    }

    /** Loads all memories of the memory list. */
    void loadMemories();

    /** Loads the pinned memories with the given guids. */
    void loadMemories(String[] guids);

    /** Loads again: the pinned memories with the guids, or all memories without guids. */
    void reloadMemories(String[] guids);

    void untopMemory(MemoryInfoBean memoryInfoBean, TopMemoryHelper.OnTopChangedListener listener);

    void topMemory(Context context, MemoryInfoBean memoryInfoBean, TopMemoryHelper.OnTopChangedListener listener);

    void shareMemory(Context context, MemoryInfoBean memoryInfoBean, String from);

    void deleteMemory(Context context, MemoryInfoBean memoryInfoBean, String from, String classification,
                      EditControlHost.OnDeleteListener listener);

    /** Deletes the memories (the user has confirmed); the listener is told on the main thread. */
    void delete(Context context, List<MemoryInfoBean> memories, MemoryDeleter.OnDeleteMemoriesResultListener listener);

    /** Opens the memory's page; with a fragment, its result comes back under request code 10000. */
    void editMemory(Context context, MemoryInfoBean memoryInfoBean, Fragment fragment);

    /** Stops handing results to the page. */
    void release();
}
