/*
 * Base behavior that lets a header be dragged and flung by moving its top/bottom offset.
 * onInterceptTouchEvent starts a drag on ACTION_DOWN inside the header when canDragView allows it
 * and claims the gesture once movement passes the touch slop. onTouchEvent then turns each move
 * into scrollHeaderByDelta, and on ACTION_UP starts an OverScroller fling replayed frame by frame
 * by FlingRunnable. All offset changes pass through setHeaderOffsetClamped, and dragging works
 * only under a VCoordinatorLayout with header drag enabled. canDragView, isScrollingDisabled, the
 * offset limits, onFlingFinished and the nested scroll start are hooks whose defaults here disable
 * dragging and nested scrolling.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import config.LogConfig;
import math.RangeUtils;

/**
 * Base behavior for a header view that can be dragged and flung.
 *
 * @param <V> header view type
 */
public abstract class HeaderBehavior<V extends View> extends VViewOffsetBehavior<V> {

    private static final String VTAG = "HeaderBehavior";
    /**
     * Same value as MotionEvent.INVALID_POINTER_ID; means no pointer is being tracked.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Non-null while a fling is posted; fling and stopFlingAnimation remove it from the header
     * before clearing it.
     */
    protected Runnable flingRunnable;
    /**
     * Created lazily on the first fling and reused for later flings.
     */
    OverScroller scroller;
    private boolean isBeingDragged;

    private int activePointerId = INVALID_POINTER;
    private int lastMotionY;
    /**
     * Negative until the scaled touch slop is read, once, from the parent's ViewConfiguration.
     */
    private int touchSlop = -1;

    /**
     * Obtained when a drag starts and recycled and nulled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;

    /**
     * Running total of the negated distances consumed by scrollHeaderByDelta, reset whenever a
     * nested scroll is accepted.
     */
    private int headerConsumedY = 0;

    private VCoordinatorLayout coordinatorLayout;


    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // The base header never joins nested scrolls; subclasses must override this to take part.
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {

    }

