/*
 * Works out where a tab indicator drawable lies horizontally. The static helpers turn a view into
 * a rectangle: an empty one for null, the view's own layout box when indicators are full width or
 * the view is not a TabView, and otherwise a box centred on the tab, sized to its content with a
 * 24 dp minimum width. The instance methods apply these rectangles to the drawable, either
 * directly or interpolated by an animation fraction. They change only left and right and keep the
 * drawable's current top and bottom.
 */
package com.torviria.widget.tabs.internal;

import static animation.LerpUtils.lerp;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VResUtils;

class TabIndicatorBounds {

    static RectF getIndicatorBounds(VTabLayoutInternal tabLayoutInternal, @Nullable View view) {
        // Uses a hover offset of -1, passed through unchanged to getContentWidth.
        return getIndicatorBoundsWithOffset(tabLayoutInternal, view, -1);
    }

    static RectF getIndicatorBoundsWithOffset(VTabLayoutInternal tabLayoutInternal, @Nullable View view, float hoverOffset) {
        if (view == null) {
            // A null view yields an all-zero rectangle, so callers need no null check.
            return new RectF();
        } else if (tabLayoutInternal.isTabIndicatorFullWidth() || !(view instanceof VTabLayoutInternal.TabView)) {
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }

        VTabLayoutInternal.TabView tabView = (VTabLayoutInternal.TabView) view;
        // 24 is the minimum indicator width in dp for content-sized indicators.
        return computeTabBounds(tabView, 24, hoverOffset);
    }

    static RectF computeTabBounds(@NonNull VTabLayoutInternal.TabView tabView, @Dimension(unit = Dimension.DP) int minWidthDp, float hoverOffset) {
        int contentWidth = tabView.getContentWidth(hoverOffset);
        int contentHeight = tabView.getContentHeight();
        int minWidthPx = VResUtils.dp2Px(minWidthDp);

        // Narrow content is widened to the minimum; e.g. at density 3.0 the 24 dp minimum is 72
        // px, so 40 px of content becomes 72.
        if (contentWidth < minWidthPx) {
            contentWidth = minWidthPx;
        }

        int cx = (tabView.getLeft() + tabView.getRight()) / 2;
        int cy = (tabView.getTop() + tabView.getBottom()) / 2;
        // Example: a tab from 100 to 300 has centre 200, and a 72 px width gives left 164 and
        // right 236. Halving uses integer division, so an odd width of 73 also gives 164 to 236,
        // one pixel narrower.
        int left = cx - (contentWidth / 2);
        int top = cy - (contentHeight / 2);
        int right = cx + (contentWidth / 2);
        int bottom = cy + (contentHeight / 2);
        return new RectF(left, top, right, bottom);
    }

    /**
     * @param prevLeft            动画起点的左边界
     * @param prevRight           动画起点的右边界
     * @param relativeView        动画终点所在的 View
     * @param animationsFRaction  动画更新进度       0 -> 1
     * @param indicatorDrawable   指示器的 Drawable
     */
    void updateIndicatorBounds(VTabLayoutInternal tabLayout, int prevLeft, int prevRight, View relativeView,
                               @FloatRange(from = 0, to = 1) float animationsFRaction, @NonNull Drawable indicatorDrawable) {
        // The target comes from the view's current layout on every call, while the start edges are
        // fixed ints supplied by the caller.
        RectF relativeBounds = getIndicatorBounds(tabLayout, relativeView);
        int left = (int) relativeBounds.left;
        int right = (int) relativeBounds.right;
        // The float bounds are truncated to int, then lerp moves each edge from the previous value
        // toward the target by the fraction.
        left = lerp(prevLeft, left, animationsFRaction);
        right = lerp(prevRight, right, animationsFRaction);
        indicatorDrawable.setBounds(left, indicatorDrawable.getBounds().top, right, indicatorDrawable.getBounds().bottom);
    }

    void interpolateIndicatorBounds(VTabLayoutInternal tabLayout, View relativeView, View position,
                                    @FloatRange(from = 0, to = 1) float animationsFRaction, @NonNull Drawable indicatorDrawable, float hoverOffset) {
        // Both ends use the same hover offset; relativeView is the start of the interpolation and
        // position is its end.
        RectF start = getIndicatorBoundsWithOffset(tabLayout, relativeView, hoverOffset);
        RectF end = getIndicatorBoundsWithOffset(tabLayout, position, hoverOffset);

        indicatorDrawable.setBounds(
                lerp((int) start.left, (int) end.left, animationsFRaction),
                indicatorDrawable.getBounds().top,
                lerp((int) start.right, (int) end.right, animationsFRaction),
                indicatorDrawable.getBounds().bottom);
    }

    void setIndicatorBounds(VTabLayoutInternal tabLayout, View relativeView, @NonNull Drawable indicatorDrawable) {
        RectF bounds = getIndicatorBounds(tabLayout, relativeView);
        // Snaps the indicator to the view without animation; top and bottom stay as already set on
        // the drawable.
        indicatorDrawable.setBounds((int) bounds.left, indicatorDrawable.getBounds().top, (int) bounds.right, indicatorDrawable.getBounds().bottom);
    }
}
