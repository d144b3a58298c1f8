package com.vivo.systemlighteffect.sdk;
import android.graphics.RenderNode;
import android.os.Bundle;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffectAttacher;
import com.vivo.fastrenderengine.canvaseffect.EditControlHost;
import com.vivo.fastrenderengine.utils.ReflectionUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.DiffuseLightEffect;
import com.vivo.systemlighteffect.ambientlight.ImageAmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeFullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeFullFlowOuterGrowNoVibrancyEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientParentEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeTrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.ExpandedImageFullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.image.GeneratingCtrlEffect;
import com.vivo.systemlighteffect.image.SpriteFrameEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;
import com.vivo.systemlighteffect.panellight.BubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.ButtonSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.CardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.GlobalSurfaceMaskLightEffect;
import com.vivo.systemlighteffect.panellight.InnerBubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingDiffusionNode;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;
import com.vivo.systemlighteffect.panellight.MoonButtonSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.SimpleIconSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.TextSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;
import com.vivo.systemlighteffect.utils.DebugUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;
import java.lang.ref.WeakReference;

/**
 * Holds at most one surface light, outer glow, inner light and border highlight per instance, each
 * through a weak reference that is set once and checked by presence.
 */
public class ViewEffect {
    /**
     * 表面光特效至绘制顺序
     */
    private int mSurfaceLightDrawOrder = 0;
    /**
     * 外部发光特效的绘制顺序
     */
    private int mOuterGrowDrawOrder = 3;
    /**
     * 默认的环境光特效的绘制顺序
     */
    private int mAmbientLightDrawOrder = 1;
    /**
     * 内置名光效特效
     */
    private WeakReference<BaseInnerLightEffect> mInnerLightEffectRef;

    private WeakReference<RenderNode.PositionUpdateListener> mPositionUpdateListenerRef = null;
    /**
     * 边框高光
     */
    private WeakReference<BorderHighLightEffect> mBorderHighLightEffectRef;

    private WeakReference<BaseSurfaceLightEffect> mSurfaceLightEffectRef;
    private WeakReference<BaseOuterGrowEffect> mOuterLightEffectRef;

    /**
     * One shared buffer for screen x and y, reused on every position callback.
     */
    private final int[] mLocation = new int[2];

