/*
 * A LinearLayout that acts as a nested-scrolling parent for one scrollable child and gives it a
 * damped, springy offset when it scrolls past an edge. The child is a RecyclerView,
 * NestedScrollView or ViewPager2 picked after inflation. During a drag, scroll the child leaves
 * unconsumed goes through handleScrollDelta, which damps it and stores the result in moveDistance
 * via translateContent; handlePreScroll first takes a reversing drag out of that offset. On a
 * fling, overScroller runs a tracking fling, and computeScroll switches it to a spring once the
 * child can no longer scroll, feeding each spring position to translateContent. A leftover offset
 * when the nested scroll stops is sent back to zero, and dispatchTouchEvent separately decides
 * from a gesture's first moves whether parents may intercept.
 */
package com.vivo.springkit.nestedScroll;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.signum;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.R;

import java.util.ArrayList;
import java.util.List;

import scroll.ActivityUtils;
import scroll.ScrollListener;

import rebound.ReboundOverScroller;

import log.Log2;

public class NestedScrollLayout extends LinearLayout{
    protected final String tag = "NestedScrollLayout";
    private ScrollListener nestedScrollListener;
    /**
     * Multiplies the damped delta in handleScrollDelta; with the default -1 the offset runs
     * opposite to the unconsumed scroll, so dragging past the top (negative dy) yields a positive
     * offset.
     */
    private float scrollFactor = -1f;
    protected ReboundOverScroller overScroller;
    private View contentView;
    protected View nestedScrollTarget;
    /**
     * True while the scroller drives a spring (set in applyOverScroll and onStopNestedScroll),
     * false again once computeScroll finds the scroller done; while true, onNestedPreFling
     * swallows flings.
     */
    protected boolean overScrolling = false;
    protected boolean topOverScrollEnable = true;
    protected boolean bottomOverScrollEnable = true;
    protected boolean leftOverScrollEnable = true;
    protected boolean rightOverScrollEnable = true;

    /**
     * Each is the screen height or width while its edge is enabled and 0 otherwise, set in
     * onFinishInflate and the edge setters; 0 makes handleScrollDelta ignore that direction.
     */
    private int topOverScrollSize;
    private int bottomOverScrollSize;
    private int leftOverScrollSize;
    private int rightOverScrollSize;
    /**
     * Current offset of the content on the layout's axis: positive past the top or left edge,
     * negative past the bottom or right edge, 0 at rest.
     */
    protected float moveDistance;

    /**
     * Previous scroller position, so computeScroll can take per-frame deltas; startFling resets it
     * to 0 because every fling starts at the origin.
     */
    private int lastX;
    private int lastY;
    private float downX = 0;
    private float downY = 0;
    /**
     * Set after the third move of a gesture, after which dispatchTouchEvent stops revising the
     * parents' intercept state.
     */
    private boolean scrollDirectionLocked = false;
    private int moveCount = 0;
    private boolean touchEnable = true;
    private boolean disallowIntercept = false;
    /**
     * Extra parents that get the same disallow-intercept requests as the direct parent.
     */
    private final List<ViewParent> parentViews = new ArrayList<>();

    /**
     * Set on ACTION_DOWN and cleared on the first move, so a running spring or fling is stopped
     * only once per gesture.
     */
    private boolean touching = false;
    /**
     * Scales the velocity springBack hands to the scroller.
     */
    private float velocityMultiplier = 1f;
    private float dampZoom = 2.5F;//阻尼参数
    private float dampPow = 1.0F;//阻尼参数
    private float dampFix = 1.0F;//阻尼参数
    /**
     * Exponent of (1 + factor) in the damping coefficient of handleScrollDelta.
     */
    private float dampFactorPow = 1.2f;
    /**
     * Index of the content child; -1 until findContentView has run, which then skips its search on
     * later calls.
     */
    private int contentIndex = -1;

    /**
     * Scratch consumed array for the NestedScrollingParent3 callback when reached through the
     * shorter overload.
     */
    protected final int[] consumedOffsets = new int[2];

