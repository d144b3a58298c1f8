/*
 * Turns an Android Path into mesh arrays for an edge light. initPathSampling or updatePath runs
 * pathSampling. It walks each contour with PathMeasure and keeps a point every mSampleStep along
 * the length, dropping the middle samples of straight runs. It then hands the per-contour point
 * lists to PathMeshBuilder, whose vertices, textures, colors and indices the getters return. The
 * setters only store values, and those values apply at the next sampling.
 */
package com.vivo.systemlighteffect.edgelight.segments;

import android.graphics.Path;
import android.graphics.PathIterator;
import android.graphics.PathMeasure;

import com.vivo.fastrenderengine.canvasrender.PathMeshBuilder;
import com.vivo.fastrenderengine.utils.EditControl;

import java.util.ArrayList;

public class PathWrapper {
    private static final String TAG = "PathWrapper";
    // params
    private float mStrokeWidth = 60;
    /**
     * Distance along the path between samples. With the default 10, a contour is sampled at 0, 10,
     * 20 and so on before straight-run points are dropped.
     */
    private float mSampleStep = 10;
    // result
    private Path mPath;
    /**
     * The mesh results stay null until the first sampling, and each later sampling replaces all of
     * them.
     */
    private float[] mVerticesArray;
    private float[] mTexturesArray;
    private int[] mColorsArray;
    private short[] mIndicesArray;
    // temp
    private ArrayList<float[]> mVerticesList;
    /**
     * pathSampling fills mVerticesList with one float[] of x,y pairs per contour. Only
     * pathVerticesToColorLine fills the color list, and only addSplitVertices fills the bridge
     * list.
     */
    private ArrayList<int[]> mColorsList;
    private ArrayList<float[]> mNextContour;

    /**
     * Returns VERB_LINE when the new normal (-tan[1], tan[0]) times half the width exactly equals
     * the last stored normal, meaning the tangent hasn't turned. An empty list or any difference
     * gives VERB_MOVE. Example: tan (1, 0) with width 60 gives (-0, 30) each time, and in Java -0f
     * == 0f is true.
     */
    private int computeVerbType(ArrayList<Float> vertexNormal, float[] tan) {
        if (vertexNormal.isEmpty()) {
            return PathIterator.VERB_MOVE;
        }
        boolean isNormalEqual = -tan[1] * mStrokeWidth / 2 == vertexNormal.get(vertexNormal.size() - 2)
                && tan[0] * mStrokeWidth / 2 == vertexNormal.get(vertexNormal.size() - 1);
        if (isNormalEqual) {
            return PathIterator.VERB_LINE;
        }
        return PathIterator.VERB_MOVE;
    }

    /**
     * Cuts the stretch from one step before to one step after index into a new path, with no
     * leading moveTo. It returns the first cubic, quad or conic verb found in it. With none, it
     * returns the last verb seen, or VERB_MOVE if the piece is empty.
     */
    private int computeVerbType(PathMeasure pathMeasure, float index) {
        Path continuePart = new Path();
        float startD = index - mSampleStep;
        float endD = index + mSampleStep;
        boolean startWithMoveTo = false;
        pathMeasure.getSegment(startD, endD, continuePart, startWithMoveTo);

        int lastVerb = PathIterator.VERB_MOVE;
        PathIterator pi = continuePart.getPathIterator();
        while (pi.hasNext()) {
            PathIterator.Segment s = pi.next();
            lastVerb = s.getVerb();
            if (lastVerb == PathIterator.VERB_CUBIC || lastVerb == PathIterator.VERB_QUAD
                    || lastVerb == PathIterator.VERB_CONIC) {
                return lastVerb;
            }
        }
        return lastVerb;
    }

    public PathWrapper(Path path) {
        mPath = path;
    }

    /**
     * For index > 0, adds a four-float bridge from the last point of list index-1 to the first
     * point of list index. If called for 1, 2, ... in order, bridge k joins list k to list k+1,
     * which is where mergeVertices inserts it.
     */
    private void addSplitVertices(int index) {
        EditControl.log(TAG, "[addSplitVertices]");
        // moveTo previous last point
        if (index <= 0) {
            return;
        }
        float[] lastVertices = mVerticesList.get(index - 1);
        float lastX = lastVertices[lastVertices.length - 2];
        float lastY = lastVertices[lastVertices.length - 1];

        // lineTo next first point
        float[] nextIndices = mVerticesList.get(index);
        float[] vertices = {lastX, lastY, nextIndices[0], nextIndices[1]};
        mNextContour.add(vertices);
    }

