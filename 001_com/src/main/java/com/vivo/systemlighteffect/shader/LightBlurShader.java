/*
 * Feeds the panel_light_blur_effect shader a child shader, a blurRadius value and a uSize width
 * and height pair.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.Shader;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class LightBlurShader extends BaseRuntimeShader {

    public LightBlurShader(Context context) {
        super(context, R.raw.panel_light_blur_effect);
    }

    public void setColorShader(Shader shader) {
        // The given shader is bound as the runtime shader's child input named inputShader, so it
        // is sampled from inside this shader.
        setInputShader("inputShader", shader);
    }

    public void setBlurRadius(float radius) {
        setFloatUniform("blurRadius", radius);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }
}
