/*
 * Keeps one DiffuseEffectNode per effect id in mNodeMap and drives its drawing through the
 * CanvasEffect base class. The add methods build a node of type 2 (big) or type 1 (small) with
 * five shader colors, a corner radius and optional bounds, or reposition an existing node of the
 * same type. They end with removeNode and never call addNode; only the show methods and
 * playSosEffectAnimation call addNode. Show and hide then either redraw or remove directly when
 * the node's duration is 0, or run its appear or hide TimedAnimation. Animations are switched by
 * setting each one's running flag and registering or unregistering it under the effect id before
 * playTogether.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.annotation.Nullable;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.ambientlight.DiffuseEffectNode.AnimationListener;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;
import com.vivo.systemlighteffect.utils.ColorUtils;

import java.util.HashMap;

import animation.TimedAnimation;

/**
 * Every public entry point looks the node up by effect id before acting, so calls for an id that
 * no add method has registered do nothing beyond logging. No method removes or replaces a map
 * entry, so a node's type stays as first created.
 */
public class DiffuseLightEffect extends CanvasEffect {
    private static final String TAG = "DiffuseLightEffect";

    /**
     * Used when constructing nodes and for the ambient light support check made by the show and
     * SOS methods.
     */
    private Context mContext;
    // effectId与DiffuseEffectNode的映射
    private HashMap<Integer, DiffuseEffectNode> mNodeMap = new HashMap<>(2);

    /**
     * Alpha factors for the five small-effect colors, applied to one main color in argument order:
     * index 0 becomes circleColor1 and index 4 becomes middleCircleColor. The table must keep five
     * entries, since both builders read indices 0 to 4.
     */
    private static final float[] SMALL_DIFFUSE_ALPHA_LIST = {
                0.40f, 0.30f, 0.75f, 0.20f, 0.06f };

    /**
     * Same layout for big effects; for example index 2 (0.20) yields the outLeftCircleColor
     * argument and index 4 (0.25) yields middleCircleColor.
     */
    private static final float[] BIG_DIFFUSE_ALPHA_LIST = {
                0.20f, 0.08f, 0.20f, 0.20f, 0.25f };

