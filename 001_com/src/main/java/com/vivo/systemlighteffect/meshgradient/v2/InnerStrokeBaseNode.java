/*
 * Base for nodes drawn along an inner-stroke mesh: setMesh copies a Mesh's vertices, texture
 * coordinates and indices onto the node, and moveStartPos turns where a path starts into an offset
 * that the subclass passes to its shader. With mode 1 the offset is the negated angle from the
 * vertical axis through the canvas center to the first mesh vertex, as a fraction of a full turn;
 * otherwise it is the distance along the path's first polygon to the middle of its top edge,
 * divided by the mesh length.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.Mesh;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.utils.MathUtils;
import com.vivo.systemlighteffect.utils.PathUtils;

import java.util.ArrayList;

public abstract class InnerStrokeBaseNode extends CanvasNodes.BaseNode {

    private Mesh mMesh;

    public InnerStrokeBaseNode(Paint paint) {
        super(paint);
    }

    /**
     * A null mesh or one without vertices is ignored, so the previous mesh and geometry stay.
     */
    public void setMesh(Mesh mesh) {
        if (mesh == null || mesh.getVertices() == null) {
            return;
        }
        this.mMesh = mesh;
        setVertices(mesh.getVertices());
        setTexCoords(mesh.getTexCoords());
        setIndices(mesh.getIndices());
    }

    public void moveStartPos(Path path, int mode) {
        float positionRate;
        if (mode == 1) {
            // A full turn maps to 1, e.g. an angle of 90 degrees gives -0.25.
            positionRate = -MathUtils.calculateAngleWithYAxis(getPathStartPoint(), getCanvasCenterPoint()) / 360f;
        } else {
            if (mMesh != null && mMesh.getVertices() != null) {
                positionRate = getRectTopMidPoint(path) / mMesh.getLength();
            } else {
                positionRate = 0f;
            }
        }
        setOffsetPos(positionRate);
        EditControl.log(getTag(), "offsetPos：" + positionRate);
    }

    public abstract void setOffsetPos(float pos);

    private PointF getCanvasCenterPoint() {
        float centerX = getPositionX() + getWidth() / 2.0f;
        float centerY = getPositionY() + getHeight() / 2.0f;
        EditControl.log(getTag(), "centerX:" + centerX + ", centerY:" + centerY);
        return new PointF(centerX, centerY);
    }

    @Nullable
    private PointF getPathStartPoint() {
        if (mMesh != null && mMesh.getVertices() != null) {
            return new PointF(mMesh.getVertices()[0], mMesh.getVertices()[1]);
        }
        return null;
    }

    public abstract String getTag();

    /**
     * Reads the first polygon as alternating x, y values, finds the topmost vertex (smallest y,
     * first one on ties), then adds the edge lengths from vertex 0 up to it and half the x span of
     * the top edge. Example (0,5),(0,0),(10,0),(10,5): top is index 2, the scan stops at index 6,
     * so midPoint is (10 - 0) / 2 = 5, the edge from (0,5) to (0,0) adds 5, and the result is 10.
     */
    public float getRectTopMidPoint(Path path) {
        ArrayList<Float[]> result = PathUtils.getPathPoints(path);
        if (result.isEmpty()) {
            return 0;
        }
        Float[] rect = result.get(0);
        // Fewer than two points gives 0.
        if (rect == null || rect.length < 4) {
            return 0;
        }
        int topIndex = -1;
        float minY = Float.MAX_VALUE;
        for (int i = 0; i < rect.length; i += 2) {
            if (rect[i + 1] < minY) {
                minY = rect[i + 1];
                topIndex = i;
            }
        }
        int top2Index = topIndex + 2;
        while (top2Index < rect.length
                && Math.abs(rect[top2Index + 1] - minY) < 0.001f) {
            top2Index += 2;
        }
        // If the scan runs past the end, the top vertex pairs with itself and midPoint is 0.
        top2Index =
                top2Index >= rect.length ? topIndex : top2Index; // 处理top2为它自己的情况
        float midPoint = (rect[top2Index] - rect[topIndex]) / 2;
        float[] edgeLengths = new float[rect.length / 2 - 1];
        float length = 0;
        for (int i = 0; i < edgeLengths.length && i * 2 < topIndex; i++) {
            length += edgeLengths[i] = (float) Math.sqrt(span2(rect, i, i + 1));
            if ((i + 1) * 2 == topIndex) {
                break;
            }
        }
        return length + midPoint;
    }

    /**
     * Squared distance between point p1 and point p2, where each point occupies two slots of the
     * flat array.
     */
    private static float span2(Float[] points, int p1, int p2) {
        float dx = points[p1 * 2] - points[p2 * 2];
        float dy = points[p1 * 2 + 1] - points[p2 * 2 + 1];
        return dx * dx + dy * dy;
    }
}
