package split;

import ui.control.PanelController;

/**
 * Listener of the collect home's split panel: dragging and sliding of the split line, the panel
 * collapsing, restoring and resizing, the detail changing, and the list's edit and full modes.
 * HomeCollectFragment receives these and passes each one on to the listeners added to it. It is
 * the split view's PanelController under the home's names: each call of the split view lands in
 * the matching method below (focus index changes and release are the receiver's own business).
 */
public interface HomeStateListener extends PanelController {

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

    default void setScale(float scale) { onSlide(scale); }

    default void reset() { onSplitRestored(); }

    default void finish() { onSplitCollapsed(); }

    default void setSize(int x, int y) { onSplitResize(x, y); }

    default void setMode(int mode) { onEditModeEnter(mode); }

    default void setOffset(int value) { onEditModeExit(value); }

    default void show() { onFullModeEnter(); }

    default void hide() { onFullModeExit(); }

    default void animateTo(float from, float to, int duration) { onSplitDrag(from, to, duration); }

    default void release() { }

    default void onIndexChanged(int index) { }
}
