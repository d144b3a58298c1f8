/*
 * Wraps the ambient_edge_high_light shader resource and maps each setter straight onto one float
 * uniform through the base class's setFloatUniform, keeping no Java-side state. Callers set
 * center, radius, stroke width, start and sweep angles and opacity in any order before the shader
 * is drawn.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 *  渐变光效
 */
public class AmbientEdgeHLShader extends BaseRuntimeShader {
    public AmbientEdgeHLShader(Context context) {
        super(context, R.raw.ambient_edge_high_light);
    }

     /**
      * Both coordinates go into the single two-component uniform uCenter as (x, y).
      */
     public void setCenter(float x, float y) {
        setFloatUniform("uCenter", x, y);
     }

    public void setOpacity(float alpha) {
        setFloatUniform("uOpacity", alpha);
    }

    public void setRadius(float radius) {
        setFloatUniform("uRadius", radius);
    }

    public void setStartAngle(float angle) {
        setFloatUniform("uStartAngle", angle);
    }

    public void setStrokeWidth(float strokeWidth) {
        setFloatUniform("uStrokeWidth", strokeWidth);
    }

    public void setSweepAngle(float angle) {
        setFloatUniform("uSweepAngle", angle);
    }
}
