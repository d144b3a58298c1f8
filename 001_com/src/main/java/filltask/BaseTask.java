package filltask;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * One step of a form-filling run, run by a TaskChain on a pool thread. The step calls complete()
 * when its work is done; the completion callback runs then, or at once when it is set after the
 * step has already completed.
 */
public abstract class BaseTask {
    private static final String TAG = "BaseTask";

    private Runnable onComplete;
    private Runnable chainNext;
    private boolean completed;

    /** The work of the step; it must end with complete(), also when it fails. */
    protected abstract void run();

    public void setOnComplete(Runnable onComplete) {
        boolean runNow;
        synchronized (this) {
            this.onComplete = onComplete;
            runNow = completed;
        }
        if (runNow && onComplete != null) {
            onComplete.run();
        }
    }

    void setChainNext(Runnable chainNext) {
        this.chainNext = chainNext;
    }

    protected final void complete() {
        Runnable callback;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            callback = onComplete;
        }
        LogUtils.logFine(TAG, "complete: " + getClass().getSimpleName());
        if (callback != null) {
            callback.run();
        }
        if (chainNext != null) {
            chainNext.run();
        }
    }

    public synchronized boolean isCompleted() {
        return completed;
    }
}
