/*
 * Wraps the gradient_effect shader source, passing rotation angle, start and end alpha, RGB color
 * and resolution into its uniforms.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

class GradientShader extends RuntimeShader {

    public GradientShader(Context context) {
        super(DateFormatter.readRaw(context, R.raw.gradient_effect));
    }

    public void setAngle(float angle) {
        setFloatUniform("u_rotateAngle", angle);
    }

    /**
     * Both alphas go into one two-component uniform, start first.
     */
    public void setAlpha(float startAlpha, float endAlpha) {
        setFloatUniform("u_gradientAlpha", startAlpha, endAlpha);
    }

    /**
     * A null array or one with fewer than three values is ignored.
     */
    public void setColor(float[] color) {
        if (color != null && color.length >= 3) {
            setFloatUniform("u_gradientColor", color[0], color[1], color[2]);
        }
    }

    public void setSize(float screenSizeX, float screenSizeY) {
        setFloatUniform("u_resolution", screenSizeX, screenSizeY);
    }
}