    /**
     * Sizes the output first, counting each list's floats and colors plus 4 floats and 2 colors
     * when bridge i exists, then copies list i followed by bridge i. Example: lists of 8 and 6
     * floats with one bridge give 18 floats. mColorsList needs one entry per vertex list, or
     * get(i) throws.
     */
    private void mergeVertices() {
        EditControl.log(TAG, "[mergeVertices]");

        int size = 0;
        int colorSize = 0;
        for (int i = 0; i < mVerticesList.size(); i++) {
            size += mVerticesList.get(i).length;
            colorSize += mColorsList.get(i).length;
            if (i < mNextContour.size()) {
                size += 4;
                colorSize += 2;
            }
        }

        mVerticesArray = new float[size];
        mColorsArray = new int[colorSize];
        int pos = 0;
        int colorPos = 0;
        for (int i = 0; i < mVerticesList.size(); i++) {
            // copy vertices
            float[] vertice = mVerticesList.get(i);
            System.arraycopy(vertice, 0, mVerticesArray, pos, vertice.length);
            pos += vertice.length;

            // copy colors
            int[] colors = mColorsList.get(i);
            System.arraycopy(colors, 0, mColorsArray, colorPos, colors.length);
            colorPos += colors.length;

            // copy split vertices
            if (i < mNextContour.size()) {
                float[] vertices = mNextContour.get(i);
                System.arraycopy(vertices, 0, mVerticesArray, pos, vertices.length);
                pos += vertices.length;

                // copy colors
                mColorsArray[colorPos] = 0;
                mColorsArray[colorPos + 1] = 0;
                colorPos += 2;
            }
        }
        mTexturesArray = mVerticesArray.clone();
    }

