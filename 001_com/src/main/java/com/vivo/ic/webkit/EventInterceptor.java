/*
 * Collects the view events an engine reports (drawing, touch, key, scroll, size, focus,
 * visibility, drag, lifecycle, input connection) and adds one next link for chaining interceptors.
 * BaseWebView overrides every callback in an anonymous subclass, and its hooks forward to
 * getNext() when that is non-null, so a chain is built with setNext and walked one link per call.
 */
package com.vivo.ic.webkit;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

// The event callbacks below have no base implementation; they throw unless overridden.
public class EventInterceptor {
    /**
     * Null marks the end of the chain. If a link points back to an earlier interceptor, the
     * forwarding recurses without end.
     */
    private EventInterceptor next;

    public void drawContent(Canvas canvas) {
        // throw null raises a NullPointerException, so a stack trace ending in one of these bodies
        // means that callback was not overridden.
        throw null;
    }

    public void onOverScrolledEvent(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        throw null;
    }

    public void drawBackground(Canvas canvas) {
        throw null;
    }

    public boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {
        throw null;
    }

    public void onDetached() {
        throw null;
    }

    public boolean onOverScrollByEvent(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        throw null;
    }

    public void onSizeChangedEvent(int w, int h, int oldw, int oldh) {
        throw null;
    }

    public void onScrollChangedEvent(int l, int t, int oldl, int oldt) {
        throw null;
    }

    public boolean onTouchEventIntercept(MotionEvent motionEvent) {
        throw null;
    }

    public void onFocusChangedEvent(boolean focused, int direction, Rect previouslyFocusedRect) {
        throw null;
    }

    public final EventInterceptor getNext() {
        return this.next;
    }

    /**
     * Replaces the link with no checks; passing null cuts the chain here.
     */
    public final void setNext(EventInterceptor eventInterceptor) {
        this.next = eventInterceptor;
    }

    public boolean dispatchDragEvent(DragEvent dragEvent) {
        throw null;
    }

    public void onConfigChanged(Configuration configuration) {
        throw null;
    }

    public void onResume() {
        throw null;
    }

    public boolean onKeyUpEvent(int keyCode, KeyEvent keyEvent) {
        throw null;
    }

    public void onVisibilityEvent(View changedView, int visibility) {
        throw null;
    }

    public void onAttached() {
        throw null;
    }

    public InputConnection createInputConnection(EditorInfo editorInfo) {
        throw null;
    }

    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        throw null;
    }
}
