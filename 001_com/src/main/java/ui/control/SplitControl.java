package ui.control;

import control.ISplitView;

/**
 * A view that splits its window into a main pane and a content pane, with the stack of screens
 * shown in them.
 */
public interface SplitControl extends ISplitView {
    ViewController getISplitStack();

    boolean getSplitState();
}
