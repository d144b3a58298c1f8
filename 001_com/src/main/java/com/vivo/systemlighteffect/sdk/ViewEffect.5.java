package com.vivo.systemlighteffect.sdk;

import android.graphics.Bitmap;
import android.view.View;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.DiffuseLightEffect;
import com.vivo.systemlighteffect.ambientlight.ImageAmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.ExpandedImageFullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect;
import com.vivo.systemlighteffect.interfaces.IAnimationStateLightEffectListener;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.systemlighteffect.panellight.GlobalSurfaceMaskLightEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;
import com.vivo.systemlighteffect.panellight.SimpleIconSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

/**
 * Routes settings to the individual light effects and keeps one draw-order value per effect type;
 * the static helpers hold no state, so only the draw-order fields change between calls.
 */
public class ViewEffect {

    /**
     * 各类光效的默认绘制顺序
     */
    private int mSurfaceLightDrawOrder = 0;

    /**
     * Defaults: surface 0, ambient, diffuse and image ambient 1, inner glow and border highlight
     * 2, outer glow 3; several types start with the same value.
     */
    private int mInnerGrowDrawOrder = 2;

    private int mOuterGrowDrawOrder = 3;

    private int mBorderHighLightDrawOrder = 2;

    private int mAmbientLightDrawOrder = 1;

    private int mDiffuseLightDrawOrder = 1;

    private int mImageAmbientLightDrawOrder = 1;

    /**
     * Only the vibrancy variant of the outer glow takes a stroke style; any other outer glow, or
     * null, is left as is, because instanceof is false for both.
     */
    private static void applyOuterGlowStrokeStyle(View host, int strokeStyle, BaseOuterGrowEffect effect) {
        if (effect instanceof FullFlowOuterGrowVibrancyEffect) {
            ((FullFlowOuterGrowVibrancyEffect) effect).setStrokeStyle(host, strokeStyle);
        }
    }

    /**
     * The material position comes from the current ambient draw order, 1 by default, so a later
     * applyEffectDrawOrder(4, ...) only affects calls made after it. Nothing is set when the
     * effect reports no vibrancy support.
     */
    private void applyAmbientVibrancy(AmbientLightEffect effect, View host) {
        if (effect.getSupportVibrancy()) {
            VibrancyUtils.setVibrancyEffect(host, effect.getBlurContentType(),
                    VibrancyUtils.getMaterialPositionByOrder(mAmbientLightDrawOrder),
                    1, effect.getMaterialCustomizedType());
        }
    }
    /**
     * Vibrancy is configured on the host first and the effect is shown after it, so the first
     * visible frame already uses that material. showAmbientEffect still runs when the lambda is
     * not invoked.
     */
    private void showAmbientEffectWithVibrancy(int ambientLightType, AmbientLightEffect effect) {
        ifViewNotNUll(view -> applyAmbientVibrancy(effect, view));
        effect.showAmbientEffect(ambientLightType);
    }

    /**
     * 设置是否使用硬件加速
     */
    private static void applyHardwareAccelerated(boolean hardwareAccelerated, BorderHighLightEffect effect) {
        effect.setHardwareAccelerated(hardwareAccelerated);
    }
    /**
     * Same as the border-highlight overload, so both stroke implementations can be switched
     * together.
     */
    private static void applyHardwareAccelerated(boolean hardwareAccelerated, TrailInnerStrokeEffect effect) {
        effect.setHardwareAccelerated(hardwareAccelerated);
    }
    /**
     * Runs only through ifBorderHighlightNotNUll; the host argument is not passed on.
     */
    private void applyHardwareAcceleratedOnBorder(boolean hardwareAccelerated, View host) {
        ifBorderHighlightNotNUll(effect -> applyHardwareAccelerated(hardwareAccelerated, effect));
    }
    private void applyHardwareAcceleratedOnInnerStroke(boolean hardwareAccelerated, View host) {
        ifInnerStrokeNotNUll(effect -> applyHardwareAccelerated(hardwareAccelerated, effect));
    }

