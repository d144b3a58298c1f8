/*
 * Fills the uniforms of the edge_light_gradient_effect shader: global size, a four-float rect
 * parameter, stroke type, width, radius and positions, and positions and colors for a set of
 * balls.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * Stroke gradient shader.
 */
public class StrokeGradientShader extends BaseRuntimeShader {

    private static final int BALL_NUM = 5;

    public StrokeGradientShader(Context context) {
        super(context, R.raw.edge_light_gradient_effect);
    }

    public void setGlobalSize(float width, float height) {
        setFloatUniform("uGlobalSize", width, height);
    }

    public void setRectParam(@Size(4) float[] rectParam) {
        setFloatUniform("uRectParam", rectParam);
    }

    public void setDrawStrokeType(int drawType) {
        setIntUniform("uDrawStrokeType", drawType);
    }

    public void setComputeColorBySelf(boolean computeColorBySelf) {
        // The shader takes this flag as an int uniform, so true is sent as 1 and false as 0.
        setIntUniform("uColorComputeBySelf", computeColorBySelf ? 1 : 0);
    }

    public void setStrokeWidth(float magn) {
        setFloatUniform("uStrokeWidth", magn);
    }

    public void setRadius(float radius) {
        setFloatUniform("uRadius", radius);
    }

    public void setStrokePosition(float[] strokePos) {
        // The array is passed whole, so its length has to match the size uStrokePos is declared
        // with in the shader source.
        setFloatUniform("uStrokePos", strokePos);
    }

    public void setBallPosition(float[] ballPos) {
        setFloatUniform("uBallPos", ballPos);
    }

    public void setBallCenterColor(@Size(BALL_NUM * 4) float[] ballCenterColor) {
        setFloatUniform("uBallCenterColor", ballCenterColor);
    }

    public void setBallEdgeColor(@Size(4) float[] ballEdgeColor) {
        setFloatUniform("uBallEdgeColor", ballEdgeColor);
    }

    public void setBallBackColor(@Size(4) float[] ballBackColor) {
        setFloatUniform("uBackColor", ballBackColor);
    }
}
