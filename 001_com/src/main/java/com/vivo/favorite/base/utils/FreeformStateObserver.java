package com.vivo.favorite.base.utils;

/**
 * Hears a task enter or leave a freeform (small floating) window. Register it with
 * {@link FreeformObserverRegistry}; the callback gets whether the task is now in freeform and the
 * task's id.
 */
public class FreeformStateObserver {
    /** Task entered / left a freeform window. */
    public interface FreeformCallback {
        void onVivoFreeformAdded(boolean inFreeform, int taskId);

        void onVivoFreeformRemoved(boolean inFreeform, int taskId);

        /** Task is entering a freeform window (told before {@link #onVivoFreeformAdded}). */
        default void onVivoFreeformAdd(boolean inFreeform, int taskId) {
        }

        /** Task is leaving a freeform window (told before {@link #onVivoFreeformRemoved}). */
        default void onVivoFreeformRemove(boolean inFreeform, int taskId) {
        }
    }

    public interface Callback extends FreeformCallback {
    }

    public interface FreeformStateCallback extends FreeformCallback {
    }

    private final FreeformCallback callback;

    public FreeformStateObserver(FreeformCallback callback) {
        this.callback = callback;
    }

    void dispatchAdded(int taskId) {
        if (callback != null) {
            callback.onVivoFreeformAdd(true, taskId);
            callback.onVivoFreeformAdded(true, taskId);
        }
    }

    void dispatchRemoved(int taskId) {
        if (callback != null) {
            callback.onVivoFreeformRemove(false, taskId);
            callback.onVivoFreeformRemoved(false, taskId);
        }
    }
}
