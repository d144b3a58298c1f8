package ui.control;

/**
 * Told when a split view's edit masks are shown or hidden.
 */
public interface SplitVisibilityCallback {
    void onVisibilityChanged(boolean visible);
}
