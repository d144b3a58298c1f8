package com.vivo.systemlighteffect.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.EditControlHost;
import com.vivo.fastrenderengine.canvaseffect.EffectBinder;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.RenderSwitch;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.DiffuseLightEffect;
import com.vivo.systemlighteffect.ambientlight.ImageAmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientParentEffect;
import com.vivo.systemlighteffect.edgelight.AmbientEdgeHLEffect;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.image.GeneratingCtrlEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;
import com.vivo.systemlighteffect.utils.DebugUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * Holds one weakly referenced effect per kind for a single view. A null reference field means that
 * effect was never created. Once set, a field is never cleared here, so each apply method creates
 * its effect at most once per instance, even after the effect has been garbage collected.
 */
public class ViewEffect {

    private static final String TAG = "ViewEffect";

    /**
     * The view is held weakly so this object does not keep it alive.
     */
    private WeakReference<View> mViewRef;

    private WeakReference<BorderHighLightEffect> mBorderHighLightEffectRef;
    private WeakReference<TrailInnerStrokeEffect> mTrailInnerStrokeRef;
    private WeakReference<AmbientLightEffect> mAmbientEffectRef;
    private WeakReference<DiffuseLightEffect> mDiffuseEffectRef;
    private WeakReference<ImageAmbientLightEffect> mImageAmbientLightEffectRef;
    private WeakReference<MusicRhythmCardAmbientEffect> mMusicRhythmEffectRef;
    private WeakReference<BaseEdgeLightEffect> mEdgeLightEffectRef;
    private WeakReference<BaseInnerLightEffect> mInnerLightEffectRef;
    private WeakReference<BaseSurfaceLightEffect> mSurfaceLightEffectRef;
    private WeakReference<BaseOuterGrowEffect> mOuterLightEffectRef;

    /**
     * These are the default layers passed to EffectBinder for each effect kind. Some group methods
     * bind with literal layers instead.
     */
    private int mSurfaceLightDrawOrder = 0;
    private int mInnerGrowDrawOrder = 2;
    private int mBorderHighLightDrawOrder = 2;
    private int mAmbientLightDrawOrder = 1;
    private int mDiffuseLightDrawOrder = 1;
    private int mImageAmbientLightDrawOrder = 1;

    private String mTargetId = null;

    /**
     * 渲染开关打开且view仍存在时执行.
     */
    private void ifViewNotNUll(Consumer<View> consumer) {
        // This is the gate shared by all the ifXNotNUll helpers. The consumer is skipped without
        // error while the render switch is off, before the reference is set, or once the referent
        // has been collected.
        if (mViewRef != null && RenderSwitch.getInstance().isEnabled()) {
            View view = mViewRef.get();
            if (view != null) {
                consumer.accept(view);
            }
        }
    }

    private void ifSurfaceLightNotNUll(Consumer<BaseSurfaceLightEffect> consumer) {
        if (mSurfaceLightEffectRef != null && RenderSwitch.getInstance().isEnabled()) {
            BaseSurfaceLightEffect surfaceLightEffect = mSurfaceLightEffectRef.get();
            if (surfaceLightEffect != null) {
                consumer.accept(surfaceLightEffect);
            }
        }
    }

