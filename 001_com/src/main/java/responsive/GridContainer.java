package responsive;

/**
 * A view whose content can be indented to the responsive grid: on a wide window its sides are inset
 * by whole grid columns. The short names a, b and d are the same operations as callers write them.
 */
public interface GridContainer {
    void setGridIndent(boolean indent);

    boolean isGridIndent();

    /** 0 indents by one column, 1 by two. */
    void setIndentType(int type);

    /** Whether the window is wide enough for a grid indent. */
    boolean isSupportIndent();

    void setGridIndentListener(GridIndentListener listener);

    /** Applies the indent now, if it is on. */
    void applyGridIndent();

    /** Takes the indent away and restores the view's own side padding. */
    void clearGridIndent();

    default void a() {
        clearGridIndent();
    }

    default boolean b() {
        return isSupportIndent();
    }

    default void d() {
        applyGridIndent();
    }
}