    private static void applyBorderHLWidth(float width, int statusIndex, TrailInnerStrokeEffect effect) {
        effect.setShaderWidth(width, statusIndex);
    }

    private static void applyBorderHLTargetAlpha(int effectType, int statusType, TrailInnerStrokeEffect effect) {
        effect.setTargetAlpha(effectType, statusType);
    }

    private static void applyBorderHLStrokeWidth(float strokeWidth, BorderHighLightEffect effect) {
        effect.setStrokeWidth(strokeWidth);
    }
    /**
     * Stroke width for the trail stroke goes through the shader width at status index 0, the same
     * as applyBorderHLWidth(width, 0, effect).
     */
    private static void applyBorderHLStrokeWidth(float strokeWidth, TrailInnerStrokeEffect effect) {
        effect.setShaderWidth(strokeWidth, 0);
    }

    private static void applyBorderHLSystemSizeChange(boolean isSystemSizeChange, BorderHighLightEffect effect) {
        effect.setSystemSizeChange(isSystemSizeChange);
    }
    /**
     * The trail stroke spells this setter isEnableSizeChange; it takes the flag the same way
     * setSystemSizeChange does on the border highlight.
     */
    private static void applyBorderHLSystemSizeChange(boolean enable, TrailInnerStrokeEffect effect) {
        effect.isEnableSizeChange(enable);
    }

    private static void applyBorderHLShapeType(int width, int height, int cornerRadius, int scaleFactor, BorderHighLightEffect effect) {
        effect.setShapeType(width, height, cornerRadius, scaleFactor);
    }

    private static void applyBorderHLShapeType(int width, int height, int cornerRadius, int scaleFactor, TrailInnerStrokeEffect effect) {
        effect.setShapeType(width, height, cornerRadius, scaleFactor);
    }

    /**
     * The two-argument size for the trail stroke passes radius and stroke width as 0.0F, whereas
     * the border highlight has a separate sizeChange(width, height).
     */
    private static void applyBorderHLSize(int width, int height, TrailInnerStrokeEffect effect) {
        effect.sizeChanged(width, height, 0.0F, 0.0F);
    }

    private static void applyBorderHLSize(int width, int height, BorderHighLightEffect effect) {
        effect.sizeChange(width, height);
    }

    private static void applyBorderHLSize(int width, int height, float radius, float strokeWidth, BorderHighLightEffect effect) {
        effect.sizeChange(width, height, radius, strokeWidth);
    }

    private static void applyBorderHLSize(int width, int height, float radius, float strokeWidth, TrailInnerStrokeEffect effect) {
        effect.sizeChanged(width, height, radius, strokeWidth);
    }

    private static void applySurfaceLightColorMode(int colorMode, BaseSurfaceLightEffect effect) {
        effect.setColorMode(colorMode);
    }

    private static void applySurfaceLightPadding(int left, int top, int right, int bottom, BaseSurfaceLightEffect effect) {
        effect.setPadding(left, top, right, bottom);
    }

    private static void applySurfaceLightRadius(float radius, BaseSurfaceLightEffect effect) {
        effect.setRadius(radius);
    }

    private static void applySurfaceLightAlpha(float alpha, BaseSurfaceLightEffect effect) {
        effect.setAlpha(alpha);
    }

    private static void applySurfaceLightAlphaEnterTargetAlpha(float targetAlpha, BaseSurfaceLightEffect effect) {
        effect.setTargetAlpha(targetAlpha);
    }

    private static void applySurfaceLightAlphaExitAnimDuration(int duration, BaseSurfaceLightEffect effect) {
        effect.setAlphaExitAnimDuration(duration);
    }

    private static void applySurfaceLightMaskEnable(boolean enable, BaseSurfaceLightEffect effect) {
        effect.setMaskNodeEnable(enable);
    }

