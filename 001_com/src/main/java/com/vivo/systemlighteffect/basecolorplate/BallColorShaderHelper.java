/*
 * Turns a colour plate and a set of base balls into per-frame shader data: ball centres and radii,
 * ball RGB and a background colour, for an animation clock that repeats every 200000 units. A
 * TransformFunction computes these values for one plate. update(effectT) advances it, then copies
 * the results into flat reusable float arrays for the renderer. On a plate change, the new
 * function keeps the old one as a predecessor and blends from it over CHANGE_PLATE_ANIM_TIME, then
 * drops it. Screen size, screen state, plates, balls and colour filters come from the shared
 * BallColorShaderManager singleton, and a main-looper Handler runs the delayed plate switch.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.bean.BaseColorBall;
import com.vivo.systemlighteffect.bean.ColorPlate;

import java.util.Arrays;

public class BallColorShaderHelper {
    private static final String TAG = "BallColorShaderHelper";

    /**
     * The fold ball count is the upper bound: every array here is sized for it, even when
     * getBallNum() uses only 6.
     */
    public static final int BALL_NUM_FOLD = 8;
    public static final int BALL_NUM_MAX = BALL_NUM_FOLD;

    /**
     * 切换动画耗时
     */
    static final int CHANGE_PLATE_ANIM_TIME = 1000;

    static final int CHANGE_PLATE_TEMPORARY_DELAY_TIME = 1000;

    /**
     * Used as the animStartT of a function built without animation: endT becomes 999 and
     * isCrossCycle false.
     */
    private static final int INVALID_CHANGE_PLATE_T = -1;

    /**
     * A process-wide singleton, so the screen size and state set here are seen by every other user
     * of the manager.
     */
    private final BallColorShaderManager mManager;
    private Context mContext;

    // 屏幕状态
    private int mScreenState;

    public static final int BALL_NUM_NORMAL = 6;

    private final BaseColorBall[] mColorBalls;

    TransformFunction mNowTransFormFunction;
    TransformFunction mLastTransFormFunction;

    // 请求的场景，用于选择颜色滤镜
    private int mRequestScene = 0;

    // 开始切换色盘的时间点
    private int mChangePlateT = INVALID_CHANGE_PLATE_T;

    // 延迟切换色盘的Runnable
    private Runnable mHandReplacePlateRunnable = null;

    /**
     * Bound to the main looper, so the delayed plate switch runs on the main thread and not on the
     * caller's thread.
     */
    private final Handler mHandler;

    // 当前模式的色板数据
    private ColorPlate mColorPlate;

    // 色盘ID
    private int mColorMode;

    // 色盘缩放比例
    private float mPlateScale = 1.0f;
    private float mBlurRadius = 39f;

    private boolean mEnableInterpolation = true; // 默认开启插值
    private BallColorShaderManager.ColorFilter mColorFilter;
    private boolean mEnableHdr;
    private ColorPlate mLastColorPlate;

    /**
     * Screen size and state are pushed to the manager before the plate and balls are fetched from
     * it. The parameter shadows the field, hence the this-qualified assignment below.
     */
    public BallColorShaderHelper(Context context, int colorModeId,
            float mPlateScale) {

        mContext = context;
        mManager = BallColorShaderManager.getInstance();

        // 设置屏幕尺寸
        Point p = ScreenUtils.getRealScreenPoint(mContext);
        mManager.setScreenWidth(p.x);
        mManager.setScreenHeight(p.y);

        // 设置屏幕状态
        mScreenState = ScreenUtils.getScreenState(mContext);
        mManager.changeScreenState(mScreenState);

        mHandler = new Handler(Looper.getMainLooper());
        // 初始化颜色盘
        mColorPlate = mManager.getColorPlate(colorModeId);

        mColorMode = colorModeId;

        mEnableHdr = HdrUtils.isHdrSupported();

        mColorFilter = mManager.getPlateColorFilter(new BallColorShaderManager.ColorFilterKey(mRequestScene, mColorMode, mEnableHdr));

        mLastColorPlate = mColorPlate;

        this.mPlateScale = mPlateScale;

        // Modes 301 and 302 select the weak-colour ball set, and every other mode selects the
        // normal set.
        mColorBalls = mManager
                .getBaseColorBalls(isWeakColor(colorModeId));

        // 初始化运动曲线
        mNowTransFormFunction = new TransformFunction(this, null, BALL_NUM_MAX, mColorPlate,
                mColorBalls, 0);
        mLastTransFormFunction = null;

        // 初始化缓存（减少new对象的次数防止GC）
        mBallPosAndR = new float[BALL_NUM_MAX * 3];
        mBallColor = new float[BALL_NUM_MAX * 3];

        mBackColor = new float[3];
    }

    private final float[] mBallPosAndR;
    private final float[] mBallColor;
    private final float[] mBackColor;

    private boolean isWeakColor(int colorModeId) {
        return colorModeId == 301
                || colorModeId == 302;
    }

    /**
     * Updates the balls, mode and filter at once. A new plate replaces the old one only when the
     * ring sizes match, or when there is no animation. Calling again within 2000 ms of choosing
     * 103 cancels the pending switch to 102.
     */
    public void changeColorPlate(int colorModeId, boolean isAnim) {
        EditControl.info(TAG, "[changeColorPlate]colorPlateId=" + colorModeId + ", isAnim=" + isAnim);
        mLastColorPlate = mColorPlate;
        BaseColorBall[] newBalls = mManager
                .getBaseColorBalls(isWeakColor(colorModeId));
        // Copies in place because mColorBalls is final and shared with the functions; each
        // function copies the array itself, but not the ball objects.
        System.arraycopy(newBalls, 0, mColorBalls, 0, Math.min(newBalls.length, mColorBalls.length));
        ColorPlate newPlate = mManager.getColorPlate(colorModeId);
        mColorMode = colorModeId;
        mColorFilter = mManager.getPlateColorFilter(new BallColorShaderManager.ColorFilterKey(mRequestScene, colorModeId, mEnableHdr));

        // 取消尚未执行的延迟切换
        if (mHandReplacePlateRunnable != null) {
            mHandler.removeCallbacks(mHandReplacePlateRunnable);
            mHandReplacePlateRunnable = null;
        }
        // 色盘103在延迟后自动切换为色盘102
        if (colorModeId == 103) {
            // When the runnable runs, it calls this method with 102, which posts nothing further.
            mHandReplacePlateRunnable = () -> changeColorPlate(102, true);
            mHandler.postDelayed(mHandReplacePlateRunnable, 2000L);
        }

        // Blending pairs ring entries of the old and new plates one to one, so it is only set up
        // when both rings have the same length.
        if (mLastColorPlate.mColorRing.length == newPlate.mColorRing.length) {
            mColorPlate = newPlate;
            int animStartT;
            if (isAnim) {
                // The start time comes from the manager's clock with the same 200000 period that
                // TransformFunction wraps on.
                animStartT = BallColorShaderManager.getInstance().currentAnimTime(200000);
            } else {
                animStartT = INVALID_CHANGE_PLATE_T;
            }
            mChangePlateT = animStartT;
            // The outgoing function becomes the predecessor, so the new function can blend from
            // its latest positions and colours.
            mLastTransFormFunction = mNowTransFormFunction;
            mNowTransFormFunction = new TransformFunction(this, mLastTransFormFunction, BALL_NUM_MAX,
                    newPlate, mColorBalls, animStartT);
        } else if (isAnim) {
            // Balls, mode and filter are already switched at this point, but mColorPlate and the
            // current function stay on the old plate.
            EditControl.warn(TAG, "changeColorPlate but color plate size is not match so change error!");
        } else {
            // Non-animated mismatch: the plate is replaced and a new TransformFunction is built
            // with no previous function, so nothing is blended.
            mColorPlate = newPlate;
            mChangePlateT = INVALID_CHANGE_PLATE_T;
            mNowTransFormFunction = new TransformFunction(this, null, BALL_NUM_MAX,
                    newPlate, mColorBalls, INVALID_CHANGE_PLATE_T);
        }
    }

    /**
     * 更新屏幕尺寸和屏幕状态
     */
    public void onDisplaySizeChanged(int displayW, int displayH) {
        mManager.setScreenWidth(displayW);
        mManager.setScreenHeight(displayH);
        // 更新屏幕状态
        int screenState = ScreenUtils.getScreenState(mContext);
        if (screenState != mScreenState) {
            mScreenState = screenState;
            // 设置屏幕状态
            mManager.changeScreenState(screenState);
            BaseColorBall[] newBalls = mManager
                    .getBaseColorBalls(isWeakColor(mColorPlate.mColorPlateId));
            System.arraycopy(newBalls, 0, mColorBalls, 0, Math.min(newBalls.length, mColorBalls.length));
        }
    }

    public int getBallNum() {
        // Screen state 0 draws 6 balls, and any other state draws all 8.
        return mScreenState == 0 ? BALL_NUM_NORMAL : BALL_NUM_MAX;
    }

    private void updateBallPosAndR() {
        // 单位转换
        for (int i = 0; i < getBallNum(); i++) {
            BaseColorBall ball = mColorBalls[i];
            float[] xyr = mNowTransFormFunction.centerXyr[i];

            ball.centerX = xyr[0]; // x_px
            ball.centerY = xyr[1]; // y_px
            ball.radius = xyr[2]; // r_px

            // Guards the division below. A scale of 0 is replaced with 1, so it changes the stored
            // scale as well.
            if (mPlateScale == 0) {
                mPlateScale = 1.0f;
            }

            // Positions are divided by the plate scale: with scale 2, a centre x of 540 becomes
            // 270.
            mBallPosAndR[i * 3] = ball.centerX / mPlateScale; // [gl.uniform1f] x_zd to x_gl
            mBallPosAndR[i * 3 + 1] = ball.centerY / mPlateScale;  // [gl.uniform1f] y_zd to y_gl
            mBallPosAndR[i * 3 + 2] = ball.radius / mPlateScale;  // [gl.uniform1f] r_zd to r_gl
        }
    }

    private void updateBallColor() {
        // 颜色
        for (int i = 0; i < getBallNum(); i++) {
            float[] rgb = mNowTransFormFunction.rgb[i];
            mBallColor[i * 3] = rgb[0];
            mBallColor[i * 3 + 1] = rgb[1];
            mBallColor[i * 3 + 2] = rgb[2];
        }
    }

    private void updateBackColor() {
        float[] backColor = mNowTransFormFunction.backColor;
        mBackColor[0] = backColor[0];
        mBackColor[1] = backColor[1];
        mBackColor[2] = backColor[2];
    }

    /**
     * Computes ball positions, colours and the background for one plate at a given clock time. It
     * can blend from a chain of earlier functions while a plate change is animating.
     */
    static class TransformFunction {

        boolean isMixedAnimEnd = false;

        // endT = animStartTime + ANIM_TIME
        // 切换色盘时，可能跨了一个周期，导致endT > 200000, 此时isCrossCycle为true
        final boolean isCrossCycle;
        final int ballNum;
        final int animStartT;
        // 结束切换色盘的时间点
        int endT;

        final BallColorShaderHelper ballColorShaderHelper;
        final ColorPlate nowColorPlate;
        private final BaseColorBall[] nowColorBalls;

        /**
         * Cleared once the animation ends, which releases the predecessor chain.
         */
        TransformFunction lastTransformFunction;

        // 色盘桥豆数组(当前桥豆变换后的坐标)
        float[][] centerXyr;
        float[][] rgb;

        // 色盘 背景色 （最终混色形成的颜色）
        float[] backColor;

        TransformFunction(BallColorShaderHelper ballColorShaderHelper,
                            TransformFunction lastTransFormFunction,
                          int ballNum, ColorPlate nowPlate, BaseColorBall[] inputBalls,
                          int animStartTime) {
            this.ballColorShaderHelper = ballColorShaderHelper;

            this.ballNum = ballNum;
            this.nowColorPlate = new ColorPlate(nowPlate);
            this.nowColorBalls = Arrays.copyOf(inputBalls, inputBalls.length);
            this.animStartT = animStartTime;

            centerXyr = new float[ballNum][3];
            rgb = new float[ballNum][3];
            backColor = nowPlate.mColorBackground;

            // Runs while lastTransformFunction is still null, so the first computed frame uses the
            // new plate directly.
            transformAll(animStartTime);

            this.lastTransformFunction = lastTransFormFunction;
            this.endT = animStartTime + CHANGE_PLATE_ANIM_TIME;
            isCrossCycle = endT > 200000;
        }

        /**
         * Ends the blend once time leaves [animStartT, endT]. Without wrap, start 1000 and end
         * 2000: time 2500 or 500 ends it. With wrap, start 199500 and end 200500: time 300 does
         * not end it, but time 600 does.
         */
        private void checkIfAnimEnd(int time) {
            if (!isMixedAnimEnd) {
                boolean isEnding;
                if (isCrossCycle) {
                    // 跨周期时，time处于[endT - 200000, animStartT]之间说明动画已结束
                    isEnding = (time < animStartT && time > endT - 200000);
                } else {
                    isEnding = (time < animStartT || time > endT);
                }
                if (isEnding) {
                    // 切换色盘动画结束
                    isMixedAnimEnd = true;
                    lastTransformFunction = null;
                }
            }
        }

        /**
         * Example with wrap: start 199500 and time 300; time becomes 200300, and progress is 800 /
         * 1000 = 0.8.
         */
        private float getChangePlateAnimProgress(int time) {
            // 这里的time是动画的时钟，以200000ms为一个周期，需要处理跨一个周期的问题
            //
            // 0                          20,0000ms
            // |---------                |
            //      |                    |              整个周期
            //      |---------           |
            //    animStartT            endT
            // 动画跨过周期起点时，endT = animStartT + 1000 > 20,0000

            // 因此要把time卷过去，再转化成[0, 1]
            if (isMixedAnimEnd) {
                return 1;
            } else {
                float progress;
                if (isCrossCycle) {
                    // time已回到周期起点之后
                    if (time < animStartT) {
                        time += 200000;
                    }
                    progress = (time - animStartT)
                            / (float) CHANGE_PLATE_ANIM_TIME;
                } else {
                    progress = (time - animStartT)
                            / (float) CHANGE_PLATE_ANIM_TIME;
                }
                // Progress is clamped to 1 and a warning is logged, so blending never goes past
                // the new plate.
                if (progress > 1f) {
                    EditControl.warn(TAG, "getChangePlateAnimProgress error" + progress);
                    return 1;
                }
                return progress;
            }
        }

        /**
         * The predecessor is advanced first, so its rgb, centerXyr and backColor match this time
         * before they are blended; the end check comes next, so a finished blend is skipped.
         */
        void transform(int time) {
            if (lastTransformFunction != null) {
                lastTransformFunction.transform(time);
            }
            checkIfAnimEnd(time);
            transformAll(time);
        }

        void transformAll(int time) {
            BallColorShaderManager manager = ballColorShaderHelper.mManager;
            // With progress p, the background is a mix between the predecessor's colour and the
            // plate's colour, and the manager blends the ball data the same way.
            if (!isMixedAnimEnd && lastTransformFunction != null) {
                float progress = getChangePlateAnimProgress(time);
                // 背景色混色
                backColor = manager.mixRgbColor(lastTransformFunction.backColor,
                        nowColorPlate.mColorBackground, progress);

                // 桥豆混色
                manager.transformBallData(nowColorBalls, nowColorPlate, time,
                        lastTransformFunction.rgb,
                        lastTransformFunction.centerXyr, progress, rgb, centerXyr, ballColorShaderHelper.isEnableInterpolation());
            } else {
                // 背景色直接从配置里拿取
                backColor = nowColorPlate.mColorBackground;

                // 桥豆颜色直接从最新色盘中拿取
                manager.transformBallData(nowColorBalls, nowColorPlate, time,
                        null, null, -1f, rgb, centerXyr, ballColorShaderHelper.isEnableInterpolation());
            }
        }
    }

    /**
     * The function must be advanced before the three copies, which read its centerXyr, rgb and
     * backColor arrays.
     */
    public void update(int effectT) {
        mNowTransFormFunction.transform(effectT);
        // 更新小球位置和半径
        updateBallPosAndR();
        // 更新小球颜色
        updateBallColor();
        // 更新背景色
        updateBackColor();
    }

    public float getBlurRadius() {
        return mBlurRadius;
    }

    public void setBlurRadius(float blurRadius) {
        this.mBlurRadius = blurRadius;
    }

    /**
     * Takes effect on the next update, when positions are divided by it.
     */
    public void setCurrentColorPlateScale(float scale) {
        mPlateScale = scale;
    }

    /**
     * Returns the internal array, which the next update overwrites.
     */
    public float[] getBallPosAndR() {
        return mBallPosAndR;
    }

    public float[] getBackcolor() {
        return mBackColor;
    }

    public float[] getBallColor() {
        return mBallColor;
    }

    public float getPlateScale() {
        return mPlateScale;
    }

    // 手动调试接口
    public void debugSurfaceLightBallColor(Object... params) {
        try {
            int debugBallIndex = (int) params[0];
            int debugBallColor = (int) params[1];

            float[][] ringColor = mColorPlate.mColorRing;
            // Writes into the current plate's own ring array before the plate is replaced by a
            // copy.
            ringColor[debugBallIndex] = mManager.colorToRgb(debugBallColor);
            mColorPlate = mColorPlate.debugColorRingCopy(ringColor);
            mNowTransFormFunction = new TransformFunction(this, null, BALL_NUM_MAX,
                    mColorPlate, mColorBalls, mChangePlateT);
        } catch (Exception e) {
            EditControl.warn(TAG, "debugSurfaceLightBallColor: " + e);
        }
    }

    // 手动调试接口
    public void debugSurfaceLightBallBgColor(Object... params) {
        // params[0] is an int background colour, and the function is rebuilt without a
        // predecessor, as above.
        try {
            int debugBallBgColor = (int) params[0];
            mColorPlate = mColorPlate.debugColorBackgroundCopy(mManager.colorToRgb(debugBallBgColor));
            mNowTransFormFunction = new TransformFunction(this, null, BALL_NUM_MAX,
                    mColorPlate, mColorBalls, mChangePlateT);
        } catch (Exception e) {
            EditControl.warn(TAG, "debugSurfaceLightBallBgColor: " + e);
        }
    }

    // 手动调试接口
    public void debugSurfaceLightAddBallConfig(Object... params) {
        try {
            for (int ballActionId = 0; ballActionId < params.length; ballActionId++) {
                if (ballActionId >= mColorBalls.length) {
                    break;
                }
                BaseColorBall.ColorState[] debugRingConfig = (BaseColorBall.ColorState[]) params[ballActionId];
                BaseColorBall.ColorState[] newDataDebug = mColorBalls[ballActionId].debugRecreateColorSequenceData();
                if (debugRingConfig != null && newDataDebug != null) {
                    System.arraycopy(newDataDebug, 0, debugRingConfig, 0, Math.min(debugRingConfig.length, newDataDebug.length));
                }
            }
        } catch (Exception e) {
            EditControl.warn(TAG, "debugSurfaceLightAddBallConfig: " + e);
        }
    }

    /**
     * 是否开启插值（拖影）
     */
    public boolean isEnableInterpolation() {
        return mEnableInterpolation;
    }

    public void setInterpolationEnabled(boolean enableInterpolation) {
        this.mEnableInterpolation = enableInterpolation;
    }

    /**
     * The filter key is rebuilt from the scene, the current mode and the HDR flag.
     */
    public void setEffectEnv(boolean enableShadow, boolean enableHdr, int requestScene) {
        this.mEnableHdr = enableHdr;
        this.mRequestScene = requestScene;
        this.mColorFilter = mManager.getPlateColorFilter(new BallColorShaderManager.ColorFilterKey(requestScene, mColorMode, enableHdr));
    }

    public ColorPlate getCurrentColorPlate() {
        return mColorPlate;
    }

    public BallColorShaderManager.ColorFilter getCurrentColorFilter() {
        return mColorFilter;
    }
}
