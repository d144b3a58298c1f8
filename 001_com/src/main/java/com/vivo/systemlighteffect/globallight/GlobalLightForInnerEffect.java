/*
 * Drives a full-screen edge-light shader effect through wakeup, listening, loading and disappear
 * states by pushing animated values into one render node's material. onInit builds the material
 * and a long-running TimedAnimation. Its callback advances mCurrentTime, schedules the white and
 * bottom waves, and runs each state's transition window. onResize then sizes the node and replays
 * a recorded start request. The public start methods copy the current values into the mCurrent*
 * fields and record a start time, and the run* helpers blend from those copies toward each state's
 * targets as t goes from 0 to 1. Voice input enters through updateAmplitude, which maps it to 0..1
 * and animates mAmplitude with spring interpolators; the disappear fade runs on its own
 * ValueAnimator and finishes when the timed callback sees its window pass.
 */
package com.vivo.systemlighteffect.globallight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import interpolator.SpringInterpolator;

import com.vivo.fastrenderengine.glrender.FboTexture;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.MaterialConfig;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.fastrenderengine.utils.HdrConfig;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.RomChecker;
import com.vivo.fastrenderengine.utils.ShaderLoader;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.utils.ScreenRotationHelper;

import animation.TimedAnimation;

import effect.BaseEffect;

public class GlobalLightForInnerEffect extends BaseEffect {
    private static final String TAG = "GlobalLightForInnerEffect";
    /**
     * In HDR mode listening saturation runs from NORMAL_SATURATION at zero amplitude to this value
     * at full amplitude, shifted by mBaseLineSaturation - 1; with baseline 1 and amplitude 0.5
     * that is 1.42 + 0.5 * 0.53 = 1.685.
     */
    private final float LISTENED_SATURATION = 1.95f;
    private final float NORMAL_SATURATION = 1.42f;
    /**
     * HDR targets are offsets added to mBaseLineBrightness - 1. While listening the value is
     * WAKEUP_STATUS_HDR - amplitude * (WAKEUP_STATUS_HDR - LISTEN_STATUS_HDR), so with baseline 1
     * it climbs from 1.2 at silence to 1.6 at full amplitude; loading eases toward 1.0.
     */
    private static final float LISTEN_STATUS_HDR = 1.6f;
    private static final float LOADING_STATUS_HDR = 1.0f;
    private static final float WAKEUP_STATUS_HDR = 1.2f;
    /**
     * Raw levels below this map to zero in updateAmplitude; it is also the lower end of the linear
     * range that reaches 1 at 0.65.
     */
    private final float NO_VOICE_AMPLITUDE_THRESHOLD = 0.15f;
    /**
     * The maximum animation time is 100 minutes.
     */
    private static final int MAX_ANIMATION_TIME = 1000 * 60 * 100;
    /**
     * Reference width in pixels: onResize sets mScaleFactor to the longer side divided by this, so
     * a 1080 x 2400 surface gives 2400 / 1080 ≈ 2.22.
     */
    private static final float DESIGN_SIZE = 1080.0f;
    private float mScaleFactor = 1f;
    private float mCornerScaleFactor = 1f;

    /**
     * Live voice level in 0..1, written by the voice and disappear animations and by runLoading,
     * and copied into the shader's amplitude uniform on each onDraw and into the node on every
     * timed callback.
     */
    private float mAmplitude = 0.0f;
    /**
     * Baseline amplitude uniform; every transition eases it toward 0.5 and parameterReset restores
     * 0.5.
     */
    private float mDefaultAmplitude = 0.5f;

    private float mSetAmplitude = 0.0f;

    /**
     * Gate for updateAmplitude: set to true in startListenStatus and cleared by the loading and
     * disappear starts, so voice input is ignored outside listening.
     */
    private boolean mIsUseAmplitude = false;

    /**
     * Corner radius in pixels read from the default display's top-left rounded corner; stays at
     * 100 when the display reports none.
     */
    private float mCornerRadius = 100.0f;
    /**
     * Negative means no explicit radius: onResize then sends mCornerRadius for both sides, while
     * setCornerRadius stores values that take over.
     */
    private float mLeftCornerRadius = -1f;
    private float mRightCornerRadius = -1f;
    /**
     * mCurrentTime of the previous timed callback. Comparing it with a window end lets each end
     * branch fire on one callback only, the first whose time passes the end.
     */
    private float mLastTime = 0.0f;
    // 是否支持hdr
    private boolean mIsHdr = true;

    private GlobalLightForInnerRenderNode mGlobalEffectNode;

    /**
     * Effect clock in milliseconds, advanced by the timed callback and reset to 0 on wakeup and in
     * parameterReset; all start times below are measured on it.
     */
    private long mCurrentTime = 0L;
    private float mStrokeWidthFactor = 0.9f;
    private float mLoadingingStatusStrokeWidthFactor = 0.8f;
    private float mNoVoiceStrokeWidthFactor = 0.9f;
    // 抬高系数
    private float mLoadingingStatusRaiseHeight = 0.11f;
    // 抬高系数
    private float mNoVoiceRaiseHeight = 0.2f;
    private float mHandReplaceRaiseHeight = 0.0f;
    private float mNavigationBarHeight = 0.0f;
    /**
     * Rotation degree from onResize; only at 0 and 180 is the navigation bar height sent to the
     * shader.
     */
    private int mScreenDegree = 0;

    // state type
    public enum GlobalLightStatus {
        WAKEUP_STATUS, LISTENING_STATUS, LOADING_STATUS, DISAPPEAR_STATUS, HANDREPLACE_STATUS, TOTHEBACKGROUND_STATUS,
        BRINGTOFRONT_STATUS
    }

