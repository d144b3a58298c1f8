/*
 * Lays out RecyclerView items in rows, left to right, starting a new row when the next item's
 * decorated width would pass the usable width, and scrolls them vertically. onLayoutChildren first
 * measures every item through layoutAllItems to get the content height used as the scroll range.
 * scrollAndFill then adds only the views that reach the visible area. While scrolling,
 * scrollVerticallyBy clamps the distance, scrollAndFill recycles views that leave and adds views
 * that enter, and all children then shift together.
 */
package com.vivo.favorite.collect.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.UIApplication;

/**
 * description: 瀑布流
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Keyed by adapter position, in content coordinates: a rect's top is its on-screen top plus
     * scrollOffset at layout time, so subtracting the current scrollOffset gives where it sits
     * now. Rects are recorded only while filling downward, and upward filling skips positions
     * without one.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();     // store item rect info
    /**
     * Running sum of the distances returned by scrollAndFill, reported to scrollbars as the scroll
     * offset.
     */
    private int verticalScrollOffset = 0;
    private int horizontalExtent = 0;
    /**
     * Total distance the content has been scrolled up; scrollVerticallyBy keeps it at zero or
     * above.
     */
    private int scrollOffset = 0;                                 // used to check the rect changes
    private int extraOffset = 0;
    /**
     * firstRow holds the adapter position that filling starts from when no children are attached.
     */
    private int firstRow = 0, lastRow;

    private boolean scrollingUp = false;
    private static final int ITEM_WIDTH = UIApplication.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.collect_filter_item_width);

    public FlowLayoutManager() {
        //init vertical scroll
        verticalScrollOffset = 0;
        //initial last row
        lastRow = getItemCount();
    }

    private int getHorizontalExtent(RecyclerView.State state) {

        return horizontalExtent;
    }

    private int getVerticalScrollOffset(RecyclerView.State state) {
        return verticalScrollOffset;
    }

    /**
     * Content height from layoutAllItems, or -1 before the first layout or when there are no
     * items.
     */
    private int totalHeight = -1;
    private int getTotalHeight(RecyclerView.State state) {
        return totalHeight;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getHorizontalExtent(state);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return getVerticalScrollOffset(state);
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getTotalHeight(state);
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return getVerticalScrollOffset(state);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getTotalHeight(state);
    }

    /**
     * @param dy       dy > 0 : content up move
     *                 dy < 0 : content down move
     * @return scrolled value
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || getChildCount() == 0) {
            return 0;
        }

        // Example at the top: scrollOffset 30 with dy -50 becomes dy -30, returning exactly to the
        // start.
        if (scrollOffset + dy < 0) {
            // do not scroll above the start
            dy = -scrollOffset;
        } else if (dy > 0) {
            View lastChild = getChildAt(getChildCount() - 1);
            // The bottom limit applies only once the last adapter item is attached; before that dy
            // passes through and scrollAndFill trims it. Example: last bottom 1100, bottom edge
            // 1000 and dy 150 give dy 100; a last item already above the edge gives dy 0.
            if (getPosition(lastChild) == getItemCount() - 1) {
                // the last item is laid out: limit the scroll to its bottom
                int bottomBorder = getHeight() - getPaddingBottom();
                int lastBottom = getDecoratedBottom(lastChild);
                if (lastBottom >= bottomBorder) {
                    dy = Math.min(lastBottom - bottomBorder, dy);
                } else {
                    dy = 0;
                }
            }
        }
        // Filling runs before the shift, so new views are placed relative to the unshifted
        // children and then move together with them.
        int scrolled = scrollAndFill(recycler, state, dy);
        scrollOffset = scrollOffset + scrolled;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public int getDecoratedItemWidth(View child) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    public int getDecoratedItemHeight(View child) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    public int getUsableWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        // Every view is scrapped and the visible part is rebuilt from firstRow, since
        // scrollAndFill with dy 0 and no children starts there at the padding corner.
        detachAndScrapAttachedViews(recycler);
        totalHeight = layoutAllItems(recycler);
        scrollAndFill(recycler, state, 0);
    }

    /**
     * @return total height of all items
     */
    private int layoutAllItems(RecyclerView.Recycler recycler) {
        final int itemCount = getItemCount();
        if (recycler == null || itemCount == 0) {
            return -1;
        }
        int lineStartX = getPaddingLeft();
        int lineStartY = getPaddingTop();
        int lineMaxheight = 0;
        for (int i = 0; i < itemCount; i++) {
            // Each item is fetched, measured and recycled straight away only to add up row
            // heights; nothing stays attached.
            View child = recycler.getViewForPosition(i);
            if (child == null) {
                continue;
            }
            measureChild(child, 0, 0);

            // Uses the same <= test as scrollAndFill, so both agree on where rows break. Example
            // with no padding and width 1000: items 400 wide end at 400 and 800, and the third
            // starts a new row.
            if (getDecoratedItemWidth(child) + lineStartX <= getUsableWidth()) {
                lineMaxheight = Math.max(lineMaxheight, getDecoratedItemHeight(child) + lineStartY - lineStartY);
                lineStartX = lineStartX + getDecoratedItemWidth(child);
            } else {
                lineStartX = getPaddingLeft();
                lineStartY = lineStartY + lineMaxheight;
                lineMaxheight = Math.max(0, getDecoratedItemHeight(child) + lineStartY - lineStartY);

                lineStartX += getDecoratedItemWidth(child);
            }

            removeAndRecycleView(child, recycler);
        }
        if (totalHeight != lineStartY + lineMaxheight) {
            totalHeight = lineStartY + lineMaxheight;
        }
        return totalHeight;
    }

    /**
     * used to scroll and layout item views
     *
     * @param dy dy > 0: item views move up
     *           dy < 0: content views move down
     * @return value of move
     */
    private int scrollAndFill(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
        if (getChildCount() > 0 && dy != 0) {
            // Walks the children from last to first so removals do not shift indices still to
            // visit. Moving up, a child whose bottom would end at or above the top padding is
            // recycled; moving down, a child whose top would reach the bottom edge is recycled.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (dy > 0 && getDecoratedBottom(child) - dy <= getPaddingTop()) {
                    removeAndRecycleView(child, recycler);
                    firstRow ++;
                } else if (dy < 0 && getDecoratedTop(child) + dy >= getHeight() - getPaddingBottom()) {
                    removeAndRecycleView(child, recycler);
                    lastRow --;
                }
            }
        }

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        int currentPosition = firstRow;
        int itemCount = getItemCount() - 1;

        if (dy >= 0) {
            scrollingUp = false;

            int lineMaxRow = 0;
            // continue after the last laid out child
            if (getChildCount() > 0) {
                View lastChild = getChildAt(getChildCount() - 1);
                currentPosition = getPosition(lastChild) + 1;

                childLeft = getDecoratedRight(lastChild);
                childTop = getDecoratedTop(lastChild);

                lineMaxRow = Math.max(getDecoratedItemHeight(lastChild), 0);
            }


            for (int i = currentPosition; i <= itemCount; i++) {

                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChild(child, 0, 0);

                int childWidth = getDecoratedItemWidth(child);
                int childHeight = getDecoratedItemHeight(child);

                // The item fits in the current row; its rect is stored with scrollOffset added so
                // it can be restored when scrolling back up.
                if (childLeft + childWidth <= getUsableWidth()) {
                    // layout items in the current line
                    layoutDecorated(child, childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                    itemRects.put(i, new Rect(
                            childLeft,
                            childTop + scrollOffset,
                            childLeft + childWidth,
                            childTop + childHeight + scrollOffset));

                    lineMaxRow = Math.max(lineMaxRow, childHeight);
                    childLeft += childWidth;

                } else {
                    // newLine
                    childLeft = getPaddingLeft();
                    childTop += lineMaxRow;
                    int topBorder = getHeight() - getPaddingBottom();
                    lineMaxRow = 0;

                    // A new row whose top, after the pending shift by dy, would be at or below the
                    // bottom edge is not shown: the fetched view goes back to the recycler and
                    // filling stops.
                    if (childTop - dy >= topBorder) {
                        removeAndRecycleView(child, recycler);
                        lastRow = i - 1;
                        break;
                    } else {
                        childWidth = getDecoratedItemWidth(child);
                        childHeight = getDecoratedItemHeight(child);
                        layoutDecorated(child, childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                        itemRects.put(i, new Rect(
                                childLeft,
                                childTop + scrollOffset,
                                childLeft + childWidth,
                                childTop + childHeight + scrollOffset)
                        );

                        lineMaxRow = Math.max(lineMaxRow, childHeight);
                        childLeft += childWidth;
                    }
                }
            }
            // If the last child ends above the bottom edge, dy shrinks by the gap; for example
            // bottom 900, edge 1000 and dy 150 return 50.
            final View lastVisibleView = getChildAt(getChildCount() - 1);
            if(lastVisibleView != null){
                final int bottom = getDecoratedBottom(lastVisibleView);
                final int bottomBorder = getHeight() - getPaddingBottom();
                if (bottom < bottomBorder) {
                    final int delta = bottomBorder - bottom;
                    dy -= delta;
                }
            }
        } else {
            scrollingUp = true;
            currentPosition = (getChildCount() > 0) ? getPosition(getChildAt(0)) - 1 : itemCount;

            for (int i = currentPosition; i >= 0; i--) {
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    continue;
                }

                int rectTop = rect.top - scrollOffset;
                int rectBottom = rect.bottom - scrollOffset;

                // bottomBorder is where the item's bottom would be after the shift by dy; if that
                // is still at or above the top padding, this item and all earlier ones stay
                // hidden.
                int bottomBorder = rectBottom - dy;
                int topBorder = getPaddingTop();
                if (bottomBorder <= topBorder) {

                    // this item stays above the visible area, stop filling
                    firstRow = i + 1;
                    break;
                }else{
                    // fill child
                    View child = recycler.getViewForPosition(i);
                    // Adding at index 0 keeps children in adapter order, which the downward path
                    // relies on when it reads the last child.
                    addView(child, 0); // add child to first position

                    measureChild(child, 0, 0);
                    layoutDecorated(child, rect.left, rectTop, rect.right, rectBottom);
                }
            }
        }

        verticalScrollOffset += dy;
        return dy;
    }

}
