package o5;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import responsive.GridIndentListener;

/**
 * The grid behaviour of a layout. The responsive grid has 8 columns below 840dp of window width and
 * 12 from there, 24dp outer margins and 16dp gutters; windows narrower than 600dp get no indent.
 * With the indent on, the view's start and end padding grow by the outer margin plus one column and
 * gutter (indent type 0) or two (type 1).
 */
public class GridContainerHelper implements GridContainer {
    private static final int MIN_INDENT_WIDTH_DP = 600;
    private static final int WIDE_WIDTH_DP = 840;
    private static final int OUTER_MARGIN_DP = 24;
    private static final int GUTTER_DP = 16;

    private final View view;
    private final Context context;
    private final int basePaddingStart;
    private final int basePaddingEnd;
    private boolean gridIndent;
    private int indentType;
    private int appliedIndent;
    private GridIndentListener listener;

    public GridContainerHelper(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.context = context;
        this.basePaddingStart = view.getPaddingStart();
        this.basePaddingEnd = view.getPaddingEnd();
    }

    private float widthDp() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        return w / dm.density;
    }

    /** Side indent in px for the current width and indent type (0 when the window is too narrow). */
    int computeIndent() {
        float w = widthDp();
        if (w < MIN_INDENT_WIDTH_DP) return 0;
        int columns = w >= WIDE_WIDTH_DP ? 12 : 8;
        float column = (w - 2 * OUTER_MARGIN_DP - (columns - 1) * GUTTER_DP) / columns;
        float indentDp = OUTER_MARGIN_DP + (column + GUTTER_DP) * (indentType + 1);
        return Math.round(indentDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setGridIndent(boolean indent) {
        gridIndent = indent;
        if (indent) {
            view.post(this::applyGridIndent);
        } else {
            clearGridIndent();
        }
    }

    @Override
    public boolean isGridIndent() {
        return gridIndent;
    }

    @Override
    public void setIndentType(int type) {
        indentType = Math.max(0, Math.min(1, type));
        if (gridIndent) view.post(this::applyGridIndent);
    }

    @Override
    public boolean isSupportIndent() {
        return widthDp() >= MIN_INDENT_WIDTH_DP;
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyGridIndent() {
        if (!gridIndent) {
            clearGridIndent();
            return;
        }
        int indent = computeIndent();
        boolean keep = listener == null || listener.onGridIndentChanged(indent, indent > 0);
        appliedIndent = keep ? indent : 0;
        view.setPaddingRelative(basePaddingStart + appliedIndent, view.getPaddingTop(),
                basePaddingEnd + appliedIndent, view.getPaddingBottom());
    }

    @Override
    public void clearGridIndent() {
        boolean had = appliedIndent != 0;
        appliedIndent = 0;
        view.setPaddingRelative(basePaddingStart, view.getPaddingTop(), basePaddingEnd, view.getPaddingBottom());
        if (had && listener != null) listener.onGridIndentChanged(0, false);
    }

    /** Applies the indent again for the new window size. */
    public void updateConfiguration(Configuration newConfig) {
        if (gridIndent) view.post(this::applyGridIndent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        updateConfiguration(newConfig);
    }

    public int getAppliedIndent() {
        return appliedIndent;
    }
}
