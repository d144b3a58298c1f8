package scroll;

import android.view.View;

/**
 * Told how a spring scroll layout moves: its content scrolls, a drag starts, the content is
 * offset past its edge, the drag stops and the content springs back to rest. Every method has an
 * empty default, so a listener overrides only what it needs.
 */
public interface ScrollListener {

    default void onScrollChange(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    default void onScrollStart() {
    }

    default void onScrollOffset(float offset) {
    }

    default void onScrollStop() {
    }

    default void onScrollReset() {
    }

    /** The layout was laid out again with a new size or position. */
    default void onLayoutChanged() {
    }
}
