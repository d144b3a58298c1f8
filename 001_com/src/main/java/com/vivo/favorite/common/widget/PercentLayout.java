/*
 * Keeps this layout's height tied to its width. The two- and three-argument constructors read a
 * ratio from XML, and onMeasure swaps the height spec for an exact height of width divided by that
 * ratio; with no ratio, FrameLayout measures as usual.
 */
package com.vivo.favorite.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.favorite.common.R;

/**
 * 百分比布局，控制高度跟随宽度变化。
 */

public class PercentLayout extends FrameLayout {
    /**
     * Width-to-height ratio; 0 means no ratio and is what the one-argument constructor keeps.
     */
    private float mRatio = 0.0f;

    public PercentLayout(Context context) {
        super(context);
    }

    public PercentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PercentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.PercentLayout,
                0, 0
        );
        mRatio = a.getFloat(R.styleable.PercentLayout_widthHeightRatio, 0.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightSpec = heightMeasureSpec;
        // The tiny threshold skips zero, negative and near-zero ratios, so the division below
        // never divides by zero.
        if (mRatio > 0.000001){
            // Truncated to int; for example, width 300 with ratio 1.5 gives an exact height of
            // 200.
            int measureHeight = (int) (width / mRatio);
            measureHeightSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, measureHeightSpec);
    }
}
