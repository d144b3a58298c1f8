package player.listener;

import ui.control.PanelController;

/**
 * Split view listener whose hooks do nothing until a screen overrides the ones it needs. It turns
 * the split view's panel calls into the hooks: reset on split show, finish on split hide, show and
 * hide on entering and leaving full mode, setMode and setOffset on entering and leaving an edit
 * mode (1 main, 2 content).
 */
public class NoOpListener implements PanelController {

    public void onSplitShow() {
    }

    public void onSplitHide() {
    }

    public void onFullModeEnter() {
    }

    public void onFullModeExit() {
    }

    public void onEditModeEnter(int mode) {
    }

    public void onEditModeExit(int mode) {
    }

    @Override
    public void reset() {
        onSplitShow();
    }

    @Override
    public void finish() {
        onSplitHide();
    }

    @Override
    public void show() {
        onFullModeEnter();
    }

    @Override
    public void hide() {
        onFullModeExit();
    }

    @Override
    public void setMode(int mode) {
        onEditModeEnter(mode);
    }

    @Override
    public void setOffset(int value) {
        onEditModeExit(value);
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void setSize(int x, int y) {
    }

    @Override
    public void release() {
    }

    @Override
    public void animateTo(float from, float to, int duration) {
    }

    @Override
    public void onIndexChanged(int index) {
    }
}
