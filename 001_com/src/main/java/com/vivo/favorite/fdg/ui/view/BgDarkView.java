/*
 * Paints a fixed background in three layers: an opaque base fill, four radial glows in the accent
 * color drawn as ovals placed at set fractions of the view size, and a faint wash of that color
 * over the whole view. onSizeChanged stores the size and builds the gradients and the oval bounds,
 * and onDraw reads what it built. setGradientColor stores a new accent if no size is known yet.
 * Otherwise it animates the current accent toward the new one and rebuilds the gradients on every
 * frame.
 */
package com.vivo.favorite.fdg.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

public class BgDarkView extends View {

    private int width = 0;
    private int height = 0;

    /**
     * Accent color shared by all four glows and the final wash. The animator in setGradientColor
     * overwrites it on each frame.
     */
    private int gradientColor = Color.parseColor("#182235");
    // 在这里定义背景色
    private Paint paint;
    // 渐变颜色
    private RadialGradient gradient1, gradient2, gradient3, gradient4;
    // 绘制矩形
    private RectF rectF1, rectF2, rectF3, rectF4;

    /**
     * Kept so that a later setGradientColor call can cancel an animation that is still running.
     */
    private ValueAnimator colorAnimation;

    public BgDarkView(Context context) {
        super(context);
        init();
    }

    public BgDarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BgDarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 初始化渐变色
     */
    private void initGradient() {
        // Each glow fades from the accent at its center to the base fill color at its radius.
        // CLAMP keeps the base color beyond the radius, so the rest of the oval blends into the
        // background. At 720 by 1600 this glow is centered near (499, 902) with a radius of about
        // 598.
        gradient1 = new RadialGradient(
                0.69305557f * width,
                0.56375f * height,
                0.37375f * height,
                new int[]{gradientColor, Color.parseColor("#0F0F0F")},
                new float[]{0, 1},
                Shader.TileMode.CLAMP
        );

        // Centers can lie outside the view. This one has a negative y, so it sits above the top
        // edge, and gradient3 and gradient4 sit left of the left edge, so only part of each glow
        // shows.
        gradient2 = new RadialGradient(
                0.9138889f * width,
                -0.0375f * height,
                0.175f * height,
                new int[]{gradientColor, Color.parseColor("#0F0F0F")},
                new float[]{0, 1},
                Shader.TileMode.CLAMP
        );

        gradient3 = new RadialGradient(
                -0.14444445f * width,
                0.1775f * height,
                0.19375f * height,
                new int[]{gradientColor, Color.parseColor("#0F0F0F")},
                new float[]{0, 1},
                Shader.TileMode.CLAMP
        );

        gradient4 = new RadialGradient(
                -0.2f * width,
                0.9625f * height,
                0.23125f * height,
                new int[]{gradientColor, Color.parseColor("#0F0F0F")},
                new float[]{0, 1},
                Shader.TileMode.CLAMP
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These locals come from the view itself and hide the fields of the same name.
        final int width = getWidth();
        final int height = getHeight();
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // Setting a six-digit hex color also resets alpha to opaque, so the first glow is drawn at
        // full strength. Each later setAlpha has to come after its setShader.
        paint.setColor(Color.parseColor("#0F0F0F"));
        canvas.drawRect(0, 0, width, height, paint);

        paint.setShader(gradient1);
        canvas.drawOval(rectF1, paint);

        paint.setShader(gradient2);
        // 127 and 178 are about half and seventy percent of 255. While a shader is set, the paint
        // alpha scales the gradient's output.
        paint.setAlpha(127);
        canvas.drawOval(rectF2, paint);

        paint.setShader(gradient3);
        paint.setAlpha(178);
        canvas.drawOval(rectF3, paint);

        paint.setShader(gradient4);
        paint.setAlpha(127);
        canvas.drawOval(rectF4, paint);

        paint.setShader(null);
        // setColor replaces alpha, so it must run before setAlpha. An alpha of 25 out of 255
        // leaves roughly a ten percent tint of the accent over everything.
        paint.setColor(gradientColor);
        paint.setAlpha(25);
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fields are set before initGradient because it reads them. The ovals below use the
        // same centers as the gradients.
        width = w;
        height = h;
        initGradient();
        // 椭圆的外接矩形
        rectF1 = new RectF(
                // 左侧
                0.69305557f * width - 0.7847222f * width,
                // 上侧
                0.56375f * height - 0.37375f * height,
                // 右侧
                0.69305557f * width + 0.7847222f * width,
                // 下侧
                0.56375f * height + 0.37375f * height
        );

        // Each rect is the gradient center plus or minus a half-width taken from the view width
        // and a half-height equal to the gradient radius. At 720 by 1600 this one spans x from
        // about 378 to 938 and y from -340 to 220.
        rectF2 = new RectF(
                0.9138889f * width - 0.3888889f * width,
                -0.0375f * height - 0.175f * height,
                0.9138889f * width + 0.3888889f * width,
                -0.0375f * height + 0.175f * height
        );

        rectF3 = new RectF(
                -0.14444445f * width - 0.43055555f * width,
                0.1775f * height - 0.19375f * height,
                -0.14444445f * width + 0.43055555f * width,
                0.1775f * height + 0.19375f * height
        );

        rectF4 = new RectF(
                -0.2f * width - 0.5138889f * width,
                0.9625f * height - 0.23125f * height,
                -0.2f * width + 0.5138889f * width,
                0.9625f * height + 0.23125f * height
        );

    }

    public void setGradientColor(int gradientColor) {
        // Before the first size change there are no gradients to rebuild. The color is only
        // stored here, so the first layout builds the gradients with it.
        if (width == 0 || height == 0) {
            this.gradientColor = gradientColor;
            return;
        }
        // If the target matches the current color, nothing is animated or redrawn.
        if (this.gradientColor == gradientColor) return;
        // Cancelling leaves gradientColor at its last animated value, so the new animation starts
        // from the color currently on screen.
        if (colorAnimation != null && colorAnimation.isRunning()) {
            colorAnimation.cancel();
        }
        colorAnimation = ValueAnimator.ofArgb(this.gradientColor, gradientColor);
        colorAnimation.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        // Each frame rebuilds only the gradients. The oval bounds depend on size alone and stay
        // unchanged.
        colorAnimation.addUpdateListener((value) -> {
            this.gradientColor = (int) value.getAnimatedValue();
            initGradient();
            invalidate();
        });
        colorAnimation.setDuration(350);
        colorAnimation.start();
    }

}
