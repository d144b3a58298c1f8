/*
 * Extends RuntimeShader directly, compiling the flow_full_random_shadow raw resource text read
 * through DateFormatter.readRawResource, and exposes two float uniforms, uShadowSize and
 * uShadowIntensity.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

/**
 * 光圈底部阴影效果shader
 */
public class ShadowShader extends RuntimeShader {

    public ShadowShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.flow_full_random_shadow));
    }

    public void setSize(float size) {
        setFloatUniform("uShadowSize", size);
    }

    public void setIntensity(float intensity) {
        setFloatUniform("uShadowIntensity", intensity);
    }
}