    private static void applySurfaceLightMaskEnable(boolean enable, float offsetX, float offsetY, BaseSurfaceLightEffect effect) {
        effect.setMaskNodeEnable(enable, offsetX, offsetY);
    }

    private static void applySurfaceLightMaskEnable(boolean enable, float centerX, float centerY, float effectWidth, float effectHeight, BaseSurfaceLightEffect effect) {
        effect.setMaskNodeEnable(enable, centerX, centerY, effectWidth, effectHeight);
    }

    private static void applySurfaceLightMaskEnable(boolean enable, float offsetX, float offsetY, float effectWidth, float effectHeight, float maskX, float maskY, BaseSurfaceLightEffect effect) {
        effect.setMaskNodeSizeAndPosition(enable, offsetX, offsetY, effectWidth, effectHeight, maskX, maskY);
    }

    private static void applySurfaceLightG2Style(boolean enable, BaseSurfaceLightEffect effect) {
        effect.setG2Style(enable);
    }

    /**
     * Show helpers only ever set visible to true; none of them hides an effect.
     */
    private static void applyShowSurfaceLight(BaseSurfaceLightEffect effect) {
        effect.setVisible(true);
    }

    /**
     * This and the following subtype helpers act only on the matching class. Any other surface
     * effect, or null, is ignored without error, so a call on the wrong effect type does nothing.
     */
    private static void applyStartLoadingDiffusionAnim(boolean expand, boolean withAnim, BaseSurfaceLightEffect effect) {
        if (effect instanceof LoadingLightEffect) {
            ((LoadingLightEffect) effect).startLoadingDiffusionAnim(expand, withAnim);
        }
    }

    private static void applyIconEffectsBitmap(Bitmap bitmap, BaseSurfaceLightEffect effect) {
        if (effect instanceof SimpleIconSurfaceLightEffect) {
            ((SimpleIconSurfaceLightEffect) effect).setBitmap(bitmap);
        }
    }

    private static void applyGlobalBackgroundSurfaceLightExpand(boolean expand, BaseSurfaceLightEffect effect) {
        if (effect instanceof GlobalSurfaceMaskLightEffect) {
            ((GlobalSurfaceMaskLightEffect) effect).setSurfaceBoardExpand(expand);
        }
    }

