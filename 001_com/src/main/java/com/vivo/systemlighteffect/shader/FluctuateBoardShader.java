/*
 * Drives the fluctuate_board_light shader, which draws ordinary multi-area gradients for
 * highlights and shadows. The area bounds can be set in two modes: setGradientAreaBottom sets
 * uIsExpand to 0 and supplies three bottoms, and setGradientAreaBottom1 sets uIsExpand to 1 and
 * supplies two. The remaining setters write the gradient direction, type, width, blank width,
 * alphas and size into the matching uniforms.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * 普通多区域渐变(高光、阴影)
 */
public class FluctuateBoardShader extends BaseRuntimeShader {

    public FluctuateBoardShader(Context context) {
        super(context, R.raw.fluctuate_board_light);
    }

    public void setBlankWidth(float uBlankWidth) {
        setFloatUniform("uBlankWidth", uBlankWidth);
    }

    /**
     * The third bottom adds 60% of the distance left between the second bottom and viewHeight. For
     * example, viewHeight 100 with 20 and 10 gives area2 = 30 and area3 = 30 + 70 * 0.6 = 72, so
     * the inputs must share viewHeight's unit.
     */
    public void setGradientAreaBottom(float viewHeight, float area1BottomPercent, float area1BottomAddPercent) {
        // 多区域渐变
        float area2Bottom = area1BottomPercent + area1BottomAddPercent;
        setIntUniform("uIsExpand", 0);
        setFloatUniform("uArea1Bottom", area1BottomPercent);
        setFloatUniform("uArea2Bottom", area2Bottom);
        setFloatUniform("uArea3Bottom", area2Bottom + (viewHeight - area2Bottom) * 0.6f);
    }

    /**
     * uArea3Bottom is not written here, so it keeps whatever value was last set.
     */
    public void setGradientAreaBottom1(float area1BottomPercent, float area1BottomAddPercent) {
        // 多区域渐变
        setIntUniform("uIsExpand", 1);
        setFloatUniform("uArea1Bottom", area1BottomPercent);
        setFloatUniform("uArea2Bottom", area1BottomPercent + area1BottomAddPercent);
    }

    /**
     * The direction array goes to uGradientDir unchanged, and its length must match the shader's
     * declaration.
     */
    public void setGradientDir(float[] dirs) {
        // 多区域渐变 角度旋转
        setFloatUniform("uGradientDir", dirs);
    }

    public void setGradientType(int type) {
        setIntUniform("uGradientType", type);
    }

    public void setGradientWidth(float width) {
        setFloatUniform("uGradientWidth", width);
    }

    /**
     * The alphas for the bottoms of areas 2 to 4 are set here; setSingleAreaAlpha writes the
     * separate uAlpha uniform instead.
     */
    public void setMultiAreaAlpha(float area2BottomAlpha, float area3BottomAlpha,
            float area4BottomAlpha) {
        // 多区域渐变
        setFloatUniform("uArea2BottomAlpha", area2BottomAlpha);
        setFloatUniform("uArea3BottomAlpha", area3BottomAlpha);
        setFloatUniform("uArea4BottomAlpha", area4BottomAlpha);
    }

    public void setSingleAreaAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }
}
