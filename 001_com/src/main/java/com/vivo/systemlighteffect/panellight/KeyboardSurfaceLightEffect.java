/*
 * Draws a keyboard panel light with up to three layers, each enabled by a constructor flag: a
 * gradient mask driven by voice amplitude, particles around the input box, and scan particles.
 * Callers set the scene with setEffectEnv, and the alpha, expand and blank-width setters;
 * onSizeChanged then pushes size, direction, widths and area alphas into the FluctuateBoardShader.
 * setKeyboardVoiceAmplitude animates the blank and gradient widths with spring interpolators, and
 * a step that is cut short passes its spring velocity on to the next step. The emitters are
 * advanced by TimedAnimation callbacks registered under animation ids, which startAnimation and
 * stopAnimation start and stop.
 */
package com.vivo.systemlighteffect.panellight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.PaintUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.CircleGradient;
import com.vivo.systemlighteffect.shader.FluctuateBoardShader;

import interpolator.SpringInterpolator;

import java.util.Arrays;

public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "KeyboardSurfaceLightEffect";

    /**
     * Instance field initializers run after the super constructor returns, so dpToPx can read
     * mContext here; at density 3 this gives 150 px, and the blank width below gives 120 px.
     */
    private final float DEFAULT_GRADIENT_WIDTH_PX = dpToPx(50f);//渐变区域长度
    private final float DEFAULT_BLANK_WIDTH_PX = dpToPx(40f);//光效位置
    // 渐变方向
    private float[] mGradientDir;
    private FluctuateBoardShader mFluctuateShader;
    private CanvasNodes.RoundRectNode mFluctuateRoundRectNode;
    /**
     * Wall-clock time of the first input-box tick; 0 means not started yet. Resetting it to 0
     * makes the next run count elapsed time from zero again.
     */
    private long mStartTime = 0;

    // 按下去的弹簧插值器
    private SpringInterpolator mSpringUpInterpolator =
            new SpringInterpolator(0, 1, 0.3f, 1, 1);
    // 抬起弹回的弹簧插值器
    private SpringInterpolator mSpringDownInterpolator =
            new SpringInterpolator(0, 1, 1, 1, 1);

    /**
     * Amplitude of the previous call, used as the start value of the next animation step; it must
     * be stored only after that step is built.
     */
    private float mLastVoiceAmplitude;
    /**
     * Spring velocity captured when a rising step is cancelled, used as the start velocity of the
     * next rising step so the motion stays continuous; it is cleared to 0 when voice input ends.
     */
    private float mLastUpVelocity;
    private float mLastDownVelocity;
    private ValueAnimator mVoiceAmplitudeAnimator;
    /**
     * Length in milliseconds of each amplitude step, whatever the distance between the old and new
     * amplitude.
     */
    private final long VOICE_AMPLITUDE_DURATION = 600;

    private float mWidth;
    private float mHeight;
    private Paint mFluctuatePaint;
    // 1000: 英文键盘场景, 3000: 手写键盘场景
    private int mKeyBoardSurfaceType = 1000;
    private boolean mIsExpandKeyboard = true;
    /**
     * Blank width at amplitude 0; animation updates scale it down to 0 at amplitude 1.
     */
    private float mBlankWidth = DEFAULT_BLANK_WIDTH_PX;

    private ParticleEmitter mInputBoxEmitter;
    private ParticleEmitter mScanEmitter;
    private Paint mInputBoxEmitterPaint;
    private Paint mScanParticlePaint;

    /**
     * A value of 0 means no caller-set alpha, so onSizeChanged falls back to the defaults; only
     * values greater than 0 are applied.
     */
    private float mKeyboardSurfaceAlpha = 0;
    private float mKeyboardSurfaceArea2BottomAlpha = 0;
    private float mKeyboardSurfaceArea3BottomAlpha = 0;
    private float mKeyboardSurfaceArea4BottomAlpha = 0;

    private final float VOICE_INPUT_BOX_PS = 120f;
    private final float DEFAULT_INPUT_BOX_PS = 40f;
    private final float DEFAULT_JOVI_EXPAND_ALPHA = 1.0f;
    private final float DEFAULT_JOVI_NO_EXPAND_ALPHA = 1.0f;
    private final float DEFAULT_WRITING_AREA_2_BOTTOM_ALPHA = 0.78f;
    private final float DEFAULT_WRITING_AREA_3_BOTTOM_ALPHA = 0.5f;
    private final float DEFAULT_WRITING_AREA_4_BOTTOMALPHA = 0.3f;

    // 输入框粒子按经过的时间推进
    private TimedAnimation mInputBoxAnimation = new TimedAnimation(0, Integer.MAX_VALUE, progress -> {
        // The progress argument is ignored; particles advance by wall-clock time since the first
        // tick, so the emitter keeps time even if frames are dropped.
        if (mInputBoxEmitter != null) {
            long currentTime = System.currentTimeMillis();
            if (mStartTime == 0) {
                mStartTime = currentTime;
            }
            long elapsedTime = currentTime - mStartTime;
            mInputBoxEmitter.update(elapsedTime);
        }
    });

    private TimedAnimation mScanAnimation = new TimedAnimation(350, 3000, progress -> {
        if (mScanEmitter != null) {
            // Maps progress onto the emitter's 3000 ms timeline; progress 0.5 updates the emitter
            // at 1500 ms.
            mScanEmitter.update((long) (progress * 3000));
        }
    }, () -> {
        if (mScanEmitter != null) {
            // The second callback resets the scan emitter.
            mScanEmitter.reset();
        }
    });


    /**
     * 设置键盘渐变区域alpha
     */
    public void setKeyboardSurfaceAlpha(@FloatRange(from = 0.0, to = 1.0) float area2BottomAlpha,
            @FloatRange(from = 0.0, to = 1.0) float area3BottomAlpha,
            @FloatRange(from = 0.0, to = 1.0) float area4BottomAlpha) {
        LogUtils.info(TAG,
                "[setKeyboardSurfaceAlpha] area2BottomAlpha:" + area2BottomAlpha
                        + ", area3BottomAlpha:" + area3BottomAlpha + ", area4BottomAlpha:"
                        + area4BottomAlpha);
        // These are only stored; the shader reads them in onSizeChanged, so they take effect at
        // the next size change and only in the 3000 scene.
        mKeyboardSurfaceArea2BottomAlpha = area2BottomAlpha;
        mKeyboardSurfaceArea3BottomAlpha = area3BottomAlpha;
        mKeyboardSurfaceArea4BottomAlpha = area4BottomAlpha;
    }

    // 重载方法
    public void setKeyboardSurfaceAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        LogUtils.info(TAG, "[setKeyboardSurfaceAlpha] alpha:" + alpha);
        // Stored for the 1000 scene and read only in onSizeChanged.
        mKeyboardSurfaceAlpha = alpha;
    }

    public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient,
            boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        // The 205 and 1f arguments are passed through to the base class unchanged.
        super(context, 205, 1f);
        LogUtils.debug(TAG, "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient
                + ", isNeedScanParticle:" + isNeedScanParticle + ", isNeedInputBoxParticle:"
                + isNeedInputBoxParticle);

        // The scan and input-box emitters are added before the mask node, so the mask node is the
        // last node added to the base.
        initSurfaceLight();
        setHdr(1.6f);

        if (isNeedScanParticle) {
            addScanParticleEmitter();
        }
        if (isNeedInputBoxParticle) {
            addInputBoxParticleEmitter();
        }
        if (isNeedSurfaceGradient) {
            initVoiceAmplitudeLight(context);
        }
    }

    /**
     * 将 dp 转换为像素
     *
     * @param dp 用户指定的 dp 值
     * @return 转换后的像素值
     */
    private float dpToPx(float dp) {
        // 获取设备的显示度量信息
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // 计算像素值
        return dp * displayMetrics.density;
    }

    private void initVoiceAmplitudeLight(Context context) {
        mFluctuatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFluctuatePaint.setStyle(Paint.Style.FILL);
        mFluctuatePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mFluctuateShader = new FluctuateBoardShader(context);
        mFluctuatePaint.setShader(mFluctuateShader);

        mFluctuateRoundRectNode = new CanvasNodes.RoundRectNode(mFluctuatePaint);
        addNode(mFluctuateRoundRectNode);
    }

    /**
     * Reaches the emitter only when the input-box particles were requested in the constructor;
     * otherwise only the log line runs.
     */
    private void setInputBoxParticleSpeed(float strength) {
        LogUtils.info(TAG, "[setInputBoxParticleSpeed] speed:" + strength);
        if (mInputBoxEmitter != null) {
            mInputBoxEmitter.setSpeed(strength);
        }
    }

    /**
     * Unpacks an ARGB int into {r, g, b, a}, each divided by 255; for example 0x80FF0000 gives {1,
     * 0, 0, 0.502}.
     */
    private float[] toFloat4(int color) {
        return new float[]{
                // r
                ((color >> 16) & 0xFF) / 255f,
                // g
                ((color >> 8) & 0xFF) / 255f,
                // b
                (color & 0xFF) / 255f,
                // a
                ((color >> 24) & 0xFF) / 255f
        };
    }

    private void updateAmplitudeAnimation(float amplitude) {
        // The direction is chosen from the previous amplitude, so a call with the same value
        // counts as falling and uses the falling spring.
        boolean isUp = amplitude > mLastVoiceAmplitude;
        LogUtils.debug(TAG,
                "[updateAmplitudeAnimation] mLastVoiceAmplitude=" + mLastVoiceAmplitude
                        + ", amplitude=" + amplitude + ", isUp:"
                        + isUp);
        // Cancelling first calls onAnimationCancel at once, which saves the running spring's
        // velocity before it is read below as the new start velocity.
        if (mVoiceAmplitudeAnimator != null && mVoiceAmplitudeAnimator.isRunning()) {
            LogUtils.warn(TAG, "[updateAmplitudeAnimation] cancel");
            mVoiceAmplitudeAnimator.cancel();
        }

        // Each call starts a new 600 ms animator from the last amplitude to the new one; it never
        // reuses the old animator.
        mVoiceAmplitudeAnimator = ValueAnimator.ofFloat(mLastVoiceAmplitude, amplitude);
        mVoiceAmplitudeAnimator.setDuration(VOICE_AMPLITUDE_DURATION);
        if (isUp) {
            mSpringUpInterpolator.setStartVelocity(mLastUpVelocity, true);
        } else {
            mSpringDownInterpolator.setStartVelocity(mLastDownVelocity, true);
        }
        mVoiceAmplitudeAnimator.setInterpolator(
                isUp ? mSpringUpInterpolator : mSpringDownInterpolator);
        mVoiceAmplitudeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                Float animationValue = (Float) animation.getAnimatedValue();
                // The blank width shrinks and the gradient width grows by the same amount, so
                // their sum stays at DEFAULT_GRADIENT_WIDTH_PX plus mBlankWidth; with 150 px and
                // 120 px, value 0.5 gives a gradient of 210 px and a blank of 60 px.
                float gradientWidth = DEFAULT_GRADIENT_WIDTH_PX + (mBlankWidth * animationValue);
                float blankWidth = mBlankWidth * (1 - animationValue);
                if (mFluctuateShader != null) {
                    mFluctuateShader.setGradientWidth(gradientWidth);
                    mFluctuateShader.setBlankWidth(blankWidth);
                    // Only the expanded handwriting scene needs the view height for the gradient
                    // bottom; the other cases use the form without height, and other scene values
                    // change only the two widths.
                    if (mKeyBoardSurfaceType == 3000) {
                        if (mIsExpandKeyboard) {
                            mFluctuateShader.setGradientAreaBottom(mHeight,
                                    blankWidth, gradientWidth);
                        } else {
                            mFluctuateShader.setGradientAreaBottom1(blankWidth, gradientWidth);
                        }

                    } else if (mKeyBoardSurfaceType == 1000) {
                        mFluctuateShader.setGradientAreaBottom1(blankWidth, gradientWidth);
                    }
                }
                LogUtils.debug(TAG,
                        "[onAnimationUpdate] animationValue:" + animationValue + ", gradientWidth:"
                                + gradientWidth + "," + blankWidth + ", mBlankWidth:"
                                + mBlankWidth + ", mIsExpandKeyboardView:"
                                + mIsExpandKeyboard);
            }
        });
        mVoiceAmplitudeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                LogUtils.debug(TAG, "[onAnimationStart]");
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                LogUtils.debug(TAG, "[onAnimationEnd]");
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                // isUp is captured from the enclosing call, so the velocity is stored for the
                // spring this animator was actually using.
                if (isUp) {
                    mLastUpVelocity = (int) mSpringUpInterpolator.getVelocity();
                } else {
                    mLastDownVelocity = (int) mSpringDownInterpolator.getVelocity();
                }
                LogUtils.debug(TAG, "[onAnimationCancel] lastUpVelocity:" + mLastUpVelocity
                        + ", lastDownVelocity:" + mLastDownVelocity);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                LogUtils.debug(TAG, "[onAnimationRepeat]");
            }
        });
        mVoiceAmplitudeAnimator.start();
    }

    /**
     * The scan area spans the full width and the height it is given; it is centred horizontally
     * and shifted down by the default blank width, so a 1080 by 300 area centres at (540, 150 plus
     * the blank width).
     */
    private void updateScanRegionCoordinates(float width, float height) {
        if (mScanEmitter != null) {
            mScanEmitter.setEmitSize(width, height);
            mScanEmitter.setPosition(width / 2f, height / 2f + DEFAULT_BLANK_WIDTH_PX);
        }
    }

    protected void addInputBoxParticleEmitter() {
        LogUtils.debug(TAG, "addInputBoxParticleEmitter");
        final CircleGradient circleGradient =
                new CircleGradient(mContext);
        // The feather is 0.9 here and 1 for the scan particles.
        circleGradient.setFeather(0.9f);
        mInputBoxEmitterPaint = new Paint();
        mInputBoxEmitterPaint.setBlendMode(BlendMode.OVERLAY);
        PaintUtils.setBlur(mInputBoxEmitterPaint, true, 3);

        mInputBoxEmitterPaint.setShader(circleGradient);
        mInputBoxEmitter = new ParticleEmitter(mInputBoxEmitterPaint);
        // The emitter does not start by itself; it advances only through mInputBoxAnimation,
        // registered below under id 4001.
        mInputBoxEmitter.setAutoStart(false);
        mInputBoxEmitter.setEmitRate(2);
        mInputBoxEmitter.setRandomRotation(true);
        mInputBoxEmitter.setMaxCount(80);
        mInputBoxEmitter.setLifeTime(500);
        mInputBoxEmitter.setSpeed(DEFAULT_INPUT_BOX_PS);
        mInputBoxEmitter.setEmitShape(ParticleEmitter.SHAPE_RECT);
        mInputBoxEmitter.setStartSize(2f);
        mInputBoxEmitter.setEndSize(2f);
        mInputBoxEmitter.setParticleShape(ParticleEmitter.PARTICLE_CIRCLE);
        mInputBoxEmitter.setSizeRange(2f, 2f);
        mInputBoxEmitter.setFade(true);
        mInputBoxEmitter.setStartAlphaRange(0.5f, 1f);
        mInputBoxEmitter.setEndAlphaRange(0.5f, 1f);
        // Each colour call takes a base RGBA and then a second RGBA set.
        mInputBoxEmitter.setStartColor(0.3f, 0.3f, 0.3f, 1f,
                0.7f, 0.7f, 0.7f, 0f);// 起始颜色
        mInputBoxEmitter.setEndColor(0.3f, 0.3f, 0.3f, 0f,
                0.7f, 0.7f, 0.7f, 0f);// 结束颜色
        addNode(mInputBoxEmitter);

        // Registering under 4001 ties this emitter to startAnimation(4001) and
        // stopAnimation(4002).
        addAnimation(4001, mInputBoxAnimation);
    }

    protected void addScanParticleEmitter() {
        LogUtils.debug(TAG, "addScanParticleEmitter");
        final CircleGradient mScanParticleGradient =
                new CircleGradient(mContext);
        mScanParticleGradient.setFeather(1f);
        mScanParticlePaint = new Paint();
        mScanParticlePaint.setBlendMode(BlendMode.OVERLAY);
        PaintUtils.setBlur(mScanParticlePaint, true, 3);

        mScanParticlePaint.setShader(mScanParticleGradient);
        mScanEmitter = new ParticleEmitter(mScanParticlePaint);
        // Like the input-box emitter, this one advances only through mScanAnimation, which is
        // registered under id 4003.
        mScanEmitter.setAutoStart(false);
        mScanEmitter.setEmitRate(1f);
        mScanEmitter.setRandomRotation(false);
        mScanEmitter.setMaxCount(120);
        mScanEmitter.setLifeTime(2000);
        mScanEmitter.setSpeed(80);
        mScanEmitter.setEmitShape(ParticleEmitter.SHAPE_RECT);
        mScanEmitter.setStartSize(1f);
        mScanEmitter.setEndSize(0.5f);
        mScanEmitter.setParticleShape(ParticleEmitter.PARTICLE_CIRCLE);
        mScanEmitter.setSizeRange(2f, 2f);
        mScanEmitter.setFade(true);
        mScanEmitter.setStartAlphaRange(0.5f, 1f);
        mScanEmitter.setEndAlphaRange(0.5f, 1f);
        mScanEmitter.setStartColor(1f, 1f, 1f, 1f,
                0f, 0f, 0f, 0f);// 起始颜色
        mScanEmitter.setEndColor(1f, 1f, 1f, 1f,
                0f, 0f, 0f, 0f);// 结束颜色

        addNode(mScanEmitter);

        addAnimation(4003, mScanAnimation);
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask paint uses DST_IN, which keeps only pixels already in the destination where the
        // mask has alpha; drawing into a separate layer limits that masking to this effect's own
        // nodes instead of everything beneath it on the canvas.
        if (mFluctuateRoundRectNode != null) {
            canvas.saveLayer(0, 0, mFluctuateRoundRectNode.getWidth(),
                    mFluctuateRoundRectNode.getHeight(), null);
        }
        super.draw(canvas);
        if (mFluctuateRoundRectNode != null) {
            canvas.restore();
        }
    }

    /**
     * 结束语音输入动画
     */
    public void endVolumeKeyboardLight() {
        LogUtils.debug(TAG, "[endVolumeKeyboardLight]");
        // Animates from the last amplitude down to 0 and then clears the saved state; the
        // velocities are cleared after the call, because the cancel inside it can write them
        // again, so the next voice session starts from rest.
        updateAmplitudeAnimation(0f);
        setInputBoxParticleSpeed(DEFAULT_INPUT_BOX_PS);
        this.mLastVoiceAmplitude = 0;
        this.mLastUpVelocity = 0;
        this.mLastDownVelocity = 0;
    }

    @Override
    public void onDebug(int cmd, Object... p) {
        super.onDebug(cmd, p);
        LogUtils.debug(TAG, "[onDebug] op=" + cmd + ", p=" + Arrays.toString(p));
        switch (cmd) {
            case 5001:
                // The debug parameters must be boxed Float values; these two cases are not wrapped
                // in a try block, so a wrong type or a short array throws to the caller.
                float speedUpMaxVelocity = (float) p[0];
                float speedUpMaxValue = (float) p[1];
                mSpringUpInterpolator.setSpring(speedUpMaxVelocity, speedUpMaxValue);
                break;
            case 5002:
                float speedDownMaxVelocity = (float) p[0];
                float speedDownMaxValue = (float) p[1];
                mSpringDownInterpolator.setSpring(speedDownMaxVelocity, speedDownMaxValue);
                break;
            case 5003:
                try {
                    if (mInputBoxEmitter != null) {
                        // Layout of p: [0] emit rate, [1] speed, [2] max count as Integer, [3] and
                        // [4] size range, [5] start size, [6] end size, [7] blur radius, [8] and
                        // [9] ARGB colours as Integer; a value of 0 or less leaves that setting as
                        // it was.
                        if ((float) p[0] > 0) {
                            mInputBoxEmitter.setEmitRate((float) p[0]);
                        }
                        if ((float) p[1] > 0) {
                            mInputBoxEmitter.setSpeed((float) p[1]);
                        }
                        if ((int) p[2] > 0) {
                            mInputBoxEmitter.setMaxCount((int) p[2]);
                        }
                        if ((float) p[3] > 0 && (float) p[4] > 0) {
                            mInputBoxEmitter.setSizeRange((float) p[3], (float) p[4]);
                        }
                        if ((float) p[5] > 0) {
                            mInputBoxEmitter.setStartSize((float) p[5]);
                        }
                        if ((float) p[6] > 0) {
                            mInputBoxEmitter.setEndSize((float) p[6]);
                        }
                        // Colours are always applied, and the second RGBA set is zeroed, unlike
                        // the constructor setup.
                        float[] startColor = toFloat4((int) p[8]);
                        float[] endColor = toFloat4((int) p[9]);
                        mInputBoxEmitter.setStartColor(startColor[0], startColor[1], startColor[2],
                                startColor[3],
                                0f, 0f, 0f, 0f);// 起始颜色
                        mInputBoxEmitter.setEndColor(endColor[0], endColor[1], endColor[2], endColor[3],
                                0f, 0f, 0f, 0f);// 结束颜色
                    }

                    // Blur is turned on with radius p[7] only when it is positive; otherwise it is
                    // turned off.
                    if (mInputBoxEmitterPaint != null && (float) p[7] > 0) {
                        PaintUtils.setBlur(mInputBoxEmitterPaint, true, (float) p[7]);
                    } else {
                        PaintUtils.setBlur(mInputBoxEmitterPaint, false, 0);
                    }
                } catch (Exception e) {
                    LogUtils.errorWithThrowable(TAG, "[onDebug] INPUT_BOX_PARTICLE_EMITTER Exception:", e);
                }
                break;
            case 6007: {
                try {
                    if (mScanEmitter != null) {
                        if ((float) p[0] > 0) {
                            mScanEmitter.setEmitRate((float) p[0]);
                        }
                        if ((float) p[1] > 0) {
                            mScanEmitter.setSpeed((float) p[1]);
                        }
                        if ((int) p[2] > 0) {
                            mScanEmitter.setMaxCount((int) p[2]);
                        }
                        if ((float) p[3] > 0 && (float) p[4] > 0) {
                            mScanEmitter.setSizeRange((float) p[3], (float) p[4]);
                        }
                        if ((float) p[5] > 0) {
                            mScanEmitter.setStartSize((float) p[5]);
                        }
                        if ((float) p[6] > 0) {
                            mScanEmitter.setEndSize((float) p[6]);
                        }
                        float[] startColor = toFloat4((int) p[8]);
                        float[] endColor = toFloat4((int) p[9]);
                        mScanEmitter.setStartColor(startColor[0], startColor[1], startColor[2],
                                startColor[3],
                                0f, 0f, 0f, 0f);// 起始颜色
                        mScanEmitter.setEndColor(endColor[0], endColor[1], endColor[2], endColor[3],
                                0f, 0f, 0f, 0f);// 结束颜色
                    }

                    if (mScanParticlePaint != null && (float) p[7] > 0) {
                        PaintUtils.setBlur(mScanParticlePaint, true, (float) p[7]);
                    } else {
                        PaintUtils.setBlur(mScanParticlePaint, false, 0);
                    }
                } catch (Exception e) {
                    LogUtils.errorWithThrowable(TAG, "[onDebug] KEYGUARD_SCAN_PARTICLE_EMITTER Exception:", e);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw
                + ", oldh:" + oldh + ", Padding: [" + mPaddingLeft + ", " + mPaddingTop + ", "
                + mPaddingRight + ", " + mPaddingBottom + "], mIsExpandKeyboardView:"
                + mIsExpandKeyboard);
        // The content size excludes padding; for example w = 1080 with 24 px padding on each side
        // gives a width of 1032.
        mWidth = w - mPaddingLeft - mPaddingRight;
        mHeight = h - mPaddingTop - mPaddingBottom;
        if (mFluctuateRoundRectNode != null) {
            mFluctuateRoundRectNode.setSize(mWidth, mHeight);
            mFluctuateRoundRectNode.setOrigin(0f, 0f);
        }
        if (mFluctuateShader != null) {
            mFluctuateShader.setSize(mWidth, mHeight);
            // Unless setGradientDir was called earlier, the direction defaults to {1, 0, 0, 0} and
            // is kept for later calls.
            if (mGradientDir == null) {
                mGradientDir = new float[4];
                mGradientDir[0] = 1f;
                mGradientDir[1] = 0f;
                mGradientDir[2] = 0f;
                mGradientDir[3] = 0f;
            }
            mFluctuateShader.setGradientDir(mGradientDir);
            mFluctuateShader.setBlankWidth(mBlankWidth);
            mFluctuateShader.setGradientWidth(DEFAULT_GRADIENT_WIDTH_PX);
            if (mKeyBoardSurfaceType == 3000) {
                mFluctuateShader.setGradientType(1);
                if (mIsExpandKeyboard) {
                    // Caller alphas are used only when all three are positive; if any one is 0,
                    // all three fall back to 0.78, 0.5 and 0.3.
                    if (mKeyboardSurfaceArea2BottomAlpha > 0 &&
                            mKeyboardSurfaceArea3BottomAlpha > 0 &&
                            mKeyboardSurfaceArea4BottomAlpha > 0) {
                        mFluctuateShader.setMultiAreaAlpha(mKeyboardSurfaceArea2BottomAlpha,
                                mKeyboardSurfaceArea3BottomAlpha, mKeyboardSurfaceArea4BottomAlpha);
                    } else {
                        mFluctuateShader.setMultiAreaAlpha(DEFAULT_WRITING_AREA_2_BOTTOM_ALPHA,
                                DEFAULT_WRITING_AREA_3_BOTTOM_ALPHA,
                                DEFAULT_WRITING_AREA_4_BOTTOMALPHA);
                    }
                    mFluctuateShader.setGradientAreaBottom(mHeight, mBlankWidth,
                            DEFAULT_GRADIENT_WIDTH_PX);
                } else {
                    // In the collapsed handwriting layout only the area-2 alpha is used, and it
                    // falls back to 0.78.
                    if (mKeyboardSurfaceArea2BottomAlpha > 0) {
                        mFluctuateShader.setSingleAreaAlpha(mKeyboardSurfaceArea2BottomAlpha);
                    } else {
                        mFluctuateShader.setSingleAreaAlpha(DEFAULT_WRITING_AREA_2_BOTTOM_ALPHA);
                    }
                    mFluctuateShader.setGradientAreaBottom1(mBlankWidth, DEFAULT_GRADIENT_WIDTH_PX);
                }
            } else if (mKeyBoardSurfaceType == 1000) {
                mFluctuateShader.setGradientType(0);
                // In the 1000 scene a positive caller alpha takes priority; otherwise the default
                // is 1.0 whether or not the keyboard is expanded.
                if (mKeyboardSurfaceAlpha > 0) {
                    mFluctuateShader.setSingleAreaAlpha(mKeyboardSurfaceAlpha);
                } else if (mIsExpandKeyboard) {
                    mFluctuateShader.setSingleAreaAlpha(DEFAULT_JOVI_EXPAND_ALPHA);
                } else {
                    mFluctuateShader.setSingleAreaAlpha(DEFAULT_JOVI_NO_EXPAND_ALPHA);
                }
                mFluctuateShader.setGradientAreaBottom1(mBlankWidth, DEFAULT_GRADIENT_WIDTH_PX);
            }
        }

        // The scan region height is fixed at 300 px whatever the view height is.
        updateScanRegionCoordinates(mWidth, 300f);
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
        LogUtils.info(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", " + "enableHdr:" + enableHdr
                + ", requestScene:" + requestScene);
        // The scene value is stored as given; it is read by onSizeChanged, setGradientBlankWidth
        // and each amplitude animation frame, so a change shows at the next of these calls.
        mKeyBoardSurfaceType = requestScene;
    }

    /**
     * 设置渐变空白宽度
     */
    public void setGradientBlankWidth(float blankWidth) {
        LogUtils.info(TAG, "[setGradientBlankWidth] blankWidth:" + blankWidth);
        // A negative width is rejected and logged, but the shader is still refreshed below with
        // the width kept from before.
        if (blankWidth >= 0) {
            mBlankWidth = blankWidth;
        } else {
            LogUtils.error(TAG, "setGradientBlankWidth blankWidth Must not be less than 0.");
        }
        if (mFluctuateShader == null) {
            return;
        }
        // This repeats the gradient setup from onSizeChanged without changing the area alphas, so
        // the new blank width applies at once instead of waiting for a size change.
        mFluctuateShader.setGradientDir(mGradientDir);
        mFluctuateShader.setBlankWidth(mBlankWidth);
        mFluctuateShader.setGradientWidth(DEFAULT_GRADIENT_WIDTH_PX);
        if (mKeyBoardSurfaceType == 3000) {
            mFluctuateShader.setGradientType(1);
            if (mIsExpandKeyboard) {
                mFluctuateShader.setGradientAreaBottom(mHeight, mBlankWidth,
                        DEFAULT_GRADIENT_WIDTH_PX);
            } else {
                mFluctuateShader.setGradientAreaBottom1(mBlankWidth, DEFAULT_GRADIENT_WIDTH_PX);
            }
        } else if (mKeyBoardSurfaceType == 1000) {
            mFluctuateShader.setGradientType(0);
            mFluctuateShader.setGradientAreaBottom1(mBlankWidth, DEFAULT_GRADIENT_WIDTH_PX);
        }
    }

    /**
     * 设置渐变方向
     */
    public void setGradientDir(@Size(4) float[] gradientDir) {
        LogUtils.debug(TAG, "[setGradientDir]:" + Arrays.toString(gradientDir));
        // The array is stored as it is and is sent to the shader only at the next onSizeChanged or
        // setGradientBlankWidth call.
        mGradientDir = gradientDir;
    }

    public void setKeyboardExpand(boolean isExpandKeyboardView) {
        LogUtils.debug(TAG, "[setKeyboardExpand]:" + isExpandKeyboardView);
        // Read by onSizeChanged, setGradientBlankWidth and amplitude frames; it changes the result
        // only in the 3000 scene.
        mIsExpandKeyboard = isExpandKeyboardView;
    }

    public void setKeyboardVoiceAmplitude(@FloatRange(from = 0.0, to = 1.0) float amplitude) {
        LogUtils.debug(TAG, "[setKeyboardVoiceAmplitude]  amplitude=" + amplitude);
        // The animation must be built before the new amplitude is stored, because it uses
        // mLastVoiceAmplitude as its start value.
        updateAmplitudeAnimation(amplitude);
        this.mLastVoiceAmplitude = amplitude;
    }

    @Override
    public void startAnimation(int type) {
        super.startAnimation(type);
        switch (type) {
            case 4001:
                LogUtils.info(TAG, "[startAnimation] INPUT_BOX_PARTICLE_ENTER");
                // The input-box animation is stopped before it is played again, so a repeated
                // start restarts it instead of being ignored; the scan animation under 4003 is
                // played without stopping it first.
                stopAnimation(4001);
                playTogether(4001);
                break;
            case 4003:
                LogUtils.info(TAG, "[startAnimation] WAVE_SCAN_PARTICLE_ENTER");
                playTogether(4003);
                break;
            default:
                break;
        }
    }

    /**
     * 语音输入动画
     */
    public void startVolumeKeyboardLight() {
        LogUtils.debug(TAG, "[startVolumeKeyboardLight]");
        // This only raises the particle speed from 40 to 120; endVolumeKeyboardLight sets it back
        // to 40.
        setInputBoxParticleSpeed(VOICE_INPUT_BOX_PS);
    }

    /**
     * 结束动画
     */
    @Override
    public void stopAnimation(int type) {
        super.stopAnimation(type);
        switch (type) {
            case 4002:
                LogUtils.info(TAG, "[startAnimation] INPUT_BOX_PARTICLE_EXIT");
                // Clearing the start time lets the next input-box run count elapsed time from zero
                // instead of jumping ahead by the time the effect was stopped.
                mStartTime = 0;
                stop(4001);
                break;
            default:
                break;
        }
    }

    /**
     * 输入框在键盘窗口坐标系中的坐标进行更新
     *
     * @param gdPoint 输入框在输入区域坐标系中的坐标
     * @param width   输入框宽度
     * @param height  输入框高度
     */
    public void updateInputBoxCoordinates(@NonNull PointF gdPoint, float width, float height) {
        LogUtils.debug(TAG, "[updateInputBoxCoordinates] X:" + gdPoint.x
                + ", Y:" + gdPoint.y + ", width:" + width + ", height:" + height);
        // The emitter is placed at the box centre; for example a point of (100, 40) with a 200 by
        // 60 box gives (200, 70), with an emit area of 200 by 60.
        if (mInputBoxEmitter != null) {
            mInputBoxEmitter.setEmitSize(width, height);
            mInputBoxEmitter.setPosition(gdPoint.x + width / 2, gdPoint.y + height / 2);
        }
    }
}
