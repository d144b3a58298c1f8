/*
 * Refuses candidates while the screen is off, asking PowerManager afresh on every check.
 */
package filter;

import android.content.Context;
import android.os.PowerManager;

/**
 * 息屏过滤
 */
class ScreenOffFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    ScreenOffFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        PowerManager powerManager = (PowerManager) manager.context.getSystemService(Context.POWER_SERVICE);
        // The screen state is the result itself: screen on accepts, screen off refuses.
        return powerManager.isScreenOn();
    }
}
