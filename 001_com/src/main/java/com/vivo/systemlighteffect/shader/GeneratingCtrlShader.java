/*
 * Drives the generating_ctrl linear shader used when a file is created. Per-circle setters build
 * the uniform name by appending circleId, so circleId 2 targets uCircleAngle2, and each id must
 * exist in the shader or RuntimeShader rejects the name with IllegalArgumentException. The other
 * setters write alpha, background color, blur offset, canvas size, scale and edge warp directly.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

/**
 *  文件创建线性Shader
 */

public class GeneratingCtrlShader extends RuntimeShader {
    public GeneratingCtrlShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.generating_ctrl));
    }

    /**
     * needHide is sent as an int unchanged; the caller decides the values.
     */
    public void hideCircle(int circleId, int needHide) {
        setIntUniform("uHideCircle" + circleId, needHide);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setBgColor(float[] bgColors) {
        setFloatUniform("uBgColor", bgColors);
    }

    public void setBlurInnerOffset(float blurInnerOffset) {
        setFloatUniform("uBlurInnerOffset", blurInnerOffset);
    }

    public void setCanvasSize(float width, float height) {
        setFloatUniform("uCanvasSize", width, height);
    }

    public void setCircleAngle(int circleId, float angle) {
        setFloatUniform("uCircleAngle" + circleId, angle);
    }

    public void setCircleColor(int circleId, float[] color) {
        setFloatUniform("uCircleColor" + circleId, color);
    }

    public void setCircleDir(int circleId, float[] dir) {
        setFloatUniform("uCircleDir" + circleId, dir);
    }

    public void setCircleGradientSize(int circleId, float size) {
        setFloatUniform("uGradientSize" + circleId, size);
    }

    public void setScale(float scale) {
        setFloatUniform("uScale", scale);
    }

    /**
     * The array must hold at least four values in left, top, right, bottom order, each written to
     * its own uniform.
     */
    public void setWarp(float[] warp) {
        // {left, top, right, bottom}
        setFloatUniform("uLeftWarp", warp[0]);
        setFloatUniform("uTopWarp", warp[1]);
        setFloatUniform("uRightWarp", warp[2]);
        setFloatUniform("uBottomWarp", warp[3]);
    }
}
