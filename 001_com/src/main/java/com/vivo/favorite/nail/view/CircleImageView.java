/*
 * Draws its image as a circle by filling that circle through a BitmapShader whose matrix scales
 * the bitmap's shorter side to the diameter. setImageBitmap installs the shader, onMeasure makes
 * the view square and sets the radius, and onDraw uses both. startFadeIn returns an animator that
 * the caller must start; while it runs only the new bitmap is drawn, with rising alpha, and at the
 * end that bitmap becomes the regular image. Without a bitmap, the normal ImageView drawing is
 * used.
 */
package com.vivo.favorite.nail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.CommonUtils;
import app.util.DisplayUtils;

public class CircleImageView extends AppCompatImageView {

    /**
     * Static, so the first instance creates both paints and every later instance shares them,
     * including fadePaint's alpha and shader.
     */
    private static Paint bitmapPaint;
    private static Paint fadePaint;

    private BitmapShader bitmapShader;
    private BitmapShader fadeShader;
    /**
     * Half of the square measured size; set in onMeasure and used as both the centre and the
     * radius in onDraw.
     */
    private int radius;
    private int bitmapWidth;
    private int bitmapHeight;
    private Matrix shaderMatrix = new Matrix();
    private Bitmap bitmap;
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
        }

        if (fadePaint == null) {
            fadePaint = new Paint();
            fadePaint.setAntiAlias(true);
        }

        if (CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(this, 0);
        }

        // Inset kept between the drawn circle and the edge of the view.
        borderWidth = DisplayUtils.dpToPx(0.5f);
    }

    /**
     * The returned animator is not started here. fadeShader is set at once, so the next draw
     * already shows the new bitmap at alpha 0, provided an image was set earlier through
     * setImageBitmap.
     */
    public ValueAnimator startFadeIn(final Bitmap bitmap, long duration) {

        fadeShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        fadePaint.setAlpha(0);

        ValueAnimator objectAnimator = ValueAnimator.ofFloat(0f, 255f);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                fadePaint.setAlpha(value.intValue());
                invalidate();
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands the bitmap to the normal drawing path and clears fadeShader, so later
                // draws use bitmapPaint, whose alpha is never lowered.
                setImageBitmap(bitmap);
                fadeShader = null;
            }
        });

        return objectAnimator;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmapShader != null) {
            // The shorter bitmap side is scaled to the diameter. For a radius of 24 and a 96 × 64
            // bitmap, the scale is 48 / 64 = 0.75, giving 72 × 48. The height then fills the
            // circle and the extra width on the right falls outside it.
            float scale = radius * 2f / Math.min(bitmapWidth, bitmapHeight);
            shaderMatrix.setScale(scale, scale);

            if (fadeShader != null) {
                fadeShader.setLocalMatrix(shaderMatrix);
                fadePaint.setShader(fadeShader);
                // The circle's radius is reduced by borderWidth, which leaves a thin unpainted
                // ring at the edge.
                canvas.drawCircle(radius, radius, radius - borderWidth, fadePaint);
            } else {
                bitmapShader.setLocalMatrix(shaderMatrix);
                bitmapPaint.setShader(bitmapShader);
                canvas.drawCircle(radius, radius, radius - borderWidth, bitmapPaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square view using the smaller measured side.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = width / 2;
        setMeasuredDimension(width, width);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only a different Bitmap instance rebuilds the shader and the cached size.
        // super.setImageBitmap is not called, so the ImageView's own drawable is left unchanged;
        // requestLayout makes the view measure and draw again.
        if (bitmap != bm) {
            bitmapShader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmap = bm;
            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
            requestLayout();
        }
    }
}
