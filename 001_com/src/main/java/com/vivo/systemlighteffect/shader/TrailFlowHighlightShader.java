/*
 * Drives the flow_trial_highlight runtime shader, compiled from raw resource text read via
 * DateFormatter.readRawResource. Besides the trail color, length, position, alpha and three
 * two-point curves, it sets a highlight alpha and a highlight width ratio.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;

import androidx.annotation.ColorInt;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

public class TrailFlowHighlightShader extends RuntimeShader {

    public TrailFlowHighlightShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.flow_trial_highlight));
    }

    public void setColor(@ColorInt int color) {
        // Color.red, green, blue and alpha split the int into 0..255 channels, then the four-int
        // overload scales each by 1/255, so 0xFF808080 gives about (0.502, 0.502, 0.502, 1).
        setColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    public void setColor(int red, int green, int blue, int alpha) {
        setFloatUniform("uColor", red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    public void setLength(float length) {
        setFloatUniform("uLength", length);
    }

    public void setPos(float pos) {
        setFloatUniform("uPos", pos);
    }

    public void setHorGradientCurve(float[] cp) {
        // cp must hold at least four floats, read as two control points (cp[0], cp[1]) and (cp[2],
        // cp[3]); shorter arrays throw ArrayIndexOutOfBoundsException.
        setFloatUniform("uHorCP1", cp[0], cp[1]);
        setFloatUniform("uHorCP2", cp[2], cp[3]);
    }

    public void setVerGradientCurve(float[] cp) {
        setFloatUniform("uVerCP1", cp[0], cp[1]);
        setFloatUniform("uVerCP2", cp[2], cp[3]);
    }

    public void setVerIndentCurve(float[] cp) {
        setFloatUniform("uVerIndentCP1", cp[0], cp[1]);
        setFloatUniform("uVerIndentCP2", cp[2], cp[3]);
    }

    public void setHighlightAlpha(float alpha) {
        setFloatUniform("uHlAlpha", alpha);
    }

    public void setHighlightWidthRatio(float radio) {
        setFloatUniform("uHlWidthRatio", radio);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
}
