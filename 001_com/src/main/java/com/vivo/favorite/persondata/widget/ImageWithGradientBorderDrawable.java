/*
 * Draws a bitmap center-cropped into a rounded rectangle, with an optional diagonal gradient
 * stroke that lies either over the image edge or in a band around an inset image. The public
 * constructor flattens the source drawable into a bitmap and stores it, with the resolved colors
 * and geometry, in a GradientBorderState that copies made through newDrawable share. Each instance
 * keeps its own paints and paths. Bounds changes and re-showing only set needsRebuild, and the
 * next draw calls prepareDrawing, which builds the shaders and paths, positions the image through
 * updateShaderMatrix and clears the flag.
 */
package com.vivo.favorite.persondata.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.ResourceUtils;

/**
 * 一个支持自定义渐变描边的圆角图片 Drawable。
 * <p>
 * 该类使用BitmapShader绘制图片，并实现了ConstantState
 * 以支持drawable的复用。
 */
public class ImageWithGradientBorderDrawable extends Drawable {

    private GradientBorderState state;

    private final Paint fillPaint;
    private final Paint strokePaint;
    /**
     * Per-instance reference to state.bitmap. setVisible clears it when hidden and restores it
     * when shown, and draw does nothing while it is null or recycled.
     */
    private Bitmap bitmap;

    // 用于绘制
    private final RectF contentRect = new RectF(); // 绘制图片内容的区域
    private final Path clipPath = new Path();        // 用于裁剪图片的圆角路径
    private final Path borderPath = new Path();      // 用于绘制描边的路径

    // 状态标记，避免在draw()中重复计算布局
    private boolean needsRebuild = true;

    /**
     * 定义描边的位置策略。
     */
    public enum StrokeType {
        /**
         * 内描边：描边绘制在Drawable边界的内侧，覆盖在图片边缘上。
         */
        INNER,
        /**
         * 外描边：描边绘制在图片内容区域的外侧，图片内容按描边宽度内缩。
         */
        OUTER
    }

    /**
     * 构造函数
     *
     * @param drawable    源 Drawable。它不能为null。
     * @param colors      描边渐变颜色的资源ID数组。可以为 null。
     * @param strokeWidth 描边宽度（像素）。
     * @param cornerRadius 圆角半径（像素）。
     * @param strokeType  描边的位置策略。
     */
    public ImageWithGradientBorderDrawable(@NonNull Drawable drawable, @Nullable int[] colors,
                                           float strokeWidth, float cornerRadius,
                                           @NonNull StrokeType strokeType) {
        // The source drawable is converted once here, so every drawable later made from this state
        // draws that same bitmap.
        this(new GradientBorderState(drawableToBitmap(drawable), colors, strokeWidth, cornerRadius, strokeType), null);
    }

    // 用于创建和复制的私有构造函数
    private ImageWithGradientBorderDrawable(GradientBorderState constantState, @Nullable Resources res) {
        this.state = constantState;
        this.bitmap = state.bitmap;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(state.strokeWidth);
    }

    private static Bitmap drawableToBitmap(@NonNull Drawable drawable) {
        // A BitmapDrawable that holds a bitmap is returned as is. Anything else is rendered into a
        // new ARGB_8888 bitmap at its intrinsic size, using 200 px for any side that reports zero
        // or less; for example, an intrinsic size of -1 by 50 gives a 200 x 50 bitmap.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200,
                drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // This resizes the source drawable's own bounds to the bitmap so that it fills the whole
        // canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 需要重建时，重新计算所有路径和着色器。
     */
    private void prepareDrawing() {
        if (!needsRebuild) {
            return;
        }

        Bitmap currentBitmap = this.bitmap;
        // Returning here leaves needsRebuild set, so the rebuild is tried again on the next draw
        // once a bitmap is back.
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            return;
        }

        Rect bounds = getBounds();

        // 1. 准备填充画笔 (用于绘制图片)
        fillPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // 2. 准备描边画笔 (用于绘制描边)
        if (state.colors != null && state.colors.length > 1) {
            // Two or three colors get evenly spaced stops. With four or more, positions stays null
            // and LinearGradient spaces the colors evenly itself. The gradient runs from the
            // top-left to the bottom-right corner of the bounds.
            float[] positions = null;
            if (state.colors.length == 2) {
                positions = new float[]{0f, 1f};
            } else if (state.colors.length == 3) {
                positions = new float[]{0f, 0.5f, 1f};
            }
            LinearGradient gradient = new LinearGradient(
                    bounds.left, bounds.top, bounds.right, bounds.bottom,
                    state.colors, positions, Shader.TileMode.CLAMP);
            strokePaint.setShader(gradient);
        }

        // 3. 准备所有路径和矩形
        RectF strokeRect = new RectF();
        float currentStrokeWidth = state.strokeWidth;
        float cornerRadiusForBorder = state.cornerRadius; // 用于描边绘制的圆角

        if (state.strokeType == StrokeType.OUTER) {
            // -- 外描边模式 --
            // 描边矩形的中线位于 bounds 内侧半个描边宽度处
            float inset = currentStrokeWidth / 2f;
            // Example with bounds 0..100, stroke 4 and radius 12: the stroke centerline rect is
            // 2..98 with radius 12, so the stroke covers 0..4, and the image rect is 4..96 with
            // clip radius 8.
            strokeRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);

            // 内容裁剪区域按描边宽度内缩，紧贴描边的内侧
            contentRect.set(
                    bounds.left + currentStrokeWidth,
                    bounds.top + currentStrokeWidth,
                    bounds.right - currentStrokeWidth,
                    bounds.bottom - currentStrokeWidth
            );

            // 裁剪圆角是描边圆角减去描边宽度
            cornerRadiusForBorder = state.cornerRadius;
            // Clamped so that a stroke wider than the radius gives square image corners instead of
            // a negative radius.
            float cornerRadiusForClip = Math.max(0, state.cornerRadius - currentStrokeWidth);

            clipPath.reset();
            clipPath.addRoundRect(contentRect, cornerRadiusForClip, cornerRadiusForClip, Path.Direction.CW);

            borderPath.reset();
            borderPath.addRoundRect(strokeRect, cornerRadiusForBorder, cornerRadiusForBorder, Path.Direction.CW);

        } else {
            // -- 内描边模式 (默认) --
            // 描边矩形绘制在 bounds 内部
            float inset = currentStrokeWidth / 2f;
            // With the same numbers the stroke rect is 2..98 with radius 10, drawn over the outer
            // 4 px of an image that fills 0..100 with radius 12, so the stroke's outer edge
            // matches the clip corner.
            strokeRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);

