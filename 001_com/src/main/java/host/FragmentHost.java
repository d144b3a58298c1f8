package host;

import com.torviria.widget.toolbar.VToolbar;

/**
 * The screen a detail page is embedded in (a panel of a split layout) or that shows it alone.
 * The page asks it to set up the toolbar and navigation, to close or toggle the panel and to show
 * or hide the screen's bottom bar.
 */
public interface FragmentHost {
    /** True when the page is shown on its own, false when it is a panel inside the host. */
    boolean isStandalone();

    /** Opens or closes the host's side panel. */
    void toggleHost();

    void setupToolbar(VToolbar toolbar);

    void setupNavigation();

    void closeHostPanel();

    void setBottomBarVisible(boolean visible);
}
