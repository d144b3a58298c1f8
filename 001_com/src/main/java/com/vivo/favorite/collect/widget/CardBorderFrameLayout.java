/*
 * Draws a stroked border over the view, shaded with a diagonal linear gradient from the top-left
 * to the bottom-right corner. Radius, stroke width and the two colors come from the CardShadowView
 * attributes. setRectangleRadius changes the corner radius and redraws.
 */
package com.vivo.favorite.collect.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.torviria.core.utils.VReflectionUtils;
import com.vivo.favorite.common.R;

public class CardBorderFrameLayout extends EditSelectedItem {
    private float rectangleRadius;
    private int borderWidth;
    private int startBorderColor;
    private int endBorderColor;
    private Paint borderPaint;

    public CardBorderFrameLayout(Context context) {
        this(context, null);
    }

    public CardBorderFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"NonConstantResourceId", "CustomViewStyleable"})
    public CardBorderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Missing attributes default to 0: no rounding, a zero stroke width and fully transparent
        // colors.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardShadowView, 0, defStyleAttr);

        rectangleRadius = (float) a.getDimensionPixelSize(R.styleable.CardShadowView_cardRectangleRadius, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CardShadowView_cardBorderWidth, 0);
        startBorderColor = a.getColor(R.styleable.CardShadowView_startBorderColor, 0);
        endBorderColor = a.getColor(R.styleable.CardShadowView_endBorderColor, 0);
        a.recycle();
        borderPaint = new Paint();
        // Clears the will-not-draw flag so onDraw is called and the border appears.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built on every draw so the gradient always spans the current width and height.
        LinearGradient linearGradient = new LinearGradient(
                0, 0, getWidth(), getHeight(),
                startBorderColor, endBorderColor,
                Shader.TileMode.CLAMP);
        borderPaint.setShader(linearGradient);
        // The stroke is centered on the bounds, so half of borderWidth falls outside the view's
        // edges.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // 绘制圆角矩形
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), rectangleRadius, rectangleRadius, borderPaint);
        // With a radius of 0 or less, a plain rectangle is also drawn with the same paint.
        if (rectangleRadius <= 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    /**
     * 设置矩形框圆角弧度
     * @param rectangleRadius 矩形框圆角弧度
     */
    public void setRectangleRadius(float rectangleRadius) {
        this.rectangleRadius = rectangleRadius;
        invalidate();
    }
}