    /**
     * Keeps its own reference to the context, which node construction and the support checks use
     * later.
     */
    public DiffuseLightEffect(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Derives the five big-effect colors from one main color with BIG_DIFFUSE_ALPHA_LIST and hands
     * them to the full overload. The full overload only sets colors when it creates the node, so
     * calling this for an existing big id keeps its old colors; updateDiffuseMainColors recolors
     * an existing node.
     */
    public void addBigDiffuseEffect(int effectId, int mainColor, int radius, @Nullable Bundle positionBounds) {
        int colorOne = ColorUtils.getColorWithAlpha(mainColor, BIG_DIFFUSE_ALPHA_LIST[0]);
        int colorTwo = ColorUtils.getColorWithAlpha(mainColor, BIG_DIFFUSE_ALPHA_LIST[1]);
        int colorThree = ColorUtils.getColorWithAlpha(mainColor, BIG_DIFFUSE_ALPHA_LIST[2]);
        int colorFour = ColorUtils.getColorWithAlpha(mainColor, BIG_DIFFUSE_ALPHA_LIST[3]);
        int colorFive = ColorUtils.getColorWithAlpha(mainColor, BIG_DIFFUSE_ALPHA_LIST[4]);
        addBigDiffuseEffect(effectId, colorOne, colorTwo, colorThree, colorFour, colorFive, radius, positionBounds);
    }

    /**
     * Small-effect counterpart using SMALL_DIFFUSE_ALPHA_LIST; for example colorThree gets alpha
     * factor 0.75 and colorFive gets 0.06. As with the big form, the colors only take effect when
     * the node is new.
     */
    public void addSmallDiffuseEffect(int effectId, int mainColor, int radius, @Nullable Bundle positionBounds) {
        int colorOne = ColorUtils.getColorWithAlpha(mainColor, SMALL_DIFFUSE_ALPHA_LIST[0]);
        int colorTwo = ColorUtils.getColorWithAlpha(mainColor, SMALL_DIFFUSE_ALPHA_LIST[1]);
        int colorThree = ColorUtils.getColorWithAlpha(mainColor, SMALL_DIFFUSE_ALPHA_LIST[2]);
        int colorFour = ColorUtils.getColorWithAlpha(mainColor, SMALL_DIFFUSE_ALPHA_LIST[3]);
        int colorFive = ColorUtils.getColorWithAlpha(mainColor, SMALL_DIFFUSE_ALPHA_LIST[4]);
        addSmallDiffuseEffect(effectId, colorOne, colorTwo, colorThree, colorFour, colorFive, radius, positionBounds);
    }

    /**
     * 添加大色块渲染
     * @param effectId 渲染ID
     * @param circleColor1 色值
     * @param circleColor2 色值
     * @param outLeftCircleColor 色值
     * @param outRightCircleColor 色值
     * @param middleCircleColor 色值
     * @param radius 圆角大小
     * @param positionBounds 色块大小与中心点坐标
     */
    public void addBigDiffuseEffect(int effectId, int circleColor1, int circleColor2, int outLeftCircleColor,
            int outRightCircleColor, int middleCircleColor, int radius, @Nullable Bundle positionBounds) {

        // (effectId,diffuseNode)映射关系
        // 1.DiffuseEffectNode如果存在，只更新大小与坐标
        // 2.DiffuseEffectNode如果不存在，新建DiffuseEffectNode，存入到集合中
        LogUtils.d(TAG, "addBigDiffuseEffect, effectId: " + effectId + ", ovalColor1: " + circleColor1
                + ", ovalColor2: " + circleColor2 + ", strokeColorLeftBottom: " + outLeftCircleColor
                + ", stokeColorRightBottom: " + outRightCircleColor + ", shadowColor: " + middleCircleColor
                + ", cornerRadiusPx: " + radius + ", positionBounds: " + positionBounds);
        // Every exit below must reach Trace.endSection, including the early return for a type
        // mismatch, or the section opened here stays open on this thread.
        Trace.beginSection("DiffuseLightEffectaddBigDiffuseEffect");
        // 集合中获取diffuseEffectNode
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        // 判断diffuseEffectNode是否存在
        if (diffuseEffectNode == null) {
            // 不存在则新建
            diffuseEffectNode = new DiffuseEffectNode(2,mContext);
            // A new node gets type 2, its colors, radius and paint once; a node already mapped
            // under this id skips all of this and only has its bounds handled below.
            diffuseEffectNode.setEffectId(effectId);
            diffuseEffectNode.setBigDiffuseShaderParams(
                    circleColor1,circleColor2,outLeftCircleColor,outRightCircleColor,middleCircleColor);
            //圆角大小
            diffuseEffectNode.setRound((float)radius,(float)radius);
            // 存入集合
            mNodeMap.put(effectId,diffuseEffectNode);
            // Without bounds the canvas node is told not to translate. This flag is set only here,
            // at creation; no method in this class sets it back, including
            // updateDiffusePositionBounds.
            if (positionBounds == null) {
                diffuseEffectNode.getCanvasNode().setCanvasNeedTranslate(false);
            }
            // 生成画笔
            diffuseEffectNode.generatePaint();
        } else if (diffuseEffectNode.getEffectType() != 2) {
            // An id already held by a small node (type 1) cannot be reused for a big one; the call
            // is dropped and the existing node is left unchanged.
            LogUtils.d(TAG,"effectType is not big");
            Trace.endSection();
            return;
        }
        // Bounds turn off original sizing. Width, height, centerX and centerY are read with 0 as
        // default, so a Bundle holding only width and height places the center at (0, 0).
        if (positionBounds != null) {
            diffuseEffectNode.setUseOriginSize(false);
            float width = positionBounds.getFloat("width", 0.0f);
            float height = positionBounds.getFloat("height", 0.0f);
            float centerX = positionBounds.getFloat("centerX", 0.0f);
            float centerY = positionBounds.getFloat("centerY", 0.0f);
            diffuseEffectNode.setSize(new float[]{width, height});
            // 设置点坐标
            diffuseEffectNode.showEffectAtLocation(centerX, centerY);
        } else {
            // 不设置具体坐标，使用原始尺寸
            diffuseEffectNode.setUseOriginSize(true);
        }
        // The add step stops here without addNode, so the node only becomes part of the drawn set
        // when a show method or playSosEffectAnimation adds it.
        removeNode(diffuseEffectNode.getCanvasNode());
        Trace.endSection();
    }

    /**
     * 添加小色块渲染
     * @param effectId 渲染ID
     * @param circleColor1 色值
     * @param circleColor2 色值
     * @param outLeftCircleColor 色值
     * @param outRightCircleColor 色值
     * @param middleCircleColor 色值
     * @param radius 圆角大小
     * @param positionBounds 色块大小与中心点坐标
     */
    public void addSmallDiffuseEffect(int effectId, int circleColor1, int circleColor2, int outLeftCircleColor,
            int outRightCircleColor, int middleCircleColor, int radius, @Nullable Bundle positionBounds) {
        // (effectId,diffuseNode)映射关系
        // 1.DiffuseEffectNode如果存在，只更新大小与坐标
        // 2.DiffuseEffectNode如果不存在，新建DiffuseEffectNode，存入到集合中
        LogUtils.d(TAG, "addSmallDiffuseEffect, effectId: " + effectId + ", colorLeft: " + circleColor1
                + ", colorMiddle: " + circleColor2 + ", colorRight: " + outLeftCircleColor + ", strokeColorBlur: "
                + outRightCircleColor + ", strokeColorSharp: " + middleCircleColor + ", cornerRadiusPx: " + radius
                + ", positionBounds: " + positionBounds);
        Trace.beginSection("DiffuseLightEffectaddSmallDiffuseEffect");
        // 集合中获取diffuseEffectNode
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        // 判断diffuseEffectNode是否存在
        if (diffuseEffectNode == null) {
            // 不存在则新建
            diffuseEffectNode = new DiffuseEffectNode(1, mContext);
            // Type 1 marks a small node, which the small update and the type checks below rely on.
            diffuseEffectNode.setEffectId(effectId);
            diffuseEffectNode.setSmallDiffuseShaderParams(
                    circleColor1, circleColor2, outLeftCircleColor, outRightCircleColor, middleCircleColor);
            //圆角大小
            diffuseEffectNode.setRound((float)radius,(float)radius);

            if (positionBounds == null) {
                diffuseEffectNode.getCanvasNode().setCanvasNeedTranslate(false);
            }
            // 生成画笔
            diffuseEffectNode.generatePaint();

            mNodeMap.put(effectId, diffuseEffectNode);
        } else if (diffuseEffectNode.getEffectType() != 1) {
            // Rejects reuse of a big node's id for a small effect, ending the trace section before
            // returning.
            LogUtils.d(TAG,"effectType is not small");
            Trace.endSection();
            return;
        }
        // Same bounds handling as the big path; for example width 200, height 80, centerX 540,
        // centerY 120 give setSize([200, 80]) and showEffectAtLocation(540, 120).
        if (positionBounds != null) {
            diffuseEffectNode.setUseOriginSize(false);
            // 设置色块大小
            float width = positionBounds.getFloat("width",0.0f);
            float height = positionBounds.getFloat("height",0.0f);
            float centerX = positionBounds.getFloat("centerX",0.0f);
            float centerY = positionBounds.getFloat("centerY",0.0f);
            diffuseEffectNode.setSize(new float[]{width,height});
            // 设置点坐标
            diffuseEffectNode.showEffectAtLocation(centerX,centerY);

        } else {
            // 不设置具体坐标，使用原始尺寸
            diffuseEffectNode.setUseOriginSize(true);
        }
        removeNode(diffuseEffectNode.getCanvasNode());
        Trace.endSection();
    }

    /**
     * Swaps the node's appear animation for its hide animation under the same effect id: appear is
     * marked not running and unregistered, hide is marked running and registered, and the end
     * listener is installed before playTogether starts the set. It does not reinitialize either
     * animation; the hide methods call initAnimationParams first, while the SOS end path calls
     * this directly.
     */
    private void hideAnimation(DiffuseEffectNode diffuseEffectNode, @Nullable
        AnimationListener hideAnimationListener) {
        TimedAnimation hideAnimation = diffuseEffectNode.getHideAnimation();

        // 获取显示动画
        TimedAnimation appearAnimation = diffuseEffectNode.getAppearAnimation();
        // 移除在实行的动画
        LogUtils.d(TAG,"effectId:" + diffuseEffectNode.getEffectId() +
                  " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
        // The appear animation is stopped and unregistered before the hide one is registered, so
        // it is no longer among this id's animations when playTogether runs.
        appearAnimation.running = false;
        removeAnimation(diffuseEffectNode.getEffectId(),appearAnimation);
        // 标记RUNNING状态
        hideAnimation.running = true;

        addAnimation(diffuseEffectNode.getEffectId(),hideAnimation);

        // The hide listener is replaced on every call. The caller's callback runs first, then
        // removeNode and removeAnimation, so the callback runs before the canvas node is removed.
        diffuseEffectNode.setHideAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                // A null listener, as passed from the SOS end path, goes straight to cleanup.
                if (hideAnimationListener != null) {
                    hideAnimationListener.onAnimationEnd();
                }
                // 取消添加的节点
                removeNode(diffuseEffectNode.getCanvasNode());
                // 移除hide动画
                LogUtils.d(TAG,"effectId:" + diffuseEffectNode.getEffectId() +
                        " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimation.hashCode());
                removeAnimation(diffuseEffectNode.getEffectId(),hideAnimation);
            }
        });
        // 播放动画
        playTogether(diffuseEffectNode.getEffectId());
    }

