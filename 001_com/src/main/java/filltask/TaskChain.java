package filltask;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the added tasks one after another on a pool thread: each task starts when the one before
 * it has completed.
 */
public class TaskChain {
    private static final String TAG = "TaskChain";

    private final List<BaseTask> tasks = new ArrayList<>();

    public void addTask(BaseTask task) {
        tasks.add(task);
    }

    public void start() {
        runAt(0);
    }

    private void runAt(int index) {
        if (index >= tasks.size()) {
            return;
        }
        BaseTask task = tasks.get(index);
        task.setChainNext(() -> runAt(index + 1));
        ThreadUtils.executePool(() -> {
            try {
                task.run();
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "task " + task.getClass().getSimpleName() + " failed!", e);
                task.complete();
            }
        });
    }
}
