package app.callback;

/**
 * A stack of screens a split view shows in its panes (see ui.control.ViewController, which adds
 * the operations).
 */
public interface ViewStack {
}
