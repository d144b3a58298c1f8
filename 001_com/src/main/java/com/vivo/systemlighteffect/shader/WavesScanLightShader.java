package com.vivo.systemlighteffect.shader;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

/**
 * 信号扫描光效 shader
 */
public class WavesScanLightShader extends BaseRuntimeShader {

    public WavesScanLightShader(Context context) {
        super(context, R.raw.waves_scan_light_effect);
    }

    /**
     * 设置画布大小
     *
     * @param width  画布宽度
     * @param height 画布高度
     */
    public void setViewSize(float width, float height) {
        // Width and height become the two-component uSize uniform.
        setFloatUniform("uSize", width, height);
    }


    /**
     * 设置扫描峰值分布
     *
     * @param humpX     峰值x轴位置
     * @param humpWidth 峰值高度
     */
    public void setHumpPoint(@Size(5) float[] humpX, @Size(5) float[] humpWidth) {
        // The humpWidth values are uploaded to uHumpHeight. Both arrays are sent whole, and
        // @Size(5) is only a lint check, not a runtime one.
        setFloatUniform("uHumpX", humpX);
        setFloatUniform("uHumpHeight", humpWidth);
    }


    /**
     * 设置扫描峰值附近平滑因子
     *
     * @param humpSigma 峰值平滑因子
     */
    public void setHumpSigma(@Size(5) float[] humpSigma) {
        setFloatUniform("uHumpSigma", humpSigma);
    }


    /**
     * 设置基本渐变过渡高度
     *
     * @param baseLevel 整体渐变的高度
     */
    public void setBaseLevel(float baseLevel) {
        setFloatUniform("uBaseLevel", baseLevel);
    }


    /**
     * 设置x轴渐变权重
     *
     * @param gradientFactor x轴渐变因子
     */
    public void setGradientFactor(float gradientFactor) {
        setFloatUniform("uGradientFactor", gradientFactor);
    }


    /**
     * 设置向下渐变因子
     *
     * @param downGradientFactor 向下渐变因子
     */
    public void setDownGradientFactor(float downGradientFactor) {
        // Unlike the other uniforms, this name has no u prefix, and it must match the shader
        // source exactly.
        setFloatUniform("downGradientFactor", downGradientFactor);
    }


    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
}
