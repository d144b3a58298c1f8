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

import effectdispatch.CalendarUtils;

/**
 * Chainable front for the light effects on one view; every public call returns this, so a chain
 * keeps going even when a step does nothing. The view and every effect are held only through weak
 * references, so this object never keeps them alive, and calls aimed at a collected effect are
 * dropped.
 */
public class ViewEffect {
    private static final String TAG = "ViewEffect";

    private static final int ANIMATION_FPS = 60;

    private static final String TRACE_NAME_BLEND_UPDATE = "[LightEffect]updateBlendEffectGroup#postInvalidate";

    /**
     * Shared by every builder call and raised once per instance, so each ViewEffect gets its own
     * suffix in its target id.
     */
    private static int sTargetIdIndex;

     /**
      * Weak so that an effect helper outliving its view does not leak the view; each view-based
      * call has to cope with the view being gone.
      */
     private WeakReference<View> mViewRef;

     private WeakReference<CalendarUtils> mDispatcherRef = null;

     /**
      * Stays 0 until builder calls setFPS with ANIMATION_FPS.
      */
     private int mFps = 0;

     private WeakReference<AmbientLightEffect> mAmbientEffectRef;

     private WeakReference<ImageAmbientLightEffect> mImageAmbientLightEffectRef;

     private WeakReference<MusicRhythmCardAmbientEffect> mMusicRhythmEffectRef;

     private WeakReference<DiffuseLightEffect> mDiffuseEffectRef;

     private WeakReference<BaseSurfaceLightEffect> mSurfaceLightEffectRef;

     private WeakReference<BaseInnerLightEffect> mInnerLightEffectRef;

     private WeakReference<BaseOuterGrowEffect> mOuterLightEffectRef;

     private WeakReference<BorderHighLightEffect> mBorderHighLightEffectRef;

     private WeakReference<BaseEdgeLightEffect> mEdgeLightEffectRef;

     private WeakReference<TrailInnerStrokeEffect> mTrailInnerStrokeRef;
    /**
     * Default draw order per effect. Border highlight and inner glow share 2, and the three
     * ambient variants share 1, so changing one value can change how it stacks against the others.
     */
    private int mSurfaceLightDrawOrder = 0;
    private int mInnerGrowDrawOrder = 2;
    private int mOuterGrowDrawOrder = 3;
    private int mBorderHighLightDrawOrder = 2;
    private int mAmbientLightDrawOrder = 1;
    private int mDiffuseLightDrawOrder = 1;
    private int mImageAmbientLightDrawOrder = 1;

    private WeakReference<RenderNode.PositionUpdateListener> mPositionUpdateListenerRef = null;

    private final int[] mLocation = new int[2];

    private boolean mIsNightMode;

     private String mTargetId = null;

     /**
      * Chooses which border highlight branch addBorderHL(Context) runs; any value other than 1 or
      * 2 makes that method add nothing.
      */
     private int mBorderHLVersion = 1;

    /**
     * Private so instances only come from builder, which guarantees mViewRef and mTargetId are
     * set.
     */
    private ViewEffect() {
    }

     /**
      * Entry point for a view. The render engine is set up from the view's context before anything
      * else touches it.
      */
     public static ViewEffect builder(@NonNull View view) {

         RenderEngine.init(view.getContext());
        ViewEffect viewEffect = new ViewEffect();
        viewEffect.mViewRef = new WeakReference<>(view);
        // For a view class "TextView" with the counter at 0 this gives "[LightEffect]TextView0",
        // and the counter moves to 1.
        viewEffect.mTargetId = "[LightEffect]" + view.getClass().getSimpleName() + sTargetIdIndex++;
        EditControl.debug(TAG, "builder id:" + viewEffect.mTargetId + ", support=" + RenderCapability.getInstance().isSupportSystemEffect());
        viewEffect.setFPS(ANIMATION_FPS);
        return viewEffect;
    }

    /**
     * Runs the consumer only when an ambient effect reference exists, the device supports system
     * effects, and the effect has not been collected. Otherwise the call is skipped and only
     * logged.
     */
    private void ifAmbientLightEffectNotNUll(Consumer<AmbientLightEffect> consumer) {
        if (mAmbientEffectRef != null && RenderCapability.getInstance().isSupportSystemEffect()) {
            AmbientLightEffect ambientLightEffect = mAmbientEffectRef.get();
            if (ambientLightEffect != null) {
                consumer.accept(ambientLightEffect);
            } else {
                // The reference was set but its effect has already been collected.
                EditControl.error(TAG, "ifAmbientLightEffectNotNUll: ambient light effect is null");
            }
        } else {
            // Also reached when no ambient effect was ever added, not only when system effects are
            // unsupported.
            EditControl.debug(TAG, "ifAmbientLightEffectNotNUll: is not support system effect");
        }
    }

