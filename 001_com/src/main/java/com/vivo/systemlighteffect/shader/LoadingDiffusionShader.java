/*
 * Sets uniforms for the loading_diffusion_shader: a color, a circle center, initial and target
 * values for radius and feather, a diffusion progress and an overall alpha.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * 扩散效果 shader
 */
public class LoadingDiffusionShader extends BaseRuntimeShader {
    public LoadingDiffusionShader(Context context) {
        super(context, R.raw.loading_diffusion_shader);
    }

    public void setColor(int color) {
        // Splits the ARGB int into channels scaled to 0..1 and sends them in red, green, blue,
        // alpha order, so 0xFF00FF00 becomes (0, 1, 0, 1).
        float alpha = ((color >> 24) & 0xff) / 255f;
        float red = ((color >> 16) & 0xff) / 255f;
        float green = ((color >> 8) & 0xff) / 255f;
        float blue = (color & 0xff) / 255f;

        setFloatUniform("uColor", red, green, blue, alpha);
    }

    public void setInitialRadius(float radius) {
        setFloatUniform("uInitialRadius", radius);
    }

    public void setTargetRadius(float radius) {
        setFloatUniform("uTargetRadius", radius);
    }

    public void setInitialFeather(float feather) {
        setFloatUniform("uInitialFeather", feather);
    }

    public void setTargetFeather(float feather) {
        setFloatUniform("uTargetFeather", feather);
    }

    public void setDiffusionProgress(float progress) {
        // Progress is passed as is, with no clamping, alongside the separately set initial and
        // target radius and feather values.
        setFloatUniform("uDiffusionProgress", progress);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setCircleCenter(float x, float y) {
        setFloatUniform("uCircleCenter", x, y);
    }
}