    private static void applyKeyboardExpand(boolean expand, BaseSurfaceLightEffect effect) {
        if (effect instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) effect).setKeyboardExpand(expand);
        }
    }

    private static void applyKeyboardGradientDir(float[] dir, BaseSurfaceLightEffect effect) {
        if (effect instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) effect).setGradientDir(dir);
        }
    }

    /**
     * The height argument is passed to setGradientBlankWidth as it stands.
     */
    private static void applyKeyboardGradientBlankHeight(float height, BaseSurfaceLightEffect effect) {
        if (effect instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) effect).setGradientBlankWidth(height);
        }
    }

    private static void applyKeyboardVoiceAmplitude(float voiceAmplitude, BaseSurfaceLightEffect effect) {
        if (effect instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) effect).setKeyboardVoiceAmplitude(voiceAmplitude);
        }
    }

    private static void applyStartWaveVolumeKeyboardLight(BaseSurfaceLightEffect effect) {
        if (effect instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) effect).startVolumeKeyboardLight();
        }
    }

    private static void applyScanViewExpand(boolean expand, BaseSurfaceLightEffect effect) {
        if (effect instanceof WavesNoBoundScanLightEffect) {
            ((WavesNoBoundScanLightEffect) effect).setScanViewExpand(expand);
        }
    }

    /**
     * The listener is stored only on the scan-light effect; keyboard surface effects never receive
     * it.
     */
    private static void applyKeyboardScanLightAnimationStateListener(IAnimationStateLightEffectListener listenerKeyboard,
                                                                     BaseSurfaceLightEffect effect) {
        if (effect instanceof WavesNoBoundScanLightEffect) {
            ((WavesNoBoundScanLightEffect) effect).setAnimationStateLightEffectListener(listenerKeyboard);
        }
    }

    private static void applyInnerGlowColorMode(int colorMode, BaseInnerLightEffect effect) {
        effect.setColorMode(colorMode);
    }

    private static void applyInnerGlowPadding(int left, int top, int right, int bottom, BaseInnerLightEffect effect) {
        effect.setPadding(left, top, right, bottom);
    }

    private static void applyInnerGlowRadius(float radius, BaseInnerLightEffect effect) {
        effect.setRadius(radius);
    }

    private static void applyInnerGlowG2Style(boolean useG2Style, BaseInnerLightEffect effect) {
        effect.setG2Style(useG2Style);
    }

    private static void applyShowInnerGlow(BaseInnerLightEffect effect) {
        effect.setVisible(true);
    }

    private static void applyOuterGlowColorMode(int colorMode, BaseOuterGrowEffect effect) {
        effect.setColorMode(colorMode);
    }

    private static void applyOuterGlowPadding(int left, int top, int right, int bottom, BaseOuterGrowEffect effect) {
        effect.setPadding(left, top, right, bottom);
    }

    private static void applyOuterGlowRadius(float radius, BaseOuterGrowEffect effect) {
        effect.setRadius(radius);
    }

    private static void applyOuterGlowG2Style(boolean useG2Style, BaseOuterGrowEffect effect) {
        effect.setG2Style(useG2Style);
    }

    private static void applyShowOuterGlow(BaseOuterGrowEffect effect) {
        effect.setVisible(true);
    }

    // 外发光显示时，拖尾内发光也一并显示
    private static void applyShowOuterGlowOnTrailInnerGlow(BaseInnerLightEffect effect) {
        if (effect instanceof TrailFlowInnerGlowEffect) {
            effect.setVisible(true);
        }
    }

    private static void applyExpandedImageConfig(int x, int y, BaseOuterGrowEffect effect) {
        if (effect instanceof ExpandedImageFullFlowOuterGrowEffect) {
            ((ExpandedImageFullFlowOuterGrowEffect) effect).setExpandedImageConfig(x, y);
        }
    }

    private static void applyInputBoxVoiceAmplitude(float voiceAmplitude, BaseOuterGrowEffect effect) {
        if (effect instanceof FullRandomFlowOuterGrowEffect) {
            ((FullRandomFlowOuterGrowEffect) effect).setInputBoxVoiceAmplitude(voiceAmplitude);
        }
    }

    private static void applyEdgeLightColorMode(int colorMode, BaseEdgeLightEffect effect) {
        effect.setColorMode(colorMode);
    }

    /**
     * The second argument to setEffectEnv is viewEnable && screenIsOn. For example, view enabled
     * but screen off gives false. All five overloads combine the flags the same way and should be
     * kept alike.
     */
    private static void applyEffectEnv(boolean visible, boolean viewEnable, boolean screenIsOn, int orientation, BaseInnerLightEffect effect) {
        effect.setEffectEnv(visible, viewEnable && screenIsOn, orientation);
    }

    private static void applyEffectEnv(boolean visible, boolean viewEnable, boolean screenIsOn, int orientation, BorderHighLightEffect effect) {
        effect.setEffectEnv(visible, viewEnable && screenIsOn, orientation);
    }

    private static void applyEffectEnv(boolean visible, boolean viewEnable, boolean screenIsOn, int orientation, TrailInnerStrokeEffect effect) {
        effect.setEffectEnv(visible, viewEnable && screenIsOn, orientation);
    }

    private static void applyEffectEnv(boolean visible, boolean viewEnable, boolean screenIsOn, int orientation, BaseSurfaceLightEffect effect) {
        effect.setEffectEnv(visible, viewEnable && screenIsOn, orientation);
    }

    private static void applyEffectEnv(boolean visible, boolean viewEnable, boolean screenIsOn, int orientation, BaseOuterGrowEffect effect) {
        effect.setEffectEnv(visible, viewEnable && screenIsOn, orientation);
    }

    /**
     * Level is passed through unchanged; any range check is left to the effect.
     */
    private static void applyEffectLevel(int level, BaseInnerLightEffect effect) {
        effect.setEffectLevel(level);
    }

    private static void applyEffectLevel(int level, BaseOuterGrowEffect effect) {
        effect.setEffectLevel(level);
    }

    private static void applyEffectLevel(int level, BaseSurfaceLightEffect effect) {
        effect.setEffectLevel(level);
    }

    private static void applyFpsInfo(int currentFps, BorderHighLightEffect effect) {
        effect.setFpsInfo(currentFps);
    }

    private static void applyFpsInfo(int currentFps, BaseInnerLightEffect effect) {
        effect.setFpsInfo(currentFps);
    }

    private static void applyFpsInfo(int currentFps, BaseOuterGrowEffect effect) {
        effect.setFpsInfo(currentFps);
    }

    private static void applyFpsInfo(int currentFps, BaseSurfaceLightEffect effect) {
        effect.setFpsInfo(currentFps);
    }

    private static void applyFpsInfo(int currentFps, DiffuseLightEffect effect) {
        effect.setFpsInfo(currentFps);
    }

    private static void applyFpsInfo(int currentFps, BaseEdgeLightEffect effect) {
        effect.setFpsInfo(currentFps);
    }

    /**
     * ambientLightType is passed through so a single ambient effect can hold several light types.
     */
    private static void applyUpdateAmbientLightSizeAndPosition(int ambientLightType, float left, float top, float right, float bottom, AmbientLightEffect effect) {
        effect.updateAmbientLightSizeAndPosition(ambientLightType, left, top, right, bottom);
    }

    private static void applyUpdateAmbientLightRadius(int ambientLightType, float radius, float scale, AmbientLightEffect effect) {
        effect.updateAmbientLightRadius(ambientLightType, radius, scale);
    }

    private static void applyShowDiffuseAmbientEffect(int type, DiffuseLightEffect effect) {
        effect.showDiffuseAmbientEffect(type);
    }

    private static void applyStopSosEffectAnimation(int slopeFlag, boolean fadeOut, DiffuseLightEffect effect) {
        effect.stopSosEffectAnimation(slopeFlag, fadeOut);
    }

    private static void applyShowSmallDiffuseEffectAtSwitch(int orientation, DiffuseLightEffect effect) {
        effect.showSmallDiffuseEffectAtSwitch(orientation);
    }

    private static void applyShowBigDiffuseEffectAtSwitch(int orientation, DiffuseLightEffect effect) {
        effect.showBigDiffuseEffectAtSwitch(orientation);
    }

    private static void applyDiffuseLightAnimDuration(int enterDuration, int exitDuration, DiffuseLightEffect effect) {
        effect.setAnimationDuration(enterDuration, exitDuration);
    }

    private static void applyDiffuseLightG2Style(int style, boolean enable, DiffuseLightEffect effect) {
        effect.setG2Style(style, enable);
    }

    private static void applyImageAmbientAnimationDuration(int duration, ImageAmbientLightEffect effect) {
        effect.setImageAmbientAnimationDuration(duration);
    }

    private static void applyImageAmbientLightImageParam(float scale, float offset, int mode, ImageAmbientLightEffect effect) {
        effect.setImageAmbientLightImageParam(scale, offset, mode);
    }

    /**
     * source and bitmap are handed over as given; there is no null check here.
     */
    private static void applyShowMusicImageBackground(Object source, Bitmap bitmap, float paramX, float paramY, ImageAmbientLightEffect effect) {
        effect.showMusicImageBackground(source, bitmap, paramX, paramY);
    }

    private static void applyMusicRhythmBlurRadius(int blurRadiusX, int blurRadiusY, MusicRhythmCardAmbientEffect effect) {
        effect.setBlurRadius(blurRadiusX, blurRadiusY);
    }

    /**
     * index selects which noise factor is set; its range is checked by the effect.
     */
    private static void applyNoiseFactor(int index, float factor, MusicRhythmCardAmbientEffect effect) {
        effect.setNoiseFactor(index, factor);
    }

    private static void applyMusicRhythmMeshFPS(int fps, MusicRhythmCardAmbientEffect effect) {
        effect.setMeshFPS(fps);
    }

    private static void applyMusicRhythmEffectColor(int color1, int color2, int color3, MusicRhythmCardAmbientEffect effect) {
        effect.setEffectColor(color1, color2, color3);
    }

    private static void applyStopMusicRhythmAnimator(MusicRhythmCardAmbientEffect effect) {
        effect.stopMusicRhythmAnimator();
    }

    /**
     * The host is passed on because supportSensor needs a view to register against.
     */
    private void applyEnableRotateEdgeBySensorOnInnerStroke(boolean enable, View host) {
        ifInnerStrokeNotNUll(effect -> applyEnableRotateEdgeBySensor(host, enable, effect));
    }
    private static void applyEnableRotateEdgeBySensor(View host, boolean enable, TrailInnerStrokeEffect effect) {
        effect.supportSensor(host, enable);
    }

    private static void applyColorPlateScale(float scale, BaseSurfaceLightEffect effect) {
        effect.setColorPlateScale(scale);
    }

    private static void applyColorPlateScale(float scale, BaseInnerLightEffect effect) {
        effect.setColorPlateScale(scale);
    }

    private static void applyColorPlateScale(float scale, BaseOuterGrowEffect effect) {
        effect.setColorPlateScale(scale);
    }

    private static void applyColorPlateScale(float scale, BaseEdgeLightEffect effect) {
        effect.setColorPlateScale(scale);
    }

    private static void applyShowBorderHLInnerAnim(boolean visible, BorderHighLightEffect effect) {
        effect.showInnerAnim(visible);
    }

    /**
     * Shorthand for applyShowBorderHLInnerAnim(true, effect).
     */
    private static void applyShowBorderHLInnerAnim(BorderHighLightEffect effect) {
        effect.showInnerAnim(true);
    }

    /**
     * The host is forwarded so the vibrancy outer glow can apply its stroke style to that view.
     */
    private void applyOuterGlowStrokeStyleOnOuterGrow(int strokeStyle, View host) {
        ifOuterGrowNotNUll(effect -> applyOuterGlowStrokeStyle(host, strokeStyle, effect));
    }

    private static void applyShowBorderHL(BorderHighLightEffect effect) {
        effect.setVisible(true);
    }

    private static void applyShowBorderHL(TrailInnerStrokeEffect effect) {
        effect.setVisible(true);
    }

    /**
     * Case 1 sets outer glow and case 2 inner glow, the reverse of the field declaration order.
     * Unknown types are ignored and the call has no effect. Only the stored value changes; effects
     * already drawn are not re-ordered here, and of these fields only the ambient order is read in
     * this class.
     */
    private void applyEffectDrawOrder(int effectType, int drawOrder, View host) {
        switch (effectType) {
            case 0:
                mSurfaceLightDrawOrder = drawOrder;
                break;
            case 1:
                mOuterGrowDrawOrder = drawOrder;
                break;
            case 2:
                mInnerGrowDrawOrder = drawOrder;
                break;
            case 3:
                mBorderHighLightDrawOrder = drawOrder;
                break;
            case 4:
                mAmbientLightDrawOrder = drawOrder;
                break;
            case 5:
                mImageAmbientLightDrawOrder = drawOrder;
                break;
            case 6:
                mDiffuseLightDrawOrder = drawOrder;
                break;
            default:
                break;
        }
    }

}
