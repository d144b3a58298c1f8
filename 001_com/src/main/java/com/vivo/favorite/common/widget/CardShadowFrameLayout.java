/*
 * Frame layout that paints its own card. It fills a rounded rectangle inside the padding box with
 * a shadowed paint, and can add a gradient border stroked inset by the border width. Styled
 * attributes read at construction configure the two paints. onSizeChanged computes the padding-box
 * bounds that both onDraw and the down-event hit test in dispatchTouchEvent rely on. Clicks are
 * raised by press duration in dispatchTouchEvent, and the gesture detector delivers long presses
 * only while isFling is set.
 */
package com.vivo.favorite.common.widget;


import com.vivo.favorite.common.R;
import com.torviria.core.utils.VReflectionUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

public class CardShadowFrameLayout extends FrameLayout {

    /**
     * Padding box in view coordinates, set in onSizeChanged. These stay zero until the first size
     * change, and until then the down test rejects every touch.
     */
    private int boundLeft, boundTop, boundRight, boundBottom;
    private Paint fillPaint, strokePaint;
    private float shadowRadius;
    private float rectangleRadius;
    private float shadowOffsetX, shadowOffsetY;
    private int shadowColor;
    private int backColor;
    private boolean hardwareLayer;
    private int borderColor;
    private int borderWidth;
    private int startBorderColor, endBorderColor;
    private boolean isFling;
    /**
     * Time of the last ACTION_DOWN in milliseconds; reset to zero after a click fires.
     */
    private long pressTime;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Field initializers run after the super constructor, so getContext() is already valid here.
     * onDown returns true so the detector keeps receiving the rest of the gesture.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(e2.getY() - e1.getY()) > 10 && Math.abs(velocityY) > 10) {
                // 滑动
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Calls the stored listener directly. The same listener is also registered with the
            // framework in setOnLongClickListener.
            if (longClickListener != null) {
                longClickListener.onLongClick(CardShadowFrameLayout.this);
            }
        }

    });

    public CardShadowFrameLayout(Context context) {
        super(context);
        performInit(context, null, 0);
    }

    public CardShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"NonConstantResourceId", "CustomViewStyleable"})
    public CardShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        performInit(context, attrs, defStyleAttr);
    }

    private void performInit(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every missing attribute falls back to zero or false, so an unstyled card draws a
        // transparent fill with no visible shadow and no border.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CardShadowView, 0, defStyleAttr);
        shadowRadius = attributes.getDimensionPixelSize(R.styleable.CardShadowView_cardShadowRadius, 0);
        shadowOffsetX = attributes.getDimensionPixelSize(R.styleable.CardShadowView_cardShadowOffsetX, 0);
        shadowOffsetY = attributes.getDimensionPixelSize(R.styleable.CardShadowView_cardShadowOffsetY, 0);
        shadowColor = attributes.getColor(R.styleable.CardShadowView_cardShadowColor, 0);
        rectangleRadius = attributes.getDimensionPixelSize(R.styleable.CardShadowView_cardRectangleRadius, 0);
        backColor = attributes.getColor(R.styleable.CardShadowView_cardBackColor, 0);
        hardwareLayer = attributes.getBoolean(R.styleable.CardShadowView_cardLayerType, false);
        borderColor = attributes.getColor(R.styleable.CardShadowView_cardBorderColor, 0);
        borderWidth = attributes.getDimensionPixelSize(R.styleable.CardShadowView_cardBorderWidth, 0);
        startBorderColor = attributes.getColor(R.styleable.CardShadowView_startBorderColor, 0);
        endBorderColor = attributes.getColor(R.styleable.CardShadowView_endBorderColor, 0);
        attributes.recycle();
        // Must follow the attribute reads, because the paints copy the colors, radii and offsets
        // at this point.
        initPaints();
        // FrameLayout skips onDraw by default; this turns it on so the card is painted.
        setWillNotDraw(false);
    }

    private void initPaints() {
        // When the layer attribute is true, the whole view is drawn in a software layer.
        if (hardwareLayer) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                // A down outside the padding box, or before bounds exist, returns false, so the
                // rest of the gesture does not come here. Example: with padding 8 on a 100-px-wide
                // view, x = 5 is rejected and x = 50 accepted.
                if (boundLeft >= boundRight || boundTop >= boundBottom || x < boundLeft || x > boundRight || y < boundTop || y > boundBottom) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release less than 500 ms after the down fires the click listener, whatever
                // movement happened in between. Longer presses fire nothing here.
                if (System.currentTimeMillis() - pressTime < 500) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    pressTime = 0;
                }
                break;
        }
        // While isFling is set, children never receive events; only the gesture detector sees
        // them.
        if (isFling) {
            return gestureDetector.onTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(boundLeft, boundTop, boundRight, boundBottom, rectangleRadius, rectangleRadius, fillPaint);
        // A border width of zero skips the border entirely, leaving only the fill.
        if (borderWidth == 0) {
            return;
        }
        // A new gradient is built on each draw from the corners of the inset rectangle. It runs
        // diagonally from startBorderColor at top-left to endBorderColor at bottom-right.
        Shader shader = new LinearGradient(boundLeft + borderWidth,
                boundTop + borderWidth,
                boundRight - borderWidth,
                boundBottom - borderWidth,
                startBorderColor, endBorderColor,
                Shader.TileMode.CLAMP);
        strokePaint.setShader(shader);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // The path is inset by the full border width and the stroke is centered on it, so the
        // border's outer edge sits half a width inside the fill's edge.
        canvas.drawRoundRect(boundLeft + borderWidth, boundTop + borderWidth, boundRight - borderWidth,
                boundBottom - borderWidth, rectangleRadius, rectangleRadius, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is read only here, so later padding changes do not move the card until the next
        // size change.
        boundLeft = getPaddingLeft();
        boundTop = getPaddingTop();
        boundRight = getWidth() - getPaddingRight();
        boundBottom = getHeight() - getPaddingBottom();
    }

    @Keep
    @Override
    public void setBackgroundColor(int color) {
        // The color goes to the fill paint instead of the view background. No invalidate follows,
        // so the change appears on the next redraw.
        fillPaint.setColor(color);
    }

    public void setBorderWidth(int borderWidth) {
        // No invalidate here either; the new width takes effect on the next draw.
        this.borderWidth = borderWidth;
    }

    public void setIsFling(boolean isFling) {
        this.isFling = isFling;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is not passed to super, so clicks reach it only through dispatchTouchEvent.
        this.clickListener = listener;
    }

    public void setOnFlingListener(OnFlingListener listener) {

    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
        this.longClickListener = l;
    }

    @Keep
    public void setPaintBackgroundAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidate();
    }

    public void setRectangleRadius(float radius) {
        this.rectangleRadius = radius;
        // The shadow blur radius follows the corner radius, but the fill paint's shadow layer is
        // not rebuilt until setShadowColor runs.
        this.shadowRadius = radius;
        invalidate();
    }

    @Keep
    public void setShadowColor(int color) {
        // Rebuilds the shadow layer from the current radius and offsets, so it also picks up a
        // radius set earlier by setRectangleRadius.
        this.fillPaint.setShadowLayer(this.shadowRadius, this.shadowOffsetX, this.shadowOffsetY, color);
        invalidate();
    }

    public interface OnFlingListener {

    }
}
