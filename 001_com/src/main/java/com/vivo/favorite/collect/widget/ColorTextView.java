/*
 * Text view that paints its text with a horizontal four-color gradient across its width. The
 * shader is set on the view's own text paint and replaced only when the layout bounds change.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorTextView extends AppCompatTextView {
    private Paint paint;

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ColorTextView(Context context) {
        super(context);
        initPaint();
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = getPaint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt only on a bounds change, so the gradient keeps spanning the current width.
        if (changed) {
            int[] color = {0xFF7BB8FF, 0xFFB5A6FC, 0xFFFDA3B3, 0xFFFFA78C};
            // Null positions spread the colors evenly from x 0 to the width; MIRROR reflects the
            // gradient beyond that range.
            LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), 0, color, null, Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
        }
    }
}
