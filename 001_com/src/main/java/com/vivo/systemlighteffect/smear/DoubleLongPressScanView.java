/*
 * Draws a glow for two pressed fingers. Each finger gets a blurred white oval, a slightly larger
 * blurred oval under it filled with a rotating sweep gradient, and a DateFormatter particle
 * source, all scaled about that finger's center. setTouchPointsOnScreen moves the screen
 * coordinates into this view's space, builds the shaders, ovals and particle objects, then starts
 * the looping animator and the appear fade. The looping animator advances both particle objects,
 * turns both gradients and calls invalidate, so it drives every redraw. setForceStopAnimation runs
 * the disappear fade, and the end of that fade stops the loop and calls the listener.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.canvasrender.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.PaintUtils;
import com.vivo.systemlighteffect.shader.CircleGradient;
import com.vivo.systemlighteffect.smear.params.DoubleLongPressParams;
import com.vivo.systemlighteffect.smear.params.DoubleLongPressWithoutHdrParams;

public class DoubleLongPressScanView extends View {
    private static final String TAG = "DoubleLongPressScanView";
    /**
     * Touch data of each finger in this view's coordinates. Both stay null until
     * setTouchPointsOnScreen runs, and onDraw draws nothing while either is null.
     */
    private FingerTouchData fingerTouchData01;
    private FingerTouchData fingerTouchData02;
    private Paint fingerPaint;
    private Paint colorPaint1;
    private Paint colorPaint2;
    private Path finger01Path;
    private Path finger02Path;
    private Path finger01ColorPath;
    private Path finger02ColorPath;
    /**
     * Extra width in pixels added to each axis of the white oval to size the colored oval, so the
     * color shows as a band colorWidth / 2 wide on each side.
     */
    private float colorWidth;
    private Shader gradientShader01;
    private Shader gradientShader02;
    /**
     * Shared by both gradients: each update sets it to rotate about one finger and then hands it
     * to that finger's shader.
     */
    private Matrix rotateMatrix;
    private ValueAnimator mAnimator;
    private ValueAnimator mAppearAnimator;
    private ValueAnimator mDisAppearAnimator;
    private Paint paintParticleFinger1;
    private Paint paintParticleFinger2;
    private DateFormatter mEmitterFinger1;
    private DateFormatter mEmitterFinger2;
    /**
     * Scale applied around each finger center in onDraw. It starts at 0, so nothing shows until
     * the appear animator raises it.
     */
    private float scaleFinger;

    private boolean mIsNightMode = false;
    private boolean mEnableHdr = true;
    private int mRequestScene = 0;

    public DoubleLongPressScanView(Context context) {
        super(context);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Builds a sweep gradient centered on one finger. HDR in day mode takes the
     * DoubleLongPressParams colors, while night mode and non-HDR both take the
     * DoubleLongPressWithoutHdrParams colors. The first color is repeated at the end so the sweep
     * meets itself without a seam at 360 degrees, and null positions spread the five colors
     * evenly.
     */
    private Shader createGradient(float x, float y) {
        int[] colors = null;
        if (mEnableHdr) {
            if (mIsNightMode) {
                colors = new int[]{
                        DoubleLongPressWithoutHdrParams.FingerColor1,
                        DoubleLongPressWithoutHdrParams.FingerColor2,
                        DoubleLongPressWithoutHdrParams.FingerColor3,
                        DoubleLongPressWithoutHdrParams.FingerColor4,
                        DoubleLongPressWithoutHdrParams.FingerColor1
                };
            } else {
                colors = new int[]{
                        DoubleLongPressParams.FingerColor1,
                        DoubleLongPressParams.FingerColor2,
                        DoubleLongPressParams.FingerColor3,
                        DoubleLongPressParams.FingerColor4,
                        DoubleLongPressParams.FingerColor1
                };
            }

        } else {
            colors = new int[]{
                    DoubleLongPressWithoutHdrParams.FingerColor1,
                    DoubleLongPressWithoutHdrParams.FingerColor2,
                    DoubleLongPressWithoutHdrParams.FingerColor3,
                    DoubleLongPressWithoutHdrParams.FingerColor4,
                    DoubleLongPressWithoutHdrParams.FingerColor1
            };
        }
        return new SweepGradient(x, y, colors, null);

    }


    /**
     * Dp 转像素
     */
    private int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        float sCachedDensity = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * sCachedDensity + 0.5f);
    }

    /**
     * Builds one paint and one DateFormatter per finger. Both paints start at alpha 0, so the
     * particles stay hidden until the appear animator raises alpha. Each call replaces all four
     * objects, which drops any particles already made.
     */
    private void initParticleEffect() {
        CircleGradient particleShaderCircle1 = new CircleGradient(getContext());
        particleShaderCircle1.setFeather(0.8f);
        PaintUtils.setShaderHdr(particleShaderCircle1,true,DoubleLongPressParams.ParticleHDRValue);
        paintParticleFinger1 = new Paint();
        paintParticleFinger1.setAlpha(0);
        PaintUtils.setPaintHdr(paintParticleFinger1, true, 5f);
        paintParticleFinger1.setShader(particleShaderCircle1);
        mEmitterFinger1 = new DateFormatter(paintParticleFinger1);
        mEmitterFinger1.setBrightness(5f);
        mEmitterFinger1.setContinuous(true);
        mEmitterFinger1.setEmitRate(DoubleLongPressParams.EmittedCountPerSec);
        mEmitterFinger1.setMaxParticleCount(1000);

        // initialize emitter config
        mEmitterFinger1.setEmitType(DateFormatter.EMIT_TYPE_CIRCLE);
        mEmitterFinger1.setAngleRange(0, 360);
        mEmitterFinger1.setLifeTime(DoubleLongPressParams.ParticleLifeTime);
        mEmitterFinger1.setMotionType(DateFormatter.MOTION_TYPE_RADIAL);
        mEmitterFinger1.setSpeed(DoubleLongPressParams.ParticleSpeed);
        mEmitterFinger1.setSize(DoubleLongPressParams.ParticleStartSize, DoubleLongPressParams.ParticleRandomSize);
        mEmitterFinger1.setScaleRange(0.5f, 1.f);

        mEmitterFinger1.setAcceleration(0f, 0f);
        mEmitterFinger1.setStartColor(1f,1f,1f,0.5f,0,0,0,1.0f);
        mEmitterFinger1.setEndColor(1f,1f,1f,0f,0,0,0,0.0f);

        CircleGradient particleShaderCircle2 = new CircleGradient(getContext());
        particleShaderCircle2.setFeather(0.8f);
        PaintUtils.setShaderHdr(particleShaderCircle2,true,5f);
        paintParticleFinger2 = new Paint();
        paintParticleFinger2.setAlpha(0);
        PaintUtils.setPaintHdr(paintParticleFinger2, true, 5f);
        paintParticleFinger2.setShader(particleShaderCircle2);
        // This emitter is built with paintParticleFinger2, and the appear and disappear
        // animators fade both particle paints.
        mEmitterFinger2 = new DateFormatter(paintParticleFinger2);
        mEmitterFinger2.setBrightness(5f);
        mEmitterFinger2.setContinuous(true);
        mEmitterFinger2.setEmitRate(DoubleLongPressParams.EmittedCountPerSec);
        mEmitterFinger2.setMaxParticleCount(1000);

        //初始化粒子发射器
        mEmitterFinger2.setEmitType(DateFormatter.EMIT_TYPE_CIRCLE);
        mEmitterFinger2.setAngleRange(0, 360);
        mEmitterFinger2.setLifeTime(DoubleLongPressParams.ParticleLifeTime);
        mEmitterFinger2.setMotionType(DateFormatter.MOTION_TYPE_RADIAL);
        mEmitterFinger2.setSpeed(DoubleLongPressParams.ParticleSpeed);
        mEmitterFinger2.setSize(DoubleLongPressParams.ParticleStartSize,DoubleLongPressParams.ParticleRandomSize);
        mEmitterFinger2.setScaleRange(0.5f, 1.f);

        mEmitterFinger2.setAcceleration(0f,0f);
        mEmitterFinger2.setStartColor(1f,1f,1f, 0.5f,0,0,0,1.0f);
        mEmitterFinger2.setEndColor(1f,1f,1f,0f,0,0,0,0f);

    }

    private void initView(Context context) {
        PaintUtils.init(context);

        //白色画笔
        fingerPaint = new Paint();
        fingerPaint.setColor(Color.WHITE);
        fingerPaint.setStyle(Paint.Style.FILL);
        fingerPaint.setAntiAlias(true);
        fingerPaint.setAlpha(0);
        // The white oval is blurred by FingerWhiteBlurWidth converted to pixels. Like every paint
        // here it starts at alpha 0, so the view shows nothing until the appear fade runs.
        fingerPaint.setMaskFilter(new BlurMaskFilter(dpToPx(DoubleLongPressParams.FingerWhiteBlurWidth),
                BlurMaskFilter.Blur.NORMAL));
        PaintUtils.setPaintHdr(fingerPaint, true, DoubleLongPressParams.WhiteHDRValue);

        //描边宽度
        this.colorWidth = dpToPx(DoubleLongPressParams.FingerColorWidth);
        //彩色描边画笔1
        colorPaint1 = new Paint();
        colorPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint1.setAntiAlias(true);
        colorPaint1.setAlpha(0);
        colorPaint1.setMaskFilter(new BlurMaskFilter(dpToPx(DoubleLongPressParams.FingerColorBlurWidth),
                BlurMaskFilter.Blur.NORMAL));
        PaintUtils.setPaintHdr(colorPaint1, true, DoubleLongPressParams.ColorHDRValue);

        //彩色描边画笔2
        colorPaint2 = new Paint();
        colorPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint2.setAntiAlias(true);
        colorPaint2.setAlpha(0);
        colorPaint2.setMaskFilter(new BlurMaskFilter(dpToPx(DoubleLongPressParams.FingerColorBlurWidth),
                BlurMaskFilter.Blur.NORMAL));
        PaintUtils.setPaintHdr(colorPaint2, true, DoubleLongPressParams.ColorHDRValue);

        //初始化旋转矩阵
        rotateMatrix = new Matrix();

        initParticleEffect();

        // The loop runs from 0 to 1 over 200000 ms, then back down, forever. Linear timing keeps
        // the rotation speed constant.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000 * 200);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        //使用动画驱动显示
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The particle objects get a time in ms that rises to 200000 and then falls back
                // on each reverse pass, because value tracks the reversing animator.
                mEmitterFinger1.update((long) (1000 * 200 * value));
                mEmitterFinger2.update((long) (1000 * 200 * value));
                // The shaders are created together with the touch data, so this check also keeps
                // the finger coordinates from being read while they are still null.
                if (gradientShader01 != null && gradientShader02 != null) {
                    // Forty full turns per 200 s pass is 14400 / 200 = 72 degrees per second,
                    // truncated to whole degrees. Both gradients turn by the same angle, each
                    // about its own finger center.
                    rotateMatrix.setRotate((int) (value * 40f * 360), fingerTouchData01.x, fingerTouchData01.y);
                    gradientShader01.setLocalMatrix(rotateMatrix);

                    rotateMatrix.setRotate((int) (value * 40f * 360), fingerTouchData02.x, fingerTouchData02.y);
                    gradientShader02.setLocalMatrix(rotateMatrix);
                }


                // The appear and disappear listeners do not invalidate, so their alpha and scale
                // changes reach the screen only through this call.
                invalidate();
            }
        });

        //出现的动画
        mAppearAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAppearAnimator.setDuration(333);
        mAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Alpha follows the eased value, e.g. 0.5 gives 127 after truncation. The same
                // value sets the scale, so the ovals grow out of their centers while fading in.
                int alpha = (int) (255 * value);
                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);

                scaleFinger = value;
            }
        });

        //消失的动画
        mDisAppearAnimator = ValueAnimator.ofFloat(1f, 0f);
        mDisAppearAnimator.setDuration(333);
        mDisAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int alpha = (int) (255 * value);
                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);

                scaleFinger = value;
            }
        });

        mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the fade-out also stops the loop, so redraws and gradient rotation stop
                // here. ValueAnimator calls onAnimationEnd after a cancel too, so a cancelled
                // fade-out still ends the loop and notifies the listener.
                mAnimator.cancel();
                if (mOnAnimationStateListener != null) {
                    mOnAnimationStateListener.finish();
                }
            }
        });


    }

    /**
     * start() on a running ValueAnimator restarts it from the beginning, so each new touch pair
     * starts the rotation and particle time from 0.
     */
    private void starFingerAnimation() {
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the redraw loop once the view leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.fingerTouchData01 == null || this.fingerTouchData02 == null) {
            return;
        }
        // Each finger is drawn as particles first, then the colored oval, then the white oval on
        // top. The white oval covers the middle of the colored one, so only its outer band shows.
        canvas.save();
        // Scaling about the finger center makes the particles and both ovals grow or shrink in
        // place with the fade. At scale 0 nothing of this finger is visible.
        canvas.scale(scaleFinger, scaleFinger, fingerTouchData01.x, fingerTouchData01.y);
        //手指1粒子动画
        mEmitterFinger1.onDraw(canvas);
        //手指1的彩色区域
        canvas.drawPath(finger01ColorPath, colorPaint1);
        //手指1的白色区域
        canvas.drawPath(finger01Path, fingerPaint);
        canvas.restore();

        canvas.save();
        canvas.scale(scaleFinger, scaleFinger, fingerTouchData02.x, fingerTouchData02.y);
        //手指2的粒子动画
        mEmitterFinger2.onDraw(canvas);
        //手指2的彩色区域
        canvas.drawPath(finger02ColorPath, colorPaint2);
        //手指2的白色区域
        canvas.drawPath(finger02Path, fingerPaint);
        canvas.restore();
    }

    /**
     * Stores the mode flags that createGradient reads. Gradients are built in
     * setTouchPointsOnScreen, so a change takes effect at the next call there.
     */
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        EditControl.info(TAG, "setEffectEnv isNightMode = " + isNightMode
                + " , enableHdr = " + enableHdr
                + " , requestScene = " + requestScene);
        this.mIsNightMode = isNightMode;
        this.mEnableHdr = enableHdr;
        this.mRequestScene = requestScene;
    }

    /**
     * 取消出现动画并开始消失动画
     */
    public void setForceStopAnimation() {
        // The fade-out starts from value 1, so alpha and scale jump to full even if the fade-in
        // was only partway when it was cancelled.
        if (mAppearAnimator != null) {
            mAppearAnimator.cancel();
        }
        if (mDisAppearAnimator != null) {
            mDisAppearAnimator.start();
        }
    }

    public void startScanAnimation() {
    }


    /**
     * Notified through finish once the disappear animation ends.
     */
    private OnAnimationStateListener mOnAnimationStateListener;

    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
        mOnAnimationStateListener = listener;
    }

    public interface OnAnimationStateListener {
        void finish();
    }


    /**
     * 设置手指按压在屏幕上的坐标数据
     */
    public void setTouchPointsOnScreen(FingerTouchData fingerData1, FingerTouchData fingerData2) {
        EditControl.debug(TAG, "setTouchPointsOnScreen fingerData1:" + fingerData1 + "  fingerData2:" + fingerData2);

        // Screen position of this view's top-left corner, used to move the touch points into view
        // coordinates.
        int[] array = new int[2];
        this.getLocationOnScreen(array);
        int startX = array[0];
        int startY = array[1];

        // The caller's objects are changed in place, so passing the same instances again subtracts
        // the offset twice. Example: with the view at screen (0, 100), a touch at (540, 900)
        // becomes (540, 800).
        fingerData1.x -= startX;
        fingerData1.y -= startY;

        fingerData2.x -= startX;
        fingerData2.y -= startY;
        this.fingerTouchData01 = fingerData1;
        this.fingerTouchData02 = fingerData2;

        // Each gradient is centered on its finger, so the animator's rotation about that same
        // point spins it in place.
        gradientShader01 = createGradient(fingerTouchData01.x, fingerTouchData01.y);
        gradientShader02 = createGradient(fingerTouchData02.x, fingerTouchData02.y);
        colorPaint1.setShader(gradientShader01);
        colorPaint2.setShader(gradientShader02);


        // major spans x and minor spans y, e.g. x = 540 and major = 80 give left 500 and right
        // 580.
        RectF rectFinger01Path = new RectF(fingerTouchData01.x - fingerTouchData01.major / 2,
                fingerTouchData01.y - fingerTouchData01.minor / 2,
                fingerTouchData01.x + fingerTouchData01.major / 2,
                fingerTouchData01.y + fingerTouchData01.minor / 2);

        // Adding colorWidth to both axes, e.g. 20 px, widens that span to 490..590, which leaves a
        // 10 px colored band on each side.
        RectF rectFinger01Color = new RectF(fingerTouchData01.x - (fingerTouchData01.major + colorWidth) / 2,
                fingerTouchData01.y - (fingerTouchData01.minor + colorWidth) / 2,
                fingerTouchData01.x + (fingerTouchData01.major + colorWidth) / 2,
                fingerTouchData01.y + (fingerTouchData01.minor + colorWidth) / 2);


        finger01Path = new Path();
        finger01Path.addOval(rectFinger01Path, Path.Direction.CW);

        finger01ColorPath = new Path();
        finger01ColorPath.addOval(rectFinger01Color, Path.Direction.CW);

        RectF rectFinger02Path = new RectF(fingerTouchData02.x - fingerTouchData02.major / 2,
                fingerTouchData02.y - fingerTouchData02.minor / 2,
                fingerTouchData02.x + fingerTouchData02.major / 2,
                fingerTouchData02.y + fingerTouchData02.minor / 2);

        RectF rectFinger02Color = new RectF(fingerTouchData02.x - (fingerTouchData02.major + colorWidth) / 2,
                fingerTouchData02.y - (fingerTouchData02.minor + colorWidth) / 2,
                fingerTouchData02.x + (fingerTouchData02.major + colorWidth) / 2,
                fingerTouchData02.y + (fingerTouchData02.minor + colorWidth) / 2);

        finger02Path = new Path();
        finger02Path.addOval(rectFinger02Path, Path.Direction.CW);

        finger02ColorPath = new Path();
        finger02ColorPath.addOval(rectFinger02Color, Path.Direction.CW);

        // Rebuilds both particle paints and objects so each touch pair starts with no old
        // particles. Their alpha is back at 0 until the appear animator raises it.
        initParticleEffect();

        mEmitterFinger1.setPosition(fingerData1.x, fingerData1.y);
        mEmitterFinger2.setPosition(fingerData2.x, fingerData2.y);
        // The emit radius is the larger half-axis times ParticleRadiusRadio, so an elongated touch
        // uses its long side.
        mEmitterFinger1.setEmitRadius(Math.max(fingerData1.major / 2.0f, fingerData1.minor / 2.0f) * DoubleLongPressParams.ParticleRadiusRadio);
        mEmitterFinger2.setEmitRadius(Math.max(fingerData2.major / 2.0f, fingerData2.minor / 2.0f) * DoubleLongPressParams.ParticleRadiusRadio);

        //手指的旋转动画
        starFingerAnimation();

        //开始出现的动画
        mAppearAnimator.start();
        //刷新界面
        invalidate();
    }
}
