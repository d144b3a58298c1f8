/*
 * Draws an outer flow band plus an inner flow band with a separate shader, extending the full-flow
 * outer-grow effect for an expanded image. The base constructor calls the overridden
 * applyDefaultEffectConfig and createFlowNode before this class's own field initializers run.
 * onShapeChanged rebuilds both meshes, switching the corner radius before each one. The alpha,
 * stroke alpha and environment changes are forwarded to the inner shader, so both bands fade
 * together.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import com.vivo.fastrenderengine.canvasrender.OutlineMesh;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.shader.FullFlowShader;

public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {
    private static final String TAG = "ExpandedImageFullFlowOuterGrowEffect";

    private static final float HDR_RATIO = 2.0f;

    private static final float INNER_RADIUS = 0f;
    private static final float FLOW_WIDTH = 162f;
    private static final float INNER_OFFSET = 52f;
    private static final float OUTER_RADIUS = 10f;
    /**
     * This field is initialized only after the base constructor returns. It is safe because it is
     * read only by the pre-draw listener at draw time.
     */
    private final Path mClipOutPath = new Path();
    /**
     * Neither inner field has an initializer on purpose. They are assigned inside createFlowNode
     * during the base constructor, and an initializer would reset them to null afterwards.
     */
    private RenderNodes.MeshNode mInnerFlowNode;
    private FullFlowShader mInnerFlowShader;

    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        setRenderNodeHdr(HDR_RATIO);
    }

    @Override
    protected void applyDefaultEffectConfig() {
        super.applyDefaultEffectConfig();
        // This runs from the base constructor, so the flow node is created with a 162-pixel width
        // and a 52-pixel inner offset.
        setFlowWidth(FLOW_WIDTH);
        setInnerOffset(INNER_OFFSET);
    }

    @Override
    protected void createFlowNode() {
        super.createFlowNode();
        // Keep the outer flow from drawing inside the inner clip path
        mFlowNode.setOnPreDrawListener(canvas -> {
            // Before each outer draw, the radius is reset to 0 and the inner path is clipped out,
            // so the outer band never covers the inner region.
            setRadius(INNER_RADIUS);
            canvas.clipOutPath(getClipPath(mClipOutPath, INNER_RADIUS));
        });
        mInnerFlowShader = new FullFlowShader(mContext);
        Paint paint = new Paint();
        paint.setShader(mInnerFlowShader);

        mInnerFlowNode = new RenderNodes.MeshNode(paint);
        // The inner shader now exists, so the overridden setAlpha reaches both shaders. The base
        // class's earlier call found it null and skipped it.
        setAlpha(mAlpha);
        addNode(mInnerFlowNode);
    }

    @Override
    public void onDebug(int eventId, Object... params) {
        // The base class's debug events are not forwarded here. Events 1008 and 1009 mark the
        // shape dirty and redraw so the meshes pick up the new sizes.
        switch (eventId) {
            case 1008 -> {
                setFlowWidth((float) params[0]);
                setShapeDirty();
                redraw();
            }
            case 1009 -> {
                setInnerOffset((float) params[0]);
                setShapeDirty();
                redraw();
            }
            case 4011 -> {
                setRenderNodeHdr((float) params[0]);
            }
            case 4014 -> {
                setRenderNodeLinearBrightness((float) params[0]);
            }
            case 4001 -> {
                debugSurfaceLightBlurRadius(params);
            }
            case 4012 -> {
                mColorPlateShader.debugSurfaceLightBrightness(params);
            }
            case 4013 -> {
                mColorPlateShader.debugSurfaceLightSaturation(params);
            }
            case 4006 -> {
                float alphaRatio = (float) params[0];
                mBlurNode.setAlpha(alphaRatio);
            }
        }
    }

    @Override
    public void onShapeChanged() {
        setRadius(OUTER_RADIUS);
        // The outer mesh uses a 10-pixel radius, no inner offset and the full flow width. The
        // inner mesh then uses radius 0 and mInnerOffset with zero width. The radius stays at 0
        // afterwards, matching the pre-draw clip.
        OutlineMesh flowMesh = getOutlineMesh(0f, mFlowWidth, true);
        // If no vertices are produced, each node keeps its previous mesh.
        if (flowMesh.getVertices() != null) {
            mFlowNode.setVertices(flowMesh.getVertices());
            mFlowNode.setTexCoords(flowMesh.getTexCoords());
            mFlowNode.setIndices(flowMesh.getIndices());
        }

        setRadius(INNER_RADIUS);
        OutlineMesh innerFlowMesh = getOutlineMesh(mInnerOffset, 0f, true);
        if (innerFlowMesh.getVertices() != null) {
            mInnerFlowNode.setVertices(innerFlowMesh.getVertices());
            mInnerFlowNode.setTexCoords(innerFlowMesh.getTexCoords());
            mInnerFlowNode.setIndices(innerFlowMesh.getIndices());
        }

        updateColorPlateSize();
    }

    @Override
    protected void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (mInnerFlowShader != null) {
            // This uses the same scaling as the outer shader: alpha 1 with stroke alpha 80 gives
            // about 0.31.
            mInnerFlowShader.setAlpha(alpha * mStrokeAlpha / 255);
        }
    }

    public void setBlurRadius(float blurRadius) {
        if (mColorPlateShader != null) {
            mColorPlateShader.setBlurRadius(blurRadius);
        }
        if (mBlurNode != null) {
            mBlurNode.setBlurRadius(blurRadius);
        }
    }

    private void debugSurfaceLightBlurRadius(Object... params) {
        if (mColorPlateShader != null) {
            try {
                float blurRadius = (float) params[0];
                // A zero or negative radius is raised to 0.01 rather than passed on. A missing or
                // non-Float parameter is caught and logged.
                if (blurRadius <= 0) {
                    blurRadius = 0.01f;
                }
                setBlurRadius(blurRadius);
            } catch (Exception e) {
                LogUtils.error(TAG, "debugSurfaceLightBlurRadius: " + e);
            }
        }
    }

    @Override
    public void setEffectEnv(boolean isDarkMode, boolean hasFocus, int type) {
        super.setEffectEnv(isDarkMode, hasFocus, type);
        // The base class has just set mStrokeAlpha from dark mode, so the inner shader gets the
        // same product as the outer one.
        mInnerFlowShader.setAlpha(mAlpha * mStrokeAlpha / 255);
    }

    public void setExpandedImageConfig(int flowWidth, int innerOffset) {
        setFlowWidth(flowWidth);
        setInnerOffset(innerOffset);

        // The two setters only store values. Marking the shape dirty is what gets the new width
        // and offset into the meshes.
        setShapeDirty();
        redraw();
    }
}
