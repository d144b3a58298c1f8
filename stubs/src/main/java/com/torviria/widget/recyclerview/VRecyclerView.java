// Stand-in for the torviria toolkit's list (com.torviria.widget.recyclerview.VRecyclerView): a RecyclerView with the
// toolkit's fast scroll bar and grid indent settings.
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;

public class VRecyclerView extends RecyclerView {
    private static final long HIGHLIGHT_MS = 600L;
    private f_2 fastScroller;
    private boolean gridIndent;
    private boolean shortScroll;
    private int indentType;

    public VRecyclerView(Context context) {
        this(context, null);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVFastScrollerEnable(boolean enable) {
        if (enable) {
            if (fastScroller == null) fastScroller = new g_2(this).a();
            fastScroller.h0(true);
            fastScroller.i0(true);
        } else if (fastScroller != null) {
            fastScroller.i0(false);
        }
    }

    /** The fast scroll bar, or null until enabled. */
    public f_2 getVFastScroller() {
        return fastScroller;
    }

    /** Indents the items of a grid by the side margins of the responsive grid. */
    public void setGridIndent(boolean indent) {
        gridIndent = indent;
        applyIndent();
    }

    public void setIndentType(int type) {
        indentType = type;
        applyIndent();
    }

    /** Applies the indent settings again (after a size change). */
    public void d() {
        applyIndent();
    }

    /** Scrolls back to the first item, smoothly or at once. */
    public void scrollToTop(boolean smooth) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) return;
        if (smooth) smoothScrollToPosition(0);
        else scrollToPosition(0);
    }

    public void e2(boolean smooth) {
        scrollToTop(smooth);
    }

    public void U1(boolean smooth) {
        scrollToTop(smooth);
    }

    /**
     * Flashes the item at the adapter position, after the delay in milliseconds: its view is shown
     * pressed for a moment so the eye finds it.
     */
    public void W1(int position, long delay) {
        postDelayed(() -> {
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            if (holder == null) return;
            View item = holder.itemView;
            item.setPressed(true);
            item.postDelayed(() -> item.setPressed(false), HIGHLIGHT_MS);
        }, delay);
    }

    /** Highlights the row at the adapter position (the colour is the list's own highlight colour). */
    public void U1(int position, int color) {
        W1(position, 0L);
    }

    /** Records whether the coming highlight scroll is a short one. */
    public void d2(boolean shortScroll) {
        this.shortScroll = shortScroll;
    }

    public boolean isShortScroll() {
        return shortScroll;
    }

    /** Scrolls so the row at the adapter position starts offset pixels below the top of the list. */
    public void i2(int position, int offset) {
        LayoutManager layout = getLayoutManager();
        if (layout instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            ((androidx.recyclerview.widget.LinearLayoutManager) layout).scrollToPositionWithOffset(position, offset);
        } else if (layout instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager) {
            ((androidx.recyclerview.widget.StaggeredGridLayoutManager) layout).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    /** The colour with its alpha set to the fraction (0 to 1). */
    public int T1(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /** The theme's accent colour, used to highlight a row when no colour is given. */
    public int getDefaultHightColor() {
        android.util.TypedValue value = new android.util.TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF3A7BF2;
    }

    /** Whether the list is wide enough for the responsive grid's side indent (600 dp and wider). */
    public boolean isIndentSupported() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / getResources().getDisplayMetrics().density >= 600f;
    }

    /** Takes the grid indent away: no indent type and no side padding. */
    public void clearIndent() {
        gridIndent = false;
        indentType = 0;
        applyIndent();
    }

    private void applyIndent() {
        int margin = gridIndent ? (int) (getResources().getDisplayMetrics().density * (indentType == 0 ? 16 : 24)) : 0;
        setPaddingRelative(margin, getPaddingTop(), margin, getPaddingBottom());
        setClipToPadding(!gridIndent);
    }
}
