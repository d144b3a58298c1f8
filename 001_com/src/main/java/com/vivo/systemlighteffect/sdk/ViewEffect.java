package com.vivo.systemlighteffect.sdk;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RenderNode;
import android.view.View;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.RenderEngine;
import com.vivo.fastrenderengine.utils.RenderCapability;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.DiffuseLightEffect;
import com.vivo.systemlighteffect.ambientlight.ImageAmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.interfaces.IAmbientLightEffectCallback;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;
import com.vivo.systemlighteffect.utils.DebugUtils;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;
import animation.CalendarUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvaseffect.EffectBinder;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.fastrenderengine.utils.RenderSwitch;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientParentEffect;
import com.vivo.systemlighteffect.edgelight.AmbientEdgeHLEffect;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.image.GeneratingCtrlEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.utils.VibrancyUtils;
import com.vivo.fastrenderengine.canvaseffect.CanvasEffectAttacher;
import com.vivo.fastrenderengine.utils.ReflectionUtils;
import com.vivo.systemlighteffect.blendshape.BlendShapeFullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeFullFlowOuterGrowNoVibrancyEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeTrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.ExpandedImageFullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.image.SpriteFrameEffect;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;
import com.vivo.systemlighteffect.panellight.BubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.ButtonSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.CardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.GlobalSurfaceMaskLightEffect;
import com.vivo.systemlighteffect.panellight.InnerBubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingDiffusionNode;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;
import com.vivo.systemlighteffect.panellight.MoonButtonSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.SimpleIconSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.TextSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;
import android.graphics.MaskFilter;
import android.graphics.RectF;
import android.view.animation.Interpolator;
import com.vivo.fastrenderengine.canvaseffect.CanvasEffectHelper;
import java.lang.ref.Reference;
import animation.TimedAnimation;
import com.vivo.systemlighteffect.interfaces.IAnimationStateLightEffectListener;
import android.graphics.Color;
import androidx.annotation.Nullable;
import com.vivo.fastrenderengine.utils.DrawableLoader;
import com.vivo.systemlighteffect.bean.AlphaAnimParam;
import androidx.annotation.IntRange;
import androidx.annotation.Size;
import androidx.annotation.FloatRange;
import com.vivo.fastrenderengine.utils.HdrUtils;




/**
 * Instances come only from builder(View). Each instance holds a single reference slot per effect
 * kind, so it can carry at most one effect of each kind at a time. Almost every method returns
 * this for chaining; setImageAmbientAnimationDuration and the three play*ColorModeAnim methods
 * return void instead.
 */
public class ViewEffect {
    private static final String TAG = "ViewEffect";

    /**
     * Default frame rate that builder hands to setFPS. Several composite methods later lower it to
     * 30 through setFPS(30).
     */
    private static final int ANIMATION_FPS = 60;

    /**
     * postInvalidateBlendEffectGroup opens a trace section under this same text, written there as
     * a literal.
     */
    private static final String TRACE_NAME_BLEND_UPDATE = "[LightEffect]updateBlendEffectGroup#postInvalidate";

    /**
     * Class-wide counter appended to each new target id and incremented once per builder call. For
     * example, two Button views built one after the other get ids "[LightEffect]Button0" and
     * "[LightEffect]Button1", which keeps log lines and effect debug info apart.
     */
    private static int sTargetIdIndex;

     /**
      * Weak reference to the host view. Once the view has been garbage collected, ifViewNotNUll
      * skips its consumer, so every method that needs the view does nothing.
      */
     private WeakReference<View> mViewRef;

     /**
      * Dispatcher taken from the first host passed through setAnimationDispatcherForHost and then
      * handed to every later host. setFPS also changes its rate while it is still alive.
      */
     private WeakReference<CalendarUtils> mDispatcherRef = null;

     /**
      * Frame rate passed to the shared dispatcher and to each new host through setFpsInfo. It
      * stays 0 only until builder calls setFPS(ANIMATION_FPS).
      */
     private int mFps = 0;

     /**
      * Ambient effect created by applyAmbientLight. Every effect reference below follows the same
      * rule: null means "not added yet". A non-null reference whose effect has been collected
      * still counts as present to the create methods. Only the matching remove* method sets a
      * field back to null and so allows a fresh effect to be created.
      */
     private WeakReference<AmbientLightEffect> mAmbientEffectRef;

     /**
      * Set by applyImageAmbientLight and reached only through ifImageAmbientLightEffectNotNUll.
      */
     private WeakReference<ImageAmbientLightEffect> mImageAmbientLightEffectRef;

     /**
      * Set by applyMusicRhythmAmbientLight. The music rhythm calls (pause, restart, colors, mesh
      * FPS and so on) all go through ifMusicRhythmEffectNotNUll on this field.
      */
     private WeakReference<MusicRhythmCardAmbientEffect> mMusicRhythmEffectRef;

     /**
      * Set by applyDiffuseLight. The guard that reads it checks system-effect capability, not the
      * render switch.
      */
     private WeakReference<DiffuseLightEffect> mDiffuseEffectRef;

     /**
      * Shared by every surface light creator: createSurfaceLightEffect, applyCustomKeyboardLight
      * and the blend-group methods. Whichever of them runs first wins, and the others skip
      * creating a surface effect.
      */
     private WeakReference<BaseSurfaceLightEffect> mSurfaceLightEffectRef;

     /**
      * Inner glow slot. It is filled by applyInnerGlow (key 11) or by the normal-card blend
      * groups, in each case with a TrailFlowInnerGlowEffect.
      */
     private WeakReference<BaseInnerLightEffect> mInnerLightEffectRef;

     /**
      * Outer glow slot, filled only by createOuterGlowEffect, and only when the requested type has
      * a case there.
      */
     private WeakReference<BaseOuterGrowEffect> mOuterLightEffectRef;

     /**
      * Version-1 border highlight. It coexists with mTrailInnerStrokeRef, and most border-HL
      * setters send their value to whichever of the two exists.
      */
     private WeakReference<BorderHighLightEffect> mBorderHighLightEffectRef;

     /**
      * Edge light slot, filled by applyEdgeLight for action 25.
      */
     private WeakReference<BaseEdgeLightEffect> mEdgeLightEffectRef;

     /**
      * Version-2 border highlight, created instead of BorderHighLightEffect when mBorderHLVersion
      * is 2.
      */
     private WeakReference<TrailInnerStrokeEffect> mTrailInnerStrokeRef;
    /**
     * Layer index used when binding each effect kind. The defaults put surface light at 0 (drawn
     * first), ambient, diffuse and image ambient at 1, inner glow and border highlight at 2, and
     * outer glow at 3. Only applyEffectDrawOrder assigns these fields. Some creators ignore them
     * and use literal layers: 2 for icon and text surface lights, and 1 for music rhythm.
     */
    private int mSurfaceLightDrawOrder = 0;
    private int mInnerGrowDrawOrder = 2;
    private int mOuterGrowDrawOrder = 3;
    private int mBorderHighLightDrawOrder = 2;
    private int mAmbientLightDrawOrder = 1;
    private int mDiffuseLightDrawOrder = 1;
    private int mImageAmbientLightDrawOrder = 1;

    /**
     * Created once by setupPositionUpdateListener. Because the field becomes non-null even when
     * registration fails, no second attempt is made.
     */
    private WeakReference<RenderNode.PositionUpdateListener> mPositionUpdateListenerRef = null;

    /**
     * Reused buffer for View.getLocationOnScreen: index 0 is the x coordinate and index 1 the y
     * coordinate. It avoids allocating an array on every position callback.
     */
    private final int[] mLocation = new int[2];

    /**
     * Recorded by setEffectEnv so that the last night-mode flag passed in is kept on the instance.
     */
    private boolean mIsNightMode;

     /**
      * Log tag and debug-info prefix built in builder. Each effect gets "<id>#<effect class simple
      * name>" through setDebugInfo.
      */
     private String mTargetId = null;

     /**
      * Chooses which border highlight addBorderHL(Context) creates: 1 gives BorderHighLightEffect
      * and 2 gives TrailInnerStrokeEffect. Any other value creates nothing. It is read only at
      * creation time, so changing it later does not replace an existing effect.
      */
     private int mBorderHLVersion = 1;

    /**
     * Private so that every instance goes through builder, which fills mViewRef and mTargetId
     * before any other call.
     */
    private ViewEffect() {
    }

     /**
      * Initialises RenderEngine with the view's context, then builds the id from the view's simple
      * class name and the global counter. It calls setFPS(60) last. At that point no dispatcher or
      * effect exists yet, so the call only sets mFps to 60, which later hosts pick up through
      * setAnimationDispatcherForHost.
      */
     public static ViewEffect builder(@NonNull View view) {

         RenderEngine.init(view.getContext());
        ViewEffect viewEffect = new ViewEffect();
        viewEffect.mViewRef = new WeakReference<>(view);
        viewEffect.mTargetId = "[LightEffect]" + view.getClass().getSimpleName() + sTargetIdIndex++;
        EditControl.debug(TAG, "builder id:" + viewEffect.mTargetId + ", support=" + RenderCapability.getInstance().isSupportSystemEffect());
        viewEffect.setFPS(ANIMATION_FPS);
        return viewEffect;
    }

    /**
     * Gate for the ambient effect. It requires system-effect capability (not the render switch)
     * and a live effect. Unlike the other guards it logs both failure paths: an error when the
     * effect was collected, and a debug line otherwise, including the case where no ambient light
     * was ever added.
     */
    private void ifAmbientLightEffectNotNUll(Consumer<AmbientLightEffect> consumer) {
        if (mAmbientEffectRef != null && RenderCapability.getInstance().isSupportSystemEffect()) {
            AmbientLightEffect ambientLightEffect = mAmbientEffectRef.get();
            if (ambientLightEffect != null) {
                consumer.accept(ambientLightEffect);
            } else {
                EditControl.error(TAG, "ifAmbientLightEffectNotNUll: ambient light effect is null");
            }
        } else {
            EditControl.debug(TAG, "ifAmbientLightEffectNotNUll: is not support system effect");
        }
    }

    /**
     * Border highlight gate. Like the ambient gate it checks system-effect capability, but it
     * gives no log when it skips.
     */
    private void ifBorderHighlightNotNUll(Consumer<BorderHighLightEffect> consumer) {
        if (mBorderHighLightEffectRef != null && RenderCapability.getInstance().isSupportSystemEffect()) {
            BorderHighLightEffect borderHLEffect = mBorderHighLightEffectRef.get();
            if (borderHLEffect != null) {
                consumer.accept(borderHLEffect);
            }
        }
    }

    /**
     * Diffuse gate, with the same capability check as the border gate and the same silent skip.
     */
    private void ifDiffuseEffectNotNull(Consumer<DiffuseLightEffect> consumer) {
        if (mDiffuseEffectRef != null && RenderCapability.getInstance().isSupportSystemEffect()) {
            DiffuseLightEffect diffuseEffect = mDiffuseEffectRef.get();
            if (diffuseEffect != null) {
                consumer.accept(diffuseEffect);
            }
        }
    }

    /**
     * Registers the screen-position listener on the host view's render node. It runs at most once
     * per instance, because setupPositionUpdateListener checks its own field.
     */
    private ViewEffect addPositionUpdateListener() {
        ifViewNotNUll(view -> {
            setupPositionUpdateListener(view);
        });
        return this;
    }

    /**
     * 是否开启边缘环绕光
     *
     * @return
     */
    public ViewEffect addBorderHL(Context context) {
        if (!DebugUtils.isSupportBorderLight()) {
            return this;
        }
        EditControl.debug(TAG, "addBorderHL id:" + mTargetId + ", Version:" + mBorderHLVersion);
        // The literal is written first, so the check reads "version equals 1".
        if (1 == mBorderHLVersion) {
            ifViewNotNUll(view -> {
                applyBorderHighLight(context, view);
            });
        } else if (2 == mBorderHLVersion) {
            ifViewNotNUll(view -> {
                applyTrailInnerStroke(context, view);
            });
        }
        return this;
    }

    /**
     * Convenience overload that takes the context from the host view. It goes through
     * addBorderHL(Context), so the support check and the version choice still apply.
     */
    public ViewEffect addBorderHL() {
        ifViewNotNUll(view -> {
            applyBorderHLByView(view);
        });
        return this;
    }

    /**
     * 开启panel效果，包含面光效果
     * @param radius
     * @param isG2Style
     */
    public ViewEffect addPanelEffects(float radius, boolean isG2Style) {
        EditControl.debug(TAG, "addPanelEffects radius:" + radius + " isG2Style:" + isG2Style + " id:" + mTargetId);
        addSurfaceLight(1)
                .setSurfaceLightG2Style(isG2Style)
                .setSurfaceLightRadius(radius);
        return this;
    }

    /**
     * 开启panel效果，包含环绕效果，面光效果
     * @param isOpenInnerLight
     * @param isOpenGradientLight
     * @param isOpenSurfaceLight
     */
    public ViewEffect addPanelEffects(float radius, boolean isG2Style, boolean isOpenEdgeLight, boolean isOpenInnerLight,
                                      boolean isOpenGradientLight, boolean isOpenSurfaceLight) {
        addBorderHL()
                .setBorderHLShapeType(2, false, false)
                .setBorderHLG2Style(isG2Style);
        addSurfaceLight(1)
                .setSurfaceLightG2Style(isG2Style)
                .setSurfaceLightRadius(radius);
        return this;
    }


    /**
     * 是否开启屏幕近光 默认不开启
     *
     * @return
     */
    public ViewEffect addAmbientLight() {
        return addAmbientLight(false);
    }

    /**
     * Creates the ambient effect once, and only when the view is alive and ambient light is
     * supported. The flag reaches applyAmbientLight as hasRipple.
     */
    public ViewEffect addAmbientLight(boolean enable) {
        EditControl.debug(TAG, "addAmbientLight id:" + mTargetId);
        ifViewNotNUll(view -> {
            applyAmbientLight(enable, view);
        });
        return this;
    }

