package nestedscroll;

import android.view.View;

/**
 * Told how a nested scroll container moves: the scroll position changed (with the position as a
 * percentage and in pixels), a scroll started, the content is pulled past its edge by v pixels, a
 * scroll finished, and the container came to rest.
 */
public interface ScrollListener {
    void onScrollChanged(View view, int percentX, int percentY, int verticalScrollY, int horizontalScrollX);

    void onScrollStarted();

    void onOverScrollChanged(float v);

    void onScrollFinished();

    void onScrollIdle();
}