    /**
     * Used only to prefix debug tags. When it is unset the prefix reads "null".
     */
    private String mTargetId = null;
    /**
     * 添加normal卡片同模糊高光效果组节点
     * @param isG2Style:是否启用g2风格边框高光的效果
     * @param view:view
     */
    private void addNormalCardBlendEffectGroup(boolean isG2Style, View view) {
        // The three-effect group is built only once per instance. If any of these refs is already
        // set, the group is skipped, but the outer glow and the 30 FPS setting below still run on
        // every call. The refs hold WeakReference objects, so the check stays true even after the
        // effects themselves are collected.
        if (mSurfaceLightEffectRef == null && mBorderHighLightEffectRef == null && mInnerLightEffectRef == null) {
            // 表面光特效
            BlendShapeGradientParentEffect surfaceLightEffect = null;
            if (DebugUtils.isSupportLightEnvi()) {
                // Each setEffectDrawOrder call sits directly before the effect it is paired with.
                // Keep each call next to its effect when reordering these blocks.
                setEffectDrawOrder(0, 0);
                surfaceLightEffect = new BlendShapeGradientParentEffect(view.getContext());
                // Debug tag format is "<targetId>#<SimpleClassName>". With mTargetId unset this
                // gives "null#BlendShapeGradientParentEffect".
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
            // Checks the support flag a second time because surfaceLightEffect is still null when
            // it is off. This keeps a null entry out of the group array, but only if the flag
            // returns the same value both times.
            if (DebugUtils.isSupportLightEnvi()) {
                // The array order gives the group order: surface light, then border highlight,
                // then inner glow.
                CanvasEffectAttacher.attachEffectGroup(view, new EditControlHost[] {
                        surfaceLightEffect, borderHighLightEffect, innerLightEffect }, 0);
            } else {
                CanvasEffectAttacher.attachEffectGroup(view, new EditControlHost[] {
                        borderHighLightEffect, innerLightEffect }, 0);
            }
        }
        // Type 11 is also the BlendShapeTrailFlowOuterGrowEffect case in createOuterGlowEffect.
        addOuterGlow(11)
                .setOuterGlowG2Style(isG2Style);
        // Runs on every call, including when the group already existed.
        setFPS(30);
    }

    /**
     * 创造外部发光特效
     *
     * @param outlightType 外发光特效类型
     */
    private void createOuterGlowEffect(int outlightType, View view) {
        // Only one outer glow is ever kept. A later call with a different type does nothing while
        // the ref field is set, even if the old effect has been collected.
        if (mOuterLightEffectRef == null) {

            BaseOuterGrowEffect outerGrowEffect = null;

            // Handled types are 2, 3, 5, 6, 10, 11, 14, 19 and 21. Any other value leaves
            // outerGrowEffect null, so no ref is stored and a later call can still create one.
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

            // Also covers an unknown type. The debug tag, ref, dispatcher and position listener
            // are set up only when an effect was attached.
            if (outerGrowEffect != null) {
                outerGrowEffect.setDebugInfo(mTargetId + "#" + outerGrowEffect.getClass().getSimpleName());
                mOuterLightEffectRef = new WeakReference<>(outerGrowEffect);
                setAnimationDispatcher(outerGrowEffect);
                addPositionUpdateListener();
            }
        }
    }

    private static void applyOvalAmbientEffect(int color, float cx, float cy, float rx, float ry, float blurRadius, AmbientLightEffect ctrl) {
        ctrl.addOvalAmbientEffect(color, cx, cy, rx, ry, blurRadius);
    }

    private void setupPositionUpdateListener(View view) {
        // 添加屏幕位置监听器
        if (mPositionUpdateListenerRef == null) {
            // The listener is reachable here only through a weak reference, and the ref field is
            // set before registration below. If mRenderNode cannot be read, nothing is registered,
            // but this method will not try again because the field is no longer null.
            mPositionUpdateListenerRef = new WeakReference<>(new RenderNode.PositionUpdateListener() {
                @Override
                public void positionChanged(long frameNumber, int left, int top, int right, int bottom) {
                    // Fills the shared mLocation array on every callback, so its contents are only
                    // valid until the next position change.
                    view.getLocationOnScreen(mLocation);
                    ifOuterGrowNotNUll((ctrl) -> ctrl.positionChanged(mLocation[0], mLocation[1]));
                    ifSurfaceLightNotNUll((ctrl) -> ctrl.positionChanged(mLocation[0], mLocation[1]));
                    ifEdgeLightEffectNotNUll((ctrl) -> ctrl.positionChanged(mLocation[0], mLocation[1]));
                }

                // Does nothing, so the effects keep the last position they were given.
                @Override
                public void positionLost(long frameNumber) {

                }
            });
            // Reads the view's private mRenderNode field by reflection. A null result skips
            // registration silently.
            RenderNode renderNode = (RenderNode) ReflectionUtils.getFieldValue(view, "mRenderNode");
            if (renderNode != null) {
                renderNode.addPositionUpdateListener(mPositionUpdateListenerRef.get());
            }
        }
    }

    private static void applyRoundRectAmbientEffect(int color, float left, float top, float right, float bottom, float cornerX, float cornerY, float blurRadius, float bgOpacity, AmbientLightEffect ctrl) {
        ctrl.addRoundRectAmbientEffect(color, left, top, right, bottom, cornerX, cornerY, blurRadius, bgOpacity);
    }

    private static void applyRoundSquareAmbientEffect(int color, float cx, float cy, float size, float blurRadius, AmbientLightEffect ctrl) {
        ctrl.addRoundSquareAmbientEffect(color, cx, cy, size, blurRadius);
    }

    private static void applySmallDiffuseEffect(int type, int xOffset, int yOffset, Bundle param, DiffuseLightEffect ctr) {
        ctr.addSmallDiffuseEffect(type, xOffset, yOffset, param);
    }

    /**
     * The cast throws ClassCastException unless ctrl is a SpriteFrameEffect. In
     * createSurfaceLightEffect only type 16 creates one.
     */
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
        // Same once-only rule as the outer glow: a second call is ignored while the ref field is
        // set.
        if (mSurfaceLightEffectRef == null) {

            BaseSurfaceLightEffect surfaceLightEffect = null;

            // Several types share one effect class: 1, 5 and 7 give a panel effect, 2 and 3 a card
            // effect, and 10 and 11 a blend-shape gradient. Types not listed, such as 14, 15, 19
            // and 21, attach nothing.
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
                // Types 4, 12 and 13 all create KeyboardSurfaceLightEffect and differ only in the
                // three boolean flags.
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
                // Types 16 and 22 go through attachEffectNode, not attachEffect like the other
                // cases.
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

            if (surfaceLightEffect != null) {
                surfaceLightEffect.setDebugInfo(mTargetId + "#" + surfaceLightEffect.getClass().getSimpleName());
                mSurfaceLightEffectRef = new WeakReference<>(surfaceLightEffect);
                setAnimationDispatcher(surfaceLightEffect);
                addPositionUpdateListener();
            }
        }
    }

    /**
     * Does nothing for any effect other than LoadingLightEffect.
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
     * The cancel, ready-cancel and restore helpers act only on FullRandomFlowOuterGrowEffect
     * (outer glow type 5) and do nothing for other types.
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
     * Sets the vibrancy before the material customization type, in that order.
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

    private void applyBorderLightVibrancy(boolean af, int type, int vibrancyMaterialType, View view) {
        ifBorderHighlightNotNUll((ctrl) -> ctrl.setVibrancy(view, af, type, vibrancyMaterialType));
    }

    private void applyInnerStrokeVibrancy(boolean af, int type, int vibrancyMaterialType, View view) {
        // Maps the flags to a vibrancy type. af false gives 0, af true with type 0 gives 1, and af
        // true with any other type gives 2. For example, (true, 3) gives 2.
        ifInnerStrokeNotNUll((ctrl) -> ctrl.setVibrancyType(view, vibrancyMaterialType, af ? (type == 0 ? 1 : 2) : 0));
    }

    /**
     * Does nothing unless the surface effect is a keyboard effect (types 4, 12 and 13).
     */
    private static void endVolumeLight(BaseSurfaceLightEffect ctrl) {
        if (ctrl instanceof KeyboardSurfaceLightEffect) {
            ((KeyboardSurfaceLightEffect) ctrl).endVolumeKeyboardLight();
        }
    }

    /**
     * Vibrancy is cleared in the completion callback, so the material stays in place until the
     * hide animation ends. Nothing is cleared if the view is no longer available.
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
     * Same as hideAmbientLight, but the caller's listener runs first, before vibrancy is cleared.
     * A null listener is allowed.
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
}