            // 内容裁剪区域就是 bounds
            contentRect.set(bounds);

            // 描边路径的圆角半径随描边内缩，裁剪路径保持原圆角
            cornerRadiusForBorder = Math.max(0, state.cornerRadius - inset);
            clipPath.reset();
            clipPath.addRoundRect(contentRect, state.cornerRadius, state.cornerRadius, Path.Direction.CW);

            borderPath.reset();
            borderPath.addRoundRect(strokeRect, cornerRadiusForBorder, cornerRadiusForBorder, Path.Direction.CW);
        }

        // 4. 更新图片着色器的矩阵 (缩放和平移)
        updateShaderMatrix();

        needsRebuild = false;
    }

    /**
     * 计算并设置BitmapShader的变换矩阵，实现类似 CENTER_CROP 的效果。
     */
    private void updateShaderMatrix() {
        Shader shader = fillPaint.getShader();
        if (shader == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Matrix matrix = new Matrix();
        float scale;
        float dx = 0, dy = 0;

        final int bW = bitmap.getWidth();
        final int bH = bitmap.getHeight();

        // Compares bW/bH with width/height by cross-multiplying, without dividing. Example: a
        // 200x100 bitmap in a 100x100 rect is wider, so scale = 100 / 100 = 1 and dx = (100 - 200)
        // / 2 = -50, which crops 50 px from each side.
        if (bW * contentRect.height() > contentRect.width() * bH) {
            // 位图比区域更“宽”，按高度填满
            scale = contentRect.height() / (float) bH;
            dx = (contentRect.width() - bW * scale) * 0.5f;
        } else {
            // 位图比区域更“高”，按宽度填满
            scale = contentRect.width() / (float) bW;
            dy = (contentRect.height() - bH * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        matrix.postTranslate(contentRect.left + dx, contentRect.top + dy);

        shader.setLocalMatrix(matrix);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (needsRebuild) {
            prepareDrawing();
        }

        // 1. 裁剪画布并绘制图片
        // 使用 clipPath 而不是 rect，以获得平滑的圆角
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        // drawPaint fills the whole clip. The shader matrix makes the scaled bitmap cover
        // contentRect, so the clip alone decides what shows.
        canvas.drawPaint(fillPaint); // 绘制填充画笔，其Shader是BitmapShader
        // Restoring before the stroke matters: in OUTER mode the border lies outside clipPath and
        // would otherwise be clipped away.
        canvas.restoreToCount(saveCount);

        // 2. 绘制描边
        if (state.strokeWidth > 0 && strokePaint.getShader() != null) {
            canvas.drawPath(borderPath, strokePaint);
        }
    }

    /**
     * 当Drawable的边界改变时，标记需要重新准备绘制参数。
     */
    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // The paths, the image matrix and the gradient all derive from the bounds, so their
        // rebuild is put off until the next draw.
        needsRebuild = true;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Only the image paint gets the filter, so the gradient stroke keeps its colors.
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // 圆角裁剪后存在透明区域。
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        super.setVisible(visible, restart);
        // Hiding only drops this instance's reference. The bitmap stays in the shared state and is
        // picked up again, with a forced rebuild, when the drawable is shown.
        if (visible) {
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = state.bitmap;
                needsRebuild = true;
            }
        } else {
            bitmap = null;
        }
        invalidateSelf();
        return visible;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    /**
     * 内部持有的ConstantState。
     */
    static final class GradientBorderState extends ConstantState {
        final Bitmap bitmap;
        final int[] colors;
        final float strokeWidth;
        final float cornerRadius;
        final StrokeType strokeType;

        GradientBorderState(Bitmap bitmap, int[] colors, float strokeWidth, float cornerRadius, StrokeType strokeType) {
            this.bitmap = bitmap;
            // Entries are color resource IDs, resolved to color values once here through
            // ResourceUtils. A null or empty array stores null, which means no border.
            if (colors != null && colors.length > 0) {
                this.colors = new int[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    this.colors[i] = ResourceUtils.getColor(colors[i]);
                }
            } else {
                this.colors = null;
            }
            this.strokeWidth = strokeWidth;
            this.cornerRadius = cornerRadius;
            this.strokeType = strokeType;
        }

        @Override
        public int getChangingConfigurations() {
            return 0; // 配置不会改变
        }

        @Override
        @NonNull
        public Drawable newDrawable() {
            // Each new drawable gets fresh paints, fresh paths and needsRebuild, while sharing
            // this state's bitmap and colors.
            return new ImageWithGradientBorderDrawable(this, null);
        }

        @Override
        @NonNull
        public Drawable newDrawable(@Nullable Resources res) {
            return new ImageWithGradientBorderDrawable(this, res);
        }
    }
}
