/*
 * Drives the generating_ctrl_icon linear shader for icons, using the shader source returned by
 * DateFormatter.readRawResource. Its four setters write alpha, canvas size, scale and texture size
 * directly into uniforms, with no state kept in Java.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

/**
 *  图标线性Shader
 */

public class GeneratingIconShader extends RuntimeShader {
    public GeneratingIconShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.generating_ctrl_icon));
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setCanvasSize(float width, float height) {
        setFloatUniform("uCanvasSize", width, height);
    }

    public void setScale(float scale) {
        setFloatUniform("uScale", scale);
    }

    public void setTexSize(float width, float height) {
        setFloatUniform("uTexSize", width, height);
    }
}
