// Stand-in for the torviria toolkit's page indicator drawing view (com.torviria.widget.pageindicator.VPageIndicatorImp):
// a row (or column) of dots, the selected one in the selected colour and scaled up; a tap on a dot selects it, a long
// press reports the page under the finger, and selectPage animates the move when asked.
package com.torviria.widget.pageindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class VPageIndicatorImp extends View {
    /** Told the page under a long press. */
    public interface OnPageLongPressListener {
        void onPageLongPress(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;
    private int count;
    private int selectedPosition;
    private float animatedPosition;
    private int radius;
    private float radiusOfFloat;
    private int spacing;
    private int strokeWidth;
    private float scaleFactor = 1.5f;
    private int selectedColor = 0xFF333333;
    private int unselectedColor = 0x4D333333;
    private int colorType;
    private int animationType;
    private long animationDuration = 250;
    private float flingDistance;
    private boolean followSystemColor;
    private int customLongClickBgColorId;
    private int orientation = LinearLayout.HORIZONTAL;
    private boolean longClickable;
    private Interpolator interpolator = new DecelerateInterpolator();
    private ValueAnimator animator;
    private OnPageLongPressListener longPressListener;

    public VPageIndicatorImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        radius = Math.round(3 * density);
        radiusOfFloat = radius;
        spacing = Math.round(8 * density);
        flingDistance = 24 * density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int page = pageAt(e.getX(), e.getY());
                if (page >= 0) selectPage(page, true);
                return page >= 0;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int page = pageAt(e.getX(), e.getY());
                if (longClickable && longPressListener != null && page >= 0) longPressListener.onPageLongPress(page);
            }
        });
    }

    private boolean horizontal() {
        return orientation == LinearLayout.HORIZONTAL;
    }

    private float dotRadius() {
        return Math.max(radius, radiusOfFloat);
    }

    private float step() {
        return dotRadius() * 2 + spacing;
    }

    private int pageAt(float x, float y) {
        if (count <= 0) return -1;
        float along = horizontal() ? x - getPaddingLeft() : y - getPaddingTop();
        int page = (int) (along / step());
        return page < 0 || page >= count ? -1 : page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float big = dotRadius() * 2 * scaleFactor;
        int length = count <= 0 ? 0 : Math.round(count * dotRadius() * 2 + (count - 1) * spacing + big - dotRadius() * 2);
        int thick = Math.round(big);
        int w = (horizontal() ? length : thick) + getPaddingLeft() + getPaddingRight();
        int h = (horizontal() ? thick : length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = dotRadius();
        float offset = r * scaleFactor;
        for (int i = 0; i < count; i++) {
            float distance = Math.min(1f, Math.abs(animatedPosition - i));
            float scale = 1f + (scaleFactor - 1f) * (1f - distance);
            paint.setColor(distance < 0.5f ? selectedColor : unselectedColor);
            float along = offset + i * step();
            float cx = horizontal() ? getPaddingLeft() + along : getWidth() / 2f;
            float cy = horizontal() ? getHeight() / 2f : getPaddingTop() + along;
            if (strokeWidth > 0 && distance >= 0.5f) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
            } else {
                paint.setStyle(Paint.Style.FILL);
            }
            canvas.drawCircle(cx, cy, r * scale, paint);
        }
    }

    public void selectPage(int position, boolean playAnimation) {
        if (position < 0 || position >= count) return;
        float from = animatedPosition;
        selectedPosition = position;
        if (animator != null) animator.cancel();
        if (playAnimation && animationDuration > 0) {
            animator = ValueAnimator.ofFloat(from, position);
            animator.setDuration(animationDuration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(a -> {
                animatedPosition = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            animatedPosition = position;
            invalidate();
        }
    }

    public void setSelection(int position) {
        selectPage(position, false);
    }

    /** Shows the page of the group's first visible child. */
    public void bindToGroup(ViewGroup group, boolean playAnimation) {
        if (group == null) return;
        setCount(group.getChildCount());
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == VISIBLE) {
                selectPage(i, playAnimation);
                return;
            }
        }
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selectedPosition >= this.count) {
            selectedPosition = Math.max(0, this.count - 1);
            animatedPosition = selectedPosition;
        }
        requestLayout();
        invalidate();
    }

    public void updateLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    /** A long-clickable indicator gets a larger touch area around the dots. */
    public boolean isHotPaddingEnabled() {
        return longClickable;
    }

    public int getIndicatorHotPaddingStartEnd() {
        return Math.round(12 * density);
    }

    public int getIndicatorHotPaddingTopBottom() {
        return Math.round(8 * density);
    }

    public long getAnimationDuration() { return animationDuration; }
    public void setAnimationDuration(int duration) { animationDuration = Math.max(0, duration); }
    public int getAnimationType() { return animationType; }
    public void setAnimationType(int type) { animationType = type; }
    public int getColorType() { return colorType; }
    public void setColorType(int type) { colorType = type; invalidate(); }
    public int getCount() { return count; }
    public float getFlingDistance() { return flingDistance; }
    public void setFlingDistance(float distance) { flingDistance = distance; }
    public int getIndicatorSpacing() { return spacing; }
    public void setIndicatorSpacing(int s) { spacing = Math.max(0, s); requestLayout(); invalidate(); }
    public int getRadius() { return radius; }
    public void setRadius(int r) { radius = Math.max(0, r); requestLayout(); invalidate(); }
    public float getRadiusOfFloat() { return radiusOfFloat; }
    public void setRadiusOfFloat(float r) { radiusOfFloat = Math.max(0f, r); requestLayout(); invalidate(); }
    public float getScaleFactor() { return scaleFactor; }
    public void setScaleFactor(float f) { scaleFactor = Math.max(1f, f); requestLayout(); invalidate(); }
    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int c) { selectedColor = c; invalidate(); }
    public int getUnselectedColor() { return unselectedColor; }
    public void setUnselectedColor(int c) { unselectedColor = c; invalidate(); }
    public int getSelectedPosition() { return selectedPosition; }
    public int getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(int w) { strokeWidth = Math.max(0, w); invalidate(); }
    public void setCustomLongClickBgColorId(int colorId) { customLongClickBgColorId = colorId; }
    public void setFollowSystemColor(boolean follow) { followSystemColor = follow; }
    public void setInterpolator(Interpolator i) { if (i != null) interpolator = i; }
    public void setOnPageLongPressListener(OnPageLongPressListener l) { longPressListener = l; }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
        invalidate();
    }
}
