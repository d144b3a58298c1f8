/*
 * Refuses candidates while super power save is active, as read from a system property.
 */
package filter;

import app.util.SystemPropertyHelper;

/**
 * 超级省电模式过滤
 */
class PowerSaveFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    PowerSaveFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        // Only the exact value "on" refuses; an absent or different value lets the candidate
        // through.
        return !"on".equals(SystemPropertyHelper.getSystemProperty("sys.super_power_save"));
    }
}