    protected final NestedScrollingParentHelper scrollingHelper = new NestedScrollingParentHelper(this);
    /**
     * Set by findContentView when the content is a ViewPager2, or by setIsViewPager; it changes
     * velocity shaping, the spring call and the scroller friction.
     */
    private boolean isViewPager = false;
    /** Whether the spring translates the content child; when off, only the offset is tracked and told. */
    private boolean isDisplacement = true;
    /** Snaps the pager's pages when a nested scroll ends; null when the content is no snapping pager. */
    private androidx.recyclerview.widget.PagerSnapHelper pagerSnapHelper;

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
        // Only the two intercept and touch attributes are read; the TypedArray is recycled in
        // finally even if a setter throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int indexCount = array.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = array.getIndex(i);
                if (index == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(array.getBoolean(index, false));
                } else if (index == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(array.getBoolean(index, true));
                }
            }
        } finally {
            array.recycle();
        }
    }

    /**
     * The null check is needed because touch events or detaching can come before onFinishInflate
     * creates the scroller.
     */
    private void stopOverScroller(){
        if (null!=overScroller && !overScroller.isFinished()){
            overScroller.finish();
        }
    }

    /**
     * Leaves non-pager velocities as they are. For a pager, speeds under 6000 become 0, and larger
     * ones are clamped to 15000..20000 and reduced by 13400 with the sign kept, so the result lies
     * between 1600 and 6600 in magnitude. Example: -8000 clamps to 15000 and gives -1600; 25000
     * clamps to 20000 and gives 6600.
     */
    private int scaleVelocity(int velocityY){
        if (isViewPager){
            if (abs(velocityY)<6000) {
                velocityY = 0;
            }else {
                int sign = (int) signum(velocityY);
                int absVelocity = abs(velocityY);
                absVelocity = Math.max(15000, absVelocity);
                absVelocity = Math.min(absVelocity, 20000);
                velocityY = sign*(absVelocity-13400);
            }
        }
        return velocityY;
    }

    /**
     * Starts the return to rest from the scroller's current velocity along the layout's axis,
     * shaped by scaleVelocity, scaled by velocityMultiplier and negated. Orientation 0 or 1
     * applies to a vertical layout and 2 or 3 to a horizontal one; any other value starts no
     * spring. offset is only logged.
     */
    private void springBack(int orientation, float offset) {
        Log2.log(tag,"doSpringBack orientation="+orientation+" , offset = "+offset);
        if (getOrientation() == LinearLayout.VERTICAL) {
            int velocity = (int) (scaleVelocity((int) overScroller.getCurrVelocityY())* velocityMultiplier);
            if (isViewPager){
                overScroller.waterBackY(0,0,-velocity);
            }else {
                if(orientation == 0){
                    overScroller.boundBackY(0, 0, -velocity);
                } else if(orientation == 1){
                    overScroller.boundBackY(0,0, -velocity);
                }
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            int velocity = (int) (scaleVelocity((int) overScroller.getCurrVelocityX()) * velocityMultiplier);
            if (isViewPager){
                overScroller.waterBackX(0,0,-velocity);
            }else {
                if (orientation == 2){
                    overScroller.boundBackX(0,0, -velocity);
                }else if (orientation == 3){
                    overScroller.boundBackX(0,0, -velocity);
                }
            }
        }
        // Schedules a frame so computeScroll starts reading the spring's positions.
        this.postInvalidateOnAnimation();
    }

    /**
     * Picks the first RecyclerView, NestedScrollView or ViewPager2 child. A non-matching child
     * sets the index to 0 but the loop goes on, so a later match still wins and child 0 is the
     * fallback. With no children the index stays -1, getChildAt returns null and the exception
     * below fires.
     */
    private void findContentView(){
        if (contentIndex == -1){
            for (int i = 0; i <getChildCount() ; i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView || child instanceof NestedScrollView){
                    contentIndex = i;
                    break;
                }else {
                    try {
                        // Looked up by name so the layout works without ViewPager2 on the
                        // classpath; a missing class just counts as no match.
                        Class<?> viewPager2Class = Class.forName("androidx.viewpager2.widget.ViewPager2");
                        if (viewPager2Class.isInstance(child)){
                            isViewPager = true;
                            contentIndex = i;
                            break;
                        }
                    } catch (ClassNotFoundException ignored) {
                    }
                    contentIndex = 0;
                }
            }
        }
        Log2.log(tag,"Is ViewPager?= "+isViewPager);
        contentView = getChildAt(contentIndex);
        if (null==contentView){
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
    }

    /**
     * Runs from both onFinishInflate and setNestedListener, so whichever comes second attaches the
     * listener once both the content index and the listener exist.
     */
    private void setupScrollListener() {
        if (contentIndex >= 0 && nestedScrollListener != null
        ) {
            View child = getChildAt(contentIndex);
            if (child != null) {//ViewPager 时监听其第一个子 view
                // For a pager, the listener goes on its first inner child, which the cast assumes
                // to be a ViewGroup.
                View childToSetListener = isViewPager ? ((ViewGroup) child).getChildAt(0) : child;
                childToSetListener.setOnScrollChangeListener(this::dispatchScrollChange);
            }
        }
    }

    /**
     * Creates the scroller once; because later calls return early, pager friction is applied only
     * if isViewPager is already set at creation time.
     */
    private void initOverScroller() {
        if (overScroller != null){
            return;
        }
        overScroller = new ReboundOverScroller(getContext());
        overScroller.setEdgeSpringEnabled(false);
        if (isViewPager){
            overScroller.setSplineFriction(250,30);
        }
    }

    private void dispatchScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        nestedScrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    // 根据回弹滚动位置偏移内容
    private void notifySpringScroll(float offset) {
        Log2.log(tag,"onSpringScroll:" + offset);
        translateContent(offset);
    }

    // 初始化状态
    private void resetTouchState() {
        stopOverScroller();
        touching = false;
    }

    /**
     * overScrolling must be set before springBack so the next computeScroll frames feed positions
     * to notifySpringScroll instead of testing edges again. The second argument is the frame delta
     * and is only logged.
     */
    private void applyOverScroll(int orientation, int velocityY) {
        Log2.log(tag, "overScroll, orientation = " + orientation + ", offset = " + velocityY);
        overScrolling = true;
        springBack(orientation, velocityY);
    }

    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        for (ViewParent parent: parentViews) {
            if (parent != null){
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    /**
     * Drops positive offsets when top or left over-scroll is off, and negative ones when right or
     * bottom is off. It also drops offsets larger than the bigger size for the layout's axis, for
     * example 2100 when the screen height is 2000. A dropped offset leaves moveDistance unchanged;
     * 0 always passes.
     */
    private void translateContent(float distance) {
        Log2.log(tag,"transContent : distance = "+distance);
        if (!leftOverScrollEnable || !topOverScrollEnable
        ) {
            if (distance > 0){
                return;
            }
        }
        if (!rightOverScrollEnable || !bottomOverScrollEnable
        ) {
            if (distance < 0){
                return;
            }
        }
        if (getOrientation() == LinearLayout.VERTICAL){
            if (abs(distance)>(max(topOverScrollSize,bottomOverScrollSize))) return;
        }else{
            if (abs(distance)>(max(rightOverScrollSize,leftOverScrollSize))) return;
        }
        // moveDistance is updated even when displacement is off, so the spring and pre-scroll
        // logic still see the offset.
        moveDistance = distance;
        if (null!=contentView){
            if (!isDisplacement) {
                Log2.log(tag, "displacement off, content stays in place");
            } else if (getOrientation() == LinearLayout.VERTICAL){
                contentView.setTranslationY(moveDistance);
            }else {
                contentView.setTranslationX(moveDistance);
            }
            if (null!=nestedScrollListener){
                nestedScrollListener.onScrollOffset(moveDistance);
            }
        }
    }

    /**
     * Each frame, until the scroller is done: while no spring runs, the scroller carries a fling
     * that only tracks the child's own fling. Once that fling moves toward an edge the child can
     * no longer scroll past, and the offset is not already on the other side, a spring starts.
     * During a spring, the scroller's absolute position is the offset itself.
     */
    @Override
    public void computeScroll() {
        if (overScroller==null || overScroller.isFinished() || !overScroller.computeScrollOffset()) {
            overScrolling = false;
            return;
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            int currY = overScroller.getCurrentY();
            int dy = currY - lastY;
            lastY = currY;
            if (!overScrolling && dy < 0 && moveDistance >= 0 && !ActivityUtils.canScrollUp(contentView)) {
                Log2.log(tag, "ORIENTATION_DOWN overScroll");
                applyOverScroll(0, dy);
            } else if (!overScrolling && dy > 0 && moveDistance <= 0 && !ActivityUtils.canScrollDown(contentView)) {
                Log2.log(tag, "ORIENTATION_UP overScroll");
                applyOverScroll(1, dy);
            } else if (overScrolling) {
                notifySpringScroll(currY);
            }
        } else {
            int currX = overScroller.getCurrentX();
            int dx = currX - lastX;
            lastX = currX;
            if (!overScrolling && dx < 0 && moveDistance >= 0 && !ActivityUtils.canScrollLeft(contentView)) {
                Log2.log(tag, "ORIENTATION_RIGHT overScroll");
                applyOverScroll(2, dx);
            } else if (!overScrolling && dx > 0 && moveDistance <= 0 && !ActivityUtils.canScrollRight(contentView)) {
                Log2.log(tag, "ORIENTATION_LEFT overScroll");
                applyOverScroll(3, dx);
            } else if (overScrolling) {
                Log2.log(tag,"currX="+currX);
                notifySpringScroll(currX);
            }

        }
        // Keeps frames coming while the scroller is active.
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled, every event is reported handled and none reaches the children.
        if (!touchEnable) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                moveCount = 0;
                scrollDirectionLocked = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // touching is cleared inside resetTouchState, so this runs on the first move after
                // DOWN only.
                if (touching) {
                    resetTouchState();
                }
                float moveX = ev.getRawX() - downX;
                float moveY = ev.getRawY() - downY;
                // Until the direction is locked, a move along the layout's axis asks the parents
                // not to intercept, and any other move lets them. Ties go differently: moveX =
                // moveY = 10 claims the gesture in a horizontal layout but releases it in a
                // vertical one.
                if (!scrollDirectionLocked && disallowIntercept) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {//横向布局
                        if (abs(moveX) >= abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentDisallowIntercept(false);
                        }
                    } else {
                        if (abs(moveX) < abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentDisallowIntercept(false);
                        }
                    }
                }
                moveCount++;
                if (moveCount > 2){
                    scrollDirectionLocked = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releases the parents at the end of the gesture so later gestures start with
                // interception allowed.
                if (disallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestParentDisallowIntercept(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 设置是否需要嵌套滑动中有惯性的子view阻止拦截touch事件 包含xml设置,默认false
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        Log2.log(tag, "setDisallowIntercept, disallow = " + disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * 设置是否开启触摸 包含xml设置,默认开启
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * 设置是否阻止父控件拦截touch事件
     */

    public void setDisallowInterceptEnable(boolean disallowInterceptEnable){
        // Writes the same field as setDisallowIntercept.
        Log2.log(tag,"setDisalowInterceptEnable, enable = " + disallowInterceptEnable);
        this.disallowIntercept = disallowInterceptEnable;
    }

    /**
     * 是否开启左fling过度滚动
     */

    public void setLeftOverScrollEnable(boolean enable) {
        // The size tracks the flag, and onFinishInflate recomputes all four sizes from the flags,
        // so calling this before inflation finishes still takes effect.
        this.leftOverScrollSize = enable? ActivityUtils.getScreenWidth(getContext()) : 0;
        this.leftOverScrollEnable = enable;
    }

    /**
     * 是否开启上fling过度滚动
     */

    public void setTopOverScrollEnable(boolean enable){
        this.topOverScrollSize = enable? ActivityUtils.getScreenHeight(getContext()) : 0;
        this.topOverScrollEnable = enable;
    }

    /**
     * 是否开启右fling过度滚动
     */

    public void setRightOverScrollEnable(boolean enable) {
        this.rightOverScrollSize = enable? ActivityUtils.getScreenWidth(getContext()) : 0;
        this.rightOverScrollEnable = enable;
    }

    /**
     * 是否开启下fling过度滚动
     */

    public void setBottomOverScrollEnable(boolean enable){
        this.bottomOverScrollSize = enable? ActivityUtils.getScreenHeight(getContext()) : 0;
        this.bottomOverScrollEnable = enable;
    }

    /**
     * The four damping setters feed handleScrollDelta's coefficient, which reads them on every
     * delta.
     */
    public void setDampCoeffFactorPow(float factorPow) {
        dampFactorPow = factorPow;
    }

    public void setDampCoeffFix(float fix) {
        dampFix = fix;
    }

    public void setDampCoeffPow(float pow) {
        dampPow = pow;
    }

    public void setDampCoeffZoom(float zoom) {
        dampZoom = zoom;
    }

    public void setScrollFactor(float factor){
        this.scrollFactor = factor;
    }

    /**
     * Attaches the listener at once if the content is already known; otherwise onFinishInflate
     * does it.
     */
    public void setNestedListener(ScrollListener nestedListener){
        nestedScrollListener = nestedListener;
        setupScrollListener();
    }

    /**
     * Null until onFinishInflate has run.
     */
    public ReboundOverScroller getOverScroller(){
        return overScroller;
    }

    public float getScrollFactor(){
        return scrollFactor;
    }

    public void setVelocityMultiplier(float multiplier){
        velocityMultiplier = multiplier;
    }

    public float getVelocityMultiplier(){
        return velocityMultiplier;
    }

    /**
     * The scroller starts at 0 and lastX/lastY are reset to match, so computeScroll's first delta
     * is the fling's own movement. The fling axis is unbounded and the other axis is pinned at 0.
     */
    protected void startFling(float velocityX, float velocityY){
        if(getOrientation() == LinearLayout.VERTICAL){
            lastY =0;
            this.overScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }else {
            lastX=0;
            this.overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,0,0);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopOverScroller();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before initOverScroller, because it may set isViewPager, which chooses the
        // scroller friction.
        findContentView();
        initOverScroller();
        int screenHeight = ActivityUtils.getScreenHeight(getContext());
        int screenWidth = ActivityUtils.getScreenWidth(getContext());
        this.topOverScrollSize = topOverScrollEnable? screenHeight : 0;
        this.bottomOverScrollSize = bottomOverScrollEnable? screenHeight : 0;
        this.rightOverScrollSize = rightOverScrollEnable? screenWidth : 0;
        this.leftOverScrollSize = leftOverScrollEnable? screenWidth : 0;
        // Runs last because it needs contentIndex from findContentView.
        setupScrollListener();
    }

    /**
     * Lays out only the content child, at padding plus margin with its measured size; the spring
     * offset is applied as a translation on top of this.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cast holds for children added to this layout, since LinearLayout's layout params
        // extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) contentView.getLayoutParams();
        contentView.layout(getPaddingLeft() + params.leftMargin, getPaddingTop() + params.topMargin,
                getPaddingLeft()+params.leftMargin+contentView.getMeasuredWidth(),
                getPaddingTop() + params.topMargin + contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured again with zero used space, so it is sized against the whole spec
        // instead of what the linear pass left over.
        for (int i = 0; i < getChildCount() ; i ++ ) {
            View childView = getChildAt( i ) ;
            measureChildWithMargins( childView , widthMeasureSpec , 0 , heightMeasureSpec , 0 ) ;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }


    /**
     * With the content at rest, a fling toward a disabled edge is left to the child without
     * tracking. During a spring the fling is consumed, and likewise when it points the same way as
     * the offset (offset +40 with velocityY +3000), so the child does not fling and
     * onStopNestedScroll springs back. Otherwise a tracking fling starts and false lets the child
     * fling too.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log2.log(tag,"onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = "+moveDistance);
        if (moveDistance ==0) {
            if(getOrientation() == LinearLayout.VERTICAL){
                if (!topOverScrollEnable){
                    if (velocityY<0){
                        return false;
                    }
                }
                if (!bottomOverScrollEnable){
                    if (velocityY>0){
                        return false;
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
                        return false;
                    }
                }
            }
        }

        if (overScrolling){
            Log2.log(tag,"PreFling forbidden, Is over scrolling!");
            return true;
        }

        if (getOrientation()==LinearLayout.VERTICAL){
            if (velocityY>0 && moveDistance>0 || velocityY<0 && moveDistance<0) {
                Log2.log(tag, "PreFling forbidden!");
                return true;
            }
        }else {
            if (velocityX>0 && moveDistance>0 || velocityX<0 && moveDistance<0){
                Log2.log(tag, "PreFling forbidden!");
                return true;
            }
        }

        startFling(velocityX,velocityY);
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        handlePreScroll(dx, dy, consumed);
    }

    /**
     * Only the unconsumed part on the layout's axis moves the offset; consumed amounts are just
     * logged.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log2.log(tag,"onNestedScroll, dyConsumed = "+dyConsumed + ", dyUnconsumed = "+dyUnconsumed);
        if (getOrientation() == LinearLayout.VERTICAL){
            handleScrollDelta(dyUnconsumed);
        }else {
            handleScrollDelta(dxUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        Log2.log(tag,"onNestedScrollAccepted");
        // Both the base class and the helper record the accepted axes.
        scrollingHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts only nested scrolls along the layout's own axis.
        return (getOrientation() == LinearLayout.VERTICAL) ? (axes & SCROLL_AXIS_VERTICAL) != 0 : (axes & SCROLL_AXIS_HORIZONTAL) != 0;

    }

    @Override
    public void onStopNestedScroll(View target) {
        Log2.log(tag,"onStopNestedScroll, mMoveDistance = " + moveDistance);
        scrollingHelper.onStopNestedScroll(target);
        // A leftover offset is sent back to 0 from where it is, and computeScroll feeds the
        // returning positions to translateContent.
        if (moveDistance != 0) {
            overScrolling = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                overScroller.cubicBackY((int) moveDistance, 0, 0);
            } else {
                overScroller.cubicBackX((int) moveDistance, 0, 0);
            }
            this.postInvalidateOnAnimation();
        }
        // Runs whether or not an offset was left.
        snapPager(target);
    }

    /** Settles the pager on the page the snap helper picks, once the finger has let go. */
    private void snapPager(View target) {
        // Needs a snap helper and a RecyclerView target; the helper picks the page view and the
        // distance to it as an x, y pair.
        if (pagerSnapHelper == null || !(target instanceof RecyclerView)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) target).getLayoutManager();
        View snapView = layoutManager == null ? null : pagerSnapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] distance = pagerSnapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        // Scrolls only when the pager is not already settled on the page.
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            ((RecyclerView) target).smoothScrollBy(distance[0], distance[1]);
        }
    }

    /** Marks the content as a pager (ViewPager2): its flings are reshaped and its spring is stiffer. */
    public void setIsViewPager(boolean viewPager) {
        isViewPager = viewPager;
    }

    /** Whether the spring moves the content child (true by default). */
    public void setIsDisplacement(boolean displacement) {
        isDisplacement = displacement;
    }

    /** The snap helper of the pager inside; its pages are settled when a nested scroll ends. */
    public void setVivoPagerSnapHelper(androidx.recyclerview.widget.PagerSnapHelper snapHelper) {
        pagerSnapHelper = snapHelper;
    }

    /**
     * Before the child scrolls, a drag that runs back toward rest first shrinks the offset, and
     * the amount used is added to consumed. Example: offset 30 and dy 50 consume 30, reset the
     * offset to 0 and leave 20 for the child; dy 10 consumes 10 and leaves the offset at 20. The
     * undo is in raw pixels, not damped, and the compound add truncates a fractional offset.
     */
    protected void handlePreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance-dy);
                }
            }else if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance-dy);
                }
            }
        } else {
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance-dx);
                }
            }else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance-dx);
                }
            }
        }
    }

    /**
     * Damps an unconsumed delta by dampZoom·f^dampPow + dampFix·(1+f)^dampFactorPow, with f =
     * |offset| / edge size, so pulling gets harder as the offset grows. A zero delta or a disabled
     * edge (size 0) does nothing. Example with defaults and size 2000: at offset 0 the coefficient
     * is 1; at offset 500, f = 0.25 gives about 1.93, so d = -30 becomes -15 and the offset
     * becomes 515.
     */
    protected void handleScrollDelta(float d) {
        if (d == 0) return;

        float maxOverScroll;
        if (getOrientation() == LinearLayout.VERTICAL) {
            maxOverScroll = d > 0 ? bottomOverScrollSize : topOverScrollSize;
        } else {
            maxOverScroll = d > 0 ? rightOverScrollSize : leftOverScrollSize;
        }

        if (maxOverScroll == 0) return;

        float factor = abs(moveDistance) / maxOverScroll;
        float dampCoeff = dampZoom * (float) Math.pow(factor, dampPow) + dampFix * (float) Math.pow(1 + factor, dampFactorPow);//粘性系数

        d = (int) (d / dampCoeff);
        translateContent(moveDistance + d * scrollFactor);
    }

}
