/*
 * Drives one ambient light shape drawn by a canvas node: a solid circle, a radial-gradient oval,
 * or a rounded rectangle or square filled by a runtime shader whose uniforms carry colors, size,
 * direction and alpha. The constructor picks the node class from the effect type and builds an
 * appear and a hide timed animation, and all of them share one Paint. Callers set size, radius,
 * rounding and colors, call generatePaint to build the fill with alpha zero, and place the node
 * with a show method before the appear animation runs. The hide animation and its duration scale
 * from the last appear progress, so a hide after a partial entrance starts from where the entrance
 * stopped.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.CalendarUtils;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.utils.MathUtils;

import java.math.BigDecimal;

import animation.TimedAnimation;

/**
 * 画圆形渐变，画矩形渐变，画椭圆形渐变，出入场动画
 */
public class AmbientEffectNode {
    private static final String TAG = "AmbientEffectNode";
    /**
     * Default length in milliseconds of both animations; setDuration replaces it for both.
     */
    private static final int DURATION = 200;
    /**
     * Starting HDR ratio that generatePaint applies; setHdrRadio only accepts values from 1 to 8.
     */
    private static final float DEFAULT_HDR = 1.2f;
    private static final int DEFAULT_START_ALPHA = 0xFF;
    private static final int DEFAULT_END_ALPHA = 0xFF;
    /**
     * Starting blur radius; generatePaint builds a blur mask filter from it when it is above zero.
     */
    private static final int DEFAULT_BLUR_RADIO = 100;
    /**
     * The constructor maps CIRCLE to a circle node and OVAL to an oval node, and any other value,
     * RECT and SQUARE included, to a round-rect node.
     */
    public static final int AMBIENT_EFFECT_CIRCLE = 1;
    public static final int AMBIENT_EFFECT_RECT = 2;
    public static final int AMBIENT_EFFECT_SQUARE = 3;
    public static final int AMBIENT_EFFECT_OVAL = 4;
    private int positionType;
    private int effectId;
    private int effectType;
    /**
     * Its concrete class is fixed by the effect type in the constructor, and the casts in the
     * animation and radius methods rely on that pairing.
     */
    private CanvasNodes.Node mCanvasNode;
    /**
     * Top-left corner computed by the show methods by subtracting half the size from the requested
     * centre; the animations offset the node from this point.
     */
    private float positionX;
    private float positionY;
    /**
     * Full target size from setSize; the rect and square animations grow the node from a smaller
     * size up to these values.
     */
    private float mEffectWidth;
    private float mEffectHeight;
    /**
     * Final radius for circle and oval; the appear animation moves the node radius from
     * animationStartRadius up to this value.
     */
    private float mCircleRadius;
    private float rotationZ;
    private Context mContext;
    /**
     * Full corner radii; the square animations scale them by progress, so corners start sharp and
     * round out.
     */
    private float mRoundX;
    private float mRoundY;

    /**
     * For the oval, generatePaint builds the gradient from these two colors with the start opaque
     * and the end fully transparent.
     */
    private int mStartColor = Color.parseColor("#ffffff");
    private int mEndColor = Color.parseColor("#ffffff");
    private int[] colors;
    /**
     * Stops shared by the radial gradient and the shader steps uniform; the default pair matches
     * the two default colors.
     */
    private float[] gradientPositions = {0,1};
    private float[] alphas;
    private int mStartAlpha = DEFAULT_START_ALPHA;
    private int mEndAlpha = DEFAULT_END_ALPHA;
    /**
     * Field initializers run in textual order, so the start and end colors and alphas above are
     * already set when this two-color array is built.
     */
    private int[] gradientColors = new int[]{
            Color.argb(mStartAlpha, Color.red(mStartColor), Color.green(mStartColor), Color.blue(mStartColor)),
            Color.argb(mEndAlpha, Color.red(mEndColor), Color.green(mEndColor), Color.blue(mEndColor))};
    /**
     * One row per stop with red, green, blue and alpha as floats from 0 to 1; the row count picks
     * which colorsN uniform setShaderColors fills.
     */
    private float[][] customGradientColors = new float[][]{  // r,g,b,a
           {1f, 1f, 1f, 0.8f},
           {1f, 1f, 1f, 0.2f},
    };
    private float mBlurRadius = DEFAULT_BLUR_RADIO;
    /**
     * The same Paint is handed to the canvas node in the constructor, so every alpha, shader and
     * mask change made here shows on the node.
     */
    private Paint mPaint = new Paint();
    private float mHdrRadio = DEFAULT_HDR;
    private int mDuration = DURATION;
    private Shader gradient;
    private TimedAnimation mAppearAnimation;
    /**
     * Last appear progress above zero; hide scales size, alpha and duration from it,
     * setDuration(0) sets it to 1 and setLastAppearAnimationValue0 clears it.
     */
    private float mLastAppearAnimationValue;
    /**
     * Starting size of the entrance: the radius at progress zero for circle and oval, and half the
     * starting side for the square.
     */
    private float animationStartRadius = 0;
    /**
     * 0 left, 1 top, 2 right, 3 bottom, 5 centred; sent to the shader and used to pick which edge
     * stays fixed while a rect grows or shrinks.
     */
    private int direction;
    //入场动画监听
    private AnimationListener mAppearAnimationListener;

