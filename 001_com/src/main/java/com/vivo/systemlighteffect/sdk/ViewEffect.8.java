package com.vivo.systemlighteffect.sdk;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Size;

import com.vivo.fastrenderengine.canvaseffect.EditControlHost;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.systemlighteffect.interfaces.IAnimationStateLightEffectListener;

import java.lang.ref.WeakReference;

import dispatcher.CalendarUtils;

/**
 * Fans each setting out to the light effects attached to one target: inner glow, outer glow,
 * surface light, border highlight, inner stroke, edge light, diffuse, ambient, image ambient and
 * music rhythm. Almost every method returns this so calls can be chained. Where a method casts to
 * a concrete effect class, a host of any other class is skipped silently, so the call has no
 * effect on it.
 */
public class ViewEffect {
    /**
     * Held weakly so this object does not keep the dispatcher alive. get() can return null once
     * the dispatcher is collected, so both the reference and its referent are checked before use.
     */
    private WeakReference<CalendarUtils> mDispatcherRef = null;
    private int mFps = 0;
    private String mTargetId = null;
    private int mBorderHLVersion = 1;
    private boolean mIsNightMode;


    /**
     * Configures the version of the Border Highlight effect to be used.
     *
     * @param version The version of the Border Highlight effect to use.
     * @return The current ViewEffect instance for method chaining.
     */
    @Deprecated
    public ViewEffect setBorderHlVersion(int version) {
        EditControl.logD("ViewEffect", "setBorderHlVersion:" + version + " id:" + mTargetId);
        mBorderHLVersion = version;
        return this;
    }

    /**
     * 设置内描边、外描边、表面光和边缘光的颜色模式
     *
     * @param mode 模式
     */
    public ViewEffect setColorMode(int mode) {
        // The one mode is applied to four effects in turn. An absent effect is skipped without
        // affecting the others.
        EditControl.logD("ViewEffect", "setColorMode mode:" + mode + " id:" + mTargetId);
        setInnerGlowColorMode(mode);
        setOuterGlowColorMode(mode);
        setSurfaceLightColorMode(mode);
        setEdgeLightColorMode(mode);
        return this;
    }

