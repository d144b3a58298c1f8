/*
 * Deprecated ambient light for icon blooming. It builds a RuntimeShader directly from the
 * bubble_ambient_light source returned by DateFormatter.readRawResource and exposes setters for
 * alpha, size and a three-stop linear gradient. setBezier writes no uniform and only logs its four
 * arguments.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.R;

/**
 * 图标晕开环境光
 */
@Deprecated
public class BubbleAmbientLightShader extends RuntimeShader {
    public BubbleAmbientLightShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.bubble_ambient_light));
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    /**
     * No uniform changes here, so the Bezier values have no effect on rendering.
     */
    public void setBezier(float x1, float y1, float x2, float y2) {
        EditControl.debug("BubbleAmbientLightShader", "setBezier: " + x1 + ", " + y1 + ", "
                + x2 + ", " + y2);
    }

    /**
     * Each of the six values goes to its own float uniform, positions and alphas for the start,
     * middle and end stops.
     */
    public void setLinearGradient(float startPos, float midPos, float endPos,
            float startAlpha, float midAlpha, float endAlpha) {
        setFloatUniform("startPos", startPos);
        setFloatUniform("midPos", midPos);
        setFloatUniform("endPos", endPos);
        setFloatUniform("startAlpha", startAlpha);
        setFloatUniform("midAlpha", midAlpha);
        setFloatUniform("endAlpha", endAlpha);
    }

    public void setSize(float width, float height) {
        setFloatUniform("size", width, height);
    }

}