    /**
     * 是否支持透彩色
     * @param supportVibrancy 是否支持透彩色
     * @param color 透彩颜色值
     * @return
     */
    public ViewEffect enableAmbientLightVibrancy(boolean supportVibrancy, int color) {
        if (AmbientLightUtils.isSupportVibrancy()) {
            ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
                setAmbientVibrancy(supportVibrancy, color, ambientLightEffect);
            });
        }
        return this;
    }

    /**
     * Same as the three-argument form with an environment color of 0.
     */
    public ViewEffect enableBorderLightVibrancy(boolean supportVibrancy, int color) {
        EditControl.debug(TAG, "enableBorderLightVibrancy supportVibrancy:" + supportVibrancy + " id:" + mTargetId);
        enableBorderLightVibrancy(supportVibrancy, color, 0);
        return this;
    }

    /**
     * A vibrancy level of 0 stops the call with an error log. Otherwise it looks up the view
     * twice, first to set vibrancy on the border highlight and then on the trail inner stroke.
     */
    public ViewEffect enableBorderLightVibrancy(boolean supportVibrancy, int color, int environmentLightColor) {
        EditControl.debug(TAG, "enableBorderLightVibrancy2 supportVibrancy:" + supportVibrancy + " id:" + mTargetId);
        if (RenderCapability.getInstance().getVibrancyLevel() == 0) {
            EditControl.error(TAG,
                    "enableBorderLightVibrancy: \u5f53\u524d\u8bbe\u5907\u4e0d\u652f\u6301\u900f\u5f69\u8272");
            return this;
        }
        ifViewNotNUll(view -> {
            applyBorderLightVibrancy(supportVibrancy, color, environmentLightColor, view);
        });
        ifViewNotNUll(view -> {
            // Note the argument order here: environmentLightColor fills the type slot of
            // applyInnerStrokeVibrancy and color fills its material slot. So through the
            // two-argument overload (environment color 0) with supportVibrancy true, the inner
            // stroke receives mode 1.
            applyInnerStrokeVibrancy(supportVibrancy, environmentLightColor, color, view);
        });
        return this;
    }

    /**
     * @param supportVibrancy
     * @param color
     * @param environmentLightColor
     * @return
     */
    public ViewEffect enableAmbientLightVibrancy(boolean supportVibrancy, int color, int environmentLightColor) {
        if (AmbientLightUtils.isSupportVibrancy()) {
            ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
                setAmbientVibrancyWithMaterial(supportVibrancy, color, environmentLightColor, ambientLightEffect);
            });
        }
        return this;
    }

    /**
     * 隐藏环境光效果
     * @param disappearAnimationType
     * @return
     */
    public ViewEffect hideAmbientLightEffect(int disappearAnimationType) {
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            hideAmbientLight(disappearAnimationType, ambientLightEffect);
        });
        return this;
    }

    /**
     * Same hide, but the listener's onAnimationEnd runs first inside the completion callback,
     * before the vibrancy layer is cleared. A null listener is allowed.
     */
    public ViewEffect hideAmbientLightEffect(int disappearAnimationType, AmbientEffectNode.AnimationListener listener) {
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            hideAmbientLightWithListener(disappearAnimationType, listener, ambientLightEffect);
        });
        return this;
    }

    /**
     * 以动画的形式展示环绕繁星效果
     * @return
     */
    public ViewEffect invalidateBorderHL() {
        EditControl.debug(TAG, "invalidateBorderHL id:" + mTargetId);
        ifBorderHighlightNotNUll(BorderHighLightEffect -> {
            BorderHighLightEffect.invalidateEffect();
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            invalidateBorderHLForTrailInnerStroke(trail);
        });
        return this;
    }

    /**
     * For BorderHighLightEffect the new size goes straight into invalidateEffect. The trail stroke
     * is first given sizeChanged with zero offsets and then invalidated, so both kinds redraw at
     * the new size.
     */
    public ViewEffect invalidateBorderHL(int width, int height) {
        EditControl.debug(TAG, "invalidateBorderHL2 id:" + mTargetId + " width: " + width + " height:" + height);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            invalidateBorderHLSizeForBorderHighLight(width, height, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            invalidateBorderHLSizeForTrailInnerStroke(width, height, trail);
        });
        return this;
    }

    /**
     * Same as the two-argument form but forwards the translations as offsets. The trail stroke
     * again gets sizeChanged followed by invalidate.
     */
    public ViewEffect invalidateBorderHL(int width, int height, float translationX, float translationY) {
        EditControl.debug(TAG, "invalidateBorderHL3 id:" + mTargetId
                        + " width: " + width
                        + " height:" + height
                        + " translationX:" + translationX
                        + " translationY:" + translationY);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            invalidateBorderHLSizeOffsetForBorderHighLight(width, height, translationX, translationY, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            invalidateBorderHLSizeOffsetForTrailInnerStroke(width, height, translationX, translationY, trail);
        });
        return this;
    }

    /**
     * 播放环绕繁星效果
     * @return
     */
    public ViewEffect playBorderHL() {
        EditControl.debug(TAG, "playBorderHL id:" + mTargetId);
        ifBorderHighlightNotNUll(BorderHighLightEffect -> {
            BorderHighLightEffect.play();
        });
        ifInnerStrokeNotNUll(TrailInnerStrokeEffectV2 -> {
            TrailInnerStrokeEffectV2.play();
        });
        return this;
    }

    /**
     * Runs in the order outer glow, inner glow, border highlight, surface light. The surface light
     * starts animation id 2000 through playSurfaceLightDefaultForSurfaceLight. Edge light is not
     * part of this overload.
     */
    public ViewEffect playEffects() {
        EditControl.debug(TAG, "playEffects id:" + mTargetId);
        playOuterGlow();
        playInnerGlow();
        playBorderHL();
        playSurfaceLight();
        return this;
    }

    /**
     * 播放内光晕动画
     * @return
     */
    public ViewEffect playInnerGlow() {
        ifInnerGrowNotNUll((BaseInnerLightEffect inner) -> {
            inner.play();
        });
        return this;
    }

    /**
     * 播放外光晕动画
     * @return
     */
    public ViewEffect playOuterGlow() {
        ifOuterGrowNotNUll((BaseOuterGrowEffect outer) -> {
            outer.play();
        });
        return this;
    }

    /**
     * Starts the surface light with the fixed animation id 2000.
     */
    public ViewEffect playSurfaceLight() {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLightEffect) -> {
            playSurfaceLightDefaultForSurfaceLight(surfaceLightEffect);
        });
        return this;
    }

    /**
     * 不建议使用
     * @param hdrType
     * @param radio
     * @return
     */
    @Deprecated
    public ViewEffect setAmbientLightEffectHdrRadio(int hdrType, float radio) {
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            setAmbientLightEffectHdrRadioForAmbient(hdrType, radio, ambientLightEffect);
        });
        return this;
    }

    /**
     * @param hdrType
     * @param radio
     * @param callback
     * @return
     */
    public ViewEffect setAmbientLightEffectHdrRadio(int hdrType,
                                                    float radio,
                                                    IAmbientLightEffectCallback callback) {
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            setAmbientLightEffectHdrRadioWithCallbackForAmbient(hdrType, radio, callback, ambientLightEffect);
        });
        return this;
    }

    /**
     * 不建议使用
     * @param startColor
     * @param endColor
     * @return
     */
    @Deprecated
    public ViewEffect setBorderHLGradientColor(@ColorInt int startColor, @ColorInt int endColor){
        EditControl.debug(TAG, "setBorderHLGradientColor id:" + mTargetId);
        ifBorderHighlightNotNUll(BorderHighLightEffect -> {
            setBorderHLTwoGradientColorsForBorderHighLight(startColor, endColor, BorderHighLightEffect);
        });
        return this;
    }

    /**
     * @param startColor
     * @param transitColor
     * @param endColor
     * @return
     */
    public ViewEffect setBorderHLGradientColor(@ColorInt int startColor, @ColorInt int transitColor,
                                               @ColorInt int endColor){
        EditControl.debug(TAG, "setBorderHLGradientColor2 id:" + mTargetId);
        ifBorderHighlightNotNUll(BorderHighLightEffect -> {
            setBorderHLThreeGradientColorsForBorderHighLight(startColor, transitColor, endColor, BorderHighLightEffect);
        });
        return this;
    }

    /**
     * @param isOpen
     * @return
     */
    public ViewEffect setBorderHLGradientColor(boolean isOpen) {
        EditControl.debug(TAG, "setBorderHLGradientColor3 id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect BorderHighLightEffect) -> {
            setBorderHLGradientColorFlagForBorderHighLight(isOpen, BorderHighLightEffect);
        });
        return this;
    }

    /**
     * One radius for both corners. BorderHighLightEffect gets setRectRadius and the trail stroke
     * gets setRadius.
     */
    public ViewEffect setBorderHLRectRadius(float radius) {
        EditControl.debug(TAG, "setBorderHLRectRadius radius:" + radius + " id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect BorderHighLightEffect) -> {
            setBorderHLRectRadiusForBorderHighLight(radius, BorderHighLightEffect);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect TrailInnerStrokeEffectV2) -> {
            setBorderHLRectRadiusForTrailInnerStroke(radius, TrailInnerStrokeEffectV2);
        });
        return this;
    }

    /**
     * @param shapeType
     * @param isOpenInnerLight
     * @param isOpenGradientLight
     * @return
     */
    public ViewEffect setBorderHLShapeType(int shapeType, boolean isOpenInnerLight, boolean isOpenGradientLight) {
        EditControl.debug(TAG, "setBorderHLShapeType shapeType:" + shapeType
                        + " isOpenInnerLight:" + isOpenInnerLight
                        + " isOpenGradientLight:" + isOpenGradientLight
                        + " id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            setBorderHLShapeTypeForBorderHighLight(shapeType, isOpenInnerLight, isOpenGradientLight, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            setBorderHLShapeTypeForTrailInnerStroke(shapeType, isOpenInnerLight, isOpenGradientLight, trail);
        });
        return this;
    }

    /**
     * 设置环绕繁星宽高
     * @param width
     * @param height
     * @return
     */
    public ViewEffect setBorderHLSize(int width, int height) {
        EditControl.debug(TAG, "setBorderHLSize id:" + mTargetId + " width: " + width + " height:" + height);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            invalidateBorderHLSizeForBorderHighLight(width, height, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            invalidateBorderHLSizeForTrailInnerStroke(width, height, trail);
        });
        return this;
    }

    /**
     * 开启面光
     * @param enable
     * @return
     */
    public ViewEffect setSurfaceLightMaskEnable(boolean enable) {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLight) -> {
            applySurfaceLightMaskEnable(enable, surfaceLight);
        });
        return this;
    }

    /**
     * 开启面光
     * @param enable
     * @param translationX
     * @param translationY
     * @return
     */
    public ViewEffect setSurfaceLightMaskEnable(boolean enable, float translationX, float translationY) {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLight) -> {
            applySurfaceLightMaskEnable(enable, translationX, translationY, surfaceLight);
        });
        return this;
    }

    /**
     * 开启面光
     * @param enable
     * @param centerX
     * @param centerY
     * @param width
     * @param height
     * @return
     */
    public ViewEffect setSurfaceLightMaskEnable(boolean enable, float centerX, float centerY, float width, float height) {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLight) -> {
            applySurfaceLightMaskEnable(enable, centerX, centerY, width, height, surfaceLight);
        });
        return this;
    }

    /**
     * 开启面光
     * @param enable
     * @param centerX
     * @param centerY
     * @param width
     * @param height
     * @param rX
     * @param rY
     * @return
     */
    public ViewEffect setSurfaceLightMaskEnable(boolean enable, float centerX, float centerY, float width, float height, float rX, float rY) {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLight) -> {
            applySurfaceLightMaskEnable(enable, centerX, centerY, width, height, rX, rY, surfaceLight);
        });
        return this;
    }

    /**
     * 播放内光晕
     * @param type
     * @return
     */
    public ViewEffect playInnerGlow(int type) {
        ifInnerGrowNotNUll((BaseInnerLightEffect inner) -> {
            playInnerGlowForInnerLight(type, inner);
        });
        return this;
    }

    /**
     * 播放外光晕
     * @param type
     * @return
     */
    public ViewEffect playOuterGlow(int type) {
        ifOuterGrowNotNUll((BaseOuterGrowEffect outer) -> {
            playOuterGlowForOuterGrow(type, outer);
        });
        ifInnerGrowNotNUll((BaseInnerLightEffect inner) -> {
            playOuterGlowForInnerLight(type, inner);
        });
        return this;
    }

    /**
     * Starts the surface light with an explicit animation id instead of the default 2000.
     */
    public ViewEffect playSurfaceLight(int type) {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLightEffect) -> {
            playSurfaceLightForSurfaceLight(type, surfaceLightEffect);
        });
        return this;
    }

    /**
     * 播放环绕繁星效果
     * @param type
     * @return
     */
    public ViewEffect playBorderHL(int type) {
        EditControl.debug(TAG, "playBorderHL animationId:" + type + " id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            playBorderHLForBorderHighLight(type, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            playBorderHLForTrailInnerStroke(type, trail);
        });
        return this;
    }

    /**
     * @param type
     * @return
     */
    public ViewEffect playEffects(int type) {
        EditControl.debug(TAG, "playEffects animationId:" + type + " id:" + mTargetId);
        playOuterGlow(type);
        playInnerGlow(type);
        playBorderHL(type);
        playSurfaceLight(type);
        playEdgeLight(type);
        return this;
    }

    /**
     * 设置环绕繁星圆角
     * @param rX
     * @param rY
     * @return
     */
    public ViewEffect setBorderHLRectRadius(float rX, float rY) {
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            setBorderHLRectRadiiForBorderHighLight(rX, rY, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            setBorderHLRectRadiiForTrailInnerStroke(rX, rY, trail);
        });
        return this;
    }

    /**
     * 设置环绕繁星形状类型
     * @param shapeType
     * @param edge
     * @param inner
     * @param gradient
     * @return
     */
    public ViewEffect setBorderHLShapeType(int shapeType, int edge, int inner, int gradient) {
        EditControl.debug(TAG, "setBorderHLShapeType id:" + mTargetId
                        + " shapeType: " + shapeType
                        + " edgeConfig:" + edge
                        + " innerConfig:" + inner
                        + " gradientConfig:" + gradient);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            applyBorderHLShapeType(shapeType, edge, inner, gradient, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            applyBorderHLShapeType(shapeType, edge, inner, gradient, trail);
        });
        return this;
    }

    /**
     * 设置环绕繁星大小
     * @param width
     * @param height
     * @param translationX
     * @param translationY
     * @return
     */
    public ViewEffect setBorderHLSize(int width, int height, float translationX, float translationY) {
        EditControl.debug(TAG, "setBorderHLSize2 id:" + mTargetId
                        + " width: " + width
                        + " height:" + height
                        + " translationX:" + translationX
                        + " translationY:" + translationY);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            invalidateBorderHLSizeOffsetForBorderHighLight(width, height, translationX, translationY, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            invalidateBorderHLSizeOffsetForTrailInnerStroke(width, height, translationX, translationY, trail);
        });
        return this;
    }

    /**
     * 显示环绕繁星存在动画。
     * @param isShowInnerAnim
     * @return
     */
    public ViewEffect showBorderHLInnerAnim(boolean isShowInnerAnim){
        EditControl.debug(TAG, "showBorderHLInnerAnim isShowInner:" + isShowInnerAnim + " id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            applyShowBorderHLInnerAnim(isShowInnerAnim, borderHL);
        });
        return this;
    }

    /**
     * Shorthand for showBorderHLInnerAnim(true).
     */
    public ViewEffect showBorderHLInnerAnim(){
        EditControl.debug(TAG, "showBorderHLInnerAnim id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            applyShowBorderHLInnerAnim(borderHL);
        });
        return this;
    }

    /**
     * Forwards the five values in order to AmbientLightEffect.updateAmbientLightSizeAndPosition.
     */
    public ViewEffect updateAmbientLightSizeAndPosition(int type, float centerX, float centerY, float width,
                                                        float height) {
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            applyUpdateAmbientLightSizeAndPosition(type, centerX, centerY, width, height, ambientLightEffect);
        });
        return this;
    }

    /**
     * Six-value form that also passes a corner radius.
     */
    public ViewEffect updateAmbientLightSizeAndPosition(int type, float centerX, float centerY, float width,
                                                        float height, float radius) {
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            doUpdateAmbientLightSizeAndPosition(type, centerX, centerY, width, height, radius,
                    ambientLightEffect);
        });
        return this;
    }

    /**
     * Draws the edge gradient between two points on both kinds, using the fixed parameter array
     * {110, 110, 110, 110}. The view is looked up separately for each kind.
     */
    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint, int type) {
        ifViewNotNUll(view -> {
            updateBorderHighlightWithMode(startPoint, endPoint, type, view);
        });
        ifViewNotNUll(view -> {
            updateInnerStrokeWithMode(startPoint, endPoint, type, view);
        });
        return this;
    }

    /**
     * Caller-supplied parameter array instead of the fixed one, sent to both kinds.
     */
    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint, int type, int[] colors) {
        ifViewNotNUll(view -> {
            updateBorderHighlightWithParams(startPoint, endPoint, type, colors, view);
        });
        ifViewNotNUll(view -> {
            updateInnerStrokeWithParams(startPoint, endPoint, type, colors, view);
        });
        return this;
    }

    /**
     * BorderHighLightEffect gets its three-argument draw. The trail stroke gets mode 0 and the
     * fixed array {110, 110, 110, 110}.
     */
    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint) {
        ifViewNotNUll(view -> {
            updateBorderHighlight(startPoint, endPoint, view);
        });
        ifViewNotNUll(view -> {
            updateInnerStroke(startPoint, endPoint, view);
        });
        return this;
    }

    /**
     * Updates the path and redraws (isReDraw true).
     */
    public ViewEffect updateBorderHLAnyShapePath(Path path) {
        EditControl.debug(TAG, "updateBorderHLAnyShapePath id:" + mTargetId);
        updateBorderHLAnyShapePath(path, true);
        return this;
    }

    /**
     * BorderHighLightEffect applies the path and the flag itself. The trail stroke takes the path
     * as its outline and is invalidated only when isReDraw is true.
     */
    public ViewEffect updateBorderHLAnyShapePath(Path path, boolean isReDraw) {
        EditControl.debug(TAG, "updateBorderHLAnyShapePath isReDraw:" + isReDraw + " id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            updateBorderHighlightPath(path, isReDraw, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            updateInnerStrokePath(path, isReDraw, trail);
        });
        return this;
    }

    /**
     * 渲染开关打开且view仍存在时执行.
     */
    private void ifViewNotNUll(Consumer<View> consumer) {
        if (mViewRef != null && RenderSwitch.getInstance().isEnabled()) {
            View view = mViewRef.get();
            if (view != null) {
                consumer.accept(view);
            }
        }
    }

    /**
     * The surface, inner, edge, outer, image ambient, trail stroke and music guards below share
     * this pattern: render switch on, field set, and effect still alive. When any check fails they
     * skip silently.
     */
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

    /**
     * Runs only when no surface light exists yet. It binds a KeyboardSurfaceLightEffect built from
     * the three flags at the surface draw order, then sets debug info, stores the reference,
     * shares the dispatcher and registers the position listener. The public caller passes
     * isCustomKeyboard, isNeedScanParticle and isNeedInputBoxParticle into these three slots in
     * that order.
     */
    private void applyCustomKeyboardLight(boolean isBlendSurfaceLight,
            boolean isBrightKeyboardMode, boolean isLightColorReverse, View view) {
        if (mSurfaceLightEffectRef == null) {
            BaseSurfaceLightEffect canvasEffectNode = EffectBinder.bind(view,
                    new KeyboardSurfaceLightEffect(view.getContext(), isBlendSurfaceLight,
                            isBrightKeyboardMode, isLightColorReverse), mSurfaceLightDrawOrder);
            canvasEffectNode.setDebugInfo(mTargetId + "#" + canvasEffectNode.getClass().getSimpleName());
            mSurfaceLightEffectRef = new WeakReference<>(canvasEffectNode);
            setAnimationDispatcher(canvasEffectNode);
            addPositionUpdateListener();
        }
    }

    /**
     * When no surface light exists, it builds a BlendShapeGradientEffect and stores its reference
     * before the chained setSurfaceLightG2Style. That order matters, because the chained call
     * finds the effect only through mSurfaceLightEffectRef. The effect is bound at the literal
     * layer 2. The outer glow (type 10, color mode 301), the view vibrancy settings and the frame
     * rate of 30 are applied even when a surface light already existed.
     */
    private void applyImportantCardBlendEffectGroup(boolean active, View view) {
        if (mSurfaceLightEffectRef == null) {
            setEffectDrawOrder(0, 2);
            BlendShapeGradientEffect color = new BlendShapeGradientEffect(view.getContext());
            color.setDebugInfo(mTargetId + "#" + BlendShapeGradientEffect.class.getSimpleName());
            mSurfaceLightEffectRef = new WeakReference<>(color);
            setAnimationDispatcher(color).setSurfaceLightG2Style(active)
                    .addPositionUpdateListener();
            EffectBinder.bind(view, color, 2);
        }
        addOuterGlow(10).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
        VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
        VibrancyUtils.setVibrancyOffset(view, 33, 4);
        setFPS(30);
    }

    /**
     * 在承载view上添加color效果（绘制层次0）及外发光.
     *
     * @param active 是否激活态
     * @param view   承载view
     */
    private void applyImportantCardBlendEffectGroupToParentView(boolean active, View view) {
        // Parent-view variant. The surface effect is a BlendShapeGradientParentEffect bound at
        // layer 0, and each part is gated: surface light by isSupportSurfaceLight, outer glow by
        // isSupportOuterGrowLight, and the view vibrancy by isSupportOuterGrowLightVibrancy as
        // well.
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

    /**
     * Same steps and gates as applyImportantCardBlendEffectGroupToParentView: a parent gradient at
     * layer 0, outer glow type 10 with color mode 301, and view vibrancy when supported.
     */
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

    /**
     * Same parent surface effect at layer 0, but the outer glow is type 19
     * (BlendShapeFullFlowOuterGrowNoVibrancyEffect) and the view vibrancy is not changed.
     */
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
            addOuterGlow(19).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
        }
        setFPS(30);
    }


    /**
     * Adds a circle-shaped light to the ambient effect.
     */
    private static void applyCircleAmbientEffect(int color, float x, float y, float radius,
            AmbientLightEffect control) {
        control.addCircleAmbientEffect(color, x, y, radius);
    }

    /**
     * Only action 25 creates an effect (AmbientEdgeHLEffect at the border highlight layer); any
     * other value leaves the slot empty. setFPS(30) runs before the reference is stored. The new
     * effect therefore misses setFPS's per-effect push, but it still gets 30 through setFpsInfo
     * when setAnimationDispatcher runs just after.
     */
    private void applyEdgeLight(int action, View view) {
        if (mEdgeLightEffectRef == null) {
            BaseEdgeLightEffect effectTemp = null;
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

    /**
     * Binds once, only where ambient light is supported, and passes hasRipple as the bind flag.
     * Unlike most creators it shares no dispatcher and registers no position listener. The
     * unsupported case is only logged.
     */
    private void applyAmbientLight(boolean hasRipple, View view) {
        if (mAmbientEffectRef == null) {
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

    /**
     * Like applyAmbientLight, but it also shares the animation dispatcher with the diffuse effect.
     * The dispatcher is set before the reference is stored.
     */
    private void applyDiffuseLight(boolean hasRipple, View view) {
        if (mDiffuseEffectRef == null) {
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

    /**
     * Forwards to DiffuseLightEffect.addBigDiffuseEffect.
     */
    private static void applyBigDiffuseEffect(int color, int leftWidth, int rightWidth,
            Bundle bundle, DiffuseLightEffect control) {
        control.addBigDiffuseEffect(color, leftWidth, rightWidth, bundle);
    }

    /**
     * Binds the image ambient effect at its draw order. It gets no debug info, dispatcher or
     * position listener.
     */
    private void applyImageAmbientLight(View view) {
        if (mImageAmbientLightEffectRef == null) {

            if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                ImageAmbientLightEffect imageAmbientLightEffect = EffectBinder.bind(view,
                        new ImageAmbientLightEffect(view.getContext()),
                        mImageAmbientLightDrawOrder);
                mImageAmbientLightEffectRef = new WeakReference<>(imageAmbientLightEffect);
            } else {
                EditControl.logInfo(TAG,
                        "addImageAmbientLightEffect: 当前环境不支持环境光 id:" + mTargetId);
            }
        }
    }

    /**
     * Only key 11 produces an effect (TrailFlowInnerGlowEffect at the inner glow layer). Other
     * keys leave mInnerLightEffectRef null, so a later call with 11 can still create one.
     */
    private void applyInnerGlow(int innerGrowKey, View view) {
        if (mInnerLightEffectRef == null) {
            BaseInnerLightEffect effectTemp = null;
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

    /**
     * Routes through the public addBorderHL(Context), so the border-light support check and
     * mBorderHLVersion apply.
     */
    private void applyBorderHLByView(View view) {
        addBorderHL(view.getContext());
    }

    /**
     * Checks border-light support again, so a direct call still respects the capability. It binds
     * at the border highlight layer and shares the dispatcher.
     */
    private void applyBorderHighLight(Context context, View view) {
        if (mBorderHighLightEffectRef == null && DebugUtils.isSupportBorderLight()) {
            final BorderHighLightEffect param = EffectBinder
                    .bind(view, new BorderHighLightEffect(context), mBorderHighLightDrawOrder);
            param.setDebugInfo(
                    mTargetId + "#" + param.getClass().getSimpleName());
            mBorderHighLightEffectRef = new WeakReference<>(param);
            setAnimationDispatcher(param);
        }
    }

    /**
     * Binds with a false flag at the border highlight layer and shares the dispatcher. The support
     * check was already made in addBorderHL(Context).
     */
    private void applyTrailInnerStroke(Context context, View view) {
        if (mTrailInnerStrokeRef == null) {
            final TrailInnerStrokeEffect param = EffectBinder.bindWithFlag(view,
                    new TrailInnerStrokeEffect(context), mBorderHighLightDrawOrder, false);
            param.setDebugInfo(
                    mTargetId + "#" + param.getClass().getSimpleName());
            mTrailInnerStrokeRef = new WeakReference<>(param);
            setAnimationDispatcher(param);
        }
    }

    /**
     * Binds at the literal layer 1 rather than a draw-order field, and only where ambient light is
     * supported.
     */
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

    /**
     * Forwards all seven values to addMusicMeshLight.
     */
    private static void applyMusicRhythmLightNode(int key, int duration, float cx, float cy,
            float imageW, float imageH, int mode,
            MusicRhythmCardAmbientEffect control) {
        control.addMusicMeshLight(key, duration, cx, cy, imageW, imageH, mode);
    }

    /**
     * Converts 3 dp and 21 dp to pixels with the host's density. At density 3.0, for example, that
     * is 9 px of inner width and 63 px of blur radius. The blur radius reaches
     * BorderHighLightEffect only.
     */
    private void applyImportantCardEffects(View view) {
        setBorderHLInnerWidth(ScreenUtils.dpToPx(view.getContext(), 3.0F));
        setBorderHLInnerBlurMaskRadius(ScreenUtils.dpToPx(view.getContext(), 21.0F));
    }

    /**
     * Same border inner width and blur values as applyImportantCardEffects.
     */
    private void applyImportantCardVibrancyEffects(View view) {
        setBorderHLInnerWidth(ScreenUtils.dpToPx(view.getContext(), 3.0F));
        setBorderHLInnerBlurMaskRadius(ScreenUtils.dpToPx(view.getContext(), 21.0F));
    }

    /**
     * Runs only when an outer glow exists, and then sets vibrancy on the host view.
     */
    private void applyImportantCardVibrancyOuterGlow(View view) {
        ifOuterGrowNotNUll(baseOuterGrowEffect -> applyVibrancyToOuterGrow(view, baseOuterGrowEffect));
    }

    /**
     * Runs only when surface light, border highlight and inner glow are all absent. It creates a
     * BlendShapeGradientEffect, a mesh-node BorderHighLightEffect with shape (3, 0, 1, 0) and a
     * TrailFlowInnerGlowEffect. Each gets its reference and dispatcher before any chained setter
     * runs. All three are then bound together at layer 2. Outer glow type 11 and a frame rate of
     * 30 follow in every case.
     */
    private void applyNormalCardBlendEffectGroup(boolean active, View view) {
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
            EffectBinder.bindAll(view, new CanvasEffect[]{color, border, effectTemp}, 2);
        }
        addOuterGlow(11).setOuterGlowG2Style(active);
        setFPS(30);
    }

    /**
     * Applies the same vibrancy effect and offset values that the blend-group methods use to the
     * host view.
     */
    private static void applyVibrancyToOuterGrow(View view, BaseOuterGrowEffect e) {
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

    /**
     * Runs only when surface light and border highlight are both absent. It builds a parent
     * gradient and a border highlight using mesh node variant 1 with shape (3, 1, 0, 0), binds the
     * pair at layer 2, and then adds outer glow type 19 with color mode 301 at 30 fps.
     */
    private void applyImportantCardBlendEffectsForTest(boolean active, View view) {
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
            border.useMeshNodeInsteadPathNode(1);
            border.setShapeType(3, 1, 0, 0);
            border.setDebugInfo(mTargetId + "#" + BorderHighLightEffect.class.getSimpleName());
            mBorderHighLightEffectRef = new WeakReference<>(border);
            setAnimationDispatcher(border).setBorderHLOpenClipPath(false)
                    .setBorderHLG2Style(active);
            EffectBinder.bindAll(view, new CanvasEffect[]{color, border}, 2);
            EditControl.logInfo(TAG,
                    "addImportantCardBlendEffectsForTest: " + active + " id:" + mTargetId);
        }
        addOuterGlow(19).setOuterGlowColorMode(301).setOuterGlowG2Style(active);
        setFPS(30);
    }
    /**
     * 添加normal卡片同模糊高光效果组节点
     * @param isG2Style:是否启用g2风格边框高光的效果
     * @param view:view
     */
    private void addNormalCardBlendEffectGroup(boolean isG2Style, View view) {
        // Guarded like applyNormalCardBlendEffectGroup. Without light-environment support the
        // surface effect stays null and is left out of the group, so mSurfaceLightEffectRef also
        // stays null. The border highlight and inner glow are still attached together at layer 0.
        if (mSurfaceLightEffectRef == null && mBorderHighLightEffectRef == null && mInnerLightEffectRef == null) {
            // 表面光特效
            BlendShapeGradientParentEffect surfaceLightEffect = null;
            if (DebugUtils.isSupportLightEnvi()) {
                setEffectDrawOrder(0, 0);
                surfaceLightEffect = new BlendShapeGradientParentEffect(view.getContext());
                surfaceLightEffect.setDebugInfo(mTargetId + "#" + BlendShapeGradientParentEffect.class.getSimpleName());
                mSurfaceLightEffectRef = new WeakReference<>(surfaceLightEffect);
                setAnimationDispatcher(surfaceLightEffect)
                        .setSurfaceLightG2Style(isG2Style)
                        .addPositionUpdateListener();
            }
            // 边框高光
            setEffectDrawOrder(3, 0);
            BorderHighLightEffect borderHighLightEffect = new BorderHighLightEffect(view.getContext());

            // 设置使用mesh渐变渲染路径
            borderHighLightEffect.useMeshNodeInsteadPathNode();
            borderHighLightEffect.setShapeType(3, 0, 1, 0);
            borderHighLightEffect.setDebugInfo(mTargetId + "#" + BorderHighLightEffect.class.getSimpleName());
            mBorderHighLightEffectRef = new WeakReference<>(borderHighLightEffect);
            setAnimationDispatcher(borderHighLightEffect)
                    .setBorderHLOpenClipPath(false)
                    .setBorderHLG2Style(isG2Style);

            // 内部发光特效
            setEffectDrawOrder(2, 0);
            TrailFlowInnerGlowEffect innerLightEffect = new TrailFlowInnerGlowEffect(view.getContext());
            innerLightEffect.setG2Style(isG2Style);
            innerLightEffect.setDebugInfo(mTargetId + "#" + TrailFlowInnerGlowEffect.class.getSimpleName());
            mInnerLightEffectRef = new WeakReference<>(innerLightEffect);
            setAnimationDispatcher(innerLightEffect);
            if (DebugUtils.isSupportLightEnvi()) {
                CanvasEffectAttacher.attachEffectGroup(view, new CanvasEffect[] {
                        surfaceLightEffect, borderHighLightEffect, innerLightEffect }, 0);
            } else {
                CanvasEffectAttacher.attachEffectGroup(view, new CanvasEffect[] {
                        borderHighLightEffect, innerLightEffect }, 0);
            }
        }
        addOuterGlow(11)
                .setOuterGlowG2Style(isG2Style);
        setFPS(30);
    }

    /**
     * 创造外部发光特效
     *
     * @param outlightType 外发光特效类型
     */
    private void createOuterGlowEffect(int outlightType, View view) {
        // Maps the type to an outer glow class: 2 trail flow, 3 full flow, 5 full random flow, 6
        // gradient, 10 and 11 blend shape, 14 vibrancy, 19 no-vibrancy blend, 21 expanded image.
        // Any other value creates nothing and leaves the slot open. A created effect gets debug
        // info, the shared dispatcher and the position listener.
        if (mOuterLightEffectRef == null) {

            BaseOuterGrowEffect outerGrowEffect = null;

            switch (outlightType) {
                case 3:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new FullFlowOuterGrowEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);
                    break;
                case 5:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                            new FullRandomFlowOuterGrowEffect(view.getContext()),
                            mOuterGrowDrawOrder,
                            false);
                    break;
                case 14:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new FullFlowOuterGrowVibrancyEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);

                    break;
                case 6:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new FullFlowOuterGrowGradientEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);
                    break;
                case 21:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new ExpandedImageFullFlowOuterGrowEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);
                    break;
                case 10:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new BlendShapeFullFlowOuterGrowEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);
                    break;
                case 11:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new BlendShapeTrailFlowOuterGrowEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);
                    break;
                case 19:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new BlendShapeFullFlowOuterGrowNoVibrancyEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);
                    break;
                case 2:
                    outerGrowEffect = CanvasEffectAttacher.attachEffectNode(view,
                                    new TrailFlowOuterGrowEffect(view.getContext()),
                                    mOuterGrowDrawOrder,
                                    false);
                    break;
                default:
                    break;
            }

            if (outerGrowEffect != null) {
                outerGrowEffect.setDebugInfo(mTargetId + "#" + outerGrowEffect.getClass().getSimpleName());
                mOuterLightEffectRef = new WeakReference<>(outerGrowEffect);
                setAnimationDispatcher(outerGrowEffect);
                addPositionUpdateListener();
            }
        }
    }

    /**
     * Adds an oval light to the ambient effect.
     */
    private static void applyOvalAmbientEffect(int color, float cx, float cy, float rx, float ry, float blurRadius, AmbientLightEffect ctrl) {
        ctrl.addOvalAmbientEffect(color, cx, cy, rx, ry, blurRadius);
    }

    /**
     * Builds a listener that, on each render-node position change, reads the view's on-screen
     * position into mLocation and passes x and y to the outer glow, surface light and edge light.
     * The render node is read from the view's mRenderNode field by reflection. When that read
     * yields null, the listener is kept but never registered, and it is not created again.
     */
    private void setupPositionUpdateListener(View view) {
        // 添加屏幕位置监听器
        if (mPositionUpdateListenerRef == null) {
            mPositionUpdateListenerRef = new WeakReference<>(new RenderNode.PositionUpdateListener() {
                @Override
                public void positionChanged(long frameNumber, int left, int top, int right, int bottom) {
                    view.getLocationOnScreen(mLocation);
                    ifOuterGrowNotNUll((ctrl) -> ctrl.positionChanged(mLocation[0], mLocation[1]));
                    ifSurfaceLightNotNUll((ctrl) -> ctrl.positionChanged(mLocation[0], mLocation[1]));
                    ifEdgeLightEffectNotNUll((ctrl) -> ctrl.positionChanged(mLocation[0], mLocation[1]));
                }

                @Override
                public void positionLost(long frameNumber) {

                }
            });
            RenderNode renderNode = (RenderNode) ReflectionUtils.getFieldValue(view, "mRenderNode");
            if (renderNode != null) {
                renderNode.addPositionUpdateListener(mPositionUpdateListenerRef.get());
            }
        }
    }

    /**
     * Forwards the round-rect geometry, blur and background opacity to the ambient effect.
     */
    private static void applyRoundRectAmbientEffect(int color, float left, float top, float right, float bottom, float cornerX, float cornerY, float blurRadius, float bgOpacity, AmbientLightEffect ctrl) {
        ctrl.addRoundRectAmbientEffect(color, left, top, right, bottom, cornerX, cornerY, blurRadius, bgOpacity);
    }

    /**
     * Adds a rounded-square light to the ambient effect.
     */
    private static void applyRoundSquareAmbientEffect(int color, float cx, float cy, float size, float blurRadius, AmbientLightEffect ctrl) {
        ctrl.addRoundSquareAmbientEffect(color, cx, cy, size, blurRadius);
    }

    /**
     * Forwards to DiffuseLightEffect.addSmallDiffuseEffect.
     */
    private static void applySmallDiffuseEffect(int type, int xOffset, int yOffset, Bundle param, DiffuseLightEffect ctr) {
        ctr.addSmallDiffuseEffect(type, xOffset, yOffset, param);
    }

    private static void initSpriteFrameEffect(int first, int second, BaseSurfaceLightEffect ctrl) {
        ((SpriteFrameEffect) ctrl).init(first, second);
    }

    /**
     * 创建表面特效
     *
     * @param surfaceLightType 表面光特效类型
     * @param view
     */
    private void createSurfaceLightEffect(int surfaceLightType, View view) {
        // Maps the type to a surface effect. For example, types 1, 5 and 7 all give
        // PanelSurfaceLightEffect, and 2 and 3 give CardSurfaceLightEffect. Types 6 and 23 switch
        // the view to a hardware layer, bind at layer 2 and drop to 30 fps. Types 16 and 22 bind
        // as effect nodes, and type 20 requires light-environment support. Unknown types leave the
        // slot empty.
        if (mSurfaceLightEffectRef == null) {

            BaseSurfaceLightEffect surfaceLightEffect = null;

            switch (surfaceLightType) {
                case 0:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view,new ButtonSurfaceLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    break;
                case 1:
                case 5:
                case 7:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view,new PanelSurfaceLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    break;
                case 2:
                case 3:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new CardSurfaceLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    break;
                // The three keyboard types differ only in the constructor flags: 4 passes (true,
                // true, true), 12 passes (false, false, false) and 13 passes (true, false, true).
                case 4:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new KeyboardSurfaceLightEffect(view.getContext(), true, true, true),
                                    mSurfaceLightDrawOrder);
                    break;
                case 12:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new KeyboardSurfaceLightEffect(view.getContext(), false, false, false),
                                    mSurfaceLightDrawOrder);
                    break;
                case 13:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new KeyboardSurfaceLightEffect(view.getContext(), true, false, true),
                                    mSurfaceLightDrawOrder);
                    break;
                case 6:
                    // 表面光图标
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view,new SimpleIconSurfaceLightEffect(view.getContext()),
                                    2);
                    setFPS(30);
                    break;
                case 8:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new ArcScanLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);

                    break;
                case 9:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new WavesNoBoundScanLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    break;
                case 10:
                case 11:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new BlendShapeGradientEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    break;
                case 16:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffectNode(view, new SpriteFrameEffect(view.getContext()),
                                    mSurfaceLightDrawOrder, false);
                    break;
                case 22:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffectNode(view, new GeneratingCtrlEffect(view.getContext()),
                                    mSurfaceLightDrawOrder, false);
                    break;
                case 17:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new LoadingLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    break;
                case 18:
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new GlobalSurfaceMaskLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    break;
                case 23:
                    // 文本表面光特效
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new TextSurfaceLightEffect(view.getContext()),
                                    2);
                    setFPS(30);
                    break;
                case 24:
                    // 内部膨胀光特效
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new InnerBubbleSurfaceLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    setFPS(30);
                    break;
                case 25:
                    // moon按钮特效
                    surfaceLightEffect = CanvasEffectAttacher
                            .attachEffect(view, new MoonButtonSurfaceLightEffect(view.getContext()),
                                    mSurfaceLightDrawOrder);
                    setFPS(30);
                    break;
                case 20:
                    // 泡泡特效
                    if (DebugUtils.isSupportLightEnvi()) {
                        surfaceLightEffect = CanvasEffectAttacher
                                .attachEffect(view, new BubbleSurfaceLightEffect(view.getContext()),
                                        mSurfaceLightDrawOrder);
                        setFPS(30);
                    }
                    break;

                default:
                    break;
            }

            // Shared finish for a created effect: debug info, reference, dispatcher and position
            // listener, in that order.
            if (surfaceLightEffect != null) {
                surfaceLightEffect.setDebugInfo(mTargetId + "#" + surfaceLightEffect.getClass().getSimpleName());
                mSurfaceLightEffectRef = new WeakReference<>(surfaceLightEffect);
                setAnimationDispatcher(surfaceLightEffect);
                addPositionUpdateListener();
            }
        }
    }

    /**
     * Applies the config only when the surface light is a LoadingLightEffect (type 17); any other
     * surface type ignores it.
     */
    private static void applyLoadingDiffusion(LoadingDiffusionNode.LoadingDiffusionConfig config, BaseSurfaceLightEffect ctrl) {
        if (ctrl instanceof LoadingLightEffect) {
            ((LoadingLightEffect) ctrl).applyLoadingDiffusionConfig(config);
        }
    }

    private static void changeMusicMeshGroup(int groupOffset, int index, MusicRhythmCardAmbientEffect ctrl) {
        ctrl.changeMusicMeshLightGroup(groupOffset, index);
    }

    /**
     * This and the next two state helpers act only on FullRandomFlowOuterGrowEffect (outer type
     * 5).
     */
    private static void applyCancelState(BaseOuterGrowEffect ctrl) {
        if (ctrl instanceof FullRandomFlowOuterGrowEffect) {
            ((FullRandomFlowOuterGrowEffect) ctrl).changeToCancelState();
        }
    }

    private static void applyReadyCancelState(BaseOuterGrowEffect ctrl) {
        if (ctrl instanceof FullRandomFlowOuterGrowEffect) {
            ((FullRandomFlowOuterGrowEffect) ctrl).changeToReadyCancelState();
        }
    }

    private static void applyRestoreState(BaseOuterGrowEffect ctrl) {
        if (ctrl instanceof FullRandomFlowOuterGrowEffect) {
            ((FullRandomFlowOuterGrowEffect) ctrl).changeToRestoreState();
        }
    }

    /**
     * 调试表面光特效
     * @param code 调试码
     * @param param 调试参数列表，参数详情由调试码指定
     * @param ctrl 表面光特效实例
     */
    private static void debugSurfaceLight(int code, Object[] param, BaseSurfaceLightEffect ctrl) {
        // Passes a debug code and its arguments straight to the effect's onDebug. The code decides
        // how the arguments are read.
        ctrl.onDebug(code, param);
    }

    /**
     * 调试外部发光特效
     * @param code 调试码
     * @param param 调试参数列表，参数详情由调试码指定
     * @param ctrl 外部发光特效实例
     */
    private static void debugOuterGrow(int code, Object[] param, BaseOuterGrowEffect ctrl) {
        ctrl.onDebug(code, param);
    }

    /**
     * The remaining debug helpers forward the same way, one per effect kind.
     */
    private static void debugBorderHighLight(int code, Object[] param, BorderHighLightEffect ctrl) {
        ctrl.onDebug(code, param);
    }

    private static void debugImageAmbientLight(int code, Object[] param, ImageAmbientLightEffect ctrl) {
        ctrl.onDebug(code, param);
    }

    private static void debugTrailInnerStroke(int code, Object[] param, TrailInnerStrokeEffect ctrl) {
        ctrl.onDebug(code, param);
    }

    private static void debugInnerLight(int code, Object[] param, BaseInnerLightEffect ctrl) {
        ctrl.onDebug(code, param);
    }

    private static void debugMusicRhythmCardAmbient(int code, Object[] param, MusicRhythmCardAmbientEffect ctrl) {
        ctrl.onDebug(code, param);
    }

    private static void debugEdgeLight(int code, Object[] param, BaseEdgeLightEffect ctrl) {
        ctrl.onDebug(code, param);
    }

    private static void setAmbientVibrancy(boolean af, int type, AmbientLightEffect ctrl) {
        ctrl.setVibrancy(af, type);
    }

    /**
     * Sets vibrancy first and then the material customized type.
     */
    private static void setAmbientVibrancyWithMaterial(boolean af, int type, int materialCustomized, AmbientLightEffect ctrl) {
        ctrl.setVibrancy(af, type);
        ctrl.setMaterialCustomizedType(materialCustomized);
    }

    private static void applyBorderHdr(float headroom, BorderHighLightEffect ctrl) {
        ctrl.enableHdr(headroom);
    }

    private static void applyTrailInnerStrokeHdr(float headroom, TrailInnerStrokeEffect ctrl) {
        ctrl.enableHdr(headroom);
    }

    /**
     * Sets vibrancy on the border highlight together with the view and material type.
     */
    private void applyBorderLightVibrancy(boolean af, int type, int vibrancyMaterialType, View view) {
        ifBorderHighlightNotNUll((ctrl) -> ctrl.setVibrancy(view, af, type, vibrancyMaterialType));
    }

    private void applyInnerStrokeVibrancy(boolean af, int type, int vibrancyMaterialType, View view) {
        // The mode is 0 when vibrancy is off. When it is on, the mode is 1 for a type of 0 and 2
        // for any other type; for example af true with type 5 gives mode 2.
        ifInnerStrokeNotNUll((ctrl) -> ctrl.setVibrancyType(view, vibrancyMaterialType, af ? (type == 0 ? 1 : 2) : 0));
    }

    /**
     * Ends the volume light only on a KeyboardSurfaceLightEffect.
     */
    private static void endVolumeLight(BaseSurfaceLightEffect ctrl) {
        if (ctrl instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) ctrl).endVolumeKeyboardLight();
        }
    }

    /**
     * The callback runs when the hide finishes. If the effect supports vibrancy, it clears
     * vibrancy type 1 at the material position derived from the ambient draw order. The view is
     * looked up at that moment and skipped if it is gone.
     */
    private void hideAmbientLight(int direction, AmbientLightEffect ctrl) {
        ctrl.hideAmbientLightEffect(direction, () -> {
            if (ctrl.getSupportVibrancy()) {
                ifViewNotNUll((view) -> {
                    // 材质
                    int materialPosition = VibrancyUtils.getMaterialPositionByOrder(mAmbientLightDrawOrder);
                    int vibrancyType = 1;
                    VibrancyUtils.clearVibrancyEffect(view, materialPosition, vibrancyType);
                });
            }
        });
    }

    /**
     * Calls the listener before clearing vibrancy, so the listener runs even when the view has
     * been collected.
     */
    private void hideAmbientLightWithListener(int direction, AmbientEffectNode.AnimationListener animationListener, AmbientLightEffect ctrl) {
        ctrl.hideAmbientLightEffect(direction, () -> {
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
            if (ctrl.getSupportVibrancy()) {
                ifViewNotNUll((view) -> {
                    // 材质
                    int materialPosition = VibrancyUtils.getMaterialPositionByOrder(mAmbientLightDrawOrder);
                    int vibrancyType = 1;
                    VibrancyUtils.clearVibrancyEffect(view, materialPosition, vibrancyType);
                });
            }
        });
    }

    private static void emptyHideBigDiffuseAction() {

    }

    /**
     * Passes an empty completion action so that the effect always gets a non-null callback.
     */
    private static void hideBigDiffuseEffectAtSwitchForDiffuse(int duration, DiffuseLightEffect effect) {
        effect.hideBigDiffuseEffectAtSwitch(duration, () -> emptyHideBigDiffuseAction());
    }

    private static void hideBorderHLForBorderHighLight(BorderHighLightEffect effect) {
        effect.setVisible(false);
    }

    private static void hideBorderHLForTrailInnerStroke(TrailInnerStrokeEffect effect) {
        effect.setVisible(false);
    }

    private static void onDiffuseAmbientEffectHidden() {}

    /**
     * Uses the empty onDiffuseAmbientEffectHidden as its completion callback.
     */
    private static void hideDiffuseAmbientEffectForDiffuse(int duration, DiffuseLightEffect effect) {
        effect.hideDiffuseAmbientEffect(duration, () -> onDiffuseAmbientEffectHidden());
    }

    private static void hideInnerGlowForInnerLight(BaseInnerLightEffect effect) {
        effect.setVisible(false);
    }

    private static void hideMusicImageBackgroundForImageAmbient(Object target, ImageAmbientLightEffect effect) {
        effect.hideMusicImageBackground(target);
    }

    private static void hideOuterGlowForOuterGrow(BaseOuterGrowEffect effect) {
        effect.setVisible(false);
    }

    /**
     * Hides the inner glow only when it is a TrailFlowInnerGlowEffect.
     */
    private static void hideOuterGlowForInnerLight(BaseInnerLightEffect effect) {
        if (effect instanceof TrailFlowInnerGlowEffect) {
            effect.setVisible(false);
        }
    }

    private static void onSmallDiffuseEffectHiddenAtSwitch() {}

    private static void hideSmallDiffuseEffectAtSwitchForDiffuse(int duration, DiffuseLightEffect effect) {
        effect.hideSmallDiffuseEffectAtSwitch(duration, () -> onSmallDiffuseEffectHiddenAtSwitch());
    }

    private static void hideSurfaceLightForSurfaceLight(BaseSurfaceLightEffect effect) {
        effect.setVisible(false);
    }

    /**
     * The size and offset helpers below pair sizeChanged with invalidate for the trail stroke,
     * while BorderHighLightEffect resizes and redraws in a single invalidateEffect call.
     */
    private static void invalidateBorderHLForTrailInnerStroke(TrailInnerStrokeEffect effect) {
        effect.invalidate();
    }

    private static void invalidateBorderHLSizeForBorderHighLight(int width, int height, BorderHighLightEffect effect) {
        effect.invalidateEffect(width, height);
    }

    private static void invalidateBorderHLSizeForTrailInnerStroke(int width, int height, TrailInnerStrokeEffect effect) {
        effect.sizeChanged(width, height, 0.0F, 0.0F);
        effect.invalidate();
    }

    private static void invalidateBorderHLSizeOffsetForBorderHighLight(int width, int height, float offsetX,
            float offsetY, BorderHighLightEffect effect) {
        effect.invalidateEffect(width, height, offsetX, offsetY);
    }

    private static void invalidateBorderHLSizeOffsetForTrailInnerStroke(int width, int height, float offsetX,
            float offsetY, TrailInnerStrokeEffect effect) {
        effect.sizeChanged(width, height, offsetX, offsetY);
        effect.invalidate();
    }

    private static void pauseMusicRhythmAnimatorForMusicRhythm(MusicRhythmCardAmbientEffect effect) {
        effect.pauseMusicRhythmAnimator();
    }

    private static void payMusicRhythmAnimatorForMusicRhythm(MusicRhythmCardAmbientEffect effect) {
        effect.payMusicRhythmAnimator();
    }

    private void debugBlendEffectGroupDiffusionInForView(View view) {
        DebugUtils.debugViewClipInfo(view, mTargetId, "playBlendEffectGroupDiffusionIn");
    }

    /**
     * Both diffusion-in helpers start animation id 1003.
     */
    private static void playBlendEffectGroupDiffusionInForSurfaceLight(BaseSurfaceLightEffect effect) {
        effect.startAnimation(1003);
    }

    private static void playBlendEffectGroupDiffusionInForOuterGrow(BaseOuterGrowEffect effect) {
        effect.startAnimation(1003);
    }

    private static void playBorderHLForBorderHighLight(int animType, BorderHighLightEffect effect) {
        effect.play(animType);
    }

    private static void playBorderHLForTrailInnerStroke(int animType, TrailInnerStrokeEffect effect) {
        effect.play(animType);
    }

    private static void playEdgeLightForEdgeLight(int animType, BaseEdgeLightEffect effect) {
        effect.play(animType);
    }

    private static void playInnerGlowForInnerLight(int animType, BaseInnerLightEffect effect) {
        effect.startAnimation(animType);
    }

    private static void playInnerGrowColorModeAnimForInnerLight(int colorMode, BaseInnerLightEffect effect) {
        effect.playColorModeChangeAnim(colorMode);
    }

    private static void playOuterGlowForOuterGrow(int animType, BaseOuterGrowEffect effect) {
        effect.startAnimation(animType);
    }

    /**
     * Starts the inner glow only when it is a TrailFlowInnerGlowEffect.
     */
    private static void playOuterGlowForInnerLight(int animType, BaseInnerLightEffect effect) {
        if (effect instanceof TrailFlowInnerGlowEffect) {
            effect.startAnimation(animType);
        }
    }

    private static void playOuterGrowColorModeAnimForOuterGrow(int colorMode, BaseOuterGrowEffect effect) {
        effect.playColorModeChangeAnim(colorMode);
    }

    private static void playSosEffectAnimationForDiffuse(int type, int duration, boolean enabled,
            DiffuseLightEffect effect) {
        effect.playSosEffectAnimation(type, duration, enabled);
    }

    private static void playSurfaceLightDefaultForSurfaceLight(BaseSurfaceLightEffect effect) {
        effect.startAnimation(2000);
    }

    private static void playSurfaceLightForSurfaceLight(int animType, BaseSurfaceLightEffect effect) {
        effect.startAnimation(animType);
    }

    private static void playSurfaceLightColorModeAnimForSurfaceLight(int colorMode, BaseSurfaceLightEffect effect) {
        effect.playColorModeChangeAnim(colorMode);
    }

    private static void playTogetherSurfaceLightForSurfaceLight(int animType, BaseSurfaceLightEffect effect) {
        effect.playTogether(animType);
    }

    /**
     * Stops the effect before removing it from the view layer it reports through getDrawOrder.
     */
    private static void removeBorderHLFromViewForBorderHighLight(BorderHighLightEffect effect, View view) {
        effect.stop();
        CanvasEffectHelper.removeEffect(view, effect.getDrawOrder());
    }

    private void removeBorderHLForBorderHighLight(BorderHighLightEffect effect) {
        ifViewNotNUll(view -> removeBorderHLFromViewForBorderHighLight(effect, view));
    }

    private static void removeBorderHLFromViewForTrailInnerStroke(TrailInnerStrokeEffect effect, View view) {
        effect.stop();
        CanvasEffectHelper.removeEffect(view, effect.getDrawOrder());
    }

    private void removeBorderHLForTrailInnerStroke(TrailInnerStrokeEffect effect) {
        ifViewNotNUll(view -> removeBorderHLFromViewForTrailInnerStroke(effect, view));
    }

    private static void removeEdgeLightFromViewForEdgeLight(BaseEdgeLightEffect effect, View view) {
        effect.stop();
        CanvasEffectHelper.removeEffect(view, effect.getDrawOrder());
    }

    private void removeEdgeLightForEdgeLight(BaseEdgeLightEffect effect) {
        ifViewNotNUll(view -> removeEdgeLightFromViewForEdgeLight(effect, view));
    }

    private static void removeInnerGlowFromViewForInnerLight(BaseInnerLightEffect effect, View view) {
        effect.stop();
        CanvasEffectHelper.removeEffect(view, effect.getDrawOrder());
    }

    private void removeInnerGlowForInnerLight(BaseInnerLightEffect effect) {
        ifViewNotNUll(view -> removeInnerGlowFromViewForInnerLight(effect, view));
    }

    private static void removeOuterGlowFromViewForOuterGrow(BaseOuterGrowEffect effect, View view) {
        effect.stop();
        CanvasEffectHelper.removeEffect(view, effect.getDrawOrder());
    }

    private void removeOuterGlowForOuterGrow(BaseOuterGrowEffect effect) {
        ifViewNotNUll(view -> removeOuterGlowFromViewForOuterGrow(effect, view));
    }

    private static void removeSurfaceLightFromViewForSurfaceLight(BaseSurfaceLightEffect effect, View view) {
        effect.stop();
        CanvasEffectHelper.removeEffect(view, effect.getDrawOrder());
    }

    private void removeSurfaceLightForSurfaceLight(BaseSurfaceLightEffect effect) {
        ifViewNotNUll(view -> removeSurfaceLightFromViewForSurfaceLight(effect, view));
    }

    private static void restartMusicRhythmAnimatorForMusicRhythm(MusicRhythmCardAmbientEffect effect) {
        effect.restartMusicRhythmAnimator();
    }

    private static void setAmbientLightAnimationStartRadiusForAmbient(int lightType, float radius,
            AmbientLightEffect effect) {
        effect.setAnimationStartRadius(lightType, radius);
    }

    private static void setAmbientLightAppearInterpolationForAmbient(int lightType, Interpolator interpolator,
            AmbientLightEffect effect) {
        effect.setAmbientLightAppearInterpolation(lightType, interpolator);
    }

    private static void setAmbientLightEffectAnimationDurationForAmbient(int lightType, int duration,
            AmbientLightEffect effect) {
        effect.setAnimationDuration(lightType, duration);
    }

    private static void setAmbientLightEffectBlurRadiusForAmbient(int lightType, float radius,
            AmbientLightEffect effect) {
        effect.setBlurRadius(lightType, radius);
    }

    private static void setAmbientLightEffectColorsForAmbient(int lightType, int[] colors, float[] positions,
            float[] weights, AmbientLightEffect effect) {
        effect.setColors(lightType, colors, positions, weights);
    }

    private static void setAmbientLightEffectHdrRadioForAmbient(int lightType, float ratio,
            AmbientLightEffect effect) {
        effect.setHdrRadio(lightType, ratio, null);
    }

    private static void setAmbientLightEffectHdrRadioWithCallbackForAmbient(int lightType, float ratio,
            IAmbientLightEffectCallback callback, AmbientLightEffect effect) {
        effect.setHdrRadio(lightType, ratio, callback);
    }

    private static void setAmbientLightG2StyleForAmbient(int lightType, boolean enable, AmbientLightEffect effect) {
        effect.setG2Style(lightType, enable);
    }

    private static void setAmbientLightHideInterpolationForAmbient(int lightType, Interpolator interpolator,
            AmbientLightEffect effect) {
        effect.setAmbientLightHideInterpolation(lightType, interpolator);
    }

    private static void setAmbientLightRotationZForAmbient(int lightType, float rotationZ,
            AmbientLightEffect effect) {
        effect.setRotationZ(lightType, rotationZ);
    }

    // Shares one animation dispatcher across hosts: the first host's dispatcher is taken
    // and held weakly, later hosts reuse it while it is still alive.
    private void setAnimationDispatcherForHost(CanvasEffect host, View view) {
        // The first call copies the host's own dispatcher, sets it to mFps and keeps it weakly,
        // and later calls reuse that one. When the kept dispatcher has been collected, hosts keep
        // their own dispatcher, because mDispatcherRef stays non-null and no new one is taken.
        // setFpsInfo(mFps) runs in every case.
        Reference mDispatcherRef = this.mDispatcherRef;
        CalendarUtils animationDispatcher;
        if (mDispatcherRef == null) {
            animationDispatcher = host.getAnimationDispatcher();
            animationDispatcher.setFps(mFps);
            this.mDispatcherRef = new WeakReference<>(animationDispatcher);
        } else {
            animationDispatcher = (CalendarUtils) mDispatcherRef.get();
        }
        if (animationDispatcher != null) {
            host.setAnimationDispatcher(animationDispatcher);
        }
        host.setFpsInfo(mFps);
    }

    private static void setBlendEffectGroupAlphaForOuterGrow(BaseOuterGrowEffect effect) {}

    private static void setBlendEffectGroupAlphaForSurfaceLight(float alpha, BaseSurfaceLightEffect effect) {
        effect.setAlpha(alpha);
    }

    /**
     * Only the two blend-shape gradient classes support a diffusion-in switch; other surface types
     * ignore it.
     */
    private static void setBlendEffectGroupDiffusionInEnableForSurfaceLight(boolean enable,
            BaseSurfaceLightEffect effect) {
        if (effect instanceof BlendShapeGradientEffect) {
            ((BlendShapeGradientEffect) effect).setDiffusionInAnimEnable(enable);
        } else if (effect instanceof BlendShapeGradientParentEffect) {
            ((BlendShapeGradientParentEffect) effect).setDiffusionInAnimEnable(enable);
        }
    }

    private static void setBlendEffectGroupDiffusionInEndCallbackForSurfaceLight(TimedAnimation.EndCallback callback,
            BaseSurfaceLightEffect effect) {
        if (effect instanceof BlendShapeGradientEffect) {
            ((BlendShapeGradientEffect) effect).setDiffusionInEndCallback(callback);
        } else if (effect instanceof BlendShapeGradientParentEffect) {
            ((BlendShapeGradientParentEffect) effect).setDiffusionInEndCallback(callback);
        }
    }

    private static void setBlendEffectGroupPathForOuterGrow(Path path, BaseOuterGrowEffect effect) {
        effect.setOutline(path);
    }

    private static void setBlendEffectGroupPathForSurfaceLight(Path path, BaseSurfaceLightEffect effect) {
        effect.setOutline(path);
    }

    /**
     * Updates the path without redrawing (the invalidate flag is false), unlike the round-rect
     * variant.
     */
    private static void setBlendEffectGroupPathForBorderHighLight(Path path, BorderHighLightEffect effect) {
        effect.updateAnyShapePath(path, false);
    }

    private static void setBlendEffectGroupPathForInnerLight(Path path, BaseInnerLightEffect effect) {
        effect.setOutline(path);
    }

    private static void setBlendEffectGroupRoundRectForOuterGrow(RectF rect, float radius,
            BaseOuterGrowEffect effect) {
        effect.setOutline(rect);
        effect.setRadius(radius);
    }

    private static void setBlendEffectGroupRoundRectForSurfaceLight(RectF rect, float radius,
            BaseSurfaceLightEffect effect) {
        effect.setOutline(rect);
        effect.setRadius(radius);
    }

    private static void setBlendEffectGroupRoundRectForBorderHighLight(RectF rect, float radius,
            BorderHighLightEffect effect) {
        // Passes true so the border highlight redraws at once.
        effect.updateAnyShapeRoundRect(rect, radius, true);
    }

    private static void setBlendEffectGroupRoundRectForTrailInnerStroke(RectF rect, float radius,
            TrailInnerStrokeEffect effect) {
        effect.setOutline(rect);
        effect.setRadius(radius);
    }

    private static void setBlendEffectGroupRoundRectForInnerLight(RectF rect, float radius,
            BaseInnerLightEffect effect) {
        effect.setOutline(rect);
        effect.setRadius(radius);
    }

    private static void setBorderHLAlphaForTrailInnerStroke(int alpha, int layer, TrailInnerStrokeEffect effect) {
        effect.setAlpha(alpha, layer);
    }

    private static void setBorderHLAmbientRadiusForBorderHighLight(float radius, BorderHighLightEffect effect) {
        effect.setAmbientRadius(radius);
    }

    private static void setBorderHLAnyShapePathForBorderHighLight(Path path, BorderHighLightEffect effect) {
        effect.setPath(path);
    }

    private static void setBorderHLAnyShapePathForTrailInnerStroke(Path path, TrailInnerStrokeEffect effect) {
        effect.setOutline(path);
    }

    private static void setBorderHLColorPosArrayForBorderHighLight(int[] colors, float[] positions,
            BorderHighLightEffect effect) {
        effect.setEdgeGradientColorPosArr(colors, positions);
    }

    private static void setBorderHLEdgeGradientPosForBorderHighLight(float[] positions, BorderHighLightEffect effect) {
        effect.setEdgeGradientPos(positions);
    }

    private static void setBorderHLG2StyleForBorderHighLight(boolean enable, BorderHighLightEffect effect) {
        effect.setG2Style(enable);
    }

    private static void setBorderHLG2StyleForTrailInnerStroke(boolean enable, TrailInnerStrokeEffect effect) {
        effect.setG2Style(enable);
    }

    private static void setBorderHLGradientColorFlagForBorderHighLight(boolean enable, BorderHighLightEffect effect) {
        effect.setEdgeGradientColor(enable);
    }

    private static void setBorderHLTwoGradientColorsForBorderHighLight(int startColor, int endColor,
            BorderHighLightEffect effect) {
        effect.setEdgeGradientColor(startColor, endColor);
    }

    private static void setBorderHLThreeGradientColorsForBorderHighLight(int startColor, int centerColor,
            int endColor, BorderHighLightEffect effect) {
        effect.setEdgeGradientColor(startColor, centerColor, endColor);
    }

    private static void setBorderHLGradientColorV2ForTrailInnerStroke(int color, int layer,
            TrailInnerStrokeEffect effect) {
        effect.setColor(color, layer);
    }

    private static void setBorderHLGradientLightColorArrayForBorderHighLight(int[] colors, float[] positions,
            BorderHighLightEffect effect) {
        effect.setGradientLightColorArray(colors, positions);
    }

    private static void setBorderHLInnerAlphaForBorderHighLight(int alpha, BorderHighLightEffect effect) {
        effect.setInnerAlpha(alpha);
    }

    /**
     * The inner alpha setters all target layer 1 of the trail stroke; layer 0 is used by the
     * stroke width setter.
     */
    private static void setBorderHLInnerAlphaForTrailInnerStroke(int alpha, TrailInnerStrokeEffect effect) {
        effect.setAlpha(alpha, 1);
    }

    private static void setBorderHLInnerBlurMaskFilterForBorderHighLight(MaskFilter filter,
            BorderHighLightEffect effect) {
        effect.setInnerBlurMaskFilter(filter);
    }

    private static void setBorderHLInnerBlurMaskRadiusForBorderHighLight(float radius, BorderHighLightEffect effect) {
        effect.setInnerBlurMaskRadius(radius);
    }

    private static void setBorderHLInnerColorForBorderHighLight(int color, BorderHighLightEffect effect) {
        effect.setInnerColor(color);
    }

    private static void setBorderHLInnerColorForTrailInnerStroke(int color, TrailInnerStrokeEffect effect) {
        effect.setColor(color, 1);
    }

    private static void setBorderHLInnerTargetAlphaForBorderHighLight(int alpha, BorderHighLightEffect effect) {
        effect.setInnerTargetAlpha(alpha);
    }

    private static void setBorderHLInnerTargetAlphaForTrailInnerStroke(int alpha, TrailInnerStrokeEffect effect) {
        effect.setAlpha(alpha, 1);
    }

    private static void setBorderHLInnerWidthForBorderHighLight(float width, BorderHighLightEffect effect) {
        effect.setInnerStrokeWidth(width);
    }

    /**
     * Inner width goes to shader layer 1, while applyBorderHLStrokeWidth uses layer 0.
     */
    private static void setBorderHLInnerWidthForTrailInnerStroke(float width, TrailInnerStrokeEffect effect) {
        effect.setShaderWidth(width, 1);
    }

    private static void setBorderHLMaxArcAngleForBorderHighLight(float angle, BorderHighLightEffect effect) {
        effect.setMaxArcAngle(angle);
    }

    private static void setBorderHLMaxDistanceForBorderHighLight(float distance, BorderHighLightEffect effect) {
        effect.setMaxDistance(distance);
    }

    private static void setBorderHLMaxDistanceForTrailInnerStroke(float distance, TrailInnerStrokeEffect effect) {
        effect.setDistance(distance);
    }

    private static void setBorderHLNightModeForBorderHighLight(boolean nightMode, BorderHighLightEffect effect) {
        effect.setNightMode(nightMode);
    }

    private static void setBorderHLNightModeForTrailInnerStroke(boolean nightMode, TrailInnerStrokeEffect effect) {
        effect.setNightMode(nightMode);
    }

    private static void setBorderHLOpenClipPathForBorderHighLight(boolean open, BorderHighLightEffect effect) {
        effect.setOpenClipPath(open);
    }

    private static void setBorderHLPaddingForBorderHighLight(int left, int top, int right, int bottom,
            BorderHighLightEffect effect) {
        effect.setPadding(left, top, right, bottom);
    }

    private static void setBorderHLPaddingForTrailInnerStroke(int left, int top, int right, int bottom,
            TrailInnerStrokeEffect effect) {
        effect.setPadding(left, top, right, bottom);
    }

    private static void setBorderHLRectRadiusForBorderHighLight(float radius, BorderHighLightEffect effect) {
        effect.setRectRadius(radius);
    }

    private static void setBorderHLRectRadiusForTrailInnerStroke(float radius, TrailInnerStrokeEffect effect) {
        effect.setRadius(radius);
    }

    private static void setBorderHLRectRadiiForBorderHighLight(float radiusX, float radiusY,
            BorderHighLightEffect effect) {
        effect.setRectRadius(radiusX, radiusY);
    }

    private static void setBorderHLRectRadiiForTrailInnerStroke(float radiusX, float radiusY,
            TrailInnerStrokeEffect effect) {
        effect.setRectRadius(radiusX, radiusY);
    }

    private static void setBorderHLRotateForBorderHighLight(float angle, BorderHighLightEffect effect) {
        effect.setRotateV2(angle);
    }

    private static void setBorderHLRotateForTrailInnerStroke(float angle, TrailInnerStrokeEffect effect) {
        effect.setRotateAngle(angle);
    }

    private static void setBorderHLRotateEdgeGradientForBorderHighLight(float angle, BorderHighLightEffect effect) {
        effect.rotateEdgeGradient(angle);
    }

    private static void setBorderHLRotateEdgeGradientForTrailInnerStroke(float angle, TrailInnerStrokeEffect effect) {
        effect.setRotateAngle(angle);
    }

    private static void setBorderHLShapeTypeForBorderHighLight(int shapeType, boolean primaryFlag,
            boolean secondaryFlag, BorderHighLightEffect effect) {
        effect.setShapeType(shapeType, primaryFlag, secondaryFlag);
    }

    private static void setBorderHLShapeTypeForTrailInnerStroke(int shapeType, boolean primaryFlag,
            boolean secondaryFlag, TrailInnerStrokeEffect effect) {
        effect.setShapeType(shapeType, primaryFlag, secondaryFlag);
    }

    /**
     * Only FullFlowOuterGrowVibrancyEffect (outer type 14) accepts a stroke style.
     */
    private static void applyOuterGlowStrokeStyle(View host, int strokeStyle, BaseOuterGrowEffect effect) {
        if (effect instanceof FullFlowOuterGrowVibrancyEffect) {
            ((FullFlowOuterGrowVibrancyEffect) effect).setStrokeStyle(host, strokeStyle);
        }
    }

    /**
     * Sets vibrancy on the host view only when the effect supports it. It uses the effect's blur
     * content type, the material position for the ambient draw order, type 1 and the stored
     * material type.
     */
    private void applyAmbientVibrancy(AmbientLightEffect effect, View host) {
        if (effect.getSupportVibrancy()) {
            VibrancyUtils.setVibrancyEffect(host, effect.getBlurContentType(),
                    VibrancyUtils.getMaterialPositionByOrder(mAmbientLightDrawOrder),
                    1, effect.getMaterialCustomizedType());
        }
    }
    /**
     * Applies view vibrancy first and then shows the effect. If the view is gone, the effect is
     * still shown.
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
    private static void applyHardwareAccelerated(boolean hardwareAccelerated, TrailInnerStrokeEffect effect) {
        effect.setHardwareAccelerated(hardwareAccelerated);
    }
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
    private static void applyBorderHLStrokeWidth(float strokeWidth, TrailInnerStrokeEffect effect) {
        effect.setShaderWidth(strokeWidth, 0);
    }

    private static void applyBorderHLSystemSizeChange(boolean isSystemSizeChange, BorderHighLightEffect effect) {
        effect.setSystemSizeChange(isSystemSizeChange);
    }
    private static void applyBorderHLSystemSizeChange(boolean enable, TrailInnerStrokeEffect effect) {
        effect.isEnableSizeChange(enable);
    }

    private static void applyBorderHLShapeType(int width, int height, int cornerRadius, int scaleFactor, BorderHighLightEffect effect) {
        effect.setShapeType(width, height, cornerRadius, scaleFactor);
    }

    private static void applyBorderHLShapeType(int width, int height, int cornerRadius, int scaleFactor, TrailInnerStrokeEffect effect) {
        effect.setShapeType(width, height, cornerRadius, scaleFactor);
    }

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

    private static void applyShowSurfaceLight(BaseSurfaceLightEffect effect) {
        effect.setVisible(true);
    }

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

    private static void applyEffectEnv(boolean visible, boolean viewEnable, boolean screenIsOn, int orientation, BaseInnerLightEffect effect) {
        // Every applyEffectEnv overload folds the view-enabled and screen-on flags into one value,
        // so both must be true for the effect to see true.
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

    private static void applyShowMusicImageBackground(Object source, Bitmap bitmap, float paramX, float paramY, ImageAmbientLightEffect effect) {
        effect.showMusicImageBackground(source, bitmap, paramX, paramY);
    }

    private static void applyMusicRhythmBlurRadius(int blurRadiusX, int blurRadiusY, MusicRhythmCardAmbientEffect effect) {
        effect.setBlurRadius(blurRadiusX, blurRadiusY);
    }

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

    private static void applyShowBorderHLInnerAnim(BorderHighLightEffect effect) {
        effect.showInnerAnim(true);
    }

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
     * Type codes: 0 surface, 1 outer glow, 2 inner glow, 3 border highlight, 4 ambient, 5 image
     * ambient, 6 diffuse; other codes are ignored. For example (3, 2) sets
     * mBorderHighLightDrawOrder to 2, which the border highlight, the trail stroke and the edge
     * light use when they are created.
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

    private static void doUpdateAmbientLightSizeAndPosition(int index, float x, float y, float width, float height,
            float cornerRadius, AmbientLightEffect effect) {
        effect.updateAmbientLightSizeAndPosition(index, x, y, width, height, cornerRadius);
    }

    private static void doUpdateBigDiffuseColors(int color1, int color2, int color3, int color4, int color5,
            int color6, DiffuseLightEffect effect) {
        effect.updateBigDiffuseColors(color1, color2, color3, color4, color5, color6);
    }

    /**
     * Wraps the invalidate request in a named trace section for profiling.
     */
    private static void postInvalidateBlendEffectGroup(View view) {
        DrawableLoader.beginTrace("[LightEffect]updateBlendEffectGroup#postInvalidate");
        view.postInvalidate();
        DrawableLoader.endTrace();
    }

    private static void drawBorderHighlightWithMode(View view, PointF start, PointF end, int mode,
            BorderHighLightEffect effect) {
        // Uses the fixed parameter array {110, 110, 110, 110}, the same default the trail stroke
        // helpers use.
        effect.drawEdgeGradientHighLight(view, start, end, mode, new int[]{110, 110, 110, 110});
    }

    private void updateBorderHighlightWithMode(PointF start, PointF end, int mode, View view) {
        ifBorderHighlightNotNUll(effect -> drawBorderHighlightWithMode(view, start, end, mode, effect));
    }

    private static void drawInnerStrokeWithMode(View view, PointF start, PointF end, int mode,
            TrailInnerStrokeEffect effect) {
        effect.drawEdgeGradientHighLight(view, start, end, mode, new int[]{110, 110, 110, 110});
    }

    private void updateInnerStrokeWithMode(PointF start, PointF end, int mode, View view) {
        ifInnerStrokeNotNUll(effect -> drawInnerStrokeWithMode(view, start, end, mode, effect));
    }

    private static void drawBorderHighlightWithParams(View view, PointF start, PointF end, int mode, int[] params,
            BorderHighLightEffect effect) {
        effect.drawEdgeGradientHighLight(view, start, end, mode, params);
    }

    private void updateBorderHighlightWithParams(PointF start, PointF end, int mode, int[] params, View view) {
        ifBorderHighlightNotNUll(effect -> drawBorderHighlightWithParams(view, start, end, mode, params, effect));
    }

    private static void drawInnerStrokeWithParams(View view, PointF start, PointF end, int mode, int[] params,
            TrailInnerStrokeEffect effect) {
        effect.drawEdgeGradientHighLight(view, start, end, mode, params);
    }

    private void updateInnerStrokeWithParams(PointF start, PointF end, int mode, int[] params, View view) {
        ifInnerStrokeNotNUll(effect -> drawInnerStrokeWithParams(view, start, end, mode, params, effect));
    }

    private static void drawBorderHighlight(View view, PointF start, PointF end, BorderHighLightEffect effect) {
        effect.drawEdgeGradientHighLight(view, start, end);
    }

    private void updateBorderHighlight(PointF start, PointF end, View view) {
        ifBorderHighlightNotNUll(effect -> drawBorderHighlight(view, start, end, effect));
    }

    private static void drawInnerStroke(View view, PointF start, PointF end, TrailInnerStrokeEffect effect) {
        effect.drawEdgeGradientHighLight(view, start, end, 0, new int[]{110, 110, 110, 110});
    }

    private void updateInnerStroke(PointF start, PointF end, View view) {
        ifInnerStrokeNotNUll(effect -> drawInnerStroke(view, start, end, effect));
    }

    private static void updateBorderHighlightPath(Path path, boolean invalidate, BorderHighLightEffect effect) {
        effect.updateAnyShapePath(path, invalidate);
    }

    /**
     * The outline is always updated, but the redraw happens only when invalidate is true.
     */
    private static void updateInnerStrokePath(Path path, boolean invalidate, TrailInnerStrokeEffect effect) {
        effect.setOutline(path);
        if (invalidate) {
            effect.invalidate();
        }
    }

    private static void updateBorderHighlightRoundRect(RectF rect, float radius, boolean invalidate,
            BorderHighLightEffect effect) {
        effect.updateAnyShapeRoundRect(rect, radius, invalidate);
    }

    private static void doUpdateDiffuseCornerRadius(int type, int radius, DiffuseLightEffect effect) {
        effect.updateDiffuseCornerRadius(type, radius);
    }

    private static void doUpdateDiffuseMainColors(int color1, int color2, DiffuseLightEffect effect) {
        effect.updateDiffuseMainColors(color1, color2);
    }

    private static void doUpdateDiffusePositionBounds(int type, Bundle bounds, DiffuseLightEffect effect) {
        effect.updateDiffusePositionBounds(type, bounds);
    }

    // 只有键盘面光才有输入框坐标
    private static void doUpdateInputBoxCoordinates(PointF position, float width, float height,
            BaseSurfaceLightEffect effect) {
        if (effect instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) effect).updateInputBoxCoordinates(position, width, height);
        }
    }

    private static void doUpdateMusicRhythmEffectPositionAndSize(int index, float x, float y, float width,
            float height, MusicRhythmCardAmbientEffect effect) {
        effect.updateEffectPositionAndSize(index, x, y, width, height);
    }

    private static void doUpdateSmallDiffuseColors(int color1, int color2, int color3, int color4, int color5,
            int color6, DiffuseLightEffect effect) {
        effect.updateSmallDiffuseColors(color1, color2, color3, color4, color5, color6);
    }

    /**
     * Selects mesh node variant 1, the same value applyImportantCardBlendEffectsForTest uses.
     */
    private static void useBorderHighlightMeshNode(BorderHighLightEffect effect) {
        effect.useMeshNodeInsteadPathNode(1);
    }

    /**
     * 设置光效动画的分发器。
     * @param host 动画分发器。
     * @return 返回本身对象。
     * @see CanvasEffect
     */
    private ViewEffect setAnimationDispatcher(@NonNull CanvasEffect host) {
        ifViewNotNUll(view -> setAnimationDispatcherForHost(host, view));
        return this;
    }

    /**
     * 内发光光效
     *
     * @param viewType 光效类型
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addInnerGlow(int viewType) {
        // Only viewType 11 creates an inner glow; see applyInnerGlow.
        ifViewNotNUll(view -> applyInnerGlow(viewType, view));
        return this;
    }

    /**
     * 外发光光效
     *
     * @param viewType 光效类型
     * @return ViewEffect
     */
    public ViewEffect addOuterGlow(int viewType) {
        // Checks outer-glow support before the view. Unsupported devices return at once and the
        // later chained setters have nothing to act on.
        EditControl.log(TAG, "addOuterGlow viewType:" + viewType + " id:" + mTargetId);
        if (!DebugUtils.isSupportOuterGrowLight()) {
            return this;
        }
        ifViewNotNUll(view -> createOuterGlowEffect(viewType, view));
        return this;
    }

    /**
     * 高光光效
     *
     * @param viewType 光效类型
     * @return ViewEffect
     */
    public ViewEffect addSurfaceLight(int viewType) {
        // Checks surface-light support before creating the effect. A second call does nothing
        // while a surface light exists, whatever its type.
        EditControl.log(TAG, "addSurfaceLight viewType:" + viewType + " id:" + mTargetId);
        if (!DebugUtils.isSupportSurfaceLight()) {
            return this;
        }
        ifViewNotNUll(view -> createSurfaceLightEffect(viewType, view));
        return this;
    }

    /**
     * 边缘发光光效
     *
     * @param viewType 光效类型
     * @return ViewEffect
     */
    public ViewEffect addEdgeLight(int viewType) {
        // Checks border-light support, since the edge light is gated by the same flag.
        EditControl.log(TAG, "addEdgeLight viewType:" + viewType + " id:" + mTargetId);
        if (!DebugUtils.isSupportBorderLight()) {
            return this;
        }
        ifViewNotNUll(view -> applyEdgeLight(viewType, view));
        return this;
    }

    /**
     * 弥散光效
     *
     * @return ViewEffect
     */
    public ViewEffect addDiffuseLight(boolean enableDebug) {
        // The flag reaches applyDiffuseLight as hasRipple and then EffectBinder.bindWithFlag.
        EditControl.log(TAG, "addDiffuseLight id: " + mTargetId);
        ifViewNotNUll(view -> applyDiffuseLight(enableDebug, view));
        return this;
    }

    /**
     * 添加小弥散光效
     *
     * @return ViewEffect
     */
    public ViewEffect addSmallDiffuseEffect(int viewType, @ColorInt int palateId, int serialNumber, @Nullable Bundle configData) {
        // Does nothing until addDiffuseLight has created the diffuse effect.
        ifDiffuseEffectNotNull(diffuseLightEffect -> applySmallDiffuseEffect(viewType, palateId, serialNumber,
                configData, diffuseLightEffect));
        return this;
    }

    /**
     * 添加大弥散光效
     *
     * @return ViewEffect
     */
    public ViewEffect addBigDiffuseEffect(int viewType, @ColorInt int palateId, int serialNumber, @Nullable Bundle configData) {
        ifDiffuseEffectNotNull(diffuseLightEffect -> applyBigDiffuseEffect(viewType, palateId, serialNumber,
                configData, diffuseLightEffect));
        return this;
    }

    public ViewEffect addCircleAmbientEffect(int index, float centerX, float centerY, float radius) {
        // The ambient shape adders below forward their values in order, once the ambient light
        // exists.
        ifAmbientLightEffectNotNUll(effect -> applyCircleAmbientEffect(index, centerX, centerY, radius, effect));
        return this;
    }

    public ViewEffect addOvalAmbientEffect(int index, float left, float top, float right, float bottom,
            float rotation) {
        ifAmbientLightEffectNotNUll(effect -> applyOvalAmbientEffect(index, left, top, right, bottom, rotation,
                effect));
        return this;
    }

    public ViewEffect addRoundRectAmbientEffect(int index, float left, float top, float right, float bottom,
            float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        ifAmbientLightEffectNotNUll(effect -> applyRoundRectAmbientEffect(index, left, top, right, bottom,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius, effect));
        return this;
    }

    public ViewEffect addRoundSquareAmbientEffect(int index, float x, float y, float size, float cornerRadius) {
        ifAmbientLightEffectNotNUll(effect -> applyRoundSquareAmbientEffect(index, x, y, size, cornerRadius, effect));
        return this;
    }

    public ViewEffect addCustomKeyboardLight(boolean isCustomKeyboard, boolean isNeedScanParticle,
            boolean isNeedInputBoxParticle) {
        EditControl.log(TAG, "addCustomKeyboard: " + isCustomKeyboard + ", isNeedScanParticle:" + isNeedScanParticle
                + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        ifViewNotNUll(view -> applyCustomKeyboardLight(isCustomKeyboard, isNeedScanParticle, isNeedInputBoxParticle,
                view));
        return this;
    }

    public ViewEffect addFloatingKeyboardLight(float radius, boolean isG2Style) {
        // Type 12 creates a KeyboardSurfaceLightEffect with all three flags false. Radius and
        // style then apply to whatever surface light is present.
        addSurfaceLight(12).setSurfaceLightRadius(radius).setSurfaceLightG2Style(isG2Style);
        return this;
    }

    public ViewEffect addImageAmbientLightEffect() {
        ifViewNotNUll(view -> applyImageAmbientLight(view));
        return this;
    }

    public ViewEffect addMusicRhythmAmbientLightEffect() {
        ifViewNotNUll(view -> applyMusicRhythmAmbientLight(view));
        return this;
    }

    /**
     * Forwards to the music effect once addMusicRhythmAmbientLightEffect has created it.
     */
    public ViewEffect addMusicRhythmEffectLightNode(int index, int type, float x, float y, float width, float height,
            int group) {
        ifMusicRhythmEffectNotNUll(effect -> applyMusicRhythmLightNode(index, type, x, y, width, height, group,
                effect));
        return this;
    }

    /**
     * 重要卡片效果
     *
     * @param radius   卡片圆角
     * @param g2edge   是否g2线型
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addImportantCardEffects(float radius, boolean g2edge) {
        // Builds the border highlight (shape 2, 1, 1, 0, clip path on, white inner color, HDR
        // 1.6), then sets the inner width and blur. It then adds a card surface light (type 3) and
        // a full-flow outer glow (type 3). The border version still follows mBorderHLVersion, and
        // setters for the other kind do nothing.
        EditControl.log(TAG, "addImportantCardEffects radius:" + radius + " isG2Style:" + g2edge + " id:" + mTargetId);
        addBorderHL().setBorderHLShapeType(2, 1, 1, 0).setBorderHLOpenClipPath(true).setBorderHLG2Style(g2edge)
            .setBorderHLRectRadius(radius).setBorderHLInnerColor(Color.WHITE).enableBorderHDR(1.6f);
        ifViewNotNUll(view -> applyImportantCardEffects(view));
        addSurfaceLight(3).setSurfaceLightG2Style(g2edge).setSurfaceLightRadius(radius);
        addOuterGlow(3).setOuterGlowG2Style(g2edge).setOuterGlowRadius(radius);
        return this;
    }

    /**
     * 重要卡片动态效果
     *
     * @param radius   卡片圆角
     * @param g2edge   是否g2线型
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addImportantCardVibrancyEffects(float radius, boolean g2edge){
        // Like addImportantCardEffects, but with outer glow type 14 (vibrancy). It then sets
        // vibrancy on the view once that outer glow exists.
        EditControl.log(TAG, "addImportantCardVibrancyEffects radius:" + radius + " isG2Style:" + g2edge + " id:" + mTargetId);
        addBorderHL().setBorderHLShapeType(2, 1, 1, 0).setBorderHLOpenClipPath(true).setBorderHLG2Style(g2edge)
                .setBorderHLRectRadius(radius).setBorderHLInnerColor(Color.WHITE).enableBorderHDR(1.6f);

        ifViewNotNUll(view -> applyImportantCardVibrancyEffects(view));

        addSurfaceLight(3).setSurfaceLightG2Style(g2edge).setSurfaceLightRadius(radius);
        addOuterGlow(14).setOuterGlowG2Style(g2edge).setOuterGlowRadius(radius);

        ifViewNotNUll(view -> applyImportantCardVibrancyOuterGlow(view));
        return this;
    }

    /**
     * 重要卡片混合光效组
     *
     * @param normalEffect   是否normal下卡片动效
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addBlendEffectGroup(boolean normalEffect) {
        return addImportantCardBlendEffectGroup(normalEffect);
    }

    /**
     * 普通卡片效果
     *
     * @param radius   卡片圆角
     * @param g2edge   是否g2线型
     * @return ViewEffect
     */
    public ViewEffect addNormalCardEffects(float radius, boolean g2edge) {
        EditControl.log(TAG, "addNormalCardEffects radius:" + radius + " isG2Style:" + g2edge + " id:" + mTargetId);
        // Switches the border version to 2 before addBorderHL, so a TrailInnerStrokeEffect is
        // created and later addBorderHL calls on this instance also use version 2.
        // Color.TRANSPARENT is 0, so the gradient call sets black on layer 0, matching the alpha
        // and target alpha calls on layer 0. Card surface light (type 2) and trail outer glow
        // (type 2) follow.
        setBorderHlVersion(2);
        addBorderHL().setBorderHLShapeType(2, 3, 0, 0).setBorderHLG2Style(g2edge)
                .setBorderHLRectRadius(radius).setBorderHLStrokeWidth(3.0f).setBorderHLGradientColorV2(Color.BLACK, Color.TRANSPARENT)
                .setBorderHLAlpha(7, 0).setBorderHLTargetAlpha(7, 0);

        addSurfaceLight(2).setSurfaceLightG2Style(g2edge).setSurfaceLightRadius(radius);
        addOuterGlow(2).setOuterGlowG2Style(g2edge).setOuterGlowRadius(radius);
        return this;
    }

    // 序列帧效果
    public ViewEffect addSpriteFrameEffect(int resId, int cfgId) {
        EditControl.log(TAG, "addSpritesEffect resId:" + resId + " cfgId:" + cfgId + " id:" + mTargetId);
        // Type 16 creates a SpriteFrameEffect. Initialisation runs only if the surface light
        // really is one, since an existing surface light of another type blocks creation.
        addSurfaceLight(16);
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            if (baseSurfaceLightEffect instanceof SpriteFrameEffect) {
                initSpriteFrameEffect(resId, cfgId, baseSurfaceLightEffect);
            }
        });
        setFPS(30);
        return this;
    }

    // 生图控制区
    public ViewEffect addGeneratingCtrlEffect(Bitmap iconBitmap) {
        EditControl.log(TAG, "addSpritesEffect iconBitmap:" + iconBitmap + " id:" + mTargetId);
        addSurfaceLight(22);
        // initGeneratingCtrl casts without a type check. If a surface light of another type
        // already existed, addSurfaceLight(22) created nothing and this cast throws
        // ClassCastException.
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> initGeneratingCtrl(iconBitmap, baseSurfaceLightEffect));

        setFPS(30);
        return this;
    }

    /**
     * 标签效果
     *
     * @return ViewEffect
     */
    public ViewEffect addLabelEffects() {
        EditControl.log(TAG, "addLabelEffects id:" + mTargetId);
        // Type 7 creates a PanelSurfaceLightEffect.
        addSurfaceLight(7);
        return this;
    }


    /**
     * 卡片按钮效果
     *
     * @param radius 按钮圆角
     * @param g2edge 是否g2线型
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addButtonEffects(float radius, boolean g2edge) {
        EditControl.log(TAG, "addButtonEffects radius:" + radius + " isG2Style:" + g2edge + " id:" + mTargetId);
        // Border highlight with shape 2 and both flags off, then a button surface light (type 0).
        addBorderHL().setBorderHLShapeType(2, false, false).setBorderHLG2Style(g2edge)
                .setBorderHLRectRadius(radius);
        addSurfaceLight(0).setSurfaceLightG2Style(g2edge).setSurfaceLightRadius(radius);
        addOuterGlow(0).setOuterGlowG2Style(g2edge).setOuterGlowRadius(radius);
        return this;
    }

    /**
     * 图标效果
     *
     * @return ViewEffect
     */
    public ViewEffect addIconEffects() {
        EditControl.log(TAG, "addIconEffects id:" + mTargetId);
        // Type 6 creates a SimpleIconSurfaceLightEffect on a hardware layer at layer 2; its bitmap
        // comes from setIconEffectsBitmap.
        addSurfaceLight(6);
        return this;
    }

    /**
     * 文字效果
     *
     * @return ViewEffect
     */
    public ViewEffect addTextEffects() {
        EditControl.log(TAG, "addTextEffects id:" + mTargetId);
        // Type 23 creates a TextSurfaceLightEffect on a hardware layer at layer 2.
        addSurfaceLight(23);
        return this;
    }

    /**
     * 普通卡片混合光效组
     *
     * @param g2edge   是否g2线型
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addNormalCardBlendEffectGroup(boolean g2edge) {
        EditControl.log(TAG, "addNormalCardBlendEffectGroup: " + g2edge + " id:" + mTargetId);
        // Delegates to the private overload with the host view; that overload creates all three
        // effects only when none of them exists yet.
        ifViewNotNUll(view -> addNormalCardBlendEffectGroup(g2edge, view));
        return this;
    }

    /**
     * 重要卡片混合光效
     *
     * @param normalEffect   是否normal下卡片动效
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addImportantCardBlendEffectsForTest(boolean normalEffect){
        ifViewNotNUll(view -> applyImportantCardBlendEffectsForTest(normalEffect, view));
        return this;
    }

    /**
     * 在父视图上添加普通卡片混合光效组
     *
     * @param normalEffect   是否normal下卡片动效
     * @return ViewEffect
     */
    public ViewEffect addNormalCardBlendEffectGroupToParentView(boolean normalEffect) {
        EditControl.log(TAG, "addNormalCardBlendEffectGroupToParentView: " + normalEffect + " id:" + mTargetId);
        // Binds the blend group on the host view itself through applyNormalCardBlendEffectGroup at
        // layer 2.
        ifViewNotNUll(view -> applyNormalCardBlendEffectGroup(normalEffect, view));
        return this;
    }

    /**
     * cover下显示卡片混合光效
     *
     * @param normalEffect   是否normal下卡片动效
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addImportantCardBlendEffectGroup(boolean normalEffect){
        EditControl.log(TAG, "addImportantCardBlendEffectGroup: " + normalEffect + " id:" + mTargetId);
        ifViewNotNUll(view -> applyImportantCardBlendEffectGroup(normalEffect, view));
        return this;
    }

    /**
     * 在父视图上显示卡片混合光效
     *
     * @param normalEffect   是否normal下卡片动效
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect addImportantCardBlendEffectGroupToParentView(boolean normalEffect){
        EditControl.log(TAG, "addImportantCardBlendEffectGroupToParentView: " + normalEffect + " id:" + mTargetId);
        ifViewNotNUll(view -> applyImportantCardBlendEffectGroupToParentView(normalEffect, view));
        return this;
    }

    /**
     * 显示cover卡片效果
     *
     * @param normalEffect   是否normal下卡片动效
     * @return ViewEffect
     */
    public ViewEffect addImportantCardBlendEffects(boolean normalEffect){
        EditControl.log(TAG, "addImportantCardBlendEffects: " + normalEffect + " id:" + mTargetId);
        ifViewNotNUll(view -> applyImportantCardBlendEffects(normalEffect, view));
        return this;
    }

    /**
     * 显示cover卡片动态效果
     *
     * @param normalEffect   是否normal下卡片动效
     * @return ViewEffect
     */
    public ViewEffect addImportantCardBlendVibrancyEffects(boolean normalEffect){
        EditControl.log(TAG, "addImportantCardBlendVibrancyEffects: " + normalEffect + " id:" + mTargetId);
        ifViewNotNUll(view -> applyImportantCardBlendVibrancyEffects(normalEffect, view));
        return this;
    }

    /**
     * 加载光效
     *
     * @return ViewEffect
     */
    public ViewEffect addLoadingLight() {
        // Type 17 creates a LoadingLightEffect, the only type that applyLoadingDiffusionConfig and
        // startLoadingDiffusionAnim act on.
        return addSurfaceLight(17);
    }

    public ViewEffect applyLoadingDiffusionConfig(LoadingDiffusionNode.LoadingDiffusionConfig config) {
        ifSurfaceLightNotNUll(effect -> applyLoadingDiffusion(config, effect));
        return this;
    }

    public ViewEffect changeMusicMeshLightGroup(int groupIndex, int lightIndex) {
        // Forwards group and light indices to the music effect.
        ifMusicRhythmEffectNotNUll(effect -> changeMusicMeshGroup(groupIndex, lightIndex, effect));
        return this;
    }

    /**
     * The three state changes act only when the outer glow was created with type 5.
     */
    public ViewEffect changeToCancelState() {
        ifOuterGrowNotNUll(effect -> applyCancelState(effect));
        return this;
    }

    public ViewEffect changeToReadyCancelState() {
        ifOuterGrowNotNUll(effect -> applyReadyCancelState(effect));
        return this;
    }

    public ViewEffect changeToRestoreState() {
        ifOuterGrowNotNUll(effect -> applyRestoreState(effect));
        return this;
    }

    /**
     * 配置面光透明度进场动画的目标透明度
     *
     * @param param 透明度动画参数，为null时不做处理
     * @return ViewEffect
     */
    @Deprecated
    public ViewEffect configAlphaEnterAnim(AlphaAnimParam param) {
        // A null param is ignored; otherwise only its target alpha is used.
        if (param != null) {
            setSurfaceLightAlphaEnterTargetAlpha(param.getTargetAlpha());
        }
        return this;
    }

    // 把调试指令分发给所有已添加的光效
    public ViewEffect debug(int type, Object... args) {
        // Sends the same code and arguments to every live effect kind except ambient and diffuse,
        // in the order shown. Each effect decides whether the code means anything to it.
        ifSurfaceLightNotNUll(effect -> debugSurfaceLight(type, args, effect));
        ifOuterGrowNotNUll(effect -> debugOuterGrow(type, args, effect));
        ifBorderHighlightNotNUll(effect -> debugBorderHighLight(type, args, effect));
        ifImageAmbientLightEffectNotNUll(effect -> debugImageAmbientLight(type, args, effect));
        ifInnerStrokeNotNUll(effect -> debugTrailInnerStroke(type, args, effect));
        ifInnerGrowNotNUll(effect -> debugInnerLight(type, args, effect));
        ifMusicRhythmEffectNotNUll(effect -> debugMusicRhythmCardAmbient(type, args, effect));
        ifEdgeLightEffectNotNUll(effect -> debugEdgeLight(type, args, effect));
        return this;
    }

    /**
     * 关闭外描边的hdr
     *
     * @return ViewEffect
     */
    public ViewEffect disEnableBorderHDR() {
        EditControl.log(TAG, "disEnableBorderHDR id:" + mTargetId);
        // The method references map to the differently named disable calls of the two border
        // kinds.
        ifBorderHighlightNotNUll(BorderHighLightEffect::disEnableHdr);
        ifInnerStrokeNotNUll(TrailInnerStrokeEffect::disableHdr);
        return this;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
//  ---------------------------- 接口方法 ----------------------------
    /////////////////////////////////////////////////////////////////////////////////////////////

    public ViewEffect removeEffects() {
        // Releases inner glow, outer glow, surface light and both border kinds, and clears their
        // fields. Edge light, ambient, diffuse, image ambient and music effects are left in place.
        EditControl.log("ViewEffect", "removeEffects id:" + mTargetId);
        removeInnerGlow();
        removeOuterGlow();
        removeSurfaceLight();
        removeBorderHL();
        return this;
    }

    public ViewEffect hideEffects() {
        // Hides the same four groups that removeEffects releases. hideOuterGlow hides the inner
        // glow a second time.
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
        return hideEffects();
    }

    /**
     * 去除渐变混合效果
     */
    public ViewEffect removeBlendEffectGroup() {
        return removeEffects();
    }

    /**
     * Description 播放扩散入场效果
     */
    public ViewEffect playBlendEffectGroupDiffusionIn() {
        EditControl.log("ViewEffect", "playBlendEffectGroupDiffusionIn id:" + mTargetId);
        // Invalidates the view first, then starts diffusion-in (id 1003) on the surface light and
        // the outer glow.
        ifViewNotNUll(view -> view.invalidate());
        ifSurfaceLightNotNUll(surfaceLightEffect -> playBlendEffectGroupDiffusionInForSurfaceLight(surfaceLightEffect));
        ifOuterGrowNotNUll(baseOuterGrowEffect -> playBlendEffectGroupDiffusionInForOuterGrow(baseOuterGrowEffect));
        return this;
    }

    /**
     * 播放渐变色模式变更
     */
    public ViewEffect playColorModeChangeAnim(int colorMode) {
        // Plays the color mode change on inner glow, outer glow and surface light; edge light is
        // not included.
        playInnerGrowColorModeAnim(colorMode);
        playOuterGrowColorModeAnim(colorMode);
        playSurfaceLightColorModeAnim(colorMode);
        return this;
    }

    /**
     * 播放内发光颜色模式变更
     */
    public void playInnerGrowColorModeAnim(int colorMode) {
        ifInnerGrowNotNUll(baseEffect -> baseEffect.playColorModeChangeAnim(colorMode));
    }

    /**
     * 播放外发光颜色模式变更
     */
    public void playOuterGrowColorModeAnim(int colorMode) {
        ifOuterGrowNotNUll(baseOuterGrowEffect -> baseOuterGrowEffect.playColorModeChangeAnim(colorMode));
    }

    /**
     * 播放流光颜色模式变更
     */
    public void playSurfaceLightColorModeAnim(int colorMode) {
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> baseSurfaceLightEffect.playColorModeChangeAnim(colorMode));
    }

    /**
     * 隐藏内发光
     */
    public ViewEffect hideInnerGlow() {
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
        // The field is cleared even when the guard skipped release because the render switch was
        // off.
        mInnerLightEffectRef = null;
        return this;
    }

    /**
     * 隐藏外发光
     */
    public ViewEffect hideOuterGlow() {
        ifOuterGrowNotNUll(baseOuterGrowEffect -> baseOuterGrowEffect.setVisible(false));
        // Unlike hideOuterGlowForInnerLight, this hides any inner glow, not just the trail type.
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
        // Clearing the field lets a later addOuterGlow create a new outer glow.
        mOuterLightEffectRef = null;
        return this;
    }

    /**
     * 隐藏流光
     */
    public ViewEffect hideSurfaceLight() {
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> baseSurfaceLightEffect.setVisible(false));
        return this;
    }

    /**
     * 释放流光相关资源
     */
    public ViewEffect removeSurfaceLight() {
        EditControl.log("ViewEffect", "removeSurfaceLight id:" + mTargetId);
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> baseSurfaceLightEffect.release());
        // Clears the slot so that any surface light creator can fill it again.
        mSurfaceLightEffectRef = null;
        return this;
    }

    /**
     * 隐藏边框高亮
     */
    public ViewEffect hideBorderHL() {
        EditControl.log("ViewEffect", "hideBorderHL id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> hideBorderHLForBorderHighLight(borderHighLightEffect));
        ifInnerStrokeNotNUll(innerStrokeEffect -> hideBorderHLForTrailInnerStroke(innerStrokeEffect));
        return this;
    }

    /**
     * 释放边框高亮
     */
    public ViewEffect removeBorderHL() {
        EditControl.log("ViewEffect", "removeBorderHL id:" + mTargetId);
        // Both border kinds are released and cleared, so the next addBorderHL follows the current
        // version.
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
            // Makes the surface light visible before starting the color mode animation.
            surfaceLightEffect.setVisible(true);
            surfaceLightEffect.playColorModeChangeAnim(colorMode);
        });
        return this;
    }

    /**
     * 隐藏大扩散类
     */
    public ViewEffect hideBigDiffuseEffectAtSwitch(int diffuseType) {
        ifDiffuseEffectNotNull(diffuseEffect -> {
            // The three diffuse hides here pass a null completion callback.
            diffuseEffect.hideBigDiffuseEffectAtSwitch(diffuseType, null);
        });
        return this;
    }

    /**
     * 隐藏小扩散类
     */
    public ViewEffect hideSmallDiffuseEffectAtSwitch(int diffuseType) {
        ifDiffuseEffectNotNull(diffuseEffect -> {
            diffuseEffect.hideSmallDiffuseEffectAtSwitch(diffuseType, null);
        });
        return this;
    }

    /**
     * 隐藏所有扩散类
     */
    public ViewEffect hideDiffuseAmbientEffect(int diffuseType) {
        ifDiffuseEffectNotNull(diffuseEffect -> {
            diffuseEffect.hideDiffuseAmbientEffect(diffuseType, null);
        });
        return this;
    }

    /**
     * 隐藏音乐扩散类图片背景
     */
    public ViewEffect hideMusicImageBackground(Object imageSource) {
        ifImageAmbientLightEffectNotNUll(imageEffect -> imageEffect.hideMusicImageBackground(imageSource));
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
        // Forwards type, duration and the start flag to the diffuse effect.
        ifDiffuseEffectNotNull(diffuseEffect -> diffuseEffect.playSosEffectAnimation(sosType, animationDuration, isStart));
        return this;
    }

    /**
     * 移除边缘光
     */
    public ViewEffect removeEdgeLight() {
        ifEdgeLightEffectNotNUll(edgeLightEffect -> edgeLightEffect.release());
        // Clears the edge slot so that addEdgeLight(25) can create it again.
        mEdgeLightEffectRef = null;
        return this;
    }

    /**
     * 播放边缘光
     */
    public ViewEffect playEdgeLight(int colorMode) {
        ifEdgeLightEffectNotNUll(edgeLightEffect -> {
            // Preloads a clockwise path, applies the color mode, then makes the edge light
            // visible.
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
        ifSurfaceLightNotNUll(surfaceLightEffect -> {
            // Ends the volume light only when the surface light is a keyboard effect.
            endVolumeLight(surfaceLightEffect);
        });
        return this;
    }

    /**
     * 启用偏好的 HDR
     */
    public ViewEffect enableBorderHDR(float uiConfigHDR) {
        EditControl.log("ViewEffect", "enableBorderHDR ratio:" + uiConfigHDR + " id:" + mTargetId);
        // Applies the same HDR headroom to both border kinds.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            applyBorderHdr(uiConfigHDR, borderHighLightEffect);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            applyTrailInnerStrokeHdr(uiConfigHDR, innerStrokeEffect);
        });
        return this;
    }

    /**
     * 设置颜色模式
     */
    public ViewEffect setBlendEffectGroupColorMode(int colorMode) {
        EditControl.log("ViewEffect", "setBlendEffectGroupColorMode:" + colorMode + "; id: " + mTargetId);
        // Only the surface light takes the group color mode.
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
        // Only the blend-shape gradient surface types take the callback.
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            setBlendEffectGroupDiffusionInEndCallbackForSurfaceLight(animEndListener, baseSurfaceLightEffect);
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
        // Other surface types ignore the flag.
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            setBlendEffectGroupDiffusionInEnableForSurfaceLight(enable, baseSurfaceLightEffect);
        });
        return this;
    }

