package assistant;

import android.content.Context;

import sync.AieSyncManager;

/**
 * The assistant's part in adding a memory while the memory feature is on: when the add page
 * opens, the memories waiting for the engine are synced, so the assistant knows them while the
 * new one is written. Started once; release ends it.
 */
public class EditControl {
    private final Context context;
    private boolean started;

    public EditControl(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void start() {
        if (started || context == null) {
            return;
        }
        started = true;
        AieSyncManager.getInstance().startSync();
    }

    public void release() {
        started = false;
    }
}
