/*
 * Draws a blurred surface light shaded by a color-plate shader and clipped to the effect's shape,
 * with an optional diffusion-in layer and an optional feathered foreground mask. initSurfaceLight
 * builds a blur node around a paint node and installs a shape listener that grows both nodes by
 * mBlurOffset on every side and refills the shared clip path. It also registers the looping
 * animation 2000, which refreshes the shader each frame. startAnimation maps ids 1001 to 1005 and
 * 2000 onto alpha fades, diffusion and that loop, keeps the two running flags in step, and
 * forwards other ids to registered effect nodes. Color-mode and scale changes reach the shader,
 * and updateBlurInfoByColorPlate then re-derives the blur radius and offset.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import animation.TimedAnimation;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.RenderUtils;
import com.vivo.systemlighteffect.base.node.IEffectNode;
import com.vivo.systemlighteffect.panellight.DiffusionInNode;
import com.vivo.systemlighteffect.panellight.ForegroundMaskNode;
import com.vivo.systemlighteffect.shader.BaseColorPlateShader;
import com.vivo.systemlighteffect.shader.CircleGradient;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as its own position listener, so the shader's global position follows the effect's
 * on-screen position.
 */
public abstract class BaseSurfaceLightEffect extends BaseLightEffect implements BaseLightEffect.OnPositionChangedListener {

    private static final String TAG = "BaseSurfaceLightEffect";

    /**
     * Passed to the BlurNode constructor as its scale, and also a factor in mBlurOffset.
     */
    protected float mBlurScale = 16;
    private float mBlurRadius;
    /**
     * Margin added on each side of the shape for the blur and light nodes. A shader radius of 2
     * gives 2 * 16 * 0.7 = 22.4, so a 100-wide shape gets 144.8-wide nodes that start 22.4 to its
     * left.
     */
    protected float mBlurOffset;

    protected CanvasNodes.BlurNode mBlurNode;
    protected CanvasNodes.PaintNode mLightNode;

    protected Paint mLightPaint;

    /**
     * Shared by the blur, diffusion and mask nodes, each of which clips to it before drawing; the
     * shape listener refills it.
     */
    protected final Path mClipPath = new Path();

    /**
     * mTargetAlpha is the level the fades move toward or away from, while mCurrentAlpha is the
     * level the animations step from frame to frame.
     */
    protected float mTargetAlpha = 1;
    private float mCurrentAlpha = 1;

    protected DiffusionInNode mDiffusionInNode;
    private TimedAnimation mAlphaExitAnimation;
    /**
     * Looped as animation 2000. Its lambda reads mColorPanelShader when it runs, and the animation
     * is registered only after createLightNode has created the shader.
     */
    private final TimedAnimation mSurfaceLightAnimation;

    protected BaseColorPlateShader mColorPanelShader;

    protected float mMaskWidthRatio = 0.85f;
    protected float mMaskHeightRatio = 0.9f;
    protected float mMaskWidth = 0.0f;
    protected float mMaskHeight = 0.0f;
    protected float mPosX = 0.0f;
    protected float mPosY = 0.0f;
    /**
     * When true, the shape listener recomputes mask size and position from the ratios; when false,
     * the absolute mMaskWidth, mMaskHeight, mPosX and mPosY are used as stored.
     */
    protected boolean isUseRatio = true;
    protected float mMaskFeather = 300;
    protected float mMaskRadius = 30;
    protected final float MASK_FEATHER_MIN = 1;
    protected final float MASK_RADIUS_MIN = 0;
    protected ForegroundMaskNode mForegroundMaskNode;

    private boolean mEnableOffscreenRender = true;
    /**
     * Read by startAnimation 1003 to decide whether the diffusion layer starts from the current
     * alpha or from zero.
     */
    private boolean mIsAlphaExitAnimRunning;
    private boolean mIsDiffusionInAnimRunning;

    /**
     * Receives shape changes and any animation id that startAnimation does not handle itself.
     */
    private final List<IEffectNode> mEffectNodes = new ArrayList<>();

    public BaseSurfaceLightEffect(Context context) {
        // Delegates with color plate id 201 and plate scale 1.
        this(context, 201, 1);
    }

