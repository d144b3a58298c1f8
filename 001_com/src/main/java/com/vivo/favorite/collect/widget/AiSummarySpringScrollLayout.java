/*
 * Hosts one NestedScrollView child and moves it vertically with a ViewDragHelper between two
 * resting tops. The top is 0 when expanded is false, and measured height minus peekHeight when it
 * is true. onInterceptTouchEvent claims vertical drags past a 20 px slop only while the child's
 * scroll is at its top. onTouchEvent feeds every event both to the top-area gesture check and to
 * the helper, and DragCallback picks the resting top from the release velocity. onLayout places
 * the child, following the live drag top while dragging, and computeScroll keeps settling
 * animations running frame by frame.
 */
package com.vivo.favorite.collect.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingParent;
import androidx.core.widget.NestedScrollView;

import com.vivo.favorite.common.widget.SpringScrollLayout;

import androidx.customview.widget.ViewDragHelper;
import scroll.ScrollListener;

/**
 * AI摘要可拖动阻尼布局。
 * <ul><li>处理顶部区域的点击回调
 * <li>处理展开、收起的拖动逻辑
 * <li>展开、收起时拦截拖动事件
 * </ul>
 */
public class AiSummarySpringScrollLayout extends SpringScrollLayout implements NestedScrollingParent, ScrollListener {
    /**
     * 是否可拖出折叠区域
     */
    private boolean draggable = false;
    /**
     * Height in pixels of content left visible when expanded is true; onLayout turns it into
     * collapsedOffset.
     */
    private int peekHeight = 700;
    /**
     * When true the content rests at collapsedOffset, when false at top 0; drags, the top-area
     * check and setExpandedAnimated change it.
     */
    private boolean expanded = false;
    private NestedScrollView contentView;
    /**
     * Measured height minus peekHeight, e.g. 2000 − 700 = 1300; recomputed on every layout.
     */
    private int collapsedOffset;
    /**
     * Release speed in pixels per second that a fling must exceed for its direction to choose the
     * state.
     */
    private final double velocityThreshold = 800;
    /**
     * Mirror of the helper's drag state, written by DragCallback and read by onLayout and
     * isSettled.
     */
    private int dragState;
    /**
     * Latest top reported during a drag; onLayout uses it so a relayout mid-drag does not snap the
     * content back.
     */
    private int dragTop;
    private ViewDragHelper dragHelper;
    private int downX;
    private int downY;
    private View.OnClickListener topAreaClickListener;
    /**
     * Set true at each ACTION_UP so onTouchEvent rewrites the first event of the next gesture.
     */
    public boolean needsDownEvent = true;
    /**
     * Updated only when the child is a CommonVFastNestedScrollView; otherwise it stays true and
     * the child's scroll never blocks a drag.
     */
    public boolean contentAtTop = true;

