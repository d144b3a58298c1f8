package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import o5.GridContainer;
import o5.GridContainerHelper;
import responsive.GridIndentListener;

/**
 * A view that can indent its content to the responsive grid. The view keeps the grid work in a
 * helper (getIndentHelper, made with create) and offers the grid operations by handing them on.
 */
public interface IndentHelper extends GridContainer {
    IndentHelper getIndentHelper();

    static IndentHelper create(View view, Context context) {
        return new Impl(view, context);
    }

    /** Applies the indent again for the new window size. */
    default void handleConfigurationChange(Configuration newConfig) {
        IndentHelper h = getIndentHelper();
        if (h != null && h != this) h.handleConfigurationChange(newConfig);
    }

    @Override
    default void setGridIndent(boolean indent) {
        IndentHelper h = getIndentHelper();
        if (h != null && h != this) h.setGridIndent(indent);
    }

    @Override
    default boolean isGridIndent() {
        IndentHelper h = getIndentHelper();
        return h != null && h != this && h.isGridIndent();
    }

    @Override
    default void setIndentType(int type) {
        IndentHelper h = getIndentHelper();
        if (h != null && h != this) h.setIndentType(type);
    }

    @Override
    default boolean isSupportIndent() {
        IndentHelper h = getIndentHelper();
        return h != null && h != this && h.isSupportIndent();
    }

    @Override
    default void setGridIndentListener(GridIndentListener listener) {
        IndentHelper h = getIndentHelper();
        if (h != null && h != this) h.setGridIndentListener(listener);
    }

    @Override
    default void applyGridIndent() {
        IndentHelper h = getIndentHelper();
        if (h != null && h != this) h.applyGridIndent();
    }

    @Override
    default void clearGridIndent() {
        IndentHelper h = getIndentHelper();
        if (h != null && h != this) h.clearGridIndent();
    }

    /** The helper itself: the grid container work of o5.GridContainerHelper. */
    final class Impl extends GridContainerHelper implements IndentHelper {
        Impl(View view, Context context) {
            super(view, context, null, 0, 0);
        }

        @Override
        public IndentHelper getIndentHelper() {
            return this;
        }

        @Override
        public void handleConfigurationChange(Configuration newConfig) {
            updateConfiguration(newConfig);
        }
    }
}
