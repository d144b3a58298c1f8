/*
 * Stands in for the light-effect kit's full-flow shader (the kit's class is not in this tree; it
 * extends the tree's BaseRuntimeShader, so it lives here). Drawn on an outline mesh whose x runs
 * 0..1 along the outline and y 0..1 across the band: a light that fades across the band (the
 * vertical gradient curve's first value sets how fast), brightest around the flow position and
 * as long as the length set, moved by a wave of the height offset.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class FullFlowShader extends BaseRuntimeShader {
    private static final String SOURCE =
            "uniform float u_alpha;\n"
            + "uniform float u_pos;\n"
            + "uniform float u_length;\n"
            + "uniform float u_flowWidth;\n"
            + "uniform float u_heightOffset;\n"
            + "uniform float u_time;\n"
            + "uniform float u_waveAmplitude;\n"
            + "uniform float u_waveDir;\n"
            + "uniform float u_difWave;\n"
            + "uniform float u_difWaveHeight;\n"
            + "uniform float4 u_horCurve;\n"
            + "uniform float4 u_verCurve;\n"
            + "uniform float4 u_verIndent;\n"
            + "uniform float4 u_hlWave;\n"
            + "uniform float4 u_difWaveCurve;\n"
            + "half4 main(float2 p) {\n"
            + "    float along = fract(p.x - u_pos);\n"
            + "    float len = u_length > 0.0 ? u_length : 1.0;\n"
            + "    float window = u_length > 0.0 ? smoothstep(len, 0.0, along) : 1.0;\n"
            + "    float wave = u_heightOffset * (0.5 + 0.5 * sin(6.2831 * (p.x * 4.0 + u_time * u_waveDir)));\n"
            + "    float across = clamp(p.y - wave * u_waveAmplitude, 0.0, 1.0);\n"
            + "    float fall = 1.0 + max(u_verCurve.x, 0.0);\n"
            + "    float a = u_alpha * window * pow(1.0 - across, fall);\n"
            + "    return half4(a, a, a, a);\n"
            + "}\n";

    private float mTime;

    public FullFlowShader(Context context) {
        super(context, SOURCE);
        reset();
    }

    /** Back to the start values: full alpha, at the start of the outline, the whole outline long. */
    public void reset() {
        mTime = 0f;
        setFloatUniform("u_alpha", 1f);
        setFloatUniform("u_pos", 0f);
        setFloatUniform("u_length", 0f);
        setFloatUniform("u_flowWidth", 0f);
        setFloatUniform("u_heightOffset", 0f);
        setFloatUniform("u_time", 0f);
        setFloatUniform("u_waveAmplitude", 0f);
        setFloatUniform("u_waveDir", 1f);
        setFloatUniform("u_difWave", 0f);
        setFloatUniform("u_difWaveHeight", 0f);
        setFloatUniform("u_horCurve", 0f, 0f, 1f, 1f);
        setFloatUniform("u_verCurve", 0f, 0f, 1f, 1f);
        setFloatUniform("u_verIndent", 0f, 0f, 1f, 1f);
        setFloatUniform("u_hlWave", 0f, 0f, 1f, 1f);
        setFloatUniform("u_difWaveCurve", 0f, 0f, 1f, 1f);
    }

    /** Moves the flow on to the animation time given. */
    public void update(float time) {
        mTime = time;
        setFloatUniform("u_time", mTime);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("u_alpha", alpha);
    }

    public void setPos(float pos) {
        setFloatUniform("u_pos", pos);
    }

    /** Length of the lit part, as a share of the outline. */
    public void setLength(float length) {
        setFloatUniform("u_length", length);
    }

    public void setFlowWidth(float width) {
        setFloatUniform("u_flowWidth", width);
    }

    public void setHeightOffset(float offset) {
        setFloatUniform("u_heightOffset", offset);
    }

    public void setHighlightWaveAmplitude(float amplitude) {
        setFloatUniform("u_waveAmplitude", amplitude);
    }

    public void setWaveMotionDir(int dir) {
        setFloatUniform("u_waveDir", dir);
    }

    public void enableDiffusionWave(int enable) {
        setFloatUniform("u_difWave", enable);
    }

    public void setDiffusionWaveHeight(int height) {
        setFloatUniform("u_difWaveHeight", height);
    }

    public void setHorGradientCurve(float[] curve) {
        setCurve("u_horCurve", curve);
    }

    public void setVerGradientCurve(float[] curve) {
        setCurve("u_verCurve", curve);
    }

    public void setVerIndentCurve(float[] curve) {
        setCurve("u_verIndent", curve);
    }

    public void setHighlightWaveCurve(float[] curve) {
        setCurve("u_hlWave", curve);
    }

    public void setDiffusionWaveCurve(float[] curve) {
        setCurve("u_difWaveCurve", curve);
    }

    /** The first four values of the curve; missing ones are taken as 0. */
    private void setCurve(String name, float[] curve) {
        float[] v = new float[4];
        if (curve != null) {
            System.arraycopy(curve, 0, v, 0, Math.min(4, curve.length));
        }
        setFloatUniform(name, v[0], v[1], v[2], v[3]);
    }
}
