/*
 * Lays out RecyclerView tag children in rows, wrapping to a new row when the summed widths of the
 * current row pass a fixed limit of 100000, and optionally mirrors each row for RTL. Each layout
 * pass scraps all attached views and places items again from position 0. When maxItemsPerLine is
 * positive, it limits how many rows are placed, and children past that limit are recycled.
 * firstBreakIndex, secondBreakIndex and lastItemCount record where rows broke and are written only
 * in onLayoutChildren. Auto-measure lets the RecyclerView size itself from where the children were
 * placed.
 */
package com.vivo.favorite.common.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VDisplayUtils;

public class CustomSearchTagLayoutManager extends RecyclerView.LayoutManager {

    private int firstBreakIndex;
    private int secondBreakIndex;
    private int maxItemsPerLine;
    /**
     * Starts at -1 and is not reset at the start of a pass; it is set only when the last item is
     * placed or the row limit is hit.
     */
    private int lastItemCount = -1;
    /**
     * True only when the display is RTL and the constructor argument is also true.
     */
    public boolean rtl;

    public CustomSearchTagLayoutManager() {
        // The default has no row limit and lets RTL follow the display direction.
        this(-1, true);
    }

    public CustomSearchTagLayoutManager(final int maxItemsPerLine, final boolean rtl) {
        super();
        this.maxItemsPerLine = maxItemsPerLine;
        this.rtl = VDisplayUtils.isRtl() && rtl;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // The break indices are reset on each pass so they describe only the current layout.
        firstBreakIndex = 0;
        secondBreakIndex = 0;
        int offsetX = 0;
        int offsetY = 0;
        int realCount = 0;
        int offsetYBase = 0;
        boolean next = false;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            // realCount counts row breaks so far. Once it reaches a positive maxItemsPerLine,
            // every remaining child is recycled and not placed.
            if (maxItemsPerLine > 0 && realCount >= maxItemsPerLine) {
                removeAndRecycleView(child, recycler);
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            addView(child);
            //获取子View的宽度，包括间距
            measureChildWithMargins(child, 0, 0);
            // Decorated sizes include item decoration insets, and the margins are added on top.
            int wholeWidth = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int wholeHeight = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            offsetX += wholeWidth;
            //100000 为单行可用的宽度上限
            if (offsetX <= 100000) {
                if (rtl) {
                    // In RTL, the child is mirrored against 100000; for example, a first child 200
                    // wide spans 99800 to 100000.
                    int offset = 100000 - offsetX;
                    layoutDecorated(child,
                            offset + params.leftMargin, offsetY + params.topMargin,
                            wholeWidth + offset - params.rightMargin, offsetY + wholeHeight - params.bottomMargin);
                } else {
                    layoutDecorated(child,
                            offsetX - wholeWidth + params.leftMargin, offsetY + params.topMargin,
                            offsetX - params.rightMargin, offsetY + wholeHeight - params.bottomMargin);
                }
                // Tracks the tallest child in the current row, which becomes the vertical step
                // taken when the row wraps.
                offsetYBase = Math.max(offsetYBase, wholeHeight);
                if (i == getItemCount() - 1) {
                    lastItemCount = realCount + 1;
                }
            } else {
                //超出单行宽度，换行
                realCount++;
                if (realCount == 1) {
                    // Records the index of the last item on the first row.
                    firstBreakIndex = i - 1;
                }
                // For example, with maxItemsPerLine 2 the first wrap opens row two, while the
                // second wrap recycles this child and, through the check above, every later one.
                if (maxItemsPerLine > 0 && realCount >= maxItemsPerLine) {
                    removeAndRecycleView(child, recycler);
                    lastItemCount = maxItemsPerLine;
                    if (!next) {
                        secondBreakIndex = i - 1;
                        next = true;
                    }
                    continue;
                } else {
                    if (i == getItemCount() - 1) {
                        lastItemCount = realCount + 1;
                    }
                    // This is zero only when the very first item is too wide for row one, in which
                    // case that item's own height is used as the step.
                    if (offsetYBase == 0) {
                        offsetYBase = wholeHeight;
                    }
                    offsetY += offsetYBase;
                    if (rtl) {
                        layoutDecorated(child,
                                100000 - wholeWidth + params.leftMargin, offsetY + params.topMargin,
                                100000 - params.rightMargin, offsetY + wholeHeight - params.bottomMargin);
                    } else {
                        layoutDecorated(child,
                                params.leftMargin, offsetY + params.topMargin,
                                wholeWidth - params.rightMargin, offsetY + wholeHeight - params.bottomMargin);
                    }
                    //换行,保留此次的高度,下一行有元素更高则覆盖
                    offsetX = wholeWidth;
                    offsetYBase = wholeHeight;
                }
            }

        }
    }

    /**
     * Lets RecyclerView measure itself from the children's placed bounds, which wrap_content
     * sizing needs.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

}
