/*
 * Draws an animated glow inside a rounded rectangle by running a runtime (AGSL) shader over a
 * source bitmap, blended with SRC_ATOP onto what the base effect draws into a private layer. The
 * constructor loads the shader source and binds it to a paint. The first draw calls init, which
 * fills the colour, position and background arrays and registers one long tween that advances
 * time, breathing rate and offset on each tick. The status methods change speed, amplitude,
 * saturation and stroke-width factor, mostly through short tweens that start at mCurrentTime, and
 * draw pushes all of these fields to the shader as uniforms on every frame.
 */
package com.vivo.systemlighteffect.globallight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.PaintUtils;
import com.vivo.fastrenderengine.utils.ResourceUtils;
import com.vivo.systemlighteffect.R;

import animation.TimedAnimation;

/**
 * 全局光效画布效果
 */
public class GlobalLightCanvasEffect extends CanvasEffect {
    /**
     * 光线的ARGB 5个颜色
     */
    private static final int COLOR_NUM = 5;
    /**
     * 补间动画最长时间
     */
    private static final int MAX_ANIMATION_TIME = (int) (500 * 1000 * 12);
    /**
     * Used only for the log message written when updateColors rejects its input.
     */
    private static final String TAG = "GlobalLightCanvasEffect";

    /**
     * 动画时间
     */
    private float mTime = 0;
    /**
     * 是否初始化完成
     */
    private boolean mIsInit = false;
    /**
     * 幅值系数
     */
    private float mAmplitude = 0;
    /**
     * 默认幅值系数
     */
    private float mDefaultAmplitude = 0;
    /**
     * 速度系数
     */
    private float mSpeed = 1;
    /**
     * 呼吸幅度
     */
    private float mBreathingRate = 0;
    /**
     * 背景圆角
     */
    private float mCornerRadius = 100;
    /**
     * 速度偏移量
     */
    private float mOffset = 0;
    /**
     * 最后时间
     */
    private float mLastTime = 0;
    /**
     * 当前时间
     */
    private int mCurrentTime = 0;
    /**
     * 笔画宽度
     */
    private float mStrokeWidth = 25f;
    /**
     * 笔画宽度系数
     */
    private float mStrokeWidthFactor = 1f;
    /**
     * 饱和度
     */
    private float mSaturation = 1;
    /*加载状态全局光的速度
     */
    private float mLoadingingStatusSpeed = 0.5f;
    /**
     * 加载状态笔画宽度系数
     */
    private float mLoadingingStatusStrokeWidthFactor = 0.8f;
    /**
     * 加载状态饱和度
     */
    private float mLoadingingStatusSaturation = 1;

    /**
     * 结果状态全局光的速度
     */
    private float mResultingStatusSpeed = 0.2f;
    /**
     * 结果状态笔画宽度系数
     */
    private float mResultingStatusStrokeWidthFactor = 0.5f;
    /**
     * 结果状态饱和度
     */
    private float mResultingStatusSaturation = 0.5f;
    /*进入listen界面的时间
     */
    private long mListenStatusStartTime = 0;
    /**
     * 开始动画时间
     */
    private long mAnimationStartTime = 0;
    /*是否在listen界面
     */
    private boolean mIsListenStatus = false;

    /**
     * 光的位置
     */
    private float[] mPositions = new float[5 * 3];
    /**
     * 光的颜色 RGBA
     */
    private float[] mColors = new float[COLOR_NUM * 4];
    /**
     * 背景色
     */
    private float[] mBackColor = new float[4];
    /**
     * 初始颜色
     */
    private int[] mInitColor = {0xFF4F5FFA, 0xFF60DBFF, 0xFF4F5FFA, 0xFFEF6A68, 0xFFEAB36E};

    /**
     * 初始位置
     */
    private float[] mInitPositions = {0.85f, 0.8f, 0.4f, 0.1f, 0.8f, 1.0f, 0.6f, 0f, 0.9f, 0.9f, 0.5f, 0.9f, 1.0f, 0.2f, 0.7f};

    /**
     * Converted into mBackColor only inside init, so a colour given to setBackColor reaches the
     * shader only if it is set before the first draw.
     */
    private int mInitBackColor = 0xFF8574FC;
    private Context mContext;
    private Paint mPaint;
    /**
     * Built lazily on the first draw from that canvas's size and never resized afterwards.
     */
    private RectF mRectF;
    /**
     * 动画
     *
     */
    private ValueAnimator mShaderAnimator;
    private RuntimeShader mRuntimeShader;
    private int mEffectWidth;
    private int mEffectHeight;

    /**
     * Must be non-null, because the constructor builds mSrcBitmapShader from it and draw reads its
     * size on every frame.
     */
    private Bitmap mSrcBitmap;
    private BitmapShader mSrcBitmapShader;


