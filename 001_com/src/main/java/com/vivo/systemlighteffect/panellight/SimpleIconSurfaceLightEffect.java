/*
 * Draws the base light effect and a bitmap into an offscreen layer, which is composited with
 * SRC_IN, so it shows only where the canvas already has pixels. The bitmap is fitted to the
 * effect's size: centre-cropped when it is larger in both dimensions, otherwise scaled whole.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class SimpleIconSurfaceLightEffect extends BaseSurfaceLightEffect {
    private final Paint mPaint = new Paint();
    private final Rect mBitmapSrcRect = new Rect();
    private final RectF mCanvasDstRect = new RectF();
    private Bitmap mBitmap;

    public SimpleIconSurfaceLightEffect(Context context) {
        super(context);
        mPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
        super.draw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mBitmapSrcRect, mCanvasDstRect, null);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A zero or negative size keeps the old rects until a real size arrives.
        if (width <= 0 || height <= 0) {
            return;
        }

        if (mBitmap != null) {
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            // e.g. a 200x200 bitmap in a 100x80 view gives source (50, 60, 150, 140). If either
            // side is smaller, the whole bitmap is stretched to the view without keeping its
            // aspect ratio.
            if (width < bitmapWidth && height < bitmapHeight) {
                //裁切
                int l = (bitmapWidth - width) / 2;
                int t = (bitmapHeight - height) / 2;
                mBitmapSrcRect.set(l, t, l + width, t + height);
            } else {
                //整图缩放
                mBitmapSrcRect.set(0, 0, bitmapWidth, bitmapHeight);
            }
            mCanvasDstRect.set(0, 0, width, height);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Recomputes the rects at the current size; before layout the size check returns early,
        // and onSizeChanged fits the bitmap later.
        onSizeChanged((int) getWidth(), (int) getHeight(), -1, -1);
    }
}
