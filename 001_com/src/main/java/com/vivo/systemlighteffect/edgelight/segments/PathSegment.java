/*
 * Stroke segment for an arbitrary Path. At init the path is sampled into a PathWrapper, whose
 * vertices, texture coordinates, colours and indices fill a MeshNode. setParam stores the new path
 * and, after init, resamples it and refreshes the mesh and shader.
 */
package com.vivo.systemlighteffect.edgelight.segments;

import android.graphics.Paint;
import android.graphics.Path;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.interfaces.IOperationHelper;
import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;

/**
 * 描边路径片段
 */
public class PathSegment extends StrokeSegment {
    private Path mPath;
    private PathWrapper mPathWrapper;

    public PathSegment(IStrokeSegmentLight effect) {
        super(effect);
    }

    /**
     * Needs mPathWrapper, which exists only after onInit, so this is called only from onInit and
     * from setParam after init.
     */
    private void updatePathWrapper() {
        ((RenderNodes.MeshNode) mColorNode).setVertices(mPathWrapper.getPathVertices());
        ((RenderNodes.MeshNode) mColorNode).setTexCoords(mPathWrapper.getPathTextures());
        ((RenderNodes.MeshNode) mColorNode).setColors(mPathWrapper.getPathColors());
        ((RenderNodes.MeshNode) mColorNode).setIndices(mPathWrapper.getIndices());
    }

    @Override
    protected RenderNodes.Node createColorNode(Paint paint, boolean forceSquareCap) {
        return new RenderNodes.MeshNode(paint);
    }

    @Override
    protected int getSegmentType() {
        return 4;
    }

    @Override
    protected void onInit() {
        // Wraps whatever path is stored at init time, so a path given to setParam before init is
        // the one that gets sampled.
        mPathWrapper = new PathWrapper(mPath).setStrokeWidth(mStrokeWidth).initPathSampling();
        updatePathWrapper();
    }

    public PathSegment setParam(Path path) {
        this.mPath = path;
        if (mIsInit) {
            mPathWrapper.updatePath(path);
            updatePathWrapper();
            updateColorShader();
        }
        return this;
    }

    @Override
    protected void updateColorShader() {
        // No stroke positions are passed; the shader gets the full view rectangle and type 4.
        mParam.set(0, 0, mViewWidth, mViewHeight, mStrokeWidth, 4, null, 0);
        mStrokeLight.updateShader(getSegmentType(), mParam);
    }

    @Override
    public void updateColorShaderParam(IOperationHelper helper) {
        mStrokeLight.updateParam(getSegmentType(), helper);
    }
}
