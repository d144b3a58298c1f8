/*
 * Stand-in for the effects renderer's path mesh builder (the renderer keeps no copy in this
 * tree): lays an open band along a polyline and gives its vertices, texture coordinates, vertex
 * colours and indices.
 */
package com.vivo.fastrenderengine.canvasrender;

import java.util.List;

public class PathMeshBuilder extends Mesh {
    private int[] mColors;

    /**
     * @param points x,y pairs of the polyline, as Float values or Float[] pairs
     * @param width  band width
     * @param offset how far to the side of the polyline the band starts
     */
    public void build(List<?> points, float width, float offset) {
        Float[] flat;
        if (points != null && !points.isEmpty() && points.get(0) instanceof Float[]) {
            int size = 0;
            for (Object o : points) {
                size += ((Float[]) o).length;
            }
            flat = new Float[size];
            int k = 0;
            for (Object o : points) {
                for (Float f : (Float[]) o) {
                    flat[k++] = f;
                }
            }
        } else if (points != null) {
            flat = new Float[points.size()];
            for (int i = 0; i < flat.length; i++) {
                flat[i] = ((Number) points.get(i)).floatValue();
            }
        } else {
            flat = null;
        }
        buildOutline(flat, offset - width / 2f, width, false);
        int count = mVertices == null ? 0 : mVertices.length / 2;
        mColors = new int[count];
        java.util.Arrays.fill(mColors, 0xFFFFFFFF);
    }

    public float[] getTextures() {
        return getTexCoords();
    }

    public int[] getColors() {
        return mColors;
    }
}
