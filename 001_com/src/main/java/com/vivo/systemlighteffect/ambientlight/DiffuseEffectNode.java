/*
 * Wraps one rounded-rectangle render node whose paint carries a diffuse-light runtime shader, and
 * fades it in, out or in a pulse by driving both the paint alpha and the shader's uAlpha uniform.
 * The type given to the constructor picks between two shader resources, two sets of fixed uniforms
 * and two sets of animation timings. Callers set colours, size, corner radius and style, then call
 * generatePaint, which loads the shader and pushes every stored value with uAlpha at 0. The
 * animation callbacks write to mShader, so they rely on generatePaint having run first. The appear
 * and sos animations record the alpha they reach, and the hide animation fades from that value,
 * with its length scaled to match.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ResourceUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.utils.ColorUtils;

import java.math.BigDecimal;

import animation.TimedAnimation;

public class DiffuseEffectNode {
    private static final String TAG = "DiffuseEffectNode";

    /**
     * Type values for the constructor; each one selects the shader resource, the fixed uniforms
     * and the animation timings.
     */
    public static final int SMALL_DIFFUSE_EFFECT = 0x1;
    public static final int BIG_DIFFUSE_EFFECT = 0x2;

    public static final int DEFAULT_ANIME_DURATION = 400;
    public static final int ISLAND_TO_CARD_ISLAND_DURATION = 300;
    public static final int ISLAND_TO_CARD_CARD_DURATION = 400;
    public static final int ISLAND_TO_CARD_CARD_DELAY = 50;
    public static final int CARD_TO_ISLAND_CARD_DURATION = 150;
    public static final int CARD_TO_ISLAND_ISLAND_DURATION = 400;
    public static final int ISLAND_SHOW_HIDE_ALPHA_DURATION = 400;
    public static final int CARD_PLAY_PAUSE_ALPHA_DURATION = 400;
    public static final int SOS_ANIMATION_DURATION = 800;

    public static final PathInterpolator CARD_PLAY_PAUSE_INTERPOLATOR = new PathInterpolator(0.33f, 0,
            0.67f, 1);
    public static final PathInterpolator SOS_INTERPOLATOR = new PathInterpolator(0.4f, 0,
            0.6f, 1);
    public static final Interpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();


    private int islandEffectType;
    private Paint mPaint = new Paint();
    private RuntimeShader mShader;
    private RenderNodes.RoundRectNode mCanvasNode;
    private Context mContext;
    private float positionX, positionY;
    private int mDuration = DEFAULT_ANIME_DURATION;
    /**
     * Hide length before any scaling by appear progress; getHideAnimation restores it when the
     * recorded appear value is 0 or at least 1.
     */
    private long mFullHideDuration = DEFAULT_ANIME_DURATION;
    /**
     * Last alpha reached by the appear or sos animation; the hide fade starts from it, and
     * getHideAnimation scales the hide length by it.
     */
    private float mLastAppearAnimationValue;
    private final TimedAnimation mAppearAnimation;
    private final TimedAnimation mHideAnimation;
    private final TimedAnimation mSosAnimation;

    private float[] mLinearStartColor = new float[4];
    private float[] mLinearMiddleColor = new float[4];
    private float[] mLinearEndColor = new float[4];
    private float mRadius;
    private float mRoundX, mRoundY;
    private float mLinearMidOffset;
    private float[] center = new float[2];
    private float[] mOvalGradientColor = new float[4];

    private float[] mStrokeColorBlur = new float[4];
    private float[] mStrokeColorSharp = new float[4];
    private float mOvalMidOffset1;
    private float mOvalMidOffset2;

    private float[] mOvalColor1 = new float[4];
    private float[] mOvalColor2 = new float[4];

    private float[] mStrokeColorLeftBottom = new float[4];
    private float[] mStrokeColorRightBottom = new float[4];
    private float[] mShadowColor = new float[4];

    private int enableOval;
    private int enableRect;
    private float mStrokeWidth;
    private float glowIntensity;
    private float glowRadius;
    private int effectId;
    /**
     * Width and height pushed to the shader's size uniform and used to centre the node.
     */
    private float[] mSize;
    //使用原始size大小，不做缩放
    private boolean useOriginSize = true;
    private AnimationListener mAppearAnimationListener;
    private AnimationListener mHideAnimationListener;
    private AnimationListener mSosAnimationListener;

    /**
     * Runs from an animation's end callback; the hide listener also runs when the hide animation
     * delivers a NaN value.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    /*根据类型创建对应的Paint效果：
     * 1 小岛
     * 2 大岛*/
    public DiffuseEffectNode(int type, Context context) {
        // Starts at 400 ms; for either known type, initAnimationParams at the end of the
        // constructor replaces this duration and the interpolator.
        mAppearAnimation = new TimedAnimation(0, 400, (value) -> {
            if (value > 0f) {
                doAppearAnimation(value);
            }
        }, () -> {
            if (mAppearAnimationListener != null) {
                mAppearAnimationListener.onAnimationEnd();
            }
        });

        // mDuration already holds its 400 ms default here, because field initialisers run before
        // the constructor body.
        mHideAnimation = new TimedAnimation(0, mDuration, (value) -> {
            doHideAnimation(value);
        }, () -> {
            if (mHideAnimationListener != null) {
                mHideAnimationListener.onAnimationEnd();
            }
        });

        // sos动画：前半段透明度递减，后半段递增
        mSosAnimation = new TimedAnimation(0, 800, SOS_INTERPOLATOR, (value) -> {
            if (value > 0f) {
                // The second branch subtracts and adds 0.5, so it passes the value through: 0.25
                // maps to 0.75, 0.5 stays 0.5 and 0.8 stays 0.8.
                doSosAnimation(value <= 0.5f ? 1 - value : value - 0.5f + 0.5f);
            }
        }, () -> {
            if (mSosAnimationListener != null) {
                mSosAnimationListener.onAnimationEnd();
            }
        });
        this.islandEffectType = type;
        this.mContext = context;
        mCanvasNode = new RenderNodes.RoundRectNode(mPaint);
        // Any other type sets no params, and generatePaint later leaves it without a shader.
        if (type == SMALL_DIFFUSE_EFFECT) {
            initSmallIslandShaderParams();
        } else if (type == BIG_DIFFUSE_EFFECT) {
            initBigIslandShaderParams();
        }
        // mSize starts from the node's current size, before any setSize call.
        mSize = new float[]{mCanvasNode.getWidth(), mCanvasNode.getHeight()};
        // Node size changes reach the shader only while useOriginSize is true and after
        // generatePaint has created the shader.
        mCanvasNode.setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
            LogUtils.debug(TAG, "onSizeChanged, width: " + width + ", height: " + height);
            if (!useOriginSize) {
                return;
            }
            if (mShader != null) {
                setSize(new float[]{width, height});
            }
        });
        initAnimationParams(type, false);
    }

    private void doAppearAnimation(float t) {
        LogUtils.debug(TAG, "doAppearAnimation effectId: " + effectId + "; t = " + t + ", size, width: "
                + mSize[0] + ", height: " + mSize[1] + "; appearAnimation:" + mAppearAnimation.hashCode());
        // A zero value returns early, leaving both alpha and mLastAppearAnimationValue as they
        // were.
        if (t == 0f) {
            return;
        }
        mLastAppearAnimationValue = t;
        // Paint alpha is truncated, so t = 0.5 gives 127.
        int alpha = (int) (255 * t);
        mPaint.setAlpha(alpha);
        mShader.setFloatUniform("uAlpha", t);
    }

    private void doHideAnimation(float value) {
        LogUtils.debug(TAG, effectId + "doHideAnimation value = " + value
                + " mLastAppearAnimationValue= " + mLastAppearAnimationValue + " animation:" + mHideAnimation.hashCode());
        // NaN is treated as the end of the hide and fires the hide listener without touching
        // alpha.
        if (Float.isNaN(value)) {
            LogUtils.info(TAG, effectId + "doHideAnimation end");
            if (mHideAnimationListener != null) {
                mHideAnimationListener.onAnimationEnd();
            }
            return;
        }
        // Fades from the last appear value: a recorded 0.6 at a hide value of 0.5 gives uAlpha 0.3
        // and paint alpha 76.
        mPaint.setAlpha((int) (mLastAppearAnimationValue * (1f - value) * 255));
        mShader.setFloatUniform("uAlpha", mLastAppearAnimationValue * (1f - value));
    }

    private void doSosAnimation(float value) {
        LogUtils.debug(TAG, "doSosAnimation effectId: " + effectId + "; t = " + value + "; appearAnimation:" + mSosAnimation.hashCode());
        if (value == 0f) {
            return;
        }
        // Recorded like the appear value, so a hide after a pulse starts from the pulse's current
        // alpha.
        mLastAppearAnimationValue = value;
        int alpha = (int) (255 * value);
        mPaint.setAlpha(alpha);
        mShader.setFloatUniform("uAlpha", value);
    }


    private RuntimeShader getBigIslandShader() {
        String bigIslandShader = ResourceUtils.readRawText(mContext, R.raw.big_island_diffuse_light);
        return new RuntimeShader(bigIslandShader);
    }

    private RuntimeShader getSmallIslandShader() {
        String smallIslandShader = ResourceUtils.readRawText(mContext, R.raw.small_island_diffuse_light);
        return new RuntimeShader(smallIslandShader);
    }

    private void initBigIslandShaderParams() {
        enableOval = 1;
        mStrokeWidth = 2.4f;
        glowIntensity = 0.7f;
        glowRadius = 14f;
        enableRect = 1;
    }

    private void initSmallIslandShaderParams() {
        mLinearMidOffset = 0.36f;
        center = new float[]{0.5f, 0.23f};
        mOvalGradientColor = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
        mOvalMidOffset1 = 0.28f;
        mOvalMidOffset2 = 0.34f;
    }

    /**
     * Must run before any animation plays, since the callbacks write to mShader. Colour, size and
     * radius setters called earlier only stored their values, and updateShaderParams pushes them
     * now.
     */
    protected void generatePaint() {
        if (islandEffectType == SMALL_DIFFUSE_EFFECT) {
            mShader = getSmallIslandShader();
        } else if (islandEffectType == BIG_DIFFUSE_EFFECT) {
            mShader = getBigIslandShader();
        }
        updateShaderParams(islandEffectType);
        mPaint.setShader(mShader);
        // Starts fully transparent, so the appear animation raises it from zero.
        mPaint.setAlpha(0);
    }

    protected TimedAnimation getAppearAnimation() {
        return mAppearAnimation;
    }

    protected RenderNodes.BaseNode getCanvasNode() {
        return mCanvasNode;
    }

    protected int getDuration() {
        return mDuration;
    }

    protected int getEffectAlpha() {
        return mPaint.getAlpha();
    }

    protected int getEffectId() {
        return effectId;
    }

    protected int getEffectType() {
        return islandEffectType;
    }

    // 更新hide动画时间
    protected TimedAnimation getHideAnimation() {
        // Scales the hide time by appear progress, truncating. 400 ms at 0.5 gives 200; at 0.333
        // it gives 133. At exactly 0 or 1 the full hide duration is restored.
        if (mLastAppearAnimationValue < 1 && mLastAppearAnimationValue > 0) {
            // Scaling starts from mDuration, not from the mFullHideDuration that
            // initAnimationParams set, so the two lengths can differ for the same node.
            mHideAnimation.duration = BigDecimal.valueOf(mDuration).multiply(BigDecimal.valueOf(mLastAppearAnimationValue)).intValue();
        } else {
            mHideAnimation.duration = mFullHideDuration;
        }
        return mHideAnimation;
    }

    protected TimedAnimation getSosAnimation() {
        return mSosAnimation;
    }



    /**
     * reverse selects the island/card transition timings. startDelay is 50 ms in the reverse
     * big branch and 0 in the non-reverse big branch.
     */
    protected void initAnimationParams(int type, boolean reverse) {
        // 小岛效果默认用线性插值器
        if (type == SMALL_DIFFUSE_EFFECT) {
            // The small branch never touches startDelay, so any delay set earlier stays in place.
            mAppearAnimation.interpolator = DEFAULT_INTERPOLATOR;
            mHideAnimation.interpolator = DEFAULT_INTERPOLATOR;
            if (!reverse) {
                mAppearAnimation.duration = DEFAULT_ANIME_DURATION;
                mHideAnimation.duration = DEFAULT_ANIME_DURATION;
            } else {
                mAppearAnimation.duration = DEFAULT_ANIME_DURATION;
                // In reverse, the hide shortens to 300 ms while the appear stays at 400 ms.
                mHideAnimation.duration = ISLAND_TO_CARD_ISLAND_DURATION;
            }
        } else if (type == BIG_DIFFUSE_EFFECT) {
            // 大岛：非反向时用卡片播放暂停插值器，反向时用线性插值器并延迟显示
            if (!reverse) {
                mAppearAnimation.interpolator = CARD_PLAY_PAUSE_INTERPOLATOR;
                mHideAnimation.interpolator = CARD_PLAY_PAUSE_INTERPOLATOR;
            } else {
                mAppearAnimation.interpolator = DEFAULT_INTERPOLATOR;
                mHideAnimation.interpolator = DEFAULT_INTERPOLATOR;
            }

            if (!reverse) {
                mAppearAnimation.duration = CARD_PLAY_PAUSE_ALPHA_DURATION;
                mAppearAnimation.startDelay = 0;
                mHideAnimation.duration = CARD_PLAY_PAUSE_ALPHA_DURATION;
            } else {
                mAppearAnimation.duration = ISLAND_TO_CARD_CARD_DURATION;
                mAppearAnimation.startDelay = ISLAND_TO_CARD_CARD_DELAY;
                mHideAnimation.duration = CARD_TO_ISLAND_CARD_DURATION;
            }
        }
        // Saved so getHideAnimation can restore the type's hide length after a run scaled by
        // appear progress; setDuration later overwrites it.
        mFullHideDuration = mHideAnimation.duration;
    }

    protected void initSosAnimationParams(int repeatCount) {
        mSosAnimation.setRepeat(2, repeatCount);
    }


    public void setAppearAnimationListener(AnimationListener listener) {
        this.mAppearAnimationListener = listener;
    }

    /* 参数依次为 mOvalColor1, mOvalColor2, mStrokeColorLeftBottom, mStrokeColorRightBottom, mShadowColor */
    protected void setBigDiffuseShaderParams(int oc1, int oc2, int stlb, int strb, int shadowc) {
        // Only stores the colours. They reach the shader when updateShaderParams runs, which
        // generatePaint does, so call this first or call updateShaderParams again.
        mOvalColor1 = ColorUtils.intColorToFloatArray(oc1);
        mOvalColor2 = ColorUtils.intColorToFloatArray(oc2);
        mStrokeColorLeftBottom = ColorUtils.intColorToFloatArray(stlb);
        mStrokeColorRightBottom = ColorUtils.intColorToFloatArray(strb);
        mShadowColor = ColorUtils.intColorToFloatArray(shadowc);
    }

    protected void setDuration(int duration) {
        // Sets the appear, hide and full-hide lengths alike, overriding the type timings from
        // initAnimationParams but not the interpolators or startDelay.
        mDuration = duration;
        mHideAnimation.duration = duration;
        mFullHideDuration = duration;
        mAppearAnimation.duration = duration;
        // With no time to fade in, the paint is made fully opaque at once.
        if (duration == 0) {
            mPaint.setAlpha(255);
        }
    }

    protected void setEffectId(int id) {
        this.effectId = id;
    }

    protected void setG2Style(boolean isG2Style) {
        LogUtils.debug(TAG, "setG2Style: " + isG2Style);
        // Before generatePaint, only the node's flag is set; updateShaderParams later copies it
        // into the shader.
        if (mCanvasNode != null) {
            mCanvasNode.setG2Style(isG2Style);
        }
        if (mShader != null) {
            if (isG2Style) {
                mShader.setIntUniform("isG2Style", 1);
            } else {
                mShader.setIntUniform("isG2Style", 0);
            }
        }
    }

    protected void setHideAnimationListener(AnimationListener listener) {
        mHideAnimationListener = listener;
    }

    public void setLastAppearAnimationValue0() {
        // After this, the hide fade runs from alpha 0, and getHideAnimation falls back to the full
        // hide length.
        mLastAppearAnimationValue = 0;
    }

    protected void setRound(float roundx, float roundy) {
        mRoundX = roundx;
        mRoundY = roundy;
        // Only roundx feeds the shader's cornerRadius; roundy goes to the node alone.
        mRadius = roundx;
        if (mCanvasNode != null) {
            mCanvasNode.setRound(roundx, roundy);
        }
        if (mShader != null) {
            mShader.setFloatUniform("cornerRadius", mRadius);
        }
    }

    //可以是小岛的也可以是大岛的effect
    protected void setSize(float[] size) {
        LogUtils.debug(TAG, "setSize: width: " + size[0] + ", height: " + size[1]);
        // Keeps the passed array itself, so later changes to it by the caller also change what
        // showEffectAtLocation and updateShaderParams read.
        mSize = size;
        if (mCanvasNode != null) {
            mCanvasNode.setSize(mSize[0], mSize[1]);
        }
        if (mShader != null) {
            mShader.setFloatUniform("size", size);
        }
    }

    /* 参数依次为 mLinearStartColor, mLinearMiddleColor, mLinearEndColor, mStrokeColorBlur, mStrokeColorSharp */
    protected void setSmallDiffuseShaderParams(int lsc, int lmc, int lec, int scb, int scs) {
        mLinearStartColor = ColorUtils.intColorToFloatArray(lsc);
        mLinearMiddleColor = ColorUtils.intColorToFloatArray(lmc);
        mLinearEndColor = ColorUtils.intColorToFloatArray(lec);
        mStrokeColorBlur = ColorUtils.intColorToFloatArray(scb);
        mStrokeColorSharp = ColorUtils.intColorToFloatArray(scs);
    }

    protected void setSosAnimationListener(AnimationListener listener) {
        mSosAnimationListener = listener;
    }

    protected void setUseOriginSize(boolean isUseOriginSize) {
        this.useOriginSize = isUseOriginSize;
    }

    protected void showEffectAtLocation(float x, float y) {
        // Centres on (x, y) using the stored size: 100 x 40 at (300, 200) gives a top-left of
        // (250, 180).
        positionX = x - mSize[0] / 2;
        positionY = y - mSize[1] / 2;
        if (mCanvasNode != null) {
            mCanvasNode.setPosition(positionX, positionY);
        }
    }

    protected void updateShaderParams(int type) {
        if (mShader == null) {
            LogUtils.debug(TAG, "shader is null");
            return;
        }
        LogUtils.debug(TAG, "updateIslandShaderParams:" + type);
        if (type == SMALL_DIFFUSE_EFFECT) {
            mShader.setFloatUniform("size", mSize);
            mShader.setFloatUniform("LinearColorLeft", mLinearStartColor);
            mShader.setFloatUniform("LinearColorMiddle", mLinearMiddleColor);
            mShader.setFloatUniform("LinearColorRight", mLinearEndColor);
            mShader.setFloatUniform("LinearMidOffset", mLinearMidOffset);
            mShader.setFloatUniform("center", center);
            mShader.setFloatUniform("ovalGradientColor", mOvalGradientColor);
            mShader.setFloatUniform("ovalMidOffset1", mOvalMidOffset1);
            mShader.setFloatUniform("ovalMidOffset2", mOvalMidOffset2);
            mShader.setFloatUniform("cornerRadius", mRadius);
            mShader.setFloatUniform("strokeColor1", mStrokeColorBlur);
            mShader.setFloatUniform("strokeColor2", mStrokeColorSharp);
            // uAlpha is reset to 0, so pushing the params again hides the shader output until an
            // animation raises it.
            mShader.setFloatUniform("uAlpha", 0.0f);
        } else if (type == BIG_DIFFUSE_EFFECT) {
            mShader.setFloatUniform("size", mSize);
            mShader.setFloatUniform("ovalColor1", mOvalColor1);
            mShader.setFloatUniform("ovalColor2", mOvalColor2);
            mShader.setIntUniform("enableOval", enableOval);
            mShader.setFloatUniform("cornerRadius", mRadius);
            mShader.setFloatUniform("strokeWidth", mStrokeWidth);
            mShader.setFloatUniform("strokeColor1", mStrokeColorLeftBottom);
            mShader.setFloatUniform("strokeColor2", mStrokeColorRightBottom);
            mShader.setFloatUniform("shadowColor", mShadowColor);
            mShader.setFloatUniform("glowIntensity", glowIntensity);
            mShader.setFloatUniform("glowRadius", glowRadius);
            mShader.setIntUniform("enableRect", enableRect);
            mShader.setFloatUniform("uAlpha", 0.0f);
        }
        // The flag is read from the node, so a setG2Style call made before the shader existed
        // still reaches the shader here.
        if (mCanvasNode != null) {
            if (mCanvasNode.isG2Style()) {
                mShader.setIntUniform("isG2Style", 1);
            } else {
                mShader.setIntUniform("isG2Style", 0);
            }
        } else {
            mShader.setIntUniform("isG2Style", 0);
        }
    }
}