    /**
     * mCurrentStatus is the state being rendered and mLastStatus the one being left. mLastStatus
     * is updated when a transition window ends, when startDisappearStatus records the state it
     * leaves, and on reset, so the run* helpers can branch on where a transition came from.
     */
    private GlobalLightStatus mCurrentStatus = GlobalLightStatus.DISAPPEAR_STATUS;
    private GlobalLightStatus mLastStatus = GlobalLightStatus.DISAPPEAR_STATUS;
    /**
     * True from a wakeup in startListenStatus or startLoadingStatus until the disappear window
     * ends or a reset; while false, the next start call performs a full wakeup from time 0.
     */
    private boolean mIsWakeup = false;
    /**
     * Start times on mCurrentTime and window lengths in milliseconds; during [start, start +
     * duration] the timed callback blends toward the state's targets, and after it the state is
     * steady.
     */
    private float mDisappearStartTime = 0f;
    private float mDisappearTransitionDuration = 600;
    private float mListenStartTime = 0f;
    private float mListenTransitionDuration = 600;
    private float mLoadingStartTime = 0f;
    private float mLoadingTransitionDuration = 666;
    /**
     * Length of one white-wave or bottom-wave pass in milliseconds; the pass progress sent to the
     * node is (mCurrentTime - start) / this, so 500 ms into a pass gives 0.5.
     */
    private float THIRD_WAVE_ANIMATION_DURATION = 1000;
    // 电源键位置
    private PointF mPowerKeyPosition = new PointF(1.0f, 0.44f);
    private int mWidth = 0;
    private int mHeight = 0;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    private SpringInterpolator mDisappearInterpolator;
    /**
     * Ease curve for the loading blend: linear progress through the 666 ms window is reshaped by
     * this cubic before runLoading uses it.
     */
    private PathInterpolator mLoadingInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * Velocities stored when a voice animation is cancelled and fed into the next rising or
     * falling spring, so a new target continues the motion instead of starting from rest.
     */
    private float mLastDownVelocity;
    private float mLastUpVelocity;
    /**
     * Copies taken by the start methods at the beginning of a transition, which the run* helpers
     * blend from. These initialisers read fields declared above, which Java has already set by the
     * time they run.
     */
    private float mCurrentAmplitude = mAmplitude;
    private float mCurrentDefaultAmplitude = mDefaultAmplitude;
    private float mCurrentStrokeWidthFactor = mStrokeWidthFactor;
    private float mCurrentThirdLayerAlpha = 0.f;
    private float mCurrentHDRValue = 1f;
    private float mCurrentRaiseHeight = 1f;
    private float mCurrentFlowingLightStrokeWidthFactor = 0.f;
    private float mCurrentWakeupFillAlpha = 0.f;

    private float mThirdLayerAlpha = 0f;
    private float mParticleAlpha = 0.0f;

    private float mCurrentParticleAlpha = 1.0f;

    private GlobalLightAnimCallBack mCallBack;
    /**
     * Drives runDisappear from 0 to 1 over mDisappearTransitionDuration through a spring curve,
     * apart from the timed clock, which only detects the end of the disappear window.
     */
    private ValueAnimator mDisappearAnimator;
    // 控制动画速度
    private long AMPLITUDE_UPDATE_DURATION = 600;
    /**
     * Replaced on every accepted updateAmplitude call; it animates mAmplitude from its current
     * value toward the newly mapped level.
     */
    private ValueAnimator mVoiceAmplitudeAnimator;


    /**
     * Spring curves for voice animation: the scale-out one is used when the level rises and the
     * scale-in one when it falls, each given its stored velocity first.
     */
    private SpringInterpolator mScaleOutInterpolator;
    private SpringInterpolator mScaleInInterpolator;

    // 高光
    private float mHdrValue = 1.0f;

    /**
     * Half-width in radians of the angle range, centred on π/2, that updateAmplitude searches for
     * a wave maximum; computed in onResize and also sent as uSplitAngle.
     */
    private float mSplitAngle = 0f;

    /**
     * Bottom wave: a one-shot pass spawned by updateAmplitude at the position and height of the
     * wave maximum, played by the timed callback while listening and cleared when its pass ends or
     * a loading or disappear window ends.
     */
    private boolean mBottomWaveExist = false;
    private float mBottomWaveStartTime = 0f;
    private float mBottomWavePosition = 0f;
    private float mBottomWaveAmplitude = 0f;

    /**
     * The white wave starts enabled with start time 0, so its first pass plays right after wakeup;
     * afterwards the timed callback repeats it with a 1000 ms gap between passes.
     */
    private boolean mWhiteWaveExist = true;
    private float mWhiteWaveStartTime = 0f;

    private boolean mIsRaiseHeight = true;
    // 抬高系数
    private float mRaiseHeight = 0.2f;

    /**
     * Saturation copy for the disappear and loading blends; mSaturation holds the value last sent
     * as uSaturation.
     */
    private float mCurrentSaturation = 0f;
    private float mSaturation = NORMAL_SATURATION;

    /**
     * Baselines enter the HDR brightness and saturation formulas as offsets from 1; in non-HDR
     * mode they are used directly as the values.
     */
    private float mBaseLineBrightness = 1.0f;
    private float mBaseLineSaturation = 1.0f;

    private boolean mIsScaleMode = false;

    /**
     * Wall-clock time of the last accepted updateAmplitude call, used to drop calls arriving
     * within 50 ms of it.
     */
    private long mLastAnimationTime = System.currentTimeMillis();

    // Freeze interface
    private boolean mIsFreezeState = false;
    /**
     * Last raw callback time in milliseconds; the timed callback adds only the difference from it
     * to mCurrentTime, so mCurrentTime can be reset without a jump.
     */
    private long mLastCallbackTime = 0L;

    /**
     * False during onInit; start calls made meanwhile only record a status in
     * mInitFinishedStartStatus, which onResize replays and then clears to DISAPPEAR_STATUS.
     */
    private boolean mIsInitFinished = false;

    private TimedAnimation mAnimation = null;
    private GlobalLightStatus mInitFinishedStartStatus = GlobalLightStatus.DISAPPEAR_STATUS;

