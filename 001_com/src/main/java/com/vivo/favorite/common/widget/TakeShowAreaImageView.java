/*
 * Keeps an offscreen copy of what this ImageView draws, so callers can take the shown area as a
 * bitmap. onSizeChanged records the size and allocates a bitmap of that size. Each onDraw draws to
 * screen, clears the bitmap and repeats the ImageView drawing into it, and getShowAreaBitmap
 * returns a copy.
 */
package com.vivo.favorite.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 获取展示区域Bitmap的ImageView，适用于内部做了裁剪的Bitmap。
 */
public class TakeShowAreaImageView extends AppCompatImageView {

    protected int viewWidth, viewHeight;

    protected Bitmap mBitmap;
    protected Canvas mCanvas;

    public TakeShowAreaImageView(@NonNull Context context) {
        super(context);
    }

    public TakeShowAreaImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeShowAreaImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetBitmap(int w, int h) {
        // The old bitmap is recycled before being replaced.
        recycleBitmap();

        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    private void recycleBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    @Nullable
    public Bitmap getShowAreaBitmap() {
        if (mBitmap != null) {
            // A mutable copy stays valid for the caller after the next redraw or recycle.
            return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap == null) {
            resetBitmap(viewWidth, viewHeight);
        }

        if (mBitmap != null) {
            // Cleared first so transparent regions don't keep pixels from the previous frame.
            mBitmap.eraseColor(Color.TRANSPARENT);
            super.onDraw(mCanvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only positive, changed sizes reallocate the bitmap.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            viewWidth = w;
            viewHeight = h;
            resetBitmap(w, h);
        }
    }
}
