// Stand-in for the torviria toolkit's fading-edge switch (com.torviria.widget.moduletab.ScrollFadingHelper): shows or
// hides a horizontal scroller's fading edges.
package com.torviria.widget.moduletab;

import android.content.Context;
import android.view.View;

public final class ScrollFadingHelper {
    private ScrollFadingHelper() {
    }

    public static void updateFadingEdge(Context context, View scrollView, boolean enable) {
        if (scrollView.isHorizontalFadingEdgeEnabled() != enable) {
            scrollView.setHorizontalFadingEdgeEnabled(enable);
            scrollView.invalidate();
        }
    }
}
