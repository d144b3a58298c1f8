/*
 * Drives the flow_trial2 runtime shader, read as raw resource text via
 * DateFormatter.readRawResource, setting trail length, position, overall alpha and three curves,
 * and no color.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

public class TrailFlowShader extends RuntimeShader {

    public TrailFlowShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.flow_trial2));
    }

    public void setLength(float length) {
        setFloatUniform("uLength", length);
    }

    public void setPos(float pos) {
        setFloatUniform("uPos", pos);
    }

    public void setHorGradientCurve(float[] cp) {
        // Each curve array is split into two vec2 control points, cp[0..1] and cp[2..3]; fewer
        // than four floats throws ArrayIndexOutOfBoundsException.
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
