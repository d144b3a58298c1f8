package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * Gradient board mask shader.
 */
public class GradientBoardMaskShader extends BaseRuntimeShader {

    public GradientBoardMaskShader(Context context) {
        // The shader source comes from the gradient_board_mask_light raw resource, and every
        // uniform name below must match it exactly.
        super(context, R.raw.gradient_board_mask_light);
    }

    /**
     * Set the gradient type.
     *
     * @param gradientType type
     */
    public void setGradientType(int gradientType) {
        setIntUniform("uGradientType", gradientType);
    }

    /**
     * Set size of Shader.
     *
     * @param width  view zone width
     * @param height view zone height
     */
    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }

    /**
     * Set the bottoms of the first two areas.
     *
     * @param height    the view height
     * @param ratio     the vertical percentage
     * @param viewRatio the percentage of view zone
     */
    public void setMultiAreaHeight(float height, float ratio, float viewRatio) {
        // Area 2 starts where area 1 ends, so its bottom is the running sum; e.g. height 1000,
        // ratio 0.2, viewRatio 0.5 gives bottoms 200 and 700.
        setFloatUniform("uArea1Bottom", height * ratio);
        setFloatUniform("uArea2Bottom", height * ratio + height * viewRatio);
    }

    /**
     * Set the bottom alpha of two areas.
     *
     * @param ratio1 the bottom alpha of area 1
     * @param ratio2 the bottom alpha of area 2
     */
    public void setMultiAreaAlpha(float ratio1, float ratio2) {
        // This overload does not touch uArea3BottomAlpha, which keeps whatever the three-value
        // overload last set.
        setFloatUniform("uArea1BottomAlpha", ratio1);
        setFloatUniform("uArea2BottomAlpha", ratio2);
    }

    /**
     * Set the bottom alpha of three areas.
     *
     * @param ratio1 the bottom alpha of area 1
     * @param ratio2 the bottom alpha of area 2
     * @param ratio3 the bottom alpha of area 3
     */
    public void setMultiAreaAlpha(float ratio1,float ratio2, float ratio3) {
        setFloatUniform("uArea1BottomAlpha", ratio1);
        setFloatUniform("uArea2BottomAlpha", ratio2);
        setFloatUniform("uArea3BottomAlpha", ratio3);
    }
}
