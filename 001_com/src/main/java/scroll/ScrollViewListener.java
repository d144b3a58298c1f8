package scroll;

import android.widget.ScrollView;

/**
 * Told each time a scroll view scrolls, with the new and the previous scroll position.
 */
public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