    /**
     * 设置内描边/外描边/表面光/边缘光的发光带 AMBIENT 与 MAIN 颜色衔接比重
     *
     * @param scale 比重
     */
    public ViewEffect setColorPlateScale(float scale) {
        EditControl.logD("ViewEffect", "setColorPlateScale colorPlateScale:" + scale + " id:" + mTargetId);
        // Each effect class gets the scale only through its concrete type. A host of another class
        // in the same slot ignores it.
        ifInnerGrowNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoInnerGlowCanvasEffect) {
                ((VivoInnerGlowCanvasEffect) editControlHost).setColorPlateScale(scale);
            }
        });
        ifOuterGrowNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoOuterGlowCanvasEffect) {
                ((VivoOuterGlowCanvasEffect) editControlHost).setColorPlateScale(scale);
            }
        });
        ifSurfaceLightNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect) editControlHost).setColorPlateScale(scale);
            }
        });
        ifEdgeLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoEdgeLightCanvasEffect) {
                ((VivoEdgeLightCanvasEffect) editControlHost).setColorPlateScale(scale);
            }
        });
        return this;
    }

    /**
     * 设置扩散光动画的总时长和时间步长
     * @param duration 动画总时长
     * @param interval 时间步长
     * @return ViewEffect
     */
    public ViewEffect setDiffuseLightAnimDuration(int duration, int interval) {
        // The duration and the step are forwarded as a pair. Nothing checks here that the step
        // fits within the duration.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).setDiffuseLightAnimDuration(duration, interval);
            }
        });
        return this;
    }

    /**
     * 设置扩散光的 G2 风格
     * @param highQuality 是否使用高质量效果
     * @return ViewEffect
     */
    public ViewEffect setDiffuseLightG2Style(int select, boolean highQuality) {
        // The selector and the quality flag are passed unchanged to the diffuse effect's style
        // setter.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).setAndroid11Style(select, highQuality);
            }
        });
        return this;
    }

    /**
     * 设置边缘光色彩模式
     *
     * @param mode 边缘光的色彩模式
     * @return 设置模式后的 ViewEffect
     */
    public ViewEffect setEdgeLightColorMode(final int mode) {
        ifEdgeLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoEdgeLightCanvasEffect) {
                ((VivoEdgeLightCanvasEffect) editControlHost).setColorMode(mode);
            }
        });
        return this;
    }

    /**
     * 设置光效的显示层级
     *
     * @param drawType  光效的类型
     * @param drawOrder 光效显示层级
     */
    public ViewEffect setEffectDrawOrder(final int drawType, final int drawOrder) {
        EditControl.logD("ViewEffect", "setEffectDrawOrder effectType:" + drawType + " drawOrder:" + drawOrder + " id:" + mTargetId);
        // The scale type is always CENTER_CROP, whatever the caller uses elsewhere. Only the
        // effect type and the order come from the arguments.
        ifViewNotNUll(view -> {
            ViewEffectCloudService.INSTANCE.updateAsync(OperationEvent.setDrawOrder(view, drawType, drawOrder, ScaleType.CENTER_CROP));
        });
        return this;
    }

    public ViewEffect setEffectEnv(final boolean isNightMode, boolean isEnableHdr, int requestSource) {
        // HDR hardware support is read on every call. The effects get HDR only when the hardware
        // supports it and the caller enables it. For example, isEnableHdr true on a device without
        // HDR gives false, and isEnableHdr false on an HDR device also gives false.
        boolean isHardwareSupportHdr = HdrUtils.isHardwareSupportHdr();
        // Night mode is stored before any effect is updated, so it is recorded even when no effect
        // host exists.
        mIsNightMode = isNightMode;
        EditControl.logD("ViewEffect", "setEffectEnv isNightMode:" + isNightMode + " enableHdr:" + isEnableHdr
                + " isHardwareSupportHdr:" + isHardwareSupportHdr + " requestScene:" + requestSource + " id:" + mTargetId);

        // The same three values go to outer glow, surface light, inner glow, border highlight and
        // inner stroke in that order. Edge light, diffuse, ambient and music rhythm hosts are not
        // given the environment here.
        ifOuterGrowNotNUll(editControlHost -> {
            editControlHost.setEffectEnv(isNightMode, isHardwareSupportHdr && isEnableHdr, requestSource);
        });
        ifSurfaceLightNotNUll(editControlHost -> {
            editControlHost.setEffectEnv(isNightMode, isHardwareSupportHdr && isEnableHdr, requestSource);
        });
        ifInnerGrowNotNUll(editControlHost -> {
            editControlHost.setEffectEnv(isNightMode, isHardwareSupportHdr && isEnableHdr, requestSource);
        });
        ifBorderHighlightNotNUll(editControlHost -> {
            editControlHost.setEffectEnv(isNightMode, isHardwareSupportHdr && isEnableHdr, requestSource);
        });
        ifInnerStrokeNotNUll(editControlHost -> {
            editControlHost.setEffectEnv(isNightMode, isHardwareSupportHdr && isEnableHdr, requestSource);
        });
        return this;
    }

    /**
     * 设置外描边/内描边/表面光等效果的综合强度
     *
     * @param level 强度
     */
    public ViewEffect setEffectLevel(int level) {
        EditControl.logD("ViewEffect", "setEffectLevel level:" + level + " id:" + mTargetId);
        // Level reaches only inner glow, outer glow and surface light. Border highlight, inner
        // stroke and edge light keep their current level.
        ifInnerGrowNotNUll(innerGlow -> innerGlow.setEffectLevel(level));
        ifOuterGrowNotNUll(outerGlow -> outerGlow.setEffectLevel(level));
        ifSurfaceLightNotNUll(surfaceLight -> surfaceLight.setEffectLevel(level));
        return this;
    }

    /**
     * 设置光效的透明度
     *
     * @param alpha 透明度
     */
    public ViewEffect setEffectsAlpha(float alpha) {
        // 只设置表面光的透明度
        setSurfaceLightAlpha(alpha);
        return this;
    }

    /**
     * 设置传感器旋转边缘效果是否生效
     *
     * @param rotateEdgeBySensor true表示传感器边缘旋转效果生效， false表示传感器边缘旋转效果失效
     */
    public ViewEffect setEnableRotateEdgeBySensor(boolean rotateEdgeBySensor) {
        ifViewNotNUll(view -> ViewEffectCloudService.INSTANCE.updateAsync(OperationEvent.setRotateEdgeBySensor(view, rotateEdgeBySensor)));
        return this;
    }

    /**
     * Only the concrete outer glow class receives the scan distance and duration.
     */
    public ViewEffect setExpandedImageConfig(int scanDistance, int duration) {
        ifOuterGrowNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoOuterGlowCanvasEffect) {
                ((VivoOuterGlowCanvasEffect) editControlHost).setExpandedImageConfig(scanDistance, duration);
            }
        });
        return this;
    }

    /**
     * 设置整体帧率
     *
     * @param fps 帧率
     */
    public ViewEffect setFPS(int fps) {
        EditControl.logD("ViewEffect", "setFPS fps:" + fps + " id:" + mTargetId);
        // The fps is forwarded to the dispatcher only while it is still reachable. A missing or
        // collected dispatcher is skipped without error, and the effects below are still updated.
        if (mDispatcherRef != null) {
            CalendarUtils dispatcher = mDispatcherRef.get();
            if (dispatcher != null) {
                dispatcher.setFps(fps);
            }
        }
        // Recorded even when no dispatcher received it.
        mFps = fps;
        ifSurfaceLightNotNUll(viewEdit -> viewEdit.setFPS(fps));
        ifInnerGrowNotNUll(viewEdit -> viewEdit.setFPS(fps));
        ifBorderHighlightNotNUll(viewEdit -> viewEdit.setFPS(fps));
        ifOuterGrowNotNUll(viewEdit -> viewEdit.setFPS(fps));
        // Diffuse and edge light get the rate only through their concrete classes. A host of
        // another class in those slots keeps its previous rate.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).setFPS(fps);
            }
        });
        ifEdgeLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoEdgeLightCanvasEffect) {
                ((VivoEdgeLightCanvasEffect) editControlHost).setFPS(fps);
            }
        });
        return this;
    }

    /**
     * 设置表面光、内描边、外描边和描边高光的 G2 风格
     *
     * @param isHighQuality 是否使用高质量效果
     */
    public ViewEffect setG2Style(final boolean isHighQuality) {
        // The same flag goes to surface light, inner glow, outer glow and border highlight in that
        // order. Edge light and diffuse have their own style setters.
        setSurfaceLightG2Style(isHighQuality);
        setInnerGlowG2Style(isHighQuality);
        setOuterGlowG2Style(isHighQuality);
        setBorderHLG2Style(isHighQuality);
        return this;
    }

    /**
     * 设置全局背景内容的表面光扩展效果。
     *
     * @param globalBackgroundEffectExpand 是否对全局背景内容启用表面光扩展效果
     */
    public ViewEffect setGlobalBackgroundSurfaceLightExpand(boolean globalBackgroundEffectExpand) {
        // The expand flag reaches only the concrete surface light class.
        ifSurfaceLightNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControlHost).setGlobalBackgroundExpand(globalBackgroundEffectExpand);
            }
        });
        return this;
    }

    /**
     * 设置控件是否使用硬件加速
     *
     * @param hardwareAccelerated true表示控件使用GPU渲染，false表示控件使用CPU渲染
     */
    public ViewEffect setHardwareAccelerated(boolean hardwareAccelerated) {
        ifViewNotNUll(view -> ViewEffectCloudService.INSTANCE.updateAsync(OperationEvent.setHardwareAccelerated(view, hardwareAccelerated)));
        ifViewNotNUll(view -> ViewEffectCloudService.INSTANCE.updateAsync(OperationEvent.setHardwareAccelerated(view, hardwareAccelerated)));
        return this;
    }

    /**
     * 设置表面光的图标效果位图
     *
     * @param bitmap 图标位图
     */
    public ViewEffect setIconEffectsBitmap(Bitmap bitmap) {
        // The bitmap is passed by reference. Nothing here copies it or checks it for null.
        ifSurfaceLightNotNUll(editControlHost -> {
            if (editControlHost instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControlHost).setIconEffectsBitmap(bitmap);
            }
        });
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a call chain.
     */
    public void setImageAmbientAnimationDuration(int ambientTime) {
        ifImageAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof ImageAmbientLightCanvasEffect) {
                ((ImageAmbientLightCanvasEffect) editControlHost).setImageAmbientAnimationDuration(ambientTime);
            }
        });
    }

    /**
     * Only an image ambient host of the concrete class receives these parameters. They are passed
     * unchecked.
     */
    public ViewEffect setImageAmbientLightImageParam(float maxBrightScale, float minBrightScale, int highBrightRatio) {
        ifImageAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof ImageAmbientLightCanvasEffect) {
                ((ImageAmbientLightCanvasEffect) editControlHost).setImageAmbientLightImageParam(maxBrightScale, minBrightScale, highBrightRatio);
            }
        });
        return this;
    }

    /**
     * 设置内描边的颜色模式
     *
     * @param mode 模式
     */
    public ViewEffect setInnerGlowColorMode(final int mode) {
        // setColorMode is called on the host type directly, with no cast, so any surface, inner or
        // outer host accepts it.
        ifInnerGrowNotNUll(innerGlow -> innerGlow.setColorMode(mode));
        return this;
    }

    /**
     * 设置内描边的 G2 风格
     *
     * @param highQuality 是否使用高质量效果
     */
    public ViewEffect setInnerGlowG2Style(final boolean highQuality) {
        ifInnerGrowNotNUll(innerGlow -> {
            if (innerGlow instanceof VivoInnerGlowCanvasEffect) {
                ((VivoInnerGlowCanvasEffect) innerGlow).setAndroid11Style(highQuality);
            }
        });
        return this;
    }

    /**
     * 设置内描边边距
     *
     * @param left   控件左边间距
     * @param top    控件顶部间距
     * @param right  控件右边间距
     * @param bottom 控件底部间距
     */
    public ViewEffect setInnerGlowPadding(int left, int top, int right, int bottom) {
        ifInnerGrowNotNUll(innerGlow -> innerGlow.setPadding(left, top, right, bottom));
        return this;
    }

    /**
     * 设置内描边的半径
     *
     * @param radius 半径
     */
    public ViewEffect setInnerGlowRadius(final float radius) {
        // Reaches the inner glow host directly, with no class check.
        ifInnerGrowNotNUll(innerGlow -> innerGlow.setRadius(radius));
        return this;
    }

    /**
     * 设置外描边频点幅度
     *
     * @param bandAmplitude 频点幅度
     */
    public ViewEffect setInputBoxVoiceAmplitude(@FloatRange(from = 0.0, to = 1.0) final float bandAmplitude) {
        // The 0 to 1 range is an androidx lint annotation only. Values outside it are not clamped
        // here and are passed on as given.
        ifOuterGrowNotNUll(editControl -> {
            if (editControl instanceof VivoOuterGlowCanvasEffect) {
                ((VivoOuterGlowCanvasEffect)editControl).setVoiceAmplitude(bandAmplitude);
            }
        });
        return this;
    }

    /**
     * 键盘展开标志和状态
     *
     * @param isExpanded true键盘已经展开，false键盘已经关闭
     */
    protected ViewEffect setKeyboardExpand(boolean isExpanded) {
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControl).setExpand(isExpanded);
            }
        });
        return this;
    }

    /**
     * 为表面光设置键盘镂空高度
     * @param gradientBlankHeight 键盘高度， 键盘弹出时， 表面光需要把键盘区域镂空
     */
    protected ViewEffect setKeyboardGradientBlankHeight(float gradientBlankHeight) {
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControl).setGradientBlankHeight(gradientBlankHeight);
            }
        });
        return this;
    }

    /**
     * 动画方向
     *
     * @param keyboardGradientDir 方向数组，需要传四个值
     */
    protected ViewEffect setKeyboardGradientDir(@Size(4) float[] keyboardGradientDir) {
        // The four-element size is a lint hint only. The array is passed on without a length check
        // and without being copied here.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControl).setGradientDir(keyboardGradientDir);
            }
        });
        return this;
    }

    /**
     * 为表面光设置键盘扫光动画状态的回调监听。
     *
     * @param listener 键盘扫光动画状态的监听
     */
    protected ViewEffect setKeyboardScanLightAnimationStateListener(IAnimationStateLightEffectListener listener) {
        // The listener is handed to the surface light as is. A null listener is passed on rather
        // than rejected.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControl).setAnimationStateListener(listener);
            }
        });
        return this;
    }

    /**
     * 设置表面光频点幅度
     *
     * @param bandAmplitude 频点幅度
     */
    protected ViewEffect setKeyboardVoiceAmplitude(@FloatRange(from = 0.0, to = 1.0) final float bandAmplitude) {
        // Same 0 to 1 lint-only range as the outer glow amplitude. Nothing clamps the value at
        // runtime.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControl).setVoiceAmplitude(bandAmplitude);
            }
        });
        return this;
    }

    /**
     * 设置音乐律动蒙层blur radius
     * @param blurRadius1 模糊半径1
     * @param blurRadius2 模糊半径2
     */
    public ViewEffect setMusicRhythmBlurRadius(int blurRadius1, int blurRadius2) {
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmEffect) {
                ((MusicRhythmEffect)musicRhythmEffect).setBlurRadius(blurRadius1, blurRadius2);
            }
        });
        return this;
    }

    /**
     * 设置音乐律动效果颜色
     */
    public ViewEffect setMusicRhythmEffectColor(int lowAPLFrequency, int midAPLFrequency, int highAPLFrequency) {
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmEffect) {
                ((MusicRhythmEffect)musicRhythmEffect).setEffectColor(lowAPLFrequency, midAPLFrequency, highAPLFrequency);
            }
        });
        return this;
    }

    /**
     * 设置音乐律动动效帧率
     * @param frameRate 帧率
     */
    public ViewEffect setMusicRhythmMeshFPS(int frameRate) {
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmEffect) {
                ((MusicRhythmEffect)musicRhythmEffect).setMeshFPS(frameRate);
            }
        });
        return this;
    }

    /**
     * 设置音乐律动动效噪声
     * @param noiseFactor  噪声系数
     * @param wrapAround   环绕值
     */
    public ViewEffect setNoiseFactor(int noiseFactor, float wrapAround) {
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmEffect) {
                ((MusicRhythmEffect)musicRhythmEffect).setNoiseFactor(noiseFactor, wrapAround);
            }
        });
        return this;
    }


    /**
     * 设置外描边的颜色模式
     *
     * @param mode 模式
     */
    public ViewEffect setOuterGlowColorMode(final int mode) {
        ifOuterGrowNotNUll(outerGlow -> outerGlow.setColorMode(mode));
        return this;
    }

    /**
     * 设置外描边的 G2 风格
     *
     * @param highQuality 是否使用高质量效果
     */
    public ViewEffect setOuterGlowG2Style(final boolean highQuality) {
        ifOuterGrowNotNUll(outerGlow -> {
            if (outerGlow instanceof VivoOuterGlowCanvasEffect) {
                ((VivoOuterGlowCanvasEffect) outerGlow).setAndroid11Style(highQuality);
            }
        });
        return this;
    }

    /**
     * 设置外描边边距
     *
     * @param left   控件左边间距
     * @param top    控件顶部间距
     * @param right  控件右边间距
     * @param bottom 控件底部间距
     */
    public ViewEffect setOuterGlowPadding(int left, int top, int right, int bottom) {
        ifOuterGrowNotNUll(outerGlow -> outerGlow.setPadding(left, top, right, bottom));
        return this;
    }

    /**
     * 设置外描边的半径
     *
     * @param radius 半径
     */
    public ViewEffect setOuterGlowRadius(float radius) {
        ifOuterGrowNotNUll(outerGlow -> outerGlow.setRadius(radius));
        return this;
    }

    /**
     * 设置外描边的描边样式
     *
     * @param strokeStyle  描边样式
     */
    public ViewEffect setOuterGlowStrokeStyle(int strokeStyle) {
        EditControl.logD("ViewEffect", "setOuterGlowStrokeStyle:" + strokeStyle + " id:" + mTargetId);
        ifViewNotNUll(view -> ViewEffectCloudService.INSTANCE.updateAsync(OperationEvent.setEffectOuterGlowStroke(view, strokeStyle)));
        return this;
    }

    /**
     * 设置外描边、内描边、描边高光和表面光的边距
     *
     * @param left   控件左边间距
     * @param top    控件顶部间距
     * @param right  控件右边间距
     * @param bottom 控件底部间距
     */
    public ViewEffect setPadding(int left, int top, int right, int bottom) {
        // Applied in the order outer glow, inner glow, border highlight, surface light. All four
        // receive identical insets.
        setOuterGlowPadding(left, top, right, bottom);
        setInnerGlowPadding(left, top, right, bottom);
        setBorderHLPadding(left, top, right, bottom);
        setSurfaceLightPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 设置表面光、内描边、外描边和描边高光的半径
     *
     * @param radius 控件半径
     */
    public ViewEffect setRadius(float radius) {
        // One radius is shared by surface light, inner glow, outer glow and the border highlight
        // rectangle. Use the per-effect setters to give them different radii.
        setSurfaceLightRadius(radius);
        setInnerGlowRadius(radius);
        setOuterGlowRadius(radius);
        setBorderHLRectRadius(radius);
        return this;
    }

    /**
     * 扫光视图展开标志和状态
     *
     * @param isExpandMode 是否展开
     */
    protected ViewEffect setScanViewExpand(boolean isExpandMode) {
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)editControl).setScanViewExpand(isExpandMode);
            }
        });
        return this;
    }

    /**
     * 设置表面光的透明度
     *
     * @param alpha 透明度
     */
    public ViewEffect setSurfaceLightAlpha(float alpha) {
        EditControl.logD("ViewEffect", "setSurfaceLightAlpha: " + alpha + " id:" + mTargetId);
        // Only the concrete surface light class gets the alpha. Other effects keep their own
        // transparency.
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)surfaceLight).setEffectsAlpha(alpha);
            }
        });
        return this;
    }

    /**
     * 设置表面光渐变到目标透明度
     *
     * @param alpha 透明度
     */
    public ViewEffect setSurfaceLightAlphaEnterTargetAlpha(float alpha) {
        // The target alpha reaches only the concrete surface light class.
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)surfaceLight).setAlphaEnterTargetAlpha(alpha);
            }
        });
        return this;
    }

    /**
     * 设置表面光渐隐动画时长
     *
     * @param duration 动画时长
     */
    public ViewEffect setSurfaceLightAlphaExitAnimDuration(int duration) {
        ifSurfaceLightNotNUll(effect -> {
            if (effect instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect) effect).setAlphaExitAnimDuration(duration);
            }
        });
        return this;
    }

    /**
     * 设置表面光的颜色模式
     *
     * @param mode 模式
     */
    public ViewEffect setSurfaceLightColorMode(final int mode) {
        ifSurfaceLightNotNUll(surfaceLight -> surfaceLight.setColorMode(mode));
        return this;
    }

    /**
     * 设置表面光的 G2 风格
     *
     * @param highQuality 是否使用高质量效果
     */
    public ViewEffect setSurfaceLightG2Style(final boolean highQuality) {
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect) surfaceLight).setAndroid11Style(highQuality);
            }
        });
        return this;
    }

    /**
     * 设置表面光边距
     *
     * @param left   控件左边间距
     * @param top    控件顶部间距
     * @param right  控件右边间距
     * @param bottom 控件底部间距
     */
    public ViewEffect setSurfaceLightPadding(int left, int top, int right, int bottom) {
        ifSurfaceLightNotNUll(surfaceLight -> surfaceLight.setPadding(left, top, right, bottom));
        return this;
    }

    /**
     * 设置表面光的半径
     *
     * @param radius 半径
     */
    public ViewEffect setSurfaceLightRadius(float radius) {
        ifSurfaceLightNotNUll(surfaceLight -> surfaceLight.setRadius(radius));
        return this;
    }

    /**
     * 显示 AmbientLight 效果
     *
     * @param durationUI 动画播放时长
     */
    public ViewEffect showAmbientEffect(int durationUI) {
        // Only an ambient host of the concrete class is shown. The duration is passed without
        // validation.
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            if (ambientLightEffect instanceof AmbientLightCanvasEffect) {
                ((AmbientLightCanvasEffect) ambientLightEffect).showAmbientEffect(durationUI);
            }
        });
        return this;
    }

    /**
     * 显示BIG DiffuseLight 效果
     *
     * @return ViewEffect
     */
    public ViewEffect showBigDiffuseEffectAtSwitch(int delayMills) {
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).showBigDiffuseEffectAtSwitch(delayMills);
            }
        });
        return this;
    }

    /**
     * 显示全部光效
     */
    public ViewEffect showBlendEffectGroup() {
        // Delegates entirely to showEffects, so both start the same set of effects.
        showEffects();
        return this;
    }

    /**
     * 显示描边高光效果
     */
    public ViewEffect showBorderHL() {
        EditControl.logD("ViewEffect", "showBorderHL id:" + mTargetId);
        // Border highlight and inner stroke are shown together. stopBorderHL stops the same pair,
        // so changing one method means changing the other to keep them in step.
        ifBorderHighlightNotNUll(borderHighlight -> borderHighlight.show());
        ifInnerStrokeNotNUll(innerStroke -> innerStroke.show());
        return this;
    }

    /**
     * 显示环境呼吸光
     *
     * @param ambientTime 切换到环境呼吸光的时长
     */
    public ViewEffect showDiffuseAmbientEffect(int ambientTime) {
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).showDiffuseAmbientEffect(ambientTime);
            }
        });
        return this;
    }

    /**
     * 显示内描边、外描边、表面光和描边高光效果
     */
    public ViewEffect showEffects() {
        // Starts inner glow, outer glow, surface light, then border highlight with inner stroke.
        // Edge light, diffuse, ambient and music rhythm effects are left unchanged.
        EditControl.logD("ViewEffect", "showEffects id:" + mTargetId);
        showInnerGlow();
        showOuterGlow();
        showSurfaceLight();
        showBorderHL();
        return this;
    }

    /**
     * 显示内描边效果
     */
    public ViewEffect showInnerGlow() {
        // Calls show() on the host directly. Its boolean result is ignored here, unlike in
        // showSurfaceLight.
        ifInnerGrowNotNUll(innerGlow -> innerGlow.show());
        return this;
    }

    /**
     * 显示音乐封面背景
     *
     * @param anchorView          音乐封面背景View
     * @param musicArtworkBitmap  音乐封面的原始图
     * @param highBrightScale     封面高亮系数
     * @param maskHighBrightScale 封面 mask 遮罩系数
     */
    public ViewEffect showMusicImageBackground(Object anchorView, Bitmap musicArtworkBitmap, float highBrightScale, float maskHighBrightScale) {
        // The anchor and the bitmap are passed unchecked. The anchor is typed Object, so any value
        // compiles.
        ifImageAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof ImageAmbientLightCanvasEffect) {
                ((ImageAmbientLightCanvasEffect) editControlHost).showMusicImageBackground(anchorView, musicArtworkBitmap, highBrightScale, maskHighBrightScale);
            }
        });
        return this;
    }

    /**
     * 显示外描边效果
     */
    public ViewEffect showOuterGlow() {
        ifOuterGrowNotNUll(o -> o.show());
        ifInnerGrowNotNUll(o -> o.show());
        return this;
    }

    /**
     * 显示small DiffuseLight 效果
     *
     * @return ViewEffect
     */
    public ViewEffect showSmallDiffuseEffectAtSwitch(int delayMills) {
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).showSmallDiffuseEffectAtSwitch(delayMills);
            }
        });
        return this;
    }

    /**
     * 启动表面光效果
     */
    public ViewEffect showSurfaceLight() {
        ifSurfaceLightNotNUll(surfaceLight -> {
            // The operation event is posted only when show() reports true, so a surface light that
            // does not start sends no update.
            boolean showSurface = surfaceLight.show();
            if (showSurface) {
                ViewEffectCloudService.INSTANCE.updateAsync((new OperationEvent(mViewRef.get())));
            }
        });
        return this;
    }

    /**
     * 开始加载扩散动画
     *
     * @param isMusicSurfaceLight 是否为音乐表面光
     * @param isPlaybackDirection 动画的播放方向
     */
    public ViewEffect startLoadingDiffusionAnim(boolean isMusicSurfaceLight, boolean isPlaybackDirection) {
        // Called on the host directly, with no class check, unlike the other surface light calls.
        ifSurfaceLightNotNUll(surfaceLight -> surfaceLight.startLoadingDiffusionAnim(isMusicSurfaceLight, isPlaybackDirection));
        return this;
    }

    /**
     * 显示音量键波纹动画效果
     */
    protected ViewEffect startWaveVolumeKeyboardLight() {
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)surfaceLight).startWaveAnim();
            }
        });
        return this;
    }

    public ViewEffect stopBorderHL() {
        EditControl.logD("ViewEffect", "stopBorderHL id:" + mTargetId);
        // Stops the same pair that showBorderHL starts.
        ifBorderHighlightNotNUll(EditControlHost::stop);
        ifInnerStrokeNotNUll(EditControlHost::stop);
        return this;
    }

    public ViewEffect stopEdgeLight() {
        ifEdgeLightEffectNotNUll(EditControlHost::stop);
        return this;
    }

    public ViewEffect stopEffects() {
        // The stop order is outer glow, inner glow, border highlight with inner stroke, surface
        // light, then edge light. Edge light is stopped here even though showEffects does not
        // start it.
        EditControl.logD("ViewEffect", "stopEffects id:" + mTargetId);
        stopOuterGlow();
        stopInnerGlow();
        stopBorderHL();
        stopSurfaceLight();
        stopEdgeLight();
        return this;
    }

    public ViewEffect stopInnerGlow() {
        ifInnerGrowNotNUll(EditControlHost::stop);
        return this;
    }

    /**
     * 停止音乐律动动效
     * @return ViewEffect
     */
    public ViewEffect stopMusicRhythmAnimator() {
        // Only the concrete music rhythm class is stopped. Other music rhythm hosts keep running.
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmEffect) {
                ((MusicRhythmEffect)musicRhythmEffect).stopAnimator();
            }
        });
        return this;
    }

    public ViewEffect stopOuterGlow() {
        ifOuterGrowNotNUll(EditControlHost::stop);
        return this;
    }

    /**
     * 停止扩散光动画
     *
     * @param duration 动画时长
     * @param color 颜色模式
     * @return ViewEffect
     */
    public ViewEffect stopSosEffectAnimation(int duration, boolean color) {
        // Both the duration and the colour flag are forwarded unchanged.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).stopSosEffectAnimation(duration, color);
            }
        });
        return this;
    }

    public ViewEffect stopSurfaceLight() {
        ifSurfaceLightNotNUll(surfaceLight -> surfaceLight.stop());
        return this;
    }

    /**
     * 更新环境光的光圈和中心点
     *
     * @param innerRadius 环境呼吸光内圈光圈
     * @param centerX     环境呼吸光中心点X坐标
     * @param centerY     环境呼吸光中心点Y坐标
     */
    public ViewEffect updateAmbientLightRadius(int innerRadius, float centerX, float centerY) {
        // The radius and centre are passed on as given, with no range or sign checks.
        ifAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof AmbientLightCanvasEffect) {
                ((AmbientLightCanvasEffect) editControlHost).updateAmbientLightRadius(innerRadius, centerX, centerY);
            }
        });
        return this;
    }

    /**
     * 设置大面积扩散光颜色
     *
     * @param colorPosition 颜色位置索引
     * @param outColor1     外部扩散颜色1
     * @param outColor2     外部扩散颜色2
     * @param outColor3     外部扩散颜色3
     * @param encircledBgColor     环绕背景颜色
     * @param breatheColor  呼吸颜色
     * @return ViewEffect
     */
    public ViewEffect updateBigDiffuseColors(int colorPosition, @ColorInt int outColor1, @ColorInt int outColor2, @ColorInt int outColor3,
                                             @ColorInt int encircledBgColor, @ColorInt int breatheColor) {
        // The colour arguments are forwarded in declaration order to the diffuse host.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).updateBigDiffuseColors(colorPosition, outColor1, outColor2, outColor3, encircledBgColor, breatheColor);
            }
        });
        return this;
    }

    /**
     * 动效更新
     */
    public ViewEffect updateBlendEffectGroup() {
        // All values in this event are fixed: the 1.25 ratio and the 3500 breathing time are
        // constants, not parameters. Repeated calls therefore post the same event.
        ifViewNotNUll((view) -> {
            // Widened to double where it is passed as the event's ratio argument.
            float ratio = 1.25F;
            int breathingTime = 3500;
            ViewEffectCloudService.s_Service.updateAsync(OperationEvent.surfaceLightShow2(view, 0, 136, 0, (Hdr)null, (double)ratio, 0, (Color)null, false, 0, 0, (ScaleType)null, breathingTime, "BlendEffectGroup", false, 1.0F, 0.0F, false, 0, 0, false));
        });
        return this;
    }

    /**
     * 描边高光光效实时更新路径
     *
     * @param pathRect     实时路径
     * @param cornerRadius 实时路径切角
     * @param isReDraw     是否立即重绘，true 立即重绘， false 不重绘
     */
    public ViewEffect updateBorderHLAnyShapeRectPath(RectF pathRect, float cornerRadius, boolean isReDraw) {
        // Logs only the redraw flag and target id, not the rectangle or the corner radius.
        EditControl.logD("ViewEffect", "updateBorderHLAnyShapeRectPath isReDraw:" + isReDraw + " id:" + mTargetId);
        // Only the concrete border highlight class takes an arbitrary path. isReDraw is passed
        // through, so false updates the path without an immediate redraw.
        ifBorderHighlightNotNUll(borderHighlight -> {
            if (borderHighlight instanceof VivoBorderHighlightCanvasEffect) {
                ((VivoBorderHighlightCanvasEffect) borderHighlight).updateAnyShapeRectPath(pathRect, cornerRadius, isReDraw);
            }
        });
        return this;
    }


    /**
     * 设置扩散光圆角
     *
     * @param topCorner ：顶部圆角
     * @param bottomCorner ：底部圆角
     */
    public ViewEffect updateDiffuseCornerRadius(int topCorner, int bottomCorner) {
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).setCornerRadius(topCorner, bottomCorner);
            }
        });
        return this;
    }

    /**
     * 更新diffuselight的主流色
     *
     * @param colorPosition 位置索引
     * @param mainColor 主流色
     */
    public ViewEffect updateDiffuseMainColors(int colorPosition, @ColorInt int mainColor) {
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).updateMainColors(colorPosition, mainColor);
            }
        });
        return this;
    }

    /**
     *更新扩散光的位置大小
     *
     * @param updateFlag   更新标志
     * @param updateBounds 新的位置大小
     */
    public ViewEffect updateDiffusePositionBounds(int updateFlag, Bundle updateBounds) {
        // The flag and the bundle are passed to the diffuse effect unread. A null bundle is not
        // checked here.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).updatePosition(updateFlag, updateBounds);
            }
        });
        return this;
    }

    /**
     * 设置小面积扩散光颜色
     *
     * @param colorPosition 位置索引
     * @param mainColor 主流色
     */
    public ViewEffect updateSmallDiffuseColors(int colorPosition, @ColorInt int mainColor, @ColorInt int outColor1,
                                               @ColorInt int encircledBgColor, @ColorInt int outColor2, @ColorInt int outColor3) {
        // The arguments go through in the same order as the parameters. That order differs from
        // updateBigDiffuseColors, so keep them aligned when editing.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof VivoDiffuseEffect) {
                ((VivoDiffuseEffect) editControlHost).updateSmallDiffuseColors(colorPosition, mainColor, outColor1, encircledBgColor, outColor2, outColor3);
            }
        });
        return this;
    }

    /**
     * 布局更新后，根据View的左上角坐标以及width，height，重新设置表面光
     *
     * @param leftTopPointFView 新的View左上角坐标
     * @param width 新的View 宽度
     * @param height 新的View 高度
     */
    public ViewEffect updateInputBoxCoordinates(PointF leftTopPointFView, float width, float height) {
        // A null origin is logged and ignored, and this is returned so a chain of calls continues.
        // Width and height are passed on without checks, so zero or negative sizes reach the
        // surface light unchanged.
        if (leftTopPointFView == null) {
            EditControl.logE("ViewEffect", "[updateInputBoxCoordinates] leftTopPointFView is null");
            return this;
        }
        // The log holds the coordinates but not the target id, unlike most other logs in this
        // class.
        EditControl.logD("ViewEffect", "[updateInputBoxCoordinates] leftTopPointFView=" + leftTopPointFView.x + "," + leftTopPointFView.y + ",width="
                + width + ",height=" + height);
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof VivoSurfaceLightCanvasEffect) {
                ((VivoSurfaceLightCanvasEffect)surfaceLight).updateInputBoxCoordinates(leftTopPointFView, width, height);
            }
        });
        return this;
    }

    /**
     * 更新音乐律动效果的位置和大小
     *
     * @param mashId       效果类型
     * @param cx           横向坐标
     * @param cy           纵向坐标
     * @param w            宽度
     * @param h            高度
     */
    public ViewEffect updateMusicRhythmEffectPositionAndSize(int mashId, final float cx, final float cy , final float w, final float h) {
        // All five values are passed unchanged to the concrete music rhythm class.
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmEffect) {
                ((MusicRhythmEffect)musicRhythmEffect).updateMusicRhythmEffectPositionAndSize(mashId, cx, cy, w, h);
            }
        });
        return this;
    }

    /**
     * 描边高光使用 Mesh 节点
     */
    public ViewEffect useBorderHLMeshNode() {
        EditControl.logD("ViewEffect", "useBorderHLMeshNode id:" + mTargetId);
        // Called on the host directly, with no class check, unlike the path update.
        ifBorderHighlightNotNUll(borderHighlight -> borderHighlight.useMeshNode());
        return this;
    }

}