// ------------------------------------------   setXX 相关接口   -------------------------------------------------

    /**
     * 设置渐变混合效果的透明度，透明度只作用于流光
     */
    public ViewEffect setBlendEffectGroupAlpha(float alpha) {
        // The outer glow is only redrawn here; the alpha itself goes to the surface light alone.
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
        // Sent to the outer glow, surface light, border highlight (without a redraw) and inner
        // glow; the trail stroke is not included.
        ifOuterGrowNotNUll(baseOuterGrowEffect -> {
            setBlendEffectGroupPathForOuterGrow(path, baseOuterGrowEffect);
        });
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            setBlendEffectGroupPathForSurfaceLight(path, baseSurfaceLightEffect);
        });
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            setBlendEffectGroupPathForBorderHighLight(path, borderHighLightEffect);
        });
        ifInnerGrowNotNUll(baseEffect -> {
            setBlendEffectGroupPathForInnerLight(path, baseEffect);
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
        // Sent to all five shape-bearing kinds. The border highlight redraws at once, while the
        // other kinds take the rect as outline plus a radius.
        ifOuterGrowNotNUll(baseOuterGrowEffect -> {
            setBlendEffectGroupRoundRectForOuterGrow(rect, radius, baseOuterGrowEffect);
        });
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> {
            setBlendEffectGroupRoundRectForSurfaceLight(rect, radius, baseSurfaceLightEffect);
        });
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            setBlendEffectGroupRoundRectForBorderHighLight(rect, radius, borderHighLightEffect);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBlendEffectGroupRoundRectForTrailInnerStroke(rect, radius, innerStrokeEffect);
        });
        ifInnerGrowNotNUll(baseEffect -> {
            setBlendEffectGroupRoundRectForInnerLight(rect, radius, baseEffect);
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
        // The ambient setters below all need an existing ambient effect and system-effect
        // capability. The index picks which edge light they change.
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
            ambientLightEffect.setAmbientLightAppearInterpolation(index, appearInter1);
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
            ambientLightEffect.setAmbientLightHideInterpolation(index, appearInter1);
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
        // Mesh colors for BorderHighLightEffect only; the array is documented as two colors.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setGradientLightColorArray(lightColors, alphas);
        });
        return this;
    }

    /**
     * 设置 GH 颜色与位置数组
     */
    public ViewEffect setBorderHLColorPosArray(@Nullable int[] colors, @Nullable float[] pos) {
        // Colors with their positions for BorderHighLightEffect only. Both arrays may be null.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            setBorderHLColorPosArrayForBorderHighLight(colors, pos, borderHighLightEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLRotate(float rotate) {
        // BorderHighLightEffect uses setRotate and the trail stroke uses setRotateAngle.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setRotate(rotate);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLRotateForTrailInnerStroke(rotate, innerStrokeEffect);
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
        // Trail stroke only. The blend color is passed as the shader layer index of
        // setShaderWidth.
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            applyBorderHLWidth(strokeWidth, blendColor, innerStrokeEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLAlpha(@IntRange(from = 0, to = 255) int alpha, int level) {
        // Alpha for one trail stroke layer; addNormalCardEffects uses (7, 0).
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLAlphaForTrailInnerStroke(alpha, level, innerStrokeEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLTargetAlpha(@IntRange(from = 0, to = 255) int alpha, int level) {
        // Target alpha for a trail stroke layer.
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            applyBorderHLTargetAlpha(alpha, level, innerStrokeEffect);
        });
        return this;
    }

    /**
     * 设置 Gradient Color V2
     */
    public ViewEffect setBorderHLGradientColorV2(@ColorInt int startColor, int startLevel) {
        // The second value is the trail layer index, not a color.
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLGradientColorV2ForTrailInnerStroke(startColor, startLevel, innerStrokeEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLG2Style(boolean isG2Style) {
        // Applies the style to both border kinds.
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
        // BorderHighLightEffect rotates its edge gradient; the trail stroke sets its rotate angle.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            setBorderHLRotateEdgeGradientForBorderHighLight(rotateEdgeGradientDegree, borderHighLightEffect);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLRotateEdgeGradientForTrailInnerStroke(rotateEdgeGradientDegree, innerStrokeEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLSystemSizeChange(boolean isEnableSizeChange) {
        EditControl.log("ViewEffect", "setBorderHLSystemSizeChange isEnableSizeChange:" + isEnableSizeChange + " id:" + mTargetId);
        // The trail stroke uses isEnableSizeChange as its setter.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setSystemSizeChange(isEnableSizeChange);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            applyBorderHLSystemSizeChange(isEnableSizeChange, innerStrokeEffect);
        });
        return this;
    }

    // ------------------------------------------   边框 GH Inner 相关接口   -------------------------------------------------

    public ViewEffect setBorderHLInnerColor(int innerColor) {
        EditControl.log("ViewEffect", "setBorderHLInnerColor id:" + mTargetId);
        // The trail stroke gets the color on layer 1.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerColor(innerColor);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLInnerColorForTrailInnerStroke(innerColor, innerStrokeEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLInnerAlpha(@IntRange(from = 0, to = 255) int innerAlpha) {
        EditControl.log("ViewEffect", "setBorderHLInnerAlpha id:" + mTargetId);
        // Inner alpha goes to BorderHighLightEffect, or to trail layer 1.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerAlpha(innerAlpha);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLInnerAlphaForTrailInnerStroke(innerAlpha, innerStrokeEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLInnerTargetAlpha(@IntRange(from = 0, to = 255) int innerTargetAlpha) {
        // On the trail stroke this sets the same layer-1 alpha as setBorderHLInnerAlpha.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerTargetAlpha(innerTargetAlpha);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLInnerTargetAlphaForTrailInnerStroke(innerTargetAlpha, innerStrokeEffect);
        });
        return this;
    }

    public ViewEffect setBorderHLInnerBlurMaskFilter(MaskFilter maskFilter) {
        // BorderHighLightEffect only.
        EditControl.log("ViewEffect", "setBorderHLInnerBlurMaskFilter id:" + mTargetId);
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
        // BorderHighLightEffect only; applyImportantCardEffects passes 21 dp here.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setInnerBlurMaskRadius(blurMaskRadius);
        });
        return this;
    }

    public ViewEffect setBorderHLOpenClipPath(boolean openClipPath) {
        EditControl.log("ViewEffect", "setBorderHLOpenClipPath id:" + mTargetId);
        // BorderHighLightEffect only; the blend groups turn clipping off.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setOpenClipPath(openClipPath);
        });
        return this;
    }

    public ViewEffect setBorderHLAnyShapePath(Path anyShapePath) {
        EditControl.log("ViewEffect", "setBorderHLAnyShapePath id:" + mTargetId);
        // BorderHighLightEffect takes a path and the trail stroke takes it as its outline; neither
        // redraws here.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            setBorderHLAnyShapePathForBorderHighLight(anyShapePath, borderHighLightEffect);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLAnyShapePathForTrailInnerStroke(anyShapePath, innerStrokeEffect);
        });
        return this;
    }

    /**
     * 设置边框高亮的最大扩散距离
     */
    public ViewEffect setBorderHLMaxDistance(float maxDistance) {
        // The trail stroke uses setDistance.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setMaxDistance(maxDistance);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLMaxDistanceForTrailInnerStroke(maxDistance, innerStrokeEffect);
        });
        return this;
    }

    /**
     * 设置边框高亮的最大弧角
     */
    @Deprecated
    public ViewEffect setBorderHLMaxArcAngle(float maxArcAngle) {
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setMaxArcAngle(maxArcAngle);
        });
        return this;
    }

    @Deprecated
    public ViewEffect setBorderHLAmbientRadius(float ambientRadius) {
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setAmbientRadius(ambientRadius);
        });
        return this;
    }

    public ViewEffect setBorderHLStrokeWidth(float strokeWidth) {
        // The trail stroke gets the width on shader layer 0.
        EditControl.log("ViewEffect", "setBorderHLStrokeWidth strokeWidth:" + strokeWidth + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setStrokeWidth(strokeWidth);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            applyBorderHLStrokeWidth(strokeWidth, innerStrokeEffect);
        });
        return this;
    }

    /**
     * 设置边框高亮内部宽度
     */
    public ViewEffect setBorderHLInnerWidth(float innerHalo) {
        // The trail stroke gets the inner width on shader layer 1.
        EditControl.log("ViewEffect", "setBorderHLInnerWidth width:" + innerHalo + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            setBorderHLInnerWidthForBorderHighLight(innerHalo, borderHighLightEffect);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            setBorderHLInnerWidthForTrailInnerStroke(innerHalo, innerStrokeEffect);
        });
        return this;
    }

    /**
     * 设置边框高亮的 Padding 值
     */
    public ViewEffect setBorderHLPadding(int left, int top, int right, int bottom) {
        EditControl.log("ViewEffect", "setBorderHLPadding id:" + mTargetId);
        // Padding for both border kinds.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.setPadding(left, top, right, bottom);
        });
        ifInnerStrokeNotNUll(innerStrokeEffect -> {
            innerStrokeEffect.setPadding(left, top, right, bottom);
        });
        return this;
    }

    public ViewEffect setBorderHLEdgeGradientPos(float[] edgeGradientPos) {
        // Gradient stop positions for BorderHighLightEffect only.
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
        // Counterpart of showBorderHLInnerAnim for BorderHighLightEffect.
        ifBorderHighlightNotNUll(borderHighLightEffect -> {
            borderHighLightEffect.dismissInnerAnim();
        });
        return this;
    }


    /**
     * Configures the version of the Border Highlight effect to be used.
     *
     * @param version The version of the Border Highlight effect to use.
     * @return The current ViewEffect instance for method chaining.
     */
    @Deprecated
    public ViewEffect setBorderHlVersion(int version) {
        EditControl.logD("ViewEffect", "setBorderHlVersion:" + version + " id:" + mTargetId);
        // Must be set before addBorderHL to take effect. It changes no effect that already exists.
        mBorderHLVersion = version;
        return this;
    }

    /**
     * 设置内描边、外描边、表面光和边缘光的颜色模式
     *
     * @param mode 模式
     */
    public ViewEffect setColorMode(int mode) {
        EditControl.logD("ViewEffect", "setColorMode mode:" + mode + " id:" + mTargetId);
        // Applies one color mode to inner glow, outer glow, surface light and edge light, in that
        // order.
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
        // Sends the scale to every glow, surface and edge effect that exists.
        ifInnerGrowNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseInnerLightEffect) {
                ((BaseInnerLightEffect) editControlHost).setColorPlateScale(scale);
            }
        });
        ifOuterGrowNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseOuterGrowEffect) {
                ((BaseOuterGrowEffect) editControlHost).setColorPlateScale(scale);
            }
        });
        ifSurfaceLightNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseSurfaceLightEffect) {
                ((BaseSurfaceLightEffect) editControlHost).setColorPlateScale(scale);
            }
        });
        ifEdgeLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseEdgeLightEffect) {
                ((BaseEdgeLightEffect) editControlHost).setColorPlateScale(scale);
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
        // Sends the enter and exit durations to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                applyDiffuseLightAnimDuration(duration, interval, (DiffuseLightEffect) editControlHost);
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
        // Sets one style index on the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                applyDiffuseLightG2Style(select, highQuality, (DiffuseLightEffect) editControlHost);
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
        // Edge light only; setColorMode also reaches it.
        ifEdgeLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseEdgeLightEffect) {
                ((BaseEdgeLightEffect) editControlHost).setColorMode(mode);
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
        // Sends the type and order as an OperationEvent through
        // ViewEffectCloudService.updateAsync. The draw-order fields read when effects are created
        // are assigned only by applyEffectDrawOrder.
        ifViewNotNUll(view -> {
            ViewEffectCloudService.INSTANCE.updateAsync(OperationEvent.setDrawOrder(view, drawType, drawOrder, ScaleType.CENTER_CROP));
        });
        return this;
    }

    public ViewEffect setEffectEnv(final boolean isNightMode, boolean isEnableHdr, int requestSource) {
        // HDR is passed as enabled only when the hardware supports it and the caller asks for it.
        // For example, isEnableHdr true on hardware without HDR gives false. Outer glow, surface
        // light, inner glow and both border kinds are updated; edge, ambient and diffuse are not.
        boolean isHardwareSupportHdr = HdrUtils.isHardwareSupportHdr();
        mIsNightMode = isNightMode;
        EditControl.logD("ViewEffect", "setEffectEnv isNightMode:" + isNightMode + " enableHdr:" + isEnableHdr
                + " isHardwareSupportHdr:" + isHardwareSupportHdr + " requestScene:" + requestSource + " id:" + mTargetId);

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
        // The level goes to inner glow, outer glow and surface light only.
        EditControl.logD("ViewEffect", "setEffectLevel level:" + level + " id:" + mTargetId);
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
        // Only the surface light alpha changes.
        return this;
    }

    /**
     * 设置传感器旋转边缘效果是否生效
     *
     * @param rotateEdgeBySensor true表示传感器边缘旋转效果生效， false表示传感器边缘旋转效果失效
     */
    public ViewEffect setEnableRotateEdgeBySensor(boolean rotateEdgeBySensor) {
        // Sent as an event through the cloud service rather than to an effect directly.
        ifViewNotNUll(view -> ViewEffectCloudService.INSTANCE.updateAsync(OperationEvent.setRotateEdgeBySensor(view, rotateEdgeBySensor)));
        return this;
    }

    public ViewEffect setExpandedImageConfig(int scanDistance, int duration) {
        // Only ExpandedImageFullFlowOuterGrowEffect (outer type 21) uses this config.
        ifOuterGrowNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseOuterGrowEffect) {
                applyExpandedImageConfig(scanDistance, duration, (BaseOuterGrowEffect) editControlHost);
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
        // Updates the shared dispatcher first and stores mFps for hosts created later. It then
        // pushes the rate to surface light, inner glow, border highlight, outer glow, diffuse and
        // edge light. Trail stroke, ambient, image ambient and music effects do not get it here.
        if (mDispatcherRef != null) {
            CalendarUtils dispatcher = mDispatcherRef.get();
            if (dispatcher != null) {
                dispatcher.setFps(fps);
            }
        }
        mFps = fps;
        ifSurfaceLightNotNUll(viewEdit -> viewEdit.setFPS(fps));
        ifInnerGrowNotNUll(viewEdit -> viewEdit.setFPS(fps));
        ifBorderHighlightNotNUll(viewEdit -> viewEdit.setFPS(fps));
        ifOuterGrowNotNUll(viewEdit -> viewEdit.setFPS(fps));
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).setFPS(fps);
            }
        });
        ifEdgeLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseEdgeLightEffect) {
                ((BaseEdgeLightEffect) editControlHost).setFPS(fps);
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
        // Styles surface light, inner glow, outer glow and both border kinds.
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
        // Only GlobalSurfaceMaskLightEffect (surface type 18) reacts.
        ifSurfaceLightNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseSurfaceLightEffect) {
                applyGlobalBackgroundSurfaceLightExpand(globalBackgroundEffectExpand, (BaseSurfaceLightEffect) editControlHost);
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
        // The event is posted through the cloud service for each view lookup.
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
        // Only SimpleIconSurfaceLightEffect (surface type 6) takes the bitmap.
        ifSurfaceLightNotNUll(editControlHost -> {
            if (editControlHost instanceof BaseSurfaceLightEffect) {
                applyIconEffectsBitmap(bitmap, (BaseSurfaceLightEffect) editControlHost);
            }
        });
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a chain.
     */
    public void setImageAmbientAnimationDuration(int ambientTime) {
        ifImageAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof ImageAmbientLightEffect) {
                ((ImageAmbientLightEffect) editControlHost).setImageAmbientAnimationDuration(ambientTime);
            }
        });
    }

    public ViewEffect setImageAmbientLightImageParam(float maxBrightScale, float minBrightScale, int highBrightRatio) {
        // Forwards the three values to the image ambient effect.
        ifImageAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof ImageAmbientLightEffect) {
                ((ImageAmbientLightEffect) editControlHost).setImageAmbientLightImageParam(maxBrightScale, minBrightScale, highBrightRatio);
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
        // The inner glow setters below need an existing inner glow.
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
            if (innerGlow instanceof BaseInnerLightEffect) {
                applyInnerGlowG2Style(highQuality, (BaseInnerLightEffect) innerGlow);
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
        ifInnerGrowNotNUll(innerGlow -> innerGlow.setRadius(radius));
        return this;
    }

    /**
     * 设置外描边频点幅度
     *
     * @param bandAmplitude 频点幅度
     */
    public ViewEffect setInputBoxVoiceAmplitude(@FloatRange(from = 0.0, to = 1.0) final float bandAmplitude) {
        // Only FullRandomFlowOuterGrowEffect (outer type 5) takes the amplitude.
        ifOuterGrowNotNUll(editControl -> {
            if (editControl instanceof BaseOuterGrowEffect) {
                applyInputBoxVoiceAmplitude(bandAmplitude, (BaseOuterGrowEffect) editControl);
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
        // The keyboard methods below act only when the surface light is a
        // KeyboardSurfaceLightEffect, except those aimed at the scan light type.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof BaseSurfaceLightEffect) {
                applyKeyboardExpand(isExpanded, (BaseSurfaceLightEffect) editControl);
            }
        });
        return this;
    }

    /**
     * 为表面光设置键盘镂空高度
     * @param gradientBlankHeight 键盘高度， 键盘弹出时， 表面光需要把键盘区域镂空
     */
    protected ViewEffect setKeyboardGradientBlankHeight(float gradientBlankHeight) {
        // The value is forwarded to setGradientBlankWidth.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof BaseSurfaceLightEffect) {
                applyKeyboardGradientBlankHeight(gradientBlankHeight, (BaseSurfaceLightEffect) editControl);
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
        // The array is expected to hold four values.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect)editControl).setGradientDir(keyboardGradientDir);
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
        // Only WavesNoBoundScanLightEffect (surface type 9) takes the listener.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof WavesNoBoundScanLightEffect) {
                ((WavesNoBoundScanLightEffect)editControl).setAnimationStateLightEffectListener(listener);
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
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof BaseSurfaceLightEffect) {
                applyKeyboardVoiceAmplitude(bandAmplitude, (BaseSurfaceLightEffect) editControl);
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
        // The music setters below need the music effect created by
        // addMusicRhythmAmbientLightEffect.
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmCardAmbientEffect) {
                ((MusicRhythmCardAmbientEffect)musicRhythmEffect).setBlurRadius(blurRadius1, blurRadius2);
            }
        });
        return this;
    }

    /**
     * 设置音乐律动效果颜色
     */
    public ViewEffect setMusicRhythmEffectColor(int lowAPLFrequency, int midAPLFrequency, int highAPLFrequency) {
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmCardAmbientEffect) {
                ((MusicRhythmCardAmbientEffect)musicRhythmEffect).setEffectColor(lowAPLFrequency, midAPLFrequency, highAPLFrequency);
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
            if (musicRhythmEffect instanceof MusicRhythmCardAmbientEffect) {
                ((MusicRhythmCardAmbientEffect)musicRhythmEffect).setMeshFPS(frameRate);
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
            if (musicRhythmEffect instanceof MusicRhythmCardAmbientEffect) {
                ((MusicRhythmCardAmbientEffect)musicRhythmEffect).setNoiseFactor(noiseFactor, wrapAround);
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
        // The outer glow setters below need an existing outer glow.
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
            if (outerGlow instanceof BaseOuterGrowEffect) {
                applyOuterGlowG2Style(highQuality, (BaseOuterGrowEffect) outerGlow);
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
        // Sent as an event; applyOuterGlowStrokeStyle is the direct path for the vibrancy outer
        // glow.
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
        // Applies the same padding to outer glow, inner glow, both border kinds and surface light.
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
        // Applies one radius to surface light, inner glow, outer glow and both border kinds.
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
        // Only the scan light type reacts.
        ifSurfaceLightNotNUll(editControl -> {
            if (editControl instanceof WavesNoBoundScanLightEffect) {
                ((WavesNoBoundScanLightEffect)editControl).setScanViewExpand(isExpandMode);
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
        // The surface light setters below need an existing surface light.
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof BaseSurfaceLightEffect) {
                applySurfaceLightAlpha(alpha, (BaseSurfaceLightEffect) surfaceLight);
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
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof BaseSurfaceLightEffect) {
                applySurfaceLightAlphaEnterTargetAlpha(alpha, (BaseSurfaceLightEffect) surfaceLight);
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
        // Sets the fade-out duration for the surface light.
        ifSurfaceLightNotNUll(effect -> {
            if (effect instanceof BaseSurfaceLightEffect) {
                ((BaseSurfaceLightEffect) effect).setAlphaExitAnimDuration(duration);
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
            if (surfaceLight instanceof BaseSurfaceLightEffect) {
                applySurfaceLightG2Style(highQuality, (BaseSurfaceLightEffect) surfaceLight);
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
        // Shows the effect without touching view vibrancy.
        ifAmbientLightEffectNotNUll(ambientLightEffect -> {
            if (ambientLightEffect instanceof AmbientLightEffect) {
                ((AmbientLightEffect) ambientLightEffect).showAmbientEffect(durationUI);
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
        // Forwards the delay to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).showBigDiffuseEffectAtSwitch(delayMills);
            }
        });
        return this;
    }

    /**
     * 显示全部光效
     */
    public ViewEffect showBlendEffectGroup() {
        // Same as showEffects.
        showEffects();
        return this;
    }

    /**
     * 显示描边高光效果
     */
    public ViewEffect showBorderHL() {
        EditControl.logD("ViewEffect", "showBorderHL id:" + mTargetId);
        // Both border kinds use show().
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
        // Forwards the switch time to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).showDiffuseAmbientEffect(ambientTime);
            }
        });
        return this;
    }

    /**
     * 显示内描边、外描边、表面光和描边高光效果
     */
    public ViewEffect showEffects() {
        EditControl.logD("ViewEffect", "showEffects id:" + mTargetId);
        // Shows inner glow, outer glow, surface light and border highlight; showOuterGlow shows
        // the inner glow a second time.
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
        // Uses show(), not setVisible(true).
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
        // Forwards the anchor, bitmap and both brightness factors.
        ifImageAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof ImageAmbientLightEffect) {
                ((ImageAmbientLightEffect) editControlHost).showMusicImageBackground(anchorView, musicArtworkBitmap, highBrightScale, maskHighBrightScale);
            }
        });
        return this;
    }

    /**
     * 显示外描边效果
     */
    public ViewEffect showOuterGlow() {
        // Shows the inner glow together with the outer glow.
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
        // Forwards the delay to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).showSmallDiffuseEffectAtSwitch(delayMills);
            }
        });
        return this;
    }

    /**
     * 启动表面光效果
     */
    public ViewEffect showSurfaceLight() {
        ifSurfaceLightNotNUll(surfaceLight -> {
            // Posts an OperationEvent for the host view only when show() reports true.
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
        // Only LoadingLightEffect reacts.
        ifSurfaceLightNotNUll(surfaceLight -> applyStartLoadingDiffusionAnim(isMusicSurfaceLight, isPlaybackDirection, surfaceLight));
        return this;
    }

    /**
     * 显示音量键波纹动画效果
     */
    protected ViewEffect startWaveVolumeKeyboardLight() {
        // Starts the volume light only on a keyboard surface effect.
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof BaseSurfaceLightEffect) {
                applyStartWaveVolumeKeyboardLight((BaseSurfaceLightEffect) surfaceLight);
            }
        });
        return this;
    }

    public ViewEffect stopBorderHL() {
        EditControl.logD("ViewEffect", "stopBorderHL id:" + mTargetId);
        // Stops both border kinds through the shared CanvasEffect.stop.
        ifBorderHighlightNotNUll(CanvasEffect::stop);
        ifInnerStrokeNotNUll(CanvasEffect::stop);
        return this;
    }

    public ViewEffect stopEdgeLight() {
        // Stops the edge light; stopEffects calls this last.
        ifEdgeLightEffectNotNUll(CanvasEffect::stop);
        return this;
    }

    public ViewEffect stopEffects() {
        // Stops outer glow, inner glow, both border kinds, surface light and edge light, in that
        // order. The effects stay attached and referenced.
        EditControl.logD("ViewEffect", "stopEffects id:" + mTargetId);
        stopOuterGlow();
        stopInnerGlow();
        stopBorderHL();
        stopSurfaceLight();
        stopEdgeLight();
        return this;
    }

    public ViewEffect stopInnerGlow() {
        // Stops the inner glow.
        ifInnerGrowNotNUll(CanvasEffect::stop);
        return this;
    }

    /**
     * 停止音乐律动动效
     * @return ViewEffect
     */
    public ViewEffect stopMusicRhythmAnimator() {
        // Stops the music effect.
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmCardAmbientEffect) {
                ((MusicRhythmCardAmbientEffect)musicRhythmEffect).stopMusicRhythmAnimator();
            }
        });
        return this;
    }

    public ViewEffect stopOuterGlow() {
        // Stops the outer glow.
        ifOuterGrowNotNUll(CanvasEffect::stop);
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
        // Forwards both values to stopSosEffectAnimation.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).stopSosEffectAnimation(duration, color);
            }
        });
        return this;
    }

    public ViewEffect stopSurfaceLight() {
        // Stops the surface light.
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
        // Forwards the radius and center to the ambient effect.
        ifAmbientLightEffectNotNUll(editControlHost -> {
            if (editControlHost instanceof AmbientLightEffect) {
                ((AmbientLightEffect) editControlHost).updateAmbientLightRadius(innerRadius, centerX, centerY);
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
        // Forwards the index and five colors to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).updateBigDiffuseColors(colorPosition, outColor1, outColor2, outColor3, encircledBgColor, breatheColor);
            }
        });
        return this;
    }

    /**
     * 动效更新
     */
    public ViewEffect updateBlendEffectGroup() {
        // Posts a surface-light event with the fixed values named ratio (1.25) and breathingTime
        // (3500) and the tag "BlendEffectGroup"; the other arguments are zero, null or false.
        ifViewNotNUll((view) -> {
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
        // BorderHighLightEffect only; isReDraw decides whether it redraws at once.
        EditControl.logD("ViewEffect", "updateBorderHLAnyShapeRectPath isReDraw:" + isReDraw + " id:" + mTargetId);
        ifBorderHighlightNotNUll(borderHighlight -> {
            if (borderHighlight instanceof BorderHighLightEffect) {
                ((BorderHighLightEffect) borderHighlight).updateAnyShapeRoundRect(pathRect, cornerRadius, isReDraw);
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
        // Sends the two corner values to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                doUpdateDiffuseCornerRadius(topCorner, bottomCorner, (DiffuseLightEffect) editControlHost);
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
        // Forwards the index and main color to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).updateDiffuseMainColors(colorPosition, mainColor);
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
        // Forwards the flag and bounds to the diffuse effect.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).updateDiffusePositionBounds(updateFlag, updateBounds);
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
        // Forwards the index and five colors in the order given.
        ifDiffuseEffectNotNull(editControlHost -> {
            if (editControlHost instanceof DiffuseLightEffect) {
                ((DiffuseLightEffect) editControlHost).updateSmallDiffuseColors(colorPosition, mainColor, outColor1, encircledBgColor, outColor2, outColor3);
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
        // A null point is logged and ignored; no effect is changed.
        if (leftTopPointFView == null) {
            EditControl.logE("ViewEffect", "[updateInputBoxCoordinates] leftTopPointFView is null");
            return this;
        }
        EditControl.logD("ViewEffect", "[updateInputBoxCoordinates] leftTopPointFView=" + leftTopPointFView.x + "," + leftTopPointFView.y + ",width="
                + width + ",height=" + height);
        // Only a keyboard surface light takes input box coordinates.
        ifSurfaceLightNotNUll(surfaceLight -> {
            if (surfaceLight instanceof BaseSurfaceLightEffect) {
                doUpdateInputBoxCoordinates(leftTopPointFView, width, height, (BaseSurfaceLightEffect) surfaceLight);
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
        // Passes mashId, w, h, cx, cy in that order to updateEffectPositionAndSize.
        ifMusicRhythmEffectNotNUll(musicRhythmEffect -> {
            if (musicRhythmEffect instanceof MusicRhythmCardAmbientEffect) {
                ((MusicRhythmCardAmbientEffect)musicRhythmEffect).updateEffectPositionAndSize(mashId, w, h, cx, cy);
            }
        });
        return this;
    }

    /**
     * 描边高光使用 Mesh 节点
     */
    public ViewEffect useBorderHLMeshNode() {
        EditControl.logD("ViewEffect", "useBorderHLMeshNode id:" + mTargetId);
        // Uses the default mesh variant, without the variant number.
        ifBorderHighlightNotNUll(borderHighlight -> borderHighlight.useMeshNodeInsteadPathNode());
        return this;
    }
}