    /**
     * 对外接口，进行大色块渲染隐藏动画播放，动画过渡监听
     *
     * @param effectId 隐藏渲染色块对应显示渲染色块ID
     * @param hideAnimationListener 隐藏渲染动画结束回调函数
     */
    public void hideBigDiffuseEffectAtSwitch(int effectId, @Nullable AnimationListener hideAnimationListener) {
        // Hide methods make no ambient light support check, unlike the show and SOS methods, so an
        // added node can still be hidden when support is reported off.
        LogUtils.d(TAG, "hideBigDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffect.hideBigDiffuseEffectAtSwitch");
        // 集合中获取diffuseEffectNode
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        // An unknown id does nothing. A duration of 0 skips animation: the canvas node is removed
        // and a redraw requested at once, and the hide listener is never called on this path.
        if (diffuseEffectNode != null) {
            // 判断是否使用动画，隐藏直接移除
            if (diffuseEffectNode.getDuration() == 0) {
                // 取消添加的节点
                removeNode(diffuseEffectNode.getCanvasNode());
                // 重绘
                redraw();
            } else {
                // 初始化hide动画
                diffuseEffectNode.initAnimationParams(diffuseEffectNode.getEffectType(), true);
                // initAnimationParams gets the node's own type and true, the same flag the switch
                // show methods pass; the ambient show and hide pair passes false.
                hideAnimation(diffuseEffectNode,hideAnimationListener);
            }
        }
        Trace.endSection();
    }

