/*
 * Stand-in for the light-effect kit's path helper (the kit's class is not in this tree): reads a
 * path's outline points and builds the smooth ("G2") rounded rectangle the effects clip to.
 */
package com.vivo.systemlighteffect.utils;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.List;

public final class PathUtils {
    /** Largest distance between a curve and the polyline that stands for it, in pixels. */
    private static final float TOLERANCE = 0.5f;

    private PathUtils() {
    }

    /** Appends the points (x, y, x, y, ...) of the path's first contour to out. */
    public static void getPathPoints(Path path, List<Float> out) {
        ArrayList<Float[]> contours = getPathPoints(path);
        if (!contours.isEmpty()) {
            for (Float f : contours.get(0)) {
                out.add(f);
            }
        }
    }

    /** The points (x, y, x, y, ...) of each contour of the path. */
    public static ArrayList<Float[]> getPathPoints(Path path) {
        ArrayList<Float[]> result = new ArrayList<>();
        if (path == null) {
            return result;
        }
        PathMeasure measure = new PathMeasure(path, false);
        float[] pos = new float[2];
        do {
            float length = measure.getLength();
            if (length <= 0) {
                continue;
            }
            List<Float> points = new ArrayList<>();
            Path contour = new Path();
            measure.getSegment(0, length, contour, true);
            float[] approx = contour.approximate(TOLERANCE);
            float lastX = Float.NaN;
            float lastY = Float.NaN;
            for (int i = 0; i + 2 < approx.length; i += 3) {
                float x = approx[i + 1];
                float y = approx[i + 2];
                if (x == lastX && y == lastY) {
                    continue;
                }
                points.add(x);
                points.add(y);
                lastX = x;
                lastY = y;
            }
            if (points.isEmpty()) {
                for (float d = 0; d <= length; d += 2f) {
                    measure.getPosTan(d, pos, null);
                    points.add(pos[0]);
                    points.add(pos[1]);
                }
            }
            // A closed contour repeats its first point at the end; keep it once.
            int n = points.size();
            if (n >= 4 && points.get(0).equals(points.get(n - 2)) && points.get(1).equals(points.get(n - 1))) {
                points.remove(n - 1);
                points.remove(n - 2);
            }
            result.add(points.toArray(new Float[0]));
        } while (measure.nextContour());
        return result;
    }

    /**
     * Sets path to a rounded rectangle whose chosen corners turn with smoothly growing curvature:
     * each corner's curve starts further from the corner than a circular arc would (1.28 times
     * the radius, limited by half the side) and is drawn as one cubic Bezier curve.
     */
    public static Path getG2RoundConerPath(Path path, float left, float top, float right, float bottom,
            float radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        float w = right - left;
        float h = bottom - top;
        float ext = Math.max(0f, Math.min(radius * 1.28f, Math.min(w, h) / 2f));
        float k = 0.36f; // how far the control points sit from the corner, as a share of ext
        float tl = topLeft ? ext : 0f;
        float tr = topRight ? ext : 0f;
        float br = bottomRight ? ext : 0f;
        float bl = bottomLeft ? ext : 0f;
        path.moveTo(left + tl, top);
        path.lineTo(right - tr, top);
        if (tr > 0) {
            path.cubicTo(right - tr * k, top, right, top + tr * k, right, top + tr);
        }
        path.lineTo(right, bottom - br);
        if (br > 0) {
            path.cubicTo(right, bottom - br * k, right - br * k, bottom, right - br, bottom);
        }
        path.lineTo(left + bl, bottom);
        if (bl > 0) {
            path.cubicTo(left + bl * k, bottom, left, bottom - bl * k, left, bottom - bl);
        }
        path.lineTo(left, top + tl);
        if (tl > 0) {
            path.cubicTo(left, top + tl * k, left + tl * k, top, left + tl, top);
        }
        path.close();
        return path;
    }
}
