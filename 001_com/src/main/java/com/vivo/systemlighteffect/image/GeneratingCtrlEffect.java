/*
 * Drives a layered light effect that cross-fades an icon into an animated, blurred sphere, loops
 * the sphere, then fades back to the icon. Each layer is a shader-backed paint node inside a blur
 * node that is enlarged by BLUR_EXT_SIZE on every side, and draw() saves a layer of the same
 * enlarged size. startAnimation maps ids 5001 (enter), 5002 (looping generation) and 5003 (exit)
 * to timed animations registered in init(), which must run first. The animations share the alpha,
 * scale, blur and warp fields, so exit starts from whatever state enter or the loop left. Debug
 * getters and setters edit the keyframe tables in place and push values straight to the sphere
 * shader.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemProperties;

import anim.BezierInterpolator;
import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.Node;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.GeneratingCtrlShader;
import com.vivo.systemlighteffect.shader.GeneratingIconShader;
import com.vivo.systemlighteffect.utils.DebugUtils;

/**
 * Generating 控制效果。
 */
public class GeneratingCtrlEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "GeneratingCtrlEffect";

    /**
     * Kept only so createIconNode can read its size and wrap it in a BitmapShader; it is set once,
     * by the first init call.
     */
    private Bitmap mIconBitmap = null;
    // 图标相关控件。
    private Node.PaintNode mIconNode = null;
    private Node.BlurNode mIconBlurNode = null;
    private GeneratingIconShader mGeneratingIconShader = null;
    /**
     * Icon animation state: alpha and scale feed GeneratingIconShader, and the normalised blur in
     * 0..1 is multiplied by mIconMaxBlurRadius to give the real radius.
     */
    private float mIconAlpha = 1.0f;
    private float mIconNormalBlurRadius = 0.0f;
    private float mIconMaxBlurRadius = 0.0f;
    private float mIconScale = 1.0f;

    // Sphere 相关控件
    private Node.PaintNode mSphereNode = null;
    private Node.BlurNode mSphereBlurNode = null;
    /**
     * The sphere starts at the minimum scale, so the enter animation grows it from MIN_SCALE
     * toward MAX_SCALE.
     */
    private float mSphereScale = MIN_SCALE;
    /**
     * Blur radius at the 72-unit design width; the size listener and setSphereBlurRadius scale it
     * by canvasWidth / DESIGN_WIDTH.
     */
    private int mSphereDesignBlurRadius = 6;
    private float mSphereBlurNodeBrightness = 1f;
    private GeneratingCtrlShader mSphereShader = null;
    /**
     * Starts at 0 so the sphere is invisible until the enter animation raises it.
     */
    private float mSphereAlpha = 0.0f;
    /**
     * Five keyframes spaced 0.2 apart cover one full 0..1 cycle for both the circle and the warp
     * interpolation.
     */
    private static final float KEY_FRAME_INTERVAL = 0.2f;
    private static final int KEY_FRAME_COUNT = 5;
    /**
     * Margin added on every side of each blur node and of the saved layer so the blur can spread
     * past the view bounds without being cut off.
     */
    private static final float BLUR_EXT_SIZE = 200.0f;
    private static final float DESIGN_WIDTH = 72.0f;
    /**
     * Only circles with index below this count receive a gradient size in
     * CircleRenderParams.update; the fifth entry never does.
     */
    private static final int CIRCLE_COUNT = 4;
    private static final float MAX_SCALE = 1.0f;
    /**
     * Static and writable through setMinScale, so a change affects every instance and every
     * animation that clamps against it.
     */
    private static float MIN_SCALE = 0.7f;
    private static final float DESIGN_ICON_BLUR_RADIUS = 20.0f;

    /**
     * Sphere background as RGBA floats in 0..1, the format setBgColor and getSphereBgColor convert
     * from and to.
     */
    private final float[] mBgColor = {32.0f / 255.0f, 149.0f / 255.0f, 1.0f, 1.0f};

    /**
     * Each entry holds a colour, five keyframe direction vectors and five keyframe angles; indices
     * 0 to 4 match the shader's circle slots.
     */
    private final CircleRenderParams[] mCircles = {
            new CircleRenderParams(0, new float[] {35.0f / 255.0f, 206.0f / 255.0f, 1.0f, 1.0f}, new float[][] {
                    {1.0f, 1.0f, 0.0f},
                    {-0.3f, 0.26f, 0.12f},
                    {0.52f, 0.14f, 0.26f},
                    {-0.08f, 0.6f, 1.0f},
                    {0.22f, -1.0f, -0.02f}
            }, new float[] {104.0f, 104.0f, 104.0f, 73.0f, 104.0f}, 0.0f),
            new CircleRenderParams(1, new float[] {15.0f / 255.0f, 137.0f / 255.0f, 1.0f, 1.0f}, new float[][] {
                    {-0.26f, 0.74f, 0.36f},
                    {-0.52f, -1.0f, -1.0f},
                    {1.0f, -0.08f, -0.46f},
                    {-0.32f, -0.5f, 1.0f},
                    {-0.9f, 0.16f, -0.68f}
            }, new float[] {77.0f, 104.0f, 73.0f, 104.0f, 106.0f}, 0.0f),
            new CircleRenderParams(2, new float[] {166.0f / 255.0f, 122.0f / 255.0f, 1.0f, 1.0f}, new float[][] {
                    {1.0f, -0.38f, 0.9f},
                    {-0.52f, -0.32f, 0.26f},
                    {0.62f, -1.0f, 1.0f},
                    {0.12f, 1.0f, 0.02f},
                    {-0.3f, 1.0f, 0.18f}
            }, new float[] {104.0f, 104.0f, 104.0f, 104.0f, 104.0f}, 0.0f),
            new CircleRenderParams(3, new float[] {241.0f / 255.0f, 124.0f / 255.0f, 165.0f / 255.0f, 1.0f}, new float[][] {
                    {-0.08f, 1.0f, 0.8f},
                    {0.5f, -0.7f, -0.42f},
                    {-1.0f, 0.8f, 0.6f},
                    {0.5f, -1.0f, 0.5f},
                    {-0.3f, 0.2f, 0.8f}
            }, new float[] {72.0f, 124.0f, 72.0f, 72.0f, 70.0f}, 0.0f),
            new CircleRenderParams(4, new float[] {1.0f, 1.0f, 1.0f, 100.0f / 255.0f}, new float[][] {
                    {0.02f, -0.14f, 1.0f},
                    {-0.24f, 0.42f, 1.0f},
                    {-0.4f, -0.18f, 1.0f},
                    {-0.22f, 0.5f, 1.0f},
                    {0.54f, -0.76f, 0.5f}
            }, new float[] {46.0f, 48.0f, 43.0f, 50.0f, 46.0f}, 0.0f)
    };

    /**
     * Five keyframes of four warp values; row 0 is also the target the fade-in ramps toward.
     */
    private final float[][] mWarps = {
            {0.22f, 0.28f, 0.06f, 0.1f},
            {0.04f, 0.17f, 0.16f, 0.18f},
            {0.03f, 0.0f, 0.31f, 0.35f},
            {0.0f, 0.1f, 0.0f, 0.06f},
            {0.16f, 0.08f, 0.22f, 0.26f}
    };
    /**
     * Reused scratch array written by every warp update and passed to the shader, so no array is
     * allocated per frame.
     */
    private final float[] mWarp = new float[4];

    /**
     * Copy of the last warp the loop produced; the exit animation scales these values down to
     * zero.
     */
    private final float[] mExitAniStartWarp = new float[4];

    /**
     * Phase of the warp loop in 0..1; mSphereFadeNormalWarp is separate and ramps the warp in (0
     * to 1) and back out.
     */
    private float mSphereGeneratingNormalWarp = 0.0f;
    private float mSphereFadeNormalWarp = 0.0f;

    private TimedAnimation mEnterGeneratingAnim = null;
    private TimedAnimation mExitGeneratingAnim = null;
    private final BezierInterpolator mEnterGeneratingAnimSpringInterpolator = new BezierInterpolator(0, 1, 0.8f, 0);
    private final BezierInterpolator mExitGeneratingAnimSpringInterpolator = new BezierInterpolator(0, 1, 0.8f, 0);
    /**
     * Last interpolated values seen by the enter and exit callbacks, used to turn absolute
     * progress into per-frame deltas.
     */
    private float mLastEnterAnimValue = 0.0f;
    private float mLastExitAnimValue = 0.0f;

    /**
     * Passes false to the base-class enableOffscreenRender switch before any nodes exist.
     */
    public GeneratingCtrlEffect(Context context) {
        super(context);
        enableOffscreenRender(false);
    }

    /**
     * 初始化。
     *
     * @param iconBitmap 图标资源。
     */
    public void init(Bitmap iconBitmap) {
        // Guards against double setup: once the sphere node exists, later calls do nothing and the
        // new bitmap is ignored.
        if (mSphereNode == null) {
            mIconBitmap = iconBitmap;

            createIconNode();
            createSphereNode();

            // Registered after both nodes exist because the listener dereferences their shaders
            // and blur nodes.
            setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
                // 更新 shader 尺寸。
                mSphereShader.setCanvasSize(width, height);
                mSphereNode.setSize(width, height);
                mSphereBlurNode.setSize(width + BLUR_EXT_SIZE * 2, height + BLUR_EXT_SIZE * 2);
                // Blur grows with width: at width 144 the factor is 144 / 72 = 2, giving a sphere
                // blur of 6 × 2 = 12 and an icon maximum blur of 20 × 2 = 40.
                float radius = mSphereDesignBlurRadius * ((float) width / DESIGN_WIDTH);
                mSphereBlurNode.setBlurRadius(radius);
                // 更新 icon 尺寸
                mGeneratingIconShader.setCanvasSize(width, height);
                mIconNode.setSize(width, height);
                mIconBlurNode.setSize(width + BLUR_EXT_SIZE * 2, height + BLUR_EXT_SIZE * 2);
                mIconMaxBlurRadius = DESIGN_ICON_BLUR_RADIUS * ((float) width / DESIGN_WIDTH);
                // Reapplies the current normalised icon blur so a resize mid-animation keeps the
                // same relative blur.
                mIconBlurNode.setBlurRadius(mIconMaxBlurRadius * mIconNormalBlurRadius);
            });

            // Registers the animations under ids 5001, 5002 and 5003, the ids startAnimation
            // plays.
            addEnterGeneratingAnim();
            addGeneratingAnim();
            addExitGeneratingAnim();
        }
    }

    /**
     * 获取最小控件比例。
     *
     * @return 最小控件比例。
     */
    public float getMinScale() {
        return MIN_SCALE;
    }

    /**
     * 设置最小控件比例。
     *
     * @param minScale 最小控件比例。
     */
    public void setMinScale(float minScale) {
        // Writes the static field, so the new minimum applies to all instances and to any
        // animation already running.
        MIN_SCALE = minScale;
    }

    // 动画实现部分
    // --------------------------------------------------------------------------------------------

    @Override
    public void startAnimation(int animId) {
        // Each case resets the delta baseline to 0 before playing so the first frame's delta
        // measures progress from the start.
        switch (animId) {
            case 5001:
                debugText("ENTER_GENERATING");
                mLastEnterAnimValue = 0.0f;
                mSphereGeneratingNormalWarp = 0.0f;
                // Plays 5001 and also hands 5002 to the base class's playTogether.
                play(5001);
                playTogether(5002);
                break;
            case 5002:
                debugText("GENERATING");
                // 初始化图标参数。
                mIconAlpha = 0.0f;
                mGeneratingIconShader.setAlpha(mIconAlpha);
                mIconScale = MIN_SCALE;
                mGeneratingIconShader.setScale(mIconScale);
                mIconNormalBlurRadius = 1f;
                mIconBlurNode.setBlurRadius(mIconMaxBlurRadius * mIconNormalBlurRadius);
                // 初始化 Sphere 参数
                mSphereAlpha = 1.0f;
                mSphereShader.setAlpha(mSphereAlpha);
                mSphereScale = 1.0f;
                mSphereShader.setScale(mSphereScale);
                // 启动动画
                play(5002);
                break;
            case 5003:
                debugText("EXIT_GENERATING");
                mLastExitAnimValue = 0.0f;
                // Each circle snapshots its current direction and angle, and resets its exit
                // progress, so exit interpolates from where the loop stopped.
                for (CircleRenderParams param : mCircles) {
                    param.recordExitAniStartValue();
                }
                // Resets the warp loop phase so a later loop restarts from keyframe 0.
                mSphereGeneratingNormalWarp = 0.0f;
                play(5003);
                break;
            default:
                break;
        }
    }

    private void addEnterGeneratingAnim() {
        // Applies only the change in interpolated value since the last frame, so repeated or
        // skipped frames still sum to the total; if value goes 0.3 then 0.5, icon alpha drops by
        // 0.2 and scale by (1.0 − 0.7) × 0.2 = 0.06.
        mEnterGeneratingAnim = addAnimation(5001, new TimedAnimation(0, 2000, mEnterGeneratingAnimSpringInterpolator, (value) -> {
            float subValue = value - mLastEnterAnimValue;
            mLastEnterAnimValue = value;

            // Every property is clamped, icon alpha at 0 and scale at MIN_SCALE, so starting from
            // a partial state cannot overshoot.
            mIconAlpha = Math.max(0.0f, mIconAlpha - subValue);
            mGeneratingIconShader.setAlpha(mIconAlpha);

            mIconNormalBlurRadius = Math.min(1.0f, mIconNormalBlurRadius + subValue);
            mIconScale = Math.max(MIN_SCALE, mIconScale - ((MAX_SCALE - MIN_SCALE) * subValue));
            mGeneratingIconShader.setScale(mIconScale);
            mIconBlurNode.setBlurRadius(mIconMaxBlurRadius * mIconNormalBlurRadius);

            // The sphere moves the opposite way, alpha up to 1 and scale up to MAX_SCALE, by the
            // same deltas.
            mSphereAlpha = Math.min(1.0f, mSphereAlpha + subValue);
            mSphereShader.setAlpha(mSphereAlpha);
            mSphereScale = Math.min(MAX_SCALE, mSphereScale + ((MAX_SCALE - MIN_SCALE) * subValue));
            mSphereShader.setScale(mSphereScale);
        }));
    }

    private void addGeneratingAnim() {
        // This callback uses elapsed milliseconds instead of the interpolated value; nothing
        // happens while value is 0.
        TimedAnimation a = new TimedAnimation(0, 10000, (value, timeMs) -> {
            if (value > 0) {
                // Normalises time over the 10000 ms length, and the result is added each frame to
                // every circle's phase.
                float mNormalTime = timeMs / 10000f;
                for (CircleRenderParams circle : mCircles) {
                    circle.update(mSphereShader, mNormalTime);
                }
                // Until the fade factor reaches 1, the warp ramps toward keyframe 0 at 12.5 times
                // the time value; only after that does keyframe looping take over.
                if (mSphereFadeNormalWarp < 1.0f) {
                    updateSphereEnterGeneratingWarp(mNormalTime * 12.5f);
                } else {
                    updateSphereGeneratingWarp(mNormalTime);
                }
            }
        });
        // 无限循环播放。
        a.setRepeat(2, -1);
        addAnimation(5002, a);
    }

    private void addExitGeneratingAnim() {
        // Mirror of the enter callback over 800 ms: the icon returns to full alpha, scale and
        // sharpness while the sphere fades and shrinks, all clamped.
        mExitGeneratingAnim = addAnimation(5003, new TimedAnimation(0, 800, mExitGeneratingAnimSpringInterpolator, (value) -> {
            float subValue = value - mLastExitAnimValue;
            mLastExitAnimValue = value;

            mIconAlpha = Math.min(1.0f, mIconAlpha + subValue);
            mGeneratingIconShader.setAlpha(mIconAlpha);
            mIconScale = Math.min(MAX_SCALE, mIconScale + ((MAX_SCALE - MIN_SCALE) * subValue));
            mGeneratingIconShader.setScale(mIconScale);
            mIconNormalBlurRadius = Math.max(0.0f, mIconNormalBlurRadius - subValue);
            mIconBlurNode.setBlurRadius(mIconMaxBlurRadius * mIconNormalBlurRadius);

            mSphereAlpha = Math.max(0.0f, mSphereAlpha - subValue);
            mSphereShader.setAlpha(mSphereAlpha);
            mSphereScale = Math.max(MIN_SCALE, mSphereScale - ((MAX_SCALE - MIN_SCALE) * subValue));
            mSphereShader.setScale(mSphereScale);

            // The same delta drives each circle's exit progress, moving it from its recorded state
            // back to keyframe 0.
            for (CircleRenderParams circle : mCircles) {
                circle.update(mSphereShader, subValue, true);
            }
            // Scales the recorded warp down by the same delta until the fade factor reaches 0.
            updateSphereExitGeneratingWarp(subValue);
        }));
    }

    // 其他逻辑实现
    // --------------------------------------------------------------------------------------------

    private void debugText(String text) {
        // Debug text is only set and centred on the canvas when the render engine's debug drawing
        // flag is on.
        if (com.vivo.fastrenderengine.utils.RenderDebugUtils.isEnableDrawDebugText()) {
            setDebugText(text);
            setDebugTextPos(mCanvasWidth / 2f, mCanvasHeight / 2f);
        }
    }

    private void createIconNode() {
        mGeneratingIconShader = new GeneratingIconShader(mContext);
        mGeneratingIconShader.setAlpha(1.0f);
        // The shader is given the bitmap's pixel size and a CLAMP BitmapShader bound to its "uTex"
        // input, so sampling past the edge repeats border pixels.
        mGeneratingIconShader.setTexSize(mIconBitmap.getWidth(), mIconBitmap.getHeight());
        mGeneratingIconShader.setInputShader("uTex",
                new BitmapShader(mIconBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mGeneratingIconShader.setScale(mIconScale);
        Paint paint = new Paint();
        paint.setShader(mGeneratingIconShader);
        mIconNode = new Node.PaintNode(paint);
        // The child is offset by +BLUR_EXT_SIZE and the blur node by −BLUR_EXT_SIZE, so the
        // content lands at the view origin while the blur node has a margin on every side.
        mIconNode.setPosition(BLUR_EXT_SIZE, BLUR_EXT_SIZE);
        mIconBlurNode = new Node.BlurNode(1f, 0);
        mIconBlurNode.setPosition(-BLUR_EXT_SIZE, -BLUR_EXT_SIZE);
        mIconBlurNode.setBlurEnabled(true);
        mIconBlurNode.addChild(mIconNode);
        // The icon blur node is added before the sphere's, so if nodes draw in insertion order the
        // sphere is on top.
        addNode(mIconBlurNode);
    }

    private void createSphereNode() {
        mSphereShader = new GeneratingCtrlShader(mContext);
        // Background, scale and circle values are pushed at creation so the shader has a full
        // state before any animation frame.
        mSphereShader.setBgColor(mBgColor);
        mSphereShader.setScale(mSphereScale);
        // With an increment of 0 each circle's phase stays 0, giving keyframe index 0 and interval
        // 0, so the keyframe-0 direction and angle are sent.
        for (CircleRenderParams circle : mCircles) {
            circle.update(mSphereShader, 0);
        }
        Paint paint = new Paint();
        paint.setShader(mSphereShader);
        mSphereNode = new Node.PaintNode(paint);
        mSphereNode.setPosition(BLUR_EXT_SIZE, BLUR_EXT_SIZE);
        // Built with the design-width blur radius; the size listener later replaces it with the
        // width-scaled value.
        mSphereBlurNode = new Node.BlurNode(4.0f, mSphereDesignBlurRadius);
        mSphereBlurNode.setPosition(-BLUR_EXT_SIZE, -BLUR_EXT_SIZE);
        mSphereBlurNode.setBlurEnabled(true);
        mSphereBlurNode.addChild(mSphereNode);
        addNode(mSphereBlurNode);
    }

    private void updateSphereEnterGeneratingWarp(float subValue) {
        // The fade factor only increases and is clamped at 1; the warp is row 0 scaled by it, so
        // at 0.5 the first value is 0.22 × 0.5 = 0.11.
        mSphereFadeNormalWarp = Math.min(1f, mSphereFadeNormalWarp + subValue);
        mWarp[0] = mWarps[0][0] * mSphereFadeNormalWarp;
        mWarp[1] = mWarps[0][1] * mSphereFadeNormalWarp;
        mWarp[2] = mWarps[0][2] * mSphereFadeNormalWarp;
        mWarp[3] = mWarps[0][3] * mSphereFadeNormalWarp;
        // Each ramp step is saved so an exit during fade-in shrinks from the warp actually shown.
        recordExitAniStartWarpValue();
        mSphereShader.setWarp(mWarp);
    }

    private void updateSphereExitGeneratingWarp(float subValue) {
        // The fade factor decreases to 0, scaling the recorded warp toward zero rather than toward
        // any keyframe.
        mSphereFadeNormalWarp = Math.max(0f, mSphereFadeNormalWarp - subValue);
        mWarp[0] = mExitAniStartWarp[0] * mSphereFadeNormalWarp;
        mWarp[1] = mExitAniStartWarp[1] * mSphereFadeNormalWarp;
        mWarp[2] = mExitAniStartWarp[2] * mSphereFadeNormalWarp;
        mWarp[3] = mExitAniStartWarp[3] * mSphereFadeNormalWarp;
        mSphereShader.setWarp(mWarp);
    }

    private void updateSphereGeneratingWarp(float subValue) {
        // The phase wraps once past 1 so it stays in (0, 1] and the keyframe index stays in range.
        mSphereGeneratingNormalWarp = mSphereGeneratingNormalWarp + subValue;
        if (mSphereGeneratingNormalWarp > 1.0f) {
            mSphereGeneratingNormalWarp -= 1.0f;
        }
        // At phase 0.5: 0.5 / 0.2 = 2.5 floors to 2, so keyframes 2 and 3 blend with interval (0.5
        // − 0.4) × 5 = 0.5; the first value is 0.03 + (0 − 0.03) × 0.5 = 0.015.
        int keyFrameIndex = (int) Math.floor(mSphereGeneratingNormalWarp / KEY_FRAME_INTERVAL);
        int keyFrameIndex0 = keyFrameIndex % KEY_FRAME_COUNT;
        // The modulo makes the last keyframe blend into keyframe 0; at phase exactly 1, index 5
        // maps to keyframe 0 with interval 0.
        int keyFrameIndex1 = (keyFrameIndex + 1) % KEY_FRAME_COUNT;
        // Maps the distance into the current 0.2-wide slot onto 0..1 by multiplying by
        // KEY_FRAME_COUNT.
        float interval = (mSphereGeneratingNormalWarp - keyFrameIndex * KEY_FRAME_INTERVAL) * KEY_FRAME_COUNT;
        mWarp[0] = mWarps[keyFrameIndex0][0] + (mWarps[keyFrameIndex1][0] - mWarps[keyFrameIndex0][0]) * interval;
        mWarp[1] = mWarps[keyFrameIndex0][1] + (mWarps[keyFrameIndex1][1] - mWarps[keyFrameIndex0][1]) * interval;
        mWarp[2] = mWarps[keyFrameIndex0][2] + (mWarps[keyFrameIndex1][2] - mWarps[keyFrameIndex0][2]) * interval;
        mWarp[3] = mWarps[keyFrameIndex0][3] + (mWarps[keyFrameIndex1][3] - mWarps[keyFrameIndex0][3]) * interval;
        // Saved every frame so the exit animation can fade from the current looping warp.
        recordExitAniStartWarpValue();
        mSphereShader.setWarp(mWarp);
    }

    /**
     * Copies element by element into the fixed array so later writes to mWarp do not alter the
     * saved values.
     */
    private void recordExitAniStartWarpValue() {
        mExitAniStartWarp[0] = mWarp[0];
        mExitAniStartWarp[1] = mWarp[1];
        mExitAniStartWarp[2] = mWarp[2];
        mExitAniStartWarp[3] = mWarp[3];
    }

    @Override
    public void onDebug(int key, Object... args) {
        // Debug key 10001 hands this instance back to the caller by writing it into slot 0 of the
        // array passed as the first argument.
        if (key == 10001) {
            ((GeneratingCtrlEffect[]) args[0])[0] = this;
        }
    }

    // 调试接口
    // --------------------------------------------------------------------------------------------

    /**
     * 设置圆抽屉大小。
     *
     * @param index       圆的序号。
     * @param sectorIndex 关键帧序号。
     * @param angle       角度。
     */
    public void setCircleAngle(int index, int sectorIndex, float angle) {
        CircleRenderParams circleRenderParams = mCircles[index];
        circleRenderParams.mAngle = angle;
        // Sets both the live angle and the keyframe slot; the next loop frame recomputes the live
        // angle from the keyframes.
        circleRenderParams.mAngleArr[sectorIndex] = angle;
        mSphereShader.setCircleAngle(index, angle);
        redraw();
    }

    /**
     * 获取圆抽屉大小。
     *
     * @param index       圆的序号。
     * @param sectorIndex 关键帧序号。
     * @return 角度。
     */
    public float getCircleAngle(int index, int sectorIndex) {
        return mCircles[index].mAngleArr[sectorIndex];
    }

    /**
     * 隐藏（消除）指定的圆
     * @param index 圆的序号
     * @param sectorIndex 扇区序号
     */
    public void hideCircle(int index, int sectorIndex) {
        // Goes straight to the shader; the circle's keyframe data is left unchanged.
        mSphereShader.hideCircle(index, sectorIndex);
        redraw();
    }

    /**
     * 设置圆抽屉颜色。
     *
     * @param index 圆的序号。
     * @param color 颜色 ARGB，A 为透明度，RGB 为颜色。
     */
    public void setCircleColor(int index, int color) {
        // Converts each 0..255 ARGB channel to a 0..1 float in RGBA order, so a fully red opaque
        // colour becomes {1, 0, 0, 1}.
        mCircles[index].mColor[0] = ((float) Color.red(color)) / 255f;
        mCircles[index].mColor[1] = ((float) Color.green(color)) / 255f;
        mCircles[index].mColor[2] = ((float) Color.blue(color)) / 255f;
        mCircles[index].mColor[3] = ((float) Color.alpha(color)) / 255f;
        mSphereShader.setCircleColor(index, mCircles[index].mColor);
        redraw();
    }

    /**
     * 获取圆抽屉颜色。
     *
     * @param index 圆的序号。
     * @return 颜色 ARGB，A 为透明度，RGB 为颜色。
     */
    public int getCircleColor(int index) {
        float[] rgba = mCircles[index].mColor;
        // Uses the float overload of Color.argb, reordering the stored RGBA back into alpha-first
        // order.
        return Color.argb(rgba[3], rgba[0], rgba[1], rgba[2]);
    }

    /**
     * 设置圆抽屉方向。
     *
     * @param index       圆的序号。
     * @param sectorIndex 关键帧序号。
     * @param dir         圆方向向量 XYZ。
     */
    public void setCircleDir(int index, int sectorIndex, float[] dir) {
        CircleRenderParams circleRenderParams = mCircles[index];
        // Copies the first three components so later changes to the caller's array do not reach
        // the stored keyframe.
        circleRenderParams.mDir = new float[] {dir[0], dir[1], dir[2]};
        circleRenderParams.mDirArr[sectorIndex] = new float[] {dir[0], dir[1], dir[2]};
        mSphereShader.setCircleDir(index, dir);
        redraw();
    }

    /**
     * 获取圆抽屉方向。
     *
     * @param index       圆的序号。
     * @param sectorIndex 关键帧序号。
     * @return 圆方向向量 XYZ。
     */
    public float[] getCircleDir(int index, int sectorIndex) {
        // Returns the stored keyframe array itself, so writing into the result changes that
        // keyframe.
        return mCircles[index].mDirArr[sectorIndex];
    }

    /**
     * 设置圆抽屉渐变过渡区域大小。
     *
     * @param index    圆的序号。
     * @param gradient 渐变过渡区域大小。
     */
    public void setCircleGradientSize(int index, float gradient) {
        mCircles[index].mGradientSize = gradient;
        mSphereShader.setCircleGradientSize(index, gradient);
        redraw();
    }

    /**
     * 获取圆抽屉渐变过渡区域大小。
     *
     * @param index 圆的序号。
     * @return 渐变过渡区域大小。
     */
    public float getCircleGradientSize(int index) {
        return mCircles[index].mGradientSize;
    }

    /**
     * 设置球体 Warp 参数。
     *
     * @param keyframeIndex 关键帧序号，0-4
     * @param warp          Warp 参数。
     */
    public void setWarp(int keyframeIndex, float[] warp) {
        // Stores a four-element copy in the keyframe table and shows the warp at once; the loop
        // later overwrites the live warp from the keyframes.
        mWarps[keyframeIndex] = new float[] {warp[0], warp[1], warp[2], warp[3]};
        mSphereShader.setWarp(warp);
        redraw();
    }

    /**
     * 获取球体 Warp 参数。
     *
     * @param keyframeIndex 关键帧序号，0-4
     * @return Warp 参数。
     */
    public float[] getWarp(int keyframeIndex) {
        // Returns the table's own row, so changes made by the caller affect the warp loop.
        return mWarps[keyframeIndex];
    }

    /**
     * 获取球体背景颜色。
     *
     * @return 颜色 ARGB，A 为透明度，RGB 为颜色。
     */
    public int getSphereBgColor() {
        return Color.argb(mBgColor[3], mBgColor[0], mBgColor[1], mBgColor[2]);
    }

    /**
     * 设置球体背景颜色。
     *
     * @param color 颜色 ARGB，A 为透明度，RGB 为颜色。
     */
    public void setSphereBgColor(int color) {
        mBgColor[0] = ((float) Color.red(color)) / 255f;
        mBgColor[1] = ((float) Color.green(color)) / 255f;
        mBgColor[2] = ((float) Color.blue(color)) / 255f;
        mBgColor[3] = ((float) Color.alpha(color)) / 255f;
        mSphereShader.setBgColor(mBgColor);
    }

    /**
     * 获取球体模糊半径。
     *
     * @return 设计宽度下的模糊半径。
     */
    public int getSphereBlurRadius() {
        return mSphereDesignBlurRadius;
    }

    /**
     * 设置球体模糊半径。
     *
     * @param radius 设计宽度下的模糊半径，按画布宽度缩放。
     */
    public void setSphereBlurRadius(int radius) {
        mSphereDesignBlurRadius = radius;
        // Scales by canvasWidth / DESIGN_WIDTH, matching the size listener, so a radius of 6 on a
        // 144-wide canvas blurs by 12.
        mSphereBlurNode.setBlurRadius(mCanvasWidth / DESIGN_WIDTH * mSphereDesignBlurRadius);
        redraw();
    }

    /**
     * 获取调试画面的球体亮度。
     *
     * @return 球体亮度。
     */
    @Deprecated
    public float getBrightness() {
        return mSphereBlurNodeBrightness;
    }

    /**
     * 设置调试画面的球体亮度。
     *
     * @param value 参数值。
     */
    @Deprecated
    public void setBrightness(float value) {
        mSphereBlurNodeBrightness = value;
        // Brightness is applied as the sphere blur node's alpha.
        mSphereBlurNode.setAlpha(mSphereBlurNodeBrightness);
        redraw();
    }

    /**
     * 设置进场动画差值器数值。
     *
     * @param value 插值器关键值。
     */
    public void setEnterAnimInterpolatorValue(float[] value) {
        // Swaps the interpolator on the registered enter animation; value must hold at least four
        // numbers, used as the Bezier control values.
        mEnterGeneratingAnim.setInterpolator(new BezierInterpolator(value[0], value[1], value[2], value[3]));
    }

    /**
     * 设置退场动画差值器数值。
     *
     * @param value 插值器关键值。
     */
    public void setExitAnimInterpolatorValue(float[] value) {
        mExitGeneratingAnim.setInterpolator(new BezierInterpolator(value[0], value[1], value[2], value[3]));
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer is grown by BLUR_EXT_SIZE on every side, matching the blur nodes' margin, so
        // blurred edges are kept when the layer is composited.
        canvas.saveLayer(getLeft() - BLUR_EXT_SIZE, getTop() - BLUR_EXT_SIZE,
                getRight() + BLUR_EXT_SIZE, getBottom() + BLUR_EXT_SIZE,
                null, Canvas.ALL_SAVE_FLAG);
        // 调试开关打开时，从系统属性读取球体亮度与模糊半径。
        if (DebugUtils.isEnableEffectParamsDebug()) {
            // Each frame in param-debug mode, brightness and blur radius are re-read from system
            // properties, falling back to the current values; a non-numeric brightness string
            // makes Float.parseFloat throw.
            mSphereBlurNodeBrightness = Float.parseFloat(SystemProperties.get(
                    "persist.debug.systemeffect.generatingctrl.brightness", "" + mSphereBlurNodeBrightness));
            mSphereBlurNode.setAlpha(mSphereBlurNodeBrightness);
            mSphereDesignBlurRadius = SystemProperties.getInt("persist.debug.systemeffect.generatingctrl.blurradius",
                    mSphereDesignBlurRadius);
            mSphereBlurNode.setBlurRadius(mCanvasWidth / DESIGN_WIDTH * mSphereDesignBlurRadius);
        }
        // Node drawing happens inside the saved layer, which restore then composites.
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Per-circle keyframe data plus its own loop phase and exit progress, written to one circle
     * slot of the sphere shader.
     */
    private static class CircleRenderParams {
        public int mIndex = 0;

        public float[] mColor;

        public float[][] mDirArr;
        public float[] mAngleArr;

        /**
         * Starts at 0.0 for every shown circle and is changed only through setCircleGradientSize.
         */
        private float mGradientSize;

        /**
         * Loop phase in 0..1, advanced by each update increment; exit progress is separate and
         * only rises to 1.
         */
        private float mNormalTime;
        private float mExitNormalTime;

        public float mAngle;
        public float[] mDir = new float[3];
        /**
         * Snapshot taken by recordExitAniStartValue; exit interpolates from it toward keyframe 0.
         */
        public float[] mExitAniStartDir = new float[3];
        public float mExitAniStartAngle;

        public CircleRenderParams(int index, float[] color, float[][] dirArr, float[] angleArr, float gradientSize) {
            mIndex = index;
            mColor = color;
            mDirArr = dirArr;
            mAngleArr = angleArr;
            mGradientSize = gradientSize;
        }

        /**
         * Loop-mode convenience overload; createSphereNode calls it with 0 to send keyframe 0.
         */
        public void update(GeneratingCtrlShader sphereShader, float subValue) {
            update(sphereShader, subValue, false);
        }

        public void update(GeneratingCtrlShader sphereShader, float subValue, boolean isExit) {
            if (!isExit) {
                // The phase wraps past 1 the same way as the warp loop, keeping the keyframe index
                // in range.
                mNormalTime = mNormalTime + subValue;
                if (mNormalTime > 1.0f) {
                    mNormalTime -= 1.0f;
                }
                // At phase 0.9: index 4, blending keyframe 4 toward keyframe 0 with interval (0.9
                // − 0.8) × 5 = 0.5, so the cycle closes smoothly.
                int keyFrameIndex = (int) Math.floor(mNormalTime / KEY_FRAME_INTERVAL);
                int keyFrameIndex0 = keyFrameIndex % KEY_FRAME_COUNT;
                int keyFrameIndex1 = (keyFrameIndex + 1) % KEY_FRAME_COUNT;
                float interval = (mNormalTime - keyFrameIndex * KEY_FRAME_INTERVAL) * KEY_FRAME_COUNT;
                mDir[0] = mDirArr[keyFrameIndex0][0] + (mDirArr[keyFrameIndex1][0] - mDirArr[keyFrameIndex0][0]) * interval;
                mDir[1] = mDirArr[keyFrameIndex0][1] + (mDirArr[keyFrameIndex1][1] - mDirArr[keyFrameIndex0][1]) * interval;
                mDir[2] = mDirArr[keyFrameIndex0][2] + (mDirArr[keyFrameIndex1][2] - mDirArr[keyFrameIndex0][2]) * interval;
                mAngle = mAngleArr[keyFrameIndex0] + (mAngleArr[keyFrameIndex1] - mAngleArr[keyFrameIndex0]) * interval;
            } else {
                // Exit progress accumulates the deltas and is clamped at 1, so the circle ends
                // exactly on keyframe 0.
                mExitNormalTime = Math.min(1.0f, mExitNormalTime + subValue);
                // Linear blend: at progress 0.25 the component is start + (keyframe0 − start) ×
                // 0.25.
                mDir[0] = mExitAniStartDir[0] + (mDirArr[0][0] - mExitAniStartDir[0]) * mExitNormalTime;
                mDir[1] = mExitAniStartDir[1] + (mDirArr[0][1] - mExitAniStartDir[1]) * mExitNormalTime;
                mDir[2] = mExitAniStartDir[2] + (mDirArr[0][2] - mExitAniStartDir[2]) * mExitNormalTime;
                mAngle = mExitAniStartAngle + (mAngleArr[0] - mExitAniStartAngle) * mExitNormalTime;
            }
            sphereShader.setCircleDir(mIndex, mDir);
            sphereShader.setCircleAngle(mIndex, mAngle);
            sphereShader.setCircleColor(mIndex, mColor);
            // Direction, angle and colour go to the shader for all five circles, but the gradient
            // size only for indices 0 to 3.
            if (mIndex < CIRCLE_COUNT) {
                sphereShader.setCircleGradientSize(mIndex, mGradientSize);
            }
        }

        /**
         * Resets exit progress to 0 and snapshots the live direction and angle, so every exit
         * starts from the state last shown.
         */
        public void recordExitAniStartValue() {
            mExitNormalTime = 0.0f;
            mExitAniStartDir[0] = mDir[0];
            mExitAniStartDir[1] = mDir[1];
            mExitAniStartDir[2] = mDir[2];
            mExitAniStartAngle = mAngle;
        }
    }

}
