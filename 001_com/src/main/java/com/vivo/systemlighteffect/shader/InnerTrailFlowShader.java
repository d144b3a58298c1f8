/*
 * Drives a trail-flow runtime shader built from the flow_trial_color raw resource by writing its
 * uniforms: a color, a length and position along the trail, an overall alpha, and three curves
 * each given as two 2D control points.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class InnerTrailFlowShader extends BaseRuntimeShader {

    public InnerTrailFlowShader(Context context) {
        super(context, R.raw.flow_trial_color);
    }

    public void setColor(@ColorInt int color) {
        // Unpacks an ARGB color int; masking with 0xff drops sign-extended bits, so 0x80FF0000
        // gives red 255, green 0, blue 0, alpha 128.
        setColor((color >> 16) & 0xff,
                (color >> 8) & 0xff, color & 0xff, (color >> 24) & 0xff);
    }

    public void setColor(int red, int green, int blue, int alpha) {
        setFloatUniform("uColor", red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    public void setLength(float length) {
        setFloatUniform("uLength", length);
    }

    public void setPos(float pos) {
        setFloatUniform("uPos", pos);
    }

    public void setHorGradientCurve(float[] cp) {
        // cp needs at least four floats: cp[0], cp[1] form the first control point and cp[2],
        // cp[3] the second; a shorter array throws ArrayIndexOutOfBoundsException.
        setFloatUniform("uHorCP1", cp[0], cp[1]);
        setFloatUniform("uHorCP2", cp[2], cp[3]);
    }

    public void setVerGradientCurve(float[] cp) {
        setFloatUniform("uVerCP1", cp[0], cp[1]);
        setFloatUniform("uVerCP2", cp[2], cp[3]);
    }

    public void setVerIndentCurve(float[] cp) {
        setFloatUniform("uVerIndentCP1", cp[0], cp[1]);
        setFloatUniform("uVerIndentCP2", cp[2], cp[3]);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
}
