/*
 * Draws a trail-style inner stroke light effect along a circular or rounded-rectangle outline,
 * built from optional canvas nodes: a flowing stroke or a solid stroke, a highlight arc, a
 * gradient fill and a shadow mesh. setShapeType picks which nodes exist and registers a
 * shape-change listener that rebuilds their paths and meshes. sizeChanged sets the outline and
 * node positions, then reapplies the rotation. Rotation comes from a stored angle, gyroscope
 * updates or a tap position; stored and gyroscope angles are first shifted by mRoateOffsetAngle
 * and normalized to [0, 360). Fade-in and fade-out timed animations share mCurrentStrokeAlpha, and
 * each visual change ends with redraw().
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Trace;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.IntRange;

import animation.TimedAnimation;

import com.vivo.fastrenderengine.canvasrender.CanvasNode;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.gyroscope.SensorAngleHelper;
import com.vivo.systemlighteffect.gyroscope.SensorAngleManager;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;
import com.vivo.systemlighteffect.utils.MathUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

import java.util.Arrays;

/**
 * 尾迹模式内描边效果.
 *
 * <p>
 * 包括流光、高亮、渐变和阴影,具体实现参照{@link #setShapeType(int, boolean, boolean)}
 * </p>
 */
public class TrailInnerStrokeEffect extends BaseLightEffect {
    private static final String TAG = "TrailInnerStrokeEffect";

    // 渐变起始透明度
    private static final float GRADIENT_ALPHA_START = 0.02f;
    // 渐变最终透明度
    private static final float GRADIENT_ALPHA_END = 0.01f;

    // path偏移
    private static final float OUTER_OFFSET = 1f;

    /**
     * Nodes are created only by setShapeType, according to the config fields, so any of them may
     * be null; callers either null-check them or return early on the matching config value.
     */
    private CanvasNode.PathNode gradientNode;
    private CanvasNode.MeshNode shadowNode;
    private InnerStrokeNode mInnerStrokeNode;
    private HighlightInnerNode mHighInnerNode;
    private SolidInnerStrokeNode mSolidStrokeNode;

    private GradientShader gradientShader;
    private ShadowShader shadowShader;

    /**
     * Set only by createShadowNode for shadowConfig 1 to 3; setColor and setShaderWidth with type
     * 1 change it and rebuild the shadow mesh from its color and width.
     */
    private ShadowInfo currentShadowInfo = null;

    private float mStrokeWidth;
    /**
     * Shared fade progress from 0 to 1, written by the start and stop timed animations and read by
     * setEffectEnv to decide whether a new alpha is shown right away.
     */
    private float mCurrentStrokeAlpha = 1f; // 当前边框透明度
    /**
     * Multiplier applied to the edge alpha in both fade animations; setTargetAlpha stores alpha /
     * 255 here.
     */
    private float mEdgeTargetAlpha = 0.5f; // 内描边目标最大透明度

    private int mWidth;
    private int mHeight;
    /**
     * When false, onSizeChanged discards the incoming size and reuses the last mWidth and mHeight.
     */
    private boolean mIsSystemSizeChange = true;

    /**
     * Written by the public setRotateAngle and reapplied on every sizeChanged after the offset is
     * subtracted.
     */
    private float mRotateAngle = 0;
    /**
     * Recomputed in sizeChanged from the current width and height, then subtracted from stored and
     * sensor angles before normalizing.
     */
    private float mRoateOffsetAngle = 0;

    /**
     * Holds the highlight fade animations; each drawEdgeGradientHighLight call replaces it and
     * cancels a running one first.
     */
    private AnimatorSet mRotateAnimatorSet;
    // 形状类型：圆形(1)｜圆角矩形(2)
    private int shapeType = 1;
    // 是否显示边框
    private int edgeConfig = 0;
    // 是否显示阴影（0表示不显示，1、2、3表示不同类型的阴影）
    private int shadowConfig = 0;
    // 是否渐变
    private int gradientConfig = 0;
    // HDR
    private boolean isHdrOpen = false;
    private float hdrRatio = 1.02f;
    private int vibrancyType = 0;

    /**
     * Light sources at this distance or farther from the view skip the highlight; set through
     * setDistance.
     */
    private float mMaxDistance = 800;
    private boolean mIsNightMode = false;

