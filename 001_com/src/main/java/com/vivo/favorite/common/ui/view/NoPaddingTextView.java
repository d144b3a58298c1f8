/*
 * Sizes and draws text to the tight pixel bounds of its glyphs rather than to the TextView's usual
 * line box. onMeasure lets the superclass measure, then overrides the measured size with the glyph
 * bounds from Paint.getTextBounds. onDraw measures again into the same textBounds and draws the
 * text shifted so the top-left of those bounds lands at the view's origin.
 */
package com.vivo.favorite.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;

public class NoPaddingTextView extends FontSizeLimitTextView {

    private Paint paint;
    private String measuredText;
    /**
     * Shared by onMeasure and onDraw; each measureText call overwrites it with bounds relative to
     * the text baseline.
     */
    private Rect textBounds = new Rect();
    private Boolean autoMeasure = true;

    public NoPaddingTextView(Context context) {
        super(context);
        paint = this.getPaint();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = this.getPaint();
        initAttributes(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = this.getPaint();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * Measures the current text into textBounds; the argument is not used.
     *
     * @return the current text
     */
    private String measureText(int clampedMeasureSpec) {
        String text = getText().toString();
        if (text.length() == 0) {
            textBounds.right = textBounds.left;
        }
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return text;
    }

    private void drawText(Canvas canvas) {
        // Measured again at draw time because the text or paint may have changed since the last
        // onMeasure.
        final String textToDraw = measureText(canvas.getWidth());

        int offsetY = textBounds.bottom;
        int baseX = textBounds.left;
        // For example, bounds of left 2, top -30, bottom 8 become 0, 0 to 38 tall here, and the
        // text is drawn at x -2, y 30, which puts the glyph top at y 0.
        textBounds.offset(-baseX, -textBounds.top);

        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());

        canvas.drawText(textToDraw, -baseX, textBounds.bottom - offsetY, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * super.onDraw is not called, so drawText replaces TextView's own text rendering.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (autoMeasure) {
            measuredText = measureText(widthMeasureSpec);
            // The size is set from the glyph bounds regardless of the measure spec; bounds 100
            // wide and 38 tall give a 100 by 38 view.
            setMeasuredDimension(textBounds.right - textBounds.left, textBounds.bottom - textBounds.top);
        }
    }
}
