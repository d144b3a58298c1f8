/*
 * Color math on packed ARGB ints for the light effects: HSV-based and luminance-based saturation
 * changes, linear channel scaling, gamma-based brightening, alpha replacement, and conversion to
 * hex text or float arrays. processColors maps processColor over an array, and processColor
 * applies processBrightness before processSaturation; both of those log their result. Every
 * routine that returns a color keeps the input alpha, except getColorWithAlpha, which replaces it.
 */
package com.vivo.systemlighteffect.utils;

import android.graphics.Color;

import com.vivo.fastrenderengine.utils.EditControl;

public class ColorUtils {
    private static final String TAG = "ColorUtils";
    /**
     * Scales brightness into the gamma exponent: 0 gives gamma 1 (no change), and larger values
     * lower gamma and brighten the color.
     */
    private static final float BRIGHTNESS_PARAM = 0.0062f;
    // 标准亮度计权重（基于人眼感知）
    private static final float[] LUMINANCE_WEIGHTING = {
            0.299F,
            0.587F,
            0.114F
    };

    /**
     * Returns min when value is below it, otherwise the smaller of value and max.
     */
    private static float clamp(float value, float min, float max) {
        return (value < min) ? min : Math.min(value, max);
    }

    private static int clamp(int value, int min, int max) {
        return (value < min) ? min : Math.min(value, max);
    }

    // 按亮度系数缩放通道值
    private static int adjustBrightness(int channel, float brightness) {
        // 缩放后限制到 [0,255]
        int adjusted = (int) (channel * brightness);
        return clamp(adjusted,0,255);
    }

    // 完整的颜色处理函数（先饱和度后亮度）
    public static int adjustColor(int color, float brightness, float saturation) {
        // 参数范围保护
        brightness = clamp(brightness, 0.0F, 2.0F);
        // Saturation 0 turns the color gray, 1 leaves it as it is, and 2 doubles S up to the cap
        // of 1.
        saturation = clamp(saturation, 0.0F, 2.0F);

        // 使用系统API高效转换
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // 调整饱和度分量
        hsv[1] = clamp(hsv[1] * saturation, 0.0F, 1.0F);

        // 转换回整数颜色
        int intermediateColor = Color.HSVToColor(hsv);

        // 提取RGB分量
        int r = Color.red(intermediateColor);
        int g = Color.green(intermediateColor);
        int b = Color.blue(intermediateColor);

        // Plain linear scaling, truncated and then capped: channel 200 with brightness 1.5 gives
        // 300, stored as 255; brightness 0 turns the color black while keeping its alpha.
        r = adjustBrightness(r, brightness);
        g = adjustBrightness(g, brightness);
        b = adjustBrightness(b, brightness);

        // HSVToColor yields an opaque color, so alpha is taken from the input rather than from
        // intermediateColor.
        return Color.argb(
                Color.alpha(color),
                r, g, b
        );
    }


    public static String colorToHex(int color) {
        // Always eight uppercase hex digits with alpha first: 0xFF00FF00 becomes "#FF00FF00".
        return String.format("#%08X", color);
    }

    /**
     * 修改颜色透明度并返回int型颜色值
     *
     * @param originalColor 原始颜色值（可以包含原始透明度）
     * @param alpha         新的透明度值 [0.0f, 1.0f]
     * @return 修改透明度后的颜色值（int类型）
     */
    public static int getColorWithAlpha(int originalColor, float alpha) {
        // 提取原始颜色的RGB分量
        int red = Color.red(originalColor);
        // Only RGB is kept from originalColor; an alpha of 0.5 rounds 127.5 up to 128.
        int green = Color.green(originalColor);
        int blue = Color.blue(originalColor);

        // 将透明度值转换为8位整数（[0,255]）
        int newAlpha = Math.round(alpha * 255F);

        // 使用新透明度和原始RGB值创建颜色
        return Color.argb(newAlpha, red, green, blue);
    }


    /**
     * Returns the channels in RGBA order, each in [0, 1], unlike the ARGB order of the packed int.
     */
    public static float[] intColorToFloatArray(int intColor) {
        Color color = Color.valueOf(intColor);
        return new float[]{color.red(), color.green(), color.blue(), color.alpha()};
    }