    /**
     * 对外接口，进行小色块渲染隐藏动画播放，动画过渡监听
     *
     * @param effectId 隐藏渲染色块对应显示渲染色块ID
     * @param hideAnimationListener 隐藏渲染动画结束回调函数
     */
    public void hideSmallDiffuseEffectAtSwitch(int effectId, @Nullable AnimationListener hideAnimationListener) {
        LogUtils.d(TAG, "hideSmallDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffect.hideSmallDiffuseEffectAtSwitch");
        // 集合中获取diffuseEffectNode
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        // Same as the big switch hide, including that the listener is not called when duration is
        // 0; the node's type is not checked, so a big id hides the same way.
        if (diffuseEffectNode != null) {
            // 判断是否使用动画，隐藏直接移除
            if (diffuseEffectNode.getDuration() == 0) {
                // 取消添加的节点
                removeNode(diffuseEffectNode.getCanvasNode());
                // 重绘
                redraw();
            } else {
                // 初始化hide动画
                diffuseEffectNode.initAnimationParams(diffuseEffectNode.getEffectType(), true);
                hideAnimation(diffuseEffectNode, hideAnimationListener);
            }
        }
        Trace.endSection();
    }

    /**
     * 隐藏定位色块渲染
     *
     * @param effectId 渲染ID
     * @param hideAnimationListener 隐藏渲染动画结束回调函数
     */
    public void hideDiffuseAmbientEffect(int effectId, @Nullable AnimationListener hideAnimationListener) {
        LogUtils.d(TAG, "hideDiffuseEffect effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffect.hideDiffuseEffect");
        // 集合中获取diffuseEffectNode
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        // Differs from the switch hides only in passing false to initAnimationParams; it accepts
        // either node type.
        if (diffuseEffectNode != null) {
            // 判断是否使用动画，隐藏直接移除
            if (diffuseEffectNode.getDuration() == 0) {
                // 取消添加的节点
                removeNode(diffuseEffectNode.getCanvasNode());
                // 重绘
                redraw();
            } else {
                // 初始化hide动画
                diffuseEffectNode.initAnimationParams(diffuseEffectNode.getEffectType(),false);
                hideAnimation(diffuseEffectNode,hideAnimationListener);
            }
        }
        Trace.endSection();
    }