    public AiSummarySpringScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AiSummarySpringScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Works on raw screen coordinates and runs before the drag helper sees the event. While
     * expanded, an upward move of more than 20 px slides the content back to 0 and clears
     * expanded. While expanded, a release that moved less than 20 px vertically counts as a tap
     * and calls the top-area listener.
     */
    private void handleTopAreaTouch(MotionEvent event) {
        int action = event.getAction();
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int ySlop = 20;
                if (y - downY < -ySlop && expanded) {
                    dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), 0);
                    expanded = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - downY) < 20) {
                    if (expanded && topAreaClickListener != null) {
                        // 收起状态下禁止点击
                        topAreaClickListener.onClick(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** No drag or settling of the content is in progress. */
    public boolean isSettled() {
        return dragState == ViewDragHelper.STATE_IDLE;
    }

    /**
     * Animated by default; needs onFinishInflate to have run first, since dragHelper is created
     * there.
     */
    public void setExpanded(boolean expanded) {
        setExpandedAnimated(expanded, true);
    }

    public void setExpandedAnimated(boolean expanded, boolean animate) {
        // 向下拖动是展开，向上拖动是折叠
        // dy>0,down;dy<0,up
        if (this.expanded == expanded) {
            // An unchanged state returns early, so no animation restarts.
            return;
        }
        this.expanded = expanded;
        if (animate) {
            dragHelper.smoothSlideViewTo(contentView,
                    contentView.getLeft(),
                    expanded ? collapsedOffset : 0);
        } else {
            // Without animation only the flag changes, and the next layout places the content at
            // the matching offset.
            requestLayout();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances a slide started by smoothSlideViewTo or settleCapturedViewAt and requests
        // another frame until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // The first child must be a NestedScrollView, or this cast throws ClassCastException
        // during inflation.
        contentView = (NestedScrollView) getChildAt(0);
        if (contentView instanceof CommonVFastNestedScrollView) {
            ((CommonVFastNestedScrollView) contentView).addScrollListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // At top means scroll position 0; any scrolled content lets the child keep
                    // vertical drags.
                    contentAtTop = scrollY == 0;
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With dragging off, the parent class decides interception.
        if (!draggable) {
            return super.onInterceptTouchEvent(event);
        }
        final int action = event.getAction();
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        int ySlop = 20;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 500 and a move to 530 give dy 30, past the 20 px slop, so a
                // collapsed layout with its content at the top takes the gesture.
                int dy = (int) (y - downY);
                if (dy > ySlop) {
                    if (!expanded && contentAtTop) {
                        return true;
                    }
                } else if (dy < -ySlop) {
                    if (expanded && contentAtTop) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // An UP seen here ends a gesture this layout did not take, so the flag is reset
                // for the next one.
                needsDownEvent = true;
                break;
            default:
                break;
        }
        // Below the slop, or in a direction that cannot change the state, the helper's own check
        // decides.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            collapsedOffset = getMeasuredHeight() - peekHeight;
            int offset;
            if (!expanded) {
                offset = 0;
            } else {
                offset = collapsedOffset;
            }
            // 拖动中跟随拖动位置
            if (dragState == 1) {
                // Value 1 is ViewDragHelper.STATE_DRAGGING.
                offset = dragTop;
            }
            // The child keeps this layout's full width and height and is only shifted down by
            // offset.
            contentView.layout(0,
                    offset,
                    r - l, b - t + offset);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before the action is rewritten below, so the top-area check sees the true action.
        handleTopAreaTouch(event);
        // 首个事件转换为down，保证拖动辅助类开始跟踪手势
        if (needsDownEvent) {
            event.setAction(MotionEvent.ACTION_DOWN);
            needsDownEvent = false;
        }
        dragHelper.processTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            needsDownEvent = true;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setOnTopAreaClickListener(View.OnClickListener listener) {
        topAreaClickListener = listener;
    }

    public void setOnViewPositionChangedListener(OnViewPositionChangedListener dragListener) {
    }

    public interface OnViewPositionChangedListener {
    }

    /**
     * Applies at once when already measured; otherwise the next onLayout computes collapsedOffset
     * from it.
     */
    public void setPeekHeight(int height) {
        this.peekHeight = height;
        if (getMeasuredHeight() > 0) {
            collapsedOffset = getMeasuredHeight() - height;
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The vertical position is not bounded here, so the content follows the finger in
            // either direction.
            return top;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            dragState = state;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            dragTop = top;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Example: yvel 1200 with xvel 100 expands; yvel −1200 collapses; a slow release at
            // yvel 500 also collapses, so only a fast downward fling leaves the content down.
            if (yvel > velocityThreshold && xvel < yvel) {
                // 向下的速度可展开
                expanded = true;
            } else if (yvel < -velocityThreshold && xvel > yvel) {
                // 向上的速度可折叠
                expanded = false;
            } else {
                // 其余情况回弹收起
                expanded = false;
            }
            int top = expanded ? collapsedOffset : 0;
            // Returns true while motion remains, and computeScroll carries it on.
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                ViewCompat.postInvalidateOnAnimation(AiSummarySpringScrollLayout.this);
            }
        }
    }
}
