/*
 * Re-routes the nested-scrolling callbacks through their typed NestedScrollingParent2/3 forms, so
 * the untyped ones from the base class forward here with TYPE_TOUCH. Drag handling is still done
 * by the inherited handlePreScroll and handleScrollDelta. The typed onNestedScroll moves the
 * offset only for touch-type scroll. It also keeps the current nested scroll target, so a pager
 * that settles between nested scrolls can spring a leftover offset back through
 * setPageScrollStateChangeEnd.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import log.Log2;

public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent3, NestedScrollingParent2 {
    public NestedScrollLayout3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        Log2.log(tag, "onNestedScroll type = " + type + ", dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        // Non-touch scroll reaching this form leaves the offset alone.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                handleScrollDelta(dyUnconsumed);
            } else {
                handleScrollDelta(dxUnconsumed);
            }
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return scrollingHelper.getNestedScrollAxes();
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Forwards as touch scroll, with consumedOffsets as the consumed array the longer form
        // requires.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH, consumedOffsets);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View target, @NonNull View child, int axes, int type) {
        Log2.log(tag, "onStartNestedScroll2");
        // Accepts only the layout's own axis, whatever the scroll type.
        return (getOrientation() == LinearLayout.VERTICAL) ? (axes & SCROLL_AXIS_VERTICAL) != 0 : (axes & SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes);
        Log2.log(tag, "onNestedScrollAccepted");
        scrollingHelper.onNestedScrollAccepted(child, target, axes, type);
        // Kept so setPageScrollStateChangeEnd can tell that a nested scroll is running; cleared
        // again in onStopNestedScroll.
        nestedScrollTarget = target;
    }

    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        Log2.log(tag, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        scrollingHelper.onStopNestedScroll(child,type);
        // A leftover offset springs back from where it is, and computeScroll feeds the returning
        // positions to translateContent.
        if (moveDistance!=0) {
            overScrolling = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                overScroller.cubicBackY((int) moveDistance, 0, 0);
            } else {
                overScroller.cubicBackX((int) moveDistance, 0, 0);
            }
            this.postInvalidateOnAnimation();
        }
        nestedScrollTarget = null;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        Log2.log(tag, "onNestedPreScroll , type = " + type + ", dy = " + dy + ", mMoveDistance = " + moveDistance);
        handlePreScroll(dx, dy, consumed);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log2.log(tag, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // Unlike the base class, any nonzero offset or running spring consumes the fling outright.
        // Only a fling from rest toward an enabled edge starts the tracking fling, and it still
        // returns false so the child flings too.
        if (moveDistance == 0 && !overScrolling) {
            if (getOrientation() == LinearLayout.VERTICAL){
                if (!topOverScrollEnable){
                    if (velocityY<0){
                        return false;
                    }
                }
                if (!bottomOverScrollEnable){
                    if (velocityY>0){
                        return  false;
                    }
                }
            }else {
                if (!leftOverScrollEnable){
                    if (velocityX<0){
                        return false;
                    }
                }
                if (!rightOverScrollEnable){
                    if (velocityX>0){
                        return  false;
                    }
                }
            }
            startFling(velocityX, velocityY);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target,dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes,ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child,target,axes,ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Told when the pager inside has settled on a page (true) or starts a page change (false).
     * Once settled, a displacement left without a nested scroll running springs back to rest.
     */
    public void setPageScrollStateChangeEnd(boolean ended) {
        // Acts only when the pager has settled, an offset is left, no spring runs and no nested
        // scroll owns the content.
        if (!ended || moveDistance == 0 || overScrolling || nestedScrollTarget != null) {
            return;
        }
        // Same spring-back as onStopNestedScroll, started from the current offset.
        overScrolling = true;
        if (getOrientation() == LinearLayout.VERTICAL) {
            overScroller.cubicBackY((int) moveDistance, 0, 0);
        } else {
            overScroller.cubicBackX((int) moveDistance, 0, 0);
        }
        this.postInvalidateOnAnimation();
    }
}
