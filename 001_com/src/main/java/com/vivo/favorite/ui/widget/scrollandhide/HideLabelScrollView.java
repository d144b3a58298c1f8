package com.vivo.favorite.ui.widget.scrollandhide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import scroll.ScrollViewListener;

/**
 * ScrollView that passes scroll changes to an optional listener, can have its touch scrolling
 * switched off, and reports whether a finger is down.
 */
public class HideLabelScrollView extends ScrollView {

    private boolean scrollable = true;
    private boolean touching = false;

    private ScrollViewListener scrollViewListener = null;

    public HideLabelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN sets the flag; ACTION_UP, or ACTION_CANCEL when a parent takes the
        // gesture over, clears it. Other actions leave it unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_CANCEL == ev.getAction()) {
            touching = false;
        }
        // While not scrollable, touches are still tracked and consumed, so the up that clears the
        // flag arrives, but not passed on, so no scrolling happens.
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Whether the view has a vertical scroll bar at all. */
    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
    }

    /** Shows the scroll bar now (true), or takes it away (false) until it is enabled again. */
    public void setScrollBarShow(boolean show) {
        setVerticalScrollBarEnabled(show);
        if (show) {
            awakenScrollBars();
        }
    }
}
