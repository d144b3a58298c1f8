package mvp;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;

import contract.EditControlHost;

/**
 * Loads the memory of a memory page and stores what the page edited. A stored memory is
 * announced with a MemoryEvent of type 10 (the lists and the detail page of that memory show it
 * anew).
 */
public class MemoryInfoPresenter {
    private static final String TAG = "MemoryInfoPresenter";
    private static final int EVENT_TYPE_MEMORY_UPDATED = 10;

    private volatile EditControlHost view;

    public void attach(EditControlHost view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    /** Reads the memory with its attachments off the main thread and shows it on the page. */
    public void loadMemory(String guid) {
        ThreadUtils.executePool(() -> {
            MemoryInfoBean memoryInfo = MemoryDataManager.get().getMemory(guid);
            LogUtils.logInfo(TAG, "loadMemory " + guid + " found=" + (memoryInfo != null));
            ThreadUtils.runOnUi(() -> {
                EditControlHost host = view;
                if (host != null) {
                    host.showMemoryInfo(memoryInfo, false);
                }
            });
        });
    }

    /**
     * Stores the memory (runs on the caller's thread). An existing memory with no change at all
     * is left alone. A new memory, or one whose text or attachments changed (isEdited), is marked
     * for the engine sync; the attachments are written only for a new memory or when they
     * changed.
     *
     * @param isNew              the memory was made on the add page
     * @param hasChanges         anything the page compares changed (text, mood, date, attachments,
     *                           labels)
     * @param attachmentsChanged title, note, time or attachments differ from the stored ones
     * @param isEdited           the content the engine knows changed
     * @param fromDetail         the edit page was opened from the memory's detail page
     */
    public void saveMemory(MemoryInfoBean memoryInfo, boolean isNew, boolean hasChanges, boolean attachmentsChanged,
                           boolean isEdited, boolean fromDetail) {
        if (memoryInfo == null) {
            return;
        }
        if (!isNew && !hasChanges && !attachmentsChanged) {
            LogUtils.logInfo(TAG, "saveMemory: nothing changed, fromDetail=" + fromDetail);
            return;
        }
        if (isNew || isEdited) {
            memoryInfo.setSyncAieState(1);
        }
        MemoryDataManager.get().saveMemory(memoryInfo,
                (isNew || attachmentsChanged) ? memoryInfo.getAttachmentInfoList() : null, () -> {
                    MemoryEvent memoryEvent = new MemoryEvent(EVENT_TYPE_MEMORY_UPDATED);
                    memoryEvent.setGuid(memoryInfo.getGuid());
                    memoryEvent.setMemoryInfo(memoryInfo);
                    RxBus.get().post(memoryEvent);
                });
    }
}
