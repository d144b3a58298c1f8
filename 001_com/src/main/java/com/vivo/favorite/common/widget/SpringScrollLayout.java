/*
 * Fans the spring layout's scroll callbacks out to many listeners. Each constructor registers the
 * layout itself as the parent's one nested listener. Each ScrollListener callback is then
 * forwarded to every entry of a copy-on-write set, filled through addListener, because the public
 * setNestedListener does nothing. An Exception from one listener is swallowed so the rest still
 * run, and a Throwable from the parent's onStopNestedScroll is logged rather than thrown.
 */
package com.vivo.favorite.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.concurrent.CopyOnWriteArraySet;

import scroll.ScrollListener;

public class SpringScrollLayout extends NestedScrollLayout implements NestedScrollingParent, ScrollListener {

    /**
     * A copy-on-write set ignores duplicates and iterates over a snapshot. That lets a listener
     * add or remove itself during a callback without a ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<ScrollListener> listeners = new CopyOnWriteArraySet<>();

    public SpringScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly, since this class's override discards its argument.
        super.setNestedListener(this);
    }

    public SpringScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setNestedListener(this);
    }

    public void addListener(ScrollListener listener) {
        // null is ignored, so the loops never see a null entry.
        if ( null == listener ) {
            return;
        }

        listeners.add(listener);
    }

    public void clearNestedListeners() {
        if ( !listeners.isEmpty() ) {
            listeners.clear();
        }
    }

    public void removeListener(ScrollListener listener) {
        if ( listeners != null && !listeners.isEmpty() ) {
            listeners.remove(listener);
        }
    }

    /**
     * Ignoring the argument keeps the parent's listener slot pointing at this layout, which the
     * fan-out depends on.
     */
    @Override
    public void setNestedListener(ScrollListener nestedListener) {
        // disable, please use addListener() instead.
    }

    @Override
    public void onScrollChange(View target, int dx, int dy, int consumedX, int consumedY) {
        if ( listeners.isEmpty() ) {
            return;
        }

        // Runs in insertion order; catching Exception only lets Errors still propagate.
        for ( ScrollListener listener : listeners ) {
            try {
                listener.onScrollChange(target, dx, dy, consumedX, consumedY);
            } catch (Exception e) {}
        } // end for
    }

    @Override
    public void onScrollStart() {
        if ( listeners.isEmpty() ) {
            return;
        }

        for ( ScrollListener listener : listeners ) {
            try {
                listener.onScrollStart();
            } catch (Exception e) { }
        }
    }

    @Override
    public void onScrollOffset(float dy) {
        if ( listeners.isEmpty() ) {
            return;
        }

        for ( ScrollListener listener : listeners ) {
            try {
                listener.onScrollOffset(dy);
            } catch (Exception e) { }
        }
    }

    @Override
    public void onScrollStop() {
        if ( listeners.isEmpty() ) {
            return;
        }

        for ( ScrollListener listener : listeners ) {
            try {
                listener.onScrollStop();
            } catch (Exception e) { }
        }
    }

    @Override
    public void onScrollReset() {
        if ( listeners.isEmpty() ) {
            return;
        }

        for ( ScrollListener listener : listeners ) {
            try {
                listener.onScrollReset();
            } catch (Exception e) { }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        try {
            // Any Throwable from the parent is logged and dropped, so the nested scroll stop never
            // throws to the caller.
            super.onStopNestedScroll(target);
        } catch (Throwable t) {
            LogUtils.logFatalWithThrowable("SpringScrollLayout", "onStopNestedScroll(): ", t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Accepts and ignores the listener; CustomDownTouchListener declares no methods.
     */
    public void setOnCustomDownTouchListener(CustomDownTouchListener listener) {
        // do nothing
    }

    public interface CustomDownTouchListener {
    }
}