    /**
     * 使用 Gamma 校正算法处理 int 类型 ARGB 颜色值
     *
     * @param argb       输入颜色值 (0xAARRGGBB 格式)
     * @param brightness 亮度调整值
     * @return 处理后的颜色值 (0xAARRGGBB 格式)
     */
    public static int processBrightness(int argb, float brightness) {
        // 分解 ARGB 分量
        int alpha = Color.alpha(argb);
        int red = Color.red(argb);
        int green = Color.green(argb);
        int blue = Color.blue(argb);

        // 将 RGB 分量标准化到 0-1 范围
        float nr = red / 255.0F;
        float ng = green / 255.0F;
        float nb = blue / 255.0F;

        // 计算 Gamma 校正值
        double gamma = 1.0F / (brightness * BRIGHTNESS_PARAM + 1.0F);

        // 应用 Gamma 校正
        nr = (float) Math.pow(nr, gamma);
        // An exponent below 1 lifts mid-tones while channels at 0 and 1 stay fixed. Example:
        // brightness 100 gives gamma 1/1.62 ≈ 0.617, so a channel of 128 (0.502) becomes about
        // 0.654, which is 167.
        ng = (float) Math.pow(ng, gamma);
        nb = (float) Math.pow(nb, gamma);

        // 限制输出范围 [0,1]
        nr = Math.max(0, Math.min(1, nr));
        ng = Math.max(0, Math.min(1, ng));
        nb = Math.max(0, Math.min(1, nb));

        // 重新转换回 0-255 范围
        red = Math.round(255 * nr);
        green = Math.round(255 * ng);
        blue = Math.round(255 * nb);

        EditControl.log(TAG, "processBrightness: " + colorToHex(Color.argb(alpha, red, green, blue)));

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Order matters: saturation is computed from the luminance of the already brightened color, so
     * swapping the two calls gives a different result.
     */
    public static int processColor(int color,float saturation,float brightness){
        color = processBrightness(color,brightness);
        color = processSaturation(color,saturation);
        return color;
    }

    public static int[] processColors(int[] color,float saturation,float brightness){
        // Null input yields null. Otherwise a new array of the same length is returned and the
        // input is left unchanged; an empty array gives an empty result.
        if(null==color)return null;
        int[] processedColor = new int[color.length];
        for(int i=0;i<color.length;i++){
            processedColor[i]=processColor(color[i],saturation,brightness);
        }
        return processedColor;
    }

    /**
     * 使用标准亮度计算法处理 int 类型 ARGB 颜色值
     *
     * @param argb       输入颜色值 (0xAARRGGBB 格式)
     * @param saturation 饱和度调整值
     * @return 处理后的颜色值 (0xAARRGGBB 格式)
     */
    public static int processSaturation(int argb, float saturation) {
        // 分解 ARGB 分量
        int alpha = Color.alpha(argb);
        int red = Color.red(argb);
        int green = Color.green(argb);
        int blue = Color.blue(argb);

        // 将 RGB 分量标准化到 0-1 范围
        float nr = red / 255F;
        float ng = green / 255F;
        float nb = blue / 255F;

        // 计算加权亮度值 (基于人眼感知)
        float luminance = LUMINANCE_WEIGHTING[0] * nr +
                LUMINANCE_WEIGHTING[1] * ng +
                LUMINANCE_WEIGHTING[2] * nb;

        // 应用饱和度调整
        float offset = luminance * (1 - saturation);
        // Mixes each channel with the gray of the same luminance: s = 0 gives that gray, s = 1
        // gives the original, and s > 1 moves away from gray and is clamped below. Example: pure
        // red with s = 0 has luminance 0.299, so every channel becomes round(76.245) = 76.
        nr = offset + nr * saturation;
        ng = offset + ng * saturation;
        nb = offset + nb * saturation;

        // 限制输出范围 [0,1]
        nr = Math.max(0F, Math.min(1F, nr));
        ng = Math.max(0F, Math.min(1F, ng));
        nb = Math.max(0F, Math.min(1F, nb));

        // 重新转换回 0-255 范围
        red = Math.round(255 * nr);
        green = Math.round(255 * ng);
        blue = Math.round(255 * nb);


        EditControl.log(TAG, "processSaturation: " + colorToHex(Color.argb(alpha, red, green, blue)));

        return Color.argb(alpha, red, green, blue);
    }
}
