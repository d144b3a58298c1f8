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
import android.view.MotionEvent;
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
    private boolean fastEnabled;
    private boolean dragging;
    private boolean editing;
    private boolean textPopupEnabled;
    private int popupAnimationDelta;
    private int offsetLeft = -1, offsetWidth = -1;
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
        if (!enabled || !visibleNow || editing) return;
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
        if (offsetWidth > 0) left = rtl ? offsetLeft + padLeft : offsetLeft + offsetWidth - padRight - thumbWidth * 2f;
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

    /** Unhooks the bar from its view; attach hooks it again. */
    public void detach() {
        if (!attached) return;
        attached = false;
        view.removeCallbacks(hideRunnable);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).removeItemDecoration(decoration);
        } else {
            view.getOverlay().remove(overlayDrawable);
            view.setOnScrollChangeListener(null);
        }
    }

    /** Places the track inside the horizontal band [left, left + width] of the view. */
    public void updateOffset(int left, int width) {
        offsetLeft = left;
        offsetWidth = width;
        invalidate();
    }

    /** Redraws the bar for the view's current scroll position. */
    public void updateScrollState() {
        invalidate();
    }

    /** true shows the bar now (it hides again after a pause); false leaves it as it is. */
    public void setScrollbarShowState(boolean isShow) {
        if (isShow) onScrolledBy();
    }

    public void setScrollBarEnabled(boolean enabled) {
        attach();
        this.enabled = enabled;
        autoHide = true;
        if (!enabled) visibleNow = false;
        invalidate();
    }

    /** Shows or hides the bar now. */
    public void setScrollBarShow(boolean show) {
        if (show) {
            onScrolledBy();
        } else {
            hideNow();
        }
    }

    /** The bar can also be dragged to scroll the view. */
    public void setFastScrollBarEnabled(boolean enabled) {
        fastEnabled = enabled;
        setScrollBarEnabled(enabled || this.enabled);
    }

    /** setFastScrollBarEnabled (short name): the bar is shown and its thumb can be dragged. */
    public void b0(boolean enabled) {
        setFastScrollBarEnabled(enabled);
    }

    /** setTextPopupViewEnabled (short name): whether a text bubble follows the dragged thumb. */
    public void l0(boolean enabled) {
        setTextPopupViewEnabled(enabled);
    }

    public void setFastScrollBarShow(boolean show) {
        if (fastEnabled) setScrollBarShow(show);
    }

    /** While editing the bar is not drawn and cannot be dragged. */
    public void setEditingMode(boolean editingMode) {
        editing = editingMode;
        if (editingMode) dragging = false;
        invalidate();
    }

    public void setScrollBarColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        textPopupEnabled = enabled;
    }

    public void setPopupViewAnimationDelta(int delta) {
        popupAnimationDelta = delta;
    }

    /** Drags the thumb when the bar is a fast scroll bar; true while the touch belongs to the bar. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!fastEnabled || !enabled || editing) return false;
        float y = ev.getY() + (view instanceof RecyclerView ? 0 : view.getScrollY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (visibleNow && thumb.width() > 0 && ev.getX() >= thumb.left - thumbWidth * 4
                        && ev.getX() <= thumb.right + thumbWidth * 4 && y >= thumb.top && y <= thumb.bottom) {
                    dragging = true;
                    view.removeCallbacks(hideRunnable);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                scrollToTouch(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                scheduleHide();
                return true;
            default:
                return dragging;
        }
    }

    private void scrollToTouch(float touchY) {
        int[] m = scrollMetrics();
        int extent = m[1], range = m[2];
        if (range <= extent) return;
        float trackTop = topGap + padTop;
        float track = view.getHeight() - bottomGap - padBottom - trackTop;
        if (track <= 0) return;
        float fraction = Math.max(0f, Math.min(1f, (touchY - trackTop) / track));
        int target = Math.round(fraction * (range - extent));
        if (view instanceof RecyclerView) {
            view.scrollBy(0, target - m[0]);
        } else {
            view.scrollTo(view.getScrollX(), target);
        }
        visibleNow = true;
        invalidate();
    }
}
