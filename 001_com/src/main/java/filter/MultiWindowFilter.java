/*
 * Refuses candidates while CommonUtils, given the manager's context, reports that the device is in
 * multi-window mode.
 */
package filter;

import app.util.CommonUtils;

/**
 *  多分屏过滤
 */
class MultiWindowFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    MultiWindowFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        return !CommonUtils.isInMultiWindow(manager.context);
    }
}
