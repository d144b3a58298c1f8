/*
 * Sets the moon_gradient_light shader's size, ratio, gradient range and angle uniforms.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * 径向渐变shader
 */
public class MoonGradientShader extends BaseRuntimeShader {

    public MoonGradientShader(Context context) {
        super(context, R.raw.moon_gradient_light);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }

    public void setRatio(float ratio) {
        setFloatUniform("uRatio", ratio);
    }

    public void setGradientRange(float range) {
        setFloatUniform("uGradientRatio", range);
    }

    public void setAngle(float angle) {
        // The angle in degrees is shifted by 270 before conversion to radians, so 270 gives 0 and
        // 360 gives about 1.571.
        setFloatUniform("uAngle", (float) Math.toRadians(angle - 270f));
    }
}
