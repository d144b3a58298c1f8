package com.torviria.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VDisplayUtils;

/**
 * Lays children out in rows, left to right or mirrored when rtl is set, and starts a new row when
 * the next child would pass the width from getWidth(). With maxLines > 0, children beyond the last
 * allowed row are never added or placed.
 */
public class SearchTagLayoutManager extends RecyclerView.LayoutManager {

    // 最大行数，小于等于0代表没有限定最大行数
    private int maxLines;
    // 是否启用rtl
    public boolean rtl = false;

    // 首行最后一个item的索引
    private int firstRowStart;
    // 达到最大行数时最后显示的item索引，若未达到最大行数，lastRowStart = 0
    private int lastRowStart;
    private int lastRowCount = -1;    //布局的行数，给adapter判断使用

    public SearchTagLayoutManager() {
        // -1 means no line limit, and rtl still follows the display direction.
        this(-1, true);
    }

    public SearchTagLayoutManager(int maxLines, boolean enableRtl) {
        super();
        this.maxLines = maxLines;
        // Mirrored only when the display is right-to-left and the caller allows it.
        rtl = VDisplayUtils.isRtl() && enableRtl;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public int getLastRowStart() {
        // Zero means the line limit was not reached during the last layout, so fall back to
        // getChildCount() - 1.
        if (lastRowStart == 0) {
            return getChildCount() - 1;
        }
        return lastRowStart;
    }

    public int getFirstRowStart() {
        return firstRowStart;
    }

    public int getLastRowCount() {
        return lastRowCount;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Reset on every pass so indices from an earlier layout never carry over.
        firstRowStart = 0;
        lastRowStart = 0;

        int totalReviseWidth = getWidth();
        int viewWidth = 0, viewHeight = 0, lineHeight = 0;
        int offsetX = 0, offsetY = 0;
        int lineStart = 0;
        boolean lastRowRecorded = false;

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            // Once the limit is reached, every later child skips adding, measuring and placing.
            if (maxLines > 0 && lineStart >= maxLines) {
                // 隐藏其他view
                removeAndRecycleView(view, recycler);
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            //添加view
            addView(view);
            //测量view
            measureChildWithMargins(view, (int) 0, (int) 0);
            // Sizes include margins so offsets advance by each child's full footprint. Margins are
            // removed again when the edges are computed.
            viewWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            viewHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;

            //换行
            if (offsetX > 0 && (offsetX + viewWidth) > totalReviseWidth) {
                // 首行, 记录首行最后一个item的索引
                if (lineStart == 0) {
                    // i - 1 is the last child that fit on the first row.
                    firstRowStart = i - 1;
                }

                // lineStart is zero-based, so a wrap that would open row index maxLines is
                // dropped. For example, with maxLines 2 a wrap from row 1 is cut, and lineStart
                // grows so the check above skips the rest.
                if (maxLines > 0 && lineStart + 1 >= maxLines) {
                    removeAndRecycleView(view, recycler);
                    lineStart++;
                    lastRowCount = lineStart;
                    if (!lastRowRecorded) {
                        // Only the first dropped child sets the cutoff, which is the index of the
                        // last child kept.
                        lastRowStart = i - 1;
                        lastRowRecorded = true;
                    }
                    continue;
                }

                //最后一个item换行时记录行数
                if (i == getItemCount() - 1) {
                    lineStart++;
                    lastRowCount = lineStart + 1;
                }

                offsetX = 0;
                // The row being closed has no height only when its children have none. In
                // that case advance by this child's height so it is not drawn over that row.
                if (lineHeight == 0) {
                    lineHeight = viewHeight;
                }
                offsetY += lineHeight;
                lineHeight = 0;

                //换行后调整行索引
                lineStart++;
            } else if (i == getItemCount() - 1) {
                //最后一个item未换行时记录行数
                lastRowCount = lineStart + 1;
            }

            // 计算view位置
            int leftTag;
            int topTag = offsetY + params.topMargin;
            int rightTag;
            int bottomTag = offsetY + viewHeight - params.bottomMargin;
            if (rtl) {
                // Mirror the left-to-right slot. With width 1000, offsetX 200 and viewWidth 150,
                // the child spans 650 to 800 before margins.
                leftTag = (totalReviseWidth - offsetX - viewWidth) + params.leftMargin;
                rightTag = (totalReviseWidth - offsetX) - params.rightMargin;
            } else {
                leftTag = offsetX + params.leftMargin;
                rightTag = (offsetX + viewWidth) - params.rightMargin;
            }
            //放置view
            layoutDecorated(view, leftTag,
                    topTag,
                    rightTag,
                    bottomTag);
            //更新横向偏移和行高
            offsetX += viewWidth;
            lineHeight = Math.max(lineHeight, viewHeight);

        }
    }

}
