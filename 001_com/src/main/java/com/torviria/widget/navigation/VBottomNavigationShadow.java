/*
 * Frame layout that draws a soft shadow along its edges as its own background. On each size change
 * with valid dimensions it renders a quarter-size bitmap of a rectangle with a shadow layer and
 * installs it as the background, but only when blur is disabled on the navigation view and no
 * outside background has been set. Top padding equal to the shadow size keeps child content clear
 * of the shadow band.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VBottomNavigationShadow extends FrameLayout {


    /**
     * Used both as the shadow blur radius before scaling and, in pixels, as the top padding.
     */
    private float shadowSize;
    private int shadowColor;
    private Paint paint;

    public VBottomNavigationShadow(Context context) {
        this(context, null);
    }

    public VBottomNavigationShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomNavigationShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 生成阴影bitmap
     *
     * @param width            宽
     * @param height           高
     * @param radius           阴影范围
     * @param shapePaintColor  shadow颜色
     * @param backgroundColor  背景色颜色
     * @return 阴影bitmap
     */
    private Bitmap createShadowBitmap(int width, int height, float radius, int shapePaintColor, int backgroundColor) {
        //宽高和阴影范围缩小为四分之一，作为背景绘制时再放大
        width /= 4;
        height /= 4;
        radius /= 4;

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        // The rectangle is inset by the scaled radius on every side so the blur fits inside the
        // bitmap. For example, 400x200 with size 20 becomes 100x50 with radius 5, giving the rect
        // (5, 5, 95, 45).
        RectF shadowRect = new RectF(
                radius,
                radius,
                width - radius,
                height - radius
        );
        paint.setColor(backgroundColor);
        // The shadow layer is left off when the view is rendered in a layout editor.
        if(!isInEditMode()) {
            paint.setShadowLayer(radius,0.0f,0.0f, shapePaintColor);
        }
        // Corner radii of 0 make this a plain rectangle, so the shadow comes only from the paint's
        // shadow layer.
        canvas.drawRoundRect(shadowRect, 0, 0, paint);
        return output;
    }

    private void loadDefaults(AttributeSet attrs) {
        // Fixed default of 20; the attributes passed in are not read.
        shadowSize = 20;
        shadowColor = getResources().getColor(R.color.torviria_bottomnavigationview_divider_shadow_color_rom13_5);
    }

    private void init(Context context, AttributeSet attrs) {
        loadDefaults(attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Reserves space above the children for the shadow, using the shadow size truncated to
        // whole pixels.
        setPadding(0, (int) shadowSize, 0, 0);
    }


    private void updateShadow(int w, int h) {
        Bitmap backgroundCompat = createShadowBitmap(w, h, shadowSize, shadowColor, Color.TRANSPARENT);
        super.setBackground(new BitmapDrawable(backgroundCompat));
    }

    private Drawable background;//记录传入的background，底bar有高斯就使用，没有才更新阴影

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // updateShadow sets the generated drawable without recording it as the background.
        // Later size changes therefore regenerate the shadow bitmap for the new size.
        if (w > 0 && h > 0 && !VBottomNavigationView.blurEnabled && background == null) {
            updateShadow(w, h);
        } else if (background != null) {
            setBackground(background);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Backgrounds set through this method are recorded; the generated shadow drawable is not.
        super.setBackground(background);
        this.background = background;
    }
}
