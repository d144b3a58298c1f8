package blur;

import android.view.View;

import com.vivo.favorite.common.blur.BlurNavigationBarLayout;

/**
 * An activity that owns the blurred bottom bar shared by the tab pages it hosts. A page shown in
 * such an activity takes the bar from it instead of looking it up in its own views, and asks for
 * the bar's blur with its own page index; the host applies it while that page is the current tab.
 * The pages name the same members in several ways; those forms hand on to the four below.
 */
public interface BlurHost {

    /** The blurred navigation bar at the bottom of the host. */
    BlurNavigationBarLayout getBlurNavigationBarLayout();

    /** The bottom bar (tab bar with the navigation bar) the pages' content scrolls under. */
    View getBottomBar();

    /** Index of the tab page now shown. */
    int getCurrentTab();

    /** Sets the bottom bar's blur alpha (0 clear, 1 fully blurred) for the page at pageIndex. */
    void setBlurAlpha(int pageIndex, float alpha);

    default BlurNavigationBarLayout getBlurNavigationLayout() {
        return getBlurNavigationBarLayout();
    }

    default BlurNavigationBarLayout getNavigationBar() {
        return getBlurNavigationBarLayout();
    }

    default BlurNavigationBarLayout getBlurNavigationBar() {
        return getBlurNavigationBarLayout();
    }

    default int getCurrentPageIndex() {
        return getCurrentTab();
    }

    default void updateBlurAlpha(int pageIndex, float alpha) {
        setBlurAlpha(pageIndex, alpha);
    }

    default void setNavigationBlurAlpha(int pageIndex, float alpha) {
        setBlurAlpha(pageIndex, alpha);
    }

    default void setBottomBlurAlpha(int pageIndex, float alpha) {
        setBlurAlpha(pageIndex, alpha);
    }

    default View getTabBar() {
        return getBottomBar();
    }

    default View getHeaderView() {
        return getBottomBar();
    }

    default View getHostView() {
        return getBottomBar();
    }

    default View getBlurHostView() {
        return getBottomBar();
    }

    /** Height in pixels of the bottom bar, 0 while there is none. */
    default int getBottomBarHeight() {
        View bottomBar = getBottomBar();
        return bottomBar != null ? bottomBar.getHeight() : 0;
    }

    /** Space kept free at the bottom when scrolling an item into view: the bottom bar's height. */
    default int getBottomOffset() {
        return getBottomBarHeight();
    }
}
