/*
 * Redraws a bitmap as a rounded rectangle with a stroked border, for use as a Glide
 * transformation. transform takes a same-size ARGB_8888 bitmap from Glide's pool, fills a path
 * with the source through a shader, and then strokes the same path. drawRoundRect builds that path
 * from the margin, the border width and the per-corner bit flags. All five settings feed the disk
 * cache key, so each configuration is cached separately.
 */
package com.vivo.favorite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * 边框圆角的图片
 */
public class BorderRoundTransformation implements Transformation<Bitmap> {

    /**
     * Shared Glide pool; target bitmaps are taken from it and handed back through the returned
     * BitmapResource.
     */
    private final BitmapPool bitmapPool;
    private final int radius;
    private final int margin;
    private final int borderColor;
    private final int borderWidth;
    private final int cornerFlags;

    public BorderRoundTransformation(final Context context, final int radius,
                                     final int margin, final int width, final int color, final int flags) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
        this.borderColor = color;
        this.borderWidth = width;
        this.cornerFlags = flags;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull final Context context,
                                       @NonNull final Resource<Bitmap> resource,
                                       final int outWidth,
                                       final int outHeight) {
        // The output keeps the source's own size; outWidth and outHeight are not used.
        final Bitmap source = resource.get();
        final int width = source.getWidth();
        final int height = source.getHeight();

        Bitmap bitmap = this.bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);

        // Falls back to a new bitmap when the pool yields none of this size and config.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The CLAMP shader maps source pixels one to one onto the canvas, so filling the path
        // crops the image to the rounded shape.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(this.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);

        drawRoundRect(canvas, paint, width, height, borderPaint);
        return BitmapResource.obtain(bitmap, this.bitmapPool);
    }

    private void drawRoundRect(final Canvas canvas,
                               final Paint paint,
                               final float width,
                               final float height,
                               final Paint borderPaint) {
        final float right = width - this.margin;
        final float bottom = height - this.margin;
        // The stroke is centred on the path, so the rect is inset by the margin plus half the
        // stroke to keep the border's outer edge at the margin. Example: size 100, margin 4 and
        // borderWidth 6 give a half of 3 and a rect from 7 to 93, and the stroke covers 4 to 96.
        final float halfStokeWidth = this.borderWidth >> 1;
        final Path path = new Path();
        float[] roundRectRadius = new float[8];
        // cornerFlags 每一位控制一个角是否圆角，最低位对应左下角
        for (int i = 3, f = cornerFlags; i >= 0; f >>= 1, i--) {
            // i counts down while f shifts right, so bit 0 fills pair 3 and bit 3 fills pair 0 of
            // Path's top-left, top-right, bottom-right, bottom-left radii. Example: flags 12
            // (binary 1100) rounds only the top-left and top-right corners.
            roundRectRadius[i * 2] = (f & 0x1) > 0 ? radius : 0;
            roundRectRadius[i * 2 + 1] = (f & 0x1) > 0 ? radius : 0;
        }
        path.addRoundRect(new RectF(this.margin + halfStokeWidth, this.margin + halfStokeWidth, right - halfStokeWidth, bottom - halfStokeWidth),
                roundRectRadius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The border is drawn after the fill so it lies over the image edge.
        canvas.drawPath(path, borderPaint);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every setting is joined into the key, so changing any one of them gives a different
        // cache entry.
        messageDigest.update(("BorderRoundTransformation" + ";" + this.radius + ";" + this.margin + ";"
                + this.borderColor + ";" + this.borderWidth + ";" + this.cornerFlags).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderRoundTransformation && (this == o);
    }

    @Override
    public int hashCode() {
        // Every instance shares this constant hash, which agrees with equals because equal objects
        // are the same instance.
        return Util.hashCode(1852034123);
    }
}
