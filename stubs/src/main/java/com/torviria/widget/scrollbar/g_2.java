// Stand-in for the torviria toolkit's fast scroll bar builder (com.torviria.widget.scrollbar.g_2): d() sets the track
// padding, a() hooks the bar to its view and hands it back.
package com.torviria.widget.scrollbar;

import android.view.View;

public class g_2 extends f_2 {
    public g_2(View view) {
        super(view);
    }

    /** Track padding. */
    public g_2 d(int left, int top, int right, int bottom) {
        d0(left, top, right, bottom);
        return this;
    }

    /** Hooks the bar to its view. */
    public f_2 a() {
        return attach();
    }
}
