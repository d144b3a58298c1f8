/*
 * Drives a full-screen recognition light effect: a shader-drawn color diffusion, blur and
 * highlight layer plus a mesh warp synchronized through SFSystemEffectControl. onInit builds the
 * shader, the RecognitionRenderNode and every timed animation, and registers them under four
 * animation ids. The play*Anim methods set mCurrentStatus and start one id's group; the wake-up
 * group's parameters come from the long-press point passed to playWakeUpAnim. onResize must run
 * after onInit, because it writes straight to the node. Results go back through the optional
 * CallBack, whose methods fire from the end callbacks of the after-wake, stop and interrupt
 * animations.
 */
package com.vivo.systemlighteffect.recognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.glrender.FboValue;
import com.vivo.fastrenderengine.glrender.GLRenderView;
import com.vivo.fastrenderengine.glrender.RenderMaterial;
import com.vivo.fastrenderengine.glrender.ShaderConfig;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.EditControlHost;
import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.fastrenderengine.utils.GLUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.bean.MeshWarpData;
import com.vivo.systemlighteffect.sdk.SFSystemEffectControl;
import com.vivo.systemlighteffect.utils.DebugUtils;
import com.vivo.systemlighteffect.utils.ScreenRotationHelper;

import java.util.HashMap;

import animation.TimedAnimation;
import animation.TimedAnimation.EndCallback;
import animation.TimedAnimation.StartCallback;
import animation.TimedAnimation.UpdateCallback;

import effect.DateFormatter;

/**
 * Subclasses the render base DateFormatter and relies on its mContext, mScene, addAnimation, play,
 * playTogether and stop(Runnable).
 */
public class RecognitionEffect extends DateFormatter {

    /**
     * Listener for phase completion: onAnimWakeupEnd fires after the wake-up timeline if the
     * status is still WAKEUP, onAnimEnd after the stop fade, and onAnimInterrupt after the
     * interrupt fade.
     */
    public interface CallBack {
        void onAnimEnd();

        void onAnimWakeupEnd();

        void onAnimInterrupt();
    }

    /**
     * Only WAKEUP, LOADING, STOP and INTERRUPT are ever assigned by the play methods below.
     */
    public enum EffectStatus {
        STATUS_WAKEUP,
        STATUS_LOADING,
        STATUS_STOP,
        STATUS_PAUSE,
        STATUS_INTERRUPT
    }

    private static final String TAG = "RecognitionEffect";
    private static final boolean LOG_DEBUG = false;
    /**
     * Span of the loading animation; its progress (0..1) is scaled by this, so progress 0.5 gives
     * a time value of 3,000,000.
     */
    private static final int MAX_ANIMATION_TIME = 6000000;
    /**
     * Ids group animations: each addAnimation call with the same id joins that id's group, and
     * play or playTogether starts a group by id.
     */
    private static final int ANIM_ID_WAKEUP = 1;
    private static final int ANIM_ID_LOADING = 2;
    private static final int ANIM_ID_INTERRUPT = 3;
    private static final int ANIM_ID_STOP = 4;
    /**
     * The after-wake end callback reads this, so a status change during the wake-up timeline
     * suppresses onAnimWakeupEnd.
     */
    private EffectStatus mCurrentStatus = EffectStatus.STATUS_WAKEUP;
    private EffectStatus mLastStatus = mCurrentStatus;
    private RecognitionRenderNode mRecognitionEffectNode;
    private TimedAnimation mWakeUpAnimation;
    private TimedAnimation mAfterWakeAnimation;
    private CallBack mCallBack;

    private GLRenderView mGLRenderView;
    /**
     * Set only in the mesh-warp start callback and cleared in stopSFAnim, so stopSFAnim sends
     * nothing unless that animation actually started.
     */
    private boolean mIsSFAnimPlaying;

    private int mScreenDegree = 0;
    private float mCurrentTime = 0.0f;

    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Mesh-warp transform recomputed each frame of mWrapAnimation from the long-press point, the
     * view size and the rotation.
     */
    private float mMeshTranslateX = 0f;
    private float mMeshTranslateY = 0f;
    private float mMeshScaleX = 0f;
    private float mMeshScaleY = 0f;

