/*
 * Drives a full-screen edge light shader through a timed state machine with these statuses:
 * wakeup, listening, loading, hand-replace, to-background, bring-to-front and disappear. Each
 * public start method saves the current uniform values into the mCurrent fields, sets a start time
 * and sets the status. The one TimedAnimation installed in onInit then calls
 * calculateAnimationParameter, which eases from those saved values toward each status's targets
 * and does one-shot work when the clock passes the end of a transition window. mCurrentTime is the
 * shared clock in milliseconds. It is reset to 0 for wakeup and to WAKE_UP_TIME when another
 * status starts cold, and between resets it only moves forward. Voice levels enter through
 * updateAmplitude, and onDraw uploads the amplitudes before each frame.
 */
package com.vivo.systemlighteffect.globallight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import anim.BezierInterpolator;

import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.FboTexture;
import com.vivo.fastrenderengine.glrender.GLRenderView;
import com.vivo.fastrenderengine.glrender.ShaderMaterial;
import com.vivo.fastrenderengine.glrender.ShaderProgram;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.EditControlHost;
import com.vivo.fastrenderengine.utils.GLUtils;
import com.vivo.fastrenderengine.utils.HdrSettings;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.ResourceReader;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.bean.MeshWarpData;
import com.vivo.systemlighteffect.sdk.SFSystemEffectControl;
import com.vivo.systemlighteffect.utils.DebugUtils;
import com.vivo.systemlighteffect.utils.ScreenRotationHelper;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import animation.TimedAnimation;

import v8.DateFormatter;

/**
 * Extends the DateFormatter base, overriding its onInit, onDraw, onResize and stop and using its
 * play, setFPS, queueEvent, addAnimation and mScene. mContext is cast to Context in onInit,
 * onResize and setCornerRadius, so those methods need a Context there.
 */
public class GlobalLightEffect extends DateFormatter {
    private final static String TAG = "GlobalLightEffect";

    private final static float DESIGN_WIDTH = 1080.f;
    private final static float DESIGN_HEIGHT = 2400.f;

    private final static float DESIGN_SIZE = 1080.f;
    private static final float WAKEUP_STATUS_HDR = 1.2f;
    private static final float LISTEN_STATUS_HDR = 1.6f;
    private static final float LOADING_STATUS_HDR = 1.0f;
    /**
     * Length given to the single TimedAnimation. Its progress is multiplied by this value to get
     * milliseconds, so progress 0.0005 maps to 3000 ms past mListenStatusStartTime.
     */
    private static final int MAX_ANIMATION_TIME = 6000000;
    /**
     * End of the wakeup phase on the shared clock. Statuses started without a wakeup set the clock
     * to this value, so their windows begin after it and the wakeup branch no longer matches.
     */
    private static final int WAKE_UP_TIME = 1500;
    private static final String SYNC_MODE_DEBUG_SWITCH = "sync_mode_debug_switch";

    /**
     * Single listener, replaced by addAnimCallback and cleared by removeAnimCallback. Every call
     * site checks it for null before use.
     */
    private GlobalLightAnimCallBack mCallBack;

    /**
     * Chooses where the voice wakeup light starts. initVoicePosition puts the start point below
     * the bottom edge for DOWN and beyond the left edge for LEFT. On car virtual screens it also
     * halves the mesh offset and changes the sweep split time.
     */
    public @interface START_DIRECTION {
        int DOWN = 0;
        int LEFT = 1;
    }

    /**
     * mCurrentStatus picks the branch run in calculateAnimationParameter. mLastStatus tells
     * transition code which state it is leaving, and that changes the start values and durations.
     */
    public enum GlobalLightStatus{
        WAKEUP_STATUS,LISTENING_STATUS,LOADING_STATUS,DISAPPEAR_STATUS,HANDREPLACE_STATUS,TOTHEBACKGROUND_STATUS,BRINGTOFRONT_STATUS,
    }

    /**
     * Fired from calculateAnimationParameter on the frame that ends a transition: disappear after
     * its fade, to-background after its shrink, and wakeup once the clock reaches WAKE_UP_TIME.
     */
    public interface GlobalLightAnimCallBack {
        void onAnimDisappearEnd();

        void onAnimToBackgroundEnd();

        void onAnimWakeupEnd();
    }

    private GLRenderView mGLRenderView;
    private GlobalLightRenderNode mGlobalEffectNode;
    /**
     * Recreated on the first frame after the charging duration, then eases sweep diffusion over
     * the next 1000 ms.
     */
    private BezierInterpolator mWakeupDiffusionInterpolator;

    /**
     * Ease rises (scale out) and falls (scale in) of mAmplitude in updateAmplitude. Their velocity
     * is carried across cancelled animators through mLastUpVelocity and mLastDownVelocity.
     */
    private BezierInterpolator mScaleOutInterpolator;
    private BezierInterpolator mScaleInInterpolator;
    private BezierInterpolator mDisappearInterpolator;

    /**
     * Window of the shared clock in which the surface warp is driven. startWakeupStatus sets 0 to
     * 983 ms for type 0 and 0 to 1225 ms for other types. Duration equals the end, so warp
     * progress runs from 0 to 1.
     */
    private int mMeshWarpAnimStartTime = 0;
    private int mMeshWarpAnimEndTime = 983;
    private int mMeshWarpAnimDuration = 983;
    /**
     * Longest view side in pixels above which onResize renders at a smaller size. A 2560 px side
     * is scaled by 1600 / 2560 = 0.625.
     */
    private static final int SCALE_THRESHOLD = 1600;
    /**
     * Longer render side divided by DESIGN_HEIGHT, set in onResize. Every design-space size and
     * position is multiplied by it, so 1080 x 2400 gives 1.0 and 1260 x 2800 gives about 1.167.
     */
    private float mScaleFactor =1.0f;
    private boolean mIsWarp = true;

    /**
     * Live voice level from 0 to 1. The amplitude animator writes it and transitions ease it.
     * onDraw uploads it together with mDefaultAmplitude each frame.
     */
    private float mAmplitude = 0.0f;
    private float mDefaultAmplitude = 0.5f;
    private ValueAnimator mVoiceAmplitudeAnimator;

    private float mSetAmplitude = 0.0f;
    /**
     * Gate for updateAmplitude. Only startListenStatus sets it to true. The other start methods
     * clear it; startWakeupStatus clears it only when it actually starts.
     */
    private boolean mIsUseAmplitude = false;
    private float mCornerRadius = 100.0f;
    /**
     * Once setCornerRadius has run, onInit and onResize use mSetCornerRadius instead of the
     * display's rounded-corner radius.
     */
    private boolean mIsSetCornerRadius = false;
    private float mSetCornerRadius = 0.0f;
    /**
     * mLastTime is the clock at the end of the previous calculation. Comparing it with
     * mCurrentTime lets one-shot steps fire only on the frame that crosses a boundary.
     * mLastRenderTime is the clock at the last onDraw, the base that the lag poller adds wall time
     * to.
     */
    private float mLastTime = 0;
    private float mLastRenderTime = 0;

    /**
     * Frames whose clock is below this value are skipped, so a late queued event cannot replay an
     * earlier time. parameterReset zeroes it together with the clock.
     */
    private float mLastCalculateTime = 0;

    /**
     * When false, brightness and saturation equal the baselines alone. When true, status-dependent
     * HDR and saturation offsets are added to the baselines.
     */
    private boolean mIsHdr = true;
    /**
     * Shared animation clock in ms, read by every status branch. The animation callback and the
     * lag poller only ever raise it. parameterReset and the start methods set it directly.
     */
    private long mCurrentTime= 0;

    private GlobalColorMaskRenderNode mGlobalColorMaskNode;

    /**
     * mStrokeWidthFactor is the live blurRadiusFactor uniform. The loading and no-voice factors
     * are the targets that loading, hand-replace and listening ease toward.
     */
    private float mStrokeWidthFactor = 0.9f;
    private float mLoadingingStatusStrokeWidthFactor = 1.0f;
    private float mNoVoiceStrokeWidthFactor = 1.0f;
    /**
     * Uploaded in onResize multiplied by mScaleFactor, so a value set with setNavigationBarHeight
     * takes effect on the next resize.
     */
    private float mNavigationBarHeight = 0.f;
    /**
     * Any value above zero makes onResize swap width and height, in addition to the live rotation
     * check.
     */
    private int mScreenDegree = -1;
    /**
     * Offset added to the animation progress time. It is 0 for wakeup and WAKE_UP_TIME for
     * statuses started cold, so the clock of a cold start resumes at 1500 ms.
     */
    private long mListenStatusStartTime = 0;
    /**
     * True while the light is running. Start methods replay the animation and reset the clock only
     * when it is false. It is cleared when disappear, to-background or bring-to-front finishes,
     * and when a resize aborts the effect.
     */
    private boolean mIsWakeup = false;

    private boolean mIsUsingSetPowerKeyPosition = false;
    /**
     * Wakeup start point for type 0, in normalized screen units. initPowerKeyPosition replaces it
     * per device type unless setPowerKeyPosition was used. Its y also sets the mesh warp offset.
     */
    private PointF mPowerKeyPosition = new PointF(1.0f, 0.44f);

    private boolean mIsUsingSetVoicePosition = false;
    /**
     * Start point for non-zero wakeup types. initVoicePosition rebuilds it at each wakeup unless
     * setVoicePosition was used.
     */
    private PointF mVoicePosition = new PointF(0.5f, 1.1112f);

    /**
     * Surface size from the last onResize, before any scale-mode reduction.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Real display size, read in onInit and onResize, and in setCornerRadius on car screens.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    /**
     * Display size at onInit. onResize turns on scale mode only when both sides differ from this
     * size.
     */
    private int mInitScreenWidth = 0;
    private int mInitScreenHeight = 0;
    /**
     * Warp transform sent to the surface effect on each frame inside the warp window, computed in
     * calculateAnimationParameter.
     */
    private float mMeshTranslateX = 0;
    private float mMeshTranslateY = 0;
    private float mMeshScaleX = 0;
    private float mMeshScaleY = 0;
    private MeshWarpData mMeshWarpData;
    /**
     * mLastStatus is the status being left. It becomes mCurrentStatus when a transition window
     * completes, and start methods read it to pick their starting values. mNextStatus is where
     * bring-to-front goes when it ends.
     */
    private GlobalLightStatus mCurrentStatus = GlobalLightStatus.DISAPPEAR_STATUS;
    private GlobalLightStatus mLastStatus = GlobalLightStatus.DISAPPEAR_STATUS;
    private GlobalLightStatus mNextStatus = GlobalLightStatus.DISAPPEAR_STATUS;

    /**
     * Each status has a start time on the shared clock and a length in ms.
     * calculateAnimationParameter runs the status while start <= clock <= start + length. It does
     * the finishing work once, on the first frame past the end.
     */
    private float mDisappearStartTime = 0;
    private float mDisappearTransitionDuration = 600;

    private float mListenStartTime = 0;
    private float mListenTransitionDuration = 600;

    private float mLoadingStartTime = 0;
    private float mLoadingTransitionDuration = 666;

    private float mHandReplaceStartTime = 0;
    private float mHandReplaceTransitionDuration = 600;

    /**
     * Used instead of mHandReplaceTransitionDuration when hand replace starts from a disappeared
     * light.
     */
    private float mHandReplaceAppearTransitionDuration = 600;

    private float mBringToFrontStartTime = 0;
    private float mBringToFrontTransitionDuration = 833;

    private float mToTheBackgroundStartTime = 0;
    private float mToTheBackgroundTransitionDuration = 850;
    private final Handler mHandler;
    /**
     * Values saved by the start methods. Each run method eases a value with cur - (cur - target) *
     * progress; for example cur 0.2, target 0.5 and progress 0.5 give 0.35. This way a transition
     * starts from whatever the previous status left.
     */
    private float mCurrentAmplitude;
    private float mCurrentDefaultAmplitude;
    private float mCurrentStrokeWidthFactor;
    private float mCurrentThirdLayerAlpha;
    private float mCurrentHDRValue;
    private float mCurrentFlowingLightStrokeWidthFactor;
    private float mCurrentWakeupFillAlpha;
    private float mBackgroundAlpha;
    private float mCurrentBackgroundAlpha;
    /**
     * Type 0 starts at mPowerKeyPosition and other types start at mVoicePosition. The charging,
     * diffusion, sweep and blur steps test for 1 instead, so a type other than 0 or 1 mixes the
     * two paths.
     */
    private int mWakeupType;
    /**
     * Set in startWakeupStatus: 0 for type 0 and 200 ms otherwise. Charging runs up to this time
     * and diffusion starts right after it.
     */
    private int mWakeupChargingDuration;
    private float mThirdLayerAlpha;
    private float mParticleAlpha;
    private float mCurrentParticleAlpha;
    private float mWakeupFillAlpha;
    /**
     * Length of each amplitude animator created in updateAmplitude.
     */
    private long AMPLITUDE_UPDATE_DURATION = 500;
    /**
     * Input levels below this map to amplitude 0 in updateAmplitude, and levels of 0.65 or more
     * map to 1.
     */
    private final float NO_VOICE_AMPLITUDE_THRESHOLD = 0.15f;
    private float mHdrValue;
    /**
     * Angle in radians set in onResize. It splits the edge into bottom, side and top ranges for
     * the wave search. For 1080 x 2400 it is about 0.875.
     */
    private float mSplitAngle;
    /**
     * One wave per side lives for THIRD_WAVE_ANIMATION_DURATION ms from its start time. Its
     * position and peak come from getWaveMaximum. While a flag is set, no new wave is chosen for
     * that side.
     */
    private boolean mLeftWaveExist;
    private boolean mRightWaveExist;
    private boolean mBottomWaveExist;
    private float mLeftWaveStartTime;
    private float mRightWaveStartTime;
    private float mBottomWaveStartTime;
    private float mLeftWavePosition;
    private float mRightWavePosition;
    private float mBottomWavePosition;
    private float mLeftWaveAmplitude;
    private float mRightWaveAmplitude;
    private float mBottomWaveAmplitude;
    /**
     * Velocities saved when an amplitude animator is cancelled, so the next rise or fall continues
     * from them.
     */
    private float mLastUpVelocity;
    private float mLastDownVelocity;
    private float mFlowingLightStrokeWidthFactor;
    /**
     * With HDR on, listening saturation moves from NORMAL to LISTENED as amplitude goes from 0 to
     * 1, shifted by mBaseLineSaturation - 1. Baseline 1 and amplitude 0.5 give 1.685.
     */
    private final float NORMAL_SATURATION = 1.42f;
    private final float LISTENED_SATURATION = 1.95f;
    private float mCurrentSaturation;
    private float mSaturation;
    /**
     * Offsets applied to brightness and saturation. A value of 1.0 adds nothing to the HDR values.
     * setHdr(false) raises them to 2.0 and 3.2, and debug codes 4012 and 4013 can overwrite them.
     */
    private float mBaseLineBrightness;
    private float mBaseLineSaturation;

