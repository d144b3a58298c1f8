/*
 * Sizes an image view so its height follows the drawable's aspect ratio at the width it is given.
 */
package com.vivo.favorite.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FixedWidthImageView extends AppCompatImageView {


    public FixedWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int dw = d.getMinimumWidth();
            int dh = d.getMinimumHeight();

            if (dw != 0) {
                // 宽占满，高等比例响应变换
                float scaleRatio = (float) dh / (float) dw;
                // Uses the width spec's size whatever its mode: a 200 by 100 drawable at width
                // 1080 gives ratio 0.5 and an exact height of 540, while no drawable or a zero
                // minimum width leaves the height spec unchanged.
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * scaleRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
