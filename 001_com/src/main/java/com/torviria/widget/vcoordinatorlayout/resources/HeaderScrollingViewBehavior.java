/*
 * Measures and lays out a scrolling child of a CoordinatorLayout relative to a header view that
 * subclasses choose through findHeader. During measure, onMeasureChild finds the header and, only
 * when it is a VAppBarLayout, sizes the child from the parent height plus the header height. It
 * then either adds the header's extra offset (overlap mode) or takes the header height back out.
 * During layout, layoutChild places the child through computeLayoutRect, shifts it up by the
 * overlap pixels and records how far its top sits from the header bottom. Both passes cache the
 * parent and header in fields, so shouldOverlapHeader reports false until one of them has run. The
 * nested-scroll callbacks leave every decision to the base class and only add debug logging.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vcoordinatorlayout.R;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import java.util.Arrays;
import java.util.List;

import debug.DebugConfig;
import mathutils.ClampUtils;

/**
 * 滑动与附加Header的滑动之间产生联动的关键类
 * 1 这是一个抽象类，对AppBarLayout类进行了依赖
 * 2 override关键方法，与AppBarLayout二者联动：
 * @see #layoutChild(CoordinatorLayout, View, int) 布局 scrolling view 时，根据header计算它的位置
 */
@SuppressLint("RestrictedApi")
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {
    private static final String TAG = "HeaderScrollingViewBehavior";

    /**
     * Scratch rect that computeLayoutRect fills with the space available to the child; kept as a
     * field so no Rect is allocated on each layout pass.
     */
    protected final Rect layoutRect = new Rect();
    /**
     * Receives the gravity-applied result. computeLayoutRect returns this same instance, so
     * callers must read it before the next call overwrites it.
     */
    protected final Rect outRect = new Rect();
    /**
     * Maximum number of pixels the child is pulled up over the header. It is read from the
     * vbehavior_overlapTop attribute and defaults to 0.
     */
    private int overlapTop;
    /**
     * Distance from the child's top, before the overlap shift, to the header's bottom as of the
     * last layoutChild. It is reset to 0 when the header is not a VAppBarLayout.
     */
    private int headerScrollOffset = 0;
    /**
     * Set by layoutChild and onMeasureChild whenever the found header is a VAppBarLayout. It is
     * read by the debug logs and by the relayout runnable posted from layoutChild.
     */
    private VAppBarLayout appBarLayout;//两个view的协同依赖于VAppBarLayout的存在才会发生
    /**
     * Parent cached during measure or layout. The parent is cast to VCoordinatorLayout, so this
     * behavior requires that parent type.
     */
    private VCoordinatorLayout coordinatorLayout;
    /**
     * Running sum of the dy values seen in onNestedPreScroll. It is only updated when debug
     * logging is on and is never reset here.
     */
    private int scrollDy = 0;

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.VScrollingViewBehavior_Layout);
        setOverlapTop(
                a.getDimensionPixelSize(
                        R.styleable.VScrollingViewBehavior_Layout_vbehavior_overlapTop, 0));
        // The TypedArray must be recycled once the overlap value has been read.
        a.recycle();
    }

    /**
     * 获得scrolling view 在layout的位置（单纯获取位置，不管header跟scrolling view如何联动）
     *
     * @param coordinatorLayout 父布局
     * @param child             scrolling view
     * @param header            header
     * @param gravity           布局方向
     * @return 计算出的位置
     */
    @NonNull
    private Rect computeLayoutRect(CoordinatorLayout coordinatorLayout, View child,
                                   View header, int gravity) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Cached here as well so that shouldOverlapHeader, called just below, sees the parent used
        // for this layout.
        this.coordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
        // Offset the child so that it is below the app-bar (with any overlap)
        final Rect childBounds = layoutRect;
        // Horizontal bounds are the parent padding plus the child's own margins.
        childBounds.left = coordinatorLayout.getPaddingLeft() + lp.leftMargin;
        childBounds.right =
                coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight() - lp.rightMargin;
        // Overlap mode: the top follows the header's current Y, including any translation, so the
        // child starts under the header rather than below it. The bottom extends past the parent
        // height by the header bottom. For example, with no padding or margins, header Y 0, header
        // bottom 200 and parent height 1000, the bounds are 0..1200.
        if (shouldOverlapHeader()) {
            //判断搜索view是否处于激活状态
            boolean isSearchAnim = VStringUtils.safeUnboxBoolean(VViewUtils.getTag(coordinatorLayout, R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, false), false);
            if (isSearchAnim) {
                childBounds.top = coordinatorLayout.getPaddingTop() + lp.topMargin + (int) header.getY();
                childBounds.bottom = coordinatorLayout.getHeight() + header.getBottom() - coordinatorLayout.getPaddingBottom() - lp.bottomMargin;
            } else {
                childBounds.top = coordinatorLayout.getPaddingTop() + lp.topMargin + (int) header.getY();
                childBounds.bottom = coordinatorLayout.getHeight() + header.getBottom() - coordinatorLayout.getPaddingBottom() - lp.bottomMargin;
            }
        } else {//两者不需要联动的时候
            // No overlap: the child starts right below the header. With header bottom 200, zero
            // margins and padding, and parent height 1000, the bounds are 200..1200, a full parent
            // height below the header.
            childBounds.top = header.getBottom() + lp.topMargin;
            childBounds.bottom =
                    header.getBottom()
                            + (coordinatorLayout.getHeight()
                            - coordinatorLayout.getPaddingBottom()
                            - lp.bottomMargin);
        }

        // Insets narrow only the horizontal bounds, and only when the parent fits system windows
        // and the child does not.
        WindowInsetsCompat lastInsets = coordinatorLayout.getLastWindowInsets();
        if (lastInsets != null
                && ViewCompat.getFitsSystemWindows(coordinatorLayout)
                && !ViewCompat.getFitsSystemWindows(child)) {
            // If the parent handles insets but this child doesn't, lay it out
            // horizontally inside the insets.
            childBounds.left += lastInsets.getSystemWindowInsetLeft();
            childBounds.right -= lastInsets.getSystemWindowInsetRight();
        }

        final Rect out = outRect;
        // GravityCompat.apply places a box of the child's measured size inside childBounds,
        // resolving START and END with the given layout direction.
        GravityCompat.apply(toAbsoluteGravity(lp.gravity), child.getMeasuredWidth(),
                child.getMeasuredHeight(), childBounds, out, gravity);

        return out;
    }

    /**
     * Returns the parent's target scroll view, or null before a measure or layout pass has cached
     * the parent.
     */
    private View getScrollTargetView() {
        if (coordinatorLayout == null) {
            return null;
        }
        return coordinatorLayout.getTargetScrollView();
    }

    /**
     * Maps NO_GRAVITY to TOP|START so gravity resolution has a defined anchor; any other value
     * passes through unchanged.
     */
    private static int toAbsoluteGravity(int gravity) {
        return gravity == Gravity.NO_GRAVITY ? Gravity.TOP | GravityCompat.START : gravity;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTargetChild,
                                     @NonNull View target, int axes, int type) {
        // Acceptance is decided entirely by the base class; the rest of the method only logs.
        boolean acceptedScroll =  super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
        if (DebugConfig.DEBUG) {
            // The number at the start of each debug message marks the callback's place in a nested
            // scroll: 0 start, 1 accepted, 2 pre-scroll, 3 scroll, 4 pre-fling, 5 fling, 6 stop.
            VLogUtils.d(TAG, "0 onStartNestedScroll: sb = " + new StringBuffer()
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("directTargetChild  = " + VStringUtils.getObjectSimpleName(directTargetChild) + ";")
                    .append("target  = " + VStringUtils.getObjectSimpleName(target) + ";")
                    .append("【topDelt  = " + (parent.getTop() - child.getTop()) + ";")
                    .append("heightDelt1  = " + (parent.getHeight() - child.getHeight()) + ";")
                    .append("heightDelt2  = " + (parent.getHeight() - (child.getHeight() - child.getPaddingTop())) + ";")
                    .append("mAppBarLayout.height  = " + (appBarLayout != null ? appBarLayout.getHeight() + "" : "null") + "】;")
                    .append("axes  = " + axes + ";")
                    .append("type  = " + type + ";")
                    .append("acceptedScroll  = " + acceptedScroll + ";")
            );
        }

        return acceptedScroll;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        if (DebugConfig.DEBUG) {
            VLogUtils.d(TAG, "6 onStopNestedScroll: sb = " + new StringBuffer()
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("target  = " + VStringUtils.getObjectSimpleName(target) + ";")
                    .append("type  = " + type + ";")
            );
        }
    }

    /**
     * <p>找到header，若header为VAppBarLayout，则调用{@link #computeLayoutRect(CoordinatorLayout, View, View, int)}
     * 计算子view的位置并布局</p>
     *
     * @param parent
     * @param child
     * @param layoutDirection
     */
    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The header is whatever the subclass's findHeader picks from the views this child depends
        // on.
        View header = findHeader(parent.getDependencies(child));
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("header  = " + VStringUtils.getObjectSimpleName(header) + ";");
            sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
            sb.append("child.isLayoutRequested  = " + child.isLayoutRequested() + ";");
            if (header != null) {
                sb.append("header.isLayoutRequested  = " + header.isLayoutRequested() + ";");
            }
            VLogUtils.d(TAG, "layoutChild: sb = " + sb);
        }
        // Only a VAppBarLayout header gets custom placement; any other header, or none, falls back
        // to the base layout.
        if (header instanceof VAppBarLayout) {
            appBarLayout = (VAppBarLayout) header;
            final Rect parentRect = computeLayoutRect(parent, child, header, layoutDirection);
            int m = getOverlapPixels(appBarLayout);
            // The child is moved up by the overlap pixels while keeping its height. For example,
            // bounds 200..1200 with an overlap of 40 lay the child out at 160..1160.
            child.layout(parentRect.left, parentRect.top - m, parentRect.right,
                    parentRect.bottom - m);
            // Taken before the overlap shift. With top gravity, no overlap and a zero top margin,
            // the child top equals the header bottom, so this gives 0.
            headerScrollOffset = parentRect.top - appBarLayout.getBottom();
            // 在下一动画帧里，若header仍待布局则重新请求布局
            appBarLayout.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    if (appBarLayout != null) {
                        if (appBarLayout.isLayoutRequested()) {
                            // Layout is requested again only if the header still has a pending
                            // request when the frame runs.
                            appBarLayout.requestLayout();
                        }
                    }
                }
            });
        } else {
            // If we don't have a AppBarLayout header, lets use the super implementation
            super.layoutChild(parent, child, layoutDirection);
            // Make sure we reset the header scroll offset
            headerScrollOffset = 0;
        }
    }

    /**
     * Subclasses pick the header from the child's dependency list. Returning null or a view that
     * is not a VAppBarLayout turns off header-relative measure and layout.
     */
    protected abstract View findHeader(List<View> dependencies);

    /**
     * Returns getOverlapRatio(header) times overlapTop, truncated to int and clamped between 0 and
     * overlapTop. For example, overlapTop 40 with ratio 0.5 gives 20, and ratio 1.5 gives 40. An
     * overlapTop of 0 gives 0.
     */
    protected final int getOverlapPixels(View header) {
        final int overlapTop = getOverlapTop();
        if (overlapTop != 0) {
            // Explicit overlap top set, we'll silently consume it
            return ClampUtils.clamp(
                    (int) (getOverlapRatio(header) * overlapTop),
                    0,
                    overlapTop);
        } else {
            // Otherwise, we should not overlap
            return 0;
        }
    }

    /**
     * The default ratio of 1 applies the full overlapTop; subclasses can override it to scale the
     * overlap by header state.
     */
    public float getOverlapRatio(View header) {
        return 1f;
    }

    public final int getOverlapTop() {
        return overlapTop;
    }

    /**
     * 测量scrolling view时计入的header高度
     *
     * @param header
     * @return {@link #onMeasureChild(CoordinatorLayout, View, int, int, int, int)} 中使用的header高度
     */
    public int getHeaderMeasuredHeight(View header) {
        // By default the header's full measured height is counted; onMeasureChild adds this value
        // to the child's height.
        return header.getMeasuredHeight();
    }

    /**
     * Value recorded by the last layoutChild call.
     */
    protected final int getHeaderScrollOffset() {
        return headerScrollOffset;
    }

    /**
     * Overlap follows the parent's isHeaderOverlapEnabled flag, and is false while no parent is
     * cached.
     */
    public boolean shouldOverlapHeader() {
        if(coordinatorLayout==null){
            return false;
        }else{
            return coordinatorLayout.isHeaderOverlapEnabled();
        }
    }

    public final void setOverlapTop(int overlapTop) {
        this.overlapTop = overlapTop;
    }

    /**
     * When a subclass returns true, onMeasureChild moves the child up by the header height instead
     * of applying overlap or subtracting the header height.
     */
    protected boolean isHeaderTranslationEnabled() {
        return false;
    }

    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams lp) {
        super.onAttachedToLayoutParams(lp);
    }

    /**
     * <p>找到header，并依据header的inset情况测量该类的子view</p>
     *
     * @param parent
     * @param child
     * @param parentWidthMeasureSpec
     * @param widthUsed
     * @param parentHeightMeasureSpec
     * @param heightUsed
     * @return
     */
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
                     int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Cached before any early return so that later calls to shouldOverlapHeader and
        // getScrollTargetView see this parent.
        coordinatorLayout = (VCoordinatorLayout) parent;

        final int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT and WRAP_CONTENT heights are handled. A fixed height returns false, so
        // the parent measures the child in its usual way.
        if (childLpHeight != CoordinatorLayout.LayoutParams.MATCH_PARENT && childLpHeight != CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
            return false;
        }

        final View headerView = findHeader(parent.getDependencies(child));
        // Without a VAppBarLayout header, the usual measurement is used too.
        if (!(headerView instanceof VAppBarLayout)) {
            return false;
        }
        final VAppBarLayout header = (VAppBarLayout) headerView;
        appBarLayout = header;
        // Now measure the scrolling view with the correct height
        final int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int height;
        if (availableHeight > 0) {
            // When the header fits system windows, the top and bottom system insets are added. For
            // example, 1000 px with insets of 60 and 40 gives 1100.
            if (ViewCompat.getFitsSystemWindows(header)) {
                final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
                if (parentInsets != null) {
                    //header适配系统窗口时，加上上下方向的inset
                    height = availableHeight + parentInsets.getSystemWindowInsetTop() + parentInsets.getSystemWindowInsetBottom();
                } else {
                    height = availableHeight;
                }
            } else {
                height = availableHeight;
            }
        } else {
            // If the availableHeight is 0 or less let the scrolling view be whatever height it
            // wants to be
            height = parent.getHeight();
        }
        // The header height is added here. The branches below either keep it and add the header's
        // extra offset, or subtract the measured height again. For example, with available height
        // 1000, header 200 and extra offset 50, overlap gives 1250 and no overlap gives 1000.
        height += getHeaderMeasuredHeight(header);
        final int headerHeight = header.getMeasuredHeight();
        if (isHeaderTranslationEnabled()) {
            // Translation mode keeps the header height in the child's height and moves the child
            // up by the header's measured height.
            child.setTranslationY(-headerHeight);
        } else {
            if (shouldOverlapHeader()) {//和header联动
                // The extra height comes from the header. VViewUtils then changes the clip
                // settings on both the child and the parent's target scroll view.
                final int overlapPixels = header.getExtraHeightOffset(coordinatorLayout);
                height += overlapPixels;
                VViewUtils.setClipChildrenClipToPadding(child, false);
                VViewUtils.setClipChildrenClipToPadding(getScrollTargetView(), false);
            } else {//不需要联动
                height -= headerHeight;
            }
        }
        if (DebugConfig.DEBUG) {
            VLogUtils.d(TAG, "onMeasureChild: sb = " + new StringBuffer()
                    .append("header  = " + VStringUtils.getObjectSimpleName(header) + ";")
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("childHeight  = " + height + ";")
                    .append("headerHeight  = " + headerHeight + ";")
            );
        }

        // Now measure the scrolling view with the correct height
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(
                        height,
                        childLpHeight == CoordinatorLayout.LayoutParams.MATCH_PARENT
                                ? View.MeasureSpec.EXACTLY
                                : View.MeasureSpec.AT_MOST),
                heightUsed);
        // MATCH_PARENT is measured exactly at the computed height and WRAP_CONTENT at most that
        // height. Returning true tells the parent that this child has been measured.
        return true;
    }

    /**
     * 只记录日志，始终返回false
     * @param parent
     * @param child
     * @param target
     * @param velocityX
     * @param velocityY
     * @param consumed
     * @return
     */
    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, float velocityX,
                                     float velocityY, boolean consumed) {
        // The base result is computed so that it shows up in the debug log as hadConsumed.
        final boolean nestedFling =  super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
        if (DebugConfig.DEBUG) {
            VLogUtils.d(TAG, "5 onNestedFling: sb = " + new StringBuffer()
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("target  = " + VStringUtils.getObjectSimpleName(target) + ";")
                    .append("velocityX  = " + velocityX + ";")
                    .append("velocityY  = " + velocityY + ";")
                    .append("consumed  = " + consumed + ";")
                    .append("hadConsumed  = " + nestedFling + ";")
            );
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                        float velocityX, float velocityY) {
        // Unlike onNestedFling, the base class's pre-fling answer is returned unchanged.
        final boolean preFling = super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        if (DebugConfig.DEBUG) {
            VLogUtils.d(TAG, "4 onNestedPreFling: sb = " + new StringBuffer()
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("target  = " + VStringUtils.getObjectSimpleName(target) + ";")
                    .append("velocityX  = " + velocityX + ";")
                    .append("velocityY  = " + velocityY + ";")
                    .append("hadConsumed  = " + preFling + ";")
            );
        }
        return preFling;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                    int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if (DebugConfig.DEBUG) {
            // Accumulated only inside the debug branch, so scrollDy stays 0 when logging is off.
            scrollDy += dy;

            VLogUtils.d(TAG, "2 onNestedPreScroll: sb = " + new StringBuffer()
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("target  = " + VStringUtils.getObjectSimpleName(target) + ";")
                    .append("【topDelt  = " + (coordinatorLayout.getTop() - child.getTop()) + ";")
                    .append("coorRect  = " + new Rect(coordinatorLayout.getLeft(), coordinatorLayout.getTop(), coordinatorLayout.getRight(), coordinatorLayout.getBottom()) + ";")
                    .append("childRect  = " + new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()) + ";")
                    .append("childRect2  = " + new Rect(child.getLeft(), child.getTop() + child.getPaddingTop(), child.getRight(), child.getBottom()) + ";")
                    .append("childPaddingRect  = " + new Rect(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom()) + ";")
                    .append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight()) + ";")
                    .append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight()) + ";")
                    .append("heightDelt2  = " + (coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop())) + ";")
                    .append("mAppBarLayout.height  = " + (appBarLayout != null ? appBarLayout.getHeight() + "" : "null") + "】;")
                    .append("dx  = " + dx + ";")
                    .append("dy  = " + dy + ";")
                    .append("scrollDy  = " + scrollDy + ";")
                    .append("consumed  = " + Arrays.toString(consumed) + ";")
                    .append("type  = " + type + ";")
            );
        }
    }

    @Override
    public void onNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child,
            @NonNull View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed, int type,
            @NonNull int[] consumed) {
        // Consumption is left to the base class, which receives the consumed array to fill.
        super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed, type,
                consumed);

        if (DebugConfig.DEBUG) {
            VLogUtils.d(TAG, "3  onNestedScroll: sb = " + new StringBuffer()
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("target  = " + VStringUtils.getObjectSimpleName(target) + ";")
                    .append("【topDelt  = " + (coordinatorLayout.getTop() - child.getTop()) + ";")
                    .append("coorRect  = " + new Rect(coordinatorLayout.getLeft(), coordinatorLayout.getTop(), coordinatorLayout.getRight(), coordinatorLayout.getBottom()) + ";")
                    .append("childRect  = " + new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()) + ";")
                    .append("childRect2  = " + new Rect(child.getLeft(), child.getTop() + child.getPaddingTop(), child.getRight(), child.getBottom()) + ";")
                    .append("childPaddingRect  = " + new Rect(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom()) + ";")
                    .append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight()) + ";")
                    .append("heightDelt2  = " + (coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop())) + ";")
                    .append("mAppBarLayout.height  = " + (appBarLayout != null ? appBarLayout.getHeight() + "" : "null") + "】;")
                    .append("dxConsumed  = " + dxConsumed + ";")
                    .append("dyConsumed  = " + dyConsumed + ";")
                    .append("dxUnconsumed  = " + dxUnconsumed + ";")
                    .append("dyUnconsumed  = " + dyUnconsumed + ";")
                    .append("type  = " + type + ";")
                    .append("consumed  = " + Arrays.toString(consumed) + ";")
            );
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                        @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Delegates to the base class and only adds a debug log.
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
        if (DebugConfig.DEBUG) {
            VLogUtils.d(TAG, "1 onNestedScrollAccepted: sb = " + new StringBuffer()
                    .append("child  = " + VStringUtils.getObjectSimpleName(child) + ";")
                    .append("directTargetChild  = " + VStringUtils.getObjectSimpleName(directTargetChild) + ";")
                    .append("target  = " + VStringUtils.getObjectSimpleName(target) + ";")
                    .append("【topDelt  = " + (coordinatorLayout.getTop() - child.getTop()) + ";")
                    .append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight()) + ";")
                    .append("heightDelt2  = " + (coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop())) + ";")
                    .append("mAppBarLayout.height  = " + (appBarLayout != null ? appBarLayout.getHeight() + "" : "null") + "】;")
                    .append("axes  = " + axes + ";")
                    .append("type  = " + type + ";")
            );
        }
    }

}
