/*
 * Lays out RecyclerView items left to right in rows, starting a new row when the next item's width
 * plus margins would pass the width inside the padding, and scrolls them vertically. A full layout
 * first measures every item once to find the content height, then places visible rows from the
 * top. Each scroll clamps the requested distance, adds items on the side coming into view,
 * recycles those leaving it, and shifts the remaining children. Rectangles recorded by the
 * downward fill, kept in scroll coordinates, are what the upward fill uses to put earlier items
 * back.
 */
package com.vivo.favorite.controller.flowlabellist;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.ui.R;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private static final int optionalLabelHeight = UIApplication.getInstance().getApplication().getResources()
            .getDimensionPixelOffset(R.dimen.optional_label_recycler_view_height);
    /**
     * Item bounds keyed by adapter position, with top and bottom offset by scrollY at the moment
     * of placement so they stay valid while scrolling; only positions placed by the downward fill
     * get an entry.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * Content height in pixels including top padding, or -1 until computeContentHeight has run
     * with at least one item.
     */
    private int totalHeight = -1;
    /**
     * True after a fill that went upward (dy < 0), false after a downward or zero fill.
     */
    private boolean reversed = false;
    private int pendingWidth = 0;
    private int contentWidth = 0;
    /**
     * Sum of the distances returned by fillRows since the last full layout; reported as the scroll
     * offset for both axes.
     */
    private int scrollOffset = 0;
    private OnHeightChangeListener heightListener = null;
    /**
     * Distance scrolled since the last full layout, updated by scrollVerticallyBy after fillRows;
     * subtracted from stored rects to get current screen positions.
     */
    private int scrollY = 0;
    /**
     * Adapter position of the first item on screen; the downward fill starts here when no children
     * exist, and the recycle pass adds one for each child removed above the top.
     */
    private int firstVisibleIndex = 0;
    /**
     * Set to the position before the item that ends a downward fill, and reduced by one for each
     * child recycled below the bottom.
     */
    private int lastVisibleIndex = getItemCount();

    public FlowLayoutManager() {
        scrollOffset = 0;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    // 获取内容宽度
    private int getContentWidth(RecyclerView.State state) {
        return contentWidth;
    }

    // 获取滚动偏移量
    private int getScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    // 获取内容总高度
    private int getTotalHeight(RecyclerView.State state) {
        return totalHeight;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getContentWidth(state);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return getScrollOffset(state);
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getTotalHeight(state);
    }

    /**
     * Visible extent is the view height inside the top and bottom padding.
     */
    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return getScrollOffset(state);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getTotalHeight(state);
    }

    /**
     * Measures every item in adapter order with the same wrapping rule as fillRows, without
     * keeping the views, to get the height of all rows plus top padding. Returns -1 for a null
     * recycler or no items, leaving totalHeight as it was. Example: zero left padding, available
     * width 300, three items 120 wide and 40 high: x goes 120, 240, then 360 > 300 wraps, so the
     * result is paddingTop + 80.
     */
    private int computeContentHeight(RecyclerView.Recycler recycler) {
        int itemCount = getItemCount();
        if (recycler == null || itemCount == 0) return -1;

        int x = getPaddingLeft(); // 起始X坐标（包含左padding）
        int y = getPaddingTop(); // 当前行Y坐标（包含顶部padding）
        int rowHeight = 0;

        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);

            int margin = measureWidth(child);

            // 换行判断
            if (x + margin > getAvailableWidth()) {
                // 换行处理：新行起始位置为左padding
                x = getPaddingLeft();
                // The finished row adds the height of its tallest item to y.
                y += rowHeight;
                rowHeight = 0;
            }

            // 更新当前位置和行高
            x += margin;
            rowHeight = Math.max(rowHeight, measureHeight(child));

            // Views are only measured here; recycling them right away keeps this pass from adding
            // children to the layout.
            removeAndRecycleView(child, recycler);
        }
        // The listener is called only when the height differs from the stored value, so a relayout
        // with the same content stays silent.
        if (totalHeight != y + rowHeight) {
            totalHeight = y + rowHeight;
            if (heightListener != null) {
                heightListener.onHeightChanged(totalHeight);
            }
        }
        return totalHeight;
    }

    /**
     * 回收不可见的item视图，并按滚动方向填充新的item视图
     *
     * @param recycler 视图回收器
     * @param state    Item布局状态
     * @param dy       竖直方向滚动的距离
     */
    private int fillRows(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
        // Returns dy, reduced on a downward scroll when the last item would otherwise rise above
        // the bottom edge; the caller shifts children by the returned value. With dy 0, as from
        // onLayoutChildren, rows are placed from firstVisibleIndex until one would start at or
        // past the bottom edge.
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int startPos = firstVisibleIndex;
        int endPos = getItemCount() - 1;
        if (dy >= 0) {
            reversed = false;
            int rowHeight = 0;
            // With children present, the fill resumes after the last child: x from its right edge,
            // y from its top, and rowHeight from the tallest child sharing that top, so a wrapped
            // item lands below the whole row.
            if (getChildCount() > 0) {
                View lastChild = getChildAt(getChildCount() - 1);
                startPos = getPosition(lastChild) + 1;
                x = getDecoratedRight(lastChild);
                y = getDecoratedTop(lastChild);
                rowHeight = Math.max(measureHeight(lastChild), 0);
                for (int j = 0; j < getChildCount(); j++) {
                    View rowChild = getChildAt(j);
                    if (getDecoratedTop(rowChild) == y) {
                        rowHeight = Math.max(rowHeight, measureHeight(rowChild));
                    }
                }
            }
            for (int i = startPos; i <= endPos; i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);

                int margin = measureWidth(child);
                int availableWidth = getAvailableWidth();

                // The item fits on the current row: it is placed at (x, y) and the row's height
                // grows to its tallest item.
                if (x + margin <= availableWidth) {
                    int xc = x + margin;
                    int yc = y + measureHeight(child);
                    layoutDecoratedWithMargins(child, x, y, xc, yc);
                    x = xc;

                    // 存储item边界时使用scroll坐标
                    itemRects.put(i, new Rect(
                            x - margin,
                            y + scrollY,
                            xc,
                            yc + scrollY
                    ));
                    rowHeight = Math.max(rowHeight, yc - y);
                } else {
                    // The item wraps: the new row starts at the left padding, below the tallest
                    // item of the previous row.
                    x = getPaddingLeft();
                    y = y + rowHeight;
                    // Stops at the first row that would start past getHeight() - getPaddingBottom() after the scroll;
                    // that item is recycled and lastVisibleIndex points to the one before it.
                    if (y - dy >= getHeight() - getPaddingBottom()) {
                        removeAndRecycleView(child, recycler);
                        lastVisibleIndex = i - 1;
                        break;
                    }
                    // The item becomes the first of the new row, whose height restarts from this
                    // item alone.
                    x = x + measureWidth(child);
                    int xc = x;
                    int yc = y + measureHeight(child);
                    layoutDecoratedWithMargins(child, x - measureWidth(child), y, xc, yc);

                    itemRects.put(i, new Rect(
                            x - measureWidth(child),
                            y + scrollY,
                            xc,
                            yc + scrollY
                    ));
                    rowHeight = Math.max(0, yc - y);
                }

            }
            // If the last adapter item is laid out and its bottom after moving by dy would sit
            // above the bottom edge, dy shrinks by the gap. Example: height 1000, no bottom
            // padding, last bottom 1050, dy 100: the moved bottom is 950, so dy becomes 100 - 50 =
            // 50.
            View child = getChildAt(getChildCount() - 1);
            if (child != null) {
                int right = getDecoratedBottom(child) - dy;
                if (dy > 0 && getPosition(child) == getItemCount() - 1
                        && right < getHeight() - getPaddingBottom()) {
                    dy = Math.max(0, dy - (getHeight() - getPaddingBottom() - right));
                }
            }
        } else {
            // Scrolling up re-places earlier items from itemRects shifted by the current scrollY,
            // inserting each at child index 0 so children stay in adapter order.
            reversed = true;
            endPos = getItemCount() - 1;
            if (getChildCount() > 0) {
                View firstChild = getChildAt(0);
                endPos = getPosition(firstChild) - 1;
            }
            // Goes back from the item before the first child and stops at the first one whose
            // bottom would sit at or above getPaddingTop() after the scroll. Positions with no stored rect
            // are skipped.
            firstVisibleIndex = 0;
            for (int i = endPos; i >= 0; i--) {
                Rect rect = itemRects.get(i);
                if (rect != null) {
                    int top = rect.top - scrollY;
                    int bottom = rect.bottom - scrollY;

                    if (bottom - dy <= getPaddingTop()) {
                        firstVisibleIndex = i + 1;
                        break;
                    } else {
                        View child = recycler.getViewForPosition(i);
                        addView(child, 0);

                        measureChildWithMargins(child, 0, 0);
                        // Placed at current screen coordinates; scrollVerticallyBy then moves
                        // every child by the returned distance.
                        layoutDecoratedWithMargins(child, rect.left, top, rect.right, bottom);

                    }
                }
            }
        }

        // Recycles with the dy clamped above. Walks from the last child down so removing one does
        // not shift the indices still to visit.
        if (getChildCount() > 0 && dy != 0) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (dy > 0 && getDecoratedBottom(child) - dy <= getPaddingTop()) {

                    removeAndRecycleView(child, recycler);
                    firstVisibleIndex++;
                } else if (dy < 0 && getDecoratedTop(child) + dy >= getHeight() - getPaddingBottom()) {

                    removeAndRecycleView(child, recycler);
                    lastVisibleIndex--;
                }

            }
        }

        // scrollOffset follows the returned distance here, while scrollY is updated by the caller.
        scrollOffset += dy;
        return dy;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returns 0 when nothing is laid out. Otherwise the distance is clamped so content cannot
        // move above its start, and once the last item is on screen not past its bottom, before
        // fillRows adds and recycles views.
        if (dy == 0 || getChildCount() == 0) return 0;

        int consumed = dy;

        // 边界检查
        if (scrollY + dy < 0) {
            // Example: scrollY 30 and dy -50 give consumed -30, landing exactly at the top.
            consumed = -scrollY;
        } else {
            if (consumed > 0) {

                View lastVisible = getChildAt(getChildCount() - 1);
                int position = getPosition(lastVisible);
                if (position == getItemCount() - 1) {

                    // 检查最后一个可见item是否接近底部
                    int lastBottom = getDecoratedBottom(lastVisible);
                    if (lastBottom >= getHeight() - getPaddingBottom()) {

                        // Example: bottom edge 1000, last bottom 1040, dy 100 gives consumed 40,
                        // so the last item ends flush with the edge.
                        consumed = Math.min(lastBottom - (getHeight() - getPaddingBottom()), consumed);
                    } else {
                        // 底部留白
                        consumed = (getHeight() - getPaddingBottom()) - lastBottom;
                    }
                }
            }

        }

        // 执行滚动
        consumed = fillRows(recycler, state, consumed);
        scrollY += consumed;
        // Children move by the opposite of the distance, so a positive dy moves content up.
        offsetChildrenVertical(-consumed);

        return consumed;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Drops all child views so the next layout starts from the new adapter's items.
        removeAllViews();
    }

    /**
     * Horizontal space an item takes: decorated measured width plus left and right margins, used
     * both for wrapping and placement. The cast needs the view's params to be
     * RecyclerView.LayoutParams.
     */
    public int measureWidth(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    /**
     * Vertical space an item takes: decorated measured height plus top and bottom margins, which
     * sets each row's height.
     */
    public int measureHeight(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    // 可用宽度，扣除左右padding
    public int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, attached views are scrapped and nothing is placed; a pre-layout with no
        // children is skipped.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        // 分离并移除所有子 View
        detachAndScrapAttachedViews(recycler);
        // 初始化布局
        totalHeight = computeContentHeight(recycler);
        // A full layout resets all scroll state, so the first fill starts at position 0 with dy 0.
        scrollY = 0;
        scrollOffset = 0;
        firstVisibleIndex = 0;

        fillRows(recycler, state, 0);

    }

    /**
     * Receives the new content height from computeContentHeight each time it changes.
     */
    public interface OnHeightChangeListener {
        void onHeightChanged(int height);
    }
}
