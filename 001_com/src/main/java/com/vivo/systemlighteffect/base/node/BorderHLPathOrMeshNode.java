/*
 * Draws a border highlight through one of three child nodes: a mesh rebuilt from a path's points,
 * a plain path node, or a round-rect node. The constructor fixes whether mesh mode is used and
 * which mesh type (0 or 1). setPath and setRoundRect create the child lazily and pick the trace
 * name. Type 0 uses a fixed gradient alpha. Type 1 multiplies an animated alpha by a day or night
 * scale. In debug builds, system properties can override the type 1 width and scale.
 */
package com.vivo.systemlighteffect.base.node;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemProperties;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.MeshBuilder;
import com.vivo.fastrenderengine.utils.DebugUtils;
import com.vivo.systemlighteffect.shader.GradientShader;
import com.vivo.systemlighteffect.utils.PathUtils;

import java.util.ArrayList;

@Deprecated
public class BorderHLPathOrMeshNode extends CanvasNodes.PaintNode {
    private static final String PATH_TRACE_NAME = "drawHLPathNode";
    private static final String MESH_TRACE_NAME_0 = "drawHLMeshNode0";
    private static final String MESH_TRACE_NAME_1 = "drawHLMeshNode1";
    private static final String ROUND_RECT_TRACE_NAME = "drawHLRoundRectNode";

    private CanvasNodes.PathNode mPathNode = null;
    private CanvasNodes.MeshNode mMeshNode = null;
    private CanvasNodes.RoundRectNode mRoundRectNode = null;
    private boolean mUseMeshNode = false;
    private int mUseMeshType = 0;
    private Path mPath;
    private final MeshBuilder mMesh = new MeshBuilder();
    private String mTraceName = PATH_TRACE_NAME;
    private GradientShader mGradientShader;

    /**
     * Scale factors for type 1 alpha. The product with mBorderAniAlpha is passed to the shader as
     * is, so it can go above 1: an alpha of 255 with the day scale gives 1.49.
     */
    private static final float LIGHT_ALPHA = 1.49f;
    private static final float NIGHT_ALPHA = 0.94f;
    /**
     * Kept in the 0 to 1 range, converted from the 0 to 255 int given to setBorderAniAlpha.
     */
    private float mBorderAniAlpha = 0.0f; //用来控制边缘高亮的透明度, 有呼吸效果
    private float mBorderAlphaScale = LIGHT_ALPHA;
    private float mBorderWidth = 30f;
    private float mGradientShaderAlpha = 1.0f;

    public BorderHLPathOrMeshNode(Paint paint, boolean useMeshNode, int useMeshType) {
        super(paint);
        mUseMeshNode = useMeshNode;
        mUseMeshType = useMeshType;
    }

