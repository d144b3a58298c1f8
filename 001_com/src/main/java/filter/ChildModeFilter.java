/*
 * Refuses every candidate while CommonUtils reports child mode, whatever app or window is being
 * checked.
 */
package filter;

import app.util.CommonUtils;

/**
 * 儿童模式过滤
 */
class ChildModeFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    ChildModeFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        return !CommonUtils.isChildMode();
    }
}
