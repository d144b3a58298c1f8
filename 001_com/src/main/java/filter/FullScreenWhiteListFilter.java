/*
 * While the full-screen setting is on, only whitelisted packages pass; otherwise the rule lets
 * everything through.
 */
package filter;

import com.vivo.favorite.configlist.FullScreenWhiteAppList;

import java.util.List;

import app.util.CommonUtils;

/**
 * 全屏显示时白名单过滤
 */
class FullScreenWhiteListFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    FullScreenWhiteListFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        // Only a stored value of exactly 1 counts as full screen; the fallback 0 and any other
        // number mean not full screen, so the whitelist is not consulted.
        boolean isFullScreen = 1 == CommonUtils.getSystemInt(manager.context, "vivo_fullscreen_flag", 0);
        if (!isFullScreen) {
            return true;
        } else {
            List<String> fullScreenWhiteList = FullScreenWhiteAppList.instance.getFullScreenWhiteAppList();
            return fullScreenWhiteList.contains(pkgName);
        }
    }
}