    public void setAppearAnimationListener(AnimationListener appearAnimationListener) {
        mAppearAnimationListener = appearAnimationListener;
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
    public AmbientEffectNode(int type, Context context) {
        // Frames with progress zero or below are skipped, so the start of the animation does not
        // overwrite the recorded progress or the hidden state.
        mAppearAnimation = new TimedAnimation(0, DURATION, f -> {
            if (f>0) {
                doAppearAnimation(f);
            }
        },
                ()->{
                    if (mAppearAnimationListener!=null){
                        mAppearAnimationListener.onAnimationEnd();
                    }
                });
        // The hide duration starts as mDuration (200 ms). getHideAnimation shortens it after a
        // partial entrance and restores it after a full one, and setDuration resets it.
        mHideAnimation = new TimedAnimation(0, mDuration, f -> doHideAnimation(f), ()->{
            if (mHideAnimationListener!=null){
                mHideAnimationListener.onAnimationEnd();
            }
        });

        // The type must be stored before the node is chosen, since the branch below reads it.
        effectType = type;
        mContext = context;
        if (effectType == AMBIENT_EFFECT_CIRCLE) {
            mCanvasNode = new CanvasNodes.CircleNode(mPaint);
        } else if (effectType == AMBIENT_EFFECT_OVAL) {
            mCanvasNode = new CanvasNodes.OvalNode(mPaint);
        } else {
            mCanvasNode = new CanvasNodes.RoundRectNode(mPaint);
        }

        // Both animations use the same ease curve, so hide mirrors the entrance speed profile.
        mAppearAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        mHideAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    }

    /**
     * Maps progress t in (0, 1] to alpha and geometry; for a circle with mCircleRadius 100 and
     * start radius 20, t 0.5 gives radius 20 + 80 * 0.5 = 60.
     */
    private void doAppearAnimation(float t) {
        EditControl.debug(TAG, "doAppearAnimation effectId: "+effectId+"; t = " + t+ "; appearAnimation:"+mAppearAnimation.hashCode());
        if (t == 0) {
            // 动画初始值
            return;
        }

        mLastAppearAnimationValue = t;  // 记录入场动画值
        // Alpha follows progress directly: t 0.5 gives (int) 127.5 = 127.
        mPaint.setAlpha((int) (255 * t));
        if (effectType == AMBIENT_EFFECT_CIRCLE || effectType == AMBIENT_EFFECT_OVAL) {
            float radius = mCircleRadius - animationStartRadius;
            updateCircleRadius(radius * t + animationStartRadius); //动画
        } else if (effectType == AMBIENT_EFFECT_RECT) {
            if (gradient instanceof RuntimeShader) {
                ((RuntimeShader) gradient).setFloatUniform("uAlpha", t);
            }
            // Left edge fixed: width grows from the height to the full width at the same x; with
            // width 300 and height 100, t 0.5 gives width 200.
            if (direction == 0) { //左边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * t, mEffectHeight);
                mCanvasNode.setSize((mEffectHeight + (mEffectWidth - mEffectHeight) * t), mEffectHeight);
                mCanvasNode.setPosition(positionX, positionY);
            } else if (direction == 1) { //上边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mCanvasNode.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mCanvasNode.setPosition(positionX, positionY);
            } else if (direction == 2) { //右边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * t, mEffectHeight);
                mCanvasNode.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * t, mEffectHeight);
                mCanvasNode.setPosition((positionX + (mEffectWidth - mEffectHeight) * (1f - t)), positionY);
            } else if (direction == 3) { //下边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mCanvasNode.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mCanvasNode.setPosition(positionX, positionY + (mEffectHeight - mEffectWidth) * (1f - t));
            }

        } else {
            // 直接正方形
            if (gradient instanceof RuntimeShader) {
                ((RuntimeShader) gradient).setFloatUniform("uAlpha", t);
                ((RuntimeShader) gradient).setFloatUniform("size", animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * t, animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * t);
                // The side grows from twice the start radius to the full width; with width 200 and
                // start radius 20, t 0 gives 40 and t 0.5 gives 120.
                mCanvasNode.setSize(animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * t, animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * t);
                ((CanvasNodes.RoundRectNode) mCanvasNode).setRound(mRoundX * t, mRoundY * t);
                // The offset d * (1 - t), with d = width / 2 - start radius, keeps the centre
                // fixed: with d 80 and t 0.5 the node sits 40 in and its centre stays at positionX
                // + 100.
                mCanvasNode.setPosition(positionX + (mEffectWidth / 2 - animationStartRadius) * (1f - t), positionY + (mEffectWidth / 2 - animationStartRadius) * (1f - t));
            }
        }
    }

