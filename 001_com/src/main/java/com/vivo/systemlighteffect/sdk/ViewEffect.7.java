package com.vivo.systemlighteffect.sdk;

import android.graphics.MaskFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import java.lang.ref.WeakReference;

/**
 * Fluent facade over the light effects attached to one target. Most calls return this so they can
 * be chained. Each call forwards to whichever effects are present.
 */
public class ViewEffect {
    /**
     * Held weakly, so this facade never keeps an effect alive on its own. An effect can vanish
     * between calls.
     */
    private WeakReference<BaseOuterGrowEffect> mOuterLightEffectRef;
    private WeakReference<BaseSurfaceLightEffect> mSurfaceLightEffectRef;
    private WeakReference<BaseInnerLightEffect> mInnerLightEffectRef;
    private WeakReference<TrailInnerStrokeEffect> mTrailInnerStrokeRef;
    private WeakReference<BorderHighLightEffect> mBorderHighLightEffectRef;
    private WeakReference<BaseEdgeLightEffect> mEdgeLightEffectRef;
    /**
     * Tags log lines so instances can be told apart. String concatenation prints it as "null"
     * until it is assigned.
     */
    private String mTargetId = null;

    /////////////////////////////////////////////////////////////////////////////////////////////
//  ---------------------------- 接口方法 ----------------------------
    /////////////////////////////////////////////////////////////////////////////////////////////

    public ViewEffect removeEffects() {
        // Releases inner glow, outer glow, surface light, border highlight and trail inner stroke,
        // and clears their references. The edge light is not part of this group; it needs
        // removeEdgeLight.
        EditControl.log("ViewEffect", "removeEffects id:" + mTargetId);
        removeInnerGlow();
        removeOuterGlow();
        removeSurfaceLight();
        removeBorderHL();
        return this;
    }

    public ViewEffect hideEffects() {
        // Hiding keeps every reference, so the same effects can be made visible again.
        // removeEffects releases them and drops the references instead.
        EditControl.log("ViewEffect", "hideEffects id:" + mTargetId);
        hideInnerGlow();
        hideOuterGlow();
        hideSurfaceLight();
        hideBorderHL();
        return this;
    }

    /**
     * 隐藏渐变混合效果
     */
    public ViewEffect hideBlendEffectGroup() {
        // Alias of hideEffects, kept under the blend-group name.
        return hideEffects();
    }

    /**
     * 去除渐变混合效果
     */
    public ViewEffect removeBlendEffectGroup() {
        // Alias of removeEffects, kept under the blend-group name.
        return removeEffects();
    }

    /**
     * Description 播放扩散入场效果
     */
    public ViewEffect playBlendEffectGroupDiffusionIn() {
        EditControl.log("ViewEffect", "playBlendEffectGroupDiffusionIn id:" + mTargetId);
        // Order here is: invalidate the view, start the surface light's water-flux diffusion, then
        // the outer glow's diffusion. The inner glow and border highlight are not animated by this
        // call.
        ifViewNotNUll(view -> view.invalidate());
        ifSurfaceLightNotNUll(surfaceLightEffect -> surfaceLightEffect.playWaterFluxDiffusionInAnim());
        ifOuterGrowNotNUll(baseOuterGrowEffect -> baseOuterGrowEffect.playDiffusionInAnim());
        return this;
    }

    /**
     * 播放渐变色模式变更
     */
    public ViewEffect playColorModeChangeAnim(int colorMode) {
        // The same colorMode goes to inner glow, outer glow and surface light. Edge light and
        // border highlight are not changed.
        playInnerGrowColorModeAnim(colorMode);
        playOuterGrowColorModeAnim(colorMode);
        playSurfaceLightColorModeAnim(colorMode);
        return this;
    }

    /**
     * 播放内发光颜色模式变更
     */
    public void playInnerGrowColorModeAnim(int colorMode) {
        // Returns void, so unlike most calls here it cannot be chained.
        ifInnerGrowNotNUll(baseEffect -> baseEffect.playColorModeAnim(colorMode));
    }

    /**
     * 播放外发光颜色模式变更
     */
    public void playOuterGrowColorModeAnim(int colorMode) {
        ifOuterGrowNotNUll(baseOuterGrowEffect -> baseOuterGrowEffect.playColorModeAnim(colorMode));
    }