    public BaseSurfaceLightEffect(Context context, int colorPlateId, float colorPlateScale) {
        super(context);
        mColorPlateId = colorPlateId;
        mColorPlateScale = colorPlateScale;

        mSurfaceLightAnimation = new TimedAnimation(0, 1_000_000, f -> mColorPanelShader.update());
    }

    /**
     * 使用透明度实现的光效进场与退场动画
     */
    protected void initAlphaAnimation() {
        // Registered as 1001. The foreground mask follows the same alpha, so the light and the
        // mask fade in together.
        addAnimation(1001,
                new TimedAnimation(0, 350,
                        new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                        (f, deltaTimeMs) -> {
                            // The step uses only deltaTimeMs, not f. Over the full 350 ms it adds
                            // mTargetAlpha to the alpha it starts from, which 1001 resets to 0,
                            // and it is capped at mTargetAlpha. With a target of 0.5 and a 16 ms
                            // frame, each frame adds about 0.023.
                            mCurrentAlpha = Math.min(mTargetAlpha, mCurrentAlpha + deltaTimeMs / 350f * mTargetAlpha);
                            setAlpha(mCurrentAlpha);
                            if (mForegroundMaskNode != null) {
                                mForegroundMaskNode.setAlpha(mCurrentAlpha);
                            }
                        }));

        // Registered as 1002. Each frame subtracts deltaTime / duration * target, floored at 0.
        // With target 1, the default 1000 ms and a 16 ms frame, each step removes 0.016. It starts
        // from the current alpha, so a light that is only half faded in reaches 0 sooner.
        mAlphaExitAnimation = new TimedAnimation(0, 1000, new TimedAnimation.StartListener() {
            @Override
            public void onStart() {
                LogUtils.debug(TAG, "alpha exit anim start; id:" + getTargetId());
            }
        }, (f, deltaTimeMs) -> {
            mCurrentAlpha = Math.max(0, mCurrentAlpha - (float) deltaTimeMs / mAlphaExitAnimation.getDuration() * mTargetAlpha);
            setAlpha(mCurrentAlpha);
            if (mForegroundMaskNode != null) {
                mForegroundMaskNode.setAlpha(mCurrentAlpha);
            }
        }, () -> {
            // On end, the exit flag is cleared, the 2000 loop is stopped and the diffusion flag is
            // reset, so the next 1003 starts its diffusion from zero.
            LogUtils.debug(TAG, "alpha exit anim end; id:" + getTargetId());
            mIsAlphaExitAnimRunning = false;
            stop(2000);
            mIsDiffusionInAnimRunning = false;
        });
        addAnimation(1002, mAlphaExitAnimation);
    }

    @Override
    public void onDebug(int apiId, Object... args) {
        // Routes debug calls by id to the matching handler. Ids that are not listed do nothing.
        switch (apiId) {
            case 4001:
                debugSurfaceLightBlurRadius(args);
                break;
            case 4002:
                debugSurfaceLightBallColor(args);
                break;
            case 4003:
                debugSurfaceLightBallBgColor(args);
                break;
            case 4004:
                debugParticleEmitter(args);
                break;
            case 4006:
                debugSurfaceLightAlpha(args);
                break;
            case 4007:
                debugSurfaceLightAddBallConfig(args);
                break;
            case 4008:
                if (mDiffusionInNode != null) {
                    mDiffusionInNode.debug(args);
                }
                break;
            case 4009:
                debugSurfaceLightBallActualNum(args);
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
        }
    }

    /**
     * Changes only the radius; mBlurOffset and the node sizes stay the same until
     * updateBlurInfoByColorPlate runs.
     */
    public void setBlurRadius(float radius) {
        mBlurRadius = radius;
        if (mBlurNode != null) {
            mBlurNode.setBlurRadius(radius);
        }
    }

