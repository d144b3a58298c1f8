// Stand-in for the torviria toolkit's privacy statement text view
// (com.torviria.widget.privacycompliance.ClickableSpanTextView): a TextView whose clickable spans take taps;
// links follow the system accent colour when asked, and taps on blank text can be let through.
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanTextView extends TextView {
    private boolean canTouchBlankArea = true;
    private final int defaultLinkColor;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultLinkColor = getCurrentTextColor();
        setLinkTextColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : defaultLinkColor);
    }

    /** When true, links take the theme's accent colour; otherwise the view's own link colour stays. */
    public void setFollowSystemColor(boolean follow) {
        if (!follow) return;
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            if (a.hasValue(0)) setLinkTextColor(a.getColor(0, defaultLinkColor));
        } finally {
            a.recycle();
        }
    }

    /** When false, a touch that hits no clickable span is not taken by this view. */
    public void setCanTouchBlankArea(boolean canTouch) {
        canTouchBlankArea = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouchBlankArea && !hitsSpan(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean hitsSpan(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) return false;
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) text).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