    private float mBaseLineBrightness = 1.f;
    /**
     * Long-press point in view pixels, written by playWakeUpAnim and read by the mesh-warp update.
     */
    private PointF mLongPressCenter = new PointF(0, 0);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Color-diffusion alpha starts each wake-up at the max and falls linearly to the min; both can
     * be changed through debug codes 9001 and 9002.
     */
    private float mColorDiffuseAlphaMin = 0.15f;
    private float mColorDiffuseAlphaMax = 0.2f;

    /**
     * Ripple and blur mask edge grows from 42 to the max (default 765) during the wake-up; debug
     * code 9004 changes the max.
     */
    private final float mColorAndBlurEdgeMin = 42f;
    private float mColorAndBlurEdgeMax = 765f;
    /**
     * These durations are static, so a change made through debug applies to every instance.
     */
    private static int DURATION_TIME = 800;
    private static int DURATION_TIME_MESH_WARP = 1100;
    private static int DURATION_TIME_AFTER_WAKE = 0;
    /**
     * Start offset shared by the wake-up animations; with DURATION_TIME 800, the after-wake
     * animation starts at 45 + 800 = 845.
     */
    private static final int DURATION_WAKEUP_DELAY = 45;
    private final float mHLEdgeMin = 42f;
    private float mHLEdgeMax = 594f;
    private float mOffsetStrength = 1.02f;
    private MeshWarpData mMeshWarpData;
    private float mWakeupInterruptProgress = 0.89f;
    private float mHLOptical = 0.5f;
    private TimedAnimation mWrapAnimation;
    /**
     * Picks the reference screen width for the mesh scale (2200 on a foldable's inner screen,
     * otherwise 1080); refreshed in onResize.
     */
    private boolean mIsFoldInnerScreen = false;
    /**
     * Held only until onInit hands it to the node and clears it; a callback set after onInit is
     * stored but not passed on here.
     */
    private RecognitionRenderNode.FirstFrameCallback mFirstFrameCallback = null;
    /**
     * Bitmap waiting for the node: set when setBgBitmap runs before onInit, then applied and
     * cleared in onInit.
     */
    private Bitmap mBgBitmap = null;

    /**
     * The foldable check needs a Context; any other object leaves mIsFoldInnerScreen false until
     * onResize sets it again.
     */
    public RecognitionEffect(Object obj) {
        super(obj, "");
        Context ctx = null;
        if (obj instanceof Context) {
            ctx = (Context) obj;
            mIsFoldInnerScreen = ScreenUtils.isInnerScreenByFoldable(ctx.getResources().getConfiguration());
        }
    }

