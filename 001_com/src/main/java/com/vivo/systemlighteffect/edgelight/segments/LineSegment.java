/*
 * Straight-line stroke segment. It stores two endpoints, builds a LineNode from them, and gives
 * the shader their positions as fractions of the view size. A view size change re-applies the
 * stored points so those fractions are recomputed.
 */
package com.vivo.systemlighteffect.edgelight.segments;

import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.interfaces.IOperationHelper;
import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;

/**
 * 描边线形片段
 */
public class LineSegment extends StrokeSegment {
    /**
     * setParam keeps the caller's arrays themselves, so later writes to those arrays change this
     * segment's stored points.
     */
    private float[] pointA = new float[]{0, 0}, pointB = new float[]{0, 0};
    private final float[] mStrokePos = new float[6];

    public LineSegment(IStrokeSegmentLight effect) {
        super(effect);
    }

    /**
     * Point (100, 50) in a 200 by 100 view becomes (0.5, 0.5). Entries 4 and 5 are never written
     * and stay 0.
     */
    private void updateStrokePos() {
        mStrokePos[0] = pointA[0] / mViewWidth;
        mStrokePos[1] = pointA[1] / mViewHeight;
        mStrokePos[2] = pointB[0] / mViewWidth;
        mStrokePos[3] = pointB[1] / mViewHeight;
    }

    @Override
    protected RenderNodes.Node createColorNode(Paint paint, boolean forceSquareCap) {
        return new RenderNodes.LineNode(paint, pointA[0], pointA[1], pointB[0], pointB[1]);
    }

    @Override
    protected int getSegmentType() {
        return 2;
    }

    @Override
    public void onViewSizeChanged(float width, float height) {
        super.onViewSizeChanged(width, height);
        setParam(this.pointA, this.pointB);
    }

    /**
     * After init the line node and the shader parameters are refreshed. Before init the points are
     * only stored for createColorNode.
     */
    public LineSegment setParam(float[] pointA, float[] pointB) {
        this.pointA = pointA;
        this.pointB = pointB;
        if (mIsInit) {
            ((RenderNodes.LineNode) mColorNode).setLine(pointA[0], pointA[1], pointB[0], pointB[1]);
            updateColorShader();
        }
        return this;
    }

    @Override
    protected void updateColorShader() {
        updateStrokePos();
        // Unlike the arc, the shader rectangle is the whole view, matching the view-normalised
        // endpoints.
        mParam.set(0, 0, mViewWidth, mViewHeight, mStrokeWidth, 2, mStrokePos, 0);
        mStrokeLight.updateShader(getSegmentType(), mParam);
    }

    @Override
    public void updateColorShaderParam(IOperationHelper helper) {
        mStrokeLight.updateParam(getSegmentType(), helper);
    }
}
