package navigation;

import android.content.Context;

import com.vivo.favorite.common.utils.NavBarUtils;

import app.AppContext;

/**
 * The system navigation style as the bottom sheets need it: whether the system's bar floats over
 * the bottom of the window (a button bar, gesture navigation off), in which case a sheet keeps
 * the whole bar height free below it.
 */
public final class NavigationManager {
    private static volatile NavigationManager instance;

    private NavigationManager() {
    }

    public static NavigationManager getInstance() {
        if (instance == null) {
            synchronized (NavigationManager.class) {
                if (instance == null) {
                    instance = new NavigationManager();
                }
            }
        }
        return instance;
    }

    public boolean isFloatBottom() {
        Context context = AppContext.getContext();
        return context != null && !NavBarUtils.isGestureNavEnabled(context);
    }
}
