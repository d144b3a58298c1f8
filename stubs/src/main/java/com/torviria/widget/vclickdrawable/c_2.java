// Stand-in for the torviria toolkit's list/card click background (com.torviria.widget.vclickdrawable.c_2): a card
// fill whose corners follow the corner type (0 none, 1 all, 2 top, 3 bottom) and which darkens while pressed.
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class c_2 extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint press = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint divider = new Paint();
    private final int cornerType;
    private final boolean showDivider;
    private float radius;
    private boolean pressed;

    public c_2(Context context) {
        this(context, 0, false);
    }

    public c_2(Context context, int cornerType, boolean showDivider) {
        this.cornerType = cornerType;
        this.showDivider = showDivider;
        boolean night = VNightModeUtils.isNightMode(context);
        fill.setColor(night ? 0xFF1E1E1E : 0xFFFFFFFF);
        press.setColor(night ? 0x1FFFFFFF : 0x0F000000);
        divider.setColor(night ? 0x1FFFFFFF : 0x14000000);
        divider.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density * 0.5f));
        radius = VThemeIconUtils.getFilletByStyle(context, 100, true);
    }

    /** Corner radius. */
    public void P(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setColor(int color) {
        fill.setColor(color);
        invalidateSelf();
    }

    /** Card fill colour. */
    public void M(int color) {
        setColor(color);
    }

    private Path shape() {
        RectF r = new RectF(getBounds());
        boolean top = cornerType == 1 || cornerType == 2;
        boolean bottom = cornerType == 1 || cornerType == 3;
        float[] radii = {top ? radius : 0, top ? radius : 0, top ? radius : 0, top ? radius : 0,
                bottom ? radius : 0, bottom ? radius : 0, bottom ? radius : 0, bottom ? radius : 0};
        Path p = new Path();
        p.addRoundRect(r, radii, Path.Direction.CW);
        return p;
    }

    @Override
    public void draw(Canvas canvas) {
        Path p = shape();
        canvas.drawPath(p, fill);
        if (pressed) canvas.drawPath(p, press);
        if (showDivider && (cornerType == 0 || cornerType == 2)) {
            float y = getBounds().bottom - divider.getStrokeWidth() / 2f;
            canvas.drawLine(getBounds().left + radius, y, getBounds().right - radius, y, divider);
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean p = false;
        for (int s : state) if (s == android.R.attr.state_pressed) p = true;
        if (p != pressed) {
            pressed = p;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