    /**
     * Same gate as the ambient helper, but a miss here is silent, with no log.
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
     * Same silent gate for the diffuse effect.
     */
    private void ifDiffuseEffectNotNull(Consumer<DiffuseLightEffect> consumer) {
        if (mDiffuseEffectRef != null && RenderCapability.getInstance().isSupportSystemEffect()) {
            DiffuseLightEffect diffuseEffect = mDiffuseEffectRef.get();
            if (diffuseEffect != null) {
                consumer.accept(diffuseEffect);
            }
        }
    }

    private ViewEffect addPositionUpdateListener() {
        ifViewNotNUll(view -> {
            _lambda$addPositionUpdateListener$288(view);
        });
        return this;
    }

    /**
     * 是否开启边缘环绕光
     *
     * @return
     */
    public ViewEffect addBorderHL(Context context) {
        // Without border light support nothing is added, and the chain carries on with no border
        // highlight. The no-argument addBorderHL below does not make this check.
        if (!DebugUtils.isSupportBorderLight()) {
            return this;
        }
        EditControl.debug(TAG, "addBorderHL id:" + mTargetId + ", Version:" + mBorderHLVersion);
        if (1 == mBorderHLVersion) {
            ifViewNotNUll(view -> {
                _lambda$addBorderHL$72(context, view);
            });
        } else if (2 == mBorderHLVersion) {
            ifViewNotNUll(view -> {
                _lambda$addBorderHL$73(context, view);
            });
        }
        return this;
    }

    /**
     * Adds the border highlight without the version switch or the border light support check of
     * the Context overload.
     */
    public ViewEffect addBorderHL() {
        ifViewNotNUll(view -> {
            _lambda$addBorderHL$74(view);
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
        // Both panel overloads add the surface light with argument 1, then set G2 style and radius
        // on what it returns.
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
        // Border highlight goes in first with shape type 2 and inner and gradient light off. Only
        // radius and isG2Style are passed further on.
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
        // Ambient light starts disabled unless the caller passes true.
        return addAmbientLight(false);
    }

    public ViewEffect addAmbientLight(boolean enable) {
        EditControl.debug(TAG, "addAmbientLight id:" + mTargetId);
        ifViewNotNUll(view -> {
            _lambda$addAmbientLight$173(enable, view);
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
        // Two gates apply: the device must support vibrancy, and an ambient effect must be present
        // and alive.
        if (AmbientLightUtils.isSupportVibrancy()) {
            ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
                _lambda$enableAmbientLightVibrancy$190(supportVibrancy, color, ambientLightEffect);
            });
        }
        return this;
    }

    public ViewEffect enableBorderLightVibrancy(boolean supportVibrancy, int color) {
        EditControl.debug(TAG, "enableBorderLightVibrancy supportVibrancy:" + supportVibrancy + " id:" + mTargetId);
        // Passes 0 as the environment light color.
        enableBorderLightVibrancy(supportVibrancy, color, 0);
        return this;
    }

    public ViewEffect enableBorderLightVibrancy(boolean supportVibrancy, int color, int environmentLightColor) {
        EditControl.debug(TAG, "enableBorderLightVibrancy2 supportVibrancy:" + supportVibrancy + " id:" + mTargetId);
        // Vibrancy level 0 means the device has no vibrancy. The method returns before either view
        // step, so neither effect is touched.
        if (RenderCapability.getInstance().getVibrancyLevel() == 0) {
            EditControl.error(TAG,
                    "enableBorderLightVibrancy: \u5f53\u524d\u8bbe\u5907\u4e0d\u652f\u6301\u900f\u5f69\u8272");
            return this;
        }
        ifViewNotNUll(view -> {
            _lambda$enableBorderLightVibrancy$143(supportVibrancy, color, environmentLightColor, view);
        });
        // This step takes environmentLightColor before color, the reverse of the step above; keep
        // each argument order as it is when editing.
        ifViewNotNUll(view -> {
            _lambda$enableBorderLightVibrancy$145(supportVibrancy, environmentLightColor, color, view);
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
                _lambda$enableAmbientLightVibrancy$191(supportVibrancy, color, environmentLightColor, ambientLightEffect);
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
        // Does nothing when no ambient effect is alive.
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            _lambda$hideAmbientLightEffect$186(disappearAnimationType, ambientLightEffect);
        });
        return this;
    }

    public ViewEffect hideAmbientLightEffect(int disappearAnimationType, AmbientEffectNode.AnimationListener listener) {
        // The listener is only handed on when the ambient effect exists, so callers must not wait
        // for it otherwise.
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            _lambda$hideAmbientLightEffect$189(disappearAnimationType, listener, ambientLightEffect);
        });
        return this;
    }

