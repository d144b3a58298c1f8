/*
 * Draws a circular mask that grows, fades and shrinks over whatever the surrounding effect has
 * already drawn. The paint pairs a LoadingDiffusionShader with DST_IN, so only the shader's alpha
 * decides how much of the destination survives. LoadingDiffusionConfig collects geometry, alpha,
 * duration and interpolator settings, and applyConfig copies them into the shader and the node's
 * fields. initCompleteGenerationAnimation then registers three timed animations on a CanvasEffect.
 * Those animations move mState through GENERATING, GENERATED, ALPHA_DISAPPEARING and
 * BACK_DISAPPEARING and back to EMPTY, and the host reads getState to pick which animation to play
 * next.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.shader.LoadingDiffusionShader;

public class LoadingDiffusionNode extends CanvasNodes.PaintNode {

    /**
     * These are the values of mState; the node starts EMPTY, and both ending animations set it
     * back to EMPTY.
     */
    public static final int GENERATING = 1;
    public static final int GENERATED = 2;
    public static final int ALPHA_DISAPPEARING = 3;
    public static final int BACK_DISAPPEARING = 4;
    public static final int EMPTY = 0;

    /**
     * The mask shader is created and installed on mPaint in the constructor; every alpha, progress
     * and geometry change goes to it directly.
     */
    private final LoadingDiffusionShader mCircleShader;

    /**
     * Holds the diffusion progress last reached by the generation animation; the cancel animation
     * shrinks from this value, and either ending animation resets it to 0 when it finishes.
     */
    private float mGenerateProgress;
    private int mState = EMPTY;

    /**
     * The animation lambdas read these fields on every value update, so an applyConfig call made
     * after the animations are registered still changes the alpha curves.
     */
    private float mBaseAlpha;
    private float mAlphaOffset;

    /**
     * Durations and interpolators are read only when initCompleteGenerationAnimation builds the
     * TimedAnimation objects, so new values here take effect only after that method runs again.
     */
    private int mGenerationAnimDuration;
    private int mDisappearAnimDuration;
    private int mCancelAnimDuration;

    private PathInterpolator mGenerationInterpolator;
    private PathInterpolator mDisappearInterpolator;
    private PathInterpolator mCancelInterpolator;

    public LoadingDiffusionNode(Context context) {
        super(new Paint());
        mCircleShader = new LoadingDiffusionShader(context);
        // With DST_IN the result is the destination times the source alpha, so the colour has no
        // effect and the shader works purely as a mask.
        mCircleShader.setColor(Color.BLACK);

        mPaint.setShader(mCircleShader);
        mPaint.setBlendMode(BlendMode.DST_IN);
    }

    private void setAlpha(float alpha) {
        mCircleShader.setAlpha(alpha);
    }

    private void setDiffusionProgress(float progress) {
        mCircleShader.setDiffusionProgress(progress);
    }

    /**
     * Copies every config value into the shader or this node and keeps no reference to the config,
     * so later edits to the config need another applyConfig call. Center and radius stay 0 unless
     * the config's setters were called.
     */
    public void applyConfig(LoadingDiffusionConfig config) {
        mCircleShader.setCircleCenter(config.getCenterX(), config.getCenterY());
        mCircleShader.setInitialRadius(config.getInitialRadius());
        mCircleShader.setTargetRadius(config.getTargetRadius());
        mCircleShader.setInitialFeather(config.getInitialFeather());
        mCircleShader.setTargetFeather(config.getTargetFeather());
        mBaseAlpha = config.getBaseAlpha();
        mAlphaOffset = config.getAlphaOffset();

        mGenerationInterpolator = config.getGenerationInterpolator();
        mDisappearInterpolator = config.getDisappearInterpolator();
        mCancelInterpolator = config.getCancelInterpolator();

        mGenerationAnimDuration = config.getGenerationAnimDuration();
        mDisappearAnimDuration = config.getDisappearAnimTimeDuration();
        mCancelAnimDuration = config.getCancelAnimDuration();
    }

    /**
     * Sets the shader alpha directly, outside any animation; the next animation value update
     * overwrites it.
     */
    public void debugAlpha(float alpha) {
        setAlpha(alpha);
    }

    /**
     * LoadingLightEffect reads this to choose the next animation; the value changes only inside
     * the animation callbacks below.
     */
    public int getState() {
        return mState;
    }

    /**
     * Registers ids 6001 (generate), 6002 (fade out) and 6003 (cancel) on the given effect.
     * applyConfig must run first, because the durations and interpolators are captured here and
     * would otherwise be 0 and null.
     */
    public void initCompleteGenerationAnimation(CanvasEffect effect) {
        effect.addAnimation(6001,
                new TimedAnimation(0, mGenerationAnimDuration, mGenerationInterpolator,
                        () -> {
                            // The callback that sets GENERATING also calls playTogether(2000),
                            // which the two ending animations pair with stop(2000).
                            mState = GENERATING;
                            effect.playTogether(2000);
                        },
                        animVal -> {
                            mGenerateProgress = animVal;
                            // Alpha falls linearly from base + offset to base as animVal goes from
                            // 0 to 1; with the defaults 0.4 and 0.24 it runs 0.64, then 0.52 at
                            // 0.5, then 0.4.
                            float alpha = mBaseAlpha + mAlphaOffset - mAlphaOffset * animVal;
                            setAlpha(alpha);
                            setDiffusionProgress(animVal);
                        },
                        () -> mState = GENERATED));
        // The fade-out leaves the diffusion size untouched and only scales alpha from base to 0,
        // for example 0.4, then 0.2 at animVal 0.5, then 0.
        effect.addAnimation(6002,
                new TimedAnimation(0, mDisappearAnimDuration, mDisappearInterpolator,
                        () -> mState = ALPHA_DISAPPEARING,
                        animVal -> {
                            float alpha = mBaseAlpha * (1 - animVal);
                            setAlpha(alpha);
                        },
                        () -> {
                            mState = EMPTY;
                            // Clearing the progress here keeps a later cancel from starting at a
                            // stale size.
                            mGenerateProgress = 0;

                            effect.stop(2000);
                        }));
        effect.addAnimation(6003,
                new TimedAnimation(0, mCancelAnimDuration, mCancelInterpolator,
                        () -> mState = BACK_DISAPPEARING,
                        animVal -> {
                            float reverseProgress = 1.0f - animVal;
                            // Size and alpha both shrink toward zero. If generation stopped at
                            // progress 0.6, animVal 0.5 gives a diffusion of 0.3 and, with base
                            // 0.4, an alpha of 0.2. Alpha starts from base rather than from the
                            // generation curve's current value.
                            setDiffusionProgress(mGenerateProgress * reverseProgress);
                            float alpha = mBaseAlpha * reverseProgress;
                            setAlpha(alpha);
                        },
                        () -> {
                            mState = EMPTY;
                            mGenerateProgress = 0;
                            effect.stop(2000);
                        }));
    }

    /**
     * Holds the settings in builder style: each setter returns this so calls can be chained, and
     * no setter validates or clamps its arguments.
     */
    public static class LoadingDiffusionConfig {
        /**
         * The feather defaults are in dp and pass through ScreenUtils.dpToPx in the constructor;
         * the other defaults are used as they are.
         */
        public static final int DEFAULT_GENERATION_ANIM_TIME = 950;
        public static final int DEFAULT_DISAPPEAR_ANIM_TIME = 550;
        public static final int DEFAULT_CANCEL_DURATION = 950;
        public static final float DEFAULT_OFFSET_ALPHA = 0.24f;
        public static final float DEFAULT_BASE_ALPHA = 0.4f;
        public static final float DEFAULT_INIT_FEATHER = 29.0f;
        public static final float DEFAULT_TARGET_FEATHER = 190.0f;

        private float mCenterX;
        private float mCenterY;

        private float mInitialRadius;
        private float mTargetRadius;

        private float mInitialFeather;
        private float mTargetFeather;

        private float mBaseAlpha;
        private float mAlphaOffset;

        private int mGenerationAnimDuration;
        private int mDisappearAnimTimeDuration;
        private int mCancelAnimDuration;

        private PathInterpolator mGenerationInterpolator;
        private PathInterpolator mDisappearInterpolator;
        private PathInterpolator mCancelInterpolator;


        /**
         * Loading扩散的默认配置
         * The default configuration of loading diffusion.
         * @param context 上下文
         *                Host context
         */
        public LoadingDiffusionConfig(Context context) {
            // Only these defaults are converted; values passed later to setFeatherRange are stored
            // unconverted.
            mInitialFeather = ScreenUtils.dpToPx(context, DEFAULT_INIT_FEATHER);
            mTargetFeather = ScreenUtils.dpToPx(context, DEFAULT_TARGET_FEATHER);

            mBaseAlpha = DEFAULT_BASE_ALPHA;
            mAlphaOffset = DEFAULT_OFFSET_ALPHA;

            mGenerationAnimDuration = DEFAULT_GENERATION_ANIM_TIME;
            mDisappearAnimTimeDuration = DEFAULT_DISAPPEAR_ANIM_TIME;
            mCancelAnimDuration = DEFAULT_CANCEL_DURATION;

            // Each PathInterpolator(x1, y1, x2, y2) is a cubic Bézier curve from (0,0) to (1,1)
            // with those two control points.
            mGenerationInterpolator = new PathInterpolator(0.00f, 0.43f, 0.2f, 1.00f);
            mDisappearInterpolator = new PathInterpolator(0.25f, 0.10f, 0.25f, 1.00f);
            mCancelInterpolator = new PathInterpolator(0.15f, 0.22f, 0.57f, 1.00f);
        }

        /**
         * 设置圆形中心
         * Set the center of the circle.
         *
         * @param centerX X轴上中心点的坐标
         * @param centerY Y轴上中心点的坐标
         * @return 调节后的配置
         */
        public LoadingDiffusionConfig setCircleCenter(float centerX, float centerY) {
            mCenterX = centerX;
            mCenterY = centerY;
            return this;
        }

        /**
         * 设置圆的半径范围
         * Set the range of the radius.
         *
         * @param initialRadius 初始半径
         * @param targetRadius  目标半径
         * @return 调节后的配置
         */
        public LoadingDiffusionConfig setRadiusRange(float initialRadius, float targetRadius) {
            mInitialRadius = initialRadius;
            mTargetRadius = targetRadius;
            return this;
        }

        /**
         * 设置羽化范围
         * Set feather range.
         * @param initialFeather 初始羽化范围
         * @param targetFeather 目标羽化范围
         * @return 调节后的配置
         */
        public LoadingDiffusionConfig setFeatherRange(float initialFeather, float targetFeather) {
            mInitialFeather = initialFeather;
            mTargetFeather = targetFeather;
            return this;
        }

        /**
         * 设置alpha值
         * Set alpha value.
         * @param baseAlpha 基础alpha值
         * @param alphaOffset 偏移alpha值
         * @return 调节后的配置
         */
        public LoadingDiffusionConfig setAlphaParams(float baseAlpha, float alphaOffset) {
            mBaseAlpha = baseAlpha;
            mAlphaOffset = alphaOffset;
            return this;
        }

        /**
         * 设置动画插值器
         * Set the interpolator.
         * @param generationInterpolator 影响扩散的插值器
         * @param disappearInterpolator 影响消失的插值器
         * @param cancelInterpolator 影响取消动效的插值器
         * @return 调节后的配置
         */
        public LoadingDiffusionConfig setInterpolator(PathInterpolator generationInterpolator,
                                                      PathInterpolator disappearInterpolator,
                                                      PathInterpolator cancelInterpolator) {
            // A null argument keeps the current interpolator, so one curve can be changed without
            // repeating the others.
            if (generationInterpolator != null) {
                mGenerationInterpolator = generationInterpolator;
            }

            if (disappearInterpolator != null) {
                mDisappearInterpolator = disappearInterpolator;
            }

            if (cancelInterpolator != null) {
                mCancelInterpolator = cancelInterpolator;
            }

            return this;
        }

        /**
         * 设置动画时长
         * Set the anim duration.
         * @param generationAnimDuration 扩散持续时长
         * @param disappearAnimTimeDuration 消散持续时间
         * @param cancelAnimDuration 取消持续时间
         * @return 调节后的配置
         */
        public LoadingDiffusionConfig setAnimDuration(int generationAnimDuration,
                                                      int disappearAnimTimeDuration, int cancelAnimDuration) {
            // Durations are stored without checks; zero or negative values reach TimedAnimation as
            // given.
            mGenerationAnimDuration = generationAnimDuration;
            mDisappearAnimTimeDuration = disappearAnimTimeDuration;
            mCancelAnimDuration = cancelAnimDuration;
            return this;
        }

        public float getCenterX() {
            return mCenterX;
        }

        public float getCenterY() {
            return mCenterY;
        }

        public float getInitialRadius() {
            return mInitialRadius;
        }

        public float getTargetRadius() {
            return mTargetRadius;
        }

        public float getInitialFeather() {
            return mInitialFeather;
        }

        public float getTargetFeather() {
            return mTargetFeather;
        }

        public float getBaseAlpha() {
            return mBaseAlpha;
        }

        public float getAlphaOffset() {
            return mAlphaOffset;
        }

        public int getGenerationAnimDuration() {
            return mGenerationAnimDuration;
        }

        public int getDisappearAnimTimeDuration() {
            return mDisappearAnimTimeDuration;
        }

        public int getCancelAnimDuration() {
            return mCancelAnimDuration;
        }

        public PathInterpolator getGenerationInterpolator() {
            return mGenerationInterpolator;
        }

        public PathInterpolator getDisappearInterpolator() {
            return mDisappearInterpolator;
        }

        public PathInterpolator getCancelInterpolator() {
            return mCancelInterpolator;
        }
    }

}
