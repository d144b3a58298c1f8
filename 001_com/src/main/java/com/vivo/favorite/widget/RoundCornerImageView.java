/*
 * Draws its drawable cut to a shape, either a mask bitmap or a rounded rectangle of radius pixels.
 * The drawable is first rendered into a bitmap the size of the view. A layer is then opened, the
 * shape is drawn into it, and the bitmap is drawn on top in SRC_IN mode, so only pixels inside the
 * shape survive when the layer is restored. With cutBorderAlpha set, the bitmap is also enlarged
 * to push transparent margins outside the view. onDraw does not call ImageView's own drawing.
 */
package com.vivo.favorite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.favorite.sdk.R;

import app.util.CommonUtils;
import com.torviria.core.utils.VReflectionUtils;
import app.util.FavoriteLog;

public class RoundCornerImageView extends AppCompatImageView {
    private Paint paint;                 // 绘制画笔
    private RectF roundRect;             // 圆角矩形
    private Bitmap maskBitmap = null;    // 遮罩图片
    /**
     * In pixels, read from a dimension attribute and truncated to an int.
     */
    private int radius;                  // 圆角尺寸
    private int viewWidth;               // 控件宽度
    private int viewHeight;              // 控件高度
    private int maskResId;               // 遮罩 id
    private Matrix matrix;               // 图片矩阵
    private PorterDuffXfermode xfermode; // 混合模式
    private PaintFlagsDrawFilter drawFilter;
    /**
     * When true, transparent pixels at the bottom of the sampled column count as empty border, and
     * the image is scaled up to compensate.
     */
    private boolean cutBorderAlpha = false;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        matrix = new Matrix();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            radius = (int) typedArray.getDimension(R.styleable.RoundCornerImageView_radius, 0);
            maskResId = typedArray.getResourceId(R.styleable.RoundCornerImageView_mask, 0);
            cutBorderAlpha = typedArray.getBoolean(R.styleable.RoundCornerImageView_shouldCutBorderAlpha, false);
            if (maskResId != 0) {
                // Decoded once here; if decoding yields no bitmap, maskBitmap stays null and the
                // rounded path is used instead.
                maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
            }
            FavoriteLog.debug("RoundCornerImageView","RoundCornerImageView: radius:" + radius);
            typedArray.recycle();
        } else {
            radius = 0;
            maskResId = 0;
            cutBorderAlpha = false;
        }
    }

    // app icon 生成的图片透明部分太多了，计算有效的缩放比例
    private void drawRoundedImage(Canvas canvas, Bitmap sourceBitmap, int radius) {
        // The paint is shared, and the previous draw left SRC_IN on it, so the shape must be drawn
        // with no transfer mode first.
        paint.setXfermode(null);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.setDrawFilter(drawFilter);
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        // Built from the size at the first draw after each size change.
        if (roundRect == null) {
            roundRect = new RectF(0, 0, viewWidth, viewHeight);
        }
        canvas.drawRoundRect(roundRect, radius, radius, paint);
        // From here on the bitmap shows only where the rounded rectangle was drawn into the layer.
        paint.setXfermode(xfermode);
        final int sourceWidth = sourceBitmap.getWidth();
        final int sourceHeight = sourceBitmap.getHeight();

        float alphaScale = 1.0f;
        if (cutBorderAlpha) {
            int count = 0;
            // Counts transparent pixels from the bottom up over half the height, in the column x =
            // sourceHeight / 2 (kept inside the width). Example: height 100 with 10 transparent pixels gives alphaScale
            // 0.8, so the image is enlarged 1.25 times to push the empty border out.
            for (int i = 0; i < sourceHeight / 2; i++) {
                int pixel = sourceBitmap.getPixel(Math.min(sourceHeight / 2, sourceWidth - 1), sourceHeight - i - 1);
                if (Color.alpha(pixel) == 0) {
                    count++;
                }
            }
            alphaScale = 1.0f - (float) count / (sourceHeight / 2);
        }

        // If every sampled pixel is transparent the value is 0, which would make scale infinite,
        // so it falls back to no enlargement.
        if (alphaScale == 0) {
            FavoriteLog.error("RoundCornerImageView", "drawDrawable: alpha empty image");
            alphaScale = 1;
        }

        float widthScale = viewHeight * 1.0f / sourceHeight;
        float heightScale = viewWidth * 1.0f / sourceWidth;
        // Because the source bitmap is view-sized, both ratios are normally 1 and scale reduces to
        // 1 / alphaScale. Example: a 100 by 100 view with alphaScale 0.8 gives scale 1.25 and
        // drifts of 12.5, so the 125-pixel image is shifted up and left by 12.5 and centred.
        float scale = Math.max(widthScale, heightScale) / alphaScale;
        matrix.reset();
        matrix.setScale(scale, scale);
        // 居中裁剪，保证短边填充且超过限定尺寸的部分通过裁剪丢弃
        float xDrift = (sourceWidth * scale - viewWidth) * 0.5f;
        float yDrift = (sourceHeight * scale - viewHeight) * 0.5f;
        matrix.postTranslate(-xDrift, -yDrift);
        matrix.postRotate(getRotation(), viewWidth/2, viewHeight/2);
        canvas.drawBitmap(sourceBitmap, matrix, paint);
        // Pops the layer opened above, compositing the clipped image onto the view's canvas.
        canvas.restore();
    }

    // 先绘制遮罩，再以 SRC_IN 模式绘制图片
    private void drawMaskedImage(Canvas canvas, @NonNull Bitmap sourceBitmap, @NonNull Bitmap mask) {
        paint.setAntiAlias(true);
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

        paint.setXfermode(null);
        int maskWidth = mask.getWidth();
        // The mask and the view are both treated as square, using widths only.
        int maskHeight = maskWidth;
        int width = getWidth();
        int height = width;

        Matrix maskMatrix = new Matrix();
        // 创建一个将mask图片缩小到0.985的变换矩阵
        float maskScale = ((float)width / maskWidth) * 0.985f;
        float translatex = (width - maskWidth * maskScale) * 0.5f;
        float translatey = (height - maskHeight * maskScale) * 0.5f;
        maskMatrix.setScale(maskScale, maskScale);
        maskMatrix.postTranslate(Math.round(translatex), Math.round(translatey));
        maskMatrix.postRotate(getRotation(), width/2, height/2);
        canvas.drawBitmap(mask, maskMatrix, paint);

        paint.setXfermode(xfermode);
        final int sourceWidth = sourceBitmap.getWidth();
        final int sourceHeight = sourceBitmap.getHeight();

        float alphaScale = 1.0f;
        if (cutBorderAlpha) {
            int count = 0;
            // Same bottom-column sampling as drawRoundedImage, giving the same alphaScale.
            for (int i = 0; i < sourceHeight / 2; i++) {
                int pixel = sourceBitmap.getPixel(Math.min(sourceHeight / 2, sourceWidth - 1), sourceHeight - i - 1);
                if (Color.alpha(pixel) == 0) {
                    count++;
                }
            }
            alphaScale = 1.0f - (float) count / (sourceHeight / 2);
        }
        if (alphaScale == 0) {
            FavoriteLog.error("RoundCornerImageView", "drawMaskedImage: alpha empty image");
            alphaScale = 1;
        }

        int rectWidth = getWidth();
        int rectHeight = getHeight();
        Matrix matrix = new Matrix();
        float scale;
        // Comparing cross products avoids division. A source that is wider in proportion than the
        // view is fitted by height, otherwise by width, so the view is filled and the overflow is
        // centred with negative drifts.
        if ((sourceWidth * rectHeight) > (rectWidth * sourceHeight)) {
            scale = (float) rectHeight / sourceHeight;
        } else {
            scale = (float) rectWidth / sourceWidth;
        }
        scale = scale / alphaScale;
        float xDrift = (rectWidth - sourceWidth * scale) * 0.5f;
        float yDrift = (rectHeight - sourceHeight * scale) * 0.5f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(xDrift, yDrift);
        matrix.postRotate(getRotation(), rectWidth/2, rectHeight/2);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(sourceBitmap, matrix, paint);
        canvas.restore();
    }

    private Bitmap drawableToBitmap(@NonNull Drawable drawable) {
        // A new view-sized bitmap is made on every draw, and the drawable is stretched over all of
        // it.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (CommonUtils.isNightModeUsed()) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
        }
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void drawContent(Canvas canvas) {
        final Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return; // nothing to draw (empty bounds)
        }
        // Otherwise the drawable is rasterised and clipped. The mask wins whenever one was decoded
        // and is still usable, and a radius of 0 gives a plain rectangle clip.
        if (getImageMatrix() == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            drawable.draw(canvas);
        } else {
            Bitmap bitmap = drawableToBitmap(drawable);
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            if (maskResId != 0 && maskBitmap != null && !maskBitmap.isRecycled()) {
                // 带有遮罩效果的绘制
                drawMaskedImage(canvas, bitmap, maskBitmap);
            } else {
                // 带有圆角效果的绘制
                drawRoundedImage(canvas, bitmap, radius);
            }
        }
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // drawRoundedImage sizes its layer and rectangle from these, while drawMaskedImage reads
        // getWidth and getHeight directly.
        viewWidth = w;
        viewHeight = h;
        roundRect = null;
    }

    // 桌面应用图标有些有透明区域，需要裁剪掉
    public void setIfIsLocalAppIcon(boolean value) {
        cutBorderAlpha = value;
    }

    public void setRadius(int radius) {
        // Takes effect on the next draw; no redraw is requested here.
        this.radius = radius;
    }
}