    /**
     * 以动画的形式展示环绕繁星效果
     * @return
     */
    public ViewEffect invalidateBorderHL() {
        EditControl.debug(TAG, "invalidateBorderHL id:" + mTargetId);
        // Border highlight and trail inner stroke are both updated, whichever of them exist; with
        // neither present the call is a no-op.
        ifBorderHighlightNotNUll(BorderHighLightEffect -> {
            BorderHighLightEffect.invalidateEffect();
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$invalidateBorderHL$120(trail);
        });
        return this;
    }

    public ViewEffect invalidateBorderHL(int width, int height) {
        EditControl.debug(TAG, "invalidateBorderHL2 id:" + mTargetId + " width: " + width + " height:" + height);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            _lambda$invalidateBorderHL$121(width, height, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$invalidateBorderHL$122(width, height, trail);
        });
        return this;
    }

    public ViewEffect invalidateBorderHL(int width, int height, float translationX, float translationY) {
        EditControl.debug(TAG, "invalidateBorderHL3 id:" + mTargetId
                        + " width: " + width
                        + " height:" + height
                        + " translationX:" + translationX
                        + " translationY:" + translationY);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            _lambda$invalidateBorderHL$123(width, height, translationX, translationY, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$invalidateBorderHL$124(width, height, translationX, translationY, trail);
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
     * Starts outer glow, inner glow, border highlight and surface light in that order; edge light
     * is not played here.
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

    public ViewEffect playSurfaceLight() {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLightEffect) -> {
            _lambda$playSurfaceLight$68(surfaceLightEffect);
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
        // Does nothing when no ambient effect is alive.
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            _lambda$setAmbientLightEffectHdrRadio$199(hdrType, radio, ambientLightEffect);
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
        // The callback is only handed on when the ambient effect exists.
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            _lambda$setAmbientLightEffectHdrRadio$200(hdrType, radio, callback, ambientLightEffect);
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
            _lambda$setBorderHLGradientColor$98(startColor, endColor, BorderHighLightEffect);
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
            _lambda$setBorderHLGradientColor$99(startColor, transitColor, endColor, BorderHighLightEffect);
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
            _lambda$setBorderHLGradientColor$100(isOpen, BorderHighLightEffect);
        });
        return this;
    }

    /**
     * Applies the same radius to border highlight and trail inner stroke so their corners match.
     */
    public ViewEffect setBorderHLRectRadius(float radius) {
        EditControl.debug(TAG, "setBorderHLRectRadius radius:" + radius + " id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect BorderHighLightEffect) -> {
            _lambda$setBorderHLRectRadius$88(radius, BorderHighLightEffect);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect TrailInnerStrokeEffectV2) -> {
            _lambda$setBorderHLRectRadius$89(radius, TrailInnerStrokeEffectV2);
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
            _lambda$setBorderHLShapeType$84(shapeType, isOpenInnerLight, isOpenGradientLight, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$setBorderHLShapeType$85(shapeType, isOpenInnerLight, isOpenGradientLight, trail);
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
            _lambda$setBorderHLSize$125(width, height, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$setBorderHLSize$126(width, height, trail);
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
            _lambda$setSurfaceLightMaskEnable$62(enable, surfaceLight);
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
            _lambda$setSurfaceLightMaskEnable$63(enable, translationX, translationY, surfaceLight);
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
            _lambda$setSurfaceLightMaskEnable$64(enable, centerX, centerY, width, height, surfaceLight);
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
            _lambda$setSurfaceLightMaskEnable$65(enable, centerX, centerY, width, height, rX, rY, surfaceLight);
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
            _lambda$playInnerGlow$33(type, inner);
        });
        return this;
    }

    /**
     * 播放外光晕
     * @param type
     * @return
     */
    public ViewEffect playOuterGlow(int type) {
        // The type is applied to the inner glow as well as the outer glow.
        ifOuterGrowNotNUll((BaseOuterGrowEffect outer) -> {
            _lambda$playOuterGlow$47(type, outer);
        });
        ifInnerGrowNotNUll((BaseInnerLightEffect inner) -> {
            _lambda$playOuterGlow$48(type, inner);
        });
        return this;
    }

    public ViewEffect playSurfaceLight(int type) {
        ifSurfaceLightNotNUll((BaseSurfaceLightEffect surfaceLightEffect) -> {
            _lambda$playSurfaceLight$69(type, surfaceLightEffect);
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
            _lambda$playBorderHL$94(type, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$playBorderHL$95(type, trail);
        });
        return this;
    }

    /**
     * @param type
     * @return
     */
    public ViewEffect playEffects(int type) {
        // Inner glow gets the type twice, once through playOuterGlow and once through
        // playInnerGlow, and this overload also plays edge light, unlike the no-argument
        // playEffects.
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
            _lambda$setBorderHLRectRadius$90(rX, rY, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$setBorderHLRectRadius$91(rX, rY, trail);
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
            _lambda$setBorderHLShapeType$86(shapeType, edge, inner, gradient, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$setBorderHLShapeType$87(shapeType, edge, inner, gradient, trail);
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
            _lambda$setBorderHLSize$127(width, height, translationX, translationY, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$setBorderHLSize$128(width, height, translationX, translationY, trail);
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
            _lambda$showBorderHLInnerAnim$133(isShowInnerAnim, borderHL);
        });
        return this;
    }

    public ViewEffect showBorderHLInnerAnim(){
        EditControl.debug(TAG, "showBorderHLInnerAnim id:" + mTargetId);
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            _lambda$showBorderHLInnerAnim$132(borderHL);
        });
        return this;
    }

    public ViewEffect updateAmbientLightSizeAndPosition(int type, float centerX, float centerY, float width,
                                                        float height) {
        // Does nothing when no ambient effect is alive or system effects are unsupported.
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            _lambda$updateAmbientLightSizeAndPosition$178(type, centerX, centerY, width, height, ambientLightEffect);
        });
        return this;
    }

    public ViewEffect updateAmbientLightSizeAndPosition(int type, float centerX, float centerY, float width,
                                                        float height, float radius) {
        ifAmbientLightEffectNotNUll((AmbientLightEffect ambientLightEffect) -> {
            _lambda$updateAmbientLightSizeAndPosition$179(type, centerX, centerY, width, height, radius,
                    ambientLightEffect);
        });
        return this;
    }

    /**
     * Goes through the view rather than the border highlight helper, so it runs whenever the view
     * is alive, in two separate steps.
     */
    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint, int type) {
        ifViewNotNUll(view -> {
            _lambda$updateBorderHL$153(startPoint, endPoint, type, view);
        });
        ifViewNotNUll(view -> {
            _lambda$updateBorderHL$155(startPoint, endPoint, type, view);
        });
        return this;
    }

    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint, int type, int[] colors) {
        ifViewNotNUll(view -> {
            _lambda$updateBorderHL$157(startPoint, endPoint, type, colors, view);
        });
        ifViewNotNUll(view -> {
            _lambda$updateBorderHL$159(startPoint, endPoint, type, colors, view);
        });
        return this;
    }

    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint) {
        ifViewNotNUll(view -> {
            _lambda$updateBorderHL$161(startPoint, endPoint, view);
        });
        ifViewNotNUll(view -> {
            _lambda$updateBorderHL$163(startPoint, endPoint, view);
        });
        return this;
    }

    public ViewEffect updateBorderHLAnyShapePath(Path path) {
        EditControl.debug(TAG, "updateBorderHLAnyShapePath id:" + mTargetId);
        // Defaults isReDraw to true.
        updateBorderHLAnyShapePath(path, true);
        return this;
    }

    public ViewEffect updateBorderHLAnyShapePath(Path path, boolean isReDraw) {
        EditControl.debug(TAG, "updateBorderHLAnyShapePath isReDraw:" + isReDraw + " id:" + mTargetId);
        // The same path and isReDraw value go to both border highlight and trail inner stroke.
        ifBorderHighlightNotNUll((BorderHighLightEffect borderHL) -> {
            _lambda$updateBorderHLAnyShapePath$137(path, isReDraw, borderHL);
        });
        ifInnerStrokeNotNUll((TrailInnerStrokeEffect trail) -> {
            _lambda$updateBorderHLAnyShapePath$138(path, isReDraw, trail);
        });
        return this;
    }
}
