/*
 * Stand-in for the light-effect kit's border-highlight gradient shader (the kit's class is not in
 * this tree): a runtime shader that paints the border white, fading from full strength at the top
 * of what it covers to half at the bottom, scaled by the alpha set.
 */
package com.vivo.systemlighteffect.shader;

import android.graphics.RuntimeShader;

public class GradientShader extends RuntimeShader {
    private static final String SOURCE =
            "uniform float u_alpha;\n"
            + "uniform float2 u_size;\n"
            + "half4 main(float2 p) {\n"
            + "    float t = u_size.y > 0.0 ? clamp(p.y / u_size.y, 0.0, 1.0) : 0.0;\n"
            + "    float a = u_alpha * mix(1.0, 0.5, t);\n"
            + "    return half4(a, a, a, a);\n"
            + "}\n";

    public GradientShader() {
        super(SOURCE);
        setFloatUniform("u_alpha", 1f);
        setFloatUniform("u_size", 0f, 0f);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("u_alpha", Math.max(0f, Math.min(1f, alpha)));
    }

    public void setSize(float width, float height) {
        setFloatUniform("u_size", width, height);
    }
}
