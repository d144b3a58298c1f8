// Stand-in for the toolkit's index bar (com.torviria.widget.components.indexbar.VToastThumb): a narrow column of
// letters; touching or sliding over it selects a letter and tells the listeners. While a finger is on it the
// selected letter is shown enlarged (the "toast"), which goes away a set time after the finger lifts. With auto
// switch mode the bar hides itself while it has fewer than two letters.
package com.torviria.widget.components.indexbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class VToastThumb extends VThumbSelector {
    public interface OnSelectListener {
        void onSelect(int index, String letter);
    }

    private static final long SELECT_ANIMATION_MS = 150L;

    private final List<String> alphabet = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint toastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private boolean autoSwitchMode;
    private int selected = -1;
    private OnSelectListener listener;
    private long toastDelayedTime;
    private boolean toastShowing;
    private boolean newAnimation;
    private float selectProgress = 1f;
    private ValueAnimator selectAnimator;
    private int gravity = Gravity.TOP;
    private final Runnable hideToast = () -> {
        toastShowing = false;
        invalidate();
    };

    public VToastThumb(Context context) {
        this(context, null);
    }

    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        toastPaint.setColor(Color.rgb(0x45, 0x6F, 0xFF));
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    public void setAlphabet(List<String> letters) {
        alphabet.clear();
        if (letters != null) alphabet.addAll(letters);
        selected = -1;
        if (autoSwitchMode) setVisibility(alphabet.size() < 2 ? GONE : VISIBLE);
        requestLayout();
        invalidate();
    }

    public List<String> getAlphabet() {
        return new ArrayList<>(alphabet);
    }

    public void setEnableAutoSwitchMode(boolean enable) {
        autoSwitchMode = enable;
        if (enable) setVisibility(alphabet.size() < 2 ? GONE : VISIBLE);
    }

    public void setOnSelectListener(OnSelectListener l) {
        listener = l;
    }

    /** How long, in milliseconds, the enlarged letter stays after the finger lifts. */
    public void setToastDelayedTime(long delay) {
        toastDelayedTime = Math.max(0L, delay);
    }

    /** Height of the column of letters, paddings included. */
    public float getDrawHeight() {
        return alphabet.size() * itemHeight + getPaddingTop() + getPaddingBottom();
    }

    /** Whether a change of the selected letter is animated. */
    public void setNewAnimation(boolean animate) {
        newAnimation = animate;
    }

    /** Where the column of letters sits in the bar: Gravity.CENTER_VERTICAL, Gravity.BOTTOM, else at the top. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /** Marks the letter at the position as the current one (without telling the listeners). */
    public void setActivePostion(int position) {
        int index = alphabet.isEmpty() ? -1 : Math.max(0, Math.min(alphabet.size() - 1, position));
        select(index);
    }

    private void select(int index) {
        if (index == selected) return;
        selected = index;
        if (selectAnimator != null) selectAnimator.cancel();
        if (newAnimation && index >= 0) {
            selectAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(SELECT_ANIMATION_MS);
            selectAnimator.addUpdateListener(a -> {
                selectProgress = (float) a.getAnimatedValue();
                invalidate();
            });
            selectAnimator.start();
        } else {
            selectProgress = 1f;
        }
        invalidate();
    }

    private float columnTop() {
        float free = getHeight() - getDrawHeight();
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float offset = vertical == Gravity.CENTER_VERTICAL ? free / 2f : vertical == Gravity.BOTTOM ? free : 0f;
        return Math.max(0f, offset) + getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int h = (int) Math.ceil(getDrawHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabet.isEmpty()) return;
        float top = columnTop();
        float cx = getWidth() / 2f;
        for (int i = 0; i < alphabet.size(); i++) {
            float cy = top + itemHeight * i + itemHeight / 2f;
            boolean current = i == selected;
            if (current && toastShowing) {
                canvas.drawCircle(cx, cy, itemHeight / 2f * selectProgress, toastPaint);
            }
            paint.setColor(current ? (toastShowing ? Color.WHITE : Color.rgb(0x45, 0x6F, 0xFF)) : Color.argb(0x99, 0, 0, 0));
            canvas.drawText(alphabet.get(i), cx, cy + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (alphabet.isEmpty()) return false;
        int index = (int) ((event.getY() - columnTop()) / itemHeight);
        index = Math.max(0, Math.min(alphabet.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(hideToast);
                toastShowing = true;
                dispatchSlideStart();
                selectByTouch(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                selectByTouch(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dispatchSlideEnd(selected);
                postDelayed(hideToast, toastDelayedTime);
                return true;
            default:
                return true;
        }
    }

    private void selectByTouch(int index) {
        if (index == selected) {
            invalidate();
            return;
        }
        select(index);
        dispatchSlide(index);
        if (listener != null) listener.onSelect(index, alphabet.get(index));
    }
}
