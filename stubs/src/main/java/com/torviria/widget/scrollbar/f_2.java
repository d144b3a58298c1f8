// Stand-in for the torviria toolkit's fast scroll bar (com.torviria.widget.scrollbar.f_2): draws a thumb over a
// RecyclerView (as an item decoration) or over any other scrolling view (in its overlay), sized and placed from the
// view's scroll range, inside the top/bottom gaps given (j0); shown with i0, auto-hidden after a pause with h0.
package com.torviria.widget.scrollbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;

public class f_2 {
    private static final long HIDE_DELAY_MS = 1500;

    protected final View view;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumb = new RectF();
    private final Runnable hideRunnable = this::hideNow;
    private final int thumbWidth;
    private final int minThumbHeight;
    protected int padLeft, padTop, padRight, padBottom;
    private int topGap, bottomGap;
    private boolean enabled;
    private boolean autoHide;
    private boolean visibleNow;
    private boolean attached;
    private final Drawable overlayDrawable = new Drawable() {
        @Override public void draw(Canvas canvas) { drawThumb(canvas); }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter cf) { }
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    };
    private final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawThumb(c);
        }
    };

    public f_2(View view) {
        this.view = view;
        thumbWidth = VPixelUtils.dp2Px(view.getContext(), 3);
        minThumbHeight = VPixelUtils.dp2Px(view.getContext(), 36);
        thumbPaint.setColor(VNightModeUtils.isNightMode(view.getContext()) ? 0x66FFFFFF : 0x4D000000);
    }

    /** Hooks the bar to its view; called once. */
    protected f_2 attach() {
        if (attached) return this;
        attached = true;
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            rv.addItemDecoration(decoration);
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy != 0) onScrolledBy();
                }
            });
        } else {
            view.getOverlay().add(overlayDrawable);
            view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> overlayDrawable.setBounds(0, 0, r - l, b - t));
            view.setOnScrollChangeListener((v, x, y, ox, oy) -> {
                if (y != oy) onScrolledBy();
            });
        }
        return this;
    }

    private void onScrolledBy() {
        if (!enabled) return;
        visibleNow = true;
        invalidate();
        scheduleHide();
    }

    private void scheduleHide() {
        view.removeCallbacks(hideRunnable);
        if (autoHide) view.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    private void hideNow() {
        visibleNow = false;
        invalidate();
    }

    private void invalidate() {
        if (view instanceof RecyclerView) view.invalidate();
        else overlayDrawable.invalidateSelf();
    }

    private int[] scrollMetrics() {
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            return new int[]{rv.computeVerticalScrollOffset(), rv.computeVerticalScrollExtent(), rv.computeVerticalScrollRange()};
        }
        int extent = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int range = extent;
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            range = Math.max(extent, ((ViewGroup) view).getChildAt(0).getHeight());
        }
        return new int[]{view.getScrollY(), extent, range};
    }

    private void drawThumb(Canvas canvas) {
        if (!enabled || !visibleNow) return;
        int[] m = scrollMetrics();
        int offset = m[0], extent = m[1], range = m[2];
        if (range <= extent || extent <= 0) return;
        float trackTop = topGap + padTop;
        float trackBottom = view.getHeight() - bottomGap - padBottom;
        float track = trackBottom - trackTop;
        if (track <= 0) return;
        float h = Math.max(minThumbHeight, track * extent / range);
        float top = trackTop + (track - h) * offset / (float) (range - extent);
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float left = rtl ? padLeft : view.getWidth() - padRight - thumbWidth * 2f;
        float scrollY = view instanceof RecyclerView ? 0 : view.getScrollY();
        thumb.set(left, top + scrollY, left + thumbWidth, top + h + scrollY);
        canvas.drawRoundRect(thumb, thumbWidth / 2f, thumbWidth / 2f, thumbPaint);
    }

    /** Shows (and enables) the bar, or hides it. */
    public void i0(boolean show) {
        attach();
        enabled = show;
        visibleNow = show;
        invalidate();
        if (show) scheduleHide();
    }

    /** Hides the bar after a pause in scrolling. */
    public void h0(boolean hide) {
        autoHide = hide;
        if (enabled) scheduleHide();
    }

    /** Gaps kept free at the top and bottom of the track (bars over the list). */
    public void j0(int top, int bottom) {
        topGap = top;
        bottomGap = bottom;
        invalidate();
    }

    /** Padding of the track inside the view. */
    public void d0(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        invalidate();
    }

    /** Lays the bar out again after the view changed size. */
    public void J() {
        if (view.getWidth() > 0) overlayDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        invalidate();
    }

    public boolean isShowing() {
        return enabled && visibleNow;
    }
}
