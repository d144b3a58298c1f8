/*
 * Runs a light band across a panel, paired with a particle burst, a blur ramp and an HDR boost
 * while it moves. The constructor builds the particle emitter and its timed animation first, then
 * the shader band inside a blur node. It then registers three animations in group 3001, which
 * startAnimation(3001) plays together. During the run, the position animation starts the emitter
 * group once the band passes a height threshold, and when it ends it chains to group 1002 through
 * startAnimation(3002). Size-change listeners on both nodes resize the band, the emitter strip and
 * the blur node, and pick hump positions once per run. setEffectEnv switches alpha, HDR ratio and
 * particle alpha between night values and day values.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.CircleGradient;
import com.vivo.systemlighteffect.shader.WavesScanLightShader;
import interpolator.ScanInterpolator;

import java.util.Arrays;

public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "PanelSurfaceLightEffect";

    private static final int EMITTEDCOUNTPERSEC = 150;
    private static final int PARTICLE_ANIMATION_GROUPID = 10000;
    private static final float SCAN_MAX_ALPHA_MODE_DARK = 0.2f;
    private static final float SCAN_MAX_ALPHA_MODE_LIGHT = 0.7f;
    private static final float SCAN_HDR_RATIO_MODE_DARK = 0.0f;
    private static final float SCAN_HDR_RATIO_MODE_LIGHT = 0.3f;
    private static final float SCAN_DOWN_GRADIENT_FACTOR = 0.4f;
    private int mWidth;
    private int mHeight;
    /**
     * Particle rate restored each time the emitter starts; onDebug can change it, and the
     * emitter's end listener drops the live rate to 0.
     */
    private int emittedCountPersec = EMITTEDCOUNTPERSEC;

    // HDR
    private float scanDownGradientFactor = SCAN_DOWN_GRADIENT_FACTOR;
    /**
     * Extra HDR ratio at the start of the sweep: the ratio is 1 + mHdrRadius * (1 - inter), so 0.3
     * falls from 1.3 to 1.0, and 0 skips the boost entirely.
     */
    private float mHdrRadius = SCAN_HDR_RATIO_MODE_LIGHT;
    /**
     * Peak shader alpha, scaled down by updateAlpha as the fade animation advances.
     */
    private float mMaxAlpha = SCAN_MAX_ALPHA_MODE_LIGHT;
    /**
     * Applied to the emitter paint only when a 3001 run starts, as mParticleAlpha * 255.
     */
    private float mParticleAlpha = 1.0f;

    // emitter
    private int EMITTER_DURATION = 2300;
    /**
     * Blur added on top of 1 at full blur progress, so 50 gives radius 51 at inter 1.
     */
    private float BLUR_RADIUS = 50;
    private RenderNodes.BlurNode mScanLightBlurNode;
    private ParticleEmitter mScanEmitter;
    private Paint mEemitterPaint;
    private TimedAnimation mParticleEmitterAnimation;

    /**
     * Blocks a second 3001 run while the sweep is playing; cleared when the position animation
     * ends.
     */
    private boolean isAnimScanRunning = false;
    /**
     * Makes the emitter group start at most once per sweep; cleared by the emitter animation's end
     * listener.
     */
    private boolean isEmitterRunning = false;

    public PanelSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        mParticleEmitterAnimation = new TimedAnimation(0, EMITTER_DURATION,
                animatedFraction -> {
                    if (mScanEmitter != null) {
                        mScanEmitter.updateTime((long) (EMITTER_DURATION * animatedFraction));
                        // Both offsets swing quickly over the run because the sine argument
                        // reaches 230π (x) and 460π (y) at fraction 1; posY adds a random value in
                        // [0, 1), so it spans [-1, 2).
                        float posX = (float) Math.sin(Math.PI * 0.1 * animatedFraction * EMITTER_DURATION);
                        float posY = (float) Math.sin(Math.PI * 0.2 * animatedFraction * EMITTER_DURATION) + (float) Math.random();
                        mScanEmitter.setEmitOffset(posX, posY);
                    }
                }, new TimedAnimation.EndListener() {
            @Override
            public void onEnd() {
                // Zeroing the rate and resetting leaves no particles in flight, and clearing the
                // flag lets the next sweep trigger the emitter again.
                isEmitterRunning = false;
                mScanEmitter.setEmitCountPerSecond(0);
                mScanEmitter.reset();
            }
        });

        initSurfaceLight();

        initAlphaAnimation();

        addScanParticleEmitter();

        initScanLight();
    }
    /**
     * Sets up a one-shot, area-emitting emitter with an HDR radial-gradient paint and a 2000 ms
     * particle lifetime. Its strip size and position are set later by the size listeners. Its
     * animation gets its own group, so it plays only when the sweep triggers it and not with group
     * 3001.
     */
    private void addScanParticleEmitter() {
        LogUtils.debug(TAG, "addScanParticleEmitter");
        CircleGradient radialGradient = new CircleGradient(mContext);
        radialGradient.setFeather(1f);
        mEemitterPaint = new Paint();
        HdrUtils.applyHdr(mEemitterPaint, true, 1.1f);
        mEemitterPaint.setShader(radialGradient);
        // emit setting
        mScanEmitter = new ParticleEmitter(mEemitterPaint);
        mScanEmitter.setScaleFactor(0.8f);
        mScanEmitter.setLoop(false);
        mScanEmitter.setEmitCountPerSecond(emittedCountPersec);
        mScanEmitter.setParticleLifetime(2000);
        mScanEmitter.setEmitMode(ParticleEmitter.EMIT_MODE_AREA);
        mScanEmitter.setSpeedFactor(1.0f);
        mScanEmitter.setSpeedVariance(0.5f);
        mScanEmitter.setSpreadAngle(60f);
        mScanEmitter.setMoveMode(ParticleEmitter.MOVE_MODE_DIRECTIONAL);
        mScanEmitter.setSizeRange(3f, 1f);
        mScanEmitter.setFadeOut(true);
        mScanEmitter.setStartScaleRange(0.5f, 1.0f);
        mScanEmitter.setEndScaleRange(0.5f, 1.0f);
        // Colors go to 0..1 RGBA through toFloat4; the four trailing zeros are passed unchanged.
        float[] startColors = toFloat4(Color.parseColor("#FFFFFFFF"));
        float[] endColors = toFloat4(Color.parseColor("#33FFFFFF"));
        mScanEmitter.setStartColor(startColors[0], startColors[1], startColors[2],
                startColors[3], 0f, 0f,
                0f, 0f);
        mScanEmitter.setEndColor(endColors[0], endColors[1], endColors[2],
                endColors[3], 0f, 0f,
                0f, 0f);
        // Starting offset only; the emitter animation overwrites it on every frame.
        mScanEmitter.setEmitOffset(0, 1f);
        mScanEmitter.setEnabled(true);

        addNode(mScanEmitter);

        addAnimation(PARTICLE_ANIMATION_GROUPID, mParticleEmitterAnimation);
    }
    private WavesScanLightShader mScanShader;
    private Paint mScanPaint;
    private RenderNodes.PaintNode mScanNode;
    private boolean mInitScanShaderParam;
    private float[][] mHumpInfo;

    private void initScanLight() {
        LogUtils.debug(TAG, "[initArcScanLight]");

        mScanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScanPaint.setStyle(Paint.Style.FILL);

        mScanShader = new WavesScanLightShader(mContext);

        mScanShader.setDownGradientFactor(scanDownGradientFactor);
        // set waves point and sigma
        initScanShaderParam();
        mScanPaint.setShader(mScanShader);

        mScanNode = new RenderNodes.PaintNode(mScanPaint);
        mScanNode.setG2Style(mIsG2Style);
        // The band is a child of the blur node, so the blur radius animated by updateBlur applies
        // to the band.
        mScanLightBlurNode = new RenderNodes.BlurNode(4, 10);
        mScanLightBlurNode.addChild(mScanNode);
        addNode(mScanLightBlurNode);

        // Both listeners do the same work. The emitter area becomes a 10 px strip across the full
        // width, centred at y = 5; width 1080 gives a 1080x10 area at (540, 5). Sizes are read
        // from the effect itself, not from the node. initScanShaderParam does nothing if humps
        // were already picked this run.
        mScanNode.setOnSizeChangedListener((width, height, oldWidth1, oldHeight1) -> {
            LogUtils.debug(TAG, "[mScanNode setOnSizeChangedListener] w:" + width + ", h:" + height);
            // update mScanEmitter
            if (mScanEmitter != null) {
                mScanEmitter.setEmitAreaSize(width, 10f);
                mScanEmitter.setPosition(width / 2f, 5f);
            }
            mWidth = (int) getWidth();
            mHeight = (int) getHeight();
            if (mScanNode != null) {
                mScanNode.setSize(mWidth, mHeight);
                mScanNode.setCornerRadius(mRadius, mRadius);
            }
            if (mScanLightBlurNode != null) {
                mScanLightBlurNode.setPosition(getLeft(), getTop());
                mScanLightBlurNode.setSize(mWidth, mHeight);
            }
            initScanShaderParam();
        });
        // Mirrors the band node's listener, so whichever node is resized first updates the band,
        // emitter and blur node together.
        mScanLightBlurNode.setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
            LogUtils.debug(TAG, "[mBlurNode setOnSizeChangedListener] w:" + width + ", h:" + height);
            mWidth = (int) getWidth();
            mHeight = (int) getHeight();
            // update mScanEmitter
            if (mScanEmitter != null) {
                mScanEmitter.setEmitAreaSize(width, 10f);
                mScanEmitter.setPosition(width / 2f, 5f);
            }

            if (mScanNode != null) {
                mScanNode.setSize(mWidth, mHeight);
                mScanNode.setCornerRadius(mRadius, mRadius);
            }
            if (mScanLightBlurNode != null) {
                mScanLightBlurNode.setPosition(getLeft(), getTop());
                mScanLightBlurNode.setSize(mWidth, mHeight);
            }
            initScanShaderParam();
        });

        // alpha animation
        final ScanInterpolator path2PView = new ScanInterpolator(0.00f, 1.00f, 2.00f, 0.05f, 1);
        // Fade: alpha = mMaxAlpha * (1 - inter), so 0.7 at inter 0 and 0.35 at 0.5. On end, alpha
        // is forced to 0 and the band returns to base level mHeight.
        addAnimation(3001, new TimedAnimation(400, 2000, path2PView,
                (inter) -> updateAlpha(inter),
                () -> {
                    LogUtils.debug(TAG, "alpha animation end.");
                    updateAlpha(1.0f);
                    updatePos(0.0f);
                }));

        // pos animation
        final ScanInterpolator path2PViewPos = new ScanInterpolator(0.00f, 1.00f, 1.2f, 0.1f, 1);
        addAnimation(3001, new TimedAnimation(150, 1200, path2PViewPos,
                (inter) -> {
                    isAnimScanRunning = true;
                    // The emitter starts once mHeight * inter * 1.15 - 0.5 * inter reaches
                    // mHeight. For mHeight 1000 that is inter >= 1000 / 1149.5 ≈ 0.87. The mHeight
                    // > 0 check stops a zero height from passing 0 >= 0 before layout.
                    if (!isEmitterRunning && mHeight > 0 && mHeight * inter * 1.15f - 0.5f * inter >= mHeight) {
                        isEmitterRunning = true;
                        if (mScanEmitter != null) {
                            mScanEmitter.setEmitCountPerSecond(emittedCountPersec);
                            playTogether(PARTICLE_ANIMATION_GROUPID);
                        }
                    }
                    // Clamped so the base level mHeight * (1 - inter) never drops below 0.
                    updatePos(inter > 1.0f ? 1.0f : inter);
                    if (mHdrRadius > 0) {
                        switchHdrInfo(true, 1 + mHdrRadius * (1 - inter));
                    }
                },
                () -> {
                    // Ends the sweep: allows a new 3001 run, turns HDR off on the band paint and
                    // chains to the 3002 case.
                    isAnimScanRunning = false;
                    switchHdrInfo(false, 1.0f);
                    startAnimation(3002);
                }));
        //blur
        addAnimation(3001, new TimedAnimation(0, 750, new LinearInterpolator(),
                () -> {
                },
                (inter) -> updateBlur(inter),
                () -> updateBlur(0.0f)));
    }

    /**
     * Picks hump shape once per run: it zeroes shader alpha, puts the base level at mHeight and
     * randomizes hump x positions within width-relative ranges. humpX1 lies in [0.1W, 0.2W]; for W
     * = 1000 and random 0.3 it is 0.2 * 1000 * 0.8 = 160. humpX4 lies in [0.54W, 0.9W].
     */
    private void initScanShaderParam() {
        if (mInitScanShaderParam) {
            return;
        }
        // Set before computing, so later size-listener calls keep these humps;
        // startAnimation(3001) clears it to get new ones.
        mInitScanShaderParam = true;

        // cal humpX
        final float humpXFactorMax = 1.0f;
        final float humpXFactorMin = 0.5f;
        if (mScanShader != null) {
            mScanShader.setAlpha(0.0f);
            mScanShader.setBaseLevel(mHeight * 1.0f);
            mScanShader.setViewSize(mWidth, mHeight);
            mScanShader.setGradientFactor(1.0f);
        }

        final float humpX1 = 0.2f * mWidth * Math.min(humpXFactorMax, (float) Math.random() + humpXFactorMin);
        final float humpX2 = 0.5f * mWidth * Math.min(humpXFactorMax, (float) Math.random() + humpXFactorMin);
        final float humpX3 = mWidth * (float) Math.random();
        final float humpX4 = 0.9f * mWidth * Math.min(humpXFactorMax, (float) Math.random() + 0.6f);
        final float humpX5 = 1.0f * mWidth * Math.min(humpXFactorMax, (float) Math.random() + 0.6f);
        // humpY
        final float humpY1 = -0.02f * mHeight;
        // humpY2 is recomputed each frame by updatePos, so this value only holds until the first
        // position update.
        final float humpY2 = -0.05f * mHeight;
        final float humpY3 = -0.02f * mHeight;
        final float humpY4 = 0.02f * mHeight;
        final float humpY5 = -0.0f * mHeight;
        // humpX sigma
        final float humpXSigma1 = 0.3f * mWidth;
        final float humpXSigma2 = 0.2f * mWidth;
        final float humpXSigma3 = 0.2f * mWidth;
        final float humpXSigma4 = 0.05f * mWidth;
        final float humpXSigma5 = 0.0f * mWidth;
        // Rows hold x positions, y offsets and x sigmas; updatePos sends rows 0 and 1 as points
        // and row 2 as sigmas.
        mHumpInfo = new float[][]{
                new float[]{humpX1, humpX2, humpX3, humpX4, humpX5},
                new float[]{humpY1, humpY2, humpY3, humpY4, humpY5},
                new float[]{humpXSigma1, humpXSigma2, humpXSigma3, humpXSigma4, humpXSigma5}
        };
    }

    private void switchHdrInfo(boolean isSupportHdr, float ratio) {
        if (mScanPaint != null) {
            HdrUtils.applyHdr(mScanPaint, isSupportHdr, ratio);
        }
    }

    /**
     * Turns ARGB into RGBA floats; 0x80FF0000 gives [1.0, 0.0, 0.0, 128/255 ≈ 0.502]. The & 0xFF
     * discards the sign bits that >> 24 brings in.
     */
    private static float[] toFloat4(int color) {
        final float[] result = new float[4];

        result[0] = ((color >> 16) & 0xFF) / 255f;
        result[1] = ((color >> 8) & 0xFF) / 255f;
        result[2] = (color & 0xFF) / 255f;
        result[3] = ((color >> 24) & 0xFF) / 255f;
        return result;
    }

    private void updateAlpha(float inter) {
        if (mScanShader != null) {
            mScanShader.setAlpha(mMaxAlpha * (1 - inter));
            // The down gradient shrinks with alpha, reaching 0 at inter 1.
            mScanShader.setDownGradientFactor(scanDownGradientFactor * (1 - inter));
        }
    }

    private void updateBlur(float inter) {
        if (mScanLightBlurNode != null) {
            // Goes from radius 1 at inter 0 up to 1 + BLUR_RADIUS at inter 1.
            mScanLightBlurNode.setBlurRadius(1 + BLUR_RADIUS * inter);
        }
    }

    /**
     * Moves the base level from mHeight at 0 to 0 at 1, and raises hump 2 from -0.05H to -0.025H
     * (-25 for H = 1000). Needs mHumpInfo already filled by initScanShaderParam.
     */
    private void updatePos(float inter) {
        if (mScanShader != null) {
            mScanShader.setBaseLevel(mHeight * (1 - inter));
            mHumpInfo[1][1] = -0.05f * mHeight * (1 - inter * 0.5f);
            mScanShader.setHumpPoint(mHumpInfo[0], mHumpInfo[1]);
            mScanShader.setHumpSigma(mHumpInfo[2]);
        }
    }
    @Override
    public void onDebug(int opCode, Object... objects) {
        super.onDebug(opCode, objects);
        LogUtils.debug(TAG, "[onDebug] op=" + opCode + ", params=" + Arrays.toString(objects));
        // Expects 14 arguments in fixed order, boxed Float or Integer as cast. New alpha values
        // take effect on the next 3001 run.
        if (opCode == 4005) {
            mScanEmitter.setSpreadAngle((float) objects[0]);
            mScanEmitter.setSizeRange((float) objects[1], (float) objects[2]);
            mScanEmitter.setScaleFactor((float) objects[3]);
            mScanEmitter.setSpeedFactor((float) objects[4]);
            mScanEmitter.setSpeedVariance((float) objects[5]);
            emittedCountPersec = (int) objects[6];
            mScanEmitter.setEmitCountPerSecond((int) objects[6]);

            // Subtracts one so the peak blur 1 + BLUR_RADIUS equals the given value.
            BLUR_RADIUS = (int) objects[7] - 1;
            mHdrRadius = (float) objects[8];
            final float[] startColors = toFloat4((int) objects[9]);
            final float[] endColors = toFloat4((int) objects[10]);
            mScanEmitter.setStartColor(startColors[0], startColors[1], startColors[2],
                    startColors[3], 0f, 0f,
                    0f, 0f);
            mScanEmitter.setEndColor(endColors[0], endColors[1], endColors[2],
                    endColors[3], 0f, 0f,
                    0f, 0f);

            scanDownGradientFactor = (float) objects[11];
            mScanShader.setDownGradientFactor(scanDownGradientFactor);

            mMaxAlpha = (float) objects[12];
            mParticleAlpha = (float) objects[13];
        }
    }

    /**
     * Uses mTargetAlpha for the emitter paint too, unlike a 3001 start, which uses mParticleAlpha;
     * 0.5 gives 127.
     */
    public void resetPaintAlpha() {
        setAlpha(mTargetAlpha);
        if (mEemitterPaint != null) {
            mEemitterPaint.setAlpha((int) (mTargetAlpha * 0xff));
        }
    }

    @Override
    public void startAnimation(int animationId) {
        LogUtils.debug(TAG, "[startAnimation] animationId =" + animationId);
        switch (animationId) {
            case 3001: {
                // A 3001 request during a running sweep is ignored instead of restarting it.
                if (isAnimScanRunning) {
                    LogUtils.warn(TAG, "[startAnimation] 当前正在动画中");
                    return;
                }
                // Picks new hump positions now once the size is known; before layout, the first
                // size change picks them.
                mInitScanShaderParam = false;
                if (mWidth > 0 && mHeight > 0) {
                    initScanShaderParam();
                }
                // Clears particles left from an earlier run before the group plays.
                mScanEmitter.reset();
                // Set here, not only on the first frame, so an immediate repeat call is blocked.
                isAnimScanRunning = true;
                playTogether(3001);

                setAlpha(mTargetAlpha);
                if (mEemitterPaint != null) {
                    // e.g. night particle alpha 0.4 gives 102.
                    mEemitterPaint.setAlpha((int) (mParticleAlpha * 0xff));
                }
                break;
            }
            // Reached from the end of the position animation; it plays group 1002 from the base
            // class.
            case 3002:
                playTogether(1002);
                break;
            default:
                super.startAnimation(animationId);
                break;
        }
    }

    /**
     * mRadius becomes the band's corner radius at the next size change.
     */
    public void setBlurRadius(boolean isG2Style, float radius) {
        mRadius = radius;
        mIsG2Style = isG2Style;
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
        LogUtils.info(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // Night mode disables the HDR boost and HDR on both paints and lowers band and particle
        // alpha. Day mode uses a 1.2 boost, so the sweep's ratio starts at 2.2, with HDR 1.1 on
        // the emitter paint. Particle alpha changes only once the emitter paint exists.
        if (isNightMode) {
            mHdrRadius = SCAN_HDR_RATIO_MODE_DARK;
            mMaxAlpha = SCAN_MAX_ALPHA_MODE_DARK;
            switchHdrInfo(false, 1.0f);
            if (mEemitterPaint != null) {
                HdrUtils.applyHdr(mEemitterPaint, false, 1.0f);
                mParticleAlpha = 0.4f;
            }
        } else {
            mMaxAlpha = SCAN_MAX_ALPHA_MODE_LIGHT;
            mHdrRadius = 1.2f;
            if (mEemitterPaint != null) {
                HdrUtils.applyHdr(mEemitterPaint, true, 1.1f);
                mParticleAlpha = 1.0f;
            }
        }
    }
}
