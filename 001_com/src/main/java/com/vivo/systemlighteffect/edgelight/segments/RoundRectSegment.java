/*
 * Draws a rounded-rectangle stroke segment. It keeps the rect's position, size and corner radius,
 * builds a RoundRectNode from them at init, and later pushes changes to both the node and the
 * light's shader for segment type 1. In follow-edge mode the rect covers the whole view and is
 * rebuilt on each size change.
 */
package com.vivo.systemlighteffect.edgelight.segments;

import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.systemlighteffect.interfaces.IOperationHelper;
import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;

public class RoundRectSegment extends StrokeSegment {
    private float posX = 0f;
    private float posY = 0f;
    private float width;
    private float height;
    private float radius;

    /**
     * Set by setParam(radius) and never cleared, so a later five-argument setParam is replaced by
     * the full view at the next size change.
     */
    private boolean mIsFollowEdge = false;

    public RoundRectSegment(IStrokeSegmentLight strokeSegmentLight) {
        super(strokeSegmentLight);
    }

    @Override
    protected int getSegmentType() {
        return 1;
    }

    @Override
    public void onViewSizeChanged(float width, float height) {
        super.onViewSizeChanged(width, height);
        // super has already stored the new size, so a 1080x2400 view gives the rect (0, 0, 1080,
        // 2400).
        if (mIsFollowEdge) {
            setParam(radius);
        }
    }

    @Override
    protected void updateColorShader() {
        // position and (width, height)
        mParam.set(posX, posY, width, height, mStrokeWidth, 1, null, radius);
        mStrokeLight.updateShader(getSegmentType(), mParam);
    }

    @Override
    public void updateColorShaderParam(IOperationHelper helper) {
        mStrokeLight.updateParam(getSegmentType(), helper);
    }

    @Override
    protected CanvasNodes.ColorNode createColorNode(Paint p, boolean preMultAlpha) {
        CanvasNodes.RoundRectNode node = new CanvasNodes.RoundRectNode(p, posX, posY, width, height, radius, radius);
        node.setAntiAlias(preMultAlpha);
        return node;
    }

    public RoundRectSegment setParam(float radius) {
        mIsFollowEdge = true;
        // Before any onViewSizeChanged the view size is 0, and the next size change corrects it.
        return setParam(0f, 0f, mViewWidth, mViewHeight, radius);
    }

    public RoundRectSegment setParam(float posX, float posY, float width, float height, float radius) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.radius = radius;
        // Before init only the fields change; createColorNode and updateColorShader read them
        // during init.
        if (mIsInit) {
            mColorNode.setSize(width, height);
            mColorNode.setPosition(posX, posY);
            ((CanvasNodes.RoundRectNode) mColorNode).setCornerRadius(radius, radius);
            updateColorShader();
        }
        return this;
    }

    /**
     * Stores the radius only; the node picks it up at init or at the next setParam.
     */
    public RoundRectSegment setRadius(float radius) {
        this.radius = radius;
        return this;
    }
}
