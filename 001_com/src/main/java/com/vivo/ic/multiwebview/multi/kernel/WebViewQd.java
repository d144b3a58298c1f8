/*
 * Wraps the kernel WebView so that an EventInterceptor can be put in front of its view callbacks,
 * with compatInterceptor as the last link of that chain. compatInterceptor sends each interceptor
 * callback to one kernel method, mostly a *Compat variant. setEventInterceptor must run after
 * construction with a non-null interceptor, because it stores it and then links compatInterceptor
 * behind it through setNext.
 */
package com.vivo.ic.multiwebview.multi.kernel;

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

import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.v5.webkit.WebView;

public class WebViewQd extends WebView{
    /**
     * Caller-supplied head of the chain; null until setEventInterceptor runs.
     */
    protected EventInterceptor eventInterceptor;

    // Hands each event to the kernel's own implementation; chained behind an installed interceptor.
    protected EventInterceptor compatInterceptor = new EventInterceptor() {

        // WebViewQd.super calls bind to the kernel class without virtual dispatch, so reaching
        // this link never re-enters a method overridden in WebViewQd. The pairings in this block
        // decide which kernel method each interceptor callback ends in.
        @Override
        public void onAttached() {
            // onAttached is paired with computeScrollCompat, not with an attach callback.
            WebViewQd.super.computeScrollCompat();
        }

        @Override
        public void drawBackground(Canvas canvas) {
            WebViewQd.super.dispatchDrawCompat(canvas);
        }

        @Override
        public void onDetached() {
            // onDetached ends in onAttachedToWindowCompat.
            WebViewQd.super.onAttachedToWindowCompat();
        }

        @Override
        public void onConfigChanged(Configuration newConfig) {
            WebViewQd.super.onConfigurationChangedCompat(newConfig);
        }

        @Override
        public InputConnection createInputConnection(EditorInfo outAttrs) {
            return WebViewQd.super.onCreateInputConnectionCompat(outAttrs);
        }

        @Override
        public void onResume() {
            // onResume ends in onDetachedFromWindowCompat.
            WebViewQd.super.onDetachedFromWindowCompat();
        }

        @Override
        public boolean dispatchDragEvent(DragEvent event) {
            // Uses the kernel's plain onDragEvent, as there is no Compat call here.
            return WebViewQd.super.onDragEvent(event);
        }

        @Override
        public void drawContent(Canvas canvas) {
            WebViewQd.super.onDrawCompat(canvas);
        }

        @Override
        public void onFocusChangedEvent(boolean focused, int direction, Rect previouslyFocusedRect) {
            WebViewQd.super.onFocusChangedCompat(focused, direction, previouslyFocusedRect);
        }

        @Override
        public boolean onTouchEventIntercept(MotionEvent event) {
            return WebViewQd.super.onInterceptTouchEventCompat(event);
        }

        @Override
        public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
            return WebViewQd.super.onKeyDownCompat(keyCode, event);
        }

        @Override
        public boolean onKeyUpEvent(int keyCode, KeyEvent event) {
            return WebViewQd.super.onKeyUpCompat(keyCode, event);
        }

        @Override
        public void onOverScrolledEvent(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // onOverScrolled is called directly, with no Compat variant.
            WebViewQd.super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChangedEvent(int l, int t, int oldl, int oldt) {
            WebViewQd.super.onScrollChangedCompat(l, t, oldl, oldt);
        }

        @Override
        public void onSizeChangedEvent(int w, int h, int ow, int oh) {
            WebViewQd.super.onSizeChangedCompat(w, h, ow, oh);
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            // Generic motion callbacks end in the kernel's touch handler, onTouchEventCompat.
            return WebViewQd.super.onTouchEventCompat(event);
        }

        @Override
        public void onVisibilityEvent(View changedView, int visibility) {
            WebViewQd.super.onVisibilityChangedCompat(changedView, visibility);
        }

        @Override
        public boolean onOverScrollByEvent(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return WebViewQd.super.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    };

    public WebViewQd(Context context, AttributeSet attrs) {
        // Falls back to the platform webViewStyle attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebViewQd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier interceptor and links compatInterceptor as its next step. A null
     * argument throws NullPointerException at the setNext call.
     */
    protected void setEventInterceptor(EventInterceptor eventInterceptor){
        this.eventInterceptor = eventInterceptor;
        this.eventInterceptor.setNext(compatInterceptor);
    }
}
