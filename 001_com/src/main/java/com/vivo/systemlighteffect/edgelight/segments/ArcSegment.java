/*
 * Arc-shaped stroke segment. It keeps the arc's oval bounds and angles, builds an ArcNode from
 * them, and passes the shader the oval centre and the arc's endpoints, normalised by view size.
 * setParam only stores values until the segment is initialised; after that it also moves the node
 * and refreshes the shader. A view size change re-applies the stored values so the normalised
 * positions follow the new size.
 */
package com.vivo.systemlighteffect.edgelight.segments;

import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.interfaces.IOperationHelper;
import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;

/**
 * 描边弧形片段
 */
public class ArcSegment extends StrokeSegment {
    private float posX, posY, width, height, startAngle, sweepAngle;
    private boolean useCenter = false;
    /**
     * Layout: start x and y, end x and y, then centre x and y, all as fractions of the view size.
     */
    private final float[] mStrokePos = new float[6];

    public ArcSegment(IStrokeSegmentLight effect) {
        super(effect);
    }

    public ArcSegment(IStrokeSegmentLight effect, float posX, float posY, float width,
                      float height, float startAngle, float sweepAngle, boolean useCenter) {
        super(effect);
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.useCenter = useCenter;
    }

    /**
     * The centre is computed first because both endpoints are offset from it along the ellipse.
     * For example, posX 0, width 100 and view width 200 give halfWidth 0.25 and centre x 0.25;
     * startAngle 0 then gives start x 0.5. The view size must be nonzero.
     */
    private void updateStrokePos() {
        float halfWidth = width / 2 / mViewWidth;
        float halfHeight = height / 2 / mViewHeight;
        mStrokePos[4] = posX / mViewWidth + halfWidth;
        mStrokePos[5] = posY / mViewHeight + halfHeight;
        mStrokePos[0] = mStrokePos[4] + halfWidth * (float) Math.cos(Math.toRadians(startAngle));
        mStrokePos[1] = mStrokePos[5] + halfHeight * (float) Math.sin(Math.toRadians(startAngle));
        mStrokePos[2] = mStrokePos[4] + halfWidth * (float) Math.cos(Math.toRadians(startAngle + sweepAngle));
        mStrokePos[3] = mStrokePos[5] + halfHeight * (float) Math.sin(Math.toRadians(startAngle + sweepAngle));
    }

    @Override
    protected RenderNodes.Node createColorNode(Paint strokePaint, boolean forceSquareCap) {
        return new RenderNodes.ArcNode(strokePaint, posX, posY, width, height, startAngle, sweepAngle,
                useCenter);
    }

    @Override
    protected int getSegmentType() {
        return 3;
    }

    @Override
    public void onViewSizeChanged(float width, float height) {
        super.onViewSizeChanged(width, height);
        // Re-applying the stored values renormalises the stroke positions for the new view size.
        setParam(this.posX, this.posY, this.width, this.height, this.startAngle, this.sweepAngle,
                this.useCenter);
    }

    public ArcSegment setParam(float posX, float posY, float width, float height, float startAngle, float sweepAngle,
                               boolean useCenter) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.useCenter = useCenter;
        // Before init only the fields change, and createColorNode later reads them.
        if (mIsInit) {
            mColorNode.setSize(width, height);
            mColorNode.setPosition(posX, posY);
            updateColorShader();
        }
        return this;
    }

    @Override
    protected void updateColorShader() {
        updateStrokePos();
        // The arc passes its own oval rectangle and type 3, together with the normalised endpoints
        // and centre.
        mParam.set(posX, posY, width, height, mStrokeWidth, 3, mStrokePos, 0);
        mStrokeLight.updateShader(getSegmentType(), mParam);
    }

    @Override
    public void updateColorShaderParam(IOperationHelper helper) {
        mStrokeLight.updateParam(getSegmentType(), helper);
    }

}
