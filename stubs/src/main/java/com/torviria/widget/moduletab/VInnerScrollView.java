// Stand-in for the torviria toolkit's module-tab scroller (com.torviria.widget.moduletab.VInnerScrollView): the
// horizontal scroll view that holds the module tabs; it keeps the listener given for scroll stops.
package com.torviria.widget.moduletab;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class VInnerScrollView extends HorizontalScrollView {
    private Object scrollStopListener;

    public VInnerScrollView(Context context) {
        super(context);
    }

    public void setOnScrollStopListener(Object listener) {
        scrollStopListener = listener;
    }

    public Object getOnScrollStopListener() {
        return scrollStopListener;
    }
}
