// Stand-in for the toolkit's overscroll callback (com.torviria.widget.vcoordinatorlayout.resources.ScrollOffsetCallback):
// told how far the coordinator's content is pulled past its end.
package com.torviria.widget.vcoordinatorlayout.resources;

public interface ScrollOffsetCallback {
    void onScrollOffset(int offset);
}