    @Override
    public void onInit() {
        EditControl.debug(TAG, "onInit <------");
        super.onInit();
        GLUtils.setClearColor(0.f, 0.f, 0.f, 0.f);
        PathWrap fsPath = new PathWrap(mContext, R.raw.recognition_effect);
        String fs = FileUtils.readString(fsPath);
        // The inline vertex shader applies the MVP matrix and flips the texture's v coordinate (1
        // - y); the fragment source is read from the raw resource. The four parameters give time,
        // two FBO inputs and brightness their starting values.
        final ShaderConfig sc = new ShaderConfig(1, "recognition_effect", 1080, 2400,
                "#version 320 es\n" +
                        "layout (location = 0) in vec4 aPosition;\n" +
                        "layout (location = 1) in vec2 aTexCoord;\n" +
                        "uniform mat4 MVP;\n" +
                        "out vec2 vTexCoord;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = MVP * aPosition;\n" +
                        "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n" +
                        "}\n", fs, new ShaderConfig.ShaderParam[]{
                new ShaderConfig.ShaderParam("time", "float", 0f),
                new ShaderConfig.ShaderParam("colorDiffusion", "fbo", new FboValue(0)),
                new ShaderConfig.ShaderParam("colorDiffusionBlur", "fbo", new FboValue(0)),
                new ShaderConfig.ShaderParam("uBrightness", "float", 1f)});

        setFPS(60);
        mRecognitionEffectNode = new RecognitionRenderNode(mContext, sc, mIsFoldInnerScreen);
        mScene.addNode(mRecognitionEffectNode);
        // Applies a bitmap that arrived before the node existed; with none pending, setBgBitmap
        // logs an error and returns.
        setBgBitmap(mBgBitmap);
        // Hands over a callback registered before init, then clears it so it is passed only once.
        if (mFirstFrameCallback != null) {
            mRecognitionEffectNode.setFirstFrameCallback(mFirstFrameCallback);
            mFirstFrameCallback = null;
        }
        RenderMaterial material = mRecognitionEffectNode.getMaterial();
        material.setFloat("time", 0.0f);
        // The loading group is a single linear clock: the scaled progress feeds both the shader's
        // time uniform and the node.
        addAnimation(ANIM_ID_LOADING, new TimedAnimation(0, MAX_ANIMATION_TIME, (a) -> {
            mCurrentTime = a * MAX_ANIMATION_TIME;
            material.setFloat("time", mCurrentTime);
            mRecognitionEffectNode.setTime(mCurrentTime);
        }));

        // Mesh warp starting 22 after play and running DURATION_TIME_MESH_WARP (1100) linearly;
        // each frame sends progress and transform to SFSystemEffectControl, and the end callback
        // stops the system animation.
        mWrapAnimation = new TimedAnimation(
                22,
                DURATION_TIME_MESH_WARP,
                new LinearInterpolator(),
                new TimedAnimation.StartCallback() {
                    @Override
                    public void onStart() {
                        // Sends the zeroed, disabled parameter set before marking the system
                        // animation as playing.
                        SFSystemEffectControl.getInstance().setSystemLightParams(0,
                                0, 0, 0, 0, 0, false, mGLRenderView);
                        mIsSFAnimPlaying = true;
                    }
                },
                new TimedAnimation.UpdateCallback() {
                    @Override
                    public void onUpdate(float a) {
                        mCurrentTime = DURATION_TIME_MESH_WARP * a;
                        // In portrait with width 1080, a press at (540, 1200) on a 2400-high view
                        // gives translate (-0.5, -0.5) and scale 1 / (1 - 0.000001).
                        float screenWidth = mIsFoldInnerScreen ? 2200f : 1080f;
                        //横屏时height作为screenSize的x轴
                        if (mScreenDegree == 90) {
                            // At 90° the axes swap: translate X is -y/height and translate Y is
                            // x/width - 1, and the scale uses the height over the reference width.
                            mMeshTranslateX = -mLongPressCenter.y / mHeight;
                            mMeshTranslateY = (mLongPressCenter.x / mWidth + (-1));
                            mMeshScaleX = mHeight / screenWidth;
                            mMeshScaleY = mHeight / screenWidth - 0.000001f;
                        } else if (mScreenDegree == 270) {
                            // At 270° the swap runs the other way: translate X is y/height - 1 and
                            // translate Y is -x/width.
                            mMeshTranslateX = (mLongPressCenter.y / mHeight + (-1));
                            mMeshTranslateY = -mLongPressCenter.x / mWidth;
                            mMeshScaleX = mHeight / screenWidth;
                            mMeshScaleY = mHeight / screenWidth - 0.000001f;
                        } else {
                            mMeshTranslateX = (mLongPressCenter.x / mWidth + (-1));
                            mMeshTranslateY = (mLongPressCenter.y / mHeight + (-1));
                            mMeshScaleX = mWidth / screenWidth;
                            mMeshScaleY = mWidth / screenWidth - 0.000001f;
                        }
                        // Mode 2 carries the interpolated progress a and the enabled flag, so the
                        // system warp follows this animation's clock.
                        SFSystemEffectControl.getInstance().setSystemLightParams(2,
                                a, mMeshTranslateX, mMeshTranslateY, mMeshScaleX, mMeshScaleY,
                                true, mGLRenderView);
                    }
                },
                new TimedAnimation.EndCallback() {
                    @Override
                    public void onEnd() {
                        stopSFAnim();
                    }
                }
        );
        // The mesh warp joins the wake-up group only when DebugUtils.isSupportLightWrap() is true;
        // otherwise it never starts and stopSFAnim stays inert.
        if (DebugUtils.isSupportLightWrap()) {
            addAnimation(ANIM_ID_WAKEUP, mWrapAnimation);
        }
        // Main wake-up ripple over 45..845: the ripple grows 0→1, highlight optical falls to 0,
        // blur mask goes from 0.5 to 1 and highlight mask width from 13 to 76. onStart resets the
        // exit alphas so a replay starts fully visible.
        mWakeUpAnimation = new TimedAnimation(DURATION_WAKEUP_DELAY, DURATION_TIME, new PathInterpolator(0.28F, 0.4F, 0.2F, 1.0F),
                new StartCallback() {
                    @Override
                    public void onStart() {
                        if (mRecognitionEffectNode != null) {
                            // 波纹和模糊重置
                            mRecognitionEffectNode.setColorDiffusionRippleSize(0f);

                            // 退场重置
                            mRecognitionEffectNode.setColorDiffusionExitAlpha(1f);
                            mRecognitionEffectNode.setOtherMaskExitAlpha(1f);

                            // Restores the highlight strength, which the previous run's end left
                            // at 0.
                            mRecognitionEffectNode.setHLOptical(mHLOptical);
                            // DOF模糊设置为完全清晰
                            mRecognitionEffectNode.setBlurMaskParam(0f, 0.5f, 30f);

                            // HL设置为完全清晰
                            mRecognitionEffectNode.setHLMaskParam(0f, 1f, 13f);
                        }
                    }
                },
                // 频繁调用的逻辑操作
                new UpdateCallback() {
                    @Override
                    public void onUpdate(float a) {
                        if (mRecognitionEffectNode != null) {
                            // 波纹和模糊相关的动画
                            mRecognitionEffectNode.setColorDiffusionRippleSize(a);

                            // HL强度跟随波纹动画逐渐降低到0
                            mRecognitionEffectNode.setHLOptical(mHLOptical - mHLOptical * a);

                            // 模糊和遮罩
                            mRecognitionEffectNode.setBlurMaskParam(a, a * 0.5f + 0.5f, 30f);
                            // Highlight mask width 13 + 63a ends at 76, the same value the end
                            // callback writes; at a = 0.5 it is 44.5.
                            mRecognitionEffectNode.setHLMaskParam(a, 1f, 13f + 63f * a);
                        }
                    }
                },
                new EndCallback() {
                    @Override
                    public void onEnd() {
                        if (mRecognitionEffectNode != null) {
                            // 波纹和模糊相关的动画
                            mRecognitionEffectNode.setColorDiffusionRippleSize(1.f);
                            mRecognitionEffectNode.setHLOptical(0.0f);


                            // 完全到达
                            mRecognitionEffectNode.setBlurMaskParam(1f, 1f, 30f);
                            // End values are written explicitly so the final state is exact even
                            // if the last update stopped short of progress 1.
                            mRecognitionEffectNode.setHLMaskParam(1f, 1f, 76f);
                        }

                    }
                });
        addAnimation(ANIM_ID_WAKEUP, mWakeUpAnimation);
        // Zero-length marker that starts after the delay plus DURATION_TIME; it only exists to run
        // its end callback when the wake-up ripple finishes.
        mAfterWakeAnimation = new TimedAnimation(DURATION_WAKEUP_DELAY + DURATION_TIME, DURATION_TIME_AFTER_WAKE,
                new UpdateCallback() {
                    @Override
                    public void onUpdate(float progress) {
                    }
                },
                new EndCallback() {
                    @Override
                    public void onEnd() {
                        // Skips the callback if a stop, loading or interrupt call changed the
                        // status during the wake-up.
                        if (mCurrentStatus == EffectStatus.STATUS_WAKEUP) {
                            if (mCallBack != null) {
                                EditControl.debug(TAG, "[onAnimWakeupEnd]");
                                mCallBack.onAnimWakeupEnd();
                            }
                        }
                    }
                });
        addAnimation(ANIM_ID_WAKEUP, mAfterWakeAnimation);
        // Edge growth over 45..445: the ripple and blur edges go 42→765 and the highlight edge
        // 42→594; at progress 0.5 they are 403.5 and 318.
        addAnimation(ANIM_ID_WAKEUP, new TimedAnimation(DURATION_WAKEUP_DELAY, 400, new PathInterpolator(0.22F, 0.06F, 0.0F, 1.0F),
                new StartCallback() {
                    @Override
                    public void onStart() {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionRippleEdge(mColorAndBlurEdgeMin);
                            mRecognitionEffectNode.setBlurMaskEdge(mColorAndBlurEdgeMin);
                            mRecognitionEffectNode.setHLMaskEdge(mHLEdgeMin);
                        }
                    }
                },
                new UpdateCallback() {
                    @Override
                    public void onUpdate(float progress) {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionRippleEdge(progress * (mColorAndBlurEdgeMax - mColorAndBlurEdgeMin) + mColorAndBlurEdgeMin);
                            mRecognitionEffectNode.setBlurMaskEdge(progress * (mColorAndBlurEdgeMax - mColorAndBlurEdgeMin) + mColorAndBlurEdgeMin);
                            mRecognitionEffectNode.setHLMaskEdge(progress * (mHLEdgeMax - mHLEdgeMin) + mHLEdgeMin);
                        }
                    }
                }, new EndCallback() {
            @Override
            public void onEnd() {
                if (mRecognitionEffectNode != null) {
                    mRecognitionEffectNode.setColorDiffusionRippleEdge(mColorAndBlurEdgeMax);
                    mRecognitionEffectNode.setBlurMaskEdge(mColorAndBlurEdgeMax);
                    mRecognitionEffectNode.setHLMaskEdge(mHLEdgeMax);
                }
            }
        }));
        // Fades the other mask out over 395..845, so it reaches 0 when the main ripple ends.
        addAnimation(ANIM_ID_WAKEUP, new TimedAnimation(DURATION_WAKEUP_DELAY + 350, 450, new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F),
                new StartCallback() {
                    @Override
                    public void onStart() {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setOtherMaskExitAlpha(1.f);
                        }
                    }
                },
                new UpdateCallback() {
                    @Override
                    public void onUpdate(float progress) {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setOtherMaskExitAlpha(1.f - progress);
                        }
                    }
                }, new EndCallback() {
            @Override
            public void onEnd() {
                if (mRecognitionEffectNode != null) {
                    mRecognitionEffectNode.setOtherMaskExitAlpha(0.f);
                }
            }
        }));
        // Linear alpha fall over 45..665 with the second argument held at the max; at progress 0.5
        // the first value is 0.2 - 0.05 × 0.5 = 0.175.
        addAnimation(ANIM_ID_WAKEUP, new TimedAnimation(DURATION_WAKEUP_DELAY, 620, new LinearInterpolator(),
                new StartCallback() {
                    @Override
                    public void onStart() {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionAlpha(mColorDiffuseAlphaMax, mColorDiffuseAlphaMax);
                        }
                    }
                },
                new UpdateCallback() {
                    @Override
                    public void onUpdate(float progress) {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionAlpha(mColorDiffuseAlphaMax - (mColorDiffuseAlphaMax - mColorDiffuseAlphaMin) * progress, mColorDiffuseAlphaMax);
                        }
                    }
                }, new EndCallback() {
            @Override
            public void onEnd() {
                if (mRecognitionEffectNode != null) {
                    mRecognitionEffectNode.setColorDiffusionAlpha(mColorDiffuseAlphaMin, mColorDiffuseAlphaMax);
                }
            }
        }));
        // One easing curve shared by the stop and interrupt fades, which differ only in the
        // callback they fire.
        PathInterpolator mainInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        // Fades the color diffusion's exit alpha 1→0 over 400, then reports onAnimEnd.
        addAnimation(ANIM_ID_STOP, new TimedAnimation(0, 400, mainInterpolator,
                new StartCallback() {
                    @Override
                    public void onStart() {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionExitAlpha(1.f);
                        }
                    }
                },
                new UpdateCallback() {
                    @Override
                    public void onUpdate(float progress) {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionExitAlpha(1.f - progress);
                        }
                    }
                }, new EndCallback() {
            @Override
            public void onEnd() {
                if (mRecognitionEffectNode != null) {
                    mRecognitionEffectNode.setColorDiffusionExitAlpha(0.f);
                }
                if (mCallBack != null) {
                    EditControl.debug(TAG, "[onAnimEnd]");
                    mCallBack.onAnimEnd();
                }
            }
        }));

        // Same 400 fade as stop, but reports onAnimInterrupt instead.
        addAnimation(ANIM_ID_INTERRUPT, new TimedAnimation(0, 400, mainInterpolator,
                new StartCallback() {
                    @Override
                    public void onStart() {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionExitAlpha(1.f);
                        }
                    }
                },
                new UpdateCallback() {
                    @Override
                    public void onUpdate(float progress) {
                        if (mRecognitionEffectNode != null) {
                            mRecognitionEffectNode.setColorDiffusionExitAlpha(1.f - progress);
                        }
                    }
                }, new EndCallback() {
            @Override
            public void onEnd() {
                if (mRecognitionEffectNode != null) {
                    mRecognitionEffectNode.setColorDiffusionExitAlpha(0.f);
                }
                if (mCallBack != null) {
                    EditControl.debug(TAG, "[onAnimInterrupt]");
                    mCallBack.onAnimInterrupt();
                }
            }
        }));
    }

    @Override
    public void onResize(int width, int height) {
        super.onResize(width, height);
        mWidth = width;
        mHeight = height;
        mRecognitionEffectNode.setNodeSize(width, height);
        mScreenDegree = ScreenRotationHelper.getScreenRotationDegree((Context) mContext);
        mIsFoldInnerScreen = ScreenUtils.isInnerScreenByFoldable(((Context) mContext).getResources().getConfiguration());
        mRecognitionEffectNode.isFoldInnerScreen(mIsFoldInnerScreen);
    }

    @Override
    public void onDraw() {
        super.onDraw();
    }

    @Override
    public void stop() {
        // Passes stopSFAnim to the base stop so the synchronized system animation is shut down
        // with the render animations.
        super.stop(() -> stopSFAnim());
    }

    /**
     * The value is kept in the field even when the node is not built yet; it reaches the node only
     * when the node exists.
     */
    public void setHdrValue(float hdrValue) {
        mBaseLineBrightness = hdrValue;
        if (mRecognitionEffectNode != null) {
            mRecognitionEffectNode.setHdrValue(hdrValue);
        }
    }

    /**
     * Prepares the system side for a wake-up; the mesh data goes in under key 10000 only when it
     * has at least one element, otherwise the map is sent empty.
     */
    private void startSFAnim() {
        EditControl.debug(TAG, "startSFAnim");
        HashMap<Integer, Object> params = new HashMap<>();
        if (mMeshWarpData != null && mMeshWarpData.getData() != null && mMeshWarpData.getData().length > 0) {
            params.put(
                    10000,
                    mMeshWarpData
            );
        }
        // Sends the zeroed, disabled parameters before startSyncAnim, so the warp begins from an
        // identity state until mode 2 updates arrive.
        SFSystemEffectControl.getInstance().setSystemLightParams(0,
                0, 0, 0, 0, 0, false, mGLRenderView);
        SFSystemEffectControl.getInstance().startSyncAnim(params);
    }

    private void stopSFAnim() {
        // The guard makes repeated calls (from the warp's end callback and from stop) send
        // stopAnim at most once per run.
        if (mIsSFAnimPlaying) {
            EditControl.debug(TAG, "stopSFAnim");
            SFSystemEffectControl.getInstance().setSystemLightParams(0,
                    0, 0, 0, 0, 0, false, mGLRenderView);
            HashMap<Integer, Object> params = new HashMap<>();
            SFSystemEffectControl.getInstance().stopAnim(params);
            mIsSFAnimPlaying = false;
        }
    }

    /**
     * A running loading clock is stopped first so it does not keep driving time under the exit
     * fade; the interrupt group then plays.
     */
    public void playInterruptAnim() {
        EditControl.debug(TAG, "playInterruptAnim");
        if (!EditControlHost.getInstance().isRomSupported()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        if (mCurrentStatus == EffectStatus.STATUS_LOADING) {
            stop();
        }
        mCurrentStatus = EffectStatus.STATUS_INTERRUPT;
        playTogether(ANIM_ID_INTERRUPT);

    }

    /**
     * Loading runs only the long time clock; the status change also blocks a pending
     * onAnimWakeupEnd.
     */
    public void playLoadingAnim() {
        EditControl.debug(TAG, "playLoadingAnim");
        if (!EditControlHost.getInstance().isRomSupported()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        mCurrentStatus = EffectStatus.STATUS_LOADING;
        playTogether(ANIM_ID_LOADING);
    }

    /**
     * Same order as interrupt: stop loading if active, then fade out with the stop group, which
     * ends with onAnimEnd.
     */
    public void playStopAnim() {
        EditControl.debug(TAG, "playStopAnim");
        if (!EditControlHost.getInstance().isRomSupported()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        if (mCurrentStatus == EffectStatus.STATUS_LOADING) {
            stop();
        }
        mCurrentStatus = EffectStatus.STATUS_STOP;
        playTogether(ANIM_ID_STOP);
    }

    /**
     * Every play method returns early on an unsupported ROM without changing the status.
     */
    public void playWakeUpAnim(float offsetX, float offsetY) {
        EditControl.debug(TAG, "playWakeUpAnim " + offsetX + ", " + offsetY);
        if (!EditControlHost.getInstance().isRomSupported()) {
            EditControl.warn(TAG, "Unsupported ROM version!");
            return;
        }
        mCurrentStatus = EffectStatus.STATUS_WAKEUP;
        mLongPressCenter.x = offsetX;
        mLongPressCenter.y = offsetY;
        // The system animation is started before the wake-up group plays, so the warp's mode 2
        // updates arrive after startSyncAnim.
        startSFAnim();
        if (mRecognitionEffectNode != null) {
            mRecognitionEffectNode.setColorDiffusionStartPosition(offsetX, offsetY);
        }
        // Uses play, unlike the other phases, which call playTogether.
        play(ANIM_ID_WAKEUP);

    }

    /**
     * A null or recycled bitmap is rejected with an error log; a valid one goes to the node, or is
     * kept in mBgBitmap until onInit.
     */
    public void setBgBitmap(Bitmap bitmap) {
        EditControl.debug(TAG, "setBgBitmap mRecognitionEffectNode:" + mRecognitionEffectNode + ",bitmap:" + bitmap);
        if (bitmap == null || bitmap.isRecycled()) {
            EditControl.error(TAG, "setBgBitmap bitmap is null!!");
            return;
        }
        if (mRecognitionEffectNode != null) {
            mRecognitionEffectNode.setBgBitmap(bitmap);
            mBgBitmap = null;
        } else {
            mBgBitmap = bitmap;
        }
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void addAnimCallback(CallBack callBack) {
        EditControl.debug(TAG, "[addAnimCallback]");
        mCallBack = callBack;
    }

    public void removeAnimCallback() {
        EditControl.debug(TAG, "[removeAnimCallback]");
        mCallBack = null;
    }

    /**
     * Takes effect only if called before onInit, which hands the callback to the node and clears
     * the field.
     */
    public void setFirstFrameCallback(RecognitionRenderNode.FirstFrameCallback callback) {
        mFirstFrameCallback = callback;
    }

    public void setGLRenderView(GLRenderView view) {
        mGLRenderView = view;
    }

    /**
     * Null is ignored, so the previous mesh data stays in use.
     */
    public void setMeshWarpData(MeshWarpData mWarpData) {
        if (mWarpData != null) {
            mMeshWarpData = mWarpData;
        }
    }

    /**
     * Tuning hook mapping integer codes to parameters; unknown codes do nothing. Code 9003 maps
     * value 50 to brightness 1 + 100/100 = 2.
     */
    public void debug(int data, int value) {
        switch (data) {
            case 9001:
                mColorDiffuseAlphaMin = value / 100.f;
                break;
            case 9002:
                mColorDiffuseAlphaMax = value / 100.f;
                break;
            case 9003:
                float hdrValue = 1 + value * 2.f / 100.f;
                setHdrValue(hdrValue);
                break;
            case 9004:
                // Value × 3, so 255 gives the default 765; the next wake-up's edge growth uses it.
                mColorAndBlurEdgeMax = value * 3.f;
                break;
            case 9005:
                mHLEdgeMax = value * 3.f;
                break;
            case 9006:
                // Value / 100 + 1, so 2 gives the default 1.02; it is pushed to the node at once.
                mOffsetStrength = value * 1.f / 100 + 1.f;
                mRecognitionEffectNode.setOffsetStrength(mOffsetStrength);
                break;
            case 9007:
                mWakeupInterruptProgress = value * 1.f / 100;
                break;
            case 9008:
                // The static duration changes and the existing wake-up animation is updated; codes
                // 9009 and 9010 do the same for the warp and after-wake animations.
                DURATION_TIME = value;
                mWakeUpAnimation.setDuration(DURATION_TIME);
                break;
            case 9009:
                DURATION_TIME_MESH_WARP = value;
                mWrapAnimation.setDuration(DURATION_TIME_MESH_WARP);
                break;
            case 9010:
                DURATION_TIME_AFTER_WAKE = value;
                mAfterWakeAnimation.setDuration(DURATION_TIME_AFTER_WAKE);
                break;
            case 9011:
                mHLOptical = value * 1.f / 100;
                break;
            default:
                break;
        }

    }
}
