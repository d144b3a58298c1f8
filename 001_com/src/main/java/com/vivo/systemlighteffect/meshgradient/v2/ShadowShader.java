/*
 * Wraps the shadow_effect shader source, setting shadow intensity, shadow size and RGB color
 * uniforms.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

class ShadowShader extends RuntimeShader {

    public ShadowShader(Context context) {
        super(DateFormatter.readRaw(context, R.raw.shadow_effect));
    }

    public void setIntensity(float num) {
        setFloatUniform("uShadowIntensity", num);
    }

    public void setSize(float num) {
        setFloatUniform("uShadowSize", num);
    }

    /**
     * A null array or one with fewer than three values is ignored.
     */
    public void setColor(float[] color) {
        if (color != null && color.length >= 3) {
            setFloatUniform("uColor", color[0], color[1], color[2]);
        }
    }
}