    @Override
    public String getTraceName() {
        return mTraceName;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mUseMeshNode) {
            if (mMeshNode != null && mPath != null) {
                if (mUseMeshType == 0) {
                    ArrayList points = PathUtils.getPathPoints(mPath);
                    // Type 0 builds a 20-unit band with 3.0 as the second build parameter. Type 1
                    // below uses mBorderWidth and 0.
                    mMesh.build(points, 20.0f, 3.0f, true);
                    mMeshNode.setVertices(mMesh.getVertices());
                    mMeshNode.setTexCoords(mMesh.getTexCoords());
                    mMeshNode.setIndices(mMesh.getIndices());
                    mMeshNode.onDraw(canvas);
                }
                if (mUseMeshType == 1) {
                    ArrayList points = PathUtils.getPathPoints(mPath);
                    if (DebugUtils.isEnableDebug()) {
                        // In debug builds this property overrides the width on every draw and
                        // falls back to 30 when unset.
                        mBorderWidth = SystemProperties.getInt("persist.debug.systemeffect.borderWidth", 30);
                    }
                    mMesh.build(points, mBorderWidth, 0f, true);
                    mMeshNode.setVertices(mMesh.getVertices());
                    mMeshNode.setTexCoords(mMesh.getTexCoords());
                    mMeshNode.setIndices(mMesh.getIndices());
                    mMeshNode.onDraw(canvas);
                }
            }
        } else if (mPathNode != null) {
            mPathNode.onDraw(canvas);
        } else if (mRoundRectNode != null) {
            mRoundRectNode.onDraw(canvas);
        }
    }

    /**
     * Clears the round rect so onDraw no longer falls back to it. In mesh mode the path is stored
     * only when the mesh node is first created, and a type other than 0 or 1 creates nothing, so
     * nothing is drawn. In path mode the node is created once and its path is replaced on each
     * call.
     */
    public void setPath(Path path) {
        mRoundRectNode = null;
        if (mUseMeshNode) {
            if (mMeshNode == null) {
                if (mUseMeshType == 0) {
                    Paint paint = new Paint();
                    mGradientShader = new GradientShader();
                    // Applies alpha stored earlier by setGradientShaderAlpha.
                    mGradientShader.setAlpha(mGradientShaderAlpha);
                    paint.setShader(mGradientShader);
                    mMeshNode = new CanvasNodes.MeshNode(paint);
                    mPath = path;
                    mTraceName = MESH_TRACE_NAME_0;
                } else if (mUseMeshType == 1) {
                    Paint paint = new Paint();
                    mGradientShader = new GradientShader();
                    // Applies the animated alpha and scale stored before the shader existed.
                    mGradientShader.setAlpha(mBorderAniAlpha * mBorderAlphaScale);
                    paint.setShader(mGradientShader);
                    mMeshNode = new CanvasNodes.MeshNode(paint);
                    mPath = path;
                    mTraceName = MESH_TRACE_NAME_1;
                }
            }
        } else {
            if (mPathNode == null) {
                mPathNode = new CanvasNodes.PathNode(mPaint);
                mTraceName = PATH_TRACE_NAME;
            }
            mPathNode.setPath(path);
        }
    }

    @Deprecated
    public void setRoundRect(boolean indicator, RectF rect, float radius) {
        mMeshNode = null;
        mPathNode = null;
        if (mRoundRectNode == null) {
            mRoundRectNode = new CanvasNodes.RoundRectNode(mPaint);
            mRoundRectNode.setCanvasNeedTranslate(false);
            mTraceName = ROUND_RECT_TRACE_NAME;
        }
        mRoundRectNode.setIndicator(indicator);
        mRoundRectNode.setCornerRadius(radius, radius);
        mRoundRectNode.setPosition(rect.left, rect.top);
        mRoundRectNode.setSize(rect.width(), rect.height());
    }

    /**
     * Type 1 only. The alpha is stored even without a shader and applied once setPath creates one.
     * Example: 128 becomes 0.502, and with the day scale the shader gets about 0.748.
     */
    public void setBorderAniAlpha(int alpha) {
        if (mUseMeshType == 1) {
            mBorderAniAlpha = alpha / 255f;
            if (mGradientShader != null) {
                if (DebugUtils.isEnableDebug()) {
                    // The property is read as 0 to 255 and divided by 255, so the default gives a
                    // scale of 1.0.
                    mBorderAlphaScale = Float.valueOf(SystemProperties.getInt("persist.debug.systemeffect.alphaScale", 255)) / 255f;
                }
                mGradientShader.setAlpha(mBorderAniAlpha * mBorderAlphaScale);
            }
        }
    }

    /**
     * Type 0 only. The value is stored so a shader created later by setPath picks it up.
     */
    public void setGradientShaderAlpha(float alpha) {
        if (mUseMeshType == 0) {
            mGradientShaderAlpha = alpha;
            if (mGradientShader != null) {
                mGradientShader.setAlpha(mGradientShaderAlpha);
            }
        }
    }

    public void setNightMode(boolean nightMode) {
        // With no shader yet, the night flag is ignored, not stored, so the scale stays as it was.
        if (mUseMeshType == 1 && mGradientShader != null) {
            mBorderAlphaScale = nightMode ? NIGHT_ALPHA : LIGHT_ALPHA;
            if (DebugUtils.isEnableDebug()) {
                mBorderAlphaScale = (float) SystemProperties.getInt("persist.debug.systemeffect.alphaScale", 255) / 255f;
            }
            mGradientShader.setAlpha(mBorderAniAlpha * mBorderAlphaScale);
        }
    }
}
