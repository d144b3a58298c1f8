package ja;

import android.view.View;

import scroll.BlurScrollHelper;

/**
 * Ties a scrolling page (a web page here) to the frosted status and navigation bars around it:
 * once attached, the bars blur as content scrolls under them (see BlurScrollHelper).
 */
public class BlurBarController {
    private final View scrollView;
    private final View topBar;
    private final View bottomBar;
    private final BlurScrollHelper helper = new BlurScrollHelper();

    public BlurBarController(View scrollView, View topBar, View bottomBar) {
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }

    public void attach() {
        helper.bind(scrollView, topBar, bottomBar);
    }
}
