/*
 * A VRecyclerView that takes over a drag when it moves more vertically than horizontally. It
 * records where each gesture goes down, both when intercepting and when handling touches. On each
 * move it compares the vertical and horizontal distance from that point.
 */
package com.vivo.favorite.persondata.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.recyclerview.VRecyclerView;

public class InnerRecyclerView extends VRecyclerView {
    /**
     * Set on ACTION_DOWN in both onInterceptTouchEvent and onTouchEvent, and read on ACTION_MOVE.
     */
    private float downX;
    private float downY;

    public InnerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public InnerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float getDownX() {
        return this.downX;
    }

    private float getDownY() {
        return this.downY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = e.getX();
            this.downY = e.getY();
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: down at (10,10) and move to (13,30) gives 20 > 3, so the gesture is
            // intercepted and later events come to onTouchEvent. Equal distances fall through to
            // the superclass.
            if (Math.abs(e.getY() - getDownY()) > Math.abs(e.getX() - getDownX())) {
                return true;
            } else {
                return super.onInterceptTouchEvent(e);
            }
        } else {
            return super.onInterceptTouchEvent(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The superclass runs first, and the down position is recorded after it.
        boolean handled = super.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = e.getX();
            this.downY = e.getY();
        }
        // Reports the event as consumed when the superclass handled it.
        return handled;
    }
}
