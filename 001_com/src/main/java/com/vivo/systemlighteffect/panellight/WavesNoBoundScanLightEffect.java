/*
 * Plays a wave-shaped scan light that rises through the view, blurs and fades out. A
 * WavesScanLightShader draws it from five humps given by x position, height and spread. The shader
 * is painted by a scan node, and a blur node takes that node as input. Three timed animations
 * share id 3001: an alpha spring fade, a 1200 ms rise with an optional HDR ramp, and a blur ramp.
 * The blur ramp swaps the blur node in for the scan node and swaps back at its end. Size changes,
 * environment scene and expand state set the dimensions, hump data, peak alpha, rise height,
 * minimum blur and spring timing these animations read.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import interpolator.SpringInterpolator;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.bean.ScanInitValue;
import com.vivo.systemlighteffect.interfaces.IAnimationStateLightEffectListener;
import com.vivo.systemlighteffect.shader.WavesScanLightShader;
import animation.TimedAnimation;

import java.util.Arrays;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
    private static final float SCAN_MIN_BLUR = 0;
    private static final float SCAN_HDR_RATIO_MODE_LIGHT = 1.2f;
    private static final float SCAN_MAX_ALPHA_MODE_LIGHT = 0.6f;
    private static final float SCAN_MAX_ALPHA_MODE_DARK = 0.2f;
    private static final float SCAN_BASE_HEIGHT_RATIO = 0.88f;
    private static final String TAG = "WavesNoBoundScanLightEffect";

    private WavesScanLightShader mScanShader;
    private Paint mScanPaint;
    private RenderNodes.PaintNode mScanNode;
    /**
     * Three rows of five values: x positions, heights and spread widths, rebuilt by
     * initScanShaderParam and edited in place by updatePos and debug ops.
     */
    private float[][] mHumpInfo; // [x, h, w]
    private int mWidth;
    private int mHeight;
    private boolean isAnimScanRunning = false;
    private float MAX_BLUR_RADIUS = 15;
    private float BLUR_SCALE = 4;
    /**
     * Extra HDR above 1 at the start of the rise, e.g. 1.2 gives a peak of 2.2; night mode sets it
     * to 0.
     */
    private float mHdrRadius = SCAN_HDR_RATIO_MODE_LIGHT;
    private float mBaseHeightRatio = SCAN_BASE_HEIGHT_RATIO;
    private float mMaxAlpha = SCAN_MAX_ALPHA_MODE_LIGHT;
    private float mMinBlur = SCAN_MIN_BLUR;
    private final float HUMP_HEIGHT = 1300;
    /**
     * Spring settings as {duration in ms, bounce}; index 0 is used when the scan view is expanded
     * and index 1 when collapsed.
     */
    private final float SPRING_ALPHA_PARAM0[] = {2000, 0.05f};
    private final float SPRING_ALPHA_PARAM1[] = {1500, 0.15f};
    /**
     * Like the next two arrays, index 0 is for the expanded view and index 1 for the collapsed
     * one.
     */
    private final float BASE_HEIGHT_RATIO[] = {SCAN_BASE_HEIGHT_RATIO, 0.78f};
    private final float BASE_START_SCAN_ALPHA[] = {SCAN_MAX_ALPHA_MODE_LIGHT, 0.36f};
    /**
     * BLUR_SCALE is read here at field initialisation, so the collapsed minimum blur stays 4 even
     * if op 6005 later changes BLUR_SCALE.
     */
    private final float mBASE_START_SCAN_BLUR[] = {SCAN_MIN_BLUR, BLUR_SCALE};
    private SpringInterpolator mAlphaSpringInterpolator =
            new SpringInterpolator(0, 1, SPRING_ALPHA_PARAM0[0] / 1000f, SPRING_ALPHA_PARAM0[1], 1);

    private IAnimationStateLightEffectListener mIAnimationStateLightEffectListener;

    private final TimedAnimation mScanAlphaAnimation =
            new TimedAnimation(250, (int) SPRING_ALPHA_PARAM0[0], mAlphaSpringInterpolator,
                    (f) -> updateAlpha(f), () -> {

                // Progress 1 leaves shader alpha at 0, and updatePos(0) returns the wave to its
                // starting level before the listener is told the scan is over.
                updateAlpha(1.0f);
                    updatePos(0);
                    if (mIAnimationStateLightEffectListener != null) {
                        LogUtils.info(TAG, "scan animation alpha onEnd");
                        mIAnimationStateLightEffectListener.onEnd();
                    }
            });
    private boolean mIsScanViewExpand = true;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);

        initScanLight();
    }



    private void initScanLight() {
        LogUtils.info(TAG, "[WavesNoBoundScanLightEffect]");
        mScanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScanPaint.setStyle(Paint.Style.FILL);

        mScanShader = new WavesScanLightShader(mContext);
        mScanShader.setDownGradientFactor(0.4f);

        initScanShaderParam();

        mScanPaint.setShader(mScanShader);

        mScanNode = new RenderNodes.PaintNode(mScanPaint);
        // mIsG2Style is read once here; later changes to it do not reach this node.
        mScanNode.setG2Style(mIsG2Style);
        addNode(mScanNode);
        // Blur node renders the scan node's output, so it replaces the scan node in the tree
        // rather than being drawn beside it.
        mBlurNode = new RenderNodes.BlurNode(BLUR_SCALE, 1);
        mBlurNode.setInputNode(mScanNode);
        // Both size listeners do the same work, so either node's resize refreshes both sizes and
        // resets the shader. That reset sets alpha to 0 and rebuilds the hump arrays, undoing any
        // in-place height changes.
        mScanNode.setOnSizeChangedListener((w, h, ow, oh) -> {
            LogUtils.info(TAG, "[setOnSizeChangedListener] mScanNode w:" + w + ", h:" + h);
            // Drawable size excludes padding, e.g. a 1080 wide node with 24 padding on each side
            // gives 1032.
            mWidth = w - mPaddingLeft - mPaddingRight;
            mHeight = h - mPaddingTop - mPaddingBottom;
            if (mScanNode != null) {
                mScanNode.setSize(mWidth, mHeight);
                mScanNode.setCornerRadius(mRadius, mRadius);
            }
            if (mBlurNode != null) {
                mBlurNode.setPosition(getLeft(), getTop());
                mBlurNode.setSize(mWidth, mHeight);
            }
            initScanShaderParam();
        });
        mBlurNode.setOnSizeChangedListener((w, h, ow, oh) -> {
            LogUtils.info(TAG, "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h);
            mWidth = w - mPaddingLeft - mPaddingRight;
            mHeight = h - mPaddingTop - mPaddingBottom;
            if (mScanNode != null) {
                mScanNode.setSize(mWidth, mHeight);
                mScanNode.setCornerRadius(mRadius, mRadius);
            }
            if (mBlurNode != null) {
                mBlurNode.setPosition(getLeft(), getTop());
                mBlurNode.setSize(mWidth, mHeight);
            }
            initScanShaderParam();
        });
        // The fade joins id 3001 first; setScanAnimationAlphaParams then applies the expanded
        // spring timing to it.
        addAnimation(3001, mScanAlphaAnimation);
        setScanAnimationAlphaParams(SPRING_ALPHA_PARAM0[0], SPRING_ALPHA_PARAM0[1]);

        // Scan rise over 1200 ms. isAnimScanRunning is set by startAnimation(3001) and this
        // animation, and blocks a second 3001 start until it ends. In day mode HDR falls from
        // 1 + mHdrRadius to 1, e.g. 2.2 down to 1.0.
        SpringInterpolator b= new SpringInterpolator(0,1,1.2f,0.1f, 1);
        addAnimation(3001,
                new TimedAnimation(0, 1200, b,
                        () -> {
                            isAnimScanRunning = true;
                        },
                        f -> {
                            updatePos(f);
                            if (!mIsNightMode) {
                                switchHdrInfo(true, 1.0f + ((mHdrRadius * (1 - f))));
                            }
                        }, () -> {
                    // Clears the flag so startAnimation can play 3001 again; by day HDR is
                    // switched off at a ratio of 1.
                    isAnimScanRunning = false;
                    if (!mIsNightMode) {
                        switchHdrInfo(false, 1.0f);
                    }
                }));
        // While the blur ramps only the blur node is in the tree; its end resets the radius and
        // puts the scan node back.
        addAnimation(3001,
                new TimedAnimation(250, 750, new LinearInterpolator(),
                        () -> {
                            removeNode(mScanNode);
                            addNode(mBlurNode);
                        },
                        f -> updateBlur(f), () -> {
                    updateBlur(0);
                    removeNode(mBlurNode);
                    addNode(mScanNode);
                }));

    }

    private void initScanShaderParam() {
        if (mScanShader != null) {
            mScanShader.setAlpha(0);
            // Until updatePos runs, the base level sits at the full height, the starting point of
            // the rise.
            mScanShader.setBaseLevel(mHeight * 1.0f);
            mScanShader.setViewSize(mWidth, mHeight);
            mScanShader.setGradientFactor(1);
        }

        // Positions are width fractions, e.g. width 1000 gives 50, 300, 530, 820 and 1000.
        float humpPointX[] = {mWidth * 0.05f, mWidth * 0.3f, mWidth * 0.53f, mWidth * 0.82f,
                mWidth * 1.0f};

        // Heights are fixed pixel values; updatePos later scales the two middle ones.
        float humpPointH[] = {52.f, -65.f, -65.f, 26.f, -13.f};

        // The last two humps get zero spread.
        float humpSigmaW[] = {mWidth * 0.27f, mWidth * 0.38f, mWidth * 0.23f, mWidth * 0.0f,
                mWidth * 0.00f};
        mHumpInfo = new float[][]{humpPointX, humpPointH, humpSigmaW};
    }

    private void setScanAnimationAlphaParams(float param0, float param1) {
        LogUtils.info(TAG, "[setScanAnimationAlphaParams], duration:" + param0 + ", bounce:" + param1);
        if (mAlphaSpringInterpolator != null) {
            // Interpolator wants seconds and the animation wants ms, e.g. 1500 becomes 1.5 s and
            // 1500.
            mAlphaSpringInterpolator.setDurationAndBounce(param0 / 1000f, param1);
        }
        if (mScanAlphaAnimation != null) {
            mScanAlphaAnimation.setDuration((int) param0);
            mScanAlphaAnimation.setInterpolator(mAlphaSpringInterpolator);
        }
    }

    private void switchHdrInfo(boolean useHdr, float radius) {
        if (mScanPaint != null) {
            HdrUtils.setPaintHdr(mScanPaint, useHdr, radius);
        }
    }


    private void updateAlpha(float progress) {
        // Spring overshoot can push progress past 1; clamping keeps alpha from going negative. At progress = 0,
        // alpha equals mMaxAlpha.
        if (progress > 1) {
            progress = 1.0f;
        }
        if (mScanShader != null) {
            mScanShader.setAlpha(mMaxAlpha * (1 - progress));
        }
    }

    private void updateBlur(float progress) {
        if (progress > 1) {
            progress = 1.0f;
        }
        if (mBlurNode != null) {
            // progress = 0 gives mMinBlur + 1 and progress = 1 gives MAX_BLUR_RADIUS + 1. With the defaults this
            // is 1 to 16 when expanded and 5 to 16 when collapsed.
            mBlurNode.setBlurRadius(mMinBlur + ((MAX_BLUR_RADIUS - mMinBlur) * progress + 1));
        }
    }

    private void updatePos(float progress) {
        if (progress > 1) {
            progress = 1.0f;
        }
        if (mScanShader != null) {
            // Level moves from mHeight toward mHeight * (1 - ratio), e.g. height 1000 expanded
            // (0.88) ends at 120, collapsed (0.78) at 220.
            mScanShader.setBaseLevel(mHeight * (1 - mBaseHeightRatio * progress));

            float[] humpPointH = mHumpInfo[1];
            // Writes into mHumpInfo in place. The two middle humps shrink from -65 to -45.5 as progress
            // reaches 1.
            humpPointH[1] = humpPointH[2] = -65.f * (1 - progress * 0.3f);
            mScanShader.setHumpPoint(mHumpInfo[0], humpPointH);
            mScanShader.setHumpSigma(mHumpInfo[2]);

            if (progress > 0.8f) {
                // Gradient factor stays 1 until progress = 0.8, then falls linearly to 0.4 at progress = 1, e.g.
                // progress = 0.9 gives 0.7.
                mScanShader.setGradientFactor(0.4f + (1 - progress) * 0.6f / (1 - 0.8f));
            } else {
                mScanShader.setGradientFactor(1);
            }
        }
    }

    @Override
    public void onDebug(int op, Object... params) {
        super.onDebug(op, params);
        LogUtils.info(TAG, "[onDebug] op=" + op + ", params=" + Arrays.toString(params));
        switch (op) {
            case 6001:
                // Ops 6001 to 6003 take a hump index and a value normalised to width or height; an
                // index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
                mHumpInfo[0][(int) params[0]] = (float) params[1] * mWidth;
                mScanShader.setHumpPoint(mHumpInfo[0], mHumpInfo[1]);
                break;
            case 6002:
                mHumpInfo[1][(int) params[0]] = (float) params[1] * mHeight;
                mScanShader.setHumpPoint(mHumpInfo[0], mHumpInfo[1]);
                break;
            case 6003:
                mHumpInfo[2][(int) params[0]] = (float) params[1] * mWidth;
                mScanShader.setHumpSigma(mHumpInfo[2]);
                break;
            case 6004:
                if (mScanShader != null) {
                    // Level is a fraction of height and alpha is set directly; a third argument
                    // also replaces the peak alpha used by later fades.
                    mScanShader.setBaseLevel((float) params[0] * mHeight);
                    mScanShader.setAlpha((float) params[1]);
                    if (params.length > 2) {
                        mMaxAlpha = (float) params[2];
                    }
                }
                break;
            case 6005:
                // A changed scale builds a new blur node fed by the scan node. The node is shown
                // at once at radius MAX_BLUR_RADIUS + 1 in place of the scan node.
                if (BLUR_SCALE != ((int) params[1])) {
                    BLUR_SCALE = ((int) params[1]);
                    mBlurNode = new RenderNodes.BlurNode(BLUR_SCALE, 1);
                    mBlurNode.setInputNode(mScanNode);
                }
                MAX_BLUR_RADIUS = ((int) params[0]);
                mBlurNode.setBlurRadius(1 + MAX_BLUR_RADIUS);
                removeNode(mScanNode);
                addNode(mBlurNode);
                break;
            case 6006:
                ScanInitValue value = (ScanInitValue) params[1];
                // Reverses ops 6001 to 6003 by dividing back to fractions, writing into the
                // caller's ScanInitValue.
                value.x = mHumpInfo[0][(int) params[0]] / mWidth;
                value.h = mHumpInfo[1][(int) params[0]] / mHeight;
                value.w = mHumpInfo[2][(int) params[0]] / mWidth;
                break;
            case 6012:
                // Takes the HDR peak and stores the part above 1, e.g. 2.5 gives 1.5.
                mHdrRadius = (float) params[0] - 1.0f;
                break;
        }
        // Runs after every op, including unknown ones.
        redraw();
    }

    @Override
    public void startAnimation(int animationId) {

        LogUtils.info(TAG, "[startAnimation] animationId:" + animationId);
        switch (animationId) {
            case 3001:
                if (isAnimScanRunning) {
                    LogUtils.warn(TAG, "[startAnimation] AnimScanRunning.");
                    return;
                }
                // Set before play so a repeat call in the same run is ignored even before the rise
                // animation starts.
                isAnimScanRunning = true;
                play(3001);
                break;
            case 3002:
                // 3002 has no running guard.
                play(3002);
                break;
            default:
                break;
        }
    }

    /**
     * Read by the rise animation's callbacks to skip HDR changes at night.
     */
    private boolean mIsNightMode = false;
    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
        mIsNightMode = isNightMode;
        LogUtils.debug(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", " +
                "enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        if (requestScene == 1000) {
            if (isNightMode) {
                mHdrRadius = 0f;
                // Scene 1000 changes only the expanded start alpha, which takes effect on the next
                // setScanViewExpand(true).
                BASE_START_SCAN_ALPHA[0] = SCAN_MAX_ALPHA_MODE_DARK;
            } else {
                BASE_START_SCAN_ALPHA[0] = SCAN_MAX_ALPHA_MODE_LIGHT;
                mHdrRadius = SCAN_HDR_RATIO_MODE_LIGHT;
            }
        } else if (requestScene == 3000){
            if (isNightMode) {
                mHdrRadius = 0f;
                // Scene 3000 sets the peak alpha at once; other scenes change only mIsNightMode
                // and what super does.
                mMaxAlpha = SCAN_MAX_ALPHA_MODE_DARK;
            } else {
                mMaxAlpha = SCAN_MAX_ALPHA_MODE_LIGHT;
                mHdrRadius = SCAN_HDR_RATIO_MODE_LIGHT;
            }
        }
    }

    public void setScanAlpha(float alpha) {
        LogUtils.info(TAG, "[setScanAlpha] alpha:" + alpha);
        // Stays until the next setScanViewExpand call or a scene 3000 environment change replaces
        // it.
        this.mMaxAlpha = alpha;
    }

    public void setScanViewExpand(boolean isExpand){
        LogUtils.info(TAG, "[setScanViewExpand]:" + isExpand);
        mIsScanViewExpand = isExpand;
        if(isExpand){
            mBaseHeightRatio = BASE_HEIGHT_RATIO[0];
            mMaxAlpha = BASE_START_SCAN_ALPHA[0];
            mMinBlur = mBASE_START_SCAN_BLUR[0];
            setScanAnimationAlphaParams(SPRING_ALPHA_PARAM0[0], SPRING_ALPHA_PARAM0[1]);
        }else {
            // Collapsed scan rises less, starts dimmer (0.36), keeps blur at 4 or more and uses a
            // 1500 ms spring with more bounce.
            mBaseHeightRatio = BASE_HEIGHT_RATIO[1];
            mMaxAlpha = BASE_START_SCAN_ALPHA[1];
            mMinBlur = mBASE_START_SCAN_BLUR[1];
            setScanAnimationAlphaParams(SPRING_ALPHA_PARAM1[0], SPRING_ALPHA_PARAM1[1]);
        }
    }

    public void setAnimationStateLightEffectListener(IAnimationStateLightEffectListener listener) {
        LogUtils.info(TAG, "[setAnimationStateLightEffectListener] :" + listener);
        // Only the end of the alpha fade calls this listener; null disables the callback.
        this.mIAnimationStateLightEffectListener = listener;
    }
}
