package o5;

import responsive.GridIndentListener;

/**
 * A layout that keeps its grid behaviour in a helper (getGridContainer) and offers the grid
 * operations itself by handing them on to that helper.
 */
public interface FastScroller extends GridContainer {
    GridContainer getGridContainer();

    @Override
    default void setGridIndent(boolean indent) {
        GridContainer g = getGridContainer();
        if (g != null) g.setGridIndent(indent);
    }

    @Override
    default boolean isGridIndent() {
        GridContainer g = getGridContainer();
        return g != null && g.isGridIndent();
    }

    @Override
    default void setIndentType(int type) {
        GridContainer g = getGridContainer();
        if (g != null) g.setIndentType(type);
    }

    @Override
    default boolean isSupportIndent() {
        GridContainer g = getGridContainer();
        return g != null && g.isSupportIndent();
    }

    @Override
    default void setGridIndentListener(GridIndentListener listener) {
        GridContainer g = getGridContainer();
        if (g != null) g.setGridIndentListener(listener);
    }

    @Override
    default void applyGridIndent() {
        GridContainer g = getGridContainer();
        if (g != null) g.applyGridIndent();
    }

    @Override
    default void clearGridIndent() {
        GridContainer g = getGridContainer();
        if (g != null) g.clearGridIndent();
    }
}
