/*
 * Draws a blurred color-plate glow around the effect's bounds. A fill node painted with a
 * color-plate shader is the source of a blur node, and only the blur node is added to the effect.
 * Both nodes cover the effect rectangle grown by blurExtSize on every side. createColorPlate must
 * run before the blur, size and shader helpers, because the protected helpers use mBlurNode and
 * mColorPlateShader without null checks. An optional diffusion-in node is laid out over the same
 * grown region.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.RenderLog;
import com.vivo.systemlighteffect.panellight.DiffusionInNode;
import com.vivo.systemlighteffect.shader.BaseColorPlateShader;

public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    private static final String TAG = "ColorPlateBasedOuterGrowLightEffect";
    private static final float BLUR_SCALE = 16.0f;

    protected CanvasNodes.BlurNode mBlurNode = null;
    private CanvasNodes.FillNode mColorPanelNode = null;
    protected BaseColorPlateShader mColorPlateShader = null;
    protected Paint mColorPlatePaint = null;
    /**
     * Margin added on each side of the effect. mBlurExtSizeMul2 caches the total added to width
     * and height.
     */
    private float mBlurExtSize;
    private float mBlurExtSizeMul2;
    //扩散动画
    protected DiffusionInNode mDiffusionInNode;  //扩散动画

    public ColorPlateBasedOuterGrowLightEffect(Context context, int plateId, float plateScale, float blurExtSize) {
        super(context);
        mColorPlateId = plateId;
        mColorPlateScale = plateScale;
        mBlurExtSize = blurExtSize;
        mBlurExtSizeMul2 = blurExtSize * 2.0f;
    }

    /**
     * Needs mColorPlateShader and mColorPanelNode from createColorPlateNode. The initial blur
     * radius is taken from the shader, and the content is offset back by the margin and composited
     * with SRC_IN.
     */
    private void createBlurNode() {
        mBlurNode = new CanvasNodes.BlurNode(BLUR_SCALE, mColorPlateShader.getBlurRadius());
        mBlurNode.setContentOffset(-mBlurExtSize, -mBlurExtSize, BlendMode.SRC_IN);
        addNode(mBlurNode);
        mBlurNode.setSource(mColorPanelNode);
    }

    /**
     * addNode runs before initDiffusionInAnimation, which is handed this effect and the caller's
     * listener.
     */
    protected void addColorPlateDiffusionInAnimation(TimedAnimation.Listener aniListener) {
        mDiffusionInNode = new DiffusionInNode(mContext);
        mDiffusionInNode.setDiffusionWidthScale(1.0f);
        mDiffusionInNode.setDiffusionHeightScale(1.0f);
        mDiffusionInNode.setEffectType(1);
        addNode(mDiffusionInNode);
        mDiffusionInNode.initDiffusionInAnimation(this, aniListener);
    }

    private void createColorPlateNode() {
        mColorPlateShader = new BaseColorPlateShader(mContext, mColorPlateId, mColorPlateScale);
        mColorPlatePaint = new Paint();
        mColorPlatePaint.setShader(mColorPlateShader);
        mColorPanelNode = new CanvasNodes.FillNode(mColorPlatePaint);
    }

    /**
     * The order matters: the blur node reads the shader's blur radius and uses the fill node as
     * its source, so both must exist first.
     */
    protected void createColorPlate() {
        createColorPlateNode();
        createBlurNode();
        // Keeps the shader's global origin on the grown region's top-left corner, the same point
        // updateColorPlateSize gives the blur node.
        setOnPositionChangedListener((left, top) -> {
            mColorPlateShader.setGlobalPos(left - mBlurExtSize, top - mBlurExtSize);
        });
    }

    /**
     * Switches the plate with animation (true). The blur radius is then re-read, because each
     * plate supplies its own radius.
     */
    @Override
    public void playColorModeChangeAnim(int colorMode) {
        super.playColorModeChangeAnim(colorMode);
        if (mColorPlateShader != null) {
            mColorPlateShader.changeColorPlate(colorMode, true);
            updateBlurRadius();
        }
    }

    /**
     * Switches the plate immediately (false) and pushes the change with update() before re-reading
     * the blur radius.
     */
    @Override
    public void setColorMode(int colorMode) {
        super.setColorMode(colorMode);
        if (mColorPlateShader != null) {
            mColorPlateShader.changeColorPlate(colorMode, false);
            mColorPlateShader.update();
            updateBlurRadius();
        }
    }

    @Override
    public void setColorPlateScale(float plateScale) {
        super.setColorPlateScale(plateScale);
        if (mColorPlateShader != null) {
            mColorPlateShader.setCurrentColorPlateScale(plateScale);
            mColorPlateShader.update();
        }
    }

    /**
     * Called only after a non-null shader check; createColorPlate creates the shader and the blur
     * node together.
     */
    private void updateBlurRadius() {
        mBlurNode.setBlurRadius(mColorPlateShader.getBlurRadius());
    }

    /**
     * This and the next three setters reach mBlurNode directly, so they need createColorPlate to
     * have run.
     */
    protected void setColorScale(float scale) {
        mBlurNode.setColorScale(scale);
    }

    protected void setColorPlateBlurRadius(float value) {
        mBlurNode.setBlurRadius(value);
    }

    protected void setRenderNodeHdr(float factor) {
        mBlurNode.setHdr(factor);
    }

    protected void setRenderNodeLinearBrightness(float brightness) {
        mBlurNode.setLinearBrightness(brightness);
    }

    protected void updateColorPlateShader() {
        mColorPlateShader.update();
    }

    /**
     * The environment is logged every time but forwarded only when the shader exists. It is not
     * stored here.
     */
    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHDR, int requestScene) {
        RenderLog.d(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHDR
                + ", requestScene:" + requestScene + ", mColorPlateShader:" + mColorPlateShader);
        if (mColorPlateShader != null) {
            mColorPlateShader.setEffectEnv(isNightMode, enableHDR, requestScene);
        }
    }

    /**
     * Example: with a margin of 20 and an effect at (100, 50) of size 300x40, the blur node goes
     * to (80, 30) with size 340x80. The fill node and the shader view get the same 340x80.
     */
    protected void updateColorPlateSize() {
        mBlurNode.setPosition(getLeft() - mBlurExtSize, getTop() - mBlurExtSize);
        mBlurNode.setSize(getWidth() + mBlurExtSizeMul2, getHeight() + mBlurExtSizeMul2);
        mColorPanelNode.setSize(getWidth() + mBlurExtSizeMul2, getHeight() + mBlurExtSizeMul2);
        mColorPlateShader.setViewSize(getWidth() + mBlurExtSizeMul2, getHeight() + mBlurExtSizeMul2);
        mColorPlateShader.onDisplaySizeChanged(getScreenWidth(), getScreeHeight());
        // The diffusion area sits at (margin, margin) inside its node, which is the effect's own
        // rectangle, while the node itself spans the grown region.
        if (mDiffusionInNode != null) {
            mDiffusionInNode.setDiffusionPosition(mBlurExtSize, mBlurExtSize);
            mDiffusionInNode.setDiffusionSize(getWidth(), getHeight());
            mDiffusionInNode.setPosition(getLeft() - mBlurExtSize, getTop() - mBlurExtSize);
            mDiffusionInNode.setSize(getWidth() + mBlurExtSizeMul2, getHeight() + mBlurExtSizeMul2);
        }

        // Runs last so the shader sees the new view size and display size together.
        mColorPlateShader.update();
    }
}
