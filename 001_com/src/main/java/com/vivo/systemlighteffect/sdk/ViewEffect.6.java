package com.vivo.systemlighteffect.sdk;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.fastrenderengine.canvaseffect.EditControlHost;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.DrawableLoader;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.DiffuseLightEffect;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.bean.AlphaAnimParam;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingDiffusionNode;
import com.vivo.systemlighteffect.utils.DebugUtils;

/**
 * 灯效光效配置类，用于配置光效和渐变高光等的参数。
 * 配置方法均返回本身对象，可以链式调用。
 */
public class ViewEffect {
    private static final String TAG = "ViewEffect";
    /**
     * Appears in log lines to identify the target. It stays null, and is logged as "null", until
     * it is set.
     */
    private String mTargetId = null;

    private static void doUpdateAmbientLightSizeAndPosition(int index, float x, float y, float width, float height,
            float cornerRadius, AmbientLightEffect effect) {
        effect.updateAmbientLightSizeAndPosition(index, x, y, width, height, cornerRadius);
    }

    private static void doUpdateBigDiffuseColors(int color1, int color2, int color3, int color4, int color5,
            int color6, DiffuseLightEffect effect) {
        effect.updateBigDiffuseColors(color1, color2, color3, color4, color5, color6);
    }

    private static void postInvalidateBlendEffectGroup(View view) {
        // The trace brackets only the postInvalidate call. postInvalidate queues the redraw for
        // the UI thread, so this can run off that thread.
        DrawableLoader.beginTrace("[LightEffect]updateBlendEffectGroup#postInvalidate");
        view.postInvalidate();
        DrawableLoader.endTrace();
    }

    private static void drawBorderHighlightWithMode(View view, PointF start, PointF end, int mode,
            BorderHighLightEffect effect) {
        // A new array is built on each call, so the callee never shares one instance between
        // calls. The same four values are used by drawInnerStrokeWithMode and drawInnerStroke.
        effect.drawEdgeGradientHighLight(view, start, end, mode, new int[]{110, 110, 110, 110});
    }

    private void updateBorderHighlightWithMode(PointF start, PointF end, int mode, View view) {
        // Drawing happens only when a border highlight exists. The view is passed through so the
        // effect can draw against it.
        ifBorderHighlightNotNUll(effect -> drawBorderHighlightWithMode(view, start, end, mode, effect));
    }

    private static void drawInnerStrokeWithMode(View view, PointF start, PointF end, int mode,
            TrailInnerStrokeEffect effect) {
        effect.drawEdgeGradientHighLight(view, start, end, mode, new int[]{110, 110, 110, 110});
    }

    private void updateInnerStrokeWithMode(PointF start, PointF end, int mode, View view) {
        // Drawing happens only when an inner stroke exists. Otherwise the call does nothing.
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
        // Unlike drawBorderHighlight, which uses the three-argument overload, the inner stroke
        // always goes through the full overload, with mode 0 and the same four-value array as the
        // mode-only helpers.
        effect.drawEdgeGradientHighLight(view, start, end, 0, new int[]{110, 110, 110, 110});
    }

    private void updateInnerStroke(PointF start, PointF end, View view) {
        ifInnerStrokeNotNUll(effect -> drawInnerStroke(view, start, end, effect));
    }

    private static void updateBorderHighlightPath(Path path, boolean invalidate, BorderHighLightEffect effect) {
        effect.updateAnyShapePath(path, invalidate);
    }

    /**
     * The outline is set before the optional invalidate, so a redraw triggered here already uses
     * the new path. With invalidate false, the new path shows only on the next redraw from
     * elsewhere.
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
        // Only a KeyboardSurfaceLightEffect receives the input box position and size. For any
        // other surface light type, the call is silently ignored.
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

    private static void useBorderHighlightMeshNode(BorderHighLightEffect effect) {
        // Switches this border highlight to the mesh node, always with the argument 1.
        effect.useMeshNodeInsteadPathNode(1);
    }

    /**
     * 设置光效动画的分发器。
     * @param host 动画分发器。
     * @return 返回本身对象。
     * @see EditControlHost
     */
    private ViewEffect setAnimationDispatcher(@NonNull EditControlHost host) {
        // The dispatcher is applied only while the target view is present. Otherwise the call is
        // dropped without error.
        ifViewNotNUll(view -> applyAnimationDispatcher(host, view));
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
        // Unlike the outer glow, surface light and edge light adders, this path has no support
        // check before adding.
        ifViewNotNUll(view -> doAddInnerGlow(viewType, view));
        return this;
    }