    public GlobalLightCanvasEffect(Context context, Bitmap srcBitmap, int effectWidth, int effectHeight) {
        super(context);
        this.mContext = context;
        this.mEffectWidth = effectWidth;
        this.mEffectHeight = effectHeight;
        this.mSrcBitmap = srcBitmap;
        mSrcBitmapShader =
                new BitmapShader(mSrcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Linear filtering smooths the bitmap when the shader samples it between pixels.
        mSrcBitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);


        // The shader source text comes from a raw resource and is trimmed before it is compiled.
        String shader = ResourceUtils.readRawResource(mContext, R.raw.global_light_effect);

        mPaint = new Paint();
        mRuntimeShader = new RuntimeShader(shader.trim());

        PaintUtils.configure(mPaint, true, 1f);
        mPaint.setShader(mRuntimeShader);
        // SRC_ATOP keeps the glow only where the layer already has pixels from super.draw, and it
        // takes that content's alpha.
        mPaint.setBlendMode(BlendMode.SRC_ATOP);

    }


    @Override
    public void draw(Canvas canvas) {
        // The layer isolates the SRC_ATOP blend so it combines only with what this effect draws
        // here; canvas.restore below merges the layer back.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        // Lazy one-time setup, which runs on the first frame rather than in the constructor.
        if (!mIsInit) {
            mIsInit = true;
            init();
        }

        if (mRectF == null) {
            mRectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }


        mRuntimeShader.setInputShader("uInputSrc", mSrcBitmapShader);
        // The resolution comes from the constructor's effect size, not from the canvas, while
        // uBitmapSizeSrc is the bitmap's own pixel size.
        mRuntimeShader.setFloatUniform("iResolution", mEffectWidth, mEffectHeight);
        mRuntimeShader.setFloatUniform("uBitmapSizeSrc", mSrcBitmap.getWidth(), mSrcBitmap.getHeight());

        mRuntimeShader.setFloatUniform("startPoint", 1, 0.33f);
        // The shader gets the sum of the two amplitudes. For example, in listen state with a
        // volume of 0.5, the value is 0.3 + 0.5 * 0.8 = 0.7.
        mRuntimeShader.setFloatUniform("outAmplitude", mAmplitude + mDefaultAmplitude);
        // The "speed" uniform receives the accumulated phase mOffset, not the mSpeed multiplier.
        mRuntimeShader.setFloatUniform("speed", mOffset);
        mRuntimeShader.setFloatUniform("colors", mColors);
        mRuntimeShader.setFloatUniform("positions", mPositions);
        mRuntimeShader.setFloatUniform("backColor", mBackColor);
        mRuntimeShader.setFloatUniform("breathingRate", mBreathingRate);
        mRuntimeShader.setFloatUniform("uSaturation", mSaturation);
        // The stroke-width factor drives the shader's blur-radius uniform.
        mRuntimeShader.setFloatUniform("blurRadiusFactor", mStrokeWidthFactor);

        mPaint.setShader(mRuntimeShader);

        canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
        canvas.restore();
    }

    /**
     * 手替状态处理结束
     * 涟漪状态从大到小 500ms时间完成，根据时间取值不同计算宽度系数
     */
    public void endHandReplacingStatus() {
        //宽度由1~0; 500ms
        float currentWidth = 1f;
        // Starts at the current tween time and runs for 500 ms. The factor is always computed from
        // 1, whatever its present value, so at value 0.5 it becomes 0.5.
        TimedAnimation timedAnimation = new TimedAnimation(mCurrentTime, 500, value -> {
            mStrokeWidthFactor = currentWidth - 1 * value;
        });
        timedAnimation.autoStart = true;
        addAnimation(timedAnimation);
    }

    public void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        updateColors(mInitColor);
        // This assigns the same array, not a copy: 15 floats, read as 5 entries of 3 values each.
        mPositions = mInitPositions;
        // Normalised RGBA floats in 0..1, in the order the shader's backColor uniform takes them.
        mBackColor = new float[]{Color.red(mInitBackColor) / 255f, Color.green(mInitBackColor) / 255f, Color.blue(mInitBackColor) / 255f, Color.alpha(mInitBackColor) / 255f};

