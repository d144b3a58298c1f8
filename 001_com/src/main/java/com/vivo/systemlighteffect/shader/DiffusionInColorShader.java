/*
 * Drives the background_diffusion_in radial gradient shader, in which the area between the two
 * circles stays transparent while it diffuses. Setters write position, size, width and height
 * scales, gradient width, outer alpha, effect type and color straight into uniforms. debug()
 * switches the shader into its debug mode and supplies start and end diameters explicitly.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 *  径向渐变，双圆径向渐变过程中间是透明
 */

public class DiffusionInColorShader extends BaseRuntimeShader {

    public DiffusionInColorShader(Context context) {
        super(context, R.raw.background_diffusion_in);
    }

    /**
     * At least six values are needed, in the order start X and Y, end part 1 X and Y, then end
     * part 2 X and Y; fewer throws ArrayIndexOutOfBoundsException. Nothing shown here sets
     * uDebugMode back to 0.
     */
    public void debug(float ... args) {
        setIntUniform("uDebugMode", 1);
        setFloatUniform("uStartDiameterX", args[0]);
        setFloatUniform("uStartDiameterY", args[1]);

        setFloatUniform("uEndDiameterXPart1", args[2]);
        setFloatUniform("uEndDiameterYPart1", args[3]);

        setFloatUniform("uEndDiameterXPart2", args[4]);
        setFloatUniform("uEndDiameterYPart2", args[5]);
    }

    /**
     * Each 0 to 255 channel is normalized to 0 to 1, so 255 becomes 1.0 and 128 becomes about
     * 0.502.
     */
    public void setColor(int r, int g, int b, int a) {
        setFloatUniform("uColor", (float)r / 255f, (float)g / 255f, (float)b / 255f, (float)a / 255f);
    }

    /**
     * The int is unpacked as ARGB. For 0x80FF0000, r = 255, g = 0, b = 0, and the sign-extending
     * shift of alpha is masked back to 0x80 = 128.
     */
    public void setColor(int color) {
        int r = (color & 0XFF0000) >> 16;
        int g = (color & 0XFF00) >> 8;
        int b = (color & 0XFF);
        int a = (color >> 24) & 0XFF;
        setColor(r, g, b, a);
    }

    public void setDiffusionHeightScale(float scale) {
        setFloatUniform("uDiffusionHeightScale", scale);
    }

    public void setDiffusionInGradientWidth(float percent) {
        setFloatUniform("uDiffusionInGradientWidth", percent);
    }

    public void setDiffusionPosition(float x, float y) {
        setFloatUniform("uDiffusionPos", x, y);
    }

    public void setDiffusionSize(float diffusionWidth, float diffusionHeight) {
        setFloatUniform("uDiffusionSize", diffusionWidth, diffusionHeight);
    }

    public void setDiffusionWidthScale(float scale) {
        setFloatUniform("uDiffusionWidthScale", scale);
    }

    public void setEffectType(int effectType) {
        setIntUniform("uEffectType", effectType);
    }

    public void setOuterAlpha(float alpha) {
        setFloatUniform("uOuterAlpha", alpha);
    }
}