    /**
     * 外发光光效
     *
     * @param viewType 光效类型
     * @return ViewEffect
     */
    public ViewEffect addOuterGlow(int viewType) {
        EditControl.log(TAG, "addOuterGlow viewType:" + viewType + " id:" + mTargetId);
        // When outer glow is not supported, nothing is added and this object is still returned, so
        // chained calls continue.
        if (!DebugUtils.isSupportOuterGrowLight()) {
            return this;
        }
        ifViewNotNUll(view -> doAddOuterGlow(viewType, view));
        return this;
    }

    /**
     * 高光光效
     *
     * @param viewType 光效类型
     * @return ViewEffect
     */
    public ViewEffect addSurfaceLight(int viewType) {
        EditControl.log(TAG, "addSurfaceLight viewType:" + viewType + " id:" + mTargetId);
        // Surface light is gated by its own support check. Every helper that adds a surface light
        // by type passes through here.
        if (!DebugUtils.isSupportSurfaceLight()) {
            return this;
        }
        ifViewNotNUll(view -> doAddSurfaceLight(viewType, view));
        return this;
    }

    /**
     * 边缘发光光效
     *
     * @param viewType 光效类型
     * @return ViewEffect
     */
    public ViewEffect addEdgeLight(int viewType) {
        EditControl.log(TAG, "addEdgeLight viewType:" + viewType + " id:" + mTargetId);
        // Edge light has its own support check, separate from the outer glow and surface light
        // checks.
        if (!DebugUtils.isSupportBorderLight()) {
            return this;
        }
        ifViewNotNUll(view -> doAddEdgeLight(viewType, view));
        return this;
    }

    /**
     * 弥散光效
     *
     * @return ViewEffect
     */
    public ViewEffect addDiffuseLight(boolean enableDebug) {
        EditControl.log(TAG, "addDiffuseLight id: " + mTargetId);
        // Diffuse light has no support check here. The small and big diffuse adders below act only
        // once a diffuse effect exists.
        ifViewNotNUll(view -> doAddDiffuseLight(enableDebug, view));
        return this;
    }

    /**
     * 添加小弥散光效
     *
     * @return ViewEffect
     */
    public ViewEffect addSmallDiffuseEffect(int viewType, @ColorInt int palateId, int serialNumber, @Nullable Bundle configData) {
        // This is a no-op unless a diffuse effect already exists, so addDiffuseLight must come
        // first in the chain.
        ifDiffuseEffectNotNull(diffuseLightEffect -> doAddSmallDiffuseEffect(viewType, palateId, serialNumber,
                configData, diffuseLightEffect));
        return this;
    }

    /**
     * 添加大弥散光效
     *
     * @return ViewEffect
     */
    public ViewEffect addBigDiffuseEffect(int viewType, @ColorInt int palateId, int serialNumber, @Nullable Bundle configData) {
        ifDiffuseEffectNotNull(diffuseLightEffect -> doAddBigDiffuseEffect(viewType, palateId, serialNumber,
                configData, diffuseLightEffect));
        return this;
    }

    public ViewEffect addCircleAmbientEffect(int index, float centerX, float centerY, float radius) {
        // Ambient shapes attach to an existing ambient light effect, and the index selects the
        // slot. Without that effect, all four shape adders do nothing.
        ifAmbientLightEffectNotNUll(effect -> doAddCircleAmbientEffect(index, centerX, centerY, radius, effect));
        return this;
    }

    public ViewEffect addOvalAmbientEffect(int index, float left, float top, float right, float bottom,
            float rotation) {
        ifAmbientLightEffectNotNUll(effect -> doAddOvalAmbientEffect(index, left, top, right, bottom, rotation,
                effect));
        return this;
    }

    public ViewEffect addRoundRectAmbientEffect(int index, float left, float top, float right, float bottom,
            float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        ifAmbientLightEffectNotNUll(effect -> doAddRoundRectAmbientEffect(index, left, top, right, bottom,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius, effect));
        return this;
    }

