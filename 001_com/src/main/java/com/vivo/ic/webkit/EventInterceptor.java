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
     * Links interceptors into a singly linked chain. BaseWebView hooks pass each event to
     * getNext() when it is non-null, and setNext(null) ends the chain.
     */
    private EventInterceptor next;

    public void drawContent(Canvas canvas) {
        throw null;
    }

    public void onOverScrolledEvent(int i, int i2, boolean z, boolean z2) {
        throw null;
    }

    public void drawBackground(Canvas canvas) {
        throw null;
    }

    public boolean onKeyDownEvent(int i, KeyEvent keyEvent) {
        throw null;
    }

    public void onDetached() {
        throw null;
    }

    public boolean onOverScrollByEvent(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z) {
        throw null;
    }

    public void onSizeChangedEvent(int i, int i2, int i3, int i4) {
        throw null;
    }

    public void onScrollChangedEvent(int i, int i2, int i3, int i4) {
        throw null;
    }

    public boolean onTouchEventIntercept(MotionEvent motionEvent) {
        throw null;
    }

    public void onFocusChangedEvent(boolean z, int i, Rect rect) {
        throw null;
    }

    public final EventInterceptor getNext() {
        return this.next;
    }

    /**
     * Replaces the whole tail of the chain from this node onward.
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

    public boolean onKeyUpEvent(int i, KeyEvent keyEvent) {
        throw null;
    }

    public void onVisibilityEvent(View view, int i) {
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