    private TimedAnimation mHideAnimation;
    private AnimationListener mHideAnimationListener;

    /**
     * Runs the entrance backwards from the recorded progress p, using p * (1 - value) as the
     * effective progress; with p 0.6 and value 0.5 the effect shows at 0.3, alpha (int) 76.5 = 76.
     */
    private void doHideAnimation(float value) {
        EditControl.debug(TAG, effectId+"doHideAnimation value = "+ value+" mLastAppearAnimationValue= "+mLastAppearAnimationValue+" animation:"+mHideAnimation.hashCode());
        // A NaN value ends the hide at once: the listener is told and no geometry is changed.
        if (Float.isNaN(value)) {
            EditControl.info(TAG, effectId+"doHideAnimation 直接结束");
            if (mHideAnimationListener!=null){
                mHideAnimationListener.onAnimationEnd();
            }
            return;
        }
        mPaint.setAlpha((int) (mLastAppearAnimationValue * (1f - value) * 255));
        if (effectType == AMBIENT_EFFECT_CIRCLE || effectType == AMBIENT_EFFECT_OVAL) {
            // If the entrance never advanced, the radius is left as it is and only alpha is set,
            // which is then zero.
            if (mLastAppearAnimationValue > 0) {
                float radius = mCircleRadius - animationStartRadius;
                updateCircleRadius(radius * mLastAppearAnimationValue * (1f - value) + animationStartRadius); //动画
            }
        } else if (effectType == AMBIENT_EFFECT_RECT) {
            if (gradient instanceof RuntimeShader) {
                ((RuntimeShader) gradient).setFloatUniform("uAlpha", mLastAppearAnimationValue * (1f - value));
            }
            if (direction == 0) { //左边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * (1f - value) * mLastAppearAnimationValue, mEffectHeight);
                mCanvasNode.setSize((mEffectHeight + (mEffectWidth - mEffectHeight) * (1f - value) * mLastAppearAnimationValue), mEffectHeight);
                mCanvasNode.setPosition(positionX, positionY);
            } else if (direction == 2) { //右边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * (1f - value) * mLastAppearAnimationValue, mEffectHeight);
                mCanvasNode.setSize((mEffectHeight + (mEffectWidth - mEffectHeight) * (1f - value) * mLastAppearAnimationValue), mEffectHeight);
                // Right edge fixed: x = positionX + (W - H) * (1 - effective progress), the same
                // rule as the entrance.
                mCanvasNode.setPosition((positionX + (mEffectWidth - mEffectHeight) * (1f - (1f - value) * mLastAppearAnimationValue)), positionY);
            } else if (direction == 1) { //上边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1f - value) * mLastAppearAnimationValue);
                mCanvasNode.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1f - value) * mLastAppearAnimationValue);
                mCanvasNode.setPosition(positionX, positionY);
            } else if (direction == 3) { //下边
                ((RuntimeShader) gradient).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1f - value) * mLastAppearAnimationValue);
                mCanvasNode.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1f - value) * mLastAppearAnimationValue);
                // Bottom edge fixed, with y shifted by (H - W) * (1 - effective progress).
                mCanvasNode.setPosition(positionX, positionY + (mEffectHeight - mEffectWidth) * (1f - (1f - value) * mLastAppearAnimationValue));
            }

        } else {
            // 直接正方形
            if (gradient instanceof RuntimeShader) {
                ((RuntimeShader) gradient).setFloatUniform("uAlpha", mLastAppearAnimationValue * (1f - value));
                ((RuntimeShader) gradient).setFloatUniform("size", animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * (1f - value) * mLastAppearAnimationValue, animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * (1f - value) * mLastAppearAnimationValue);
                mCanvasNode.setSize(animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * (1f - value) * mLastAppearAnimationValue, animationStartRadius * 2 + (mEffectWidth - animationStartRadius * 2) * (1f - value) * mLastAppearAnimationValue);
                ((CanvasNodes.RoundRectNode) mCanvasNode).setRound(mRoundX * (1f - value) * mLastAppearAnimationValue, mRoundY * (1f - value) * mLastAppearAnimationValue);
                // With d = width / 2 - start radius and p the recorded progress, each offset
                // reduces to d * (1 - p * (1 - value)), keeping the centre fixed; with d 80, p 1
                // and value 0.5 the offset is 40.
                mCanvasNode.setPosition(positionX + (mEffectWidth / 2 - animationStartRadius) * (1f - mLastAppearAnimationValue) + ((mEffectWidth / 2 - animationStartRadius) - (mEffectWidth / 2 - animationStartRadius) * (1f - mLastAppearAnimationValue)) * value, positionY + (mEffectWidth / 2 - animationStartRadius) * (1f - mLastAppearAnimationValue) + ((mEffectWidth / 2 - animationStartRadius) - (mEffectWidth / 2 - animationStartRadius) * (1f - mLastAppearAnimationValue)) * value);
            }
        }
    }



    /**
     * With the progress cleared, the next hide draws alpha zero and getHideAnimation falls back to
     * the full duration.
     */
    public void setLastAppearAnimationValue0(){
        mLastAppearAnimationValue = 0;
    }
    protected TimedAnimation getAppearAnimation() {
        return mAppearAnimation;
    }


    /**
     * A partial entrance shortens the hide in proportion: mDuration 200 with progress 0.5 gives
     * 100 ms; progress 0 or 1 keeps the full duration.
     */
    protected TimedAnimation getHideAnimation() {
        if (mLastAppearAnimationValue<1 && mLastAppearAnimationValue>0){
            // 按入场动画进度缩短退场时长
            mHideAnimation.duration = BigDecimal.valueOf(mDuration).multiply(BigDecimal.valueOf(mLastAppearAnimationValue)).intValue();
        } else {
            mHideAnimation.duration = mDuration;
        }
        return mHideAnimation;
    }

    protected void setHideAnimationListener(AnimationListener listener) {
        this.mHideAnimationListener = listener;
    }


    protected int getEffectId() {
        return effectId;
    }

    protected void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    protected CanvasNodes.Node getCanvasNode() {
        return mCanvasNode;
    }

    protected int getEffectType() {
        return effectType;
    }


    /**
     * Sets the same duration on both animations; zero makes the effect fully visible at once, with
     * uAlpha 1, paint alpha 255 and recorded progress 1, so a later hide scales from full.
     */
    protected void setDuration(int duration) {
        mDuration = duration;
        mHideAnimation.duration = duration;
        mAppearAnimation.duration = duration;
        if (mDuration == 0) {
            if (gradient instanceof RuntimeShader) {
                ((RuntimeShader) gradient).setFloatUniform("uAlpha", 1);
            }
            mPaint.setAlpha(0xFF);
            mLastAppearAnimationValue = 1;
        }
    }

    protected int getDuration() {
        return mDuration;
    }

    /**
     * Values outside 1 to 8 and repeats of the current ratio are logged and ignored; a ratio of
     * exactly 1 is passed with HDR turned off.
     */
    protected void setHdrRadio(float hdrRadio) {
        if ( hdrRadio > 8 || hdrRadio < 1) {
            EditControl.info(TAG,"setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio ="+hdrRadio);
            return;
        }
        if (this.mHdrRadio == hdrRadio){
            EditControl.info(TAG,"setHdrRadio hdrRadio is equal so return !");
            return;
        }
        this.mHdrRadio = hdrRadio;
        if (this.mHdrRadio == 1) {
            HdrUtils.setHdr(mPaint, false, mHdrRadio);
        } else {
            HdrUtils.setHdr(mPaint, true, mHdrRadio);
        }
    }

    /**
     * Reapplies the stored ratio, again treating exactly 1 as HDR off.
     */
    protected void enableHdr() {
        if (mHdrRadio == 1)
            HdrUtils.setHdr(mPaint, false, mHdrRadio);
        else
            HdrUtils.setHdr(mPaint, true, mHdrRadio);
    }

    /**
     * Turns HDR off with a ratio of 1 but leaves the stored ratio unchanged, so enableHdr can
     * restore it.
     */
    protected void disableHdr() {
        HdrUtils.setHdr(mPaint, false, 1);
    }

    protected float getHdrRadio() {
        return mHdrRadio;
    }

    protected float getBlurRadius() {
        return mBlurRadius;
    }

    /**
     * 0 表示不模糊
     * 越大模糊范围越大
     */
    protected void setBlurRadius(float blurRadius) {
        // Zero removes the mask filter; any other value builds a NORMAL blur of that radius.
        mBlurRadius = blurRadius;
        if (mBlurRadius == 0) {
            mPaint.setMaskFilter(null);
        } else {
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(blurMaskFilter);
        }
    }


    /**
     * Changes only the node radius and leaves mCircleRadius and any oval gradient as they are; the
     * animations use it for per-frame radii, and other types ignore it.
     */
    protected void updateCircleRadius(float radius){
        if (effectType == AMBIENT_EFFECT_CIRCLE) {
            ((CanvasNodes.CircleNode) mCanvasNode).setRadius(radius);
        } else if (effectType == AMBIENT_EFFECT_OVAL) {
            ((CanvasNodes.OvalNode) mCanvasNode).setRadius(radius);
        }
    }

    /**
     * Stores the target radius; for the oval it also rebuilds the radial gradient, centred on the
     * node position as it stands at this call.
     */
    protected void setCircleRadius(float circleRadius) {
        mCircleRadius = circleRadius;
        if (effectType == AMBIENT_EFFECT_CIRCLE) {
            ((CanvasNodes.CircleNode) mCanvasNode).setRadius(circleRadius);
        } else if (effectType == AMBIENT_EFFECT_OVAL) {
            ((CanvasNodes.OvalNode) mCanvasNode).setRadius(circleRadius);
            gradient = new RadialGradient(mCanvasNode.getPositionX(), mCanvasNode.getPositionY(), circleRadius, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(gradient);
        }
    }


    protected float getCircleRadius() {
        return mCircleRadius;
    }


    /**
     * Stored and forwarded to the node as given.
     */
    protected void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
        mCanvasNode.setRotationZ(rotationZ);
    }


    /**
     * The stored radii are the full values the square animations scale from; only a round-rect
     * node receives them right away.
     */
    protected void setRound(float roundX, float roundY) {
        mRoundX = roundX;
        mRoundY = roundY;
        if (mCanvasNode instanceof CanvasNodes.RoundRectNode) {
            ((CanvasNodes.RoundRectNode) mCanvasNode).setRound(roundX, roundY);
        }
    }



    /**
     * Read by the animations on each frame, so it should be set before they run.
     */
    public void setAnimationStartRadius(float animationStartRadius) {
        this.animationStartRadius = animationStartRadius;
    }

    /**
     * Stores the target size; round-rect and oval nodes take it directly, a circle node does not,
     * and a RECT effect also updates the shader size when a shader already exists.
     */
    protected void setSize(float width, float height) {
        EditControl.debug(TAG, "setSize: mEffectWidth=" + width + ", mEffectHeight=" + height);
        mEffectWidth = width;
        mEffectHeight = height;
        if (mCanvasNode instanceof CanvasNodes.RoundRectNode) {
            ((CanvasNodes.RoundRectNode) mCanvasNode).setSize(width, height);
        }
        if (mCanvasNode instanceof CanvasNodes.OvalNode) {
            ((CanvasNodes.OvalNode) mCanvasNode).setSize(width, height);
        }
        if (effectType == AMBIENT_EFFECT_RECT) {
            if (gradient instanceof RuntimeShader) {
                ((RuntimeShader) gradient).setFloatUniform("size", width, height);
            }
        }
    }

    /**
     * Builds the fill from the current size, radius and colors, applies HDR and blur, and ends
     * with alpha zero so nothing shows until the appear animation raises it.
     */
    protected void generatePaint() {
        if (effectType == AMBIENT_EFFECT_CIRCLE) {
            mPaint.setColor(Color.WHITE);
        } else if (effectType == AMBIENT_EFFECT_OVAL) {
            // Only entries 0 and 1 are rewritten, with the start color opaque and the end color
            // fully transparent, replacing the alphas from setColors in those slots.
            gradientColors[0] = Color.argb(0xFF, Color.red(mStartColor), Color.green(mStartColor), Color.blue(mStartColor));
            gradientColors[1] = Color.argb(0, Color.red(mEndColor), Color.green(mEndColor), Color.blue(mEndColor));
            gradient = new RadialGradient(mCanvasNode.getPositionX(), mCanvasNode.getPositionY(), mCircleRadius, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(gradient);
        } else {
            // The shader source is the string read from the raw resource color_gradient_alpha;
            // getRuntimeShader fills its uniforms.
            gradient = getRuntimeShader(DateFormatter.readRawResource(mContext, R.raw.color_gradient_alpha));
            mPaint.setShader(gradient);
        }
        // HDR is switched on here with the current ratio, even when that ratio is 1.
        HdrUtils.setHdr(mPaint, true, mHdrRadio);
        if (mBlurRadius > 0) {
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(blurMaskFilter);
        }
        // Starting alpha zero; the appear animation sets it from progress.
        mPaint.setAlpha(0);
    }


    /**
     * Compiles the source and sets colors, direction 0, current size and uAlpha 0, so the shader
     * starts invisible until a show method and the animation update it.
     */
    @NonNull
    private RuntimeShader getRuntimeShader(String fShader) {
        RuntimeShader s = new RuntimeShader(fShader);
        setShaderColors(s);
        s.setIntUniform("direction", 0);
        s.setFloatUniform("size", mEffectWidth, mEffectHeight);
        s.setFloatUniform("uAlpha",0);
        return s;
    }

    /**
     * colorCount always gets the row count, and the count picks uniform names with matching
     * suffix, such as colors3 and steps3 for three stops; counts outside 2 to 10 set colorCount
     * alone.
     */
    private void setShaderColors(RuntimeShader s) {
        s.setIntUniform("colorCount", customGradientColors.length);
        if (customGradientColors.length == 2) {
            s.setFloatUniform("colors2", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps2", gradientPositions);
        } else if (customGradientColors.length == 3) {
            s.setFloatUniform("colors3", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps3", gradientPositions);
        } else if (customGradientColors.length == 4) {
            s.setFloatUniform("colors4", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps4", gradientPositions);
        } else if (customGradientColors.length == 5) {
            s.setFloatUniform("colors5", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps5", gradientPositions);

        } else if (customGradientColors.length == 6) {
            s.setFloatUniform("colors6", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps6", gradientPositions);
        } else if (customGradientColors.length == 7) {
            s.setFloatUniform("colors7", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps7", gradientPositions);
        } else if (customGradientColors.length == 8) {
            s.setFloatUniform("colors8", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps8", gradientPositions);
        } else if (customGradientColors.length == 9) {
            s.setFloatUniform("colors9", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps9", gradientPositions);
        } else if (customGradientColors.length == 10) {
            s.setFloatUniform("colors10", MathUtils.flattenArray(customGradientColors));
            s.setFloatUniform("steps10", gradientPositions);
        }
    }

    /**
     * 设置颜色，每个颜色透明度，颜色坐标位置数组，每个数组长度都是一样长
     */
    protected void setColors(int[] colors, float[] alphas, float[] positions) {
        // A null array is logged and ignored, leaving all colors unchanged.
        if (colors == null || alphas == null || positions == null) {
            EditControl.warn(TAG,"setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            return;
        }
        // The three arrays must have the same length and at most 10 entries, the largest count
        // setShaderColors handles.
        if (colors.length != alphas.length || positions.length != alphas.length) {
            EditControl.warn(TAG,"setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            return;
        } else if (colors.length > 10) {
            EditControl.warn(TAG,"setColorsAndAlphas colors 长度超过10");
            return;
        }

        // Stores the caller's arrays; the positions become the stops for both gradient kinds.
        this.colors = colors;
        this.alphas = alphas;
        this.gradientPositions = positions;
        if (effectType == AMBIENT_EFFECT_CIRCLE) {
            // A circle takes only the first color; its alpha is replaced later by the animations.
            mPaint.setColor(colors[0]);
        } else if (effectType == AMBIENT_EFFECT_OVAL) {
            gradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // Alpha runs from 0 to 1 and is converted to a byte: 0.5 gives (int) 127.5 = 127.
                gradientColors[i] = Color.argb((int) (alphas[i] * 255), Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
            mStartAlpha = (int) (alphas[0] * 255);
            mEndAlpha = (int) (alphas[alphas.length - 1] * 255);
            mStartColor = colors[0];
            mEndColor = colors[colors.length - 1];
            gradient = new RadialGradient(mCanvasNode.getPositionX(), mCanvasNode.getPositionY(), mCircleRadius, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(gradient);
        } else {
            // Channels are scaled to 0 to 1, so red 255 becomes 1.0; alpha is kept as given. An
            // existing shader gets the new values now, otherwise getRuntimeShader reads them
            // later.
            customGradientColors = new float[colors.length][];
            for (int i = 0; i < colors.length; i++) {
                customGradientColors[i] = new float[]{Color.red(colors[i]) / 255f, Color.green(colors[i]) / 255f, Color.blue(colors[i]) / 255f, alphas[i]};
            }
            if (gradient instanceof RuntimeShader) {
                setShaderColors((RuntimeShader) gradient);
            }
        }
    }

    public void enableVibrancy(){
        // Passes the paint, the method name setVibrancyEffect and the argument true to the helper,
        // with boolean as the parameter type.
        CalendarUtils.invokeMethod(mPaint,"setVibrancyEffect", new Class[]{boolean.class}, new Object[]{true});
    }

    /**
     * 左右下上
     */
    protected void showRoundRectAtLocation(float x, float y, float touchX, float touchY) {
        // (x, y) is the centre and the touch point picks the growing edge: with width 300 and
        // height 100, touchX 60 gives 0.2, below half, so direction 0; exactly half, or a square
        // shape, gives 5.
        if (mEffectWidth > mEffectHeight) {
            if (touchX / mEffectWidth < 0.5) {
                direction = 0;
            } else if (touchX / mEffectWidth > 0.5) {
                direction = 2;
            } else {
                direction = 5;
            }
        } else if (mEffectWidth < mEffectHeight) {
            if (touchY / mEffectHeight < 0.5) {
                //上边
                direction = 1;
            } else if (touchY / mEffectHeight > 0.5) {
                direction = 3;
            } else {
                direction = 5;
            }
        } else {
            direction = 5;
        }
        if (gradient instanceof RuntimeShader) {
            ((RuntimeShader) gradient).setIntUniform("direction", direction);
        }
        // Converts the centre to the top-left corner that the node and the animations use.
        positionX = x - mEffectWidth / 2;
        positionY = y - mEffectHeight / 2;
        mCanvasNode.setPosition(positionX, positionY);
    }

    /**
     *  方形的边缘
     */
    protected void showRoundSquareAtLocation(float x, float y) {
        // A square always uses direction 5, so the shader gets the centred case.
        direction = 5;
        if (gradient instanceof RuntimeShader) {
            ((RuntimeShader) gradient).setIntUniform("direction", direction);
        }
        positionX = x - mEffectWidth / 2;
        positionY = y - mEffectHeight / 2;
        mCanvasNode.setPosition(positionX, positionY);
    }
}