    private void ifInnerGrowNotNUll(Consumer<BaseInnerLightEffect> consumer) {
        if (mInnerLightEffectRef != null && RenderSwitch.getInstance().isEnabled()) {
            BaseInnerLightEffect effect = mInnerLightEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void ifEdgeLightEffectNotNUll(Consumer<BaseEdgeLightEffect> consumer) {
        if (mEdgeLightEffectRef != null && RenderSwitch.getInstance().isEnabled()) {
            BaseEdgeLightEffect effect = mEdgeLightEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void ifOuterGrowNotNUll(Consumer<BaseOuterGrowEffect> consumer) {
        if (mOuterLightEffectRef != null && RenderSwitch.getInstance().isEnabled()) {
            BaseOuterGrowEffect effect = mOuterLightEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void ifImageAmbientLightEffectNotNUll(Consumer<ImageAmbientLightEffect> consumer) {
        if (mImageAmbientLightEffectRef != null && RenderSwitch.getInstance().isEnabled()) {
            ImageAmbientLightEffect effect = mImageAmbientLightEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void ifInnerStrokeNotNUll(Consumer<TrailInnerStrokeEffect> consumer) {
        if (mTrailInnerStrokeRef != null && RenderSwitch.getInstance().isEnabled()) {
            TrailInnerStrokeEffect effect = mTrailInnerStrokeRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void ifMusicRhythmEffectNotNUll(Consumer<MusicRhythmCardAmbientEffect> consumer) {
        if (mMusicRhythmEffectRef != null && RenderSwitch.getInstance().isEnabled()) {
            MusicRhythmCardAmbientEffect effect = mMusicRhythmEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    private void applyCustomKeyboardLight(boolean isBlendSurfaceLight,
            boolean isBrightKeyboardMode, boolean isLightColorReverse, View view) {
        if (mSurfaceLightEffectRef == null) {
            // The effect is created and bound in one step, and the bound node is what gets stored
            // and wired up.
            BaseSurfaceLightEffect canvasEffectNode = EffectBinder.bind(view,
                    new KeyboardSurfaceLightEffect(view.getContext(), isBlendSurfaceLight,
                            isBrightKeyboardMode, isLightColorReverse), mSurfaceLightDrawOrder);
            // The debug tag is the target id and the class simple name joined by "#". With no
            // target id set, Java string concatenation gives "null", for example
            // "null#KeyboardSurfaceLightEffect".
            canvasEffectNode.setDebugInfo(mTargetId + "#" + canvasEffectNode.getClass().getSimpleName());
            mSurfaceLightEffectRef = new WeakReference<>(canvasEffectNode);
            setAnimationDispatcher(canvasEffectNode);
            // Registered only on the first call, together with the effect, because the whole block
            // is skipped once the reference is set.
            addPositionUpdateListener();
        }
    }

    private void applyImportantCardBlendEffectGroup(boolean active, View view) {
        // The reference is stored before binding. The effect is bound at a literal layer 2, not at
        // mSurfaceLightDrawOrder.
        if (mSurfaceLightEffectRef == null) {
            setEffectDrawOrder(0, 2);
            BlendShapeGradientEffect color = new BlendShapeGradientEffect(view.getContext());
            color.setDebugInfo(mTargetId + "#" + BlendShapeGradientEffect.class.getSimpleName());
            mSurfaceLightEffectRef = new WeakReference<>(color);
            setAnimationDispatcher(color).setSurfaceLightG2Style(active)
                    .addPositionUpdateListener();
            EffectBinder.bind(view, color, 2);
        }
        // This is outside the null check, so outer glow and vibrancy settings are applied again on
        // each call.
        addOuterGlow(10).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
        VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
        VibrancyUtils.setVibrancyOffset(view, 33, 4);
        // The 30 fps rate is set on every call, whether or not the surface effect was created
        // here.
        setFPS(30);
    }

    /**
     * 在承载view上添加color效果（绘制层次0）及外发光.
     *
     * @param active 是否激活态
     * @param view   承载view
     */
    private void applyImportantCardBlendEffectGroupToParentView(boolean active, View view) {
        if (mSurfaceLightEffectRef == null) {
            // When surface light is unsupported, the reference stays null, so a later call checks
            // support again.
            if (DebugUtils.isSupportSurfaceLight()) {
                setEffectDrawOrder(0, 0);
                BlendShapeGradientParentEffect color = new BlendShapeGradientParentEffect(
                        view.getContext());
                color.setDebugInfo(
                        mTargetId + "#" + BlendShapeGradientParentEffect.class.getSimpleName());
                mSurfaceLightEffectRef = new WeakReference<>(color);
                setAnimationDispatcher(color).setSurfaceLightG2Style(active)
                        .addPositionUpdateListener();
                EffectBinder.bind(view, color, 0);
            }
        }
        // The vibrancy settings need both outer glow support and outer glow vibrancy support.
        if (DebugUtils.isSupportOuterGrowLight()) {
            addOuterGlow(10).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
            if (DebugUtils.isSupportOuterGrowLightVibrancy()) {
                VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
                VibrancyUtils.setVibrancyOffset(view, 33, 4);
            }
        }
        setFPS(30);
    }

    private void applyImportantCardBlendVibrancyEffects(boolean active, View view) {
        if (mSurfaceLightEffectRef == null) {
            if (DebugUtils.isSupportSurfaceLight()) {
                setEffectDrawOrder(0, 0);
                BlendShapeGradientParentEffect color = new BlendShapeGradientParentEffect(
                        view.getContext());
                color.setDebugInfo(
                        mTargetId + "#" + BlendShapeGradientParentEffect.class.getSimpleName());
                mSurfaceLightEffectRef = new WeakReference<>(color);
                setAnimationDispatcher(color).setSurfaceLightG2Style(active)
                        .addPositionUpdateListener();
                EffectBinder.bind(view, color, 0);
            }
        }
        if (DebugUtils.isSupportOuterGrowLight()) {
            addOuterGlow(10).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
            if (DebugUtils.isSupportOuterGrowLightVibrancy()) {
                VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
                VibrancyUtils.setVibrancyOffset(view, 33, 4);
            }
        }
        setFPS(30);
    }

    private void applyImportantCardBlendEffects(boolean active, View view) {
        if (mSurfaceLightEffectRef == null) {
            if (DebugUtils.isSupportSurfaceLight()) {
                setEffectDrawOrder(0, 0);
                BlendShapeGradientParentEffect color = new BlendShapeGradientParentEffect(
                        view.getContext());
                color.setDebugInfo(
                        mTargetId + "#" + BlendShapeGradientParentEffect.class.getSimpleName());
                mSurfaceLightEffectRef = new WeakReference<>(color);
                setAnimationDispatcher(color).setSurfaceLightG2Style(active)
                        .addPositionUpdateListener();
                EffectBinder.bind(view, color, 0);
            }
        }
        if (DebugUtils.isSupportOuterGrowLight()) {
            // This matches the parent view group, except the outer glow argument is 19 and there
            // are no vibrancy settings.
            addOuterGlow(19).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
        }
        setFPS(30);
    }


    private static void applyCircleAmbientEffect(int color, float x, float y, float radius,
            AmbientLightEffect control) {
        control.addCircleAmbientEffect(color, x, y, radius);
    }

    private void applyEdgeLight(int action, View view) {
        if (mEdgeLightEffectRef == null) {
            BaseEdgeLightEffect effectTemp = null;
            // Only action 25 creates an effect, and only that case sets the 30 fps rate. Any other
            // value leaves the reference null, so a later call with 25 still binds.
            switch (action) {
                case 25:
                    // 环境边缘
                    effectTemp = EffectBinder.bind(view,
                            new AmbientEdgeHLEffect(view.getContext()),
                            mBorderHighLightDrawOrder);
                    setFPS(30);
                    break;
                default:
                    break;
            }
            if (effectTemp != null) {
                effectTemp.setDebugInfo(
                        mTargetId + "#" + effectTemp.getClass()
                                .getSimpleName());
                mEdgeLightEffectRef = new WeakReference<>(effectTemp);
                setAnimationDispatcher(effectTemp);
                addPositionUpdateListener();
            }
        }
    }

    private void applyAmbientLight(boolean hasRipple, View view) {
        if (mAmbientEffectRef == null) {
            // An unsupported environment only logs. The reference stays null and support is
            // checked again on the next call.
            if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                AmbientLightEffect ambientLightEffect =
                        EffectBinder.bindWithFlag(view, new AmbientLightEffect(view.getContext()),
                                mAmbientLightDrawOrder, hasRipple);
                ambientLightEffect.setDebugInfo(
                        mTargetId + "#" + ambientLightEffect.getClass()
                                .getSimpleName());
                mAmbientEffectRef = new WeakReference<>(ambientLightEffect);
            } else {
                EditControl.logInfo(TAG,
                        "addAmbientLight: 当前环境不支持环境光 id:" + mTargetId);
            }
        }
    }

    private void applyDiffuseLight(boolean hasRipple, View view) {
        if (mDiffuseEffectRef == null) {
            // Like ambient light, unsupported devices leave the reference null and only log a
            // warning.
            if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                DiffuseLightEffect diffuseLightEffect = EffectBinder.bindWithFlag(view,
                        new DiffuseLightEffect(view.getContext()), mDiffuseLightDrawOrder,
                        hasRipple);
                diffuseLightEffect.setDebugInfo(
                        mTargetId + "#" + diffuseLightEffect.getClass()
                                .getSimpleName());
                setAnimationDispatcher(diffuseLightEffect);
                mDiffuseEffectRef = new WeakReference<>(diffuseLightEffect);
            } else {
                EditControl.logWarning(TAG,
                        "addDiffuseLight not support, id: " + mTargetId);
            }
        }

    }

    private static void applyBigDiffuseEffect(int color, int leftWidth, int rightWidth,
            Bundle bundle, DiffuseLightEffect control) {
        control.addBigDiffuseEffect(color, leftWidth, rightWidth, bundle);
    }

    private void applyImageAmbientLight(View view) {
        if (mImageAmbientLightEffectRef == null) {

            if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                ImageAmbientLightEffect imageAmbientLightEffect = EffectBinder.bind(view,
                        new ImageAmbientLightEffect(view.getContext()),
                        mImageAmbientLightDrawOrder);
                // No debug tag or animation dispatcher is attached to this effect here.
                mImageAmbientLightEffectRef = new WeakReference<>(imageAmbientLightEffect);
            } else {
                EditControl.logInfo(TAG,
                        "addImageAmbientLightEffect: 当前环境不支持环境光 id:" + mTargetId);
            }
        }
    }

    private void applyInnerGlow(int innerGrowKey, View view) {
        if (mInnerLightEffectRef == null) {
            BaseInnerLightEffect effectTemp = null;
            // Only key 11 creates an inner glow. Other keys leave the reference null, so a later
            // call with 11 can still bind.
            switch (innerGrowKey) {
                case 11:
                    effectTemp = EffectBinder.bind(view,
                            new TrailFlowInnerGlowEffect(view.getContext()),
                            mInnerGrowDrawOrder);
                    break;
                default:
                    break;
            }

            if (effectTemp != null) {
                mInnerLightEffectRef = new WeakReference<>(effectTemp);
                setAnimationDispatcher(effectTemp);
            }
        }
    }

    private void applyBorderHLByView(View view) {
        addBorderHL(view.getContext());
    }

    private void applyBorderHighLight(Context context, View view) {
        // The support check is part of the guard. When border light is unsupported, the reference
        // stays null and support is checked again on later calls.
        if (mBorderHighLightEffectRef == null && DebugUtils.isSupportBorderLight()) {
            final BorderHighLightEffect param = EffectBinder
                    .bind(view, new BorderHighLightEffect(context), mBorderHighLightDrawOrder);
            param.setDebugInfo(
                    mTargetId + "#" + param.getClass().getSimpleName());
            mBorderHighLightEffectRef = new WeakReference<>(param);
            setAnimationDispatcher(param);
        }
    }

    private void applyTrailInnerStroke(Context context, View view) {
        if (mTrailInnerStrokeRef == null) {
            // This shares the border highlight draw order and is bound with flag false.
            final TrailInnerStrokeEffect param = EffectBinder.bindWithFlag(view,
                    new TrailInnerStrokeEffect(context), mBorderHighLightDrawOrder, false);
            param.setDebugInfo(
                    mTargetId + "#" + param.getClass().getSimpleName());
            mTrailInnerStrokeRef = new WeakReference<>(param);
            setAnimationDispatcher(param);
        }
    }

    private void applyMusicRhythmAmbientLight(View view) {
        if (mMusicRhythmEffectRef == null) {
            if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                MusicRhythmCardAmbientEffect control = EffectBinder
                        .bind(view, new MusicRhythmCardAmbientEffect(view.getContext()), 1);
                control.setDebugInfo(
                        mTargetId + "#" + control.getClass().getSimpleName());
                mMusicRhythmEffectRef = new WeakReference<>(control);
            } else {

                EditControl.logInfo(TAG,
                        "addMusicRhythmAmbientLightEffect: 当前环境不支持环境光 id:" + mTargetId);
            }
        }
    }

    private static void applyMusicRhythmLightNode(int key, int duration, float cx, float cy,
            float imageW, float imageH, int mode,
            MusicRhythmCardAmbientEffect control) {
        control.addMusicMeshLight(key, duration, cx, cy, imageW, imageH, mode);
    }

    private void applyImportantCardEffects(View view) {
        // Sets a 3 dp inner width and a 21 dp blur mask radius, both converted to pixels for the
        // view's context.
        setBorderHLInnerWidth(ScreenUtils.dpToPx(view.getContext(), 3.0F));
        setBorderHLInnerBlurMaskRadius(ScreenUtils.dpToPx(view.getContext(), 21.0F));
    }

    private void applyImportantCardVibrancyEffects(View view) {
        setBorderHLInnerWidth(ScreenUtils.dpToPx(view.getContext(), 3.0F));
        setBorderHLInnerBlurMaskRadius(ScreenUtils.dpToPx(view.getContext(), 21.0F));
    }

    private void applyImportantCardVibrancyOuterGlow(View view) {
        // Does nothing when the outer glow was never added, has been collected, or rendering is
        // switched off.
        ifOuterGrowNotNUll(baseOuterGrowEffect -> applyVibrancyToOuterGrow(view, baseOuterGrowEffect));
    }

    private void applyNormalCardBlendEffectGroup(boolean active, View view) {
        // All three references must be null, or nothing in this block is created. A view that
        // already has a surface, border or inner glow effect gets none of the group. The
        // references are stored first, then the single bindAll call attaches color, border and
        // inner glow together at layer 2.
        if (mSurfaceLightEffectRef == null && mBorderHighLightEffectRef == null
                && mInnerLightEffectRef == null) {
            setEffectDrawOrder(0, 2);
            BlendShapeGradientEffect color = new BlendShapeGradientEffect(view.getContext());
            color.setDebugInfo(mTargetId + "#" + BlendShapeGradientEffect.class.getSimpleName());
            mSurfaceLightEffectRef = new WeakReference<>(color);
            setAnimationDispatcher(color).setSurfaceLightG2Style(active)
                    .addPositionUpdateListener();
            setEffectDrawOrder(3, 2);
            BorderHighLightEffect border = new BorderHighLightEffect(view.getContext());
            border.useMeshNodeInsteadPathNode();
            border.setShapeType(3, 0, 1, 0);
            border.setDebugInfo(mTargetId + "#" + BorderHighLightEffect.class.getSimpleName());
            mBorderHighLightEffectRef = new WeakReference<>(border);
            setAnimationDispatcher(border).setBorderHLOpenClipPath(false)
                    .setBorderHLG2Style(active);
            setEffectDrawOrder(2, 2);
            TrailFlowInnerGlowEffect effectTemp = new TrailFlowInnerGlowEffect(
                    view.getContext());
            effectTemp.setG2Style(active);
            effectTemp.setDebugInfo(mTargetId + "#" + TrailFlowInnerGlowEffect.class.getSimpleName());
            mInnerLightEffectRef = new WeakReference<>(effectTemp);
            setAnimationDispatcher(effectTemp);
            // 三个效果一起绑定到同一绘制层次
            EffectBinder.bindAll(view, new EditControlHost[]{color, border, effectTemp}, 2);
        }
        // This runs on every call, even when the group above already exists, so the outer glow
        // setup is repeated each time.
        addOuterGlow(11).setOuterGlowG2Style(active);
        setFPS(30);
    }

    private static void applyVibrancyToOuterGrow(View view, BaseOuterGrowEffect e) {
        // These are the same vibrancy values the important card groups use: effect 2, 4, 3 and
        // offset 33, 4, applied to the view.
        VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
        VibrancyUtils.setVibrancyOffset(view, 33, 4);
    }

    /**
     * 将mask图片交给生成控制效果初始化.
     *
     * @param mask       mask图片
     * @param baseEffect 基础效果
     */
    private static void initGeneratingCtrl(Bitmap mask, BaseSurfaceLightEffect baseEffect) {
        ((GeneratingCtrlEffect) baseEffect).init(mask);
    }

    private void applyImportantCardBlendEffectsForTest(boolean active, View view) {
        // Both the surface and border references must be null. Only then are both effects created
        // and bound together at layer 2. The outer glow below runs on every call.
        if (mSurfaceLightEffectRef == null && mBorderHighLightEffectRef == null) {
            setEffectDrawOrder(0, 2);
            BlendShapeGradientParentEffect color = new BlendShapeGradientParentEffect(
                    view.getContext());
            color.setDebugInfo(
                    mTargetId + "#" + BlendShapeGradientParentEffect.class.getSimpleName());
            mSurfaceLightEffectRef = new WeakReference<>(color);
            setAnimationDispatcher(color).setSurfaceLightG2Style(active)
                    .addPositionUpdateListener();
            setEffectDrawOrder(3, 2);
            BorderHighLightEffect border = new BorderHighLightEffect(view.getContext());
            // Mesh node variant 1 and shape type 3, 1, 0, 0 differ from the normal card group,
            // which uses the default mesh node and 3, 0, 1, 0.
            border.useMeshNodeInsteadPathNode(1);
            border.setShapeType(3, 1, 0, 0);
            border.setDebugInfo(mTargetId + "#" + BorderHighLightEffect.class.getSimpleName());
            mBorderHighLightEffectRef = new WeakReference<>(border);
            setAnimationDispatcher(border).setBorderHLOpenClipPath(false)
                    .setBorderHLG2Style(active);
            EffectBinder.bindAll(view, new EditControlHost[]{color, border}, 2);
            EditControl.logInfo(TAG,
                    "addImportantCardBlendEffectsForTest: " + active + " id:" + mTargetId);
        }
        addOuterGlow(19).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
        setFPS(30);
    }
}
