// Stand-in for the torviria toolkit's rounded background (com.torviria.core.utils.VRoundedCornerDrawable): a filled
// rounded rectangle with an optional border.
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class VRoundedCornerDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    private float strokeWidth;
    private boolean g2;

    public VRoundedCornerDrawable() {
        this(0f, 0);
    }

    public VRoundedCornerDrawable(float radius, int color) {
        this(radius, color, 0, 0f);
    }

    public VRoundedCornerDrawable(float radius, int color, int strokeColor, float strokeWidth) {
        this.radius = radius;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setCornerRadius(float radius) {
        setRadius(radius);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        strokePaint.setColor(color);
        invalidateSelf();
    }

    /** Draws smooth (G2) corners instead of circular ones. */
    public void setDrawG2RoundRectRadii(boolean g2) {
        this.g2 = g2;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2f);
        if (g2) {
            canvas.drawPath(G2CornerUtil.getG2RoundConerPath(rect.left, rect.top, rect.right, rect.bottom, r), fillPaint);
        } else {
            canvas.drawRoundRect(rect, r, r, fillPaint);
        }
        if (strokeWidth > 0) {
            float h = strokeWidth / 2f;
            rect.inset(h, h);
            canvas.drawRoundRect(rect, Math.max(0, r - h), Math.max(0, r - h), strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
