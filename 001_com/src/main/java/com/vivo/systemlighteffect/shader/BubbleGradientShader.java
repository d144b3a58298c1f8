/*
 * Sets the default gradient shadow of a bubble outside its bloom phase on the
 * bubble_gradient_light shader. It handles the view size, a single area boundary derived from the
 * view height, and the alphas at the bottoms of two areas.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * Bubble 非晕开阶段，默认渐变阴影
 */
public class BubbleGradientShader extends BaseRuntimeShader {

    public BubbleGradientShader(Context context) {
        super(context, R.raw.bubble_gradient_light);
    }

    /**
     * The boundary is flipped and scaled. For example, viewHeight 200 and area1BottomPercent 0.25
     * give (1 - 0.25) * 200 = 150.
     */
    public void setGradientAreaBottom(float viewHeight, float area1BottomPercent) {
        // 多区域渐变
        setFloatUniform("uArea1Bottom", (1f - area1BottomPercent) * viewHeight);
    }

    public void setMultiAreaAlpha(float area1BottomAlpha, float area2BottomAlpha) {
        // 多区域渐变
        setFloatUniform("uArea1BottomAlpha", area1BottomAlpha);
        setFloatUniform("uArea2BottomAlpha", area2BottomAlpha);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }
}
