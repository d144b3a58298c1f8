/*
 * Draws an edge light by running a color-plate shader through a paint node placed inside a blur
 * node, and clips that blur node to the effect's outline. initColorPalette builds this node tree
 * and registers a shape callback. The callback resizes the nodes and the shader with mBlurOffset
 * padding on every side and refreshes the cached clip path. It also adds a looping animation that
 * keeps updating the shader. Color mode and scale changes go to the shader, recompute the blur
 * radius and offset, and mark the shape dirty so the callback runs again. Subclasses must call
 * initColorPalette before position updates or color changes can reach the shader.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.shader.BaseColorPlateShader;

/**
 * Base class for all effect start with EdgeLight.
 */
public class BaseEdgeLightEffect extends BaseLightEffect
        implements BaseLightEffect.OnPositionChangedListener {
    private static final String TAG = "BaseEdgeLightEffect";

    protected final Path mClipPath = new Path();

    protected Paint mLightPaint;
    protected RenderNodes.BlurNode mBlurNode;
    protected RenderNodes.PaintNode mLightNode;
    protected BaseColorPlateShader mColorPanelShader;

    private float mBlurRadius;
    protected float mBlurOffset;
    /**
     * Used twice: passed to the blur node as its scale, and multiplied into the blur radius when
     * mBlurOffset is derived.
     */
    protected float mBlurScale = 16;

    private boolean mEnableOffscreenRender = true;

    /**
     * Each tick calls update on the shader made in createLightNode; the animation is only added in
     * initColorPalette, after that shader exists.
     */
    private final TimedAnimation mColorPaletteLoopAnimation = new TimedAnimation(0, 1000000,
            value -> mColorPanelShader.update());

    public BaseEdgeLightEffect(Context context) {
        this(context, 201, 1.0f);
    }

    public BaseEdgeLightEffect(Context context, int colorPlateId, float colorPlateScale) {
        super(context);

        mColorPlateId = colorPlateId;
        mColorPlateScale = colorPlateScale;
    }

    /*
     * When enabled, the effect is drawn into a separate layer of the canvas.
     */
    protected void enableOffscreenRender(boolean enable) {
        mEnableOffscreenRender = enable;
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer spans the whole canvas, so everything super.draw renders is composited as one
        // unit on restore; saveLayer and restore must stay paired under the same flag.
        if (mEnableOffscreenRender) {
            canvas.saveLayer(0, 0,
                    canvas.getWidth(), canvas.getHeight(), null);
        }

        super.draw(canvas);

        if (mEnableOffscreenRender) {
            canvas.restore();
        }
    }

    protected void initColorPalette() {
        createBlurNode();
        createLightNode();

        // The base pre-draw listener runs this when the shape is dirty. Nodes and shader grow by
        // mBlurOffset on each side so the blur spill is not cut off; with offset 22.4 a 1000 by
        // 200 shape becomes a 1044.8 by 244.8 node placed 22.4 up and left.
        setOnShapeChangedListener(() -> {
            mBlurNode.setPosition(getLeft() - mBlurOffset, getTop() - mBlurOffset);
            mBlurNode.setSize(getWidth() + mBlurOffset * 2,
                    getHeight() + mBlurOffset * 2);
            mLightNode.setSize(getWidth() + mBlurOffset * 2,
                    getHeight() + mBlurOffset * 2);
            mColorPanelShader.setViewSize(getWidth() + mBlurOffset * 2,
                    getHeight() + mBlurOffset * 2);
            mColorPanelShader.onDisplaySizeChanged(getScreenWidth(), getScreeHeight());
            mColorPanelShader.update();

            // update cache clipPath.
            getClipPath(mClipPath, 0);
        });

        setOnPositionChangedListener(this);

        mColorPaletteLoopAnimation.setRepeat(1, -1);
        addAnimation(2000, mColorPaletteLoopAnimation);
    }

    private void createBlurNode() {
        mBlurNode = new RenderNodes.BlurNode(mBlurScale, mBlurRadius);
        // Clips to the cached mClipPath, which the shape callback refreshes, so the path is not
        // rebuilt on every frame.
        mBlurNode.setOnPreDrawListener(c -> {
            c.clipPath(mClipPath);
        });
        addNode(mBlurNode);
    }

    private void createLightNode() {
        mColorPanelShader = new BaseColorPlateShader(mContext, mColorPlateId, mColorPlateScale);

        mLightPaint = new Paint();
        mLightPaint.setShader(mColorPanelShader);
        mLightNode = new RenderNodes.PaintNode(mLightPaint);

        // createBlurNode ran first while mBlurRadius was still 0, so this pushes the shader's
        // radius into the existing blur node.
        updateBlurInfoByColorPlate();

        mBlurNode.addChild(mLightNode);
    }

    /*
     * The blur effect will overflow the original view,
     * we need use this offset to keep the light effect in right position.
     */
    private void updateBlurInfoByColorPlate() {
        if (mColorPanelShader != null) {
            mBlurRadius = mColorPanelShader.getBlurRadius();
            // Example: shader radius 2 with scale 16 gives 2 * 16 * 0.7 = 22.4 pixels of padding.
            mBlurOffset = mBlurRadius * (float) mBlurScale * 0.7f;
        }
        if (mBlurNode != null) {
            mBlurNode.setBlurRadius(mBlurRadius);
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {
        // Maps the effect position into plate space: x 100, scale 2, offset 22.4 gives 100 / 2 -
        // 22.4 = 27.6.
        mColorPanelShader.setGlobalPos(x / mColorPlateScale - mBlurOffset,
                y / mColorPlateScale - mBlurOffset);
    }

    /*
     * Change color plate with an animated transition.
     */
    @Override
    public void playColorModeChangeAnim(int mode) {
        LogUtils.log(TAG, "[playColorModeChangeAnim] mode: " + mode);
        super.playColorModeChangeAnim(mode);

        if (mColorPanelShader != null) {
            // true requests an animated transition, unlike setColorMode, which passes false and
            // updates at once.
            mColorPanelShader.changeColorPlate(mode, true);
            updateBlurInfoByColorPlate();
            setShapeDirty();
        }
    }

    public void setBlurRadius(float blurRadius) {
        mBlurRadius = blurRadius;
        if (mBlurNode != null) {
            mBlurNode.setBlurRadius(mBlurRadius);
        }
    }

    @Override
    public void setColorMode(int mode) {
        LogUtils.log(TAG, "[setColorMode] mode: " + mode);
        super.setColorMode(mode);

        if (mColorPanelShader != null) {
            mColorPanelShader.changeColorPlate(mode, false);
            mColorPanelShader.update();

            updateBlurInfoByColorPlate();
            setShapeDirty();
        }
    }

    @Override
    public void setColorPlateScale(float colorPlateScale) {
        LogUtils.log(TAG, "[setColorPlateScale] colorPlateScale: " + colorPlateScale);
        super.setColorPlateScale(colorPlateScale);

        if (mColorPanelShader != null) {
            mColorPanelShader.setCurrentColorPlateScale(colorPlateScale);
            mColorPanelShader.update();
        }
    }

    /**
     * Direction the edge light runs along its outline: clockwise lays the outline mesh clockwise
     * whichever way the outline path was drawn.
     */
    public void setPreloadPath(Path.Direction direction) {
        // The flag is read by getOutlineMesh only when that is called with clockwise checking on.
        checkClockwiseForOutlineMesh(direction == Path.Direction.CW);
        setShapeDirty();
    }
}
