/*
 * Wraps the solid_inner_stroke_effect shader source and sets its alpha and RGB color uniforms.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

public class SolidStrokeShader extends RuntimeShader {

    public SolidStrokeShader(Context context) {
        super(DateFormatter.readRaw(context, R.raw.solid_inner_stroke_effect));
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    /**
     * Index 3 is not read here; alpha is set separately.
     */
    public void setColor(float[] color) {
        if (color != null && color.length >= 3) {
            setFloatUniform("uColor", color[0], color[1], color[2]);
        }
    }
}
