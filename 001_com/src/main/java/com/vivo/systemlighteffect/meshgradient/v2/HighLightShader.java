/*
 * Wraps the high_light_inner shader source for HighlightInnerNode, setting color, length, alpha,
 * offset and a single position value as uniforms.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

public class HighLightShader extends RuntimeShader {

    public HighLightShader(Context context) {
        super(DateFormatter.readRaw(context, R.raw.high_light_inner));
    }

    public void setColor(float[] color) {
        if (color != null && color.length >= 3) {
            setFloatUniform("uColor", color[0], color[1], color[2]);
        }
    }

    public void setLength(float length) {
        setFloatUniform("uLength", length);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setOffsetPos(float pos) {
        setFloatUniform("uOffset", pos);
    }

    /**
     * Takes one float, unlike FlowShader, whose uPos takes x and y.
     */
    public void setPos(float consumeHeight) {
        setFloatUniform("uPos", consumeHeight);
    }
}
