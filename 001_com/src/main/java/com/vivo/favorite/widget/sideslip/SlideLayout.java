package com.vivo.favorite.widget.sideslip;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one row that move aside in edit mode, as named through
 * {@link ListAnimatorManager.SlideCallback#onBindSlideView}: the title and any others.
 */
public class SlideLayout extends SideSlipHelper {
    private TextView titleView;

    public SlideLayout(View rowView) {
        super(rowView);
    }

    public void bindTitleView(TextView titleView) {
        this.titleView = titleView;
        addSlideView(titleView);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