    /**
     * 播放流光颜色模式变更
     */
    public void playSurfaceLightColorModeAnim(int colorMode) {
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> baseSurfaceLightEffect.playColorModeAnim(colorMode));
    }

    /**
     * 隐藏内发光
     */
    public ViewEffect hideInnerGlow() {
        // Only hides the effect; the reference is kept so it can be shown again.
        ifInnerGrowNotNUll(baseEffect -> {
            baseEffect.setVisible(false);
        });
        return this;
    }

    /**
     * 释放内发光相关资源
     */
    public ViewEffect removeInnerGlow() {
        ifInnerGrowNotNUll(baseEffect -> baseEffect.release());
        // Clear the reference after release so this object no longer reaches an effect that has
        // already been released.
        mInnerLightEffectRef = null;
        return this;
    }

    /**
     * 隐藏外发光
     */
    public ViewEffect hideOuterGlow() {
        // This also hides the inner glow, not only the outer glow.
        ifOuterGrowNotNUll(baseOuterGrowEffect -> baseOuterGrowEffect.setVisible(false));
        ifInnerGrowNotNUll(baseInnerLightEffect -> {
            baseInnerLightEffect.setVisible(false);
        });
        return this;
    }

    /**
     * 释放外发光相关资源
     */
    public ViewEffect removeOuterGlow() {
        ifOuterGrowNotNUll(baseOuterGrowEffect -> baseOuterGrowEffect.release());
        mOuterLightEffectRef = null;
        return this;
    }

    /**
     * 隐藏流光
     */
    public ViewEffect hideSurfaceLight() {
        // Hides without releasing, so the surface light can be reused.
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> baseSurfaceLightEffect.setVisible(false));
        return this;
    }

    /**
     * 释放流光相关资源
     */
    public ViewEffect removeSurfaceLight() {
        EditControl.log("ViewEffect", "removeSurfaceLight id:" + mTargetId);
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> baseSurfaceLightEffect.release());
        mSurfaceLightEffectRef = null;
        return this;
    }

    /**
     * 隐藏边框高亮
     */
    public ViewEffect hideBorderHL() {
        EditControl.log("ViewEffect", "hideBorderHL id:" + mTargetId);
        // Hides both border effects, keeping both references.
        ifBorderHighlightNotNUll(borderHighLightEffect -> borderHighLightEffect.hideHLEffect());
        ifInnerStrokeNotNUll(innerStrokeEffect -> innerStrokeEffect.hideHLEffect());
        return this;
    }

    /**
     * 释放边框高亮
     */
    public ViewEffect removeBorderHL() {
        EditControl.log("ViewEffect", "removeBorderHL id:" + mTargetId);
        // Border highlight and trail inner stroke are released and cleared as a pair, matching
        // hideBorderHL, which hides both.
        ifBorderHighlightNotNUll(borderHighLightEffect -> borderHighLightEffect.release());
        mBorderHighLightEffectRef = null;
        ifInnerStrokeNotNUll(innerStrokeEffect -> innerStrokeEffect.release());
        mTrailInnerStrokeRef = null;
        return this;
    }

    /**
     * 播放流光
     */
    public ViewEffect playTogetherSurfaceLight(int colorMode) {
        ifSurfaceLightNotNUll(surfaceLightEffect -> {
            // The light is made visible first, then given the new color mode with the second
            // argument set to true.
            surfaceLightEffect.setVisible(true);
            surfaceLightEffect.setColorMode(colorMode, true);
        });
        return this;
    }

    /**
     * 隐藏大扩散类
     */
    public ViewEffect hideBigDiffuseEffectAtSwitch(int diffuseType) {
        ifDiffuseEffectNotNull(diffuseEffect -> {
            diffuseEffect.hideBigDiffuseEffectAtSwitch(diffuseType);
        });
        return this;
    }

    /**
     * 隐藏小扩散类
     */
    public ViewEffect hideSmallDiffuseEffectAtSwitch(int diffuseType) {
        ifDiffuseEffectNotNull(diffuseEffect -> {
            diffuseEffect.hideSmallDiffuseEffectAtSwitch(diffuseType);
        });
        return this;
    }

    /**
     * 隐藏所有扩散类
     */
    public ViewEffect hideDiffuseAmbientEffect(int diffuseType) {
        ifDiffuseEffectNotNull(diffuseEffect -> {
            diffuseEffect.hideDiffuseAmbientEffect(diffuseType);
        });
        return this;
    }

    /**
     * 隐藏音乐扩散类图片背景
     */
    public ViewEffect hideMusicImageBackground(Object imageSource) {
        // imageSource is passed through as an untyped Object. Its accepted types are decided by
        // the image ambient effect.
        ifImageAmbientLightEffectNotNUll(imageEffect -> imageEffect.hideImageBackground(imageSource));
        return this;
    }

    /**
     * 停止音乐律动
     */
    public ViewEffect pauseMusicRhythmAnimator() {
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> musicRhythmEffect.pauseMusicRhythmAnimator());
        return this;
    }

    /**
     * 恢复音乐律动
     */
    public ViewEffect payMusicRhythmAnimator() {
        // Resumes the music rhythm animation, per the doc. The name is used as it stands on the
        // effect.
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> musicRhythmEffect.payMusicRhythmAnimator());
        return this;
    }

    /**
     * 重新开始音乐律动
     */
    public ViewEffect restartMusicRhythmAnimator() {
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> musicRhythmEffect.restartMusicRhythmAnimator());
        return this;
    }

    /**
     * 播放 SOS 效果
     */
    public ViewEffect playSosEffectAnimation(int sosType, int animationDuration, boolean isStart) {
        // All three arguments are forwarded unchanged to the diffuse effect.
        ifDiffuseEffectNotNull(diffuseEffect -> diffuseEffect.playSosEffectAnimation(sosType, animationDuration, isStart));
        return this;
    }

    /**
     * 移除边缘光
     */
    public ViewEffect removeEdgeLight() {
        // Release first, then drop the reference, like the other remove methods.
        ifEdgeLightEffectNotNUll(edgeLightEffect -> edgeLightEffect.release());
        mEdgeLightEffectRef = null;
        return this;
    }

    /**
     * 播放边缘光
     */
    public ViewEffect playEdgeLight(int colorMode) {
        ifEdgeLightEffectNotNUll(edgeLightEffect -> {
            // Path direction and color mode are set before setVisible(true), so the edge light is
            // already configured when it becomes visible.
            edgeLightEffect.setPreloadPath(Path.Direction.CW);
            edgeLightEffect.setColorMode(colorMode);
            edgeLightEffect.setVisible(true);
        });
        return this;
    }

    /**
     * 结束 VolumeKeyboard 效果
     */
    protected ViewEffect endWaveVolumeKeyboardLight() {
        // Protected, so it is reachable from subclasses and the package, not from general callers.
        ifSurfaceLightNotNUll(surfaceLightEffect -> {
            surfaceLightEffect.endWaveVolumeKeyboardLight();
        });
        return this;
    }

    /**
     * 启用偏好的 HDR
     */
    public ViewEffect enableBorderHDR(float uiConfigHDR) {
        EditControl.log("ViewEffect", "enableBorderHDR ratio:" + uiConfigHDR + " id:" + mTargetId);
        // The same HDR/SDR ratio is applied to both border effects, so they render at matching
        // brightness.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setHDRSdrRatio(uiConfigHDR);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setHDRSdrRatio(uiConfigHDR);
        });
        return this;
    }

    /**
     * 设置颜色模式
     */
    public ViewEffect setBlendEffectGroupColorMode(int colorMode) {
        EditControl.log("ViewEffect", "setBlendEffectGroupColorMode:" + colorMode + "; id: " + mTargetId);
        // Only the surface light gets the mode here. playColorModeChangeAnim is the call that
        // reaches inner glow, outer glow and surface light together.
        setSurfaceLightColorMode(colorMode);
        return this;
    }

