package datasource;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.ShareMemoryPreviewActivity;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.ArrayList;
import java.util.List;

import delete.MemoryDeleter;
import dialog.DeleteConfirmDialog;
import edit.EditControlHost;
import memoryhelper.MemoryActionHelper;
import top.TopMemoryHelper;

/**
 * The memories of a memory list page, read from the memory store off the main thread, and the card
 * actions of the page: unpin, share, delete (after the user confirms) and open.
 */
public class ListDataSource implements MemoryDataSource {
    private static final String TAG = "ListDataSource";
    private static final int REQUEST_CODE_MEMORY_PAGE = 10000;
    private static final int REQUEST_CODE_STORAGE = 10001;
    /** The memory page of the manifest; named rather than linked, as the page reaches back here. */
    private static final String DETAILS_ACTIVITY = "com.vivo.favorite.memory.DetailsMemoryInfoActivity";

    private final boolean callbackOnWorker;
    private Callback callback;
    private volatile boolean released;

    /**
     * @param callbackOnWorker false hands the loaded memories to the callback on the main thread,
     *                         true on the loading thread
     */
    public ListDataSource(boolean callbackOnWorker, Callback callback) {
        this.callbackOnWorker = callbackOnWorker;
        this.callback = callback;
    }

    @Override
    public void loadMemories() {
        ThreadUtils.executePool(() -> deliver(MemoryDataManager.get().getMemoryList(false)));
    }

    @Override
    public void loadMemories(String[] guids) {
        if (guids == null || guids.length == 0) {
            deliver(new ArrayList<>());
            return;
        }
        ThreadUtils.executePool(() -> deliver(MemoryDataManager.get().getMemoryList(guids)));
    }

    @Override
    public void reloadMemories(String[] guids) {
        if (guids == null) {
            loadMemories();
        } else {
            loadMemories(guids);
        }
    }

    private void deliver(List<MemoryInfoBean> memories) {
        List<MemoryInfoBean> result = memories == null ? new ArrayList<>() : memories;
        if (callbackOnWorker) {
            Callback target = callback;
            if (!released && target != null) {
                target.onDataLoaded(result);
            }
            return;
        }
        ThreadUtils.runOnUi(() -> {
            Callback target = callback;
            if (!released && target != null) {
                target.onDataLoaded(result);
            }
        });
    }

    @Override
    public void untopMemory(MemoryInfoBean memoryInfoBean, TopMemoryHelper.OnTopChangedListener listener) {
        TopMemoryHelper.setTop(memoryInfoBean, false, listener);
    }

    @Override
    public void topMemory(Context context, MemoryInfoBean memoryInfoBean, TopMemoryHelper.OnTopChangedListener listener) {
        TopMemoryHelper.setTop(memoryInfoBean, true, listener);
    }

    /**
     * Opens the share preview. Before Android 10 saving the picture needs the storage permission:
     * without it the permission is asked for and the memory waits in MemoryActionHelper.
     */
    @Override
    public void shareMemory(Context context, MemoryInfoBean memoryInfoBean, String from) {
        if (context == null || memoryInfoBean == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context instanceof Activity
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            MemoryActionHelper.getInstance().setPendingMemory(memoryInfoBean);
            ((Activity) context).requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            return;
        }
        ShareMemoryPreviewActivity.start(context, memoryInfoBean, from);
    }

    /**
     * Asks the user first; the memory goes to the recently deleted list and the listener is told on
     * the main thread. A cancelled delete is reported as not done.
     */
    @Override
    public void deleteMemory(Context context, MemoryInfoBean memoryInfoBean, String from, String classification,
                             EditControlHost.OnDeleteListener listener) {
        if (memoryInfoBean == null) {
            return;
        }
        LogUtils.logInfo(TAG, "deleteMemory from " + from + " in " + classification);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        new DeleteConfirmDialog(activity,
                ResourceUtils.getString(R.string.dialog_title_confirm_delete_one_update),
                ResourceUtils.getString(R.string.dialog_message_confirm_delete_one),
                new DeleteConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        ThreadUtils.executePool(() -> {
                            MemoryDataManager.get().deleteMemory(memoryInfoBean, null);
                            ThreadUtils.runOnUi(() -> {
                                if (listener != null) {
                                    listener.onDelete(memoryInfoBean, true);
                                }
                            });
                        });
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onDelete(memoryInfoBean, false);
                        }
                    }
                }).show();
    }

    /** The memories go to the recently deleted list together. */
    @Override
    public void delete(Context context, List<MemoryInfoBean> memories, MemoryDeleter.OnDeleteMemoriesResultListener listener) {
        ThreadUtils.executePool(() -> {
            MemoryDataManager.get().deleteMemories(memories, null);
            ThreadUtils.runOnUi(() -> listener.onDeleteMemoriesResult(memories, true));
        });
    }

    @Override
    public void editMemory(Context context, MemoryInfoBean memoryInfoBean, Fragment fragment) {
        if (memoryInfoBean == null) {
            return;
        }
        Context from = fragment != null && fragment.getContext() != null ? fragment.getContext() : context;
        if (from == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(from, DETAILS_ACTIVITY);
        intent.putExtra("memory_guid", memoryInfoBean.getGuid());
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE_MEMORY_PAGE);
        } else {
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
    }

    @Override
    public void release() {
        released = true;
        callback = null;
    }
}
