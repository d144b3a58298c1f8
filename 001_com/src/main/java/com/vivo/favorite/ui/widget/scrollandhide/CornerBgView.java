/*
 * Draws one filled rectangle at the top of the view. The rectangle is as wide as the screen's
 * short side and defaultHeight pixels tall. Its gradient has white at both ends, so the fill is
 * uniform white. The path is built once during construction and reused by every draw.
 */
package com.vivo.favorite.ui.widget.scrollandhide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.favorite.ui.R;

import app.util.FeatureUtils;

public class CornerBgView extends View {

    private Paint paint;
    private LinearGradient gradient;
    private Path path;
    private Context context;
    private float offsetY = 0;
    /**
     * Read only while the constructor builds the path; changing it later does not alter what is
     * drawn.
     */
    int defaultHeight = 36;

    public CornerBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        gradient = new LinearGradient(
                0,
                0,
                FeatureUtils.getShortSide(),
                FeatureUtils.getLongSide(),
                context.getColor(R.color.white),
                context.getColor(R.color.white),
                Shader.TileMode.REPEAT
        );
        paint.setShader(gradient);

        path = new Path();
        // Covers the top defaultHeight pixels.
        setPaths(defaultHeight);
    }

    private void setPaths(float height) {
        int width = FeatureUtils.getShortSide();
        // Resetting first makes each call replace the rectangle instead of adding another.
        path.reset();
        path.addRect(0, 0,width,height,Path.Direction.CW);
    }

    /**
     * Nothing in this class assigns offsetY, so this returns 0.
     */
    public float getOffsetY() {
        return offsetY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
