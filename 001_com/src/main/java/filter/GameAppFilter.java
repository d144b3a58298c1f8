/*
 * Refuses candidates while the system setting reports game mode, logging the raw setting on every
 * check.
 */
package filter;

import app.util.CommonUtils;
import app.util.LogUtils;

/**
 * 游戏模式过滤
 */
class GameAppFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    GameAppFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        String isGameMode = CommonUtils.getSystemString(manager.context, "is_game_mode");
        LogUtils.debug("CatcherFilterManager",  "isGameMode: " + isGameMode);
        // Only the exact string "1" refuses; a null or any other value lets the candidate pass.
        return !"1".equals(isGameMode);
    }
}
