package app.callback;

/**
 * The holder of a split view's panes (the main pane, the content pane, the line and the masks
 * between them); the split stack reaches them through it.
 */
public interface SplitViewContract {
}