    /**
     * Only forwards to the base class and logs the new and old sizes; node sizes and positions are
     * not recomputed here.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d(TAG, "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }

    /**
     * 播放sos动画
     *
     * @param effectId 渲染ID
     * @param animationType sos动画类型
     * @param needHideEffect 动画播完后是否需要隐藏定位色块
     */
    public void playSosEffectAnimation(int effectId, int animationType, boolean needHideEffect) {
        // The support check returns before the trace section opens, so this exit needs no
        // endSection.
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "playSosEffectAnimation effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "playSosEffectAnimation effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectplaySosEffectAnimation");
        // 集合中获取diffuseEffectNode
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        // 判断diffuseEffectNode是否存在
        if (diffuseEffectNode != null) {
            // 先删除节点再添加节点
            removeNode(diffuseEffectNode.getCanvasNode());
            // 添加节点
            addNode(diffuseEffectNode.getCanvasNode());
            // 初始化sos动画
            diffuseEffectNode.initSosAnimationParams(animationType);
            // 判断色块是否隐藏
            if (diffuseEffectNode.getEffectAlpha() <= 0) {
                // An effect alpha of 0 or less leads to the SOS animation being chained to the end
                // of an appear animation; with alpha 0.5 the SOS starts at once. The appear
                // animation is not reinitialized on this path, while initSosAnimationParams has
                // already run in both cases.
                startAppearAnimation(diffuseEffectNode,() -> startSosAnimation(diffuseEffectNode,needHideEffect));
            } else {
                startSosAnimation(diffuseEffectNode,needHideEffect);
            }
        }
        Trace.endSection();
    }

