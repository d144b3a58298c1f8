/*
 * Drives the arc_trans_board_light shader by writing one uniform per setter, with no state kept in
 * Java. Per-frame animation relies on the caller advancing setTime, while setSize supplies the
 * resolution the shader reads as iResolution.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * 弧形光条光效
 */
public class ArcLightShader extends BaseRuntimeShader {

    public ArcLightShader(Context context) {
        super(context, R.raw.arc_trans_board_light);
    }

    /**
     * The uniform is an int, so the flag is sent as 1 for true and 0 for false.
     */
    public void setArcMoving(boolean isArcMoving) {
        setIntUniform("isArcMoving", isArcMoving ? 1 : 0);
    }

    public void setBrightness(float brightness) {
        setFloatUniform("brightness", brightness);
    }

    public void setColor(@Size(3) float[] color) {
        setFloatUniform("color", color);
    }

    public void setInsideRadius(float insideRadius) {
        setFloatUniform("insideRadius", insideRadius);
    }

    public void setOuterRadius(float outerRadius) {
        setFloatUniform("outerRadius", outerRadius);
    }

    /**
     * Width and height land in the shader's iResolution uniform, not in a uniform named size.
     */
    public void setSize(float width, float height) {
        setFloatUniform("iResolution", width, height);
    }

    public void setSpeed(float speed) {
        setFloatUniform("displacementSpeed", speed);
    }

    public void setTime(float iTime) {
        setFloatUniform("iTime", iTime);
    }
}
