// Stand-in for the torviria toolkit's badge drawable (com.torviria.widget.vbadgedrawable.a_2): a round badge with
// an optional number, its colour (K), number (T, s) and gravity (M).
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;

import com.torviria.core.utils.VPixelUtils;

public class a_2 extends android.graphics.drawable.Drawable {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maxCharacterCount;
    private final Context context;
    private int number = -1;
    private int gravity = Gravity.TOP | Gravity.END;

    public a_2(Context context, int maxCharacterCount) {
        this.context = context;
        this.maxCharacterCount = maxCharacterCount;
        bgPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(VPixelUtils.sp2px(context, 10));
    }

    /** Sets the badge colour. */
    public void K(int color) {
        bgPaint.setColor(color);
        invalidateSelf();
    }

    /** Sets the gravity of the badge on its anchor. */
    public void M(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    public int getBadgeGravity() {
        return gravity;
    }

    /** Sets the number shown (a negative number shows a plain dot). */
    public void T(int number) {
        this.number = number;
        invalidateSelf();
    }

    /** The number shown, or -1 for none. */
    public int s() {
        return number;
    }

    private String text() {
        if (number < 0) return null;
        String t = String.valueOf(number);
        if (maxCharacterCount > 0 && t.length() > maxCharacterCount) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < maxCharacterCount - 1; i++) sb.append('9');
            t = sb.append('+').toString();
        }
        return t;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        String t = text();
        float r = t == null ? VPixelUtils.dp2Px(context, 3) : Math.max(b.height(), textPaint.measureText(t)) / 2f;
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        canvas.drawRoundRect(cx - Math.max(r, textPaint.measureText(t == null ? "" : t) / 2f + r / 2), cy - r,
                cx + Math.max(r, textPaint.measureText(t == null ? "" : t) / 2f + r / 2), cy + r, r, r, bgPaint);
        if (t != null) canvas.drawText(t, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        return VPixelUtils.dp2Px(context, number < 0 ? 6 : 16);
    }

    @Override
    public int getIntrinsicWidth() {
        String t = text();
        return t == null ? getIntrinsicHeight() : Math.max(getIntrinsicHeight(), (int) textPaint.measureText(t) + VPixelUtils.dp2Px(context, 8));
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
