// Stand-in for the toolkit's index bar (com.torviria.widget.components.indexbar.VToastThumb): a narrow column of
// letters; touching or sliding over it selects a letter and tells the listener. With auto switch mode the bar
// hides itself while it has fewer than two letters.
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VToastThumb extends View {
    public interface OnSelectListener {
        void onSelect(int index, String letter);
    }

    private final List<String> alphabet = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean autoSwitchMode;
    private int selected = -1;
    private OnSelectListener listener;

    public VToastThumb(Context context) {
        this(context, null);
    }

    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setAlphabet(List<String> letters) {
        alphabet.clear();
        if (letters != null) alphabet.addAll(letters);
        selected = -1;
        if (autoSwitchMode) setVisibility(alphabet.size() < 2 ? GONE : VISIBLE);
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(w, widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabet.isEmpty()) return;
        float cell = getHeight() / (float) alphabet.size();
        for (int i = 0; i < alphabet.size(); i++) {
            paint.setColor(i == selected ? Color.rgb(0x45, 0x6F, 0xFF) : Color.argb(0x99, 0, 0, 0));
            canvas.drawText(alphabet.get(i), getWidth() / 2f, cell * i + cell / 2f + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (alphabet.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getHeight() * alphabet.size());
                index = Math.max(0, Math.min(alphabet.size() - 1, index));
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) listener.onSelect(index, alphabet.get(index));
                }
                return true;
            default:
                return true;
        }
    }
}
