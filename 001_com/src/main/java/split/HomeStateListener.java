package split;

/**
 * Listener of the collect home's split panel: dragging and sliding of the split line, the panel
 * collapsing, restoring and resizing, the detail changing, and the list's edit and full modes.
 * HomeCollectFragment receives these and passes each one on to the listeners added to it.
 */
public interface HomeStateListener {

    void onSplitDrag(float p1, float p2, int type);

    void onSplitRestored();

    void onSlide(float slideOffset);

    void onSplitCollapsed();

    void onSplitResize(int p1, int p2);

    void onDetailChanged();

    void onEditModeEnter(int enterType);

    void onEditModeExit(int exitType);

    void onFullModeEnter();

    void onFullModeExit();
}