    @Override
    public void startAnimation(int animId) {
        switch (animId) {
            case 1001:
                // 1001 clears both flags and sets alpha to 0, so the 1001 step ramps up from zero,
                // then joins the 2000 shader loop.
                mIsAlphaExitAnimRunning = false;
                mIsDiffusionInAnimRunning = false;
                setAlpha(0);
                play(1001);
                playTogether(2000);
                break;
            case 1002:
                // The flag is set before 1001 is stopped so that a 1003 arriving during the
                // fade-out starts the diffusion's outer alpha at the current level.
                mIsAlphaExitAnimRunning = true;
                stop(1001);
                playTogether(1002);
                break;
            case 1003:
                // A second 1003 while diffusion is already running is ignored, so the animation
                // does not restart from scale 0.
                if (mIsDiffusionInAnimRunning) {
                    return;
                }
                if (mDiffusionInNode != null) {
                    mDiffusionInNode.setDiffusionWidthScale(0f);
                    mDiffusionInNode.setDiffusionHeightScale(0f);
                    if (mIsAlphaExitAnimRunning) {
                        mDiffusionInNode.setOuterAlpha(mCurrentAlpha);
                    } else {
                        mDiffusionInNode.setOuterAlpha(0f);
                    }
                }

                // Runs at 60 fps during diffusion; the diffusion end listener set in
                // initDiffusionInAnimation drops it back to 30.
                getAnimationDispatcher().setFrameRate(60);

                mIsDiffusionInAnimRunning = true;
                // Diffusion shows the light at full target alpha at once, without a fade.
                setAlpha(mTargetAlpha);
                play(1003);
                mIsAlphaExitAnimRunning = false;
                playTogether(2000);
                break;
            case 1005:
                playTogether(1005);
                break;
            case 1004:
                // 1004 also jumps straight to the target alpha before starting alongside the 2000
                // loop.
                setAlpha(mTargetAlpha);
                playTogether(1004);
                playTogether(2000);
                break;
            case 2000:
                // Playing 2000 directly clears both flags, so no exit or diffusion state carries
                // over.
                mIsAlphaExitAnimRunning = false;
                mIsDiffusionInAnimRunning = false;
                play(2000);
                break;
            default:
                // 透传到所有node
                for (IEffectNode node : mEffectNodes) {
                    // Every registered node receives the id, and each node decides whether it
                    // responds.
                    node.handleAnimation(animId);
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // 离屏渲染时整体存saveLayer
        if (mEnableOffscreenRender) {
            // With a null paint, the layer isolates all child nodes so that they composite
            // together at restore.
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        }
        super.draw(canvas);
        if (mEnableOffscreenRender) {
            canvas.restore();
        }
    }

    public float getTargetAlpha() {
        return mTargetAlpha;
    }

    /**
     * Does not touch the current alpha; the new target takes effect at the next fade step or the
     * next setAlpha call.
     */
    public void setTargetAlpha(float targetAlpha) {
        LogUtils.debug(TAG, this + " setTargetAlpha: " + targetAlpha);
        mTargetAlpha = targetAlpha;
    }

    /**
     * Maps 0 to 1 onto 0 to 255 with truncation, so 0.5 becomes 127. Only the light paint changes
     * here; the mask's alpha is set by the fade animations.
     */
    public void setAlpha(float alpha) {
        mCurrentAlpha = alpha;
        if (mLightPaint != null) mLightPaint.setAlpha((int) (alpha * 255));
    }

    /**
     * The exit step reads getDuration on every frame, so a new duration also changes the per-frame
     * decrement. This has no effect before initAlphaAnimation has run.
     */
    public void setAlphaExitAnimDuration(int duration) {
        if (mAlphaExitAnimation != null) {
            mAlphaExitAnimation.setDuration(duration);
        }
    }

    /**
     * Null is ignored. Duplicates are not checked, so a node added twice gets every callback
     * twice.
     */
    protected void registerNodeHandler(IEffectNode node) {
        if (node != null) {
            mEffectNodes.add(node);
        }
    }

    protected void unregisterNodeHandler(IEffectNode node) {
        // ArrayList.remove drops only the first matching entry.
        mEffectNodes.remove(node);
    }

    protected void enableOffscreenRender(boolean enable) {
        mEnableOffscreenRender = enable;
    }

    protected void initForegroundMaskNode() {
        // The node is created only once and starts at alpha 0, so it stays invisible until a fade
        // animation raises it.
        if (mForegroundMaskNode == null) {
            mForegroundMaskNode = new ForegroundMaskNode(mContext);
            mForegroundMaskNode.setOnPreDrawListener(canvas -> {
                canvas.clipPath(mClipPath);
            });
            addNode(mForegroundMaskNode);
            mForegroundMaskNode.setAlpha(0);
        }
    }

    public void setMaskNodeEnable(boolean enable) {
        // Reuses the stored ratios, feather and radius; the three-argument overload reuses only
        // the ratios.
        setMaskNodeEnable(enable, mMaskWidthRatio, mMaskHeightRatio, mMaskFeather, mMaskRadius);
    }

    public void setMaskNodeEnable(boolean enable, float maskFeather, float maskRadius) {
        setMaskNodeEnable(enable, mMaskWidthRatio, mMaskHeightRatio, maskFeather, maskRadius);
    }

    public void setMaskNodeEnable(boolean enable, float maskWidthRatio, float maskHeightRatio, float maskFeather, float maskRadius) {
        // Ratios are clamped to [0, 1], feather to at least 1 and radius to at least 0. The
        // geometry is applied in the shape-changed listener, which the dirty shape runs before
        // the next draw.
        mMaskWidthRatio = Math.max(0.f, Math.min(1.f, maskWidthRatio));
        mMaskHeightRatio = Math.max(0.f, Math.min(1.f, maskHeightRatio));
        mMaskFeather = Math.max(MASK_FEATHER_MIN, maskFeather);
        mMaskRadius = Math.max(MASK_RADIUS_MIN, maskRadius);
        isUseRatio = true;
        // Disabling removes the node and clears the reference, so the next enable builds a new
        // node that again starts at alpha 0.
        if (enable) {
            initForegroundMaskNode();
            setShapeDirty();
        } else {
            if (mForegroundMaskNode != null) {
                removeNode(mForegroundMaskNode);
                mForegroundMaskNode = null;
            }
        }
    }

    public void setMaskNodeSizeAndPosition(boolean enable, float width, float height, float posX, float posY, float maskFeather, float maskRadius) {
        // Absolute size and position are stored without clamping, replace the ratio layout and
        // are applied to the mask node at once.
        mMaskWidth = width;
        mMaskHeight = height;
        mPosX = posX;
        mPosY = posY;
        mMaskFeather = Math.max(MASK_FEATHER_MIN, maskFeather);
        mMaskRadius = Math.max(MASK_RADIUS_MIN, maskRadius);
        isUseRatio = false;
        if (enable) {
            initForegroundMaskNode();
            // The values are pushed now; later shape changes push the same stored values again,
            // because isUseRatio is false.
            mForegroundMaskNode.setSize(mMaskWidth, mMaskHeight);
            mForegroundMaskNode.setPosition(mPosX, mPosY);
            mForegroundMaskNode.setFeather(mMaskFeather);
            mForegroundMaskNode.setCornerRadius(mMaskRadius, mMaskRadius);
        } else {
            if (mForegroundMaskNode != null) {
                removeNode(mForegroundMaskNode);
                mForegroundMaskNode = null;
            }
        }
    }

    /**
     * The diffusion scales start at 1, so the layer is fully shown until startAnimation 1003
     * resets them to 0.
     */
    protected void initDiffusionInAnimation(@Nullable TimedAnimation.EndListener endListener) {
        mDiffusionInNode = new DiffusionInNode(mContext);
        mDiffusionInNode.setDiffusionWidthScale(1f);
        mDiffusionInNode.setDiffusionHeightScale(1f);
        mDiffusionInNode.setOnPreDrawListener(canvas -> {
            canvas.clipPath(mClipPath);
        });
        addNode(mDiffusionInNode);

        // The wrapper clears the running flag and restores 30 fps before calling the caller's
        // listener; the caller's listener may be null.
        TimedAnimation.EndListener diffusionInEndListener = () -> {
            LogUtils.debug(TAG, "diffusion in animation end; id:" + getTargetId());
            mIsDiffusionInAnimRunning = false;
            getAnimationDispatcher().setFrameRate(30);
            if (endListener != null) {
                endListener.onEnd();
            }
        };
        mDiffusionInNode.initDiffusionInAnimation(this, diffusionInEndListener);
    }

    private void createBlurNode() {
        // Built with the current mBlurRadius, which may still be 0; createLightNode then pulls the
        // radius from the color plate.
        mBlurNode = new CanvasNodes.BlurNode(mBlurScale, mBlurRadius);
        mBlurNode.setOnPreDrawListener(canvas -> {
            canvas.clipPath(mClipPath);
        });
        addNode(mBlurNode);
    }

    /**
     * Must run after createBlurNode, because the paint node is added as a child of mBlurNode.
     */
    private void createLightNode() {
        mColorPanelShader = new BaseColorPlateShader(mContext, mColorPlateId, mColorPlateScale);

        mLightPaint = new Paint();
        mLightPaint.setShader(mColorPanelShader);

        mLightNode = new CanvasNodes.PaintNode(mLightPaint);

        updateBlurInfoByColorPlate();

        mBlurNode.addChild(mLightNode);
    }

    // 更新模糊、边缘化效果信息
    private void updateBlurInfoByColorPlate() {
        if (mColorPanelShader != null) {
            mBlurRadius = mColorPanelShader.getBlurRadius();
            mBlurOffset = mBlurRadius * mBlurScale * 0.7f;
        }

        // Only the radius is pushed here. The shape is marked dirty so node sizes take the new
        // mBlurOffset before the next draw; the shader position waits for the next position
        // change.
        if (mBlurNode != null) {
            mBlurNode.setBlurRadius(mBlurRadius);
        }
        setShapeDirty();
    }

    /**
     * The order matters: the blur node must exist before the light node, and both must exist
     * before the shape listener or the 2000 loop can run.
     */
    protected void initSurfaceLight() {
        createBlurNode();
        createLightNode();

        setOnShapeChangedListener(() -> {
            // The blur node extends mBlurOffset past each edge so the blur is not cut off at the
            // shape's bounds; mClipPath still limits what is drawn.
            mBlurNode.setPosition(getLeft() - mBlurOffset,
                    getTop() - mBlurOffset);
            mBlurNode.setSize(getWidth() + 2 * mBlurOffset, getHeight() + 2 * mBlurOffset);
            mLightNode.setSize(getWidth() + 2 * mBlurOffset, getHeight() + 2 * mBlurOffset);
            // The shader space matches the expanded node, which is why onPositionChanged subtracts
            // mBlurOffset.
            mColorPanelShader.setViewSize(getWidth() + 2 * mBlurOffset, getHeight() + 2 * mBlurOffset);
            mColorPanelShader.onDisplaySizeChanged(getScreenWidth(), getScreeHeight());
            mColorPanelShader.update();

            // Refilled before the effect nodes are notified, so they and every clipping node see
            // the new outline.
            getClipPath(mClipPath, 0);
            for (IEffectNode node : mEffectNodes) {
                node.onShapeChanged(getLeft(), getTop(), getWidth(), getHeight());
            }

            if (mDiffusionInNode != null) {
                mDiffusionInNode.setDiffusionPosition(0, 0);
                mDiffusionInNode.setDiffusionSize(getWidth(), getHeight());
                mDiffusionInNode.setPosition(getLeft(), getTop());
                mDiffusionInNode.setSize(getWidth(), getHeight());
            }
            if (mForegroundMaskNode != null) {
                if (isUseRatio) {
                    // Centers the mask. A width of 1000 and a ratio of 0.85 give an 850-wide mask
                    // at left + 75.
                    mMaskWidth = getWidth() * mMaskWidthRatio;
                    mMaskHeight = getHeight() * mMaskHeightRatio;
                    mPosX = getLeft() + (getWidth() * (1.f - mMaskWidthRatio) / 2);
                    mPosY = getTop() + (getHeight() * (1.f  - mMaskHeightRatio) / 2);
                }
                mForegroundMaskNode.setSize(mMaskWidth, mMaskHeight);
                mForegroundMaskNode.setPosition(mPosX, mPosY);
                mForegroundMaskNode.setFeather(mMaskFeather);
                mForegroundMaskNode.setCornerRadius(mMaskRadius, mMaskRadius);
            }
        });

        setOnPositionChangedListener(this);

        // 增加循环
        mSurfaceLightAnimation.setRepeat(1, -1);
        addAnimation(2000, mSurfaceLightAnimation);
    }

    protected void debugSurfaceLightBrightness(Object... args) {
        try {
            // The cast needs a boxed Float; any other type or an empty args array is caught and
            // logged.
            float brightness = (float) args[0];
            if (mColorPanelShader != null) {
                mColorPanelShader.debugSurfaceLightBrightness(args);
                LogUtils.debug(TAG, "debugSurfaceLightBrightness: " + brightness);
            } else {
                LogUtils.warn(TAG, "debugSurfaceLightBrightness but mColorPanelShader is null");
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "debugSurfaceLightBrightness error: " + e);
        }
    }

    protected void debugSurfaceLightSaturation(Object... args) {
        try {
            float saturation = (float) args[0];
            if (mColorPanelShader != null) {
                mColorPanelShader.debugSurfaceLightSaturation(args);
                LogUtils.debug(TAG, "debugSurfaceLightSaturation: " + saturation);
            } else {
                LogUtils.warn(TAG, "debugSurfaceLightSaturation but mColorPanelShader is null");
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "debugSurfaceLightSaturation error: " + e);
        }
    }

    @Override
    public void setColorMode(int colorMode) {
        LogUtils.debug(TAG, "[setColorMode] mode: " + colorMode);
        super.setColorMode(colorMode);

        if (mColorPanelShader != null) {
            // Replaces the plate, then re-reads the blur radius and offset, since they come from
            // the new plate.
            mColorPanelShader.changeColorPlate(colorMode, false);
            mColorPanelShader.update();
            updateBlurInfoByColorPlate();
        }
    }

    @Override
    public void setColorPlateScale(float colorPlateScale) {
        LogUtils.debug(TAG, "[setColorPlateScale] colorPlateScale: " + colorPlateScale);
        super.setColorPlateScale(colorPlateScale);

        if (mColorPanelShader != null) {
            // Only the shader's scale changes here; mColorPlateScale, which onPositionChanged
            // reads, is passed to the superclass.
            mColorPanelShader.setCurrentColorPlateScale(colorPlateScale);
            mColorPanelShader.update();
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {
        // Converts screen position into shader space. With x = 200, a scale of 2 and an offset of
        // 22.4, the shader gets 200 / 2 - 22.4 = 77.6.
        mColorPanelShader.setGlobalPos(x / mColorPlateScale - mBlurOffset, y / mColorPlateScale  - mBlurOffset);
    }

    @Override
    public void playColorModeChangeAnim(int nextColorMode) { // 置为模式变化
        LogUtils.debug(TAG, "[playColorModeChangeAnim] mode: " + nextColorMode);
        super.playColorModeChangeAnim(nextColorMode);
        if (mColorPanelShader != null) {
            // Unlike setColorMode, this does not call update here; blur radius and offset are
            // still refreshed from the next plate.
            mColorPanelShader.changeColorPlate(nextColorMode, true);
            updateBlurInfoByColorPlate();
        }
    }

    private void debugParticleEmitter(Object... args) {
        try {
            // Expects a node in args[0] and an animation in args[1]; a wrong type or a short array
            // is logged, and a node added before the failure stays added.
            addNode((CanvasNodes.BaseNode)args[0]);
            addAnimation((TimedAnimation)args[1]);
        } catch (Exception e) {
            LogUtils.error(TAG, "[debugParticleEmitter] error: " + e.getMessage());
        }
    }

    /**
     * Builds a 5-per-second, at most 10-particle emitter with 1 s lifetimes and a radial gradient
     * paint, then drives it with a long timed animation.
     */
    protected void addParticleEmitter() {
        CircleGradient circleGradient = new CircleGradient(mContext);
        RenderUtils.setupShader(circleGradient, true, 5);
        Paint particlePaint = new Paint();
        RenderUtils.setupPaint(particlePaint, true, 5);
        particlePaint.setShader(circleGradient);

        final ParticleEmitter particleEmitter = new ParticleEmitter(particlePaint);
        particleEmitter.setAutoStart(false);
        particleEmitter.setEmissionRate(5);
        particleEmitter.setContinuous(true);
        particleEmitter.setMaxParticles(10);
        particleEmitter.setParticleLifetime(1_000);
        particleEmitter.setEmitMode(ParticleEmitter.EMIT_MODE_DEFAULT);
        particleEmitter.setAngleRange(0, 360);
        particleEmitter.setSpeed(50);
        particleEmitter.setSpeedVariance(5);
        particleEmitter.setMotionMode(ParticleEmitter.MOTION_MODE_DEFAULT);
        particleEmitter.setParticleSize(25);
        particleEmitter.setEmitterSize(3, 3);
        particleEmitter.setStartScaleRange(0.5f, 1);
        particleEmitter.setEndScaleRange(0.5f, 1);
        particleEmitter.setStartColor(1, 1, 1, 1, 0, 0, 0, 0);
        particleEmitter.setEndColor(1, 1, 1, 0, 0, 0, 0, 0);
        particleEmitter.setRotationZ(120);
        addNode(particleEmitter);
        // f * 1,000,000 gives elapsed ms. The x sine completes a cycle every 0.04 of f (40 s) and
        // the y sine every 0.01 (10 s). Both are mapped to 0 to 1, so the emitter moves inside 800
        // by 400 and rotates with the x value.
        addAnimation(new TimedAnimation(0, 1_000_000,
                f -> {
                    particleEmitter.setElapsedTime((long) (f * 1_000_000L));
                    float xProgress = ((float) Math.sin(f * (Math.PI / 20) * 1_000) + 1) / 2;
                    float yProgress = ((float) Math.sin(f * (Math.PI / 5) * 1_000) + 1) / 2;
                    particleEmitter.setPosition(
                            800 * xProgress,
                            400 * yProgress);
                    particleEmitter.setRotationZ(xProgress * 360);
                }));
    }

    private void debugSurfaceLightBlurRadius(Object... args) {
        if (mColorPanelShader != null) {
            try {
                float radius = (float) args[0];
                // Non-positive radii become 0.01, so the blur node never receives zero or a
                // negative value.
                if (radius <= 0) radius = 0.01f;
                setBlurRadius(radius);
            } catch (Exception e) {
                LogUtils.warn(TAG, "debugSurfaceLightBlurRadius: " + e);
            }
        }
    }

    private void debugSurfaceLightBallColor(Object... args) {
        if (mColorPanelShader != null) {
            mColorPanelShader.debugSurfaceLightBallColor(args);
        }
    }

    private void debugSurfaceLightBallBgColor(Object... args) {
        if (mColorPanelShader != null) {
            mColorPanelShader.debugSurfaceLightBallBgColor(args);
        }
    }

    private void debugSurfaceLightAddBallConfig(Object... args) {
        if (mColorPanelShader != null) {
            mColorPanelShader.debugSurfaceLightAddBallConfig(args);
        }
    }

    private void debugSurfaceLightBallActualNum(Object... args) {
        if (mColorPanelShader != null) {
            mColorPanelShader.debugSurfaceLightBallActualNum(args);
        }
    }

    private void debugSurfaceLightAlpha(Object... args) {
        try {
            // Sets both target and current alpha, so the change shows at once and later fades use
            // the new level.
            float alpha = (float) args[0];
            setTargetAlpha(alpha);
            setAlpha(alpha);
        } catch (Exception e) {
            LogUtils.warn(TAG, "debugSurfaceLightAlpha: " + e);
        }
    }

    private void debugSurfaceLightHdr(Object... args) {
        try {
            setHdr((float) args[0]);
        } catch (Exception e) {
            LogUtils.warn(TAG, "debugSurfaceLightHdr: " + e);
        }
    }

    /**
     * Logs and does nothing if initSurfaceLight has not yet created the blur node.
     */
    protected void setHdr(float hdr) {
        if (mBlurNode != null) {
            mBlurNode.setHdr(hdr);
            LogUtils.debug(TAG, "setHdr:" + hdr);
        } else {
            LogUtils.warn(TAG, "setHdr but mBlurNode is null");
        }
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        LogUtils.info(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        if (mColorPanelShader != null) {
            mColorPanelShader.setEffectEnv(isNightMode, enableHdr, requestScene);
        }
    }

    protected void setRenderNodeLinearBrightness(float brightness) {
        // Dereferences mBlurNode without a check, so it needs initSurfaceLight to have run first.
        mBlurNode.setLinearBrightness(brightness);
    }
}
