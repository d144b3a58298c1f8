package navbar;

import com.vivo.favorite.common.utils.NavBarUtils;

import state.NavBarStateManager;

/**
 * Whether a fill page, which draws under the navigation bar, must lift its content above the bar:
 * there is a bar (keys, gesture bar or taskbar) and no screen has taken the bar over.
 */
public final class NavBarState {
    private static final NavBarState INSTANCE = new NavBarState();

    private NavBarState() {
    }

    public static NavBarState getInstance() {
        return INSTANCE;
    }

    public boolean shouldAdjustMargin() {
        return !NavBarStateManager.getInstance().shouldIgnoreNavBar() && NavBarUtils.getNavBarHeight() > 0;
    }
}
