/*
 * Subclasses the system android.webkit.WebView so that each overridden lifecycle, drawing, input
 * and scroll hook can be routed through an EventInterceptor. Each hook override calls the
 * superclass directly when eventInterceptor is null. Otherwise it calls one paired interceptor
 * method, and compatInterceptor, linked as the chain's next step by setEventInterceptor, maps that
 * method back to the same superclass hook. The pairing is not by name: computeScroll goes to
 * onAttached, onAttachedToWindow to onDetached, onDetachedFromWindow to onResume, dispatchDraw to
 * drawBackground and onTouchEvent to onGenericMotionEvent, so both sides must change together.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.vivo.ic.webkit.EventInterceptor;

public class WebViewAndroid extends WebView{
    /**
     * Null until setEventInterceptor runs, including during the superclass constructor, since
     * field initializers run only after super(...) returns. Any hook the system WebView fires
     * during construction therefore falls through to super.
     */
    protected EventInterceptor eventInterceptor;

    // Hands each event to the system WebView's own implementation; chained behind an installed interceptor.
    protected EventInterceptor compatInterceptor = new EventInterceptor() {

        // WebViewAndroid.super binds to android.webkit.WebView without virtual dispatch. So when
        // the chain reaches this link it runs the system code without re-entering the overrides
        // below, which would lead back into the interceptor again.
        @Override
        public void onAttached() {
            WebViewAndroid.super.computeScroll();
        }

        @Override
        public void drawBackground(Canvas canvas) {
            WebViewAndroid.super.dispatchDraw(canvas);
        }

        @Override
        public void onDetached() {
            WebViewAndroid.super.onAttachedToWindow();
        }

        @Override
        public void onConfigChanged(Configuration newConfig) {
            WebViewAndroid.super.onConfigurationChanged(newConfig);
        }

        @Override
        public InputConnection createInputConnection(EditorInfo outAttrs) {
            return WebViewAndroid.super.onCreateInputConnection(outAttrs);
        }

        @Override
        public void onResume() {
            WebViewAndroid.super.onDetachedFromWindow();
        }

        @Override
        public boolean dispatchDragEvent(DragEvent event) {
            return WebViewAndroid.super.onDragEvent(event);
        }

        @Override
        public void drawContent(Canvas canvas) {
            WebViewAndroid.super.onDraw(canvas);
        }

        @Override
        public void onFocusChangedEvent(boolean focused, int direction, Rect previouslyFocusedRect) {
            WebViewAndroid.super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

        @Override
        public boolean onTouchEventIntercept(MotionEvent event) {
            return WebViewAndroid.super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
            return WebViewAndroid.super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUpEvent(int keyCode, KeyEvent event) {
            return WebViewAndroid.super.onKeyUp(keyCode, event);
        }

        @Override
        public void onOverScrolledEvent(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            WebViewAndroid.super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChangedEvent(int l, int t, int oldl, int oldt) {
            WebViewAndroid.super.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void onSizeChangedEvent(int w, int h, int ow, int oh) {
            WebViewAndroid.super.onSizeChanged(w, h, ow, oh);
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            return WebViewAndroid.super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityEvent(View changedView, int visibility) {
            WebViewAndroid.super.onVisibilityChanged(changedView, visibility);
        }

        @Override
        public boolean onOverScrollByEvent(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return WebViewAndroid.super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    };

    public WebViewAndroid(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebViewAndroid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The interceptor must be non-null, since setNext is called on it. A later call replaces the
     * head and links compatInterceptor behind the new one.
     */
    protected void setEventInterceptor(EventInterceptor eventInterceptor){
        this.eventInterceptor = eventInterceptor;
        this.eventInterceptor.setNext(compatInterceptor);
    }


    @Override
    public void computeScroll() {
        // The else branch is the only direct super call. With an interceptor set, the system
        // computeScroll runs only if the chain passes the call on to compatInterceptor.
        if(eventInterceptor != null) {
            eventInterceptor.onAttached();
        } else {
            super.computeScroll();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(eventInterceptor != null) {
            eventInterceptor.drawBackground(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Attach is routed to onDetached, which compatInterceptor sends back to
        // super.onAttachedToWindow.
        if(eventInterceptor != null) {
            eventInterceptor.onDetached();
        } else {
            super.onAttachedToWindow();
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if(eventInterceptor != null) {
            eventInterceptor.onConfigChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if(eventInterceptor != null) {
            // Whatever InputConnection the chain returns goes to the input method framework as is.
            return eventInterceptor.createInputConnection(outAttrs);
        }
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        if(eventInterceptor != null) {
            // Detach is routed to onResume, which compatInterceptor maps back to
            // super.onDetachedFromWindow.
            eventInterceptor.onResume();
        } else {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if(eventInterceptor != null) {
            // The chain's boolean becomes the drag result returned to the framework.
            return eventInterceptor.dispatchDragEvent(event);
        }
        return super.onDragEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Content drawing goes to drawContent and the dispatchDraw pass to drawBackground, so an
        // interceptor sees the two passes separately.
        if(eventInterceptor != null) {
            eventInterceptor.drawContent(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if(eventInterceptor != null) {
            // Per the View contract previouslyFocusedRect may be null, and it is passed on
            // unchanged.
            eventInterceptor.onFocusChangedEvent(focused, direction, previouslyFocusedRect);
        } else {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(eventInterceptor != null) {
            // A true result from the chain makes this view take the rest of the gesture from its
            // children.
            return eventInterceptor.onTouchEventIntercept(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(eventInterceptor != null) {
            // A true result marks the key as handled by this view.
            return eventInterceptor.onKeyDownEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(eventInterceptor != null) {
            return eventInterceptor.onKeyUpEvent(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if(eventInterceptor != null) {
            // Only with no interceptor does the system onOverScrolled run here; otherwise it runs
            // only through compatInterceptor.
            eventInterceptor.onOverScrolledEvent(scrollX, scrollY, clampedX, clampedY);
        } else {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(eventInterceptor != null) {
            eventInterceptor.onScrollChangedEvent(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        if(eventInterceptor != null) {
            eventInterceptor.onSizeChangedEvent(w, h, ow, oh);
        } else {
            super.onSizeChanged(w, h, ow, oh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events go to onGenericMotionEvent, which compatInterceptor sends back to
        // super.onTouchEvent.
        if(eventInterceptor != null) {
            return eventInterceptor.onGenericMotionEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if(eventInterceptor != null) {
            // Arrives both for this view's own visibility changes and for those of its ancestors;
            // changedView tells which view changed.
            eventInterceptor.onVisibilityEvent(changedView, visibility);
        } else {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if(eventInterceptor != null) {
            // The chain's result is returned as the over-scroll clamping result.
            return eventInterceptor.onOverScrollByEvent(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

}
