package com.vivo.favorite.widget.sideslip;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of one row that move aside when the list enters edit mode, to make room for the
 * check box. The row's owner names them in
 * {@link ListAnimatorManager.AnimatorListener#onBindSlideViews}.
 */
public class SideSlipHelper {
    private final View rowView;
    private final List<View> slideViews = new ArrayList<>();

    public SideSlipHelper(View rowView) {
        this.rowView = rowView;
    }

    public View getRowView() {
        return rowView;
    }

    public void addSlideView(View view) {
        if (view != null && !slideViews.contains(view)) {
            slideViews.add(view);
        }
    }

    public List<View> getSlideViews() {
        return slideViews;
    }

    /** Moves every slide view by the offset (mirrored in RTL). */
    public void setOffset(float offset) {
        boolean rtl = rowView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (View view : slideViews) {
            view.setTranslationX(rtl ? -offset : offset);
        }
    }
}
