/*
 * Loads the circle_gradient shader source as a plain RuntimeShader and exposes only its feather
 * uniform; the Java side sets no other uniform.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

public class CircleGradient extends RuntimeShader {
    public CircleGradient(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.circle_gradient));
    }

    public void setFeather(float feather) {
        setFloatUniform("feather", feather);
    }
}
