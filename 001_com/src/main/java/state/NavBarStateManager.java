package state;

/**
 * App-wide switch a screen sets while it draws over the navigation bar itself, so that the bar
 * height helpers report no bar in the meantime.
 */
public class NavBarStateManager {
    private static final NavBarStateManager INSTANCE = new NavBarStateManager();
    private volatile boolean mIgnoreNavBar;

    private NavBarStateManager() {
    }

    public static NavBarStateManager getInstance() {
        return INSTANCE;
    }

    public void setIgnoreNavBar(boolean ignore) {
        mIgnoreNavBar = ignore;
    }

    public boolean shouldIgnoreNavBar() {
        return mIgnoreNavBar;
    }
}