    public ViewEffect addRoundSquareAmbientEffect(int index, float x, float y, float size, float cornerRadius) {
        ifAmbientLightEffectNotNUll(effect -> doAddRoundSquareAmbientEffect(index, x, y, size, cornerRadius, effect));
        return this;
    }

    public ViewEffect addCustomKeyboardLight(boolean isCustomKeyboard, boolean isNeedScanParticle,
            boolean isNeedInputBoxParticle) {
        EditControl.log(TAG, "addCustomKeyboard: " + isCustomKeyboard + ", isNeedScanParticle:" + isNeedScanParticle
                + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        ifViewNotNUll(view -> doAddCustomKeyboardLight(isCustomKeyboard, isNeedScanParticle, isNeedInputBoxParticle,
                view));
        return this;
    }

    public ViewEffect addFloatingKeyboardLight(float radius, boolean isG2Style) {
        // Radius and G2 style are set in the same chain, right after the type-12 surface light is
        // requested. If surface light is unsupported, no light is added by this call.
        addSurfaceLight(12).setSurfaceLightRadius(radius).setSurfaceLightG2Style(isG2Style);
        return this;
    }

    public ViewEffect addImageAmbientLightEffect() {
        ifViewNotNUll(view -> doAddImageAmbientLightEffect(view));
        return this;
    }

    public ViewEffect addMusicRhythmAmbientLightEffect() {
        ifViewNotNUll(view -> doAddMusicRhythmAmbientLightEffect(view));
        return this;
    }

    public ViewEffect addMusicRhythmEffectLightNode(int index, int type, float x, float y, float width, float height,
            int group) {
        // This is a no-op unless addMusicRhythmAmbientLightEffect has run first.
        // changeMusicMeshLightGroup depends on the same effect.
        ifMusicRhythmEffectNotNUll(effect -> doAddMusicRhythmEffectLightNode(index, type, x, y, width, height, group,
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
        EditControl.log(TAG, "addImportantCardEffects radius:" + radius + " isG2Style:" + g2edge + " id:" + mTargetId);
        // The border highlight is configured first, the card-specific layer next, then the surface
        // light and the outer glow with the same radius and G2 flag. Each add call may skip itself
        // when its support check fails, while the rest of the chain still runs.
        addBorderHL().setBorderHLShapeType(2, 1, 1, 0).setBorderHLOpenClipPath(true).setBorderHLG2Style(g2edge)
            .setBorderHLRectRadius(radius).setBorderHLInnerColor(Color.WHITE).enableBorderHDR(1.6f);
        ifViewNotNUll(view -> doAddImportantCardEffects(view));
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
        EditControl.log(TAG, "addImportantCardVibrancyEffects radius:" + radius + " isG2Style:" + g2edge + " id:" + mTargetId);
        addBorderHL().setBorderHLShapeType(2, 1, 1, 0).setBorderHLOpenClipPath(true).setBorderHLG2Style(g2edge)
                .setBorderHLRectRadius(radius).setBorderHLInnerColor(Color.WHITE).enableBorderHDR(1.6f);

        ifViewNotNUll(view -> doAddImportantCardVibrancyEffects(view));

        addSurfaceLight(3).setSurfaceLightG2Style(g2edge).setSurfaceLightRadius(radius);
        // This variant uses outer glow type 14, where addImportantCardEffects uses type 3. The
        // rest of the chain is the same.
        addOuterGlow(14).setOuterGlowG2Style(g2edge).setOuterGlowRadius(radius);

        // Runs last, after the border highlight, the card layers, the surface light and the outer
        // glow have all been requested.
        ifViewNotNUll(view -> doConfigImportantCardVibrancy(view));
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
        // Same behavior as addImportantCardBlendEffectGroup, including its log line.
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
        // The border highlight version is set before addBorderHL, so the border added next is
        // created under that version.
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
        // The surface light of type 16 is added before the sprite step, so the following null
        // check can find an effect to configure. If the support check inside addSurfaceLight
        // returns early, the sprite step depends on whether a surface light was already present.
        addSurfaceLight(16);
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> doAddSpriteFrameEffect(resId, cfgId, baseSurfaceLightEffect));
        // The frame rate is set last, after the sprite frames are attached.
        setFPS(30);
        return this;
    }

    // 生图控制区
    public ViewEffect addGeneratingCtrlEffect(Bitmap iconBitmap) {
        EditControl.log(TAG, "addSpritesEffect iconBitmap:" + iconBitmap + " id:" + mTargetId);
        // Same order as addSpriteFrameEffect: add the surface light, configure it, then fix the
        // frame rate at 30.
        addSurfaceLight(22);
        ifSurfaceLightNotNUll(baseSurfaceLightEffect -> doAddGeneratingCtrlEffect(iconBitmap, baseSurfaceLightEffect));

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
        ifViewNotNUll(view -> doAddNormalCardBlendEffectGroup(g2edge, view));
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
        ifViewNotNUll(view -> doAddImportantCardBlendEffectsForTest(normalEffect, view));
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
        ifViewNotNUll(view -> doAddNormalCardBlendEffectGroupToParentView(normalEffect, view));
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
        ifViewNotNUll(view -> doAddImportantCardBlendEffectGroup(normalEffect, view));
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
        ifViewNotNUll(view -> doAddImportantCardBlendEffectGroupToParentView(normalEffect, view));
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
        ifViewNotNUll(view -> doAddImportantCardBlendEffects(normalEffect, view));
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
        ifViewNotNUll(view -> doAddImportantCardBlendVibrancyEffects(normalEffect, view));
        return this;
    }

    /**
     * 加载光效
     *
     * @return ViewEffect
     */
    public ViewEffect addLoadingLight() {
        return addSurfaceLight(17);
    }

    public ViewEffect applyLoadingDiffusionConfig(LoadingDiffusionNode.LoadingDiffusionConfig config) {
        // The config goes to whatever surface light is present. It is meant to follow
        // addLoadingLight, which adds type 17.
        ifSurfaceLightNotNUll(effect -> doApplyLoadingDiffusionConfig(config, effect));
        return this;
    }

    public ViewEffect changeMusicMeshLightGroup(int groupIndex, int lightIndex) {
        ifMusicRhythmEffectNotNUll(effect -> doChangeMusicMeshLightGroup(groupIndex, lightIndex, effect));
        return this;
    }

    public ViewEffect changeToCancelState() {
        // Cancel, ready-cancel and restore states act on the outer glow only. Without an outer
        // glow, all three do nothing.
        ifOuterGrowNotNUll(effect -> doChangeToCancelState(effect));
        return this;
    }

    public ViewEffect changeToReadyCancelState() {
        ifOuterGrowNotNUll(effect -> doChangeToReadyCancelState(effect));
        return this;
    }

    public ViewEffect changeToRestoreState() {
        ifOuterGrowNotNUll(effect -> doChangeToRestoreState(effect));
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
        // A null param leaves the current enter target alpha unchanged.
        if (param != null) {
            setSurfaceLightAlphaEnterTargetAlpha(param.getTargetAlpha());
        }
        return this;
    }

    // 把调试指令分发给所有已添加的光效
    public ViewEffect debug(int type, Object... args) {
        // Each debug command reaches only the effects currently attached. Missing ones are
        // skipped, and the same type and args go to every one in this fixed order.
        ifSurfaceLightNotNUll(effect -> debugSurfaceLight(type, args, effect));
        ifOuterGrowNotNUll(effect -> debugOuterGrow(type, args, effect));
        ifBorderHighlightNotNUll(effect -> debugBorderHighlight(type, args, effect));
        ifImageAmbientLightEffectNotNUll(effect -> debugImageAmbientLight(type, args, effect));
        ifInnerStrokeNotNUll(effect -> debugInnerStroke(type, args, effect));
        ifInnerGrowNotNUll(effect -> debugInnerGrow(type, args, effect));
        ifMusicRhythmEffectNotNUll(effect -> debugMusicRhythm(type, args, effect));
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
        // HDR is turned off on both the border highlight and the inner stroke, whichever of them
        // exists.
        ifBorderHighlightNotNUll(BorderHighLightEffect::disEnableHdr);
        ifInnerStrokeNotNUll(TrailInnerStrokeEffect::disableHdr);
        return this;
    }

}