        // A single linear tween (the control points 0,0,1,1 give a straight line) spans
        // MAX_ANIMATION_TIME = 6,000,000, so value is the elapsed fraction of it.
        addAnimation(new TimedAnimation(0, MAX_ANIMATION_TIME, new PathInterpolator(0f, 0f, 1f, 1f), value -> {
            float time = value * MAX_ANIMATION_TIME;
            mRuntimeShader.setFloatUniform("time", time);
            // Grows by an increment each tick instead of being computed from the total time, so a
            // change of speed or amplitude alters only future growth, without a jump. (value -
            // mLastTime) * 6,000,000 is the elapsed time; with speed 1, amplitude 0.5 and 1000
            // elapsed, it adds 1 * 0.5 * 4 * 1000 / 5000 = 0.4.
            mBreathingRate = mBreathingRate + mSpeed * mAmplitude * 4 * (value - mLastTime) * MAX_ANIMATION_TIME / 1000 / 5;
            // Uses the same increment scheme with factor 3 and the summed amplitude. With speed 1,
            // a sum of 0.8 and 1000 elapsed, it adds 3 * 0.8 * 1000 / 5000 = 0.48.
            mOffset = mOffset + mSpeed * (mAmplitude + mDefaultAmplitude) * 3 * (value - mLastTime) * MAX_ANIMATION_TIME / 1000 / 5;
            // Must be updated after both increments, so the next tick measures only its own
            // elapsed part.
            mLastTime = value;
            // Status tweens use this as their start time, so they line up with the main tween's
            // clock.
            mCurrentTime = (int) (time);
        }));
    }

    /**
     * 设置幅值参数
     *
     * @param amplitude 幅度的系数
     */
    public void setAmplitude(float amplitude) {
        // Stored as given, unlike updateAmplitude, which scales its input by 0.8.
        this.mAmplitude = amplitude;
    }

    /**
     * 设置背景颜色
     *
     * @param color ARGB值
     */
    public void setBackColor(int color) {
        this.mInitBackColor = color;
    }

    /**
     * 设置光颜色数组 ARGB数组 len = 5;
     *
     * @param colors 光的颜色数组
     */
    public void setColors(int colors[]) {
        // Needs at least five ARGB ints; shorter or null input is logged and ignored.
        updateColors(colors);
    }

    public void setListenStartTimeMs(long startTimeMs) {
        mListenStatusStartTime = startTimeMs;
    }

    public void setSpeed(float speed) {
        // Multiplies both per-tick increments; the loading, resulting, error and listen methods
        // overwrite it.
        this.mSpeed = speed;
    }

    /**
     * 启动散开手替消失状态，
     * 笔画0.5s逐渐消失，饱和度0.5s渐变为0
     */
    public void startDisappearStatus() {
        // Captures the starting values so the tween fades from them to zero. With a saturation of
        // 0.8 at value 0.25, the result is 0.6.
        float currentSaturation = mSaturation;
        float currentStrokeWidthFactor = mStrokeWidthFactor;
        final TimedAnimation timedAnimation = new TimedAnimation(mCurrentTime, 500,
                value -> {
                    mStrokeWidthFactor = currentStrokeWidthFactor * (1.0f - value);
                    mSaturation = currentSaturation - (currentSaturation - 0) * value;
                }, () -> {
                    mStrokeWidthFactor = 0.0f;
                    mSaturation = 0.0f;
                });
        timedAnimation.autoStart = true;
        addAnimation(timedAnimation);
    }

    /**
     * 启动错误状态
     * <p>
     * 速度加快，饱和度为1，背景色变为红色。
     */
    public void startErrorStatus() {
        // Applied at once with no tween. The background becomes opaque red written in place as
        // RGBA 1, 0, 0, 1.
        mSpeed = 5.0f;
        mDefaultAmplitude = 0.1f;
        mSaturation = 1.0f;
        mBackColor[0] = 1;
        mBackColor[1] = 0;
        mBackColor[2] = 0;
        mBackColor[3] = 1;
    }

    /**
     * Sets speed, default amplitude and saturation at once, then grows the stroke factor from 0 to
     * 1 over 500 ms. With no end listener, the last update decides the final value.
     */
    public void startHandReplacingStatus() {
        mSpeed = 5.0f;
        mDefaultAmplitude = 0.1f;
        mSaturation = 1.0f;

        //宽度由0~1; 500ms
        final TimedAnimation timedAnimation = new TimedAnimation(mCurrentTime, 500, value -> {
            mStrokeWidthFactor = value;
        });
        timedAnimation.autoStart = true;
        addAnimation(timedAnimation);
    }

    /**
     * 语音助手聆听状态
     * <p>
     * 进入聆听动画时，默认系数由0->0.3，动画时长0.3s
     */
    public void startListenStatus() {
        mIsListenStatus = true;

        mSpeed = 1.0f;
        mSaturation = 1.0f;

        final TimedAnimation timedAnimation = new TimedAnimation(mCurrentTime, 300,
                new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float value) {
                        // Ramps from 0 to 0.3 over 300 ms, and the end listener pins it to exactly
                        // 0.3.
                        mDefaultAmplitude = 0.3f * value;
                    }
                }, new TimedAnimation.EndListener() {
            @Override
            public void onEnd() {
                mDefaultAmplitude = 0.3f;
            }
        });
        timedAnimation.autoStart = true;
        addAnimation(timedAnimation);
    }

    /**
     * 进入loading的时候，光的状态是加载状态
     * 0.5s内默认系数渐变到0.1，幅值渐变到0，结束后切换为加载状态的速度。
     */
    public void startLoadingStatus() {

        // Speed is 3 during the 500 ms transition, and the end listener then drops it to the
        // loading speed of 0.5.
        mSpeed = 3.0f;
        final float currentDefaultAmplitude = mDefaultAmplitude;
        final float currentAmplitude = mAmplitude;
        //默认系数渐变到0.1
        final TimedAnimation timedAnimation = new TimedAnimation(mCurrentTime, 500,
                new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float value) {
                        // Interpolates from the captured value towards 0.1. With a start of 0.3 at
                        // value 0.5, it gives 0.3 - 0.2 * 0.5 = 0.2.
                        mDefaultAmplitude = currentDefaultAmplitude - (currentDefaultAmplitude - 0.1f) * value;
                        mAmplitude = currentAmplitude - value * currentAmplitude;
                    }
                }, new TimedAnimation.EndListener() {
            @Override
            public void onEnd() {
                mAmplitude = 0;
                mDefaultAmplitude = 0.1f;
                mSpeed = mLoadingingStatusSpeed;
            }
        });
        timedAnimation.autoStart = true;
        addAnimation(timedAnimation);
    }

    /**
     * 结果输出状态
     * <p>速度降低，0.3s内笔画宽度系数和饱和度渐变到结果状态的值
     */
    public void startResultingStatus() {
        // The speed drops at once, while stroke width and saturation move towards the
        // resulting-state values of 0.5 and 0.5 over 300 ms.
        mSpeed = mResultingStatusSpeed;

        final float currentStrokeWidthFactor = mStrokeWidthFactor;
        final float currentSaturation = mSaturation;
        //渐变时间300ms
        final TimedAnimation timedAnimation = new TimedAnimation(mCurrentTime, 300,
                new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float value) {
                        mStrokeWidthFactor = currentStrokeWidthFactor - (currentStrokeWidthFactor - mResultingStatusStrokeWidthFactor) * value;
                        // Starting from a saturation of 1, value 0.5 gives 1 - 0.5 * 0.5 = 0.75.
                        mSaturation = currentSaturation - (currentSaturation - mResultingStatusSaturation) * value;
                    }
                }, new TimedAnimation.EndListener() {
            @Override
            public void onEnd() {
                mStrokeWidthFactor = mResultingStatusStrokeWidthFactor;
                mSaturation = mResultingStatusSaturation;
            }
        });
        timedAnimation.autoStart = true;
        addAnimation(timedAnimation);
    }

    public void startStatusTransition() {

    }

    /**
     * Wakeup状态
     * 笔画宽度系数在1.66s内由1逐渐变细到0.5
     */
    public void startWakeupStatus() {

        // Resets the accumulated breathing, offset and tick bookkeeping, so the glow restarts from
        // its initial phase.
        mIsListenStatus = false;
        mSaturation = 1.0f;
        mStrokeWidthFactor = 1;
        mOffset = 0;
        mBreathingRate = 0;
        mLastTime = 0;
        mCurrentTime = 0;
        // Starts at time 0, matching the reset mCurrentTime. The stroke factor goes from 1 to 0.5
        // over 1660 ms, so value 0.5 gives 0.75.
        final TimedAnimation timedAnimation = new TimedAnimation(0, 1660,
                new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float value) {
                        mStrokeWidthFactor = 1f - value * 0.5f;
                    }
                }, new TimedAnimation.EndListener() {
            @Override
            public void onEnd() {
                mStrokeWidthFactor = 0.5f;
            }
        });
        timedAnimation.autoStart = true;
        // After the tween is registered, play() restarts the effect's animation playback.
        addAnimation(timedAnimation);
        //重新开始播放动画
        play();
    }

    public void updateAmplitude(float currentVolume) {
        // Volume is scaled by 0.8 before it feeds both the amplitude uniform and the breathing
        // increment; a volume of 0.5 gives 0.4.
        mAmplitude = currentVolume * 0.8f;
    }

    void updateColors(int colors[]) {
        // Only the first COLOR_NUM entries are read, and any extra entries are ignored.
        if (colors == null || colors.length < 5) {
            LogUtils.log(TAG, "colors length is not enough");
            return;
        }
        for (int i = 0; i < COLOR_NUM; i++) {
            // Each colour takes four slots from index i * 4, in RGBA order; for example, the third
            // colour fills indices 8 to 11.
            mColors[i * 4 + 0] = Color.red(colors[i]) / 255f;
            mColors[i * 4 + 1] = Color.green(colors[i]) / 255f;
            mColors[i * 4 + 2] = Color.blue(colors[i]) / 255f;
            mColors[i * 4 + 3] = Color.alpha(colors[i]) / 255f;
        }
    }
}
