package taskmode;

import android.app.Activity;

import com.vivo.favorite.common.manager.ConfigManager;

/**
 * Decides how pages started from outside a screen (the island, notifications) join the app's
 * tasks: while the app's top page is shown in a split or floating window, a page started now is
 * asked to go to the main (full-screen) task instead ("android:activity.addTaskToMain").
 */
public class TaskModeManager {
    private static volatile TaskModeManager sInstance;

    private TaskModeManager() {
    }

    public static TaskModeManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskModeManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskModeManager();
                }
            }
        }
        return sInstance;
    }

    public boolean shouldAddTaskToMain() {
        Activity top = ConfigManager.getInstance().getTopActivity();
        return top != null && !top.isFinishing() && top.isInMultiWindowMode();
    }
}
