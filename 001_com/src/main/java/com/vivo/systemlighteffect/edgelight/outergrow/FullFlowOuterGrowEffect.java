/*
 * Draws a mesh band around the effect's outline whose shader alpha follows a shared mAlpha scaled
 * by a light or dark stroke alpha. The constructor calls overridable hooks in a fixed order:
 * config, flow node, then color plate. It then registers fade-in (1001), fade-out (1002),
 * color-plate refresh (2000) and diffusion (1003) animations. startAnimation picks which of these
 * play, using two flags. One flag stops diffusion from restarting while it runs. The other tells
 * diffusion whether a fade-out is in progress. onShapeChanged turns the current inner offset and
 * flow width into the mesh.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.OutlineMesh;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.FullFlowShader;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect
        implements BaseLightEffect.OnShapeChangedListener {
    private static final String TAG = "FullFlowOuterGrowEffect";

    private static final int LIGHT_ALPHA = 100;
    private static final int DARK_ALPHA = 80;

    private static final float INNER_OFFSET = 2f;
    private static final float FLOW_WIDTH = 50f;
    private static final float BLUR_EXT_SIZE = 200f;

    // Whether the alpha exit animation is running
    private boolean mIsAlphaExitAnimRunning;

    // Whether the diffusion in animation is running
    private boolean mIsDiffusionInAnimRunning;

    // The value of the inner offset
    protected float mInnerOffset = INNER_OFFSET;

    // The value of the flow width
    protected float mFlowWidth = FLOW_WIDTH;

    // Flow shader
    private FullFlowShader mFlowShader = null;

    // The node of the flow
    protected RenderNodes.MeshNode mFlowNode = null;

    // Stroke alpha
    protected float mStrokeAlpha = LIGHT_ALPHA;

    protected float mAlpha = 0f;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, BLUR_EXT_SIZE);

        // Subclasses override both hooks. Config must come first so the node is built with their
        // width and offset.
        applyDefaultEffectConfig();
        createFlowNode();
        createColorPlate();

        setOnShapeChangedListener(this);
        // Fade-in animation over 350ms.
        addAnimation(1001, new TimedAnimation(
                0, 350, new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                (progress, delta) -> {
                    // Alpha is stepped by elapsed milliseconds over 350, so a 16 ms frame adds
                    // about 0.046. About 350 ms takes it from 0 to 1.
                    mAlpha = Math.min(1.0f, mAlpha + (float)delta / 350f);
                    setAlpha(mAlpha);
                    updateColorPlateShader();
                }));

        // Fade-out animation over 1000ms, stops the effect when it ends.
        addAnimation(1002, new TimedAnimation(
                0, 1000, (progress, delta) -> {
                    mAlpha = Math.max(0.0f, mAlpha - (float)delta / 1000f);
                    setAlpha(mAlpha);
                    updateColorPlateShader();
                }, () -> {
                    // When the fade-out ends, the effect stops and both flags are cleared. A later
                    // diffusion start is then no longer blocked.
                    mIsAlphaExitAnimRunning = false;
                    stop();
                    mIsDiffusionInAnimRunning = false;
                }));

        // This refreshes the color-plate shader every frame with no end. It is started alongside
        // the fade-in.
        addAnimation(2000,
                new TimedAnimation(0, Integer.MAX_VALUE, (totalTimeMills, deltaTimeMills) -> {
                    updateColorPlateShader();
                }));

        addDiffusionInAnimation();
    }

    private void addDiffusionInAnimation() {
        addAnimation(1003, new TimedAnimation(
                0, Integer.MAX_VALUE, (progress, delta) -> {
            updateColorPlateShader();
        }));
        // The base class's diffusion animation clears the running flag when it finishes.
        addColorPlateDiffusionInAnimation(() -> {
            mIsDiffusionInAnimRunning = false;
        });
    }

    /**
     * Apply default effect config.
     */
    protected void applyDefaultEffectConfig() {

    }

    protected void createFlowNode() {
        mFlowShader = new FullFlowShader(mContext);
        Paint paint = new Paint();
        paint.setShader(mFlowShader);

        mFlowNode = new RenderNodes.MeshNode(paint);
        setAlpha(mAlpha);
        addNode(mFlowNode);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer extends mFlowWidth past each edge because the band is drawn outside the
        // bounds. With the default 50, the layer reaches 50 pixels beyond every side.
        canvas.saveLayer(
                getLeft() - mFlowWidth,
                getTop() - mFlowWidth,
                getRight() + mFlowWidth,
                getBottom() + mFlowWidth,
                null,
                Canvas.ALL_SAVE_FLAG
        );

        super.draw(canvas);

        canvas.restore();
    }

    @Override
    public void onDebug(int eventId, Object... params) {
        switch (eventId) {
            case 1001 -> {
                // This debug path needs an Integer parameter, unlike the Float casts in the
                // subclass.
                mFlowWidth = (int) params[0];
                setShapeDirty();
                redraw();
            }

            case 1004 -> {
                mStrokeAlpha = (int) params[0];
                mFlowShader.setAlpha(mAlpha * mStrokeAlpha / 255);
                redraw();
            }
        }
    }

    @Override
    public void onShapeChanged() {
        // The band starts mInnerOffset from the outline and is mFlowWidth wide: 2 and 50 by
        // default.
        OutlineMesh flowMesh = getOutlineMesh(mInnerOffset, mFlowWidth, true);
        if (flowMesh.getVertices() != null) {
            mFlowNode.setVertices(flowMesh.getVertices());
            mFlowNode.setTexCoords(flowMesh.getTexCoords());
            mFlowNode.setIndices(flowMesh.getIndices());
        }
        updateColorPlateSize();
    }

    protected void setAlpha(float alpha) {
        // Alpha is scaled by stroke alpha out of 255. Full alpha in light mode gives 100/255,
        // about 0.39.
        mFlowShader.setAlpha(alpha * mStrokeAlpha / 255);
    }

    @Override
    public void setEffectEnv(boolean isDarkMode, boolean hasFocus, int type) {
        // The current mAlpha is reapplied, so a theme switch takes effect immediately. Dark mode
        // gives at most 80/255, about 0.31.
        mStrokeAlpha = isDarkMode ? DARK_ALPHA : LIGHT_ALPHA;

        if (mFlowShader != null) {
            mFlowShader.setAlpha(mAlpha * mStrokeAlpha / 255);
        }
    }

    /**
     * These setters only store the value and don't mark the shape dirty. Callers follow with
     * setShapeDirty so the mesh is rebuilt.
     */
    public void setFlowWidth(float width) {
        mFlowWidth = width;
    }

    public void setInnerOffset(float offset) {
        mInnerOffset = offset;
    }

    @Override
    public void startAnimation(int animationId) {
        LogUtils.debug(TAG, "[startAnimation] animationId: " + animationId);
        switch (animationId) {
            case 1001 -> {
                mIsDiffusionInAnimRunning = false;
                mIsAlphaExitAnimRunning = false;
                play(1001);
                // The color-plate refresh is started together with the fade-in.
                playTogether(2000);
            }

            case 1002 -> {
                mIsAlphaExitAnimRunning = true;
                // The fade-out plays together with whatever is running rather than replacing it.
                playTogether(1002);
            }

            case 1003 -> {
                if (mIsDiffusionInAnimRunning) {
                    return;
                }

                // The diffusion starts from zero size. Its outer alpha continues from the current
                // alpha during a fade-out, and otherwise starts at 0.
                if (mDiffusionInNode != null) {
                    mDiffusionInNode.setDiffusionWidthScale(0f);
                    mDiffusionInNode.setDiffusionHeightScale(0f);
                    if (mIsAlphaExitAnimRunning) {
                        mDiffusionInNode.setOuterAlpha(mAlpha);
                    } else {
                        mDiffusionInNode.setOuterAlpha(0f);
                    }
                }
                mIsDiffusionInAnimRunning = true;
                // The flow band is shown at full alpha immediately, with no fade-in.
                mAlpha = 1.0f;
                setAlpha(mAlpha);
                play(1003);
            }
        }
    }
}
