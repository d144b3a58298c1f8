/*
 * Shows a single line that scrolls as a marquee without limit, because it reports itself as always
 * focused and passes on only gained focus. When a screen reader is on, it is not focusable in
 * touch mode. Both constructors apply the same setup.
 */
package com.vivo.favorite.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.favorite.utils.TalkBackUtils;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!TalkBackUtils.isScreenReaderEnabled()) {
            setFocusableInTouchMode(true);
        } else {
            setFocusableInTouchMode(false);
        }
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Lost focus, whether of the view or of its window, is not forwarded, so the marquee is
        // not stopped when focus moves away.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        // TextView scrolls a marquee only while the view reports focus or selection, so always
        // returning true keeps the text scrolling.
        return true;
    }


    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!TalkBackUtils.isScreenReaderEnabled()) {
            setFocusableInTouchMode(true);
        } else {
            setFocusableInTouchMode(false);
        }
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

}
