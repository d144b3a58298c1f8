/*
 * Drags this layout with one finger and scales it with two. onTouchEvent keeps a mode: the first
 * finger down starts a drag measured in raw screen coordinates, and a second finger switches to
 * zoom, measured by the distance between the first two pointers. Lifting any finger stops both.
 * The results go to the view's translation and scale, not to its layout.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ZoomView extends RelativeLayout {
    private float scale = 1.0f;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private float startSpan, startAngle;
    /**
     * getAngle and getSpan hold the accumulated drag translation X and Y. They are never reset, so
     * a new drag continues from the current offset.
     */
    private float getSpan, getAngle;
    private float lastRawX, lastRawY;
    private int mode;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Being clickable makes the base onTouchEvent return true on ACTION_DOWN, so the MOVE
        // events keep arriving.
        setClickable(true);
    }

    // 算夹角
    private float calculateAngle(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        double radius = Math.atan2(y, x);
        return (float) Math.toDegrees(radius);
    }

    private float calculateSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Distance between the first two pointers: dx 30 and dy 40 give 50. Needs at least two
        // pointers.
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁止父布局拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                // Raw coordinates are used because getX is relative to this view, which moves with
                // the drag.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                startSpan = calculateSpan(event);
                startAngle = calculateAngle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger does nothing until a new ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    getAngle = getAngle + event.getRawX() - lastRawX;
                    getSpan = getSpan + event.getRawY() - lastRawY;
                    setTranslationX(getAngle);
                    setTranslationY(getSpan);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } else if (mode == ZOOM) {
                    float currentSpan = calculateSpan(event);
                    // Scale grows relative to the previous move: scale 1.0 with span 200 then 250
                    // gives 1.25, and startSpan becomes 250 for the next move.
                    scale = scale * currentSpan / startSpan;
                    startSpan = currentSpan;
                    // 放大缩小保持整体比例
                    setScaleX(scale);
                    setScaleY(scale);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