    private PathInterpolator mLoadingInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    private PathInterpolator mVoiceWakeupChargingInterpolator = new PathInterpolator(0.29f, 0.22f, 0.49f, 0.49f);
    private PathInterpolator mPowerKeyWakeupChargingInterpolator = new PathInterpolator(0.33f, 0.0f, 0.56f, 0.78f);
    private PathInterpolator mSweepPhaseOneInterpolator = new PathInterpolator(0.37f, 0.22f, 0.15f, 1.0f);
    private PathInterpolator mSweepPhaseTwoInterpolator = new PathInterpolator(0.17f, 0.52f, 0.54f, 1.0f);
    /**
     * Status entered when wakeup ends. startListenStatus or startLoadingStatus called before
     * WAKE_UP_TIME only record themselves here.
     */
    private GlobalLightStatus mWakeupFinishedStartStatus = GlobalLightStatus.LISTENING_STATUS;
    /**
     * Set in onResize when the render size is reduced. setCornerRadius and onResize then rescale
     * the corner radius to match.
     */
    private boolean mIsScaleMode = false;
    private boolean mIsFoldInnerScreen = false;
    private boolean mIsCarVirtualScreen = false;
    /**
     * Wall time of the last accepted amplitude update. Calls closer together than 50 ms are
     * dropped.
     */
    private long mLastAnimationTime = System.currentTimeMillis();
    /**
     * Rotation read at the end of onResize. 90 or 270 makes the mesh warp scale use the screen
     * height instead of the width.
     */
    private int mCurrentScreenDegree = 0;
    /**
     * Mask color and alpha kept here so onResize can apply them again to the mask node.
     */
    private float mBackgroundMaskAlpha = 0.3f;
    private float mBackgroundMaskRed = 0.0f;
    private float mBackgroundMaskGreen = 0.0f;
    private float mBackgroundMaskBlue = 0.0f;
    /**
     * Set while the surface warp is being driven, so stopSFAnim only sends its stop once.
     */
    private boolean mIsSFAnimPlaying;