    private void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        // The field is null when the parent is not a VCoordinatorLayout.
        coordinatorLayout = parent instanceof VCoordinatorLayout ? (VCoordinatorLayout) parent : null;
        if (!isDragEnabled(parent)) {
            return false;
        }
        boolean eventConsume = false;
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:
                final int actionIndex = ev.getActionIndex();
                // Hands tracking to whichever of the first two pointers sits at the other index,
                // and adding 0.5 rounds its Y to the nearest pixel.
                activePointerId = ev.getPointerId(actionIndex == 0 ? 1 : 0);
                lastMotionY = (int) (ev.getY(actionIndex == 0 ? 1 : 0) + 0.5f);
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 gives velocity in pixels per second; the fling bounds are -getMaxOffset
                    // (minus the header height by default) and 0.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    if (!isScrollingDisabled(child)) {
                        // fling's fourth argument is the low bound and its fifth the high bound,
                        // so the offset settles between -height and 0.
                        fling(parent, child, -getMaxOffset(child), 0, yVelocity);
                    }
                    eventConsume = true;
                }

                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }
                final int y = (int) ev.getY(activePointerIndex);
                // Positive dy means the finger moved up: from 500 to 480, dy is 20 and the header
                // offset drops by 20 within [-height, 0].
                final int dy = lastMotionY - y;
                lastMotionY = y;
                if (!isScrollingDisabled(child)) {
                    scrollHeaderByDelta(parent, child, dy, getMinOffset(child), 0, 0);
                }
                break;
            default:
                break;
        }
        // On UP and CANCEL the tracker is already null here, so those events are not added twice.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return isBeingDragged || eventConsume;
    }


    /**
     * Whether the view can be dragged
     *
     * @param view header view
     * @return true if the header can be dragged
     */
    public boolean canDragView(V view) {
        // With this default, isBeingDragged is never set, so a subclass must return true for
        // dragging to start.
        return false;
    }


    /**
     * Starts a fling of the header offset.
     *
     * @param parent    CoordinatorLayout
     * @param header    Drag header
     * @param velocityY Fling velocity
     * @return true if a fling animation was started
     */
    final boolean fling(CoordinatorLayout parent, V header, int topOffsetExpectedRange, int minOffsetExpectedRange, float velocityY) {
        // Cancels any fling still posted so two runnables never drive the same header.
        if (flingRunnable != null) {
            header.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
        if (scroller == null) {
            scroller = new OverScroller(header.getContext());
        }
        // Starts from the current offset with no horizontal motion; the Y velocity is rounded to
        // whole pixels per second.
        scroller.fling(
                0, getTopAndBottomOffset(),
                0, Math.round(velocityY),
                0, 0,
                topOffsetExpectedRange, minOffsetExpectedRange);

        // False here means the fling produced no motion, so the finish hook runs at once instead
        // of posting a runnable.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(parent, header);
            ViewCompat.postOnAnimation(header, flingRunnable);
            return true;
        } else {
            onFlingFinished(parent, header);
            return false;
        }
    }


    public int getMinOffset(V header) {
        return -header.getHeight();
    }

    public int getMaxOffset(V header) {
        return header.getHeight();
    }

    /**
     * Offset used by the scroll math here; subclasses can override it to report a different
     * offset.
     */
    public int getTopOffset() {
        return getTopAndBottomOffset();
    }

    /**
     * Avoid scrolling header
     *
     * @param child AppBarLayout
     * @return true if should avoid scrolling
     */
    public boolean isScrollingDisabled(V child) {
        return false;
    }

    /**
     * Is Drag Enabled
     *
     * @return true if drag is enabled
     */
    public boolean isDragEnabled(CoordinatorLayout coordinatorLayout) {
        // Dragging needs a VCoordinatorLayout; any other parent disables it.
        if (!(coordinatorLayout instanceof VCoordinatorLayout)) {
            return false;
        }
        return ((VCoordinatorLayout) coordinatorLayout).isHeaderDragEnabled();
    }

    /**
     * Called when a fling animation has finished.
     *
     * @param child AppBarLayout
     */
    public void onFlingFinished(CoordinatorLayout parent, V child) {
    }

    /**
     * over Scroll offset
     *
     * @param header
     * @param coordinatorLayout
     * @param offset
     */
    public void overScroll(VCoordinatorLayout coordinatorLayout, VAppBarLayout header, int offset) {
        overScrollOffset(coordinatorLayout, header, offset, false);
    }

    /**
     * Unless ignoreBeforeV4 is true, coordinatorLayout must be non-null and the call does nothing
     * when over-scroll is off or the header keeps its legacy expanded/collapsed state.
     */
    public void overScrollOffset(VCoordinatorLayout coordinatorLayout, VAppBarLayout header, int offset, boolean ignoreBeforeV4) {
        if (!ignoreBeforeV4 && (!coordinatorLayout.isOverScrollEnabled() || header.getKeepStateAppbarExpandedCollapsedLegacy())) {
            return;
        }
        int curOffset = getTopOffset();
        // The input is damped to 56%, truncated toward zero: 100 becomes 56, -100 becomes -56.
        int newWave = (int) (offset * 0.56f);
        if (LogConfig.debugEnabled) {
            VLogUtils.d(VTAG, "overScrollOffset: sb = " +
                    new StringBuffer()
                            .append("curOffset  = " + curOffset + ";")
                            .append("offset  = " + offset + ";")
                            .append("newOffset  = " + newWave + ";"));
        }
        // Applied only when the current offset is 0 or above, then reported to the header's offset
        // listeners.
        if (curOffset >= 0) {
            setTopAndBottomOffset(newWave);
            header.invokeOnOffsetChanged(newWave);
        }
    }

    /**
     * @param parent                 CoordinatorLayout
     * @param header                 Drag header
     * @param dy                     y available to consume
     * @param minOffsetExpectedRange expected minimum offset range, see {@link #getMinOffset}
     * @param overScrollOffset       AppBarLayout overScroll value
     * @return Consumed Y distance
     */
    protected final int scrollHeaderByDelta(final CoordinatorLayout parent, V header, int dy, int minOffsetExpectedRange, int maxOffsetExpectedRange, int overScrollOffset) {
        int dTargetConsumedY = 0;
        final int newOffsetTo;
        int curOffsetPre = getTopOffset();
        if (LogConfig.debugEnabled) {
            VLogUtils.d(VTAG, "scroll-pre: sb = " +
                    new StringBuffer()
                            .append("dy  = " + dy + ";")
                            .append("curOffset  = " + curOffsetPre + ";")
                            .append("minOffset  = " + minOffsetExpectedRange + ";")
                            .append("maxOffset  = " + maxOffsetExpectedRange + ";")
                            .append("overScrollOffset  = " + overScrollOffset + ";")
                            .append("newOffsetTo  = " + (-dy + curOffsetPre) + ";")
            );
        }

        // Nothing moves when min is 0 (such as a zero-height header with the default limit) or the
        // offset is already below min, and 0 is returned.
        if (minOffsetExpectedRange != 0 && curOffsetPre >= minOffsetExpectedRange) {
            newOffsetTo = curOffsetPre + (-dy);
            // With a non-zero overScrollOffset, the header moves only while its current offset is
            // still below max.
            if (overScrollOffset == 0 || curOffsetPre < maxOffsetExpectedRange) {
                StringBuffer sb = new StringBuffer();
                if (LogConfig.debugEnabled) {
                    sb.append("mHeaderConsumedY  = " + headerConsumedY + ";");
                    sb.append("【curOffsetPre  = " + curOffsetPre + ";");
                    sb.append("\tnewOffset-Calc  = " + newOffsetTo
                            + "=【" + curOffsetPre + ", " + (-dy) + "】;");
                    sb.append("\tnewOffset-Real  = " + "{"
                            + Math.min(newOffsetTo, maxOffsetExpectedRange)
                            + " <== 【" + minOffsetExpectedRange
                            + "," + maxOffsetExpectedRange + "】"
                            + "};");
                }
                // The target is capped at max, while max + overScrollOffset widens the range the
                // current offset may lie in. Example: current -50, dy 20, range [-300, 0] gives
                // target -70 and returns 20.
                dTargetConsumedY = setHeaderOffsetClamped(
                        parent, header,
                        Math.min(newOffsetTo, maxOffsetExpectedRange),
                        minOffsetExpectedRange, maxOffsetExpectedRange + overScrollOffset);
                headerConsumedY += dTargetConsumedY * (-1);
                if (LogConfig.debugEnabled) {
                    int curOffsetAft = getTopOffset();
                    sb.append("\t【curOffsetAft  = " + curOffsetAft + ";");
                    sb.append("mHeaderConsumedY  = " + headerConsumedY + ";】");
                    sb.append("\tconsumed  = " + dTargetConsumedY + ";");
                    sb.append("\tminOffset  = " + minOffsetExpectedRange + ";");
                    sb.append("maxOffset  = " + maxOffsetExpectedRange + ";");
                    sb.append("overScrollOffset  = " + overScrollOffset + ";");
                    VLogUtils.d(VTAG, "scroll-aft-1: sb = " + sb);
                }
            }
        }
        return dTargetConsumedY;
    }

    /**
     * Clamp the offset in terms of the minimum and maximum offset
     *
     * @param parent
     * @param header
     * @param offset
     * @param minOffsetExpectedRange expected minimum offset range, see {@link #getMinOffset}
     * @param maxOffsetExpectedRange expected maximum offset range, see {@link #getMaxOffset}
     * @return Clamp value
     */
    public int setHeaderOffsetClamped(CoordinatorLayout parent, V header, int offset, int minOffsetExpectedRange, int maxOffsetExpectedRange) {
        int curOffset = getTopAndBottomOffset();
        // Acts only when min is non-zero and the current offset lies within [min, max]; otherwise
        // nothing changes and 0 is returned.
        if (minOffsetExpectedRange != 0 && curOffset >= minOffsetExpectedRange && curOffset <= maxOffsetExpectedRange) {
            int newOffset = RangeUtils.clamp(offset, minOffsetExpectedRange, maxOffsetExpectedRange);
            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                // Positive when the header moved up: from -50 to -70 returns 20.
                int dy = curOffset - newOffset;
                return dy;
            }
        }
        return 0;
    }

    private class FlingRunnable implements Runnable {
        private final V header;
        private final CoordinatorLayout parent;

        FlingRunnable(CoordinatorLayout parent, V header) {
            this.parent = parent;
            this.header = header;
        }

        /**
         * Applies one scroller step per animation frame and reposts itself until the scroller is
         * done, then calls onFlingFinished.
         */
        @Override
        public void run() {
            if (header != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    // The integer extremes make every current offset qualify, so the scroller's
                    // own bounds are the only limit on the fling.
                    setHeaderOffsetClamped(parent, header, scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);

                    ViewCompat.postOnAnimation(header, this);
                } else {
                    onFlingFinished(parent, header);
                }
            }
        }
    }

    /**
     * Removes the pending frame callback and aborts the scroller, leaving the header at its
     * current offset.
     */
    protected void stopFlingAnimation(V child) {
        if (flingRunnable != null) {
            child.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }

        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        coordinatorLayout = parent instanceof VCoordinatorLayout ? (VCoordinatorLayout) parent : null;
        if (!isDragEnabled(parent)) {
            return false;
        }
        // Loaded on first use because the parent's context is only available here.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Intercept once a drag has moved further than the touch slop.
        final int action = ev.getActionMasked();
        // Needs a tracked pointer that is still present in this event; otherwise the move is not
        // intercepted.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            if (activePointerId == INVALID_POINTER) {
                return false;
            }
            final int activePointerIndex = ev.findPointerIndex(activePointerId);
            if (activePointerIndex == -1) {
                return false;
            }
            final int y = (int) ev.getY(activePointerIndex);
            if (Math.abs(y - lastMotionY) > touchSlop) {
                lastMotionY = y;
                return true;
            }
        }

        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            // A drag begins only if the subclass allows it and the touch lands inside the header.
            isBeingDragged = canDragView(child) && parent.isPointInChildBounds(child, x, y);
            if (isBeingDragged) {
                lastMotionY = y;
                activePointerId = ev.getPointerId(0);
                ensureVelocityTracker();
                // A touch during a running fling stops it and is intercepted at once, so the
                // header stays under the finger.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
            }
        }
        // Feeds every intercepted event to the tracker so the release velocity includes the whole
        // gesture.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
        // Each accepted nested scroll starts a fresh count of consumed distance.
        headerConsumedY = 0;
    }
}
