package com.vivo.systemlighteffect.sdk;
import android.graphics.MaskFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffectHelper;
import com.vivo.fastrenderengine.canvaseffect.EditControlHost;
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
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.interfaces.IAmbientLightEffectCallback;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.systemlighteffect.utils.DebugUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import animation.CalendarUtils;
import animation.TimedAnimation;

// Helpers that each apply one operation (hide, play, remove, invalidate, style and geometry
// setters) to one kind of light effect: ambient, diffuse, inner/outer glow, surface,
// edge and border highlight effects.
public class ViewEffect {
    /**
     * Held weakly so this class does not keep the shared dispatcher alive on its own.
     */
    private WeakReference<CalendarUtils> mDispatcherRef = null;
    private int mFps = 0;
    private String mTargetId = null;

    private static void hideBigDiffuseEffectAtSwitchForDiffuse(int duration, DiffuseLightEffect effect) {
        effect.hideBigDiffuseEffectAtSwitch(duration, () -> onBigDiffuseEffectHiddenAtSwitch());
    }

    private static void hideBorderHLForBorderHighLight(BorderHighLightEffect effect) {
        effect.setVisible(false);
    }

    private static void hideBorderHLForTrailInnerStroke(TrailInnerStrokeEffect effect) {
        effect.setVisible(false);
    }

    /**
     * Empty completion hook: hiding the diffuse ambient effect needs no follow-up step.
     */
    private static void onDiffuseAmbientEffectHidden() {}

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

    private static void hideOuterGlowForInnerLight(BaseInnerLightEffect effect) {
        // Only the trail-flow variant of an inner light counts as an outer glow. Any other inner
        // light is left visible.
        if (effect instanceof TrailFlowInnerGlowEffect) {
            effect.setVisible(false);
        }
    }

    /**
     * Empty completion hook for the small diffuse switch-hide.
     */
    private static void onSmallDiffuseEffectHiddenAtSwitch() {}

    private static void hideSmallDiffuseEffectAtSwitchForDiffuse(int duration, DiffuseLightEffect effect) {
        effect.hideSmallDiffuseEffectAtSwitch(duration, () -> onSmallDiffuseEffectHiddenAtSwitch());
    }

    private static void hideSurfaceLightForSurfaceLight(BaseSurfaceLightEffect effect) {
        effect.setVisible(false);
    }

    private static void invalidateBorderHLForTrailInnerStroke(TrailInnerStrokeEffect effect) {
        effect.invalidate();
    }

    private static void invalidateBorderHLSizeForBorderHighLight(int width, int height, BorderHighLightEffect effect) {
        effect.invalidateEffect(width, height);
    }

    private static void invalidateBorderHLSizeForTrailInnerStroke(int width, int height, TrailInnerStrokeEffect effect) {
        // Trail strokes have no separate size-only call, so a zero offset is passed. This method
        // is then the same as the offset version with offsetX = offsetY = 0.
        effect.sizeChanged(width, height, 0.0F, 0.0F);
        // Invalidated after the size change so the next frame draws with the new size.
        effect.invalidate();
    }

    private static void invalidateBorderHLSizeOffsetForBorderHighLight(int width, int height, float offsetX,
            float offsetY, BorderHighLightEffect effect) {
        effect.invalidateEffect(width, height, offsetX, offsetY);
    }

    private static void invalidateBorderHLSizeOffsetForTrailInnerStroke(int width, int height, float offsetX,
            float offsetY, TrailInnerStrokeEffect effect) {
        // Size and offset are applied first, then the redraw is requested.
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
        // Debug output is tagged with mTargetId and the operation name, so it may read as null
        // until a target id is set.
        DebugUtils.debugViewClipInfo(view, mTargetId, "playBlendEffectGroupDiffusionIn");
    }

