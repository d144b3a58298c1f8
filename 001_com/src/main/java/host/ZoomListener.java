package host;

import split.HomeStateListener;

/**
 * A HomeStateListener for a detail page that only cares about the size of its pane: a slide of the
 * split line reports the new scale through onScaleChanged. The other split events do nothing
 * unless a subclass overrides them.
 */
public class ZoomListener implements HomeStateListener {

    /** The pane was resized by the split line; scale is the slide offset the split view reports. */
    public void onScaleChanged(float scale) {
    }

    @Override
    public void onSplitDrag(float p1, float p2, int type) {
    }

    @Override
    public void onSplitRestored() {
    }

    @Override
    public void onSlide(float slideOffset) {
        onScaleChanged(slideOffset);
    }

    @Override
    public void onSplitCollapsed() {
    }

    @Override
    public void onSplitResize(int p1, int p2) {
    }

    @Override
    public void onDetailChanged() {
    }

    @Override
    public void onEditModeEnter(int enterType) {
    }

    @Override
    public void onEditModeExit(int exitType) {
    }

    @Override
    public void onFullModeEnter() {
    }

    @Override
    public void onFullModeExit() {
    }
}