    /**
     * Reads the default display's size and top-left rounded corner so the radius and screen height
     * are known before the first onResize. mContext is cast to Context here and in onResize.
     */
    public GlobalLightForInnerEffect(Object context) {
        super(context, "");
        DisplayManager manager = (DisplayManager) ((Context) mContext).getSystemService(Context.DISPLAY_SERVICE);
        if (manager != null) {
            Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);
            RoundedCorner topLeft = display.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
            Point point = new Point();
            display.getSize(point);
            mScreenWidth = point.x;
            mScreenHeight = point.y;
            // getRoundedCorner returns null when the display has no such corner; the radius of 100
            // is then kept.
            if (topLeft != null) {
                mCornerRadius = topLeft.getRadius();
            }
            EditControl.debug(TAG, "GlobalLightForInnerEffect create top left corner radius is :"
                    + mCornerRadius + ", screen width:" + mScreenWidth + ", screen height:" + mScreenHeight);
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one and removeAnimCallback clears
     * it.
     */
    public void addAnimCallback(GlobalLightAnimCallBack callback) {
        mCallBack = callback;
    }

    /**
     * Pauses rendering without leaving the current state. It calls super.stop directly, skipping
     * this class's particle reset, and sets mIsFreezeState so the next start call resumes with
     * play(). In DISAPPEAR_STATUS it does nothing.
     */
    public void freezeState() {
        EditControl.debug(TAG, "freezeState current time: " + mCurrentTime + " current status: " + mCurrentStatus);
        if (mCurrentStatus != GlobalLightStatus.DISAPPEAR_STATUS) {
            super.stop();
            mIsFreezeState = true;
        }
    }

    /**
     * Sends the amplitude values the animators last wrote into the shader before the base class
     * draws; the null checks cover draws before onInit has created the node.
     */
    @Override
    public void onDraw() {
        if (mGlobalEffectNode != null && mGlobalEffectNode.getMaterial() != null) {
            Material material = mGlobalEffectNode.getMaterial();
            material.setFloat("defaultAmplitude", mDefaultAmplitude);
            material.setFloat("amplitude", mAmplitude);
        }
        super.onDraw();
    }

    @Override
    public void onInit() {
        EditControl.debug(TAG, "onInit");
        // While this is false, start calls return early. startListenStatus, startLoadingStatus and
        // startDisappearStatus also record a status that onResize replays later.
        mIsInitFinished = false;
        super.onInit();
        // Clears to fully transparent black so areas the shader leaves untouched stay see-through.
        GlUtils.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        String fragment = ShaderLoader.loadSource(new PathWrap(mContext, R.raw.global_light_inner_node_effect));
        // Material with a pass-through vertex shader that flips the texture's y coordinate and a
        // fragment shader loaded from a raw resource; the uniform list gives each input a type and
        // starting value, several of which are overwritten below and in onResize.
        MaterialConfig materialProperty = new MaterialConfig(1, "global_light_node",
                DESIGN_SIZE, 960.0f,
                "#version 320 es\n"
                        + "layout (location = 0) in vec4 aPosition;\n"
                        + "layout (location = 1) in vec2 aTexCoord;\n"
                        + "uniform mat4 MVP;\n" + "out vec2 vTexCoord;\n"
                        + "void main()\n" + "{\n"
                        + "   gl_Position = MVP * aPosition;\n"
                        + "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n"
                        + "}\n", fragment, new MaterialConfig.Uniform[]{
                new MaterialConfig.Uniform("time", "float", 0.0f),
                new MaterialConfig.Uniform("iResolution", "vec2", new float[]{DESIGN_SIZE, 2400.0f}),
                new MaterialConfig.Uniform("defaultAmplitude", "float", 0.0f),
                new MaterialConfig.Uniform("amplitude", "float", 0.0f),
                new MaterialConfig.Uniform("blurRadiusFactor", "float", 1.0f),
                new MaterialConfig.Uniform("showAlpha", "float", 0.0f),
                new MaterialConfig.Uniform("thirdLayerAlpha", "float", 0.0f),
                new MaterialConfig.Uniform("cornerRadius", "vec2", new float[]{100.0f, 100.0f}),
                new MaterialConfig.Uniform("uFirstBlurRadius", "float", 16.0f),
                new MaterialConfig.Uniform("uSecondBlurRadius", "float", 86.0f),
                new MaterialConfig.Uniform("waveTexture", "fbo", new FboTexture(0)),
                new MaterialConfig.Uniform("whiteWaveTexture", "fbo", new FboTexture(0)),
                new MaterialConfig.Uniform("colorTable", "fbo", new FboTexture(0)),
                new MaterialConfig.Uniform("colorTablePosition", "vec4", new float[]{0, 0, DESIGN_SIZE, 2400.0f}),
                new MaterialConfig.Uniform("particleTexture", "fbo", new FboTexture(0)),
                new MaterialConfig.Uniform("particleLayerAlpha", "float", 0.0f),
                new MaterialConfig.Uniform("uSplitAngle", "float", 1.0f),
                new MaterialConfig.Uniform("screenDegree", "float", 0.0f),
                new MaterialConfig.Uniform("hasParticle", "float", 1.0f),
                new MaterialConfig.Uniform("uRaiseHeight", "float", 0.2f),
                new MaterialConfig.Uniform("uBrightness", "float", 1.0f),
                new MaterialConfig.Uniform("isSupportHdr", "float", 1.0f),
                new MaterialConfig.Uniform("navigationBarHeight", "float", 0.0f),
                new MaterialConfig.Uniform("uSaturation", "float", NORMAL_SATURATION)
        });
        setFPS(45);
        mGlobalEffectNode = new GlobalLightForInnerRenderNode(mContext, materialProperty);
        mScene.addNode(mGlobalEffectNode);
        mGlobalEffectNode.setHdr(mIsHdr);

        mGlobalEffectNode.setSingleWaveAmplitude(0.09f, 0.0092f);
        Material m = mGlobalEffectNode.getMaterial();
        m.setFloat("time", 0.0f);
        // Placeholder resolution until onResize sets the real surface size.
        m.setVec2("iResolution", 1080.0f, 960.0f);
        m.setVec2("startPoint", mPowerKeyPosition.x, mPowerKeyPosition.y);
        m.setFloat("uFirstBlurRadius", 16.0f);
        m.setFloat("uSecondBlurRadius", 86.0f);
        // Rendering is stopped and the state flags reset so a repeated onInit starts from
        // DISAPPEAR_STATUS like a fresh instance.
        stop();
        mIsWakeup = false;
        mCurrentStatus = GlobalLightStatus.DISAPPEAR_STATUS;
        mLastStatus = GlobalLightStatus.DISAPPEAR_STATUS;
        mIsFreezeState = false;
        // Any previous timed animation is removed before a new one is added; two would both
        // advance mCurrentTime and run the state logic twice per frame.
        if (mAnimation != null) {
            removeAnimation(mAnimation);
            mAnimation = null;
        }
        // Main per-frame callback: it advances the clock, schedules the waves, then runs the blend
        // or the end-of-window work for the current state.
        mAnimation = new TimedAnimation(0, MAX_ANIMATION_TIME, (t) -> {
            // 动画重新开始时，回调时间从零计起
            if (t == 0) {
                mLastCallbackTime = 0L;
            }
            // t is scaled to milliseconds and only the change since the last callback is added;
            // for example t moving from 0.0005 to 0.0006 adds 3600 - 3000 = 600 ms.
            long callbackTime = (long) (t * MAX_ANIMATION_TIME);
            mCurrentTime += callbackTime - mLastCallbackTime;
            mLastCallbackTime = callbackTime;
            m.setFloat("time", mCurrentTime);

            mGlobalEffectNode.setTime(mCurrentTime);


            if (mWhiteWaveExist) {
                float timeParam = 0f;
                // Inside a pass progress runs 0..1; on the first callback past its end the wave is
                // switched off, progress returns to 0 and the next pass is scheduled 1000 ms
                // later.
                if (mCurrentTime > mWhiteWaveStartTime && mCurrentTime < mWhiteWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    timeParam = (mCurrentTime - mWhiteWaveStartTime) / THIRD_WAVE_ANIMATION_DURATION;
                } else if (mCurrentTime >= mWhiteWaveStartTime + THIRD_WAVE_ANIMATION_DURATION
                        && mLastTime <= mWhiteWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    mWhiteWaveExist = false;
                    timeParam = 0f;
                    mWhiteWaveStartTime = mCurrentTime + 1000;
                }
                mGlobalEffectNode.setWhiteWaveParams(mSplitAngle,
                        0.f, 0.f, 0.8f, 0f, 0f, timeParam, 0f, 0f, 1.6f);
            } else if (mCurrentTime >= mWhiteWaveStartTime) {
                mWhiteWaveExist = true;
                float timeParam = (mCurrentTime - mWhiteWaveStartTime) / THIRD_WAVE_ANIMATION_DURATION;
                mGlobalEffectNode.setWhiteWaveParams(mSplitAngle,
                        0.f, 0.f, 0.8f, 0f, 0f, timeParam, 0f, 0f, 1.6f);
            }

            if (mCurrentStatus == GlobalLightStatus.LISTENING_STATUS) {
                if (mCurrentTime >= mListenStartTime && mCurrentTime <= mListenStartTime + mListenTransitionDuration) {
                    // The wave layer and looping particles are set up on the first callback inside
                    // the listen window, so re-entering listening after loading or disappear
                    // removed the layer adds it back.
                    if (!mGlobalEffectNode.hasWaveLayer()) {
                        mGlobalEffectNode.addWaveRenderNode();
                        mGlobalEffectNode.setParticleParam(1f);
                        mGlobalEffectNode.setParticleLifetime(3.0f);
                        mGlobalEffectNode.setParticleSpeed(20.0f);
                        mGlobalEffectNode.setParticleEmitterLooping(true);
                    }
                    // Linear progress: 300 ms into the 600 ms window gives t = 0.5.
                    runListenStatus(m, (mCurrentTime - mListenStartTime) / mListenTransitionDuration);
                } else if (mCurrentTime > mListenStartTime + mListenTransitionDuration
                        && mLastTime <= mListenStartTime + mListenTransitionDuration) {
                    // 临界状态结束，进入正式待机状态。
                    mLastStatus = mCurrentStatus;
                }

                if (mBottomWaveExist) {
                    float time = 0f;
                    if (mBottomWaveExist) {
                        // The bottom pass progresses like the white wave but is not rescheduled;
                        // once it ends, updateAmplitude may spawn a new one.
                        if (mCurrentTime > mBottomWaveStartTime
                                && mCurrentTime < mBottomWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                            time = (mCurrentTime - mBottomWaveStartTime) / THIRD_WAVE_ANIMATION_DURATION;
                        } else if (mCurrentTime >= mBottomWaveStartTime + THIRD_WAVE_ANIMATION_DURATION
                                && mLastTime <= mBottomWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                            mBottomWaveExist = false;
                            time = 0f;
                        }
                    }
                    // Parameters are sent on every callback while the wave exists, including a
                    // final progress of 0 on the callback that ends it.
                    mGlobalEffectNode.setWaveParams(mSplitAngle, 0.f, 0.f, mBottomWavePosition, 0f, 0f, time, 0f, 0f, mBottomWaveAmplitude);
                }

                if (mAmplitude > 0) {
                    mGlobalEffectNode.startWaveEffect();
                }
                if (mIsHdr) {
                    // With baseline 1 and amplitude 0.5: 1 - 1 + 1.2 - 0.5 * (1.2 - 1.6) = 1.4.
                    mHdrValue = mBaseLineBrightness - 1.0f + WAKEUP_STATUS_HDR - mAmplitude * (WAKEUP_STATUS_HDR - LISTEN_STATUS_HDR);
                } else {
                    mHdrValue = mBaseLineBrightness;
                }
                mGlobalEffectNode.setHdrValue(mHdrValue);
                if (mIsHdr) {
                    mSaturation = mBaseLineSaturation - 1.0f + NORMAL_SATURATION + mAmplitude * (LISTENED_SATURATION - NORMAL_SATURATION);
                } else {
                    mSaturation = mBaseLineSaturation;
                }
                m.setFloat("uSaturation", mSaturation);
            } else if (mCurrentStatus == GlobalLightStatus.LOADING_STATUS) {
                if (mCurrentTime >= mLoadingStartTime && mCurrentTime <= mLoadingStartTime + mLoadingTransitionDuration) {
                    // Progress through the 666 ms window, reshaped by mLoadingInterpolator before
                    // it reaches runLoading.
                    float offset = mLoadingInterpolator.getInterpolation((mCurrentTime - mLoadingStartTime) / mLoadingTransitionDuration);

                    runLoading(m, offset);
                    mGlobalEffectNode.setAmplitude(mAmplitude);
                    mGlobalEffectNode.useEdgeQuads(false);
                    mLastTime = mCurrentTime;
                    // Returns early because the amplitude, edge-quad and mLastTime updates at the
                    // end of the callback have just been done here.
                    return;
                } else if (mCurrentTime > mLoadingStartTime + mLoadingTransitionDuration
                        && mLastTime <= mLoadingStartTime + mLoadingTransitionDuration) {
                    mLastStatus = mCurrentStatus;
                    mGlobalEffectNode.removeWaveRenderNode();
                    mBottomWaveExist = false;
                }
            } else if (mCurrentStatus == GlobalLightStatus.DISAPPEAR_STATUS) {
                // Values during the disappear window come from mDisappearAnimator; here the clock
                // only watches for the window to end.
                if (mCurrentTime >= mDisappearStartTime && mCurrentTime <= mDisappearStartTime + mDisappearTransitionDuration) {
                    if (mLastStatus == GlobalLightStatus.WAKEUP_STATUS) {
                    } else {
                    }
                } else if (mCurrentTime > mDisappearStartTime + mDisappearTransitionDuration
                        && mLastTime <= mDisappearStartTime + mDisappearTransitionDuration) {
                    // Once the disappear window has passed: the wakeup flag is cleared so the next
                    // start performs a full wakeup, the wave layer removed, showAlpha set to 0,
                    // rendering stopped, parameters reset and the listener told the fade has
                    // finished.
                    mIsWakeup = false;
                    mLastStatus = mCurrentStatus;
                    mGlobalEffectNode.removeWaveRenderNode();
                    mBottomWaveExist = false;
                    m.setFloat("showAlpha", 0f);
                    stop();
                    parameterReset();
                    if (mCallBack != null) {
                        mCallBack.onAnimDisappearEnd();
                    }
                }
            }
            // Each callback not ended by the loading return finishes by pushing the amplitude to
            // the node and recording its time for the next window-end test.
            mGlobalEffectNode.setAmplitude(mAmplitude);
            mGlobalEffectNode.useEdgeQuads(false);
            mLastTime = mCurrentTime;

        });
        mAnimation.duration = 10000;
        addAnimation(mAnimation);

        // Runs 0 to 1 over 600 ms; each update hands the spring-shaped value to runDisappear,
        // which blends from the copies taken in startDisappearStatus.
        mDisappearAnimator = ValueAnimator.ofFloat(0, 1);
        mDisappearAnimator.setDuration((long) mDisappearTransitionDuration);
        mDisappearInterpolator = new SpringInterpolator(0f, 1f,
                mDisappearTransitionDuration / 1000f, 0f, 1);
        mDisappearInterpolator.setMode(0);
        mDisappearAnimator.setInterpolator(mDisappearInterpolator);
        mDisappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                runDisappear(mGlobalEffectNode.getMaterial(), offset);
            }
        });

        // Spring for rising voice levels; mScaleInInterpolator below handles falling ones. Both
        // get a starting velocity in updateAmplitude.
        mScaleOutInterpolator = new SpringInterpolator(0f, 1f, 0.3f, 1f, 1);
        mScaleOutInterpolator.setMode(0);

        mScaleInInterpolator = new SpringInterpolator(0f, 1f, 1f, 1f, 1);
        mScaleInInterpolator.setMode(0);
        // From here start calls run directly; earlier ones wait for onResize.
        mIsInitFinished = true;
        EditControl.debug(TAG, "onInit finish");
    }

    /**
     * Runs with the surface size after init and on size changes. It sizes the node, derives the
     * scale factor and split angle, refreshes display corner data, forces a running effect back to
     * DISAPPEAR_STATUS and finally replays a recorded start request.
     */
    @Override
    public void onResize(int width, int height) {
        mWidth = width;
        mHeight = height;
        int renderScreenDegree = ScreenRotationHelper.getScreenRotationDegree((Context) mContext);
        mScreenDegree = renderScreenDegree;
        EditControl.debug(TAG, "degree:" + renderScreenDegree + " width: " + width + " height: " + height);
        super.onResize(width, height);
        mGlobalEffectNode.setNodeSize(width, height, renderScreenDegree, mScreenWidth, mScreenHeight);

        Material material = mGlobalEffectNode.getMaterial();
        material.setVec2("iResolution", width, height);
        mScaleFactor = Math.max(width, height) / DESIGN_SIZE;
        // 减去约6度
        mSplitAngle = (float) (Math.atan2(height, (float) (width / Math.sqrt((double) width / height))) - 0.1047197605812206);
        material.setFloat("uSplitAngle", mSplitAngle);
        material.setFloat("screenDegree", renderScreenDegree);

        // The navigation bar height is sent only at 0 and 180 degrees; in landscape the shader
        // gets 0.
        if (mScreenDegree == 0 || mScreenDegree == 180) {
            material.setFloat("navigationBarHeight", mNavigationBarHeight);
        } else {
            material.setFloat("navigationBarHeight", 0.f);
        }
        // A resize after the clock has run drops any active state back to DISAPPEAR_STATUS with
        // rendering stopped; the replay below can then restart listening or loading.
        if (mCurrentTime > 1) {
            stop();
            mIsWakeup = false;
            mCurrentStatus = GlobalLightStatus.DISAPPEAR_STATUS;
            mLastStatus = GlobalLightStatus.DISAPPEAR_STATUS;
            mIsFreezeState = false;
        }

        // Screen size and corner radius are read again because getSize reports the size for the
        // current rotation.
        DisplayManager manager = (DisplayManager) ((Context) mContext).getSystemService(Context.DISPLAY_SERVICE);
        if (manager != null) {
            Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            EditControl.debug(TAG, "Density Scale: " + displayMetrics.density);

            RoundedCorner topLeft = display.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
            Point point = new Point();
            display.getSize(point);
            mScreenWidth = point.x;
            mScreenHeight = point.y;
            if (topLeft != null) {
                mCornerRadius = topLeft.getRadius();
            }
            EditControl.debug(TAG, "top left corner radius is :" + mCornerRadius + ", screen width:" + mScreenWidth + ", screen height:" + mScreenHeight);
        }
        mCornerScaleFactor = 1.0f;
        EditControl.debug(TAG, "cornerRadius: " + mCornerScaleFactor * mCornerRadius);
        // If either explicit radius is still negative, the display's radius is used for both
        // sides.
        if (mLeftCornerRadius < 0 || mRightCornerRadius < 0) {
            material.setVec2("cornerRadius", mCornerScaleFactor * mCornerRadius, mCornerScaleFactor * mCornerRadius);
        } else {
            material.setVec2("cornerRadius", mCornerScaleFactor * mLeftCornerRadius,
                    mCornerScaleFactor * mRightCornerRadius);
        }
        // Replays a start requested while init was running, or while listening was already active,
        // since startListenStatus records that too; the request is then cleared.
        if (mInitFinishedStartStatus == GlobalLightStatus.LISTENING_STATUS) {
            startListenStatus();
        } else if (mInitFinishedStartStatus == GlobalLightStatus.LOADING_STATUS) {
            startLoadingStatus();
        }
        mInitFinishedStartStatus = GlobalLightStatus.DISAPPEAR_STATUS;
    }

    public void removeAnimCallback() {
        mCallBack = null;
    }

    public void setBackgroundColor(int color) {
        EditControl.debug(TAG, "setBackgroundColor:" + Integer.toHexString(color));
    }

    /**
     * Offset for the HDR brightness formulas; it takes effect on the next listening callback or
     * state change.
     */
    public void setBaseLineBrightness(float baseBrightness) {
        mBaseLineBrightness = baseBrightness;
    }

    public void setBaseLineSaturation(float baseSaturation) {
        mBaseLineSaturation = baseSaturation;
    }

    /**
     * Forwarded only once the node exists; calls before onInit are dropped.
     */
    public void setColorPlate(int colorPlateId) {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.setColorPlateId(colorPlateId, false);
        }
    }

    /**
     * set corner radius.
     *
     * @param leftCornerRadius  float
     * @param rightCornerRadius float
     */
    public void setCornerRadius(float leftCornerRadius, float rightCornerRadius) {
        // Stores per-side radii that override the display radius; they are sent at once if the
        // node exists and again on each onResize, scaled by mCornerScaleFactor, which onResize
        // sets to 1.
        EditControl.debug(TAG, "setCornerRadius() called with: leftCornerRadius = " + leftCornerRadius
                + ", rightCornerRadius = " + rightCornerRadius
                + " mScaleFactor = " + mScaleFactor);
        mLeftCornerRadius = leftCornerRadius;
        mRightCornerRadius = rightCornerRadius;
        if (mGlobalEffectNode != null) {
            Material materialProperty = mGlobalEffectNode.getMaterial();
            materialProperty.setVec2("cornerRadius",
                    mCornerScaleFactor * mLeftCornerRadius,
                    mCornerScaleFactor * mRightCornerRadius);
        }
    }

    public void setHdr(boolean isHdr) {
        EditControl.debug(TAG, "setHdr() called with: isHdr = [" + isHdr + "]");
        // Switching HDR off also replaces both baselines with fixed values, which the non-HDR
        // paths then use directly as brightness and saturation; switching it on leaves the
        // baselines as they are.
        if (!isHdr) {
            mBaseLineBrightness = 1.8f;
            mBaseLineSaturation = 3.0f;
        }

        mIsHdr = isHdr;
        HdrConfig.setHdrEnabled(isHdr);

        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.setHdr(isHdr);
        }
    }

    public void setHdrValue(float hdr) {
    }

    public void setIsUseScaleMode(boolean isUseScaleMode) {
        mIsScaleMode = isUseScaleMode;
    }

    /**
     * Stored for the raise-height targets, which add height / mScreenHeight; 126 px on a 2400 px
     * screen adds 0.0525. The uniform is sent at once here, while onResize sends 0 in landscape.
     */
    public void setNavigationBarHeight(float height) {
        EditControl.debug(TAG, "setNavigationBarHeight:" + height);
        mNavigationBarHeight = height;
        if (mGlobalEffectNode != null && mGlobalEffectNode.getMaterial() != null) {
            mGlobalEffectNode.getMaterial().setFloat("navigationBarHeight", mNavigationBarHeight);
        }
    }

    public void setParticleLevel(int level) {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.setParticleLevel(level);
        }
    }

    /**
     * Starts the fade-out from the active state. The ROM and init checks come first, a frozen
     * effect is resumed before the state test, and the copies are taken before mDisappearAnimator
     * starts, since runDisappear blends from them. A still-running disappear animator is not
     * restarted, and the voice animator is cancelled so it stops writing mAmplitude during the
     * fade.
     */
    public void startDisappearStatus() {
        EditControl.info(TAG, "startDisappearStatus current time : " + mCurrentTime);

        if (!RomChecker.getInstance().isSupported()) {
            EditControl.info(TAG, "Unsupported ROM version!");
            return;
        }

        if (!mIsInitFinished) {
            EditControl.info(TAG, "Please waiting for init finish");
            // Recording DISAPPEAR_STATUS drops any start queued earlier, as onResize replays only
            // listening or loading.
            mInitFinishedStartStatus = GlobalLightStatus.DISAPPEAR_STATUS;
            return;
        }

        if (mIsFreezeState) {
            play();
            mIsFreezeState = false;
        }

        GlobalLightStatus tempLastStatus = mCurrentStatus;
        if (mCurrentStatus == GlobalLightStatus.DISAPPEAR_STATUS) {
            EditControl.info(TAG, "currentStatus is DISAPPEAR_STATUS!");
            return;
        }
        mIsUseAmplitude = false;
        mCurrentAmplitude = mAmplitude;
        mLastStatus = tempLastStatus;
        mCurrentStatus = GlobalLightStatus.DISAPPEAR_STATUS;
        mDisappearStartTime = mCurrentTime;
        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentThirdLayerAlpha = mThirdLayerAlpha;
        mCurrentParticleAlpha = mParticleAlpha;
        mCurrentSaturation = mSaturation;
        if (mDisappearAnimator != null && !mDisappearAnimator.isRunning()) {
            mDisappearAnimator.start();
        }
        if (mVoiceAmplitudeAnimator != null) {
            mVoiceAmplitudeAnimator.cancel();
        }
    }

    /**
     * Enters listening. A frozen, awake effect just resumes without a state change. An effect
     * already listening returns but queues LISTENING_STATUS so a later onResize can restart it. If
     * not awake, a full wakeup resets parameters and the clock, sets the wake HDR value, starts
     * rendering and zeroes the stroke so it grows from nothing. Then the copies and
     * mListenStartTime are taken for runListenStatus.
     */
    public void startListenStatus() {
        EditControl.info(TAG, "startListenStatus current time : " + mCurrentTime + " mIsFreezeState: " + mIsFreezeState + " mIsWakeup: " + mIsWakeup);

        if (!RomChecker.getInstance().isSupported()) {
            EditControl.info(TAG, "Unsupported ROM version!");
            return;
        }

        if (!mIsInitFinished) {
            EditControl.info(TAG, "Please waiting for init finish");
            mInitFinishedStartStatus = GlobalLightStatus.LISTENING_STATUS;
            return;
        }

        if (mIsFreezeState && mIsWakeup) {
            play();
            mIsFreezeState = false;
            return;
        }
        mIsFreezeState = false;

        if (mCurrentStatus == GlobalLightStatus.LISTENING_STATUS && mIsWakeup) {
            EditControl.info(TAG, "currentStatus is LISTENING_STATUS!");
            mInitFinishedStartStatus = GlobalLightStatus.LISTENING_STATUS;
            return;
        } else if (!mIsWakeup) {
            EditControl.info(TAG, "wakeup with LISTENING_STATUS!");
            parameterReset();
            mCurrentTime = 0;
            mLastTime = 0;
            if (mIsHdr) {
                // With baseline 1 this starts at 1.2, the value runListenStatus eases toward
                // unless the effect comes from loading.
                mHdrValue = mBaseLineBrightness - 1.0f + WAKEUP_STATUS_HDR;
            } else {
                mHdrValue = mBaseLineBrightness;
            }
            if (mGlobalEffectNode != null) {
                mGlobalEffectNode.setHdrValue(mHdrValue);
                mGlobalEffectNode.setParticleLifetime(3.0f);
                mGlobalEffectNode.setParticleSpeed(20.0f);
                mGlobalEffectNode.setParticleEmitterLooping(true);
                mGlobalEffectNode.getMaterial().setFloat("sweepLightAlpha", 0f);
            }
            play();
            mIsWakeup = true;

            mStrokeWidthFactor = 0.0f;
            mWhiteWaveExist = true;
        }
        setFPS(45);
        mCurrentStatus = GlobalLightStatus.LISTENING_STATUS;
        mIsUseAmplitude = true;
        mCurrentDefaultAmplitude = mDefaultAmplitude;
        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentThirdLayerAlpha = mThirdLayerAlpha;
        mListenStartTime = mCurrentTime;
        mCurrentParticleAlpha = mParticleAlpha;
        mCurrentHDRValue = mHdrValue;

        // The old raise height becomes the blend start and the new target is mNoVoiceRaiseHeight
        // plus the navigation bar's share of the screen height, e.g. 0.2 + 126 / 2400 = 0.2525.
        if (mIsRaiseHeight) {
            mCurrentRaiseHeight = mRaiseHeight;
            mRaiseHeight = mNoVoiceRaiseHeight + mNavigationBarHeight / mScreenHeight;
        }

        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.setColorPlateId(101, true);
            if (mIsRaiseHeight) {
                mGlobalEffectNode.setRaiseHeight(mRaiseHeight);
            }
        }
    }

    /**
     * Enters loading. The freeze, already-in-state and wakeup paths follow startListenStatus,
     * except that an active loading state is not queued for replay. It lowers the frame rate to
     * 30, turns voice input off, takes the copies and cancels the voice animator so runLoading can
     * fade mAmplitude to 0 undisturbed.
     */
    public void startLoadingStatus() {
        EditControl.info(TAG, "startLoadingStatus current time : " + mCurrentTime + " mIsFreezeState: " + mIsFreezeState + " mIsWakeup: " + mIsWakeup);

        if (!RomChecker.getInstance().isSupported()) {
            EditControl.info(TAG, "Unsupported ROM version!");
            return;
        }

        if (!mIsInitFinished) {
            EditControl.info(TAG, "Please waiting for init finish");
            mInitFinishedStartStatus = GlobalLightStatus.LOADING_STATUS;
            return;
        }

        if (mIsFreezeState && mIsWakeup) {
            play();
            mIsFreezeState = false;
            return;
        }
        mIsFreezeState = false;

        if (mCurrentStatus == GlobalLightStatus.LOADING_STATUS && mIsWakeup) {
            EditControl.info(TAG, "currentStatus is LOADING_STATUS!");
            return;
        } else if (!mIsWakeup) {
            EditControl.info(TAG, "wakeup with LOADING_STATUS!");
            parameterReset();
            mCurrentTime = 0;
            mLastTime = 0;
            if (mIsHdr) {
                // In HDR mode loading starts at baseline - 1 + 1.0 brightness and baseline - 1 +
                // 1.42 saturation, so with baselines of 1 these are 1.0 and 1.42.
                mHdrValue = mBaseLineBrightness - 1.0f + LOADING_STATUS_HDR;
            } else {
                mHdrValue = mBaseLineBrightness;
            }
            if (mIsHdr) {
                mSaturation = mBaseLineSaturation - 1.0f + NORMAL_SATURATION;
            } else {
                mSaturation = mBaseLineSaturation;
            }
            if (mGlobalEffectNode != null) {
                mGlobalEffectNode.setHdrValue(mHdrValue);
                mGlobalEffectNode.setParticleLifetime(3.0f);
                mGlobalEffectNode.setParticleSpeed(20.0f);
                mGlobalEffectNode.setParticleEmitterLooping(true);
                mGlobalEffectNode.getMaterial().setFloat("sweepLightAlpha", 0f);
            }
            play();
            mIsWakeup = true;

            mStrokeWidthFactor = 0.0f;
            mWhiteWaveExist = true;
        }
        setFPS(30);
        mIsUseAmplitude = false;
        mCurrentDefaultAmplitude = mDefaultAmplitude;
        mCurrentAmplitude = mAmplitude;

        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentStatus = GlobalLightStatus.LOADING_STATUS;
        mCurrentThirdLayerAlpha = mThirdLayerAlpha;
        mCurrentParticleAlpha = mParticleAlpha;
        mLoadingStartTime = mCurrentTime;
        mCurrentHDRValue = mHdrValue;
        if (mIsRaiseHeight) {
            mCurrentRaiseHeight = mRaiseHeight;
        }
        mCurrentSaturation = mSaturation;
        if (mVoiceAmplitudeAnimator != null) {
            mVoiceAmplitudeAnimator.cancel();
        }
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.setParticleParam(0f);
            mGlobalEffectNode.setParticleLifetime(3.0f);
            mGlobalEffectNode.setParticleSpeed(20.0f);
            mGlobalEffectNode.setParticleEmitterLooping(true);

            mGlobalEffectNode.setColorPlateId(101, mLastStatus != GlobalLightStatus.DISAPPEAR_STATUS
                    && mLastStatus != GlobalLightStatus.TOTHEBACKGROUND_STATUS);
            if (mIsRaiseHeight) {
                // The node gets the loading target directly, 0.11 plus the navigation bar share;
                // runLoading eases the uniform toward the same value.
                mGlobalEffectNode.setRaiseHeight(mLoadingingStatusRaiseHeight + mNavigationBarHeight / mScreenHeight);
            }
        }
    }

    /**
     * Stops rendering through the base class, passing it a callback that queues a particle reset
     * through queueEvent so the next start has no old particles; freezeState bypasses this by
     * calling super.stop.
     */
    @Override
    public void stop() {
        EditControl.debug(TAG, "stop current time: " + mCurrentTime);
        super.stop(() -> queueEvent(() -> {
            if (mGlobalEffectNode != null) {
                mGlobalEffectNode.resetParticle();
            }
        }));
    }

    /**
     * Takes a raw voice level, ignores it outside listening or within 50 ms of the last accepted
     * call, may spawn a bottom wave, maps the level to 0..1 and starts a spring animation of
     * mAmplitude toward it.
     */
    public void updateAmplitude(float updateAmplitude) {

        if (!mIsUseAmplitude) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastAnimationTime < 50) {
            return;
        }
        mLastAnimationTime = currentTimeMillis;

        // A bottom wave is tried for quiet input (raw below 0.30) and loud input (mapped above
        // 0.5, raw above 0.40), only if none is playing and the maximum found between π/2 -
        // mSplitAngle and π/2 + mSplitAngle reaches 0.5.
        if (updateAmplitude < 0.30f && !mBottomWaveExist) {
            CompositeSineMaximum.MaximumInfo maximum = mGlobalEffectNode.getWaveMaximum((float) (Math.PI / 2 - mSplitAngle),
                    (float) (Math.PI / 2 + mSplitAngle), 10, 0, mCurrentTime / 1000f);
            if (maximum.getValue() >= 0.5) {
                mBottomWaveStartTime = mCurrentTime;
                mBottomWavePosition = (float) maximum.getPoint();
                mBottomWaveAmplitude = (float) maximum.getValue();
                mBottomWaveExist = true;
            }
        }

        float amplitude = 0.0f;
        // Linear map between the thresholds: raw 0.40 gives (0.40 - 0.15) / 0.50 = 0.5, while 0.10
        // gives 0 and 0.80 gives 1.
        if (updateAmplitude < NO_VOICE_AMPLITUDE_THRESHOLD) {
            amplitude = 0.0f;
        } else if (updateAmplitude >= 0.65f) {
            amplitude = 1.0f;
        } else {
            amplitude = (updateAmplitude - NO_VOICE_AMPLITUDE_THRESHOLD) / (0.65f - NO_VOICE_AMPLITUDE_THRESHOLD);
        }

        if (amplitude > 0.5 && !mBottomWaveExist) {
            CompositeSineMaximum.MaximumInfo maximum = mGlobalEffectNode.getWaveMaximum((float) (Math.PI / 2 - mSplitAngle),
                    (float) (Math.PI / 2 + mSplitAngle), 10, 0, mCurrentTime / 1000f);
            if (maximum.getValue() >= 0.5) {
                mBottomWaveStartTime = mCurrentTime;
                mBottomWavePosition = (float) maximum.getPoint();
                mBottomWaveAmplitude = (float) maximum.getValue();
                mBottomWaveExist = true;
            }
        }

        boolean isUp = (amplitude > mAmplitude);

        // Particle speed follows the mapped level, from 20 at silence to 80 at full level.
        mGlobalEffectNode.setParticleSpeed(20.0f + 60.0f * amplitude);

        // Cancelling fires the old animator's onAnimationCancel, which stores the spring velocity
        // that the new animator then starts with.
        if (mVoiceAmplitudeAnimator != null && mVoiceAmplitudeAnimator.isRunning()) {
            mVoiceAmplitudeAnimator.cancel(); // 打断上一个动画，并获取打断时的Velocity
        }
        mVoiceAmplitudeAnimator = ValueAnimator.ofFloat(mAmplitude, amplitude);
        mVoiceAmplitudeAnimator.setDuration(AMPLITUDE_UPDATE_DURATION);
        if (isUp) {
            mScaleOutInterpolator.setVelocity(mLastUpVelocity, true); // 上升时使用
        } else {
            mScaleInInterpolator.setVelocity(mLastDownVelocity, true); // 下降时使用
        }
        mVoiceAmplitudeAnimator.setInterpolator(isUp ? mScaleOutInterpolator : mScaleInInterpolator);

        mVoiceAmplitudeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                Float progressAmplitude = (Float) animation.getAnimatedValue();
                mAmplitude = progressAmplitude;
            }
        });
        mVoiceAmplitudeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {

            }

            // The listener captures isUp from its own call, so the velocity goes into the field
            // matching that animation's direction.
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                // 记录动画速度
                if (isUp) {
                    mLastUpVelocity = (int) mScaleOutInterpolator.getVelocity();
                } else {
                    mLastDownVelocity = (int) mScaleInInterpolator.getVelocity();
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                EditControl.debug(TAG, "[onAnimationRepeat]");
            }
        });
        mVoiceAmplitudeAnimator.start();
        mSetAmplitude = amplitude;
    }

    /**
     * Returns the clock and per-session values to their wakeup state. Zeroing mWhiteWaveStartTime
     * makes the first white-wave pass start at once; mLastCallbackTime is left alone, so the clock
     * keeps advancing by deltas from the same reference.
     */
    private void parameterReset() {
        if (mGlobalEffectNode != null) {
            Material m = mGlobalEffectNode.getMaterial();
            mStrokeWidthFactor = 0f;
            m.setFloat("blurRadiusFactor", mStrokeWidthFactor);
        }

        mDefaultAmplitude = 0.5f;
        mLastTime = 0.0f;
        mCurrentTime = 0L;
        mParticleAlpha = 0f;

        mWhiteWaveStartTime = 0f;
    }

    /**
     * Blends from the copies taken in startDisappearStatus toward zero stroke, layer alpha,
     * amplitude and particle alpha; a stroke copy of 0.9 at t = 0.5 gives a blur factor of 0.45.
     * Results are written back to the fields so a later start copies them.
     */
    private void runDisappear(Material materialProperty, float t) {
        float value = (mCurrentStrokeWidthFactor * (1 - t));
        materialProperty.setFloat("blurRadiusFactor", value);
        mStrokeWidthFactor = value;
        value = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 0.f) * t;
        materialProperty.setFloat("thirdLayerAlpha", value);
        mThirdLayerAlpha = value;
        mAmplitude = mCurrentAmplitude - mCurrentAmplitude * t;
        value = mCurrentParticleAlpha - (mCurrentParticleAlpha - 0.f) * t;
        materialProperty.setFloat("particleLayerAlpha", value);
        mParticleAlpha = value;
        if (mIsHdr) {
            float newSaturation = mBaseLineSaturation - 1.0f + NORMAL_SATURATION;
            mSaturation = mCurrentSaturation - (mCurrentSaturation - newSaturation) * t;
        } else {
            mSaturation = mBaseLineSaturation;
        }
        materialProperty.setFloat("uSaturation", mSaturation);
    }

    /**
     * Blends over the listen window toward the listening targets: third layer and particles to 1,
     * stroke to 0.9, raise height to the no-voice height. From a wakeup with stroke 0, t = 0.5
     * gives 0.45. The HDR blend is skipped when the previous state was loading.
     */
    private void runListenStatus(Material materialProperty, float t) {
        if (mLastStatus == GlobalLightStatus.LOADING_STATUS) {
            mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * t;
        } else {
            mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * t;
            if (mIsHdr) {
                mHdrValue = mCurrentHDRValue - (mCurrentHDRValue - (mBaseLineBrightness - 1.0f + WAKEUP_STATUS_HDR)) * t;
            } else {
                mHdrValue = mBaseLineBrightness;
            }
            mGlobalEffectNode.setHdrValue(mHdrValue);
        }
        materialProperty.setFloat("showAlpha", 1f);
        materialProperty.setFloat("thirdLayerAlpha", mThirdLayerAlpha = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 1.f) * t);
        float value = mCurrentStrokeWidthFactor - (mCurrentStrokeWidthFactor - (mNoVoiceStrokeWidthFactor)) * t;
        materialProperty.setFloat("blurRadiusFactor", value);
        mStrokeWidthFactor = value;
        materialProperty.setFloat("particleLayerAlpha", mParticleAlpha = mCurrentParticleAlpha - (mCurrentParticleAlpha - 1.f) * t);
        if (mIsRaiseHeight) {
            value = mCurrentRaiseHeight - (mCurrentRaiseHeight - (mNoVoiceRaiseHeight + mNavigationBarHeight / mScreenHeight)) * t;
            materialProperty.setFloat("uRaiseHeight", value);
            mRaiseHeight = value;
        }
    }

    /**
     * Blends over the loading window toward stroke 0.8, third layer 0, particles 1 and the loading
     * brightness. From DISAPPEAR_STATUS the stroke grows from 0 straight to 0.8; otherwise it
     * moves from its copy and mAmplitude fades to 0, so a copy of 0.6 gives 0.3 at t = 0.5.
     */
    private void runLoading(Material materialProperty, float t) {
        if (mLastStatus == GlobalLightStatus.DISAPPEAR_STATUS) {
            float value = (mLoadingingStatusStrokeWidthFactor * t);
            materialProperty.setFloat("blurRadiusFactor", value);
            mStrokeWidthFactor = value;
            materialProperty.setFloat("thirdLayerAlpha", mThirdLayerAlpha = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 0.f) * t);
            mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * t;
        } else {
            float value;
            value = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * t;
            mDefaultAmplitude = value;
            mAmplitude = mCurrentAmplitude - mCurrentAmplitude * t;
            value = mCurrentStrokeWidthFactor - (mCurrentStrokeWidthFactor - mLoadingingStatusStrokeWidthFactor) * t;
            materialProperty.setFloat("blurRadiusFactor", value);
            mStrokeWidthFactor = value;
            materialProperty.setFloat("thirdLayerAlpha", mThirdLayerAlpha = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 0.f) * t);
        }

        if (mIsHdr) {
            float newSaturation = mBaseLineSaturation - 1.0f + NORMAL_SATURATION;
            mSaturation = mCurrentSaturation - (mCurrentSaturation - newSaturation) * t;
        } else {
            mSaturation = mBaseLineSaturation;
        }
        materialProperty.setFloat("uSaturation", mSaturation);
        materialProperty.setFloat("showAlpha", 1f);

        if (mIsHdr) {
            mHdrValue = mCurrentHDRValue - (mCurrentHDRValue - (mBaseLineBrightness - 1.0f + LOADING_STATUS_HDR)) * t;
        } else {
            mHdrValue = mBaseLineBrightness;
        }
        mGlobalEffectNode.setHdrValue(mHdrValue);
        if (mIsRaiseHeight) {
            float value = mCurrentRaiseHeight - (mCurrentRaiseHeight - (mLoadingingStatusRaiseHeight + mNavigationBarHeight / mScreenHeight)) * t;
            materialProperty.setFloat("uRaiseHeight", value);
            mRaiseHeight = value;
        }

        materialProperty.setFloat("particleLayerAlpha", mParticleAlpha = mCurrentParticleAlpha - (mCurrentParticleAlpha - 1.f) * t);

    }

    /**
     * Listener for transition ends; within this class only onAnimDisappearEnd is called, once the
     * disappear window has passed.
     */
    public interface GlobalLightAnimCallBack {
        void onAnimDisappearEnd();

        void onAnimToBackgroundEnd();

        void onAnimWakeupEnd();
    }

}
