// Stand-in for the torviria toolkit's scroll view with the fast scroll bar (com.torviria.widget.scrollbar.VFastScrollView).
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VFastScrollView extends ScrollView {
    private f_2 scrollBar;

    public VFastScrollView(Context context) {
        this(context, null);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(false);
        if (scrollBar == null) scrollBar = new g_2(this).a();
        scrollBar.h0(true);
        scrollBar.i0(enabled);
    }

    /** Shows the bar now (it hides again after a pause). */
    public void setScrollBarShow(boolean show) {
        if (scrollBar == null) setScrollBarEnabled(true);
        scrollBar.i0(show);
    }

    public f_2 getScrollBar() {
        return scrollBar;
    }
}
