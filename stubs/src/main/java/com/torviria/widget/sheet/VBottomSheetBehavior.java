// Stand-in for the torviria toolkit's bottom sheet behaviour (com.torviria.widget.sheet.VBottomSheetBehavior): a
// CoordinatorLayout behaviour that lays its child at the bottom of the parent and moves it between the states
// expanded (3), collapsed at the peek height (4) and hidden (5), by drag (ViewDragHelper) or animateToState, and tells
// callbacks of slides and state changes. The obfuscated callback types h_2 / g_2 and members keep the callers' names.
package com.torviria.widget.sheet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int PEEK_HEIGHT_AUTO = -1;

    /** Sheet events. */
    public abstract static class BottomSheetCallback {
        public void onDividerVisibilityChanged(boolean visible) { }
        public void onHandleBarVisibilityChanged(View bottomSheet, boolean visible) { }
        public void onSlide(View bottomSheet, float slideOffset, int top, int bottom) { }
        public void onHideStart() { }
        public abstract void onStateChanged(View bottomSheet, int newState);
    }

    /** Sheet events (short names): a divider, b handle bar, c slide, d hide start, e state. */
    public interface h_2 {
        void a(boolean dividerVisible);
        void b(View bottomSheet, boolean handleBarVisible);
        void c(View bottomSheet, float slideOffset, int top, int bottom);
        void d();
        void e(View bottomSheet, int newState);
    }

    /** Sheet events, as h_2. */
    public interface g_2 extends h_2 {
    }

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private final List<h_2> shortCallbacks = new ArrayList<>();
    private WeakReference<V> viewRef;
    private ViewDragHelper dragHelper;
    private int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private int maxHeight = -1;
    private int extraOffset;
    private int skipHeight;
    private int parentHeight;
    private int childHeight;
    private int expandedOffset;
    public int collapsedOffset;
    private boolean hideable;
    private boolean draggable = true;
    private boolean expandEnabled = true;
    private boolean followSystemRadius = true;
    private int dragMode;
    private Object multiWindowInfo;
    private ValueAnimator settleAnimator;

    public VBottomSheetBehavior() {
    }

    public VBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> VBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof VBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with VBottomSheetBehavior");
        }
        return (VBottomSheetBehavior<V>) behavior;
    }

    // ---- callbacks
    public void addBottomSheetCallback(BottomSheetCallback cb) { if (cb != null && !callbacks.contains(cb)) callbacks.add(cb); }
    public void removeBottomSheetCallback(BottomSheetCallback cb) { callbacks.remove(cb); }
    /** Adds a short-named callback. */
    public void S(h_2 cb) { if (cb != null && !shortCallbacks.contains(cb)) shortCallbacks.add(cb); }
    public void R(g_2 cb) { S(cb); }
    /** Removes a short-named callback. */
    public void v0(h_2 cb) { shortCallbacks.remove(cb); }

    private void notifyState(View v, int s) {
        for (BottomSheetCallback cb : new ArrayList<>(callbacks)) cb.onStateChanged(v, s);
        for (h_2 cb : new ArrayList<>(shortCallbacks)) cb.e(v, s);
    }

    /** Tells the callbacks where the sheet's top is now. */
    public void dispatchOnSlide(int top) {
        V v = viewRef == null ? null : viewRef.get();
        if (v == null) return;
        float range = Math.max(1, collapsedOffset - expandedOffset);
        float offset = top > collapsedOffset
                ? (collapsedOffset - top) / (float) Math.max(1, parentHeight - collapsedOffset)
                : (collapsedOffset - top) / range;
        for (BottomSheetCallback cb : new ArrayList<>(callbacks)) cb.onSlide(v, offset, top, top + v.getHeight());
        for (h_2 cb : new ArrayList<>(shortCallbacks)) cb.c(v, offset, top, top + v.getHeight());
    }

    public void onShowFinished() {
        V v = viewRef == null ? null : viewRef.get();
        boolean divider = v != null && v.canScrollVertically(-1);
        for (BottomSheetCallback cb : new ArrayList<>(callbacks)) cb.onDividerVisibilityChanged(divider);
        for (h_2 cb : new ArrayList<>(shortCallbacks)) cb.a(divider);
        if (v != null) dispatchOnSlide(v.getTop());
    }

    // ---- settings
    public void setPeekHeight(int h) { peekHeight = h; relayout(); }
    /** Peek height. */
    public void J0(int h) { setPeekHeight(h); }
    /** Peek height (the label panel's form of the call). */
    public void N0(int h) { setPeekHeight(h); }
    public int getPeekHeight() { return peekHeight; }
    public void setMaxHeight(int h) { maxHeight = h; relayout(); }
    public void setHideable(boolean h) { hideable = h; }
    public boolean isHideable() { return hideable; }
    public void setDraggable(boolean d) { draggable = d; }
    public void setExpandEnabled(boolean e) { expandEnabled = e; }
    public void setDragMode(int mode) { dragMode = mode; }
    /** The sheet's display mode, as its dialog chose it. */
    public void setMode(int mode) { sheetMode = mode; }
    public int getMode() { return sheetMode; }
    private int sheetMode;
    public void setFollowSystemRadius(boolean follow) { followSystemRadius = follow; }
    public void setExtraOffset(int offset) { extraOffset = offset; relayout(); }
    /** Height kept free under the sheet (navigation bar and margin). */
    public void B0(int h) { skipHeight = h; relayout(); }
    /** Same as B0: height kept free under the sheet. */
    public void E0(int h) { B0(h); }
    /** Whether the sheet may be hidden by a swipe. */
    public void G0(boolean hideable) { setHideable(hideable); }
    /** The scrolling child inside the sheet that scrolls before the sheet is dragged. */
    public void R0(View scrollingChild) { nestedScrollingChild = scrollingChild == null ? null : new java.lang.ref.WeakReference<>(scrollingChild); }
    private java.lang.ref.WeakReference<View> nestedScrollingChild;
    public void setMultiWindowInfo(Object info) { multiWindowInfo = info; relayout(); }
    public int getExpandedOffset() { return expandedOffset; }
    public boolean isDragging() { return state == STATE_DRAGGING; }

    public void setSheetVisibility(int visibility) {
        V v = viewRef == null ? null : viewRef.get();
        if (v != null) v.setVisibility(visibility);
    }

    // ---- state
    public int getState() { return state; }
    public int i0() { return state; }
    public int k0() { return state; }

    private void setStateInternal(int s) {
        if (state == s) return;
        state = s;
        V v = viewRef == null ? null : viewRef.get();
        if (v != null) notifyState(v, s);
    }

    /** Sets the state without animation. */
    public void resetState(int s) {
        state = s;
        V v = viewRef == null ? null : viewRef.get();
        if (v != null) {
            ViewCompat.offsetTopAndBottom(v, topFor(s) - v.getTop());
            dispatchOnSlide(v.getTop());
        }
    }

    public void setState(int s) {
        if (s == state) return;
        if (viewRef == null || viewRef.get() == null) {
            state = s;
            return;
        }
        animateToState(s);
    }

    private int topFor(int s) {
        switch (s) {
            case STATE_EXPANDED: return expandEnabled ? expandedOffset : collapsedOffset;
            case STATE_HALF_EXPANDED: return (expandedOffset + collapsedOffset) / 2;
            case STATE_HIDDEN: return parentHeight;
            default: return collapsedOffset;
        }
    }

    public void animateToState(final int target) {
        final V v = viewRef == null ? null : viewRef.get();
        if (v == null) {
            state = target;
            return;
        }
        if (target == STATE_HIDDEN) {
            for (BottomSheetCallback cb : new ArrayList<>(callbacks)) cb.onHideStart();
            for (h_2 cb : new ArrayList<>(shortCallbacks)) cb.d();
        }
        if (settleAnimator != null) settleAnimator.cancel();
        final int from = v.getTop(), to = topFor(target);
        setStateInternal(STATE_SETTLING);
        settleAnimator = ValueAnimator.ofInt(from, to);
        settleAnimator.setDuration(250);
        settleAnimator.addUpdateListener(a -> {
            ViewCompat.offsetTopAndBottom(v, (int) a.getAnimatedValue() - v.getTop());
            dispatchOnSlide(v.getTop());
        });
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setStateInternal(target);
            }
        });
        settleAnimator.start();
    }

    private void relayout() {
        V v = viewRef == null ? null : viewRef.get();
        if (v != null) v.requestLayout();
    }

    // ---- layout and drag
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        viewRef = new WeakReference<>(child);
        if (dragHelper == null) dragHelper = ViewDragHelper.create(parent, dragCallback);
        parentHeight = parent.getHeight();
        childHeight = child.getHeight();
        if (maxHeight > 0) childHeight = Math.min(childHeight, maxHeight);
        int bottomLimit = parentHeight - skipHeight;
        expandedOffset = Math.max(extraOffset, bottomLimit - childHeight);
        int peek = peekHeight == PEEK_HEIGHT_AUTO ? childHeight : Math.min(peekHeight, childHeight);
        collapsedOffset = Math.max(expandedOffset, bottomLimit - peek);
        ViewCompat.offsetTopAndBottom(child, topFor(state == STATE_SETTLING || state == STATE_DRAGGING ? STATE_COLLAPSED : state) - child.getTop());
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (!draggable || dragHelper == null || !child.isShown()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && !parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (!draggable || dragHelper == null || !child.isShown()) return false;
        dragHelper.processTouchEvent(ev);
        return state == STATE_DRAGGING;
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return viewRef != null && child == viewRef.get() && !child.canScrollVertically(-1);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) setStateInternal(STATE_DRAGGING);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            int target;
            if (yvel < 0 || top < (expandedOffset + collapsedOffset) / 2) {
                target = STATE_EXPANDED;
            } else if (hideable && (yvel > 1500 || top > (collapsedOffset + parentHeight) / 2)) {
                target = STATE_HIDDEN;
            } else {
                target = STATE_COLLAPSED;
            }
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(target))) {
                setStateInternal(STATE_SETTLING);
                releasedChild.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        if (dragHelper.continueSettling(true)) {
                            releasedChild.postOnAnimation(this);
                        } else {
                            setStateInternal(target);
                        }
                    }
                });
            } else {
                setStateInternal(target);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int min = expandEnabled ? expandedOffset : collapsedOffset;
            int max = hideable ? parentHeight : collapsedOffset;
            return Math.max(min, Math.min(max, top));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return hideable ? parentHeight : collapsedOffset;
        }
    };
}