    @START_DIRECTION
    private int mStartDirection = -1;
    /**
     * Wall time of the last onDraw, or of the animation start. The lag poller measures the frame
     * gap from it.
     */
    private long mSystemTime = 0;
    private PathInterpolator mBlurRadiusInterpolator = new PathInterpolator(0.6f, 0.0f, 0.0f, 1.0f);
    private PathInterpolator mToBackgroundPosInterpolator = new PathInterpolator(0.25f, 0.04f, 0.25f, 1.0f);
    private PathInterpolator mToBackgroundSizeInterpolator = new PathInterpolator(0.23f, 0.18f, 0.25f, 1.0f);
    private PathInterpolator mBringToFrontInterpolator = new PathInterpolator(0.25f, 0.07f, 0.25f, 1.0f);
    private PathInterpolator mBringToFrontStrokeFactorInterpolator = new PathInterpolator(0.41f, 0.0f, 0.58f, 1.0f);
    private PathInterpolator mLightBallInterpolator = new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f);
    /**
     * Lag compensator for the wakeup. It is shut down once the clock passes 1000 ms, by stop, and
     * by the listen, loading and disappear starts. The next animation start recreates it if
     * needed.
     */
    ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Lifetime in ms of each spawned edge wave. Wave progress is its age divided by this value.
     */
    private float THIRD_WAVE_ANIMATION_DURATION = 1000.f;

    /**
     * Fills the saved values from the field defaults and reads warp support. When given a Context
     * it also checks for a foldable inner screen and a car virtual screen; any other object leaves
     * both flags false until onResize reads them.
     */
    public GlobalLightEffect(Object context) {
        super(context, "");
        mHandler = new Handler(Looper.getMainLooper());
        mCurrentAmplitude = mAmplitude;
        mCurrentDefaultAmplitude = mDefaultAmplitude;
        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentThirdLayerAlpha = 0.0f;
        mCurrentHDRValue = 1.0f;
        mCurrentFlowingLightStrokeWidthFactor = 0.0f;
        mCurrentWakeupFillAlpha = 0.0f;
        mBackgroundAlpha = 0.0f;
        mCurrentBackgroundAlpha = 0.0f;
        mWakeupType = 0;
        mWakeupChargingDuration = 0;
        mThirdLayerAlpha = 0.0f;
        mParticleAlpha = 0.0f;
        mCurrentParticleAlpha = 1.0f;
        mWakeupFillAlpha = 0.0f;
        mHdrValue = 1.0f;
        mSplitAngle = 0;
        mLeftWaveExist = false;
        mRightWaveExist = false;
        mBottomWaveExist = false;
        mLeftWaveStartTime = 0;
        mRightWaveStartTime = 0;
        mBottomWaveStartTime = 0;
        mLeftWavePosition = 0;
        mRightWavePosition = 0;
        mBottomWavePosition = 0;
        mLeftWaveAmplitude = 0;
        mRightWaveAmplitude = 0;
        mBottomWaveAmplitude = 0;
        mFlowingLightStrokeWidthFactor = 0.0f;
        mCurrentSaturation = 0;
        mSaturation = NORMAL_SATURATION;
        mBaseLineBrightness = 1.0f;
        mBaseLineSaturation = 1.0f;
        mIsWarp = DebugUtils.isSupportLightWrap();
        if(context instanceof Context) {
            Context tempContext = (Context) context;
            mIsFoldInnerScreen = ScreenUtils.isInnerScreenByFoldable(tempContext.getResources().getConfiguration());
            mIsCarVirtualScreen = ScreenUtils.isCarVirtualScreen(tempContext);
        }
    }

    /**
     * Installs one TimedAnimation whose callback turns progress into mCurrentTime and recalculates
     * the uniforms. The call at progress 0 resets the clock fields and, during wakeup, starts an 8
     * ms poller. If more than 30 ms (42 on car screens) of wall time has passed since the last
     * draw, the poller queues a clock jump to mLastRenderTime plus that gap and requests a frame.
     * This keeps the wakeup in step with real time when frames are slow.
     */
    private void addAnimation(ShaderMaterial material){
        addAnimation(new TimedAnimation(0, MAX_ANIMATION_TIME, progress -> {
            if (progress == 0.0) {
                mSystemTime = System.currentTimeMillis();
                parameterReset();
                if (mCurrentStatus == GlobalLightStatus.WAKEUP_STATUS) {
                    // A previous stop shuts the executor down, and a shut-down executor rejects
                    // new tasks, so a fresh one is created.
                    if (mExecutor.isShutdown() || mExecutor.isTerminated()) {
                        mExecutor = Executors.newSingleThreadScheduledExecutor();
                    }
                    // adds frame time while the wakeup animation lags behind the wall clock
                    mExecutor.scheduleWithFixedDelay(() -> {
                        long mTimeDiff = System.currentTimeMillis() - mSystemTime;
                        float mAddTime = mIsCarVirtualScreen ? 42 : 30;
                        float timeDiff = mTimeDiff;
                        if(timeDiff > mAddTime) {
                            // For example, mLastRenderTime 400 and a 50 ms gap queue a jump to
                            // 450. The queued step keeps the larger of that value and the current
                            // clock.
                            long addedTime = (long)(mLastRenderTime + timeDiff);
                            EditControl.verbose(TAG, "add one frame time: " + mTimeDiff +
                                    " mCurrentTime: " + addedTime +
                                    " mLastRenderTime: " + mLastRenderTime);
                            // The clock change and recalculation go through queueEvent instead of
                            // running on the poller thread.
                            queueEvent(() -> {
                                if (addedTime > mCurrentTime) {
                                    mCurrentTime = addedTime;
                                }
                                calculateAnimationParameter(material);
                            });
                            mGLRenderView.requestFrame();
                        }
                    }, 0L, 8L, TimeUnit.MILLISECONDS);
                }
            }
            // Progress 0.0001 gives 600 ms, plus 1500 after a cold start, for a clock of 2100. A
            // smaller result than the current clock is ignored.
            long animationTime = (long) (progress * MAX_ANIMATION_TIME + mListenStatusStartTime);
            if (animationTime > mCurrentTime) {
                mCurrentTime = animationTime;
            }
            calculateAnimationParameter(material);
            // Past 1000 ms the lag poller is no longer needed, so it is shut down from the
            // animation callback.
            if (mCurrentTime > 1000L && !mExecutor.isShutdown()) {
                mExecutor.shutdown();
            }
        }));
    }

    /**
     * Per-tick state step. It drives the surface warp inside its window, sets the time, then runs
     * the branch for mCurrentStatus. Inside a window it calls the matching run method with
     * progress from 0 to 1. The first frame past a window's end does the finishing work: status
     * bookkeeping, wave removal, stop and callbacks. It ends by setting edge-quad use on both
     * nodes and storing the clock in mLastTime and mLastCalculateTime.
     */
    private void calculateAnimationParameter(ShaderMaterial material) {
        //if time go back,skip this frame
        if (mCurrentTime < mLastCalculateTime) {
            return;
        }

        // While the clock is in (start, end], warp progress is (clock - start) / duration; for
        // example 491.5 of 983 gives 0.5. Outside the window the surface effect is stopped, which
        // does nothing unless it was marked playing.
        if (mIsWarp){
            if (mMeshWarpAnimStartTime < mCurrentTime
                    && mCurrentTime <= mMeshWarpAnimEndTime) {
                // Car screens scale by width over DESIGN_WIDTH and shift by the part of the scaled
                // design height that exceeds the screen. 1080 x 1920 gives scale 1 and offset
                // -(2400 - 1920) / 1920 = -0.25, halved to -0.125 when starting from the left.
                if(mIsCarVirtualScreen) {
                    mMeshScaleX = mScreenWidth / DESIGN_WIDTH;
                    mMeshScaleY = mScreenWidth / DESIGN_WIDTH - 0.000001f;
                    mMeshTranslateX = 0;
                    mMeshTranslateY = -((mMeshScaleY * DESIGN_HEIGHT - mScreenHeight) / mScreenHeight);
                    if(mStartDirection == START_DIRECTION.LEFT) {
                        mMeshTranslateY = mMeshTranslateY / 2;
                    }
                }else {
                    // Type 0 shifts by the key's y minus 0.6, so 0.44 gives -0.16. Tablets keep
                    // whatever translation was set before.
                    if(mWakeupType == 0) {
                        if (!"tablet".equalsIgnoreCase(EditControlHost.getInstance().getDeviceType())) {
                            mMeshTranslateX = 0;
                            mMeshTranslateY = mPowerKeyPosition.y - 0.6f;
                        }
                    }else {
                        mMeshTranslateX = 0;
                        mMeshTranslateY = 0;
                    }
                    // Foldable inner screens scale against a 2200 design size instead of 1080, so
                    // a 2200-wide inner screen gets scale 1.
                    float designSize = DESIGN_SIZE;
                    if(mIsFoldInnerScreen){
                        designSize = 2200f;
                    }
                    // When rotated 90 or 270 degrees the screen height is the side that matches
                    // the design width.
                    if (mCurrentScreenDegree == 90 || mCurrentScreenDegree == 270) {
                        mMeshScaleX = mScreenHeight / designSize;
                        mMeshScaleY = mScreenHeight / designSize - 0.000001f;
                    } else {
                        mMeshScaleX = mScreenWidth / designSize;
                        mMeshScaleY = mScreenWidth / designSize - 0.000001f;
                    }
                }
                SFSystemEffectControl.getInstance().setSystemLightParams(mWakeupType,
                        (float) (mCurrentTime - mMeshWarpAnimStartTime) / (float) mMeshWarpAnimDuration,
                        mMeshTranslateX, mMeshTranslateY, mMeshScaleX, mMeshScaleY, true, mGLRenderView);
                mIsSFAnimPlaying = true;
            }else {
                stopSFAnim();
            }
        }

        material.setFloat("time",mCurrentTime);
        mGlobalEffectNode.setTime(mCurrentTime);
        boolean isUseEdgeQuads = true;
        // Wakeup timeline: charging up to mWakeupChargingDuration, diffusion for the next 1000 ms,
        // sweep fill fade and blur easing, mask fade-in from 500 to 750 ms, and the hand-off to
        // listening or loading at 1500 ms. Edge quads stay off until 1500 ms.
        if (mCurrentStatus == GlobalLightStatus.WAKEUP_STATUS){

            if (mCurrentTime < WAKE_UP_TIME){

                material.setFloat("showAlpha",1.0f);
                mAmplitude = 0.0f;
                mParticleAlpha = 1.0f;
                material.setFloat("particleLayerAlpha", 1.0f);

                // Type 0 has a zero charging duration, so only clock 0 reaches the charging step,
                // and that step sets zero height and top cap.
                if (mCurrentTime <= mWakeupChargingDuration){
                    runWakeupStatusCharging(material,mCurrentTime);
                }else {
                    // The first frame after charging recreates the diffusion interpolator and
                    // starts diffusion at progress 0. Later frames within 1000 ms ease it forward.
                    if (mLastTime <= mWakeupChargingDuration) {
                        mWakeupDiffusionInterpolator = new BezierInterpolator(0,1,1,0, 1);
                        runWakeupStatusDiffusion(material,0);
                    }else {
                        long wakeupDiffusionDuration = 1000;
                        if (mCurrentTime <= mWakeupChargingDuration + wakeupDiffusionDuration){
                            float progress = mWakeupDiffusionInterpolator.getInterpolation((float) (mCurrentTime - mWakeupChargingDuration) / (float)wakeupDiffusionDuration);
                            runWakeupStatusDiffusion(material,progress);
                        }
                    }
                }
                // Crossing 800 ms once switches the particles from the burst set in
                // startWakeupStatus (1.5 s life, speed 90, not looping) to 3 s life, speed 50 and
                // looping.
                if(mCurrentTime > 800.0f && mLastTime <= 800.0f) {
                    mGlobalEffectNode.setParticleLifetime(3.f);
                    mGlobalEffectNode.setParticleSpeed(50);
                    mGlobalEffectNode.setParticleEmitterLooping(true);
                }
                isUseEdgeQuads = false;
            }else {

                // On the first frame at or past 1500 ms the wakeup-end callback fires and the
                // recorded follow-up status starts. That is listening unless startLoadingStatus
                // was called during wakeup. mIsWakeup is already true, so neither start method
                // resets the clock.
                if (mLastTime <= WAKE_UP_TIME){
                    if (mCallBack != null){
                        mCallBack.onAnimWakeupEnd();
                    }

                    if (mWakeupFinishedStartStatus == GlobalLightStatus.LOADING_STATUS) {
                        startLoadingStatus();
                    }else {
                        startListenStatus();
                    }
                }
            }

            if (mCurrentTime < WAKE_UP_TIME){
                runWakeupStatusSweepLightAlpha(material, mCurrentTime);
            }
            if (mCurrentTime < 1000){
                runWakeupStatusBlurRadiusChange(material,mCurrentTime);
            }

            // Between 500 and 750 ms the mask fades in linearly; 625 ms gives 0.5. The first frame
            // at or past 750 ms sets it to 1, so a frame that skips the end still completes the
            // fade.
            if (mCurrentTime >= 500 && mCurrentTime < 750){
                mGlobalColorMaskNode.setVisible(true);
                mBackgroundAlpha = (mCurrentTime - 500.f) / 250.f;
                mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);
                material.setFloat("bottomRaiseAlpha",mBackgroundAlpha);
            }else if (mCurrentTime >= 750){
                if (mLastTime < 750){
                    mBackgroundAlpha = 1;
                    mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);
                    material.setFloat("bottomRaiseAlpha",mBackgroundAlpha);
                }
            }
        }else if(mCurrentStatus == GlobalLightStatus.LISTENING_STATUS){
            // The wave layer and looping particles are added on the first listen frame that finds
            // no wave layer.
            if (mCurrentTime >= mListenStartTime && mCurrentTime <= mListenStartTime + mListenTransitionDuration){
                //run listen status

                if (!mGlobalEffectNode.hasWaveLayer()) {
                    mGlobalEffectNode.addWaveRenderNode();
                    mGlobalEffectNode.setParticleParam(1.0f);
                    mGlobalEffectNode.setParticleLifetime(3.0f);
                    mGlobalEffectNode.setParticleSpeed(20.f);
                    mGlobalEffectNode.setParticleEmitterLooping(true);
                }

                runListenStatus(material,(float) (mCurrentTime - mListenStartTime) / (float)mListenTransitionDuration);
            }else {
                // When the window ends, mLastStatus becomes LISTENING, so later starts know they
                // are leaving a settled listen state.
                if (mCurrentTime > mListenStartTime + mListenTransitionDuration){
                    if (mLastTime <= mListenStartTime + mListenTransitionDuration) {
                        //listen transition finished
                        mLastStatus = mCurrentStatus;
                    }
                }
            }

            // Each active wave's progress is its age divided by THIRD_WAVE_ANIMATION_DURATION; a
            // wave 250 ms old gives 0.25. Expired waves report 0, and their flag is cleared on the
            // frame that passes the end. The peaks found when each wave was spawned are passed
            // along with the progress.
            if (mLeftWaveExist || mRightWaveExist || mBottomWaveExist) {
                //calculate wave progress
                float leftWaveAmplitude = 0.0f;
                float rightWaveAmplitude = 0.0f;
                float bottomWaveAmplitude = 0.0f;

                if (mLeftWaveExist && mCurrentTime >= mLeftWaveStartTime && mCurrentTime < mLeftWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    leftWaveAmplitude = (mCurrentTime - mLeftWaveStartTime) / THIRD_WAVE_ANIMATION_DURATION;
                } else if (mLeftWaveExist && mCurrentTime >= mLeftWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    if (mLastTime <= mLeftWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                        mLeftWaveExist = false;
                    }
                }

                if (mRightWaveExist && mCurrentTime > mRightWaveStartTime && mCurrentTime < mRightWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    rightWaveAmplitude = (mCurrentTime - mRightWaveStartTime) / THIRD_WAVE_ANIMATION_DURATION;
                } else if (mRightWaveExist && mCurrentTime > mRightWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    if (mLastTime <= mRightWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                        mRightWaveExist = false;
                    }
                }

                if (mBottomWaveExist && mCurrentTime > mBottomWaveStartTime && mCurrentTime < mBottomWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    bottomWaveAmplitude = (mCurrentTime - mBottomWaveStartTime) / THIRD_WAVE_ANIMATION_DURATION;
                } else if (mBottomWaveExist && mCurrentTime >= mBottomWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                    if (mLastTime <= mBottomWaveStartTime + THIRD_WAVE_ANIMATION_DURATION) {
                        mBottomWaveExist = false;
                    }
                }
                mGlobalEffectNode.setWaveParams(mSplitAngle, mLeftWavePosition, mRightWavePosition, mBottomWavePosition, leftWaveAmplitude, rightWaveAmplitude, bottomWaveAmplitude, mLeftWaveAmplitude, mRightWaveAmplitude, mBottomWaveAmplitude);
            }

            // Any positive amplitude asks the node to start its wave effect on every frame that
            // holds it.
            if (mAmplitude > 0) {
                mGlobalEffectNode.startWaveEffect();
            }

            // HDR brightness is baseline + 0.2 + 0.4 * amplitude. Baseline 1 gives 1.2 when silent
            // and 1.6 at full voice.
            if (mIsHdr) {
                mHdrValue = mBaseLineBrightness - 1 + WAKEUP_STATUS_HDR - (WAKEUP_STATUS_HDR - LISTEN_STATUS_HDR) * mAmplitude;
            }else {
                mHdrValue = mBaseLineBrightness;
            }
            mGlobalEffectNode.setHdrValue(mHdrValue);

            if (mIsHdr) {
                mSaturation = mBaseLineSaturation - 1 + NORMAL_SATURATION + mAmplitude * (LISTENED_SATURATION - NORMAL_SATURATION);
            }else {
                mSaturation = mBaseLineSaturation;
            }
            material.setFloat("uSaturation",mSaturation);
        }else if (mCurrentStatus == GlobalLightStatus.LOADING_STATUS){

            // Loading eases over 666 ms through mLoadingInterpolator, so progress is not linear in
            // time.
            if (mCurrentTime >= mLoadingStartTime && mCurrentTime <= mLoadingStartTime + mLoadingTransitionDuration) {

                float progress = mLoadingInterpolator.getInterpolation((float)(mCurrentTime - mLoadingStartTime) / (float)mLoadingTransitionDuration);
                runLoading(material,progress);
            }else {
                // Loading end drops the wave layer and all three wave flags, because loading has
                // no voice input.
                if (mCurrentTime > mLoadingStartTime + mLoadingTransitionDuration){
                    if (mLastTime <= mLoadingStartTime + mLoadingTransitionDuration){
                        mLastStatus = mCurrentStatus;

                        mGlobalEffectNode.removeWaveRenderNode();
                        mBottomWaveExist = false;
                        mLeftWaveExist = false;
                        mRightWaveExist = false;
                    }
                }
            }

        }else if (mCurrentStatus == GlobalLightStatus.DISAPPEAR_STATUS){

            // Values here are eased by mDisappearAnimator through runDisappear, not by this clock.
            // The clock only marks when the fade ends.
            if (mCurrentTime >= mDisappearStartTime && mCurrentTime <= mDisappearStartTime + mDisappearTransitionDuration){
                //the disappear animator drives the transition
                isUseEdgeQuads = false;
            }else {
                if (mCurrentTime > mDisappearStartTime + mDisappearTransitionDuration){
                    // Ends the run: the light is hidden, stop is called and the callback fires.
                    // The duration is then set back to 600 ms in case startDisappearImmediately
                    // shortened it, and the mask is hidden.
                    if (mLastTime <= mDisappearStartTime + mDisappearTransitionDuration){
                        mIsWakeup = false;

                        mLastStatus = mCurrentStatus;

                        mGlobalEffectNode.removeWaveRenderNode();
                        mBottomWaveExist = false;
                        mLeftWaveExist = false;
                        mRightWaveExist = false;

                        material.setFloat("showAlpha",0);
                        stop();

                        if (mCallBack != null){
                            mCallBack.onAnimDisappearEnd();
                        }
                        mDisappearTransitionDuration = 600;
                        mDisappearAnimator.setDuration((long) mDisappearTransitionDuration);

                        if (mGlobalColorMaskNode != null) {
                            mGlobalColorMaskNode.setVisible(false);
                        }
                    }
                }
            }
        }else if (mCurrentStatus == GlobalLightStatus.HANDREPLACE_STATUS){

            // Coming from the background uses the 833 ms bring-to-front length and clears
            // isToBackground when it ends.
            if (mLastStatus == GlobalLightStatus.TOTHEBACKGROUND_STATUS) {
                if (mCurrentTime >= mHandReplaceStartTime && mCurrentTime <= mHandReplaceStartTime + mBringToFrontTransitionDuration) {
                    runHandReplace(material, (float) (mCurrentTime - mHandReplaceStartTime));
                } else {
                    if (mCurrentTime > mHandReplaceStartTime + mBringToFrontTransitionDuration) {
                        if (mLastTime <= mHandReplaceStartTime + mBringToFrontTransitionDuration) {
                            mLastStatus = mCurrentStatus;
                            material.setFloat("isToBackground", 0.0f);
                        }
                    }
                }
            }else if (mLastStatus == GlobalLightStatus.DISAPPEAR_STATUS) {
                if (mCurrentTime >= mHandReplaceStartTime && mCurrentTime <= mHandReplaceStartTime + mHandReplaceAppearTransitionDuration){
                    runHandReplace(material, (float) (mCurrentTime - mHandReplaceStartTime));
                }else {
                    if (mCurrentTime > mHandReplaceStartTime + mHandReplaceAppearTransitionDuration){
                        if (mLastTime <= mHandReplaceStartTime + mHandReplaceAppearTransitionDuration){
                            mLastStatus = mCurrentStatus;
                        }
                    }
                }
            }else {
                if (mCurrentTime >= mHandReplaceStartTime && mCurrentTime <= mHandReplaceStartTime + mHandReplaceTransitionDuration){
                    runHandReplace(material, (float) (mCurrentTime - mHandReplaceStartTime));
                }else {
                    if (mCurrentTime > mHandReplaceStartTime + mHandReplaceTransitionDuration){
                        if (mLastTime <= mHandReplaceStartTime + mHandReplaceTransitionDuration){
                            mLastStatus = mCurrentStatus;
                            mGlobalEffectNode.removeWaveRenderNode();
                            mBottomWaveExist = false;
                            mLeftWaveExist = false;
                            mRightWaveExist = false;
                            if (mGlobalColorMaskNode != null) {
                                mGlobalColorMaskNode.setVisible(false);
                            }
                        }
                    }
                }
            }
            // Flowing light time is seconds since hand replace started; 750 ms later gives 0.75.
            material.setFloat("uFlowingLightTime",(mCurrentTime - mHandReplaceStartTime) / 1000.f);
        }else if (mCurrentStatus == GlobalLightStatus.TOTHEBACKGROUND_STATUS){

            // To-background progress is linear in time. runToTheBackground applies its own easing
            // curves.
            if (mCurrentTime >= mToTheBackgroundStartTime && mCurrentTime <= mToTheBackgroundStartTime + mToTheBackgroundTransitionDuration){

                float progress = (float) (mCurrentTime - mToTheBackgroundStartTime) / (float) mToTheBackgroundTransitionDuration;
                runToTheBackground(material,progress);
            }else {
                if (mCurrentTime > mToTheBackgroundStartTime + mToTheBackgroundTransitionDuration){
                    if (mLastTime <= mToTheBackgroundStartTime + mToTheBackgroundTransitionDuration){

                        mIsWakeup =false;

                        // At the end mLastStatus becomes DISAPPEAR, not TOTHEBACKGROUND, so the
                        // next start method treats the light as gone and restarts the clock.
                        // Shader offsets and bubble lights are zeroed before stop.
                        mLastStatus = GlobalLightStatus.DISAPPEAR_STATUS;

                        mGlobalEffectNode.removeWaveRenderNode();
                        mBottomWaveExist = false;
                        mLeftWaveExist = false;
                        mRightWaveExist = false;

                        material.setFloat("isToBackground",0.0f);
                        material.setFloat("blurRadiusFactor",0.0f);
                        material.setVec2("edgeMoveParam", 0.f, 0.f);

                        material.setVec4("uLeftLightPosAndSize", 0.f, 0.f, 0.0f, 0.f);
                        material.setVec4("uRightLightPosAndSize", 0.f, 0.f, 0.f, 0.f);

                        stop();

                        if (mCallBack != null){
                            mCallBack.onAnimToBackgroundEnd();
                        }
                    }
                }
            }
        }else if (mCurrentStatus == GlobalLightStatus.BRINGTOFRONT_STATUS){
            if (mCurrentTime >= mBringToFrontStartTime && mCurrentTime <= mBringToFrontStartTime + mBringToFrontTransitionDuration){
                float progress = (float) (mCurrentTime - mBringToFrontStartTime) / (float) mBringToFrontTransitionDuration;
                runBringToFront(material,progress);
            }else {
                if (mCurrentTime > mBringToFrontStartTime + mBringToFrontTransitionDuration){
                    if (mLastTime <= mBringToFrontStartTime + mBringToFrontTransitionDuration){
                        mIsWakeup = false;

                        // At the end the machine switches straight to mNextStatus. That status's
                        // start time and saved values were already set in startBringToFront at the
                        // same clock value, and its own start method is not called.
                        mLastStatus = GlobalLightStatus.BRINGTOFRONT_STATUS;
                        mCurrentStatus = mNextStatus;

                        material.setFloat("isToBackground",0.0f);
                        material.setVec2("edgeMoveParam", 0.f, 0.f);
                        material.setVec4("uLeftLightPosAndSize", 0.f, 0.f, 0.0f, 0.f);
                        material.setVec4("uRightLightPosAndSize", 0.f, 0.f, 0.f, 0.f);
                    }
                }
            }

            // When heading to hand replace, flowing light time keeps counting from the shared
            // start time during the transition.
            if (mNextStatus == GlobalLightStatus.HANDREPLACE_STATUS) {
                material.setFloat("uFlowingLightTime", (mCurrentTime - mHandReplaceStartTime) / 1000.f);
            }
        }
        // Edge quads follow the flag chosen above. The mask node never uses them.
        mGlobalEffectNode.useEdgeQuads(isUseEdgeQuads);
        mGlobalColorMaskNode.useEdgeQuads(false);
        mLastTime = mCurrentTime;
        mLastCalculateTime = mCurrentTime;
    }

    /**
     * Routes numeric debug codes to node hooks, and ignores unknown codes. Codes 4012 and 4013 set
     * the brightness and saturation baselines from args[0], which must be a Float for the unboxing
     * cast to succeed.
     */
    public void debug(int config, Object... args) {
        switch (config){
            case 4001:
                debugSurfaceLightBlurRadius(args);
                break;
            case 4002:
                debugSurfaceLightBallColor(args);
                break;
            case 4003:
                debugSurfaceLightBallBgColor(args);
                break;
            case 4006:
                debugSurfaceLightAlpha(args);
                break;
            case 4007:
                debugSurfaceLightAddBallConfig(args);
                break;
            case 4011:
                debugSurfaceLightHdr(args);
                break;
            case 4012:
                debugSurfaceLightBrightness(args);
                break;
            case 4013:
                debugSurfaceLightSaturation(args);
                break;
            default:
                break;
        }
    }

    /**
     * Each node hook is skipped until onInit has created the node.
     */
    private void debugSurfaceLightBlurRadius(Object... args){
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.debugSurfaceLightBlurRadius(args);
        }
    }

    private void debugSurfaceLightBallColor(Object... args) {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.debugSurfaceLightBallColor(args);
        }
    }

    private void debugSurfaceLightBallBgColor(Object... args) {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.debugSurfaceLightBallBgColor(args);
        }
    }

    private void debugSurfaceLightAlpha(Object... args) {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.debugSurfaceLightAlpha(args);
        }
    }

    private void debugSurfaceLightAddBallConfig(Object... args) {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.debugSurfaceLightAddBallConfig(args);
        }
    }

    private void debugSurfaceLightHdr(Object... args) {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.debugSurfaceLightHdr(args);
        }
    }

    private void debugSurfaceLightBrightness(Object... args) {
        mBaseLineBrightness = (float) args[0];
    }

    private void debugSurfaceLightSaturation(Object... args) {
        mBaseLineSaturation = (float) args[0];
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must run before the uniform table below, which captures the start point.
        initPowerKeyPosition();
        GLUtils.setClearColor(0,0,0, 0);
        String fragmentStr = ResourceReader.readText(new PathWrap(mContext, R.raw.global_light_node_effect));

        ShaderProgram.Uniform[] uniforms = {
                new ShaderProgram.Uniform("time", "float", 0.0f),
                new ShaderProgram.Uniform("iResolution", "vec2", new float[]{DESIGN_WIDTH, DESIGN_HEIGHT}),
                new ShaderProgram.Uniform("defaultAmplitude", "float", 0.0f),
                new ShaderProgram.Uniform("amplitude", "float",  0.0f),
                new ShaderProgram.Uniform("startPoint", "vec2", new float[]{mPowerKeyPosition.x, mPowerKeyPosition.y}),
                new ShaderProgram.Uniform("blurRadiusFactor", "float", 1.0f),
                new ShaderProgram.Uniform("showAlpha","float",0.0f),
                new ShaderProgram.Uniform("sweepLightAlpha","float",0.0f),
                new ShaderProgram.Uniform("thirdLayerAlpha","float",0.0f),
                new ShaderProgram.Uniform("cornerRadius", "float", 100.0f),
                new ShaderProgram.Uniform("uFirstBlurRadius", "float", 16.0f),
                new ShaderProgram.Uniform("uSecondBlurRadius", "float", 86.0f),
                new ShaderProgram.Uniform("waveTexture", "fbo", new FboTexture(0)),
                new ShaderProgram.Uniform("colorTable", "fbo", new FboTexture(0)),
                new ShaderProgram.Uniform("particleTexture", "fbo", new FboTexture(0)),
                new ShaderProgram.Uniform("particleLayerAlpha","float",0.0f),
                new ShaderProgram.Uniform("sweepParam", "vec3", new float[]{0.0f, 0.0f, 5000.0f}),
                new ShaderProgram.Uniform("uSplitAngle","float",1.0f),
                new ShaderProgram.Uniform("screenDegree","float",0.0f),
                new ShaderProgram.Uniform("hasParticle","float",1.0f),
                new ShaderProgram.Uniform("uBrightness", "float", 1.0f),
                new ShaderProgram.Uniform("isSupportHdr", "float", 1.0f),
                new ShaderProgram.Uniform("isToBackground", "float", 0.0f),
                new ShaderProgram.Uniform("uToBackgroundParam", "vec4", new float[]{0.f,0.0f,1.0f,1.0f}),
                new ShaderProgram.Uniform("edgeMoveParam", "vec2", new float[]{0.0f,0.0f}),
                new ShaderProgram.Uniform("uLeftLightPosAndSize", "vec4", new float[]{0.0f,0.0f,0.0f,0.0f}),
                new ShaderProgram.Uniform("uRightLightPosAndSize", "vec4", new float[]{0.0f,0.0f,0.0f,0.0f}),
                new ShaderProgram.Uniform("uFlowingLightTime","float", 0.f),
                new ShaderProgram.Uniform("uFlowingLightStrokeWidthFactor","float", 0.f),
                new ShaderProgram.Uniform("uEdgeBlurFactor", "float", 0.f),
                new ShaderProgram.Uniform("uSaturation", "float", 1.42f),
                new ShaderProgram.Uniform("navigationBarHeight", "float", 0.f),
                new ShaderProgram.Uniform("bottomRaiseAlpha","float",0.f),
        };
        ShaderProgram program = new ShaderProgram(1, "global_light_node", DESIGN_WIDTH, DESIGN_HEIGHT,
                "#version 320 es\n" +
                "layout (location = 0) in vec4 aPosition;\n" +
                "layout (location = 1) in vec2 aTexCoord;\n" +
                "uniform mat4 MVP;\n" +
                "out vec2 vTexCoord;\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = MVP * aPosition;\n" +
                "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n" +
                "}\n"
                , fragmentStr, uniforms);

        setFPS(45);

        // The mask node is created at a 720 x 1600 design size and stays hidden until a status
        // shows it.
        mGlobalColorMaskNode = new GlobalColorMaskRenderNode(mContext, 720, 1600);
        mGlobalColorMaskNode.setVisible(false);
        mScene.addNode(mGlobalColorMaskNode);

        mGlobalEffectNode = new GlobalLightRenderNode(mContext, program);
        mScene.addNode(mGlobalEffectNode);
        mGlobalEffectNode.setHdr(mIsHdr);

        ShaderMaterial material = mGlobalEffectNode.getMaterial();
        material.setFloat("time", 0);
        material.setVec2("iResolution", DESIGN_WIDTH, DESIGN_HEIGHT);
        material.setVec2("startPoint", mPowerKeyPosition.x, mPowerKeyPosition.y);
        material.setFloat("uFirstBlurRadius", 16.0f);
        material.setFloat("uSecondBlurRadius", 86.0f);

        addAnimation(material);

        DisplayManager displayManager = (DisplayManager) ((Context) mContext).getSystemService(Context.DISPLAY_SERVICE);
        Display display = ScreenUtils.getCurrentDisplay((Context) mContext);
        if (displayManager != null && display != null) {
            // The corner radius comes from corner 0 of display 0, while the size comes from the
            // current display. An explicit radius set through setCornerRadius wins over both.
            RoundedCorner roundedCorner = displayManager.getDisplay(0).getRoundedCorner(0);
            Point realScreenSize = new Point();
            display.getRealSize(realScreenSize);
            mInitScreenWidth = realScreenSize.x;
            mInitScreenHeight = realScreenSize.y;
            mScreenWidth = mInitScreenWidth;
            mScreenHeight = mInitScreenHeight;
            if (mIsSetCornerRadius) {
                mCornerRadius = mSetCornerRadius;
            } else if (roundedCorner != null) {
                mCornerRadius = roundedCorner.getRadius();
            }
            EditControl.info(TAG, "top left corner radius is :" +
                    mCornerRadius + ", screen width:" + mScreenWidth +
                    ", screen height:" + mScreenHeight);
        }

        material.setFloat("cornerRadius", mCornerRadius);
        // Animates from 0 to 1 over mDisappearTransitionDuration, and each update calls
        // runDisappear. calculateAnimationParameter detects the end on the shared clock using the
        // same field, so startDisappearImmediately changes both together.
        mDisappearAnimator = ValueAnimator.ofFloat(0.0f,1.0f);
        mDisappearAnimator.setDuration((long) mDisappearTransitionDuration);
        mDisappearInterpolator = new BezierInterpolator(0,1,mDisappearTransitionDuration / 1000,0,1);
        mDisappearInterpolator.setMode(0);
        mDisappearAnimator.setInterpolator(mDisappearInterpolator);
        mDisappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                GlobalLightEffect.this.runDisappear(mGlobalEffectNode.getMaterial(),progress);
            }
        });

        mWakeupDiffusionInterpolator = new BezierInterpolator(0,1,1,0,1);
        mWakeupDiffusionInterpolator.setMode(0);
        mScaleOutInterpolator = new BezierInterpolator(0, 1, 0.3f, 1.0f, 1);
        mScaleOutInterpolator.setMode(0);

        mScaleInInterpolator = new BezierInterpolator(0, 1, 1.0f, 1.0f, 1);
        mScaleInInterpolator.setMode(0);
    }

    private ValueAnimator mDisappearAnimator;

    /**
     * Grows the sweep during charging. sweepParam holds height, top cap and bottom cap as half
     * design sizes times mScaleFactor. At full progress type 1 reaches height 250 and top cap 200
     * with bottom cap 3000, while other types reach 50 and 250 with bottom cap 2140. At or past
     * the charging end, height and top cap are 0.
     */
    private void runWakeupStatusCharging(ShaderMaterial material, float mCurrentTime) {

        float inHeight = 0.0f;
        float inTopCap = 0.0f;
        float inButtomCap;
        if (mWakeupType == 1){
            if (mCurrentTime < mWakeupChargingDuration) {
                float input = mCurrentTime / mWakeupChargingDuration;
                float progress = mVoiceWakeupChargingInterpolator.getInterpolation(input);

                inHeight = 500f * progress * mScaleFactor / 2.0f;
                inTopCap = progress * 400f * mScaleFactor / 2.0f;
            }
            inButtomCap = mScaleFactor * 6000.f / 2.0f;
        }else {
            if (mCurrentTime < mWakeupChargingDuration) {
                float input = mCurrentTime / mWakeupChargingDuration;
                float progress = mPowerKeyWakeupChargingInterpolator.getInterpolation(input);
                inHeight = 100.f * progress * mScaleFactor / 2.0f;
                inTopCap = progress * 500.f * mScaleFactor / 2.0f;
            }
            inButtomCap = mScaleFactor * 4280.f / 2.0f;
        }
        material.setVec3("sweepParam", inHeight, inTopCap, inButtomCap);

    }

    /**
     * Expands the sweep from the charging end values up to the bottom cap size, so it starts where
     * charging stopped. Type 1 grows height from 250 to 3000 and top cap from 200 to 3000, times
     * the scale. Other types use a 4280 design cap, reaching 2140 for both at progress 1, or 6000
     * on a large foldable.
     */
    private void runWakeupStatusDiffusion(ShaderMaterial material,float progress) {

        float buttomCapSize = 6000f;
        float outHeight;
        float outTopCap;
        float outButtomCap;
        if (mWakeupType == 1) {
            outHeight = (500f * mScaleFactor + 5500f * progress * mScaleFactor) / 2.0f;
            outTopCap = (400f * mScaleFactor + progress * 5600f * mScaleFactor) / 2.0f;
            outButtomCap = mScaleFactor * 6000f / 2.0f;
        }else {
            String deviceType = EditControlHost.getInstance().getDeviceType();
            // only large foldable screens keep the wider sweep
            if (!deviceType.equals("foldable") || !(Math.sqrt(mWidth * mHeight) > mScaleFactor * 2090.0)) {
                buttomCapSize = 4280f;
            }
            outButtomCap = buttomCapSize * mScaleFactor / 2.0f;
            outHeight = (mScaleFactor * 100f + (buttomCapSize - 100f) * progress * mScaleFactor) / 2.0f;
            outTopCap = (mScaleFactor * 500f + progress * (buttomCapSize - 500f) * mScaleFactor) / 2.0f;
        }

        material.setVec3("sweepParam", outHeight, outTopCap,outButtomCap);
    }
    /**
     * Sets the sweep fill alpha and the wakeup default amplitude from the clock. The fill holds
     * 0.7 until the split time, then eases from 0.6 to 0 over 833 ms. The split time is 50 ms, 400
     * ms for type 1, or 200 ms for type 1 on car screens whose start direction does not match
     * their orientation. Default amplitude climbs linearly from 0 at 700 ms to 0.5 at 1500 ms.
     */
    private void runWakeupStatusSweepLightAlpha(ShaderMaterial material, float mCurrentTime) {

        float mSplitLimitNum = 50.0f;
        if (mWakeupType == 1){
            mSplitLimitNum = 400.0f;

            float currentScreenWidth = mScreenWidth;
            float currentScreenHeight = mScreenHeight;
            if(mIsCarVirtualScreen) {
                if(currentScreenWidth > currentScreenHeight) {
                    if(mStartDirection != START_DIRECTION.LEFT) {
                        mSplitLimitNum = 200;
                    }
                }else {
                    if(mStartDirection != START_DIRECTION.DOWN) {
                        mSplitLimitNum = 200;
                    }
                }
            }
        }
        float mDiffusionAlpha = 0.7f;

        float mSweepPhaseOneDuration = 833f;

        float mSweepPhaseOneAlpha = 0.6f;

        if (mCurrentTime < mSplitLimitNum ){
            mWakeupFillAlpha = mDiffusionAlpha;
        }else if (mCurrentTime < mSplitLimitNum + mSweepPhaseOneDuration){
            float progress = mSweepPhaseOneInterpolator.getInterpolation((float) (mCurrentTime - mSplitLimitNum) / (float)mSweepPhaseOneDuration);
            mWakeupFillAlpha = (mSweepPhaseOneAlpha - progress * mSweepPhaseOneAlpha);
        }else {
            mWakeupFillAlpha = 0.f;
        }

        material.setFloat("sweepLightAlpha",mWakeupFillAlpha);

        mDefaultAmplitude = (mCurrentTime - 700.f) / 800.f * 0.5f;
    }


    /**
     * Both radii are 166 before the start time (50 ms, or 0 for type 1). They then ease from 266
     * down to 16 and 86 over 700 ms. This is called only while the clock is under 1000 ms, so the
     * listen and loading starts set 16 and 86 themselves.
     */
    private void runWakeupStatusBlurRadiusChange(ShaderMaterial material, float mCurrentTime) {

        float firstBlurRadius = 0;
        float secondBlurRadius = 0;

        float startTime = 50;
        if (mWakeupType == 1){
            startTime = 0;
        }

        float duration = 700;

        if (mCurrentTime < startTime ){
            firstBlurRadius = 166;
            secondBlurRadius = 166;
        }else if (mCurrentTime < startTime + duration){

            float progress = mBlurRadiusInterpolator.getInterpolation((float) (mCurrentTime - startTime) / (float)duration);
            firstBlurRadius = 266 - 250 * progress;
            secondBlurRadius = 266 - 180 * progress;
        }else {
            firstBlurRadius = 16;
            secondBlurRadius = 86;
        }

        material.setFloat("uFirstBlurRadius", firstBlurRadius);
        material.setFloat("uSecondBlurRadius", secondBlurRadius);
    }

    /**
     * Grows the full-screen light from radius 0 at design y 96 to radius 4284.85 at y 752. In the
     * first 500 ms the edge offset shrinks from 34.3 to 0, default amplitude rises from 0 to 0.5,
     * and the stroke factor falls from 1.5 to the loading factor. Two bubble lights move outward
     * between 117 and 500 ms. In the first 600 ms the flowing light fades in for hand replace, or
     * the mask for loading.
     */
    private void runBringToFront(ShaderMaterial material, float progress) {

        //run blur radius change
        float inBlurRadiusMax =  1.5f;

        material.setFloat("showAlpha",1f);
        mDefaultAmplitude = 0.5f;

        float startX = 540f;
        float startY = 96;
        float fullScreenStartRadius = 0.f;
        float endY = 752f;
        float fullScreenEndRadius = 4284.85f;
        float posY = startY - (startY - endY) * mBringToFrontInterpolator.getInterpolation(progress);
        float lightRadius = fullScreenStartRadius - (fullScreenStartRadius - fullScreenEndRadius) * mBringToFrontInterpolator.getInterpolation(progress);

        material.setVec4("uToBackgroundParam",
                startX * mScaleFactor,
                posY * mScaleFactor,
                lightRadius * mScaleFactor / 2, lightRadius * mScaleFactor / 2);
        float inDuration = 500;

        float bringToFrontTime = progress * mBringToFrontTransitionDuration;
        if(bringToFrontTime <  inDuration){
            // inDuration is reused as the 0 to 1 progress of the first 500 ms; 250 ms gives 0.5
            // and an edge offset of 17.15 design units.
            inDuration = bringToFrontTime / 500;
            material.setVec2("edgeMoveParam",
                    0 ,
                    (34.3f - 34.3f * inDuration) * mScaleFactor);
            mDefaultAmplitude =  0.0f - (0.0f - 0.5f) * inDuration;

            float  blurRadiusFactor = mBringToFrontStrokeFactorInterpolator.getInterpolation(inDuration);
            mStrokeWidthFactor = inBlurRadiusMax - (inBlurRadiusMax - mLoadingingStatusStrokeWidthFactor) * blurRadiusFactor;
            material.setFloat("blurRadiusFactor", mStrokeWidthFactor);
            material.setFloat("uEdgeBlurFactor", (1 - blurRadiusFactor) / 10);
        }

        float inBringToFrontTime = bringToFrontTime;
        float inBubbleDuration =  266.0f + 117.0f;
        if(inBringToFrontTime >= 117) {
            // inBubbleTime is 1 at 117 ms and 0 at 500 ms. The bubbles therefore start at x 540
            // with the small size and move out to -607.39 and 1773.67 while growing to 591.43 x
            // 282.86.
            float inBubbleTime = inBringToFrontTime - inBubbleDuration + 266;
            inBubbleTime = 1.0f - inBubbleTime / 383.0f;
            float bubbleProgress = mLightBallInterpolator.getInterpolation(inBubbleTime);

            float startLeftX = -607.39f;
            float startRightX = 1773.67f;
            float endLeftX = 540f;
            float bubbleStartX = startLeftX;
            float bubbleStartY = 0.0f;
            float bubbleEndX = endLeftX;
            float bubbleEndY = 0.0f;
            float bubbleStartXLength = 591.43f;
            float bubbleStartYLength = 282.86f;
            float bubbleEndXLength = 76.97f;
            float bubbleEndYLength = 121.20F;
            float inX = bubbleStartX - (bubbleStartX - bubbleEndX) * bubbleProgress;
            float inY = bubbleStartY - (bubbleStartY - bubbleEndY) * bubbleProgress;
            float inXLength = bubbleStartXLength + (bubbleEndXLength - bubbleStartXLength) * bubbleProgress;
            float inYLength = bubbleStartYLength + (bubbleEndYLength - bubbleStartYLength) * bubbleProgress;

            material.setVec4("uLeftLightPosAndSize",
                    inX * mScaleFactor,
                    inY * mScaleFactor,
                    inXLength * mScaleFactor / 2, inYLength * mScaleFactor / 2);

            float rightEndX = 540f;
            float rightStartX = startRightX;
            float rightEndY = 0.0f;
            float rightStartY = 0.0f;
            float rightXLength = 591.43f;
            float rightYLength = 282.86f;
            float rightEndXLength = 76.97f;
            float rightEndYLength = 121.20f;
            float right_inX = rightStartX - (rightStartX - rightEndX) * bubbleProgress;
            float right_inY = rightStartY - (rightStartY - rightEndY) * bubbleProgress;
            float right_inXLength = rightXLength + (rightEndXLength - rightXLength) * bubbleProgress;
            float right_inYLength = rightYLength + (rightEndYLength - rightYLength) * bubbleProgress;

            material.setVec4("uRightLightPosAndSize",
                    right_inX * mScaleFactor,
                    right_inY * mScaleFactor,
                    right_inXLength * mScaleFactor / 2, right_inYLength * mScaleFactor / 2);
        }

        // For hand replace, the flowing stroke eases from its saved value, 0 from
        // startBringToFront, to 1 over 600 ms. Otherwise the mask eases to 1 over 600 ms; 300 ms
        // from 0 gives 0.5.
        if (bringToFrontTime < 600 && mNextStatus == GlobalLightStatus.HANDREPLACE_STATUS) {
            mFlowingLightStrokeWidthFactor = mCurrentFlowingLightStrokeWidthFactor - (mCurrentFlowingLightStrokeWidthFactor - 1) * ((float) bringToFrontTime / 600.f);
            material.setFloat("uFlowingLightStrokeWidthFactor", mFlowingLightStrokeWidthFactor);
        }else {
            if(bringToFrontTime < 600) {
                mBackgroundAlpha = mCurrentBackgroundAlpha - (mCurrentBackgroundAlpha - 1) * bringToFrontTime / 600.f;
                mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);
                material.setFloat("bottomRaiseAlpha",1.0f);
            }
        }
    }

    /**
     * Reverse of bring-to-front. The full-screen light shrinks from radius 4284.85 at y 752 to 0
     * at y 16.13. In the first 500 ms the edges move out to 34.3, default amplitude falls to 0 and
     * the stroke eases toward 1.5. The flowing light fades to 0 over 600 ms.
     */
    private void runToTheBackground(ShaderMaterial material, float progress) {
        float posY = 752f - 735.87f * mToBackgroundPosInterpolator.getInterpolation(progress);
        float lightRadius = 4284.85f - 4284.85f * mToBackgroundSizeInterpolator.getInterpolation(progress);

        material.setVec4("uToBackgroundParam",
                540f * mScaleFactor,
                posY * mScaleFactor,
                lightRadius * mScaleFactor / 2, lightRadius * mScaleFactor / 2);


        float otDuration = 500.f;
        float otTime = progress * mToTheBackgroundTransitionDuration;
        if (otTime < otDuration) {
            otDuration = otTime / 500.f;
            material.setVec2("edgeMoveParam", 0f, mScaleFactor * 34.3f * otDuration);
            mDefaultAmplitude = mCurrentDefaultAmplitude - mCurrentDefaultAmplitude * otDuration;

            float blurRadiusFactor = mBringToFrontStrokeFactorInterpolator.getInterpolation(otDuration);
            mStrokeWidthFactor = mCurrentStrokeWidthFactor - (mCurrentStrokeWidthFactor - 1.5f) * blurRadiusFactor;
            material.setFloat("blurRadiusFactor", mStrokeWidthFactor);
            material.setFloat("uEdgeBlurFactor", blurRadiusFactor / 10);

            if (otTime >= 117) {
                // rTime is 0 at 117 ms and 1 at 500 ms, the reverse of runBringToFront. The
                // bubbles move inward from -607.39 and 1773.67 to 540 while shrinking to 76.97 x
                // 121.20.
                float rTime = (otTime - 117.0f) / 383.0f;
                float bubbleProgress = mLightBallInterpolator.getInterpolation(rTime);
                float startX = 591.43f - (591.43f - 76.97f) * bubbleProgress;
                float startY = 282.86f - (282.86f - 121.20F) * bubbleProgress;

                material.setVec4("uLeftLightPosAndSize", (-607.39f - (-607.39f - 540f) * bubbleProgress) * mScaleFactor, 0.0f * mScaleFactor, startX * mScaleFactor / 2, startY * mScaleFactor / 2);

                material.setVec4("uRightLightPosAndSize", (1773.67f - (1773.67f - 540f) * bubbleProgress) * mScaleFactor, 0.0f * mScaleFactor, startX * mScaleFactor / 2, startY * mScaleFactor / 2);
            }
        }
        if(otTime < 600) {
            mFlowingLightStrokeWidthFactor = mCurrentFlowingLightStrokeWidthFactor - (mCurrentFlowingLightStrokeWidthFactor - 0.0f) * ((float) otTime / 600.0f);
            material.setFloat("uFlowingLightStrokeWidthFactor", mFlowingLightStrokeWidthFactor);
        }
    }

    /**
     * Eases every visible layer to zero with the animator's progress: stroke, third layer,
     * amplitude, sweep fill, particles, flowing light and mask. With HDR on, saturation returns to
     * the baseline-shifted normal value. It starts from the values saved in startDisappearStatus,
     * so it can begin from any status.
     */
    private void runDisappear(ShaderMaterial material, float progress) {

        float mStartStrokeFactor = mCurrentStrokeWidthFactor;
        float mEndStrokeFactor = 0.0f;
        // The same easing written from the end value: progress 0.25 with start 1.0 gives 0.75.
        mStrokeWidthFactor = (mEndStrokeFactor + ((mStartStrokeFactor - mEndStrokeFactor) * (1 - progress)));

        //run strokeWidth change
        material.setFloat("blurRadiusFactor",mStrokeWidthFactor);

        //run thirdLayer gradually
        mThirdLayerAlpha = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 0.0f) * progress;
        material.setFloat("thirdLayerAlpha",mThirdLayerAlpha);

        //amplitude reset to zero
        mAmplitude = mCurrentAmplitude - (mCurrentAmplitude - 0.0f) * progress;

        //update sweep light alpha
        mWakeupFillAlpha = mCurrentWakeupFillAlpha - (mCurrentWakeupFillAlpha - 0) * progress;
        material.setFloat("sweepLightAlpha", mWakeupFillAlpha);

        mParticleAlpha = mCurrentParticleAlpha - (mCurrentParticleAlpha - 0) * progress;
        material.setFloat("particleLayerAlpha", mParticleAlpha);

        //update flowing light stroke width factor
        mFlowingLightStrokeWidthFactor = mCurrentFlowingLightStrokeWidthFactor - (mCurrentFlowingLightStrokeWidthFactor - 0) * progress;
        material.setFloat("uFlowingLightStrokeWidthFactor", mFlowingLightStrokeWidthFactor);

        if(mIsHdr) {
            mSaturation = mCurrentSaturation - (mCurrentSaturation - (mBaseLineSaturation - 1 + NORMAL_SATURATION)) * progress;
        }else {
            mSaturation = mBaseLineSaturation;
        }
        material.setFloat("uSaturation",mSaturation);

        mBackgroundAlpha = mCurrentBackgroundAlpha - (mCurrentBackgroundAlpha - 0) * progress;
        mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);
    }

    /**
     * The second argument is elapsed ms since hand replace started. From a disappeared light the
     * stroke grows linearly to the loading factor and the light is shown. From any other status,
     * particles and amplitude fade out and default amplitude moves to 0.5 within 200 ms. In both
     * cases the first 600 ms ease HDR to the loading level, flowing stroke to 1 and the mask to 0.
     */
    private void runHandReplace(ShaderMaterial material, float mCurrentTime) {

        if (mLastStatus == GlobalLightStatus.DISAPPEAR_STATUS){
            float progress = mCurrentTime / mHandReplaceAppearTransitionDuration;
            mStrokeWidthFactor = progress * mLoadingingStatusStrokeWidthFactor;

            material.setFloat("blurRadiusFactor", mStrokeWidthFactor);
            material.setFloat("showAlpha",1f);
            mDefaultAmplitude = 0.5f;
        }else {
            if (mCurrentTime < 200){
                // At 100 ms the particle progress is 0.5, so particles and amplitude sit halfway
                // to zero.
                float particleProgress = mCurrentTime / 200.f;
                mParticleAlpha = mCurrentParticleAlpha - (mCurrentParticleAlpha - 0) * particleProgress;

                material.setFloat("particleLayerAlpha",mParticleAlpha);
                mAmplitude = mCurrentAmplitude - (mCurrentAmplitude - 0.0f) * particleProgress;
                mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * particleProgress;
            }
        }

        if (mCurrentTime < 600) {
            float progress = mCurrentTime / 600.f;
            if (mIsHdr) {
                mHdrValue = mCurrentHDRValue - (mCurrentHDRValue - (mBaseLineBrightness - 1 + LOADING_STATUS_HDR)) * progress;
            }else {
                mHdrValue = mBaseLineBrightness;
            }
            mGlobalEffectNode.setHdrValue(mHdrValue);

            mFlowingLightStrokeWidthFactor = mCurrentFlowingLightStrokeWidthFactor - (mCurrentFlowingLightStrokeWidthFactor - 1) * progress;
            material.setFloat("uFlowingLightStrokeWidthFactor", mFlowingLightStrokeWidthFactor);
            mBackgroundAlpha = mCurrentBackgroundAlpha - (mCurrentBackgroundAlpha - 0) * mCurrentTime / 600.f;
            mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);
        }
    }

    private void runLoading(ShaderMaterial material, float progress) {

        // From a disappeared light the stroke grows from 0 to the loading factor and particles
        // fade in, while the third layer goes to 0 and default amplitude to 0.5.
        if (mLastStatus == GlobalLightStatus.DISAPPEAR_STATUS) {
            mStrokeWidthFactor = mLoadingingStatusStrokeWidthFactor * progress;
            material.setFloat("blurRadiusFactor", mStrokeWidthFactor);
            material.setFloat("showAlpha", 1.0f);

            mThirdLayerAlpha = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 0) * progress;
            material.setFloat("thirdLayerAlpha",mThirdLayerAlpha);
            mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * progress;
            mParticleAlpha = mCurrentParticleAlpha - (mCurrentParticleAlpha - 1.0f) * progress;
            material.setFloat("particleLayerAlpha",mParticleAlpha);
        }else if (mLastStatus == GlobalLightStatus.HANDREPLACE_STATUS){
            mParticleAlpha = mCurrentParticleAlpha - (mCurrentParticleAlpha - 1.0f) * progress;
            material.setFloat("particleLayerAlpha",mParticleAlpha);
            mFlowingLightStrokeWidthFactor = mCurrentFlowingLightStrokeWidthFactor - (mCurrentFlowingLightStrokeWidthFactor - 0.f) * progress;
            material.setFloat("uFlowingLightStrokeWidthFactor", mFlowingLightStrokeWidthFactor);
            mStrokeWidthFactor = mCurrentStrokeWidthFactor - (mCurrentStrokeWidthFactor - mLoadingingStatusStrokeWidthFactor) * progress;
            material.setFloat("blurRadiusFactor", mStrokeWidthFactor);
        }else {
            //amplitude reset to zero
            mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * progress;

            mAmplitude = mCurrentAmplitude - (mCurrentAmplitude - 0.0f) * progress;
            if(mIsHdr) {
                mSaturation = mCurrentSaturation - (mCurrentSaturation - (mBaseLineSaturation - 1 + NORMAL_SATURATION)) * progress;
            }else {
                mSaturation = mBaseLineSaturation;
            }
            material.setFloat("uSaturation",mSaturation);
            //run strokeWidth change
            float mStartStrokeFactor = mCurrentStrokeWidthFactor;
            float mEndStrokeFactor = mLoadingingStatusStrokeWidthFactor;
            mStrokeWidthFactor = (mStartStrokeFactor - (mStartStrokeFactor - mEndStrokeFactor) * progress);
            material.setFloat("blurRadiusFactor", mStrokeWidthFactor);

            mThirdLayerAlpha = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 0.0f) * progress;
            material.setFloat("thirdLayerAlpha",mThirdLayerAlpha);

            material.setFloat("sweepLightAlpha", 0.f);
            material.setFloat("bottomRaiseAlpha",1.0f);
        }

        // HDR eases to the loading level, baseline - 1 + 1.0; with baseline 1 that is 1.0.
        if (mIsHdr) {
            mHdrValue = mCurrentHDRValue - (mCurrentHDRValue - (mBaseLineBrightness - 1 + LOADING_STATUS_HDR)) * progress;
        }else {
            mHdrValue = mBaseLineBrightness;
        }
        mGlobalEffectNode.setHdrValue(mHdrValue);

        // The mask ends fully on at 1.
        mBackgroundAlpha = mCurrentBackgroundAlpha - (mCurrentBackgroundAlpha - 1.f) * progress;
        mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);
    }

    /**
     * Eases toward the listening look: default amplitude to 0.5, third layer and particles to 1,
     * stroke to the no-voice factor and mask to 1. When not coming from loading, it also shows the
     * light and fades the flowing light out.
     */
    private void runListenStatus(ShaderMaterial material, float progress) {
        if (mLastStatus == GlobalLightStatus.LOADING_STATUS) {
            mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * progress;
        } else {
            mDefaultAmplitude = mCurrentDefaultAmplitude - (mCurrentDefaultAmplitude - 0.5f) * progress;
            material.setFloat("showAlpha", 1.0f);
            mFlowingLightStrokeWidthFactor = mCurrentFlowingLightStrokeWidthFactor - (mCurrentFlowingLightStrokeWidthFactor - 0.0f) * progress;
            material.setFloat("uFlowingLightStrokeWidthFactor", mFlowingLightStrokeWidthFactor);
        }
        mThirdLayerAlpha = mCurrentThirdLayerAlpha - (mCurrentThirdLayerAlpha - 1.0f) * progress;
        material.setFloat("thirdLayerAlpha",mThirdLayerAlpha);

        mStrokeWidthFactor = mCurrentStrokeWidthFactor - (mCurrentStrokeWidthFactor - mNoVoiceStrokeWidthFactor) * progress;
        material.setFloat("blurRadiusFactor", mStrokeWidthFactor);

        mParticleAlpha = mCurrentParticleAlpha - (mCurrentParticleAlpha - 1.0f) * progress;
        material.setFloat("particleLayerAlpha",mParticleAlpha);
        material.setFloat("sweepLightAlpha", 0.f);

        mBackgroundAlpha = mCurrentBackgroundAlpha - (mCurrentBackgroundAlpha - 1.f) * progress;
        mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);
        material.setFloat("bottomRaiseAlpha",1.f);
    }


    @Override
    public void onDraw() {
        ShaderMaterial material = mGlobalEffectNode.getMaterial();
        material.setFloat("defaultAmplitude", mDefaultAmplitude);
        material.setFloat("amplitude", mAmplitude);
        super.onDraw();
        mSystemTime = System.currentTimeMillis();
        mLastRenderTime = mCurrentTime;
    }

    @Override
    public void onResize(int width, int height) {
        mWidth = width;
        mHeight = height;
        int screenDegree = ScreenRotationHelper.getScreenRotationDegree((Context) mContext);
        mIsFoldInnerScreen = ScreenUtils.isInnerScreenByFoldable(((Context)mContext).getResources().getConfiguration());
        mIsCarVirtualScreen = ScreenUtils.isCarVirtualScreen((Context)mContext);
        DisplayManager displayManager = (DisplayManager) ((Context) mContext).getSystemService(Context.DISPLAY_SERVICE);
        Display display = ScreenUtils.getCurrentDisplay((Context) mContext);
        if (displayManager != null && display != null) {
            RoundedCorner roundedCorner = displayManager.getDisplay(0).getRoundedCorner(0);
            Point realScreenSize = new Point();

            display.getRealSize(realScreenSize);
            mScreenWidth = realScreenSize.x;
            mScreenHeight = realScreenSize.y;

            if (mIsSetCornerRadius) {
                mCornerRadius = mSetCornerRadius;
            } else if (roundedCorner != null) {
                mCornerRadius = roundedCorner.getRadius();
            }
            EditControl.info(TAG, "onResize corner radius is :" +
                mCornerRadius + ", screen width:" + mScreenWidth +
                ", screen height:" + mScreenHeight + " degree: " + screenDegree);
        }

        CalendarUtils matrixManager = new CalendarUtils();
        float hNorm = mHeight / DESIGN_HEIGHT;
        float wNorm = mWidth / DESIGN_WIDTH;
        // A 1080 x 2400 surface gives a frustum of ±540 by ±1200 with near 1 and far 1000.
        matrixManager.setLookAt(0,0,10,0,0,0,0,1,0);
        matrixManager.setFrustum(-DESIGN_WIDTH * 0.5f * wNorm, DESIGN_WIDTH * 0.5f * wNorm,
                -DESIGN_HEIGHT * 0.5f * hNorm, DESIGN_HEIGHT * 0.5f * hNorm, 1.0f, 1000.0f);
        mGlobalEffectNode.setMatrixManager(matrixManager);
        mGlobalEffectNode.setSurfaceSize(mWidth,mHeight);

        mGlobalColorMaskNode.setMatrixManager(matrixManager);
        mGlobalColorMaskNode.setSurfaceSize(mWidth, mHeight);

        EditControl.info(TAG, "onResize screen width:" + mGLRenderView.getWidth() + ", screen height:" + mGLRenderView.getHeight());

        // Scale mode is considered only when both display sides differ from those at onInit. A
        // 1800 x 2560 view is scaled by 0.625 to 1125 x 1600.
        if ((mScreenWidth != mInitScreenWidth) && (mScreenHeight != mInitScreenHeight)) {
            float posSize = Math.max(mGLRenderView.getWidth(), mGLRenderView.getHeight());
            if (posSize > SCALE_THRESHOLD) {
                setIsUseScaleMode(true);
                float scaleFactor = SCALE_THRESHOLD / posSize;
                width = (int) ((float) mGLRenderView.getWidth() * scaleFactor);
                height = (int) ((float) mGLRenderView.getHeight() * scaleFactor);
            } else {
                setIsUseScaleMode(false);
            }
        }

        int screenWidth = width;
        int screenHeight = height;
        // Rotated screens pass height as width, so the nodes and shader always see the portrait
        // layout.
        if ((screenDegree == 90 || screenDegree == 270) ||
            (mScreenDegree > 0)) {
            screenWidth = height;
            screenHeight = width;
        }

        EditControl.info(TAG, "degree:" + screenDegree + " screenWidth: " + screenWidth + " screenHeight: " + screenHeight + " width: "+ width + " height: "+ height);

        super.onResize(screenWidth, screenHeight);
        mGlobalEffectNode.setNodeSize(screenWidth,screenHeight, screenDegree,
                mScreenWidth, mScreenHeight);
        mGlobalColorMaskNode.setNodeSize(screenWidth, screenHeight, screenDegree);

        ShaderMaterial material = mGlobalEffectNode.getMaterial();
        material.setVec2("iResolution",screenWidth,screenHeight);
        // For 1080 x 2400, sweepV is 1080 / sqrt(0.45) ≈ 1610 and atan2(2400, 1610) ≈ 0.980, so
        // the split angle is about 0.875 after the fixed offset.
        mScaleFactor = Math.max(screenWidth,screenHeight) / DESIGN_HEIGHT;
        double doubleScreenWidth = screenWidth;
        float sweepV = (float) (doubleScreenWidth / Math.sqrt(doubleScreenWidth / screenHeight));
        float splitAngle = (float) (Math.atan2(screenHeight, sweepV) - 0.1047197605812206);
        mSplitAngle = splitAngle;
        material.setFloat("uSplitAngle",mSplitAngle);
        material.setFloat("screenDegree", screenDegree);
        material.setFloat("navigationBarHeight",mNavigationBarHeight * mScaleFactor);

        // A resize mid-wakeup or past 1500 ms would leave stale sizes in the animation, so the run
        // is stopped and parked in DISAPPEAR.
        if ((mCurrentTime > 1 && mCurrentStatus == GlobalLightStatus.WAKEUP_STATUS) || mCurrentTime > 1500) {
            stop();
            mIsWakeup = false;
            mCurrentStatus = GlobalLightStatus.DISAPPEAR_STATUS;
        }

        if(mIsScaleMode) {
            float density = 3.0f;
            if(displayManager != null) {
                Display defaultDisplay = displayManager.getDisplay(0);
                DisplayMetrics dms = new DisplayMetrics();
                defaultDisplay.getMetrics(dms);
                density = dms.density;
                EditControl.info(TAG, "Density Scale: " + density);
            }
            // The corner radius follows the render reduction and a 3.0 reference density. 1600
            // over 2560 gives 0.625, and at density 3.5 that becomes about 0.536.
            float scaleV = Math.max(width , height) / (float) Math.max(mScreenWidth, mScreenHeight);
            scaleV = scaleV * 3.0f / density;
            EditControl.info(TAG, "cornerRadius: " + mCornerRadius * scaleV);
            material.setFloat("cornerRadius", mCornerRadius * scaleV);
        }

        mCurrentScreenDegree = ScreenRotationHelper.getScreenRotationDegree((Context) mContext);

        mGlobalColorMaskNode.setBackgroundColor(mBackgroundMaskRed, mBackgroundMaskGreen, mBackgroundMaskBlue, mBackgroundMaskAlpha);
        mLeftWaveExist = false;
        mRightWaveExist = false;
        mBottomWaveExist = false;
    }

    @Override
    public void stop() {
        EditControl.info(TAG, "stop current time: " + mCurrentTime);
        super.stop(() -> {
            queueEvent(
                ()->{
                    if(mGlobalEffectNode != null) {
                        mGlobalEffectNode.resetParticle();
                    }
                }
            );
            if(mIsWarp) {
                stopSFAnim();
            }
            if (mExecutor != null && !mExecutor.isShutdown()) {
                mExecutor.shutdown();
            }
        });
    }

    /**
     * Copies each animated value into mAmplitude, which onDraw uploads on the next frame.
     */
    private ValueAnimator.AnimatorUpdateListener mVoiceUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {

            float updateValue = (float) valueAnimator.getAnimatedValue();
            mAmplitude = updateValue;

        }
    };

    /**
     * Active only while listening, and throttled to one call per 50 ms of wall time. It may spawn
     * edge waves, maps the level to a 0 to 1 target, sets particle speed, and replaces any running
     * animator with a 500 ms ease from the current amplitude to the target. The ease uses the
     * scale-out curve for rises and the scale-in curve for falls.
     */
    public void updateAmplitude(float value) {
        if (!mIsUseAmplitude) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long thresholdTime = 50;
        if (currentTime - mLastAnimationTime < thresholdTime) {
            return;
        }

        mLastAnimationTime = currentTime;

        // Quiet input below 0.3 can still spawn a bottom wave, searched between π/2 ± split angle.
        // The peak must reach 0.5.
        if (value < 0.3f) {
            if (!mBottomWaveExist) {
                CompositeSineMaximum.MaximumInfo bottomResult = mGlobalEffectNode.getWaveMaximum((float) (Math.PI / 2 - mSplitAngle), (float) (Math.PI / 2 + mSplitAngle), 10, 0, mCurrentTime / 1000.f);
                if (bottomResult.getValue() >= 0.5) {
                    mBottomWaveStartTime = mCurrentTime;
                    mBottomWavePosition = (float) bottomResult.getPoint();
                    mBottomWaveAmplitude = (float) bottomResult.getValue();
                    mBottomWaveExist = true;
                }
            }
        }

        float updateValue = 0;

        // Levels map linearly between 0.15 and 0.65; for example 0.4 gives (0.4 - 0.15) / 0.5 =
        // 0.5. Levels below 0.15 give 0 and levels of 0.65 or more give 1.
        if (value < NO_VOICE_AMPLITUDE_THRESHOLD) {
            updateValue = 0.0f;
        } else if (value >= 0.65f) {
            updateValue = 1.0f;
        } else {
            updateValue = (value - NO_VOICE_AMPLITUDE_THRESHOLD) / (0.65f - NO_VOICE_AMPLITUDE_THRESHOLD);
        }

        // Strong voice above 0.5 tries all three sides. The left side compares the two upper
        // ranges and keeps the higher peak, which must reach 0.6.
        if (updateValue > 0.5) {

            float leftThresholdTime = 200;

            if (!mLeftWaveExist) {
                CompositeSineMaximum.MaximumInfo resultSecondQuadrant = mGlobalEffectNode.getWaveMaximum(-3.1415927f, (float) (-Math.PI / 2 - mSplitAngle), 5, 0, mCurrentTime / 1000.f);

                CompositeSineMaximum.MaximumInfo resultThirdQuadrant = mGlobalEffectNode.getWaveMaximum((float) (Math.PI / 2 + mSplitAngle), 3.1415927f, 5, 0, mCurrentTime / 1000.f);


                CompositeSineMaximum.MaximumInfo resultLeft = resultSecondQuadrant;
                if (resultLeft.getValue() < resultThirdQuadrant.getValue()) {
                    resultLeft = resultThirdQuadrant;
                }

                if (resultLeft.getValue() >= 0.6) {
                    mLeftWaveStartTime = mCurrentTime;
                    mLeftWavePosition = (float) resultLeft.getPoint();
                    mLeftWaveAmplitude = (float) resultLeft.getValue();
                    mLeftWaveExist = true;
                }
            }

            if (!mRightWaveExist) {
                // A right wave waits until any live left wave is over 200 ms old, so the two sides
                // do not start together.
                if (!mLeftWaveExist || (mCurrentTime - mLeftWaveStartTime > leftThresholdTime)) {
                    CompositeSineMaximum.MaximumInfo resultFourQuadrant = mGlobalEffectNode.getWaveMaximum((float) (-Math.PI / 2 + mSplitAngle), (float) (Math.PI / 2 - mSplitAngle), 10, 1, mCurrentTime / 1000.f);
                    if (resultFourQuadrant.getValue() >= 0.5) {
                        mRightWaveStartTime = mCurrentTime;
                        mRightWavePosition = (float) resultFourQuadrant.getPoint();
                        mRightWaveAmplitude = (float) resultFourQuadrant.getValue();
                        mRightWaveExist = true;
                    }
                }
            }

            if (!mBottomWaveExist) {
                CompositeSineMaximum.MaximumInfo bottomResult = mGlobalEffectNode.getWaveMaximum((float) (Math.PI / 2 - mSplitAngle), (float) (Math.PI / 2 + mSplitAngle), 10, 0, mCurrentTime / 1000.f);
                if (bottomResult.getValue() >= 0.5) {
                    mBottomWaveStartTime = mCurrentTime;
                    mBottomWavePosition = (float) bottomResult.getPoint();
                    mBottomWaveAmplitude = (float) bottomResult.getValue();
                    mBottomWaveExist = true;
                }
            }
        }

        // Rising targets use the scale-out curve and falling targets use the scale-in curve, each
        // seeded with the velocity saved from the last cancelled animator.
        boolean isScaleOut = updateValue > mAmplitude;

        // Particle speed follows the target; 0.5 gives 20 + 30 = 50.
        float particleSpeedRatio = 20.0f + updateValue * 60.0f;
        mGlobalEffectNode.setParticleSpeed(particleSpeedRatio);

        if (mVoiceAmplitudeAnimator != null && mVoiceAmplitudeAnimator.isRunning()) {
            mVoiceAmplitudeAnimator.cancel();
        }

        mVoiceAmplitudeAnimator = ValueAnimator.ofFloat(mAmplitude, updateValue);
        mVoiceAmplitudeAnimator.setDuration(AMPLITUDE_UPDATE_DURATION);
        if(isScaleOut) {
            mScaleOutInterpolator.setVelocity(mLastUpVelocity, true);
        }else {
            mScaleInInterpolator.setVelocity(mLastDownVelocity, true);
        }
        mVoiceAmplitudeAnimator.setInterpolator(isScaleOut ? mScaleOutInterpolator : mScaleInInterpolator);

        mVoiceAmplitudeAnimator.addUpdateListener(mVoiceUpdateListener);


        mVoiceAmplitudeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {

            }

            // A cancelled animator saves its curve's velocity, so the next animator in the same
            // direction continues smoothly.
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                if(isScaleOut) {
                    mLastUpVelocity = (int) mScaleOutInterpolator.getVelocity();
                }else {
                    mLastDownVelocity = (int) mScaleInInterpolator.getVelocity();
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                EditControl.info(TAG, "[onAnimationRepeat]");
            }
        });

        mVoiceAmplitudeAnimator.start();
        mSetAmplitude = updateValue;

    }

    /**
     * Switches to listening. During the first 1500 ms of wakeup it only records listening as the
     * follow-up. Otherwise it stops the lag poller and, if the light is not running, restarts the
     * clock at 1500 with wakeup brightness and looping particles. It then saves current values,
     * enables voice input and shows the mask.
     */
    public void startListenStatus() {

        EditControl.warn(TAG, "startListenStatus" + " current time : " + mCurrentTime);
        if (!EditControlHost.getInstance().isSupportedRom()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }

        if (mCurrentStatus == GlobalLightStatus.WAKEUP_STATUS) {
            if (mCurrentTime < WAKE_UP_TIME) {
                mWakeupFinishedStartStatus = GlobalLightStatus.LISTENING_STATUS;
                return;
            }
        }

        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }

        // Cold start: the clock restarts at WAKE_UP_TIME so the wakeup branch is skipped, and the
        // stroke starts at 0 so runListenStatus grows it.
        if (!mIsWakeup){
            parameterReset();

            mCurrentTime = mListenStatusStartTime = WAKE_UP_TIME;
            mLastTime = mCurrentTime;

            if (mIsHdr){
                mHdrValue = mBaseLineBrightness - 1 + WAKEUP_STATUS_HDR;
            }else {
                mHdrValue = mBaseLineBrightness;
            }
            if(mGlobalEffectNode != null) {
                mGlobalEffectNode.setHdrValue(mHdrValue);
                mGlobalEffectNode.setParticleLifetime(3.0f);
                mGlobalEffectNode.setParticleSpeed(20.f);
                mGlobalEffectNode.setParticleEmitterLooping(true);
            }

            mStrokeWidthFactor = 0;
            play();

            mIsWakeup = true;
        }

        setFPS(45);
        mCurrentStatus = GlobalLightStatus.LISTENING_STATUS;
        mIsUseAmplitude = true;

        // These saved values are the starting points that runListenStatus eases away from over 600
        // ms.
        mCurrentDefaultAmplitude = mDefaultAmplitude;
        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentThirdLayerAlpha = mThirdLayerAlpha;
        mListenStartTime = mCurrentTime;
        mCurrentParticleAlpha = mParticleAlpha;
        mCurrentHDRValue = mHdrValue;

        mCurrentFlowingLightStrokeWidthFactor = mFlowingLightStrokeWidthFactor;
        mCurrentBackgroundAlpha = mBackgroundAlpha;
        if(mGlobalEffectNode != null) {
            mGlobalEffectNode.setColorPlateId(101, true);

            ShaderMaterial material = mGlobalEffectNode.getMaterial();
            material.setFloat("uFirstBlurRadius", 16.0f);
            material.setFloat("uSecondBlurRadius", 86.0f);
            material.setFloat("sweepLightAlpha", 0.f);
        }
        if (mGlobalColorMaskNode != null) {
            mGlobalColorMaskNode.setVisible(true);
        }
    }

    /**
     * Restarts the clock at 1500, sets isToBackground and switches to bring-to-front at 30 fps. It
     * prepares whichever status follows by saving that status's start values and start time now,
     * because calculateAnimationParameter switches into it without calling its start method. A
     * second call while already bringing to front is ignored.
     */
    public void startBringToFront(GlobalLightStatus nextStatus){

        EditControl.info(TAG, "startBringToFront " + mCurrentTime);
        if (!EditControlHost.getInstance().isSupportedRom()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        if (mCurrentStatus == GlobalLightStatus.BRINGTOFRONT_STATUS){
            EditControl.warn(TAG, "currentStatus is BRINGTOFRONT_STATUS!");
            return;
        }

        ShaderMaterial material = mGlobalEffectNode.getMaterial();

        // The clock always restarts here, even when the light is running, so any transition in
        // progress is dropped.
        parameterReset();

        mCurrentTime = mListenStatusStartTime = WAKE_UP_TIME;
        mLastTime = mCurrentTime;

        if (mIsHdr){
            mHdrValue = mBaseLineBrightness - 1 + 1.0f;
        }else {
            mHdrValue = mBaseLineBrightness;
        }
        mGlobalEffectNode.setHdrValue(mHdrValue);
        play();

        material.setFloat("isToBackground",1.0f);
        mIsUseAmplitude = false;

        mCurrentStatus = GlobalLightStatus.BRINGTOFRONT_STATUS;
        mBringToFrontStartTime = mCurrentTime;

        mIsWakeup = true;

        if(mIsHdr) {
            mSaturation = mBaseLineSaturation - 1 + NORMAL_SATURATION;
        }else {
            mSaturation = mBaseLineSaturation;
        }
        material.setFloat("uSaturation",mSaturation);

        setFPS(30);

        // For hand replace, particles and mask start hidden and the flowing stroke starts from 0.
        // For loading, particles loop and the mask is shown.
        if (nextStatus == GlobalLightStatus.HANDREPLACE_STATUS){

            mParticleAlpha = 0.0f;
            material.setFloat("particleLayerAlpha", 0.0f);
            mBackgroundAlpha = 0.0f;
            mGlobalColorMaskNode.getMaterial().setFloat("u_alpha", mBackgroundAlpha);

            mCurrentDefaultAmplitude = mDefaultAmplitude;
            mCurrentStrokeWidthFactor = mStrokeWidthFactor;
            mNextStatus = GlobalLightStatus.HANDREPLACE_STATUS;
            mHandReplaceStartTime = mCurrentTime;
            mCurrentHDRValue = mHdrValue;
            mCurrentParticleAlpha = mParticleAlpha;
            mCurrentAmplitude = mAmplitude;
            mFlowingLightStrokeWidthFactor = 0.0f;
            mCurrentFlowingLightStrokeWidthFactor = 0.0f;

            mGlobalEffectNode.setColorPlateId(102, mLastStatus != GlobalLightStatus.DISAPPEAR_STATUS);
        }else {

            mCurrentDefaultAmplitude = mDefaultAmplitude;
            mCurrentAmplitude = mAmplitude;
            mCurrentStrokeWidthFactor = mStrokeWidthFactor;
            mNextStatus = GlobalLightStatus.LOADING_STATUS;
            mCurrentThirdLayerAlpha = mThirdLayerAlpha;
            mCurrentParticleAlpha = mParticleAlpha;
            mLoadingStartTime = mCurrentTime;
            mCurrentHDRValue = mHdrValue;
            mCurrentBackgroundAlpha = mBackgroundAlpha;
            if(mGlobalEffectNode != null) {
                mGlobalEffectNode.setParticleParam(0.0f);
                mGlobalEffectNode.setColorPlateId(101, false);
                mGlobalEffectNode.setParticleLifetime(3.0f);
                mGlobalEffectNode.setParticleSpeed(20.f);
                mGlobalEffectNode.setParticleEmitterLooping(true);
            }
            if (mGlobalColorMaskNode != null) {
                mGlobalColorMaskNode.setVisible(true);
            }
        }
    }

    /**
     * Switches to loading at 30 fps. It is ignored when already loading, and during wakeup it is
     * deferred to the 1500 ms hand-off. If the light is not running it restarts the clock at 1500
     * with loading brightness. It then saves every eased value, stops voice input and any
     * amplitude animator, and resets the blur radii and sweep fill.
     */
    public void startLoadingStatus() {

        EditControl.warn(TAG, "startLoadingStatus" + " current time : " + mCurrentTime);
        if (!EditControlHost.getInstance().isSupportedRom()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }

        if (mCurrentStatus == GlobalLightStatus.LOADING_STATUS){
            EditControl.warn(TAG, "currentStatus is LOADING_STATUS!");
            return;
        }

        if (mCurrentStatus == GlobalLightStatus.WAKEUP_STATUS){
            if (mCurrentTime < WAKE_UP_TIME){
                mWakeupFinishedStartStatus = GlobalLightStatus.LOADING_STATUS;
                return;
            }
        }

        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }

        if (!mIsWakeup) {
            parameterReset();
            mCurrentTime = mListenStatusStartTime = WAKE_UP_TIME;
            mLastTime = mCurrentTime;
            if(mIsHdr) {
                mHdrValue = mBaseLineBrightness - 1 + LOADING_STATUS_HDR;
            }else {
                mHdrValue = mBaseLineBrightness;
            }
            if(mIsHdr) {
                mSaturation = mBaseLineSaturation - 1 + NORMAL_SATURATION;
            }else {
                mSaturation =  mBaseLineSaturation;
            }
            if(mGlobalEffectNode != null) {
                mGlobalEffectNode.setHdrValue(mHdrValue);
                mGlobalEffectNode.setParticleLifetime(3.0f);
                mGlobalEffectNode.setParticleSpeed(20.f);
                mGlobalEffectNode.setParticleEmitterLooping(true);
            }

            mStrokeWidthFactor = 0;
            play();

            mIsWakeup = true;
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
        mCurrentBackgroundAlpha = mBackgroundAlpha;
        mCurrentSaturation = mSaturation;
        mCurrentFlowingLightStrokeWidthFactor = mFlowingLightStrokeWidthFactor;
        if (mVoiceAmplitudeAnimator != null) {
            mVoiceAmplitudeAnimator.cancel();
        }
        if(mGlobalEffectNode != null) {
            mGlobalEffectNode.setParticleParam(0.0f);
            mGlobalEffectNode.setParticleLifetime(3.0f);
            mGlobalEffectNode.setParticleSpeed(20.f);
            mGlobalEffectNode.setParticleEmitterLooping(true);
            mGlobalEffectNode.setColorPlateId(101,
                    mLastStatus != GlobalLightStatus.DISAPPEAR_STATUS && mLastStatus != GlobalLightStatus.TOTHEBACKGROUND_STATUS);
            ShaderMaterial material = mGlobalEffectNode.getMaterial();
            material.setFloat("uFirstBlurRadius", 16.0f);
            material.setFloat("uSecondBlurRadius", 86.0f);
            material.setFloat("sweepLightAlpha", 0.f);
        }
        if (mGlobalColorMaskNode != null) {
            mGlobalColorMaskNode.setVisible(true);
        }
    }

    /**
     * Starts the fade-out from the current values of any status and is ignored when already
     * disappearing. It stops the lag poller, saves each eased value, starts the disappear animator
     * and cancels the amplitude animator. The sweep fill is saved only when leaving wakeup;
     * otherwise the fade starts it from 0.
     */
    public void startDisappearStatus() {
        EditControl.warn(TAG, "startDisappearStatus current time: " + mCurrentTime);
        if (!EditControlHost.getInstance().isSupportedRom()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }

        if (mCurrentStatus == GlobalLightStatus.DISAPPEAR_STATUS){
            EditControl.warn(TAG, "currentStatus is DISAPPEAR_STATUS!");
            return;
        }

        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }

        mIsUseAmplitude = false;
        mCurrentAmplitude = mAmplitude;
        mLastStatus = mCurrentStatus;
        mCurrentStatus = GlobalLightStatus.DISAPPEAR_STATUS;
        mDisappearStartTime = mCurrentTime;
        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentThirdLayerAlpha = mThirdLayerAlpha;
        mCurrentParticleAlpha = mParticleAlpha;
        mCurrentFlowingLightStrokeWidthFactor = mFlowingLightStrokeWidthFactor;
        mCurrentSaturation = mSaturation;
        mCurrentBackgroundAlpha = mBackgroundAlpha;

        if (mLastStatus == GlobalLightStatus.WAKEUP_STATUS){
            mCurrentWakeupFillAlpha = mWakeupFillAlpha;
        }else {
            mCurrentWakeupFillAlpha = 0.0f;
        }
        // A fade already running is not restarted, so a second request keeps the original
        // progress.
        if(mDisappearAnimator != null && !mDisappearAnimator.isRunning()) {
            mDisappearAnimator.start();
        }
        if (mVoiceAmplitudeAnimator != null) {
            mVoiceAmplitudeAnimator.cancel();
        }
    }

    /**
     * Shortens the fade to 35 ms for both the animator and the clock window. The disappear end
     * sets it back to 600 ms.
     */
    public void startDisappearImmediately() {
        mDisappearTransitionDuration = 35;
        mDisappearAnimator.setDuration((long)mDisappearTransitionDuration);
        startDisappearStatus();
    }

    /**
     * Starts the shrink from the running clock without replaying or resetting, so it expects the
     * light to be running. It saves the stroke, default amplitude and flowing stroke that
     * runToTheBackground eases from, and it is ignored when already going to the background.
     */
    public void startHandReplacingToBackground(){

        EditControl.warn(TAG, "handReplacingToBackground " + " current time: " + mCurrentTime);
        if (!EditControlHost.getInstance().isSupportedRom()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        if (mCurrentStatus == GlobalLightStatus.TOTHEBACKGROUND_STATUS){
            EditControl.warn(TAG, "currentStatus is TOTHEBACKGROUND_STATUS!");
            return;
        }
        mIsUseAmplitude = false;

        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentDefaultAmplitude = mDefaultAmplitude;
        mCurrentFlowingLightStrokeWidthFactor = mFlowingLightStrokeWidthFactor;
        mCurrentStatus = GlobalLightStatus.TOTHEBACKGROUND_STATUS;
        mToTheBackgroundStartTime = mCurrentTime;

        if(mGlobalEffectNode != null) {
            mGlobalEffectNode.getMaterial().setFloat("isToBackground",1.0f);
        }
    }

    /**
     * Switches to hand replace at 30 fps and is ignored when already in hand replace. When the
     * light was gone or sent to the background it restarts the clock at 1500 with hidden
     * particles, and keeps isToBackground set for the background case. It then saves all eased
     * values and cancels the amplitude animator.
     */
    public void startHandReplacingStatus(){

        EditControl.warn(TAG, "startHandReplacingStatus" +  " mLastStatus: " + mLastStatus + "  current time: " + mCurrentTime);
        if (!EditControlHost.getInstance().isSupportedRom()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        if (mCurrentStatus == GlobalLightStatus.HANDREPLACE_STATUS){
            EditControl.warn(TAG, "currentStatus is HANDREPLACE_STATUS!");
            return;
        }

        ShaderMaterial material = mGlobalEffectNode.getMaterial();

        if (mLastStatus == GlobalLightStatus.DISAPPEAR_STATUS || mLastStatus == GlobalLightStatus.TOTHEBACKGROUND_STATUS) {
            parameterReset();

            mCurrentTime = mListenStatusStartTime = WAKE_UP_TIME;
            mLastTime = mCurrentTime;

            if(mIsHdr) {
                mSaturation = mBaseLineSaturation - 1 + NORMAL_SATURATION;
                mHdrValue = mBaseLineBrightness - 1 + 1.0f;
            }else {
                mSaturation = mBaseLineSaturation;
                mHdrValue = mBaseLineBrightness;
            }
            mGlobalEffectNode.setHdrValue(mHdrValue);
            play();
            mParticleAlpha = 0.0f;
            material.setFloat("particleLayerAlpha", 0.0f);

            if (mLastStatus == GlobalLightStatus.TOTHEBACKGROUND_STATUS){
                material.setFloat("isToBackground",1.0f);
            }

            mIsWakeup = true;
        }

        setFPS(30);
        mIsUseAmplitude = false;

        mCurrentDefaultAmplitude = mDefaultAmplitude;
        mCurrentStrokeWidthFactor = mStrokeWidthFactor;
        mCurrentStatus = GlobalLightStatus.HANDREPLACE_STATUS;
        mHandReplaceStartTime = mCurrentTime;
        mCurrentHDRValue = mHdrValue;
        mCurrentParticleAlpha = mParticleAlpha;
        mCurrentAmplitude = mAmplitude;
        mCurrentBackgroundAlpha = mBackgroundAlpha;
        mCurrentSaturation = mSaturation;
        mCurrentFlowingLightStrokeWidthFactor = mFlowingLightStrokeWidthFactor;
        if (mVoiceAmplitudeAnimator != null) {
            mVoiceAmplitudeAnimator.cancel();
        }
        mGlobalEffectNode.setColorPlateId(102, mLastStatus != GlobalLightStatus.DISAPPEAR_STATUS);
    }

    /**
     * Sets charging and warp timings for the wakeup type, then starts only if the light is not
     * already running. It starts the surface warp when warping, runs at 60 fps and calls play. It
     * then resets the clock to 0 with no offset and loads the wakeup values: no third layer, full
     * particles as a non-looping burst, and a start point chosen by type.
     */
    public void startWakeupStatus(){
        EditControl.warn(TAG, "startWakeupStatus" + " current time : " + mCurrentTime);
        if (!EditControlHost.getInstance().isSupportedRom()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        if (mWakeupType == 0){
            mWakeupChargingDuration = 0;
            mMeshWarpAnimStartTime = 0;
            mMeshWarpAnimEndTime = 983;
            mMeshWarpAnimDuration = 983;
        }else {
            mWakeupChargingDuration = 200;
            mMeshWarpAnimStartTime = 0;
            mMeshWarpAnimEndTime = 1225;
            mMeshWarpAnimDuration = 1225;
        }
        if (!mIsWakeup){
            mCurrentStatus = GlobalLightStatus.WAKEUP_STATUS;
            if(mIsWarp) {
                startSFAnim();
            }
            setFPS(60);
            play();

            mIsWakeup = true;
            // parameterReset runs after play and zeroes the clock. With mListenStatusStartTime at
            // 0, the wakeup counts from 0.
            parameterReset();
            mLastStatus = mCurrentStatus;

            mListenStatusStartTime = 0;
            mIsUseAmplitude = false;

            if (mIsHdr){
                mHdrValue = mBaseLineBrightness - 1 + WAKEUP_STATUS_HDR;
            }else {
                mHdrValue = mBaseLineBrightness;
            }

            mThirdLayerAlpha = 0.0f;
            mStrokeWidthFactor =  mNoVoiceStrokeWidthFactor;
            mParticleAlpha = 1.0f;
            if(mIsHdr) {
                mSaturation = mBaseLineSaturation - 1 + NORMAL_SATURATION;
            }else {
                mSaturation = mBaseLineSaturation;
            }
            mDefaultAmplitude = 0.0f;

            if(mGlobalEffectNode != null) {
                mGlobalEffectNode.setColorPlateId(105, false);
                mGlobalEffectNode.setHdrValue(mHdrValue);
                mGlobalEffectNode.setParticleLifetime(1.5f);
                mGlobalEffectNode.setParticleSpeed(90.f);
                mGlobalEffectNode.setParticleEmitterLooping(false);

                ShaderMaterial material = mGlobalEffectNode.getMaterial();
                if(material != null) {
                    // Type 0 starts at the power key. Other types rebuild the voice point from the
                    // start direction unless one was set explicitly.
                    if(mWakeupType == 0) {
                        material.setVec2("startPoint", mPowerKeyPosition.x, mPowerKeyPosition.y);
                    }else {
                        if(!mIsUsingSetVoicePosition) {
                            initVoicePosition();
                            material.setVec2("startPoint", mVoicePosition.x, mVoicePosition.y);
                        }else {
                            material.setVec2("startPoint", mVoicePosition.x, mVoicePosition.y);
                        }
                    }
                    material.setFloat("thirdLayerAlpha", mThirdLayerAlpha);
                    material.setFloat("blurRadiusFactor", mStrokeWidthFactor);
                    material.setFloat("uSaturation", mSaturation);
                    material.setFloat("bottomRaiseAlpha",0.f);
                }
            }
        }
    }

    public void setGLRenderView(GLRenderView view){
        mGLRenderView = view;
    }

    public void setHdrValue(float value){

    }

    /**
     * Turning HDR off raises the brightness and saturation baselines to 2.0 and 3.2. Turning it
     * back on leaves them at those values.
     */
    public void setHdr(boolean isSupportHdr){

        if (!isSupportHdr){
            mBaseLineBrightness = 2.0f;
            mBaseLineSaturation = 3.2f;
        }
        mIsHdr = isSupportHdr;
        HdrSettings.setEnabled(isSupportHdr);
        if(mGlobalEffectNode != null) {
            mGlobalEffectNode.setHdr(isSupportHdr);
        }
    }

    public void setBaseLineBrightness(float brightness) {
        mBaseLineBrightness = brightness;
    }

    public void setBaseLineSaturation(float saturation) {
        mBaseLineSaturation = saturation;
    }

    public void setIsUseScaleMode(boolean isScaleMode) {
        mIsScaleMode = isScaleMode;
    }

    public void setWarpExist(boolean isWarp) {
        mIsWarp = isWarp;
    }

    /**
     * A null argument keeps the previous data. The data is sent to the surface effect only at the
     * next wakeup.
     */
    public void setMeshWarpData(MeshWarpData data){
        if (data != null) {
            mMeshWarpData = data;
        }
    }

    public void setWakeupType(int type){
        mWakeupType = type;
    }

    public void setNavigationBarHeight(float height){
        EditControl.info(TAG, "setNavigationBarHeight:" + height);
        mNavigationBarHeight = height;
    }

    /**
     * Takes effect at the next wakeup's start point. The flag also stops initPowerKeyPosition from
     * replacing these values in onInit.
     */
    public void setPowerKeyPosition(float x,float y){
        EditControl.info(TAG, "setPowerKeyPosition x:" + x + ",y:" + y);
        mIsUsingSetPowerKeyPosition = true;
        mPowerKeyPosition.x = x;
        mPowerKeyPosition.y = y;
    }

    /**
     * The flag stops startWakeupStatus from rebuilding the point from the start direction.
     */
    public void setVoicePosition(float x, float y) {
        EditControl.info(TAG, "setVoicePosition x:" + x + ",y:" + y);
        mIsUsingSetVoicePosition = true;
        mVoicePosition.x = x;
        mVoicePosition.y = y;
    }

    /**
     * Read at the next wakeup by initVoicePosition, and on car screens by the mesh offset and
     * sweep split time.
     */
    public void setStartDirection(@START_DIRECTION int direction) {
        EditControl.info(TAG, "setStartDirection: " + direction);
        mStartDirection = direction;
    }


    /**
     * Stores the radius for later onInit and onResize calls. It uploads the radius now only in
     * scale mode, scaled by render size over screen size and by 3.0 over density. Density is read
     * only on car screens; otherwise it stays 3.0. With no screen size known yet, the scale is 1.
     */
    public void setCornerRadius(float radius){
        mSetCornerRadius = radius;
        mIsSetCornerRadius = true;
        mIsCarVirtualScreen = ScreenUtils.isCarVirtualScreen((Context)mContext);
        Display display = ScreenUtils.getCurrentDisplay((Context) mContext);
        if(mGlobalEffectNode == null) {
            EditControl.info(TAG, "setCornerRadius: mGlobalEffectNode is null");
            return;
        }
        ShaderMaterial material = mGlobalEffectNode.getMaterial();
        if(mIsScaleMode) {
            float density = 3.0f;
            float scaleV = 1.0f;
            if(mIsCarVirtualScreen && display != null) {
                Display defaultDisplay = display;
                DisplayMetrics dms = new DisplayMetrics();
                defaultDisplay.getMetrics(dms);
                density = dms.density;

                Point realScreenSize = new Point();
                display.getRealSize(realScreenSize);

                mScreenWidth = realScreenSize.x;
                mScreenHeight = realScreenSize.y;

                EditControl.info(TAG, "Density Scale: " + density);
            }
            float screenV = Math.max(mWidth , mHeight);
            if(mScreenWidth == 0 && mScreenHeight == 0) {
                scaleV = 1.0f;
            }else {
                scaleV =  screenV / (float) Math.max(mScreenWidth, mScreenHeight);
                scaleV = scaleV * 3.0f / density;
            }
            EditControl.info(TAG, "cornerRadius: " + mSetCornerRadius * scaleV);
            material.setFloat("cornerRadius", mSetCornerRadius * scaleV);
        }
    }

    /**
     * Clears the listener so later transition ends report nothing.
     */
    public void removeAnimCallback() {
        mCallBack = null;
    }

    public void addAnimCallback(GlobalLightAnimCallBack callback) {
        mCallBack = callback;
    }


    public void setColorPlate(int plateId) {
        if(mGlobalEffectNode != null) {
            mGlobalEffectNode.setColorPlateId(plateId, false);
        }
    }

    /**
     * Stores the color even before onInit, so onResize can apply it to the mask node later.
     */
    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        mBackgroundMaskAlpha = alpha;
        mBackgroundMaskRed = red;
        mBackgroundMaskGreen = green;
        mBackgroundMaskBlue = blue;
        if (mGlobalColorMaskNode != null) {
            mGlobalColorMaskNode.setBackgroundColor(mBackgroundMaskRed, mBackgroundMaskGreen, mBackgroundMaskBlue, mBackgroundMaskAlpha);
        }
    }

    /**
     * Picks the power-key point per device type unless it was set explicitly. Unknown types keep
     * the current point, which starts as (1.0, 0.44).
     */
    private void initPowerKeyPosition() {
        if (!mIsUsingSetPowerKeyPosition) {
            String deviceType = EditControlHost.getInstance().getDeviceType();
            switch (deviceType) {
                case "tablet":
                    mPowerKeyPosition = new PointF(0.5f, 0.33f);
                    break;
                case "flip":
                    mPowerKeyPosition = new PointF(1.0806f, 0.2f);
                    break;
                case "phone":
                case "foldable":
                    mPowerKeyPosition = new PointF(1.0806f, 0.44f);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * LEFT starts beyond the left edge at (-0.1112, 0.5). Anything else, including the unset -1,
     * starts below the bottom at (0.5, 1.1112).
     */
    private void initVoicePosition() {
        if(mStartDirection == START_DIRECTION.LEFT) {
            mVoicePosition = new PointF(-0.1112f, 0.5f);
        }else {
            mVoicePosition = new PointF(0.5f, 1.1112f);
        }
    }

    /**
     * Returns the stroke to the no-voice factor, sets default amplitude to 0.5, and zeroes the
     * clock, the last-frame times and the backward-time guard, particles and flowing stroke.
     * Callers that do not start at 0 set the clock afterward.
     */
    private void parameterReset() {
        if (mGlobalEffectNode != null) {
            mGlobalEffectNode.getMaterial().setFloat("blurRadiusFactor", mStrokeWidthFactor = mNoVoiceStrokeWidthFactor);
        }
        mDefaultAmplitude = 0.5f;
        mLastTime = 0;
        mCurrentTime = 0;
        mLastRenderTime = 0;
        mLastCalculateTime = 0;
        mParticleAlpha = 0.0f;
        mFlowingLightStrokeWidthFactor = 0.0f;
    }

    /**
     * Zeroes the warp parameters with the flag false, then starts the sync animation. Mesh warp
     * data is attached under key 10000 only when it holds at least one element.
     */
    private void startSFAnim() {
        EditControl.info(TAG, "startSFAnim");
        HashMap<Integer,Object> syncPara = new HashMap<>();
        if(mMeshWarpData != null) {
            if(mMeshWarpData.getData() != null
                    && mMeshWarpData.getData().length > 0) {
                syncPara.put(10000, mMeshWarpData);
            }
        }
        SFSystemEffectControl.getInstance().setSystemLightParams(0, 0, 0, 0, 0, 0, false, mGLRenderView);
        SFSystemEffectControl.getInstance().startSyncAnim(syncPara);
    }

    /**
     * Does nothing unless calculateAnimationParameter marked the warp as playing. It zeroes the
     * parameters, stops the animation and clears the mark, so repeated calls send one stop.
     */
    private void stopSFAnim() {
        if(mIsSFAnimPlaying) {
            EditControl.info(TAG, "stopSFAnim");
            SFSystemEffectControl.getInstance().setSystemLightParams(0, 0, 0, 0, 0, 0, false, mGLRenderView);
            HashMap<Integer,Object> syncPara = new HashMap<>();
            SFSystemEffectControl.getInstance().stopAnim(syncPara);
            mIsSFAnimPlaying = false;
        }
    }

    /**
     * Ignored until onInit has created the light node.
     */
    public void setParticleLevel(int level) {
        if(mGlobalEffectNode != null) {
            mGlobalEffectNode.setParticleLevel(level);
        }
    }

}
