/*
 * Drives an outer-glow edge effect made of a shadow mesh, a flow mesh shaded by
 * FullRandomFlowShader, and a color plate from the base class. The constructor builds both mesh
 * nodes and registers a shape listener that rebuilds them from one shared outline mesh. It also
 * registers two timed animations: 1001 fades the flow in and advances it, and 1002 fades it out,
 * both through the shared mAlpha. Voice amplitude is spring-animated into the shader's height
 * offset. setEffectEnv picks the glow alpha and HDR settings from night mode, HDR support and
 * scene.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.OutlineMesh;
import com.vivo.fastrenderengine.utils.LogUtil;
import com.vivo.fastrenderengine.utils.TraceUtil;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.FullRandomFlowShader;
import com.vivo.systemlighteffect.shader.ShadowShader;
import interpolator.SpringInterpolator;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final String TAG = "FullRandomFlowOuterGrowEffect";
    private static final float HL_WAVE_AMPLITUDE = 20;
    private static final float DIF_WAVE_HEIGHT = 36;
    private static final float ENABLE_DIF_WAVE = 1;
    private static final float SHADOW_HEIGHT = 0.1f;
    private static final float SHADOW_INTENSITY = 0.3f;
    private static final float INNER_OFFSET = 5;
    private static final float BLUR_EXT_SIZE = 200;
    private static final float BLUR_RADIUS = 40;
    private static final long VOICE_AMPLITUDE_DURATION = 600L;
    // 渲染器hdr=2 lcd hdr = 1 （不支持则渲染器hdr=1 lcd hdr=1.54）
    private static final float HDR_RATIO = 2f;
    private static final float HDR_RATIO_NOT_SUPPORT_HDR = 1.54f;
    /**
     * Serves both as the outline mesh width and as the extra margin of the layer saved in onDraw,
     * so changing it widens the mesh and the layer together.
     */
    private float mFlowWidth = BLUR_EXT_SIZE;
    private FullRandomFlowShader mFlowShader = null;
    private CanvasNodes.MeshNode mFlowNode = null;
    private ShadowShader mShadowShader = null;
    private CanvasNodes.MeshNode mShadowNode = null;
    private final float[] mHighlightWaveCurve = new float[] {1, 0.1f, 1, 0.2f};
    private final float[] mDiffusionWaveCurve = new float[] {1, 0f, 1, 0.24f};
    private ValueAnimator mVoiceAmplitudeAnimator;
    /**
     * Rising amplitudes use this spring and falling ones use the one below; each keeps its own
     * carried-over velocity.
     */
    private SpringInterpolator mSpringUpInterpolator = new SpringInterpolator(0f, 1f, 0.3f, 1f, 1);
    private SpringInterpolator mSpringDownInterpolator = new SpringInterpolator(0f, 1f, 1f, 1f, 1);
    /**
     * Scales the animated amplitude into a height offset; for example, an amplitude of 0.5 with
     * the default 24 gives an offset of 12.
     */
    private float mMaxAmplitudeHeight = 24f;
    /**
     * Shared by the fade-in and fade-out animations, so a fade-out continues from whatever level
     * the fade-in reached; it is clamped to the range 0 to 1.
     */
    private float mAlpha = 0f;
    private boolean mIsNightMode;
    /**
     * Start value and direction reference for the next amplitude animation; it must still hold the
     * previous amplitude when updateAmplitudeAnimation runs.
     */
    private float mLastVoiceAmplitude;
    private float mLastUpVelocity;
    private float mLastDownVelocity;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1f, BLUR_EXT_SIZE);
        // The nodes are created before the shape listener is set, because the listener writes into
        // both of them.
        createShadowNode();
        createFlowNode();
        createColorPlate();
        setColorPlateBlurRadius(BLUR_RADIUS);
        setOnShapeChangedListener(() -> {
            // Shadow and flow receive the same vertex, texture and index arrays, so the shadow
            // always follows the flow's outline; if the mesh has no vertices, both nodes keep
            // their previous geometry.
            OutlineMesh rm = getOutlineMesh(INNER_OFFSET, mFlowWidth, true);
            if (rm.getVertices() != null) {
                mFlowNode.setVertices(rm.getVertices());
                mFlowNode.setTexCoords(rm.getTexCoords());
                mFlowNode.setIndices(rm.getIndices());
                mShadowNode.setVertices(rm.getVertices());
                mShadowNode.setTexCoords(rm.getTexCoords());
                mShadowNode.setIndices(rm.getIndices());
            }
            // The color plate is resized on every shape change, even when the mesh was skipped.
            updateColorPlateSize();
        });
        // fade in over 500 units while the flow keeps running
        addAnimation(1001, new TimedAnimation(0, Integer.MAX_VALUE, (fraction, interpolation) -> {
            // Each callback adds interpolation/500, so a step of 16 raises alpha by 0.032, and
            // alpha reaches 1 after about 32 such steps.
            mAlpha = Math.min(1f, mAlpha + interpolation / 500f);
            mFlowShader.setAlpha(mAlpha);
            mFlowShader.update(interpolation);
            updateColorPlateShader();
        }));

        // The fade-out lowers alpha but does not call mFlowShader.update, so the flow pattern is
        // not advanced while it fades.
        addAnimation(1002, new TimedAnimation(0, 500, (fraction, interpolation) -> {
            mAlpha = Math.max(0f, mAlpha - interpolation / 500f);
            mFlowShader.setAlpha(mAlpha);
            updateColorPlateShader();
        }));
    }

    private void createFlowNode() {
        mFlowShader = new FullRandomFlowShader(mContext);
        // mAlpha is still 0 at construction, so the flow stays invisible until animation 1001
        // raises it.
        mFlowShader.setAlpha(mAlpha);
        mFlowShader.setFlowWidth(mFlowWidth);
        mFlowShader.setHighlightWaveAmplitude(HL_WAVE_AMPLITUDE);
        mFlowShader.setHighlightWaveCurve(mHighlightWaveCurve);
        mFlowShader.enableDiffusionWave(ENABLE_DIF_WAVE);
        mFlowShader.setDiffusionWaveHeight(DIF_WAVE_HEIGHT);
        mFlowShader.setDiffusionWaveCurve(mDiffusionWaveCurve);
        Paint flowPaint = new Paint();
        flowPaint.setShader(mFlowShader);
        mFlowNode = new CanvasNodes.MeshNode(flowPaint);
        addNode(mFlowNode);
    }

    private void createShadowNode() {
        mShadowShader = new ShadowShader(mContext);
        mShadowShader.setSize(SHADOW_HEIGHT);
        mShadowShader.setIntensity(SHADOW_INTENSITY);
        Paint shadowPaint = new Paint();
        shadowPaint.setShader(mShadowShader);
        // Unlike the flow node, this node is not passed to addNode; onDraw draws it explicitly,
        // before everything else.
        mShadowNode = new CanvasNodes.MeshNode(shadowPaint);
    }


    /**
     * Direction comes from comparing against mLastVoiceAmplitude, which callers update only after
     * this returns. Cancelling a running animator first fires its onAnimationCancel, which stores
     * that spring's velocity; the new spring then starts from that velocity, so quick successive
     * updates continue smoothly. For example, going from 0.2 to 0.6 is upward and animates the
     * offset from 4.8 to 14.4 over 600 ms with the default height.
     */
    private void updateAmplitudeAnimation(float amplitude) {
        boolean isUp = amplitude > mLastVoiceAmplitude;
        LogUtil.debug(TAG, "[updateAmplitudeAnimation] mLastVoiceAmplitude = " + mLastVoiceAmplitude
                + " , amplitude = " + amplitude + " , isUp = " + isUp);
        if (mVoiceAmplitudeAnimator != null && mVoiceAmplitudeAnimator.isRunning()) {
            LogUtil.warn(TAG, "[updateAmplitudeAnimation] cancel");
            mVoiceAmplitudeAnimator.cancel();
        }
        mVoiceAmplitudeAnimator = ValueAnimator.ofFloat(mLastVoiceAmplitude, amplitude);
        mVoiceAmplitudeAnimator.setDuration(VOICE_AMPLITUDE_DURATION);
        if (isUp) {
            // This reads the velocity just saved by the cancel above, so the cancel must happen
            // before this point.
            mSpringUpInterpolator.setInitialVelocity(mLastUpVelocity, true);
        } else {
            mSpringDownInterpolator.setInitialVelocity(mLastDownVelocity, true);
        }
        mVoiceAmplitudeAnimator.setInterpolator(isUp ? mSpringUpInterpolator : mSpringDownInterpolator);
        mVoiceAmplitudeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // mMaxAmplitudeHeight is read on every frame, so setMaxAmplitudeHeight also
                // affects an animation that is already running.
                mFlowShader.setHeightOffset(mMaxAmplitudeHeight * value);
            }
        });
        mVoiceAmplitudeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                LogUtil.debug(TAG, "[onAnimationStart]");
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                LogUtil.debug(TAG, "[onAnimationEnd]");
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                // isUp is the direction of the call that started this animator, so the velocity is
                // stored for the spring that was actually in use; the cast to int drops any
                // fraction.
                if (isUp) {
                    mLastUpVelocity = (int) mSpringUpInterpolator.getVelocity();
                } else {
                    mLastDownVelocity = (int) mSpringDownInterpolator.getVelocity();
                }
                LogUtil.debug(TAG, "[onAnimationCancel] lastUpVelocity:" + mLastUpVelocity
                        + ", lastDownVelocity:" + mLastDownVelocity);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                LogUtil.debug(TAG, "[onAnimationRepeat]");
            }
        });
        mVoiceAmplitudeAnimator.start();
    }

    /**
     * Cancel and restore both switch to color mode 106, while ready-cancel uses 104.
     */
    public void changeToCancelState() {
        LogUtil.debug(TAG, "[changeToCancelState]");
        playColorModeChangeAnim(106);
    }

    public void changeToReadyCancelState() {
        LogUtil.debug(TAG, "[changeToReadyCancelState]");
        playColorModeChangeAnim(104);
    }

    public void changeToRestoreState() {
        LogUtil.debug(TAG, "[changeToRestoreState]");
        playColorModeChangeAnim(106);
    }

    @Override
    public void onDebug(int command, Object... arg) {
        switch (command) {
            case 3012:
                mFlowShader.mMinDuration = (Float) arg[0];
                break;
            case 3013:
                mFlowShader.mMaxDuration = (Float) arg[0];
                break;
            case 3014:
                mFlowShader.mMinAmplitude0 = (Float) arg[0];
                break;
            case 3015:
                mFlowShader.mMaxAmplitude0 = (Float) arg[0];
                break;
            case 3016:
                mFlowShader.mMinAmplitude1 = (Float) arg[0];
                break;
            case 3017:
                mFlowShader.mMaxAmplitude1 = (Float) arg[0];
                break;
            case 3018:
                mFlowShader.mMinLength0 = (Float) arg[0];
                break;
            case 3019:
                mFlowShader.mMaxLength0 = (Float) arg[0];
                break;
            case 3020:
                mFlowShader.mMinLength1 = (Float) arg[0];
                break;
            case 3021:
                mFlowShader.mMaxLength1 = (Float) arg[0];
                break;
            case 3022:
                mFlowShader.mMinDelay = (Float) arg[0];
                break;
            case 3023:
                mFlowShader.mMaxDelay = (Float) arg[0];
                break;
            case 3024:
                mFlowShader.mWaveStartPos = (Float) arg[0];
                break;
            case 3025:
                mFlowShader.mWaveEndPos = (Float) arg[0];
                break;
            case 3001:
                mFlowShader.setWaveMotionDir((int) arg[0]);
                break;
            case 3010:
                mShadowShader.setSize((float) arg[0]);
                break;
            case 3011:
                mShadowShader.setIntensity((float) arg[0]);
                break;
            case 3002:
                setColorPlateBlurRadius((float) arg[0]);
                break;
            case 3003:
                // Converts a fraction to an 8-bit alpha; for example, 0.5 becomes 127.
                mColorPlatePaint.setAlpha((int) ((float) arg[0] * 255));
                break;
            case 3005:
                setRenderNodeHdr((float) arg[0]);
                break;
            case 3006:
                mFlowShader.setHighlightWaveCurve((float[]) arg[0]);
                break;
            case 3007:
                mFlowShader.setDiffusionWaveCurve((float[]) arg[0]);
                break;
            case 3008:
                mFlowShader.setDiffusionWaveHeight((int) arg[0]);
                break;
            case 3009:
                mFlowShader.enableDiffusionWave((int) arg[0]);
                break;
            case 3026:
                mFlowShader.setHeightOffset((float) arg[0]);
                break;
            case 4002:
                mColorPlateShader.debugSurfaceLightBallColor(arg);
                break;
            case 4012:
                mColorPlateShader.debugSurfaceLightBrightness(arg);
                break;
            case 4013:
                mColorPlateShader.debugSurfaceLightSaturation(arg);
                break;
            default:
                break;
        }
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is drawn outside the saved layer, so it sits beneath the flow and color
        // plate.
        TraceUtil.beginSection(mShadowNode.getTraceName());
        mShadowNode.draw(canvas);
        TraceUtil.endSection();
        // The layer extends mFlowWidth past each side of the bounds (200 by default), so glow
        // drawn outside the view rectangle is kept until restore composites it.
        canvas.saveLayer(getLeft() - mFlowWidth, getTop() - mFlowWidth,
                getRight() + mFlowWidth, getBottom() + mFlowWidth,
                null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
        LogUtil.info(TAG, "[setEffectEnv] isNightMode:" + isNightMode
                + ", enableHdr:" + enableHdr
                + ", requestScene:" + requestScene);
        mIsNightMode = isNightMode;
        // Only scenes 1000, 3000 and 1001 change alpha, HDR or color mode; for other scenes this
        // only records night mode and defers to the base class.
        if (requestScene == 1000 || requestScene == 3000 || requestScene == 1001) {
            // In day mode alpha is 1, giving 255. At night, scene 1000 without HDR uses 0.4,
            // giving 102; the other night cases use 0.54, giving 137.
            setFullRandomFlowOuterGlowAlpha(
                    isNightMode ?
                            (requestScene == 1000 && !enableHdr ? 0.4f : 0.54f) : 1
            );
            // With HDR, the render node uses ratio 2 at linear brightness 1; without it, ratio 1
            // with linear brightness 1.54 is used.
            if (enableHdr) {
                setRenderNodeHdr(HDR_RATIO);
                setRenderNodeLinearBrightness(1f);
            } else {
                setRenderNodeHdr(1f);
                setRenderNodeLinearBrightness(HDR_RATIO_NOT_SUPPORT_HDR);
            }
            if (requestScene == 1001) {
                setColorMode(106);
            }
        }
    }

    @Override
    public void startAnimation(int animId) {
        switch (animId) {
            case 1001:
                // Resetting the shader first makes each fade-in start the flow afresh; the
                // fade-out keeps its current state.
                mFlowShader.reset();
                play(1001);
                break;
            case 1002:
                play(1002);
                break;
            default:
                break;
        }
    }

    /**
     * Maps alpha from 0 to 1 onto 0 to 255, truncating the result; it does nothing before the
     * color plate paint exists.
     */
    public void setFullRandomFlowOuterGlowAlpha(float alpha) {
        if (mColorPlatePaint != null) {
            mColorPlatePaint.setAlpha((int) (255 * alpha));
        }
    }

    public void setInputBoxVoiceAmplitude(float voiceAmplitude) {
        LogUtil.debug(TAG, "[setInputBoxVoiceAmplitude] " + " amplitude=" + voiceAmplitude);
        // The animation must start before the stored amplitude is replaced, because its direction
        // and start value come from the previous amplitude.
        updateAmplitudeAnimation(voiceAmplitude);
        mLastVoiceAmplitude = voiceAmplitude;
    }

    public void setMaxAmplitudeHeight(float maxAmplitudeHeight) {
        mMaxAmplitudeHeight = maxAmplitudeHeight;
    }

    /**
     * Only logs; amplitude animations start from setInputBoxVoiceAmplitude.
     */
    public void startAmplitudeAnimation() {
        LogUtil.debug(TAG, "[startAmplitudeAnimation]");
    }

    public void stopAmplitudeAnimation() {
        LogUtil.debug(TAG, "[stopAmplitudeAnimation]");
        // Animates down to 0 from the last amplitude, possibly using a velocity saved by a cancel.
        // The resets below only affect the next amplitude update, which then starts from 0 and at
        // rest.
        updateAmplitudeAnimation(0f);
        mLastVoiceAmplitude = 0f;
        mLastUpVelocity = 0f;
        mLastDownVelocity = 0f;
    }

}