    /**
     * Registers the SOS animation under the effect id, then stops and unregisters the appear and
     * hide animations before playTogether. When reached from an appear animation's end listener,
     * this unregisters that appear animation too.
     */
    private void startSosAnimation(DiffuseEffectNode diffuseEffectNode, boolean needHideEffect) {
        // 获取sosAnimation
        TimedAnimation sosAnimation = diffuseEffectNode.getSosAnimation();
        diffuseEffectNode.setSosAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                LogUtils.d(TAG,"startSosAnimation onAnimationEnd effectId:" +
                        diffuseEffectNode.getEffectId());
                // Reads the SOS animation from the node again at end time; it is the object the
                // same getter returned above.
                TimedAnimation sosAnimation = diffuseEffectNode.getSosAnimation();
                sosAnimation.running = false;
                removeAnimation(diffuseEffectNode.getEffectId(),sosAnimation);
                // With needHideEffect the hide plays with no listener and without a new
                // initAnimationParams call, so it uses whatever hide parameters the node already
                // holds.
                if (needHideEffect) {
                    hideAnimation(diffuseEffectNode,null);
                }
            }
        });
        // 标记RUNNING状态
        sosAnimation.running = true;
        addAnimation(diffuseEffectNode.getEffectId(),sosAnimation);
        LogUtils.d(TAG,"effectId:"+diffuseEffectNode.getEffectId()+" startSosAnimation");
        // 移除在实行的动画
        diffuseEffectNode.getHideAnimation().running = false;
        diffuseEffectNode.getAppearAnimation().running = false;
        removeAnimation(diffuseEffectNode.getEffectId(),diffuseEffectNode.getAppearAnimation());
        removeAnimation(diffuseEffectNode.getEffectId(),diffuseEffectNode.getHideAnimation());

        // 播放动画
        playTogether(diffuseEffectNode.getEffectId());
    }

    /**
     * 停止sos动画
     *
     * @param effectId 渲染ID
     * @param needShowEffect 未使用
     */
    public void stopSosEffectAnimation(int effectId, boolean needShowEffect) {
        // Like playSosEffectAnimation, returns before opening the trace when ambient light is not
        // supported.
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "stopSosEffectAnimation effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "stopSosEffectAnimation effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectstopSosEffectAnimation");
        // 集合中获取diffuseEffectNode
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        // 判断diffuseEffectNode是否存在，且是否有sos动画播放
        if (diffuseEffectNode != null && diffuseEffectNode.getSosAnimation().running) {
            // Acts only while the SOS animation is flagged running. The node is given SOS type 0
            // through initSosAnimationParams; this method neither clears running nor unregisters
            // the animation.
            diffuseEffectNode.initSosAnimationParams(0);
        }
        Trace.endSection();
    }

    /**
     * 更新大色块渲染颜色并重绘
     *
     * @param effectId 渲染ID
     * @param circleColor1 色值
     * @param circleColor2 色值
     * @param outLeftCircleColor 色值
     * @param outRightCircleColor 色值
     * @param middleCircleColor 色值
     */
    public void updateBigDiffuseColors(int effectId, int circleColor1, int circleColor2, int outLeftCircleColor,
            int outRightCircleColor, int middleCircleColor) {
        LogUtils.d(TAG, "updateBigDiffuseColors, effectId: " + effectId
               + ", ovalColor1: " + circleColor1
               + ", ovalColor2: " + circleColor2
               + ", strokeColorLeftBottom: " + outLeftCircleColor
               + ", stokeColorRightBottom: " + outRightCircleColor
               + ", shadowColor: " + middleCircleColor);
        // No trace section here. An unknown id does nothing, and a small node (type 1) is rejected
        // with an error log, leaving its colors untouched.
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode != null) {
            int effectType = diffuseEffectNode.getEffectType();
            if (2 != effectType) {
                LogUtils.e(TAG,"updateBigDiffuseColors, type error: " + effectType);
                // 入参类型异常直接返回
                return;
            }
            // 设置色块色值相关属性
            diffuseEffectNode.setBigDiffuseShaderParams(
                    circleColor1,circleColor2,outLeftCircleColor,outRightCircleColor,middleCircleColor);
            // 更新shader参数
            diffuseEffectNode.updateShaderParams(effectType);
            // 重绘
            redraw();
        }
    }

    /**
     * 根据关键色更新色块颜色
     *
     * @param effectId 渲染ID
     * @param mainColor 关键色色值
     */
    public void updateDiffuseMainColors(int effectId, int mainColor) {
        // Recolors an existing node according to its own type: type 1 uses the small alpha table,
        // type 2 the big one, and any other type does nothing. The delegate rechecks the type, so
        // its mismatch branch is not reached from here.
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode == null) {
            return;
        }
        int effectType = diffuseEffectNode.getEffectType();
        LogUtils.d(TAG, "updateMainColors, effectId: " + effectId + ", mainColor: " + mainColor + ", effectType: " + effectType);
        // For a small node, mainColor gets factors 0.40, 0.30, 0.75, 0.20 and 0.06 in order for
        // the five arguments.
        if (1 == effectType) {
            int colorOne = ColorUtils.getColorWithAlpha(mainColor,SMALL_DIFFUSE_ALPHA_LIST[0]);
            int colorTwo = ColorUtils.getColorWithAlpha(mainColor,SMALL_DIFFUSE_ALPHA_LIST[1]);
            int colorThree = ColorUtils.getColorWithAlpha(mainColor,SMALL_DIFFUSE_ALPHA_LIST[2]);
            int colorFour = ColorUtils.getColorWithAlpha(mainColor,SMALL_DIFFUSE_ALPHA_LIST[3]);
            int colorFive = ColorUtils.getColorWithAlpha(mainColor,SMALL_DIFFUSE_ALPHA_LIST[4]);
            updateSmallDiffuseColors(effectId, colorOne, colorTwo, colorThree, colorFour, colorFive);
        } else if (2 == effectType) {
            // For a big node the factors are 0.20, 0.08, 0.20, 0.20 and 0.25.
            int colorOne = ColorUtils.getColorWithAlpha(mainColor,BIG_DIFFUSE_ALPHA_LIST[0]);
            int colorTwo = ColorUtils.getColorWithAlpha(mainColor,BIG_DIFFUSE_ALPHA_LIST[1]);
            int colorThree = ColorUtils.getColorWithAlpha(mainColor,BIG_DIFFUSE_ALPHA_LIST[2]);
            int colorFour = ColorUtils.getColorWithAlpha(mainColor,BIG_DIFFUSE_ALPHA_LIST[3]);
            int colorFive = ColorUtils.getColorWithAlpha(mainColor,BIG_DIFFUSE_ALPHA_LIST[4]);
            updateBigDiffuseColors(effectId, colorOne, colorTwo, colorThree, colorFour, colorFive);
        }
    }


    /**
     * 更新小色块渲染颜色并重绘
     *
     * @param effectId 渲染ID
     * @param circleColor1 色值
     * @param circleColor2 色值
     * @param outLeftCircleColor 色值
     * @param outRightCircleColor 色值
     * @param middleCircleColor 色值
     */
    public void updateSmallDiffuseColors(int effectId, int circleColor1, int circleColor2, int outLeftCircleColor,
            int outRightCircleColor, int middleCircleColor) {
        LogUtils.d(TAG, "updateSmallDiffuseColors,"
               + " colorLeft: " + circleColor1
               + ", colorMiddle: " + circleColor2
               + ", colorRight: " + outLeftCircleColor
               + ", strokeColorBlur: " + outRightCircleColor
               + ", strokeColorSharp: " + middleCircleColor
               + ", effectId: " + effectId);
        // Mirrors updateBigDiffuseColors with type 1 required; the new colors go through
        // updateShaderParams before the redraw.
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode != null) {
            int effectType = diffuseEffectNode.getEffectType();
            if (1 != effectType) {
                LogUtils.e(TAG,"updateSmallDiffuseColors, type error: " + effectType);
                // 入参类型异常直接返回
                return;
            }
            // 设置色块色值相关属性
            diffuseEffectNode.setSmallDiffuseShaderParams(
                    circleColor1,circleColor2,outLeftCircleColor,outRightCircleColor,middleCircleColor);
            // 更新shader参数
            diffuseEffectNode.updateShaderParams(effectType);
            // 重绘
            redraw();
        }
    }

    /**
     * 设置渲染风格
     *
     * @param effectId 渲染ID
     * @param g2Style 是否是g2风格，是为true
     */
    public void setG2Style(int effectId, boolean g2Style) {
        // Style is stored on the node only; no redraw is requested here and an unknown id is
        // ignored.
        DiffuseEffectNode node = mNodeMap.get(effectId);
        if(node != null)
            node.setG2Style(g2Style);
    }

    /**
     * 设置动画时长
     *
     * @param effectId 渲染ID
     * @param duration rgb动画时长
     */
    public void setAnimationDuration(int effectId, int duration) {
        LogUtils.d(TAG, "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
        // A duration of 0 makes later show and hide calls skip animation and redraw or remove
        // directly; any other value, negative included, takes the animated path, since only 0 is
        // tested.
        DiffuseEffectNode node = mNodeMap.get(effectId);
        if(node != null)
            node.setDuration(duration);
    }

    /**
     * Moves and resizes an existing node of either type and redraws; it does not touch the canvas
     * translate flag or call addNode. A null Bundle returns before the lookup, so it cannot switch
     * a node back to original size.
     */
    public void updateDiffusePositionBounds(int effectId, @Nullable Bundle positionBounds) {
        LogUtils.d(TAG, "updateDiffusePositionBounds, effectId: " + effectId
               + ", positionBounds: " + positionBounds);

        if (positionBounds == null) {
            return;
        }
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode != null) {
            diffuseEffectNode.setUseOriginSize(false);
            // Missing keys read as 0, as in the add methods.
            float width = positionBounds.getFloat("width",0);
            float height = positionBounds.getFloat("height", 0);
            float centerX = positionBounds.getFloat("centerX", 0);
            float centerY = positionBounds.getFloat("centerY", 0);
            diffuseEffectNode.setSize(new float[]{width, height});
            diffuseEffectNode.showEffectAtLocation(centerX, centerY);
            redraw();
        }
    }

    /**
     * 设置圆角大小
     *
     * @param effectId 渲染ID
     * @param radius 圆角大小
     */
    public void updateDiffuseCornerRadius(int effectId, int radius) {
        LogUtils.d(TAG, "updateDiffuseCornerRadius, effectId: " + effectId + ", cornerRadiusPx: " + radius);

        // Both corner radii get the same value; this method does not call redraw.
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode != null) {
            diffuseEffectNode.setRound((float)radius,(float)radius);
        }
    }

    /**
     * Resets the node's last appear value to 0, registers the appear animation as running, then
     * stops and unregisters the hide animation before playTogether, so a hide started earlier is
     * no longer registered when the appear plays. The listener runs the optional chained callback
     * (the SOS start from playSosEffectAnimation) and then redraws; it does not unregister the
     * appear animation, which hideAnimation and startSosAnimation do.
     */
    private void startAppearAnimation(DiffuseEffectNode diffuseEffectNode, @Nullable AnimationListener appearAnimationListener) {
        // 重置appearAnimation的lastValue
        diffuseEffectNode.setLastAppearAnimationValue0();
        TimedAnimation appearAnimation = diffuseEffectNode.getAppearAnimation();
        diffuseEffectNode.setAppearAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                LogUtils.d(TAG,"startAppearAnimation onAnimationEnd effectId:" +
                        diffuseEffectNode.getEffectId());
                if (appearAnimationListener != null) {
                    appearAnimationListener.onAnimationEnd();
                }
                // 重绘
                redraw();
            }
        });
        // 标记RUNNING状态
        appearAnimation.running = true;
        // 添加到动画集合中
        addAnimation(diffuseEffectNode.getEffectId(),appearAnimation);
        LogUtils.d(TAG,"effectId:"+diffuseEffectNode.getEffectId()+" startAppearAnimation remove hideAnimation:"+diffuseEffectNode.getHideAnimation().hashCode());
        diffuseEffectNode.getHideAnimation().running = false;
        // 移除在实行的动画
        removeAnimation(diffuseEffectNode.getEffectId(),diffuseEffectNode.getHideAnimation());

        // 播放动画
        playTogether(diffuseEffectNode.getEffectId());
    }

    /**
     * rgb大色块显示动画
     *
     * @param effectId 渲染ID
     */
    public void showBigDiffuseEffectAtSwitch(int effectId) {
        // The support check runs before the trace section opens. The canvas node is removed and
        // then added on every call, whether or not an earlier show already added it.
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "showBigDiffuseEffectAtSwitch effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "showBigDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectshowBigDiffuseEffectAtSwitch");
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode != null) {
            // 移除节点
            removeNode(diffuseEffectNode.getCanvasNode());
            // 添加节点
            addNode(diffuseEffectNode.getCanvasNode());
            // 判断是否使用动画
            if (diffuseEffectNode.getDuration() == 0) {
                // 重绘显示
                redraw();
            } else {
                // 初始化appear动画
                diffuseEffectNode.initAnimationParams(diffuseEffectNode.getEffectType(), true);
                // Switch shows pass true to initAnimationParams, matching the switch hides; the
                // type comes from the node, so a small id works here as well.
                startAppearAnimation(diffuseEffectNode, null);
            }
        }
        Trace.endSection();
    }

    /**
     * 定位色块显示动画
     *
     * @param effectId 渲染ID
     */
    public void showDiffuseAmbientEffect(int effectId) {
        // Same flow as the switch shows, but initAnimationParams gets false, pairing with
        // hideDiffuseAmbientEffect.
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "showDiffuseEffect effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "showDiffuseEffect effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectshowDiffuseEffect");
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode != null) {
            // 移除节点
            removeNode(diffuseEffectNode.getCanvasNode());
            // 添加节点
            addNode(diffuseEffectNode.getCanvasNode());
            // 判断是否使用动画
            if (diffuseEffectNode.getDuration() == 0) {
                // 重绘显示
                redraw();
            } else {
                // 初始化appear动画
                diffuseEffectNode.initAnimationParams(diffuseEffectNode.getEffectType(),false);
                startAppearAnimation(diffuseEffectNode, null);
            }
        }
        Trace.endSection();
    }

    /**
     * rgb小色块显示动画
     *
     * @param effectId 渲染ID
     */
    public void showSmallDiffuseEffectAtSwitch(int effectId) {
        // Identical to showBigDiffuseEffectAtSwitch apart from logs and the trace name; neither
        // checks the node's type.
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "showSmallDiffuseEffectAtSwitch effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "showSmallDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectshowSmallDiffuseEffectAtSwitch");
        DiffuseEffectNode diffuseEffectNode = mNodeMap.get(effectId);
        if (diffuseEffectNode != null) {
            // 移除节点
            removeNode(diffuseEffectNode.getCanvasNode());
            // 添加节点
            addNode(diffuseEffectNode.getCanvasNode());
            // 判断是否使用动画
            if (diffuseEffectNode.getDuration() == 0) {
                // 重绘显示
                redraw();
            } else {
                // 初始化appear动画
                diffuseEffectNode.initAnimationParams(diffuseEffectNode.getEffectType(), true);
                startAppearAnimation(diffuseEffectNode, null);
            }
        }
        Trace.endSection();
    }
}
