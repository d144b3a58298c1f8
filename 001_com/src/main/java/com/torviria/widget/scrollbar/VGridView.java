/*
 * A GridView that acts as its own breakpoint listener. When a breakpoint is reported, it sizes
 * itself and recomputes column width, column count and horizontal spacing from the grid data. The
 * GridContainerHelper is built with an indent style resource. When referenceSelf is true, width
 * and padding are left alone, and every layout posts a filterBreakPoint call. Configuration
 * changes are forwarded to the helper.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

import gridcontainer.FastScroller;
import gridcontainer.GridContainer;
import gridcontainer.GridContainerHelper;
import breakpoint.BreakPointData;
import breakpoint.BreakPointListener;

public class VGridView extends GridView implements FastScroller, BreakPointListener {
    private GridContainerHelper gridContainerHelper;
    private boolean referenceSelf;
    /**
     * Start padding added for the last offset. It is removed before the new one is added, so
     * repeated breakpoints do not stack offsets.
     */
    private int appliedOffset;
    private final String logTag = "responsive_6.0.0.8";

    public VGridView(Context context) {
        this(context, null);
    }

    public VGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
        gridContainerHelper = new GridContainerHelper(this, context, attrs, defStyle, R.style.Torviria_VScrollbar_VGridView_Indent);
    }

    @Override
    public void onBreakPointChange(BreakPointData data) {
        int span = (int) data.getContainerInfo().getSpan();
        int itemWidth = data.getGridInfo().getItemWidth();
        int gridSpace = VPixelUtils.dp2Px(data.getGridInfo().getGridSpace());
        int offset = data.getContainerInfo().getOffset();
        // Small offsets are given in spans and are converted to pixels
        if (offset < data.getThresholds().getSpanThreshold()) {
            offset = offset * itemWidth;
        }
        if (!referenceSelf) {
            int intervalCount = span - 1;
            // Covers span items plus the gaps between them. Span 4, item width 100 and gap 16 give
            // 400 + 3 * 16 = 448.
            int width = itemWidth * span + intervalCount * gridSpace;
            // The width is set only when the params support margins; otherwise it stays as it was.
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                lp.width = width;
                setLayoutParams(lp);
            }
            // If 50 was applied before and the new offset is 80, a start padding of 70 becomes 70
            // - 50 + 80 = 100.
            setPaddingRelative(getPaddingStart() - appliedOffset + offset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            appliedOffset = offset;
        }
        float gridViewItemSpan = data.getChildInfo().getChildSpan();
        float gridViewItemColumn = data.getChildInfo().getChildColumn();
        int gridViewItemGutter = data.getChildInfo().getChildGutter();
        int gridViewItemSpanInt = (int) gridViewItemSpan;
        // Whole spans count item widths plus their inner gaps, and the fractional part adds that
        // fraction of one item with no gap. Span 2.5, item 100 and gap 16 give 200 + 16 + 50 =
        // 266.
        float itemWidthSpan = gridViewItemSpanInt * itemWidth;
        if (gridViewItemSpanInt > 1) {
            itemWidthSpan += (gridViewItemSpanInt - 1) * gridSpace;
        }
        float gridViewItemWidth = itemWidthSpan + (gridViewItemSpan - gridViewItemSpanInt) * itemWidth;
        // A child span above the threshold is used directly as the width value, replacing the
        // computed one.
        if (gridViewItemSpan > data.getThresholds().getSpanThreshold()) {
            gridViewItemWidth = gridViewItemSpan;
        }
        setColumnWidth(Math.round(gridViewItemWidth));
        setNumColumns(Math.round(gridViewItemColumn));
        // The gutter arrives in dp and is converted to pixels, just as gridSpace is.
        setHorizontalSpacing(VPixelUtils.dp2Px(gridViewItemGutter));

        VLogUtils.d(logTag, "onBreakPointChange: " +
                "isReferenceSelf=" + referenceSelf + " span=" + span + " itemWidth=" + itemWidth + " gridSpace=" + gridSpace +
                " offset=" + offset +
                " childSpan=" + gridViewItemSpan + " childWidth=" + gridViewItemWidth + " childColumn=" + gridViewItemColumn + " childGutter=" + gridViewItemGutter);
    }

    /**
     * Returns this view itself, so the breakpoint callbacks land in onBreakPointChange above.
     */
    public BreakPointListener getBreakPointChangeListener() {
        VLogUtils.d(logTag, "getBreakPointChangeListener()");
        return VGridView.this;
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainerHelper;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only when the view references itself. The call is posted, so it runs after this layout
        // pass finishes.
        if (referenceSelf) {
            post(new Runnable() {
                @Override
                public void run() {
                    VLogUtils.d(logTag, "VGridView: filterBreakPoint.");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }
}
