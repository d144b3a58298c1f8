package navbar;

import android.view.View;

/**
 * Drives the main screen's bottom navigation for the page shown in it: a page hides the bar while
 * it edits or while its detail takes the screen, and shows it again after. Each call runs the
 * page's follow-up (its blur or layout refresh) once the bar has laid out in its new state.
 */
public class NavBarController {
    private final View navBar;

    public NavBarController(View navBar) {
        this.navBar = navBar;
    }

    /** Edit mode hides the bar; leaving it shows the bar again. */
    public void setEditMode(boolean editMode, Runnable afterChange) {
        animateVisibility(editMode, afterChange);
    }

    public void updateNavBar(boolean hide, Runnable afterChange) {
        animateVisibility(hide, afterChange);
    }

    public void animateVisibility(boolean hide, Runnable afterChange) {
        navBar.setVisibility(hide ? View.GONE : View.VISIBLE);
        navBar.post(afterChange);
    }
}
