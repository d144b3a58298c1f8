/*
 * Wraps the flow_effect raw shader source as a RuntimeShader and maps each setter onto one or two
 * float uniforms; InnerStrokeNode creates it and drives its offset, color, alpha, position, stroke
 * length and curves.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

class FlowShader extends RuntimeShader {

    public FlowShader(Context context) {
        super(DateFormatter.readRaw(context, R.raw.flow_effect));
    }

    public void setOffsetPos(float pos) {
        setFloatUniform("uOffset", pos);
    }

    /**
     * Needs at least three components; a null or shorter array is ignored and the previous uniform
     * stays. A fourth value is not read here.
     */
    public void setColor(float[] color) {
        if (color != null && color.length >= 3) {
            setFloatUniform("uColor", color[0], color[1], color[2]);
        }
    }

    public void setPos(float x, float y) {
        setFloatUniform("uPos", x, y);
    }

    public void setLength(float length, float consumeHeight) {
        setFloatUniform("uLength", length, consumeHeight);
    }

    /**
     * Reads four values as two control points (x1, y1, x2, y2); a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setVerGradientCurve(float[] curve) {
        setFloatUniform("uVerCP1", curve[0], curve[1]);
        setFloatUniform("uVerCP2", curve[2], curve[3]);
    }

    public void setVerIndentCurve(float[] curveDouble) {
        setFloatUniform("uVerIndentCP1", curveDouble[0], curveDouble[1]);
        setFloatUniform("uVerIndentCP2", curveDouble[2], curveDouble[3]);
    }

    public void setHorGradientCurve(float[] curve) {
        setFloatUniform("uHorCP1", curve[0], curve[1]);
        setFloatUniform("uHorCP2", curve[2], curve[3]);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
}
