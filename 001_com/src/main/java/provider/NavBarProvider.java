package provider;

import navbar.NavBarController;

/** An activity whose pages share its bottom navigation: a page hides or shows the bar through it. */
public interface NavBarProvider {
    NavBarController getNavBarController();
}