    /**
     * Only logs each verb and its points; it reads mPath and changes no field.
     */
    private void parsePath() {
        EditControl.log(TAG, "[parsePath]");
        PathIterator pathIterator = mPath.getPathIterator();
        while (pathIterator.hasNext()) {
            PathIterator.Segment segmentVerb = pathIterator.next();
            float[] points = segmentVerb.getPoints();
            switch (segmentVerb.getVerb()) {
                case PathIterator.VERB_MOVE:
                    EditControl.log(TAG, "MOVE to (" + points[0] + ", " + points[1] + ")");
                    break;
                case PathIterator.VERB_LINE:
                    EditControl.log(TAG, "LINE to (" + points[0] + ", " + points[1] + ")");
                    break;
                case PathIterator.VERB_QUAD:
                    EditControl.log(TAG, "QUAD with control "
                            + "(" + points[0] + ", " + points[1] + ") "
                            + "to (" + points[2] + ", " + points[3] + ")");
                    break;
                case PathIterator.VERB_CONIC:
                    EditControl.log(TAG, "CONIC with control "
                            + "(" + points[0] + ", " + points[1] + ")"
                            + " and (" + points[2] + ", " + points[3] + ") "
                            + "to (" + points[4] + ", " + points[5] + ")");
                    break;
                case PathIterator.VERB_CUBIC:
                    EditControl.log(TAG, "CUBIC with controls "
                            + "(" + points[0] + ", " + points[1] + ") "
                            + "and (" + points[2] + ", " + points[3] + ") "
                            + "to (" + points[4] + ", " + points[5] + ")");
                    break;
                case PathIterator.VERB_CLOSE:
                    EditControl.log(TAG, "CLOSE");
                    break;
                case PathIterator.VERB_DONE:
                    EditControl.log(TAG, "DONE");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Samples the contour PathMeasure is on at 0, step, 2*step and so on below its length, storing
     * x,y and a half-width normal, then adds the exact end point. In a straight run only the first
     * sample is kept. Later ones are parked and the newest is written when the tangent turns.
     * Example: a straight 35-long contour with step 10 keeps 0 and 10, parks 20 then 30, and ends
     * with 35.
     */
    private void pathPartSampling(PathMeasure pathMeasure, ArrayList<Float> vertices, ArrayList<Float> vertexNormal) {
        EditControl.log(TAG, "[pathPartSampling]");
        float i = 0;
        float totalLength = pathMeasure.getLength();
        float[] pos = new float[2];
        float[] tan = new float[2];
        boolean hasLinePoint = false;
        ArrayList<Float> firstLineTemp = new ArrayList<>();
        while (i < totalLength) {
            // calc pos
            pathMeasure.getPosTan(i, pos, tan);
            float p0;
            float p1;
            if (computeVerbType(vertexNormal, tan) == PathIterator.VERB_LINE) {
                // Cleared each time, so only the latest skipped sample stays parked.
                firstLineTemp.clear();
                if (hasLinePoint) {
                    // continue skips the increment at the bottom of the loop, so the step is added
                    // here or the loop would stop advancing.
                    i += mSampleStep;
                    // remember the skipped point so the end of the straight run is kept
                    firstLineTemp.add(pos[0]);
                    firstLineTemp.add(pos[1]);
                    firstLineTemp.add(-tan[1] * mStrokeWidth / 2);
                    firstLineTemp.add(tan[0] * mStrokeWidth / 2);
                    continue;
                }
                hasLinePoint = true;
            } else {
                // The tangent has turned, so the parked sample is written first to end the run at
                // its true end, keeping the points in path order.
                if (!firstLineTemp.isEmpty()) {
                    vertices.add(firstLineTemp.get(0));
                    vertices.add(firstLineTemp.get(1));
                    vertexNormal.add(firstLineTemp.get(2));
                    vertexNormal.add(firstLineTemp.get(3));
                    firstLineTemp.clear();
                }
                hasLinePoint = false;
            }
            p0 = pos[0];
            p1 = pos[1];
            vertices.add(p0);
            vertices.add(p1);
            float normalX = -tan[1] * mStrokeWidth / 2;
            float normalY = tan[0] * mStrokeWidth / 2;
            vertexNormal.add(normalX);
            vertexNormal.add(normalY);

            i += mSampleStep;
        }

        // After the loop, i - mSampleStep is the last distance sampled (30 for length 35 and step
        // 10). When that is short of the length, the end point at 35 is added.
        if (i - mSampleStep < totalLength) {
            // calc pos
            pathMeasure.getPosTan(totalLength, pos, tan);
            float p0;
            float p1;
            p0 = pos[0];
            p1 = pos[1];
            vertices.add(p0);
            vertices.add(p1);
            float normalX = -tan[1] * mStrokeWidth / 2;
            float normalY = tan[0] * mStrokeWidth / 2;
            vertexNormal.add(normalX);
            vertexNormal.add(normalY);
        }
    }

    /**
     * The do-while samples the current contour before nextContour advances, so the first contour
     * is always processed and each contour yields one float[]. With forceClosed false, open
     * contours are measured as drawn. The lists are recreated here, dropping earlier contents.
     */
    private void pathSampling() {
        EditControl.log(TAG, "[pathSampling]");
        PathMeasure pathMeasure = new PathMeasure(mPath, false);

        mVerticesList = new ArrayList<>();
        mColorsList = new ArrayList<>();
        mNextContour = new ArrayList<>();
        do {
            // vertices and vertexNormal for path calculation
            ArrayList<Float> vertices = new ArrayList<>();
            ArrayList<Float> vertexNormal = new ArrayList<>();

            pathPartSampling(pathMeasure, vertices, vertexNormal);

            float[] tempVertices = new float[vertices.size()];
            for (int i = 0; i < vertices.size(); i++) {
                tempVertices[i] = vertices.get(i);
            }
            mVerticesList.add(tempVertices);
        } while (pathMeasure.nextContour());

        // The builder receives only the point lists, and its outputs replace all four result
        // arrays.
        PathMeshBuilder pathMeshBuilder = new PathMeshBuilder();
        pathMeshBuilder.build(mVerticesList, 30, 30);
        mVerticesArray = pathMeshBuilder.getVertices();
        mTexturesArray = pathMeshBuilder.getTextures();
        mColorsArray = pathMeshBuilder.getColors();
        mIndicesArray = pathMeshBuilder.getIndices();
    }

    /**
     * From n floats, the first n/2 passes write the point minus its normal in 0xffffff (white,
     * zero alpha bits) and then the point opaque. The rest write the point opaque and then the
     * point plus its normal transparent. This gives two bands that fade outward, 4n floats and 2n
     * colors, appended as new list entries.
     */
    private void pathVerticesToColorLine(ArrayList<Float> vertices, ArrayList<Float> vertexNormal) {
        EditControl.log(TAG, "[pathVerticesToColorLine]");

        float[] temp = new float[vertices.size() * 4];
        int[] colorLine = new int[vertices.size() * 2];
        for (int times = 0; times < vertices.size() * 2; times += 2) {
            if (times < vertices.size()) {
                temp[times * 2] = vertices.get(times) - vertexNormal.get(times);
                temp[times * 2 + 1] = vertices.get(times + 1) - vertexNormal.get(times + 1);
                colorLine[times] = 0xffffff;

                temp[times * 2 + 2] = vertices.get(times);
                temp[times * 2 + 3] = vertices.get(times + 1);

                colorLine[times + 1] = 0xffffffff;
            } else {
                temp[times * 2] = vertices.get(times - vertices.size());
                temp[times * 2 + 1] = vertices.get(times - vertices.size() + 1);

                colorLine[times] = 0xffffffff;

                temp[times * 2 + 2] = vertices.get(times - vertices.size())
                        + vertexNormal.get(times - vertices.size());
                temp[times * 2 + 3] = vertices.get(times - vertices.size() + 1)
                        + vertexNormal.get(times - vertices.size() + 1);

                colorLine[times + 1] = 0xffffff;
            }
        }

        mVerticesList.add(temp);
        mColorsList.add(colorLine);
    }

    /**
     * The getters return the stored arrays themselves, not copies, and null before any sampling.
     */
    public short[] getIndices() {
        return mIndicesArray;
    }

    public int[] getPathColors() {
        return mColorsArray;
    }

    public float[] getPathTextures() {
        return mTexturesArray;
    }

    public float[] getPathVertices() {
        return mVerticesArray;
    }

    public PathWrapper initPathSampling() {
        EditControl.log(TAG, "[initPathSampling]");
        pathSampling();
        return this;
    }

    /**
     * The step must be positive, because the sampling loop advances only by it.
     */
    public PathWrapper setSamplingStep(float step) {
        mSampleStep = step;
        return this;
    }

    public PathWrapper setStrokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    /**
     * Swaps the path and resamples at once, so the getters reflect the new path right away.
     */
    public void updatePath(Path path) {
        EditControl.log(TAG, "[updatePath]");
        mPath = path;
        pathSampling();
    }
}
