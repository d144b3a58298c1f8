// Stand-in for the torviria toolkit's pull-to-refresh container (com.torviria.widget.smartrefresh.VSmartRefreshLayout):
// a FrameLayout host for one scrolling child, with nested scrolling on.
package com.torviria.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VSmartRefreshLayout extends FrameLayout {
    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }
}