    private static void playBlendEffectGroupDiffusionInForSurfaceLight(BaseSurfaceLightEffect effect) {
        // Surface light and outer glow both start animation type 1003 for the group diffusion-in,
        // so the two parts run the same animation.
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

    private static void playOuterGlowForInnerLight(int animType, BaseInnerLightEffect effect) {
        // Same type filter as hiding: other inner lights ignore outer-glow playback.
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
        // With no type given, animation type 2000 is used.
        effect.startAnimation(2000);
    }

    private static void playSurfaceLightForSurfaceLight(int animType, BaseSurfaceLightEffect effect) {
        effect.startAnimation(animType);
    }

    private static void playSurfaceLightColorModeAnimForSurfaceLight(int colorMode, BaseSurfaceLightEffect effect) {
        effect.playColorModeChangeAnim(colorMode);
    }

    private static void playTogetherSurfaceLightForSurfaceLight(int animType, BaseSurfaceLightEffect effect) {
        // Hands the type to playTogether, not startAnimation, unlike the single-play method above.
        effect.playTogether(animType);
    }

    private static void removeBorderHLFromViewForBorderHighLight(BorderHighLightEffect effect, View view) {
        // Stops the effect before taking it off the view, so it does not keep animating after
        // removal. The view entry is found by the effect's draw order, so the order value must not
        // change between adding and removing.
        effect.stop();
        CanvasEffectHelper.removeEffect(view, effect.getDrawOrder());
    }

    private void removeBorderHLForBorderHighLight(BorderHighLightEffect effect) {
        // The view lookup and null handling belong to ifViewNotNUll. The effect is only stopped
        // when that helper runs the lambda.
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
        // No callback is passed, so nothing is notified when the HDR ratio change finishes. Use
        // the callback variant below to get notified.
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
    private void setAnimationDispatcherForHost(EditControlHost host, View view) {
        // Works on a local copy of the field. The field is set only once, on the first call, and
        // is never cleared here. Every later host therefore reuses that first dispatcher.
        Reference mDispatcherRef = this.mDispatcherRef;
        CalendarUtils animationDispatcher;
        // First host only: its own dispatcher becomes the shared one and gets the frame rate from
        // mFps, which defaults to 0. Later hosts skip this branch, so a change to mFps after the
        // first call never reaches the shared dispatcher through setFps.
        if (mDispatcherRef == null) {
            animationDispatcher = host.getAnimationDispatcher();
            animationDispatcher.setFps(mFps);
            this.mDispatcherRef = new WeakReference<>(animationDispatcher);
        } else {
            // The weak reference can return null once the dispatcher has been collected. No
            // replacement is fetched in that case, because the field stays non-null.
            animationDispatcher = (CalendarUtils) mDispatcherRef.get();
        }
        // When the shared dispatcher is gone, the host keeps whatever dispatcher it already has
        // and only receives the frame-rate info below.
        if (animationDispatcher != null) {
            host.setAnimationDispatcher(animationDispatcher);
        }
        // Runs for every host, whether or not a shared dispatcher was attached.
        host.setFpsInfo(mFps);
    }

    /**
     * Outer glows take no group alpha; this call does nothing, unlike the surface-light version.
     */
    private static void setBlendEffectGroupAlphaForOuterGrow(BaseOuterGrowEffect effect) {}

    private static void setBlendEffectGroupAlphaForSurfaceLight(float alpha, BaseSurfaceLightEffect effect) {
        effect.setAlpha(alpha);
    }

    private static void setBlendEffectGroupDiffusionInEnableForSurfaceLight(boolean enable,
            BaseSurfaceLightEffect effect) {
        // Only these two blend-shape types support diffusion-in. Any other surface light ignores
        // the flag.
        if (effect instanceof BlendShapeGradientEffect) {
            ((BlendShapeGradientEffect) effect).setDiffusionInAnimEnable(enable);
        } else if (effect instanceof BlendShapeGradientParentEffect) {
            ((BlendShapeGradientParentEffect) effect).setDiffusionInAnimEnable(enable);
        }
    }

    private static void setBlendEffectGroupDiffusionInEndCallbackForSurfaceLight(TimedAnimation.EndCallback callback,
            BaseSurfaceLightEffect effect) {
        // Same two types as the enable flag. For other surface lights the callback is dropped and
        // will never be invoked.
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

    private static void setBlendEffectGroupPathForBorderHighLight(Path path, BorderHighLightEffect effect) {
        // The path form passes false and the round-rect form passes true. Both update the same
        // any-shape outline.
        effect.updateAnyShapePath(path, false);
    }

    private static void setBlendEffectGroupPathForInnerLight(Path path, BaseInnerLightEffect effect) {
        effect.setOutline(path);
    }

    private static void setBlendEffectGroupRoundRectForOuterGrow(RectF rect, float radius,
            BaseOuterGrowEffect effect) {
        effect.setOutline(rect);
        // Outline first, then the corner radius, matching the other round-rect setters.
        effect.setRadius(radius);
    }

    private static void setBlendEffectGroupRoundRectForSurfaceLight(RectF rect, float radius,
            BaseSurfaceLightEffect effect) {
        effect.setOutline(rect);
        effect.setRadius(radius);
    }

    private static void setBlendEffectGroupRoundRectForBorderHighLight(RectF rect, float radius,
            BorderHighLightEffect effect) {
        // The radius goes along with the rect in one call, instead of separate outline and radius
        // setters.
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
        // Border highlights take the path through setPath, trail strokes through setOutline. Both
        // are fed by the same caller name.
        effect.setPath(path);
    }

    private static void setBorderHLAnyShapePathForTrailInnerStroke(Path path, TrailInnerStrokeEffect effect) {
        effect.setOutline(path);
    }

    private static void setBorderHLColorPosArrayForBorderHighLight(int[] colors, float[] positions,
            BorderHighLightEffect effect) {
        // Colors and positions go in one call, so each color can be paired with its position.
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

    private static void setBorderHLInnerAlphaForTrailInnerStroke(int alpha, TrailInnerStrokeEffect effect) {
        // Trail strokes have no separate inner alpha. Layer 1 serves as the inner layer.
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
        // Inner color likewise goes to layer 1 of the trail stroke.
        effect.setColor(color, 1);
    }

    private static void setBorderHLInnerTargetAlphaForBorderHighLight(int alpha, BorderHighLightEffect effect) {
        effect.setInnerTargetAlpha(alpha);
    }

    private static void setBorderHLInnerTargetAlphaForTrailInnerStroke(int alpha, TrailInnerStrokeEffect effect) {
        // Maps to the same call as the inner alpha above. For trail strokes, setting the target
        // alpha therefore sets the current inner alpha at once.
        effect.setAlpha(alpha, 1);
    }

    private static void setBorderHLInnerWidthForBorderHighLight(float width, BorderHighLightEffect effect) {
        effect.setInnerStrokeWidth(width);
    }

    private static void setBorderHLInnerWidthForTrailInnerStroke(float width, TrailInnerStrokeEffect effect) {
        // Inner width becomes the shader width of layer 1.
        effect.setShaderWidth(width, 1);
    }

    private static void setBorderHLMaxArcAngleForBorderHighLight(float angle, BorderHighLightEffect effect) {
        effect.setMaxArcAngle(angle);
    }

    private static void setBorderHLMaxDistanceForBorderHighLight(float distance, BorderHighLightEffect effect) {
        effect.setMaxDistance(distance);
    }

    private static void setBorderHLMaxDistanceForTrailInnerStroke(float distance, TrailInnerStrokeEffect effect) {
        // The max distance for trail strokes is applied as a plain distance.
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
        // Border highlights use the V2 rotation, separate from rotateEdgeGradient below.
        effect.setRotateV2(angle);
    }

    private static void setBorderHLRotateForTrailInnerStroke(float angle, TrailInnerStrokeEffect effect) {
        // Trail strokes have one rotation. Both the rotate and the rotate-edge-gradient calls end
        // up here.
        effect.setRotateAngle(angle);
    }

    private static void setBorderHLRotateEdgeGradientForBorderHighLight(float angle, BorderHighLightEffect effect) {
        effect.rotateEdgeGradient(angle);
    }

    private static void setBorderHLRotateEdgeGradientForTrailInnerStroke(float angle, TrailInnerStrokeEffect effect) {
        // Same call as the plain rotate above, so the last of the two calls wins.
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
}
