/*
 * App bar behavior that cancels a running header fling whenever a nested scroll starts or a new
 * touch goes down, and that can suppress nested scrolling for the rest of a gesture. The two flags
 * work across calls: a non-touch nested pre-scroll marks nonTouchScrolled, the next intercepted
 * touch copies that into blockNestedScroll, and while it is set onNestedPreScroll and
 * onNestedScroll skip the superclass entirely. onStopNestedScroll clears both, so blocking lasts
 * at most until the current nested scroll stops. Touches inside the bar are intercepted unless the
 * bar disables interception.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

/**
 * app bar behavior
 */
public class VAppBarLayoutBehavior extends VAppBarLayout.Behavior<VAppBarLayout> {
    /**
     * Set when a nested pre-scroll of type 1 (the non-touch type, such as a fling) arrives;
     * cleared in onStopNestedScroll.
     */
    private boolean nonTouchScrolled;
    /**
     * Snapshot of nonTouchScrolled taken at every intercepted touch event; while true, nested
     * scroll callbacks are not forwarded to the superclass.
     */
    private boolean blockNestedScroll;

    public VAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Halts any header fling still posted so the new nested scroll starts from a settled
        // offset.
        stopFlingAnimation(child);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        nonTouchScrolled = false;
        blockNestedScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, VAppBarLayout child, MotionEvent ev) {
        boolean interceptTouchEvent = false;
        // A touch that arrives after a non-touch scroll began blocks further nested scrolling
        // until that scroll stops.
        blockNestedScroll = nonTouchScrolled;
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopFlingAnimation(child);
        }
        interceptTouchEvent |= super.onInterceptTouchEvent(parent,child,ev);
        if (interceptTouchEvent){
            return interceptTouchEvent;
        }
        // Touches outside the bar are never intercepted here; inside it, interception follows the
        // bar's own disable switch.
        if (!parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())) {
            return false;
        } else {
            return !child.isTouchInterceptDisabled();
        }
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VAppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VAppBarLayout abl, @NonNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Type 1 is the non-touch nested scroll type; touch-driven pre-scrolls (type 0) leave the
        // flag unchanged.
        if (type == 1) {
            nonTouchScrolled = true;
        }
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (!blockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }


}