    /**
     * Shared by the highlight fade-in and fade-out animators.
     */
    private final PathInterpolator startInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);

    private boolean mIsHardwareAccelerated = true;
    private SensorAngleHelper mSensorAngleHelper;
    /**
     * Created lazily with the width and height of the first non-square rounded-rect rotation, then
     * reused for later calls.
     */
    private VisibleArcUtil mVisibleArcUtil;

    /**
     * 陀螺仪监听
     */
    private final SensorAngleManager.SensorCallback mSensorAngleCallback =
            new SensorAngleManager.SensorCallback() {
                // When the device angle settles, the edge fades out, the angle snaps back to the
                // offset-only position and the edge fades in again; returning true reports the
                // event as consumed.
                @Override
                public boolean onAngleStable(SensorData data) {
                    createResetAngleAnimator();
                    return true;
                }

                @Override
                public void onAngleUpdate(SensorData data) {
                    // Example: a sensor angle of 10 with an offset of 40 gives -30, which
                    // normalizes to 330 before the shader and stroke are rotated.
                    float rotateAngle = data.getRotateAngle();
                    float angle = normalizeAngle(rotateAngle - mRoateOffsetAngle);
                    rotateAngle(angle);
                    redraw();
                }
            };

    /**
     * 创建内描边效果
     *
     * @param context 上下文
     */
    public TrailInnerStrokeEffect(Context context) {
        super(context);

        // Default stroke width is 2dp in pixels until setEffectEnv or setShaderWidth changes it.
        mStrokeWidth = ScreenUtils.dpToPx(context, 2f);
        // 开启G2平滑
        setG2Style(true);

        TimedAnimation startAlphaAnimation = new TimedAnimation(
                0,
                350,
                new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f),
                (progress, dynamics) -> {
                    // Each update adds dynamics / 350 to the shared alpha, capped at 1; the edge
                    // gets that value times mEdgeTargetAlpha and the shadow gets it times 0.1,
                    // e.g. 0.6 with target 0.5 gives edge 0.3 and shadow 0.06.
                    float currentAlpha = Math.min(1, mCurrentStrokeAlpha + dynamics / 350f);
                    mCurrentStrokeAlpha = currentAlpha;
                    setAlphaZeroToOne(currentAlpha * mEdgeTargetAlpha, 0);
                    // 阴影透明度
                    setAlphaZeroToOne(currentAlpha * 0.1f, 1);
                },
                () -> mCurrentStrokeAlpha = 1f
        );
        // 关闭动画
        TimedAnimation stopAlphaAnimation = new TimedAnimation(
                0,
                1000,
                (progress, dynamics) -> {
                    // Mirrors the start animation: subtracts dynamics / 1000 and floors at 0, and
                    // the end callback pins the shared alpha to 0.
                    float currentAlpha = Math.max(0, mCurrentStrokeAlpha - dynamics / 1000f);
                    mCurrentStrokeAlpha = currentAlpha;
                    setAlphaZeroToOne(currentAlpha * mEdgeTargetAlpha, 0);
                    // 阴影透明度
                    setAlphaZeroToOne(currentAlpha * 0.1f, 1);
                },
                () -> mCurrentStrokeAlpha = 0f
        );

        // Registered with the base effect under these ids, which are the only handles used to run
        // the fade-in and fade-out.
        addAnimation(1001, startAlphaAnimation);
        addAnimation(1002, stopAlphaAnimation);
    }

    /**
     * 计算光源到当前view的距离, true表示距离不小于mMaxDistance, 光效不绘制
     */
    private boolean calculateEdgeGradientLength(PointF lightSourcePosition, PointF currentViewPosition) {
        // Returns true when the distance reaches mMaxDistance; e.g. with the default 800, a
        // distance of 1000 returns true and drawEdgeGradientHighLight stops.
        float distance = MathUtils.calculateDistance(currentViewPosition.x, currentViewPosition.y,
                lightSourcePosition.x, lightSourcePosition.y);
        if (distance >= mMaxDistance) {
            LogUtils.debug(TAG, "lightSourcePosition:" + lightSourcePosition + " currentViewPosition:" + currentViewPosition
                    + " distance:" + distance + " mMaxDistance:" + mMaxDistance);
            return true;
        }
        return false;
    }

    /**
     * 创建圆轮廓路径.
     *
     * @param width  宽
     * @param height 高
     * @param radius 半径
     * @return 圆轮廓路径
     */
    private Path createCirclePath(float width, float height, float radius) {
        Path circlePath = new Path();
        // Radius is capped at half the shorter side so the circle fits: width 200, height 100,
        // radius 80 gives a circle of radius 50 centred at (100, 50).
        float radiusF = Math.min(radius, Math.min(width, height) / 2f);
        circlePath.addCircle(width / 2, height / 2, radiusF, Path.Direction.CW);
        return circlePath;
    }

    /**
     * 创建流光节点
     */
    private void createFlowNode() {
        // Colors depend on mIsNightMode at creation time only, so setNightMode after setShapeType
        // does not recolor nodes that already exist.
        int flowColor = getFlowColor();
        mInnerStrokeNode = new InnerStrokeNode(mContext, hexToRgbaFloat(flowColor));
        addNode(mInnerStrokeNode);
        mHighInnerNode = new HighlightInnerNode(mContext, hexToRgbaFloat(getLightColor()));
        addNode(mHighInnerNode);
    }

    private void createGradientNode() {
        // Starts with the same alpha pair that the highlight animator interpolates from; setColor
        // with type 2 can replace the color later.
        gradientShader = new GradientShader(mContext);
        // 渐变开始透明度, 渐变结束透明度
        gradientShader.setAlpha(GRADIENT_ALPHA_START, GRADIENT_ALPHA_END);
        gradientShader.setColor(hexToRgbaFloat(0xfff7f7f7));

        Paint focalPaint = new Paint();
        focalPaint.setShader(gradientShader);
        gradientNode = new CanvasNode.PathNode(focalPaint);
        addNode(gradientNode);
    }

    /**
     * 高亮光和渐变光的渐变动画
     *
     * @param view          view
     * @param rotateL       长弧
     * @param rotateR       短弧
     * @param vibrancy      true 表示开启活性；false 表示关闭活性
     * @param durationTime  毫秒
     * @param timeInterpola 插值器
     * @return 渐变动画
     */
    private ValueAnimator createRadiaAnimator(View view, float rotateL, float rotateR, boolean vibrancy,
                                              int durationTime, TimeInterpolator timeInterpola) {
        // Fade-in runs the value 0 to 1 and fade-out runs 1 to 0; every update drives highlight
        // alpha and gradient alpha together.
        ValueAnimator valueAnimator =
                vibrancy ? ValueAnimator.ofFloat(0, 1) : ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(durationTime);
        valueAnimator.setInterpolator(timeInterpola);
        valueAnimator.addUpdateListener(animation -> {
            LogUtils.debug(TAG, "radia animator isOpenVibrancy: " + vibrancy
                    + ", value=" + animation.getAnimatedValue());
            float value = (float) animation.getAnimatedValue();
            if (mHighInnerNode != null) {
                // 动画 edge 透明度
                mHighInnerNode.setAlpha(value);
                // Highlight length is the arc fraction of a full turn: long 160 plus short 160
                // gives 320 / 360, about 0.889.
                mHighInnerNode.setHighlightLength((rotateL + rotateR) / 360f);
            }
            if (gradientShader != null) {
                // 动画 edge 渐变透明度
                gradientShader.setAlpha((1 + value * 2) * GRADIENT_ALPHA_START,
                        (2f / 40 + value) * GRADIENT_ALPHA_END);
            }
            // 活性类型为2时, 透明度越过0.3切换活性
            if (vibrancyType == 2 && (vibrancy && value >= 0.3 || !vibrancy && value <= 0.3)) {
                setVibrancy(view, vibrancy);
            }
            redraw();
        });
        return valueAnimator;
    }

    /**
     * 播放边框点光源动画.
     *
     * @param view        view
     * @param touchState  按下抬起状态
     * @param rotateLong  流光
     * @param rotateShort 流光
     * @param durArray    时间数组
     */
    private void createRadiaAnimatorSet(View view, int touchState, float rotateLong, float rotateShort,
                                        int[] durArray) {
        LogUtils.debug(TAG, "createRadiaAnimatorSet(), touchState:" + touchState);
        // Only durArray[0] (fade-in) and durArray[2] (fade-out) are read here, and both animators
        // are added to the set already in mRotateAnimatorSet.
        ValueAnimator radiaAnimatorFadeIn =
                createRadiaAnimator(view, rotateLong, rotateShort, true, durArray[0], startInterpolator);
        ValueAnimator radiaAnimatorFadeOut =
                createRadiaAnimator(view, rotateLong, rotateShort, false, durArray[2], startInterpolator);
        // touchState 0 plays fade-in then fade-out, 1 plays only fade-in, 2 plays only fade-out;
        // any other value adds nothing, so the started set is empty.
        switch (touchState) {
            case 0:
                // 策略：按下、抬起，都播放
                mRotateAnimatorSet.play(radiaAnimatorFadeIn).before(radiaAnimatorFadeOut);
                break;
            case 1:
                // 策略：按下播放
                mRotateAnimatorSet.play(radiaAnimatorFadeIn);
                break;
            case 2:
                // 策略：抬起播放
                mRotateAnimatorSet.play(radiaAnimatorFadeOut);
                break;
            default:
                break;
        }
    }

    /**
     * 创建复位角度动画器
     */
    private void createResetAngleAnimator() {
        // Fades edge alpha from 1 to 0 over 500 ms; values are written directly, not scaled by
        // mEdgeTargetAlpha.
        ValueAnimator resetAlphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        resetAlphaAnimator.setDuration(500);
        resetAlphaAnimator.setInterpolator(new LinearInterpolator());
        resetAlphaAnimator.addUpdateListener(animation -> {
            setAlphaZeroToOne((Float) animation.getAnimatedValue(), 0);
            redraw();
        });
        resetAlphaAnimator.start();

        // 间隔期
        ValueAnimator delayAnimator = ValueAnimator.ofFloat(0f, 0f).setDuration(100);

        ValueAnimator appearAnimator = ValueAnimator.ofFloat(0f, 1f);
        appearAnimator.setDuration(500);
        appearAnimator.setInterpolator(new LinearInterpolator());
        appearAnimator.addUpdateListener(animation -> {
            setAlphaZeroToOne((Float) animation.getAnimatedValue(), 0);
            redraw();
        });

        appearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 角度立即复位
                rotateAngle(normalizeAngle(-mRoateOffsetAngle));
                redraw();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(resetAlphaAnimator, delayAnimator, appearAnimator);
        animatorSet.start();
    }


    /**
     * 创建阴影节点, 阴影宽度取两倍.
     */
    private void createShadowNode() {
        // Each shadow level chooses a color and a width; the width is doubled, e.g. 1.5dp becomes
        // 3dp in pixels.
        if (shadowConfig == 1) {
            currentShadowInfo = new ShadowInfo(0x33ffffff, ScreenUtils.dpToPx(mContext, 1.5f) * 2);
        }
        if (shadowConfig == 2) {
            currentShadowInfo = new ShadowInfo(0x66ffffff, ScreenUtils.dpToPx(mContext, 4f) * 2);
        }
        if (shadowConfig == 3) {
            currentShadowInfo = new ShadowInfo(0xa3ffffff, ScreenUtils.dpToPx(mContext, 1f) * 2);
        }

        shadowShader = new ShadowShader(mContext);
        // 强度
        shadowShader.setIntensity(0.1f);
        shadowShader.setSize(1);
        shadowShader.setColor(hexToRgbaFloat(currentShadowInfo.getColor()));

        Paint shadowPaint = new Paint();
        shadowPaint.setShader(shadowShader);

        shadowNode = new CanvasNode.MeshNode(shadowPaint);
        addNode(shadowNode);
    }

    private void createSolidStrokeNode() {
        mSolidStrokeNode = new SolidInnerStrokeNode(mContext, hexToRgbaFloat(getFlowColor()));
        addNode(mSolidStrokeNode);
    }

    private int getFlowColor() {
        // Day and night colors for the flow and solid strokes; the light color below is used for
        // the highlight.
        return mIsNightMode ? 0x38ebebeb : 0x80ffffff;
    }

    private int getLightColor() {
        return mIsNightMode ? 0x38ffffff : 0x4cffffff;
    }

    private float[] hexToRgbaFloat(int hexColor) {
        // Unpacks an ARGB int into an RGBA float array of 0 to 1 channels; e.g. 0x80FF0000 gives
        // [1, 0, 0, 128 / 255 ≈ 0.502].
        int red = (hexColor >> 16) & 0xFF;
        int green = (hexColor >> 8) & 0xFF;
        int blue = hexColor & 0xFF;
        int alpha = (hexColor >> 24) & 0xFF;

        return new float[]{red / 255f, green / 255f, blue / 255f, alpha / 255f};
    }

    private float normalizeAngle(float angle) {
        // Java's % keeps the sign of the dividend, hence the +360: -30 becomes 330 and 725 becomes
        // 5.
        float normalized = angle % 360;
        return normalized < 0 ? normalized + 360 : normalized;
    }

    private void refreshVibrancy(View view, Paint paint) {
        // Uses the base effect's current vibrancy support to either apply or clear the view-level
        // effect with the same two arguments.
        if (getSupportVibrancy()) {
            VibrancyUtils.setVibrancyEffect(view, getBlurContentType(), 1, 2);
        } else {
            // 清理对象活性效果信息
            VibrancyUtils.clearVibrancyEffect(view, 1, 2);
        }
        if (paint != null) {
            // 反射设置画笔活性
            ReflectUtils.invokeMethod(paint, "setVibrancyEffect",
                    new Class[]{boolean.class}, new Object[]{getSupportVibrancy()});
        }
    }

    /**
     * 旋转角度.
     *
     * @param angle 角度
     */
    private void rotateAngle(float angle) {
        if (gradientShader != null) {
            gradientShader.setAngle(angle);
        }
        if (mInnerStrokeNode != null) {
            // Flow stroke gets two positions half a turn apart: angle 90 gives 0.25 and 270 / 360
            // = 0.75.
            mInnerStrokeNode.setPos(angle / 360, normalizeAngle(180 + angle) / 360);
        }

        // 处理圆角矩形变换效果
        if (shapeType == 2 &&
                (mWidth != mHeight)) { // 非圆
            // The method reference resolves to the private (rotateLong, rotateShort) overload,
            // which sets stroke lengths rather than the stored angle.
            runUpdateVisibleArc(angle, mWidth, mHeight, this::setRotateAngle);
        }
    }

    private void runUpdateVisibleArc(float angle, float width, float height, ITailAngleChangedListener listener) {
        // 非圆变换时可视弧长需要重新计算
        if (mVisibleArcUtil == null) {
            mVisibleArcUtil = new VisibleArcUtil(width, height);
        }
        // VisibleArcUtil computes the long and short arcs for this angle and hands them to the
        // listener.
        mVisibleArcUtil.updateTailAngle(angle, listener);
    }

    private void setVibrancy(View view, boolean support) {
        // Sets base vibrancy support first, because refreshVibrancy reads getSupportVibrancy to
        // choose between applying and clearing.
        super.setVibrancy(support, getBlurContentType());
        if (gradientNode != null) {
            refreshVibrancy(view, gradientNode.getPaint());
        }
        if (shadowNode != null) {
            refreshVibrancy(view, shadowNode.getPaint());
        }
        if (mHighInnerNode != null) {
            refreshVibrancy(view, mHighInnerNode.getPaint());
        }
    }

    private void updateGradientNode() {
        if (gradientConfig == 0) {
            return;
        }

        // 以不开启描边为边框
        Path path = new Path();
        Trace.beginSection("TrailInnerStrokeEffect.DrawPath gradient");
        // A stroke width of 0 gives the bare outline, which the gradient fills.
        getDrawPath(path, 0.0f);
        Trace.endSection();
        // The node and its shader both need the size, since the shader is sized separately from
        // the path it paints.
        gradientNode.setPath(path);
        gradientNode.setSize(mWidth, mHeight);
        gradientShader.setSize(mWidth, mHeight);
    }

    private void updateShadowNode(int shadowColor, float shadowWidth) {
        if (shadowConfig == 0) {
            return;
        }

        shadowShader.setColor(hexToRgbaFloat(shadowColor));
        Trace.beginSection("TrailInnerStrokeEffect.OutlineMesh shadow");
        com.vivo.fastrenderengine.canvasrender.OutlineMesh strokeOutlineMesh =
                getOutlineMesh(shadowWidth, 1f, true);
        Trace.endSection();

        // When the mesh has no vertices the shadow node keeps its previous geometry.
        if (strokeOutlineMesh.getVertices() != null) {
            shadowNode.setVertices(strokeOutlineMesh.getVertices());
            shadowNode.setTexCoords(strokeOutlineMesh.getTexCoords());
            shadowNode.setIndices(strokeOutlineMesh.getIndices());
        }
    }

    private void updateStrokeNode() {
        if (edgeConfig == 0) {
            return;
        }

        Trace.beginSection("TrailInnerStrokeEffect.updateFlowNode");
        com.vivo.fastrenderengine.canvasrender.OutlineMesh strokeOutlineMesh =
                getOutlineMesh(mStrokeWidth, 1f, true);
        Trace.endSection();

        // Solid stroke (edgeConfig 3) uses only mSolidStrokeNode; every other nonzero config uses
        // the flow and highlight nodes.
        if (edgeConfig == 3) {
            if (mSolidStrokeNode != null) {
                mSolidStrokeNode.setMesh(strokeOutlineMesh);
                mSolidStrokeNode.setSize(mWidth, mHeight);
            }
        } else {
            // 流光和高亮使用相同的mesh
            if (mInnerStrokeNode != null) {
                mInnerStrokeNode.setMesh(strokeOutlineMesh);
                mInnerStrokeNode.setSize(mWidth, mHeight);
                // For non-square rounded rectangles the lengths come from VisibleArcUtil through
                // rotateAngle, so the 0.25 default is only used for circles and squares.
                if (shapeType != 2 || mWidth == mHeight) { // 非圆角矩形或者正圆时才可直接复位
                    // 默认可视弧比例
                    mInnerStrokeNode.setStrokeLength(0.25f, 0.25f);
                }
                mInnerStrokeNode.moveStartPos(mRoundRectPath, shapeType);
            }

            if (mHighInnerNode != null) {
                mHighInnerNode.setMesh(strokeOutlineMesh);
                mHighInnerNode.setSize(mWidth, mHeight);
                // Highlight stays hidden, with zero length and alpha, until
                // drawEdgeGradientHighLight animates it.
                mHighInnerNode.setHighlightLength(0f);
                mHighInnerNode.setAlpha(0f);
                mHighInnerNode.moveStartPos(mRoundRectPath, shapeType);
            }
        }
    }


    public void disableHdr() {
        // Resets to the default ratio and reapplies it to the flow stroke paint only.
        isHdrOpen = false;
        hdrRatio = 1.02f;
        if (mInnerStrokeNode != null) {
            // 关闭hdr
            HdrUtils.applyHdr(mInnerStrokeNode.getPaint(), isHdrOpen, hdrRatio);
        }
    }

    public void drawEdgeGradientHighLight(View view, PointF lightSourcePosition,
                                          PointF currentViewPosition, int touchState, int[] durArray) {
        // Solid strokes have no highlight node, so the call is rejected before any input is
        // checked.
        if (edgeConfig == 3) {
            LogUtils.warn(TAG, "is solid stroke, so not support HighLight!");
            return;
        }

        if (lightSourcePosition == null) {
            LogUtils.error(TAG, "[ambientLight] lightSourcePosition is null");
            return;
        }

        if (currentViewPosition == null) {
            LogUtils.error(TAG, "[ambientLight] currentViewPosition is null");
            return;
        }

        // 时间数组长度须为4
        if (durArray == null || durArray.length != 4) {
            LogUtils.error(TAG, "[drawEdgeGradientHighlight] durArray is null");
            return;
        }

        LogUtils.debug(TAG, "[ambientLight] 光源坐标 X:" + lightSourcePosition.x + ",Y:" + lightSourcePosition.y
                + ", 当前View的坐标 X:" + currentViewPosition.x + ", Y:" + currentViewPosition.y);
        Trace.beginSection("TrailInnerStrokeEffect.calculateLength");
        boolean isOutOfRange = calculateEdgeGradientLength(lightSourcePosition, currentViewPosition);
        Trace.endSection();
        if (isOutOfRange) {
            LogUtils.debug(TAG, "[ambientLight] isOutOfRange END");
            return;
        }

        // Unlike sensor and stored angles, this tap angle is used without subtracting
        // mRoateOffsetAngle.
        float angle = MathUtils.calculateAngleWithYAxis(lightSourcePosition, currentViewPosition);
        LogUtils.debug(TAG, "[ambientLight] " + angle + " , touchState " + touchState);

        // 打断上一个动画
        if (mRotateAnimatorSet != null && mRotateAnimatorSet.isRunning()) {
            mRotateAnimatorSet.cancel();
            mRotateAnimatorSet.removeAllListeners();
        }

        if (mHighInnerNode == null) {
            LogUtils.error(TAG, "[ambientLight] mFlowInfo is null");
            return;
        }
        // Must be created before createRadiaAnimatorSet, which adds its animators to this set.
        mRotateAnimatorSet = new AnimatorSet();

        // 当前点击在哪个位置，就从哪个位置开始播放点光源
        mHighInnerNode.setPos(angle / 360);
        if (gradientShader != null) {
            gradientShader.setAngle(angle);
        }

        // 处理圆角矩形变换效果
        if (shapeType == 2 && (mWidth != mHeight)) { // 非圆
            runUpdateVisibleArc(angle, mWidth, mHeight, (rotateLong, rotateShort) ->
                    createRadiaAnimatorSet(view, touchState, rotateLong, rotateShort, durArray));
        } else {
            // 控制流光显示长度
            float longTail = 160;
            float shortTail = 160;
            createRadiaAnimatorSet(view, touchState, longTail, shortTail, durArray);
        }

        mRotateAnimatorSet.start();
    }

    public void enableHdr(float hdrRatio) {
        // HDR is on only above 1.02: 1.02 leaves it off, 1.5 turns it on; the ratio is stored
        // either way.
        isHdrOpen = hdrRatio > 1.02f;
        this.hdrRatio = hdrRatio;
        if (mInnerStrokeNode != null) {
            // 开启hdr
            HdrUtils.applyHdr(mInnerStrokeNode.getPaint(), isHdrOpen, this.hdrRatio);
        }
    }

    public void invalidate() {
        // Does nothing until a nonzero size has been recorded; otherwise it reruns sizeChanged
        // with zero deltas and redraws.
        if (mWidth != 0 && mHeight != 0) {
            sizeChanged(mWidth, mHeight, 0, 0);
            redraw();
        }
    }

    public void isEnableSizeChange(boolean enableSizeChange) {
        this.mIsSystemSizeChange = enableSizeChange;
    }

    @Override
    public boolean needHardwareAccelerated() {
        return mIsHardwareAccelerated;
    }

    @Override
    public void onDebug(int type, Object... paramList) {
        super.onDebug(type, paramList);
        LogUtils.debug(TAG, "[onDebug] op=" + type + ", params=" + Arrays.toString(paramList));
        switch (type) {
            case 5004:
                // The cast throws ClassCastException if paramList[0] is not a Float; op 7006
                // likewise expects a Boolean.
                enableHdr((Float) paramList[0]);
                break;
            case 7006:
                setG2Style((Boolean) paramList[0]);
                break;
            default:
                break;
        }
        // Every debug op, handled here or not, rebuilds geometry through invalidate.
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // When system size changes are disabled, the stored size replaces the new one before it
        // reaches the base class and sizeChanged.
        if (!mIsSystemSizeChange) {
            w = mWidth;
            h = mHeight;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        sizeChanged(w, h, 0, 0);
    }

    public void setAlpha(float a, int type) {
        // Takes alpha on a 0 to 255 scale, e.g. 14 becomes about 0.055, and type 0 is edge, 1 is
        // shadow.
        setAlphaZeroToOne(a / 255, type);
    }

    public void setAlphaZeroToOne(float alpha, int type) {
        switch (type) {
            case 0:
                // Edge alpha is applied only when a stroke is configured, to whichever of flow or
                // solid node exists.
                if (edgeConfig != 0) {
                    if (mInnerStrokeNode != null) {
                        mInnerStrokeNode.setAlpha(alpha);
                    }
                    if (mSolidStrokeNode != null) {
                        mSolidStrokeNode.setAlpha(alpha);
                    }
                }
                break;
            case 1:
                if (shadowConfig != 0 && shadowShader != null) {
                    // Shadow alpha is applied as shader intensity, not as paint alpha.
                    shadowShader.setIntensity(alpha);
                }
                break;
            default:
                break;
        }
    }

    public void setColor(int color, int type) {
        switch (type) {
            case 0:
                if (edgeConfig != 0) {
                    if (mInnerStrokeNode != null) {
                        mInnerStrokeNode.setColor(hexToRgbaFloat(color));
                    }
                    if (mSolidStrokeNode != null) {
                        mSolidStrokeNode.setColor(hexToRgbaFloat(color));
                    }
                }
                break;
            case 1:
                // Shadow color is stored in currentShadowInfo and the mesh is rebuilt so the new
                // color is applied at once.
                if (currentShadowInfo != null) {
                    currentShadowInfo.setColor(color);
                    updateShadowNode(currentShadowInfo.getColor(), currentShadowInfo.getWidth());
                }
                break;
            case 2:
                if (gradientConfig != 0 && gradientShader != null) {
                    gradientShader.setColor(hexToRgbaFloat(color));
                }
                break;
            default:
                break;
        }
    }

    public void setDistance(float distance) {
        mMaxDistance = distance;
    }

    @Override
    public void setEffectEnv(boolean isLightApp, boolean isProductMode, int animationType) {
        // Only animation types 8000 and 7000 change anything here.
        if (animationType == 8000 || animationType == 7000) {
            // Shape is marked dirty only when the width really changes, avoiding a needless mesh
            // rebuild.
            if (mStrokeWidth != 3f) {
                mStrokeWidth = 3f;
                setShapeDirty();
            }

            int color;
            int alpha;

            // Light apps get a white edge at 14/255 target alpha; others get a black edge at
            // 7/255.
            if (isLightApp) {
                color = 0xffffffff;
                alpha = 14;
            } else {
                color = 0xff000000;
                alpha = 7;
            }

            setColor(color, 0);
            setTargetAlpha(alpha, 0);
            // 边框透明度大于0时才应用目标透明度, 否则保持透明
            if (mCurrentStrokeAlpha > 0) {
                setAlpha(alpha, 0);
            } else {
                setAlpha(0f, 0);
            }
        }
    }

    public void setHardwareAccelerated(boolean hardwareAccelerated) {
        mIsHardwareAccelerated = hardwareAccelerated;
    }

    public void setNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
    }

    public void setRectRadius(float radius, float otherRadius) {
        setRadius(radius);
    }

    private void setRotateAngle(float rotateLong, float rotateShort) {
        // Converts arc degrees to fractions, e.g. long 120 and short 60 give 0.333 and 0.167.
        Trace.beginSection("TrailInnerStrokeEffect.RotateAngle");
        LogUtils.debug(TAG, "setRotateAngle(), arc=" + (rotateLong + rotateShort)
                + ", rotateL=" + rotateLong + ", rotateR=" + rotateShort);
        if (mInnerStrokeNode != null) {
            mInnerStrokeNode.setStrokeLength(rotateLong / 360, rotateShort / 360);
        }
        Trace.endSection();
    }

    public void setRotateAngle(float rotateAngle) {
        // Stored angle takes effect through sizeChanged, which subtracts the offset before
        // rotating.
        mRotateAngle = rotateAngle;
        setShapeDirty();
    }

    public void setShaderWidth(float width, int type) {
        switch (type) {
            case 0:
                // Stroke width change rebuilds the stroke mesh immediately rather than waiting for
                // the shape listener.
                mStrokeWidth = width;
                updateStrokeNode();
                break;
            case 1:
                if (currentShadowInfo != null) {
                    currentShadowInfo.setWidth(width);
                    updateShadowNode(currentShadowInfo.getColor(), currentShadowInfo.getWidth());
                }
                break;
            default:
                break;
        }
    }

    public void setShapeType(int shapeType, boolean isOpenShadow, boolean isOpenGradient) {
        // Boolean shortcut: always uses edgeConfig 1 (flow stroke) and maps each flag to config 1
        // or 0.
        setShapeType(shapeType, 1, isOpenShadow ? 1 : 0, isOpenGradient ? 1 : 0);
    }

    public void setShapeType(
            int shapeType, int edgeConfig, int shadowConfig, int gradientConfig) {
        // Meant to be called once before sizing: each call with a nonzero config creates and adds
        // new nodes.
        this.shapeType = shapeType;
        this.edgeConfig = edgeConfig;
        this.shadowConfig = shadowConfig;
        this.gradientConfig = gradientConfig;

        if (gradientConfig != 0) {
            createGradientNode();
        }
        if (shadowConfig != 0) {
            createShadowNode();
        }

        if (edgeConfig != 0) {
            if (edgeConfig == 3) {
                createSolidStrokeNode();
            } else {
                createFlowNode();
            }
        }

        // Rebuilds gradient path, shadow mesh and stroke mesh whenever the base effect reports a
        // shape change.
        setOnShapeChangedListener(() -> {
            updateGradientNode();
            if (currentShadowInfo != null) {
                updateShadowNode(currentShadowInfo.getColor(), currentShadowInfo.getWidth());
            }
            updateStrokeNode();
        });
    }

    public void setTargetAlpha(@IntRange(from = 0, to = 255) int alpha, int type) {
        if (type == 0) {
            // Only edge alpha (type 0) has a target; it becomes the multiplier used by the fade
            // animations.
            mEdgeTargetAlpha = alpha / 255f;
        }
    }

    public void setVibrancyType(View view, int blurContentType, int vibrancyType) {
        this.vibrancyType = vibrancyType;
        // Only type 1 enables vibrancy up front; type 2 is switched at the 0.3 threshold inside
        // the highlight animator.
        super.setVibrancy(vibrancyType == 1, blurContentType);

        if (gradientNode != null) {
            refreshVibrancy(view, gradientNode.getPaint());
        }
        if (shadowNode != null) {
            refreshVibrancy(view, shadowNode.getPaint());
        }
        if (mHighInnerNode != null) {
            refreshVibrancy(view, mHighInnerNode.getPaint());
        }
    }

    public void sizeChanged(int width, int height, float deltaWidth, float deltaHeight) {
        // Positive deltas are clamped to 0, so node positions can only move right or down from the
        // padding.
        if (deltaWidth > 0) {
            deltaWidth = 0f;
        }
        if (deltaHeight > 0) {
            deltaHeight = 0f;
        }
        this.mWidth = width;
        this.mHeight = height;

        // Example: 200 x 100 with 10 padding on every side gives w 180, h 80 and radius 50 - 10 =
        // 40.
        int w = width - mPaddingLeft - mPaddingRight;
        int h = height - mPaddingTop - mPaddingBottom;
        int min = Math.min(width, height);
        float radius = (min / 2f) - Math.max(mPaddingLeft, mPaddingTop);

        LogUtils.debug(TAG, "[onSizeChanged]  w:" + width + " h:" + height + "mPaddingLeft:" + mPaddingLeft
                + ", mPaddingRight:" + mPaddingRight + ", mPaddingTop:" + mPaddingTop
                + ", mPaddingBottom:" + mPaddingBottom + ", radius:" + radius);

        // Circles set an outline path, while rounded rectangles offset each existing node by the
        // padding.
        if (shapeType == 1) {
            setOutline(createCirclePath(w, h, radius));
        } else if (shapeType == 2) { // Mesh
            if (mInnerStrokeNode != null) {
                mInnerStrokeNode.setPosition(mPaddingLeft - deltaWidth, mPaddingTop - deltaHeight);
            }
            if (mHighInnerNode != null) {
                mHighInnerNode.setPosition(mPaddingLeft - deltaWidth, mPaddingTop - deltaHeight);
            }
            if (gradientNode != null) {
                gradientNode.setPosition(mPaddingLeft - deltaWidth, mPaddingTop - deltaHeight);
            }
            if (shadowNode != null) {
                shadowNode.setPosition(mPaddingLeft - deltaWidth, mPaddingTop - deltaHeight);
            }
        }

        // 流光
        if (edgeConfig == 3) {
            LogUtils.warn(TAG, "is solid stroke, so not support rotate!");
            return;
        }

        // Offset depends on the size, so the rotation is reapplied after every size change.
        mRoateOffsetAngle = VisibleArcUtil.getRectTopLeftVertexOffset(this.mWidth, this.mHeight);
        float angle = normalizeAngle(mRotateAngle - mRoateOffsetAngle);
        rotateAngle(angle);
    }

    public void supportSensor(View view, boolean enable) {
        if (edgeConfig == 3) {
            LogUtils.warn(TAG, "is solid stroke, so not supportSensor!");
            return;
        }

        LogUtils.debug(TAG, "enableRotateEdgeBySensor(): " + this.hashCode() + "," + enable);
        if (enable) {
            // Helper is created on first enable; disabling before any enable does nothing.
            if (mSensorAngleHelper == null) {
                mSensorAngleHelper = new SensorAngleHelper();
            }
            mSensorAngleHelper.enableSensor(view, mSensorAngleCallback, true);
        } else {
            if (mSensorAngleHelper != null) {
                mSensorAngleHelper.enableSensor(view, mSensorAngleCallback, false);
            }
        }
    }

}
