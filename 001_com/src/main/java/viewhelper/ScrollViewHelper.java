package viewhelper;

import android.content.Context;
import android.view.View;

/**
 * Sets up a toolkit scroller: with overscroll on, it shows the over-scroll feedback when its
 * content can scroll; otherwise never.
 */
public final class ScrollViewHelper {
    private ScrollViewHelper() {
    }

    public static void configure(Context context, View scrollView, boolean overScroll) {
        scrollView.setOverScrollMode(overScroll ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }
}
