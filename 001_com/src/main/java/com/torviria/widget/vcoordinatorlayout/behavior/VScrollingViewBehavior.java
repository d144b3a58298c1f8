/*
 * Lays out and moves the scrolling content view below a VAppBarLayout in a CoordinatorLayout. It
 * declares a dependency on every VAppBarLayout; on each change of that bar it shifts the content
 * so it sits under the bar's bottom and, when lift-on-scroll is enabled, updates the bar's lifted
 * state from whether the content can scroll up. Overlap ratio and header height are derived from
 * the bar's scroll ranges and its behavior's top offset. When a child asks for an off-screen
 * rectangle, the bar is collapsed, and removing the bar drops the parent's scroll accessibility
 * actions.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.vcoordinatorlayout.BehaviorUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderScrollingViewBehavior;

import java.util.List;

import config.LogConfig;

/**
 * Scrolling view behavior
 * <p>
 * dependsOn VAppBarLayout
 */
public class VScrollingViewBehavior extends HeaderScrollingViewBehavior {
    private Context context;

    public VScrollingViewBehavior() {
        super();
    }

    public VScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Reads the top offset from the bar's own behavior; a bar without a VAppBarLayout.Behavior
     * yields 0.
     */
    private static int getAppBarHeaderOffset(VAppBarLayout abl) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) abl.getLayoutParams()).getBehavior();
        if (behavior instanceof VAppBarLayout.Behavior) {
            return ((VAppBarLayout.Behavior) behavior).getTopOffset();
        }
        return 0;
    }

    /**
     * Acts only when the dependency's behavior is a VAppBarLayout.Behavior; otherwise the child is
     * left where it is.
     */
    private void offsetChildAsNeeded(View child, View dependency) {
        final CoordinatorLayout.Behavior lp = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (lp instanceof VAppBarLayout.Behavior) {
            final VAppBarLayout.Behavior ablBehavior = (VAppBarLayout.Behavior) lp;
            int newOffset;
            // Offset the child, pinning it to the bottom the header-dependency, maintaining
            // any vertical gap and overlap
            newOffset = dependency.getBottom() - child.getTop()
                    + ablBehavior.getOffsetDelta()
                    + getHeaderScrollOffset() - getOverlapPixels(dependency);
            if (LogConfig.debugEnabled) {
                VLogUtils.d("VScrollingViewBehavior", "offsetChildAsNeeded: sb = " +
                        new StringBuffer()
                                .append("\nnewOffset  = " + newOffset + ";")
                                .append("\ndependency  = " + dependency + ";")
                                .append("\nchild  = " + child + ";")
                                .append("\ndependencyBehaviro  = " + BehaviorUtils.getBehavior(dependency) + ";")
                                .append("\nchildBehaviro  = " + BehaviorUtils.getBehavior(child) + ";")
                                .append("\ndependency.getBottom()  = " + dependency.getBottom() + ";")
                                .append("\nchild.getTop()  = " + child.getTop() + ";")
                                .append("\ngetOffsetDelta()  = " + ablBehavior.getOffsetDelta() + ";")
                                .append("\ngetVerticalLayoutGap()  = " + getHeaderScrollOffset() + ";")
                                .append("\ngetOverlapPixelsForOffset()  = " + getOverlapPixels(dependency) + ";")
                                + " ; " + new Exception().getStackTrace()[1]);
            }
            // The offset is relative: with bar bottom 400, child top 350 and the other terms 0,
            // newOffset is 50 and the child moves down to 400.
            ViewCompat.offsetTopAndBottom(child, newOffset);
        }
    }

    private void updateAppBarOffset(View child, View dependency) {
        if (!(dependency instanceof VAppBarLayout)) {
            return;
        }
        VAppBarLayout appBar = (VAppBarLayout) dependency;
        // With lift-on-scroll, the bar is lifted exactly when the content reports it can still
        // scroll up.
        if (appBar.isLiftOnScroll()) {
            appBar.setLifted(appBar.canChildScrollUp(child));
        }
    }

    /**
     * Returns 0 for non-bar views, 0 once a pre-scroll bar has reached its minimum height, and
     * otherwise 1 plus offset over the remaining range. Example: total range 300, pre-scroll 100,
     * offset -100 gives 1 + (-100/200) = 0.5; offset -200 gives 300 - 200 = 100 <= 100, so 0.
     */
    @Override
    public float getOverlapRatio(View child) {
        if (!(child instanceof VAppBarLayout)) {
            return 0.0f;
        }
        VAppBarLayout appBar = (VAppBarLayout) child;
        final int totalScrollRange = appBar.getTotalScrollRange();
        final int preScrollDown = appBar.getDownNestedPreScrollRange();
        final int offset = getAppBarHeaderOffset(appBar);
        if (preScrollDown != 0 && totalScrollRange + offset <= preScrollDown) {
            // If we're in a pre-scroll mode and we've reached the minimum height,
            // return no overlap
            return 0.0f;
        } else {
            final int availableScrollRange = totalScrollRange - preScrollDown;
            // A zero available range would divide by zero, so that case falls through to 0.
            if (availableScrollRange != 0) {
                return 1f + (offset / (float) availableScrollRange);
            }
        }
        return 0.0f;
    }

    @Override
    public int getHeaderMeasuredHeight(View child) {
        // For a bar, its total scroll range stands in for the measured header height.
        if (child instanceof VAppBarLayout) {
            return ((VAppBarLayout) child).getTotalScrollRange();
        } else {
            return super.getHeaderMeasuredHeight(child);
        }
    }

    /**
     * Try to find a header view: the first {@link VAppBarLayout} among the dependencies.
     */
    @Override
    protected VAppBarLayout findHeader(List<View> dependencies) {
        // Indexed loop over the dependency list; returns the first bar in list order, or null when
        // none is present.
        for (int i = 0, count = dependencies.size(); i < count; i++) {
            View view = dependencies.get(i);
            if (view instanceof VAppBarLayout) {
                return (VAppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof VAppBarLayout;
    }

    /**
     * Repositioning must run before the lift update so the lift check sees the child at its new
     * position.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        offsetChildAsNeeded(child, dependency);
        updateAppBarOffset(child, dependency);
        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        // Both scroll actions are removed from the parent only when the removed dependency is a
        // bar.
        if (dependency instanceof VAppBarLayout) {
            ViewCompat.removeAccessibilityAction(parent, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(parent, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
        }
    }

    @Override
    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child, Rect rectangle, boolean immediate) {
        final VAppBarLayout header = findHeader(parent.getDependencies(child));
        if (header != null) {
            // The rectangle arrives in child coordinates; offsetting by the child's left and top
            // moves it into parent coordinates for the bounds check.
            rectangle.offset(child.getLeft(), child.getTop());

            // Reuses the inherited layoutRect instead of allocating a Rect per request.
            Rect parentRect = this.layoutRect;
            parentRect.set(0, 0, parent.getWidth(), parent.getHeight());

            // Any part outside the parent's bounds collapses the header, animated unless immediate
            // is true, and returning true reports the request as handled; fully visible rectangles
            // and a missing header return false.
            if (!parentRect.contains(rectangle)) {
                // If the rectangle can not be fully seen the visible bounds, collapse
                // the AppBarLayout
                header.setExpandedInternal(false, !immediate);
                return true;
            }
        }
        return false;
    }

}
