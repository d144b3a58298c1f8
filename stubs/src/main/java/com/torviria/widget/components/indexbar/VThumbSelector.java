// Stand-in for the toolkit's thumb selector (com.torviria.widget.components.indexbar.VThumbSelector): the base of the
// index bars. It tells a slide listener when a finger starts sliding over the bar, each time the position under it
// changes, and when the finger lifts.
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VThumbSelector extends View {
    /** Told of a slide over the bar: its start, each position passed and the position where it ended. */
    public interface SlideListener {
        void onSlideStart(View view);

        void onSlide(View view, int position);

        void onSlideEnd(View view, int position);
    }

    private SlideListener slideListener;

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public SlideListener getSlideListener() {
        return slideListener;
    }

    protected void dispatchSlideStart() {
        if (slideListener != null) slideListener.onSlideStart(this);
    }

    protected void dispatchSlide(int position) {
        if (slideListener != null) slideListener.onSlide(this, position);
    }

    protected void dispatchSlideEnd(int position) {
        if (slideListener != null) slideListener.onSlideEnd(this, position);
    }
}
