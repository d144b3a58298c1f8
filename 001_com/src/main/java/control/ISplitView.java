package control;

/**
 * A split view inside another layout (such as a side view's content), reached through that
 * layout.
 */
public interface ISplitView {
}