// ------------------------------------------   进出场动效相关接口   -------------------------------------------------

    /**
     * 扩散入场播放完毕后回调
     *
     * @param animEndListener 播放结束回调
     */
    public ViewEffect setBlendEffectGroupDiffusionInEndCallback(TimedAnimation.AnimationEndListener animEndListener) {
        // The listener is registered on the surface light only. If no surface light is present, it
        // is never attached.
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            baseSurfaceLightEffect.setBlendEffectGroupDiffusionInEndCallback(animEndListener);
        });
        return this;
    }

    /**
     * 设置扩散入场是否启用，设置为 false，则不启用扩散入场动效
     *
     * @param enable 是否启用扩散入场
     */
    public ViewEffect setBlendEffectGroupDiffusionInEnable(boolean enable) {
        EditControl.log("ViewEffect", "setBlendEffectGroupDiffusionInEnable:" + enable + "; id: " + mTargetId);
        // The flag is stored on the surface light, which drives the diffusion-in animation.
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            baseSurfaceLightEffect.setBlendEffectGroupDiffusionInEnable(enable);
        });
        return this;
    }

// ------------------------------------------   setXX 相关接口   -------------------------------------------------

    /**
     * 设置渐变混合效果的透明度，透明度只作用于流光
     */
    public ViewEffect setBlendEffectGroupAlpha(float alpha) {
        // Only the surface light takes the alpha, as the doc says. The outer glow is just
        // invalidated so it redraws alongside.
        ifOuterGrowNotNUll(baseOuterGrowEffect -> {
            baseOuterGrowEffect.invalidate();
        });
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            baseSurfaceLightEffect.setAlpha(alpha);
        });
        return this;
    }

    /**
     * 设置渐变混合效果所应用的路径
     */
    public ViewEffect setBlendEffectGroupPath(Path path) {
        // Unlike setBlendEffectGroupRoundRect, this does not reach the trail inner stroke. Use
        // setBorderHLAnyShapePath to give that stroke a path too.
        ifOuterGrowNotNUll(baseOuterGrowEffect -> {
            baseOuterGrowEffect.setAnyShapePath(path);
        });
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            baseSurfaceLightEffect.setAnyShapePath(path);
        });
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setAnyShapePath(path);
        });
        ifInnerGrowNotNUll(baseEffect -> {
            baseEffect.setAnyShapePath(path);
        });
        return this;
    }

    /**
     * 设置渐变混合效果所应用的 RoundRect 路径，用于渐变混合效果
     *
     * @param rect   路径 RectF
     * @param radius 圆角 radius
     */
    public ViewEffect setBlendEffectGroupRoundRect(RectF rect, float radius) {
        // The rect and radius go to every effect listed here, including the trail inner stroke.
        ifOuterGrowNotNUll(baseOuterGrowEffect -> {
            baseOuterGrowEffect.setViewRoundRectPath(rect, radius);
        });
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            baseSurfaceLightEffect.setViewRoundRectPath(rect, radius);
        });
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setViewRoundRectPath(rect, radius);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setViewRoundRectPath(rect, radius);
        });
        ifInnerGrowNotNUll(baseEffect -> {
            baseEffect.setViewRoundRectPath(rect, radius);
        });
        return this;
    }

    //------------------------ Ambient -----------------------

    /**
     * 设置动效动画时长
     *
     * @param index    第几侧边缘
     * @param duration 动画时长
     */
    public ViewEffect setAmbientLightEffectAnimationDuration(int index, int duration) {
        // index selects which edge the setting applies to, per the doc. It is passed through
        // unchanged, as are the other ambient setters' arguments.
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            ambientLightEffect.setAnimationDuration(index, duration);
        });
        return this;
    }

    /**
     * 设置动效的颜色色板
     *
     * @param index     第几侧边缘
     * @param colors    颜色色板
     * @param positions 位置坐标
     * @param alphas    透明度
     */
    public ViewEffect setAmbientLightEffectColors(int index, int[] colors, float[] positions, float[] alphas) {
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            // colors, positions and alphas are forwarded as given. Their lengths are not checked
            // here.
            ambientLightEffect.setColors(index, colors, positions, alphas);
        });
        return this;
    }

    /**
     * 设置动效的模糊半径
     *
     * @param index              第几侧边缘
     * @param leftEdgeEffectSize 模糊半径
     */
    public ViewEffect setAmbientLightEffectBlurRadius(int index, float leftEdgeEffectSize) {
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            ambientLightEffect.setBlurRadius(index, leftEdgeEffectSize);
        });
        return this;
    }

    /**
     * 设置轮廓起始光动画形状半径
     *
     * @param index       第几侧边缘
     * @param leftEffect1 光动画形状半径
     */
    public ViewEffect setAmbientLightAnimationStartRadius(int index, float leftEffect1) {
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            ambientLightEffect.setAnimationStartRadius(index, leftEffect1);
        });
        return this;
    }

    /**
     * 设置光层的旋转度数
     *
     * @param index   第几侧边缘
     * @param degrees 旋转度数
     */
    public ViewEffect setAmbientLightRotationZ(int index, float degrees) {
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            ambientLightEffect.setRotationZ(index, degrees);
        });
        return this;
    }

    /**
     * 设置 ambientLight 轮廓光显示插值器
     *
     * @param index        第几侧边缘
     * @param appearInter1 出现插值器
     */
    public ViewEffect setAmbientLightAppearInterpolation(int index, Interpolator appearInter1) {
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            ambientLightEffect.setAppearInterpolation(index, appearInter1);
        });
        return this;
    }

    /**
     * 设置 ambientLight 轮廓光隐藏插值器
     *
     * @param index        第几侧边缘
     * @param appearInter1 隐藏插值器
     */
    public ViewEffect setAmbientLightHideInterpolation(int index, Interpolator appearInter1) {
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            ambientLightEffect.setHideInterpolation(index, appearInter1);
        });
        return this;
    }

    /**
     * 设置 G2 样式
     *
     * @param index 第几侧边缘
     */
    public ViewEffect setAmbientLightG2Style(int index, boolean isG2Style) {
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            ambientLightEffect.setG2Style(index, isG2Style);
        });
        return this;
    }

    // ------------------------------------------   边框 GH 相关接口   -------------------------------------------------

    /**
     * 设置 GH 颜色数组
     *
     * @param lightColors Mesh 颜色
     */
    public ViewEffect setBorderHLGradientLightColorArray(@Size(2) int[] lightColors, @Nullable float[] alphas) {
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            // lightColors is annotated to hold exactly 2 colors, and alphas may be null. Only the
            // border highlight receives them.
            borderHighLightEffect.setGradientLightColorArray(lightColors, alphas);
        });
        return this;
    }

    /**
     * 设置 GH 颜色与位置数组
     */
    public ViewEffect setBorderHLColorPosArray(@Nullable int[] colors, @Nullable float[] pos) {
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            // Both arrays may be null. They are handed to the border highlight only.
            borderHighLightEffect.setColorPosArray(colors, pos);
        });
        return this;
    }

    public ViewEffect setBorderHLRotate(float rotate) {
        // Like most border setters below, the value goes to both the border highlight and the
        // trail inner stroke, so one call keeps the two in step.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setRotate(rotate);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setRotate(rotate);
        });
        return this;
    }

    /**
     * 边缘高亮边框
     *
     * @param strokeWidth 边框宽度
     * @param blendColor  需要混合的颜色
     */
    public ViewEffect setBorderHLWidth(float strokeWidth, int blendColor) {
        // Only the trail inner stroke has a width/blend setter. The border highlight is left
        // unchanged; use setBorderHLStrokeWidth to set both.
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setStrokeWidthAndBlend(strokeWidth, blendColor);
        });
        return this;
    }

    public ViewEffect setBorderHLAlpha(@IntRange(from = 0, to = 255) int alpha, int level) {
        // alpha is annotated as 0..255. It goes only to the trail inner stroke, together with
        // level, unchanged.
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setAlphaAndLevel(alpha, level);
        });
        return this;
    }

    public ViewEffect setBorderHLTargetAlpha(@IntRange(from = 0, to = 255) int alpha, int level) {
        // Same 0..255 range and target as setBorderHLAlpha, but it sets the target value rather
        // than the current one.
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setTargetAlphaAndLevel(alpha, level);
        });
        return this;
    }

    /**
     * 设置 Gradient Color V2
     */
    public ViewEffect setBorderHLGradientColorV2(@ColorInt int startColor, int startLevel) {
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            // Only the trail inner stroke takes this V2 gradient start color and level.
            innerStrokeEffect.setGradientColorAndReadLevelV2(startColor, startLevel);
        });
        return this;
    }

    public ViewEffect setBorderHLG2Style(boolean isG2Style) {
        EditControl.log("ViewEffect", "setBorderHLG2Style isG2Style:" + isG2Style + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setG2Style(isG2Style);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setG2Style(isG2Style);
        });
        return this;
    }

    @Deprecated
    public ViewEffect setBorderHLNightMode(boolean isNightMode) {
        EditControl.log("ViewEffect", "setBorderHLNightMode isNightMode:" + isNightMode + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setNightMode(isNightMode);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setNightMode(isNightMode);
        });
        return this;
    }

    public ViewEffect setBorderHLRotateEdgeGradient(float rotateEdgeGradientDegree) {
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setRotateEdgeGradient(rotateEdgeGradientDegree);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setRotateEdgeGradient(rotateEdgeGradientDegree);
        });
        return this;
    }

    public ViewEffect setBorderHLSystemSizeChange(boolean isEnableSizeChange) {
        EditControl.log("ViewEffect", "setBorderHLSystemSizeChange isEnableSizeChange:" + isEnableSizeChange + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setSystemSizeChange(isEnableSizeChange);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setSystemSizeChange(isEnableSizeChange);
        });
        return this;
    }

    // ------------------------------------------   边框 GH Inner 相关接口   -------------------------------------------------

    public ViewEffect setBorderHLInnerColor(int innerColor) {
        EditControl.log("ViewEffect", "setBorderHLInnerColor id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerColor(innerColor);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setInnerColor(innerColor);
        });
        return this;
    }

    public ViewEffect setBorderHLInnerAlpha(@IntRange(from = 0, to = 255) int innerAlpha) {
        EditControl.log("ViewEffect", "setBorderHLInnerAlpha id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerAlpha(innerAlpha);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setInnerAlpha(innerAlpha);
        });
        return this;
    }

    public ViewEffect setBorderHLInnerTargetAlpha(@IntRange(from = 0, to = 255) int innerTargetAlpha) {
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerTargetAlpha(innerTargetAlpha);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setInnerTargetAlpha(innerTargetAlpha);
        });
        return this;
    }

    public ViewEffect setBorderHLInnerBlurMaskFilter(MaskFilter maskFilter) {
        EditControl.log("ViewEffect", "setBorderHLInnerBlurMaskFilter id:" + mTargetId);
        // The mask filter applies to the border highlight only; the trail inner stroke has no
        // counterpart here.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerBlurMaskFilter(maskFilter);
        });
        return this;
    }

    /**
     * 设置边框高亮内发光模糊半径
     *
     * @param blurMaskRadius 模糊半径
     */
    public ViewEffect setBorderHLInnerBlurMaskRadius(float blurMaskRadius) {
        // Only the border highlight takes this radius.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerBlurMaskRadius(blurMaskRadius);
        });
        return this;
    }

    public ViewEffect setBorderHLOpenClipPath(boolean openClipPath) {
        EditControl.log("ViewEffect", "setBorderHLOpenClipPath id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            // Clip path toggling applies to the border highlight only.
            borderHighLightEffect.setOpenClipPath(openClipPath);
        });
        return this;
    }

    public ViewEffect setBorderHLAnyShapePath(Path anyShapePath) {
        EditControl.log("ViewEffect", "setBorderHLAnyShapePath id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setAnyShapePath(anyShapePath);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setAnyShapePath(anyShapePath);
        });
        return this;
    }

    /**
     * 设置边框高亮的最大扩散距离
     */
    public ViewEffect setBorderHLMaxDistance(float maxDistance) {
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setMaxDistance(maxDistance);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setMaxDistance(maxDistance);
        });
        return this;
    }

    /**
     * 设置边框高亮的最大弧角
     */
    @Deprecated
    public ViewEffect setBorderHLMaxArcAngle(float maxArcAngle) {
        // Affects only the border highlight.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setMaxArcAngle(maxArcAngle);
        });
        return this;
    }

    @Deprecated
    public ViewEffect setBorderHLAmbientRadius(float ambientRadius) {
        // Affects only the border highlight.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setAmbientRadius(ambientRadius);
        });
        return this;
    }

    public ViewEffect setBorderHLStrokeWidth(float strokeWidth) {
        // Both border effects get the same stroke width.
        EditControl.log("ViewEffect", "setBorderHLStrokeWidth strokeWidth:" + strokeWidth + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setStrokeWidth(strokeWidth);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setStrokeWidth(strokeWidth);
        });
        return this;
    }

    /**
     * 设置边框高亮内部宽度
     */
    public ViewEffect setBorderHLInnerWidth(float innerHalo) {
        EditControl.log("ViewEffect", "setBorderHLInnerWidth width:" + innerHalo + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerWidth(innerHalo);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setInnerWidth(innerHalo);
        });
        return this;
    }

    /**
     * 设置边框高亮的 Padding 值
     */
    public ViewEffect setBorderHLPadding(int left, int top, int right, int bottom) {
        EditControl.log("ViewEffect", "setBorderHLPadding id:" + mTargetId);
        // Padding is given to both border effects in left, top, right, bottom order.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setPadding(left, top, right, bottom);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setPadding(left, top, right, bottom);
        });
        return this;
    }

    public ViewEffect setBorderHLEdgeGradientPos(float[] edgeGradientPos) {
        // The edge gradient positions go to the border highlight only, while
        // setBorderHLRotateEdgeGradient reaches both.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setEdgeGradientPos(edgeGradientPos);
        });
        return this;
    }

    /**
     * 隐藏边框高亮内发光
     */
    public ViewEffect dismissBorderHLInnerAnim() {
        EditControl.log("ViewEffect", "dismissBorderHLInnerAnim id:" + mTargetId);
        // Only the border highlight's inner animation is dismissed. The trail inner stroke is not
        // touched.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.dismissInnerAnim();
        });
        return this;
    }
}
