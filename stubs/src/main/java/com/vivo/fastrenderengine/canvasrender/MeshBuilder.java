/*
 * Stand-in for the effects renderer's mesh builder (the renderer keeps no copy in this tree):
 * builds a band mesh along the first contour of a path's points.
 */
package com.vivo.fastrenderengine.canvasrender;

import java.util.List;

public class MeshBuilder extends Mesh {

    /**
     * @param contours the path's contours, each a Float[] of x,y pairs (the first is used)
     * @param width    width of the band
     * @param offset   how far inside the outline the band starts
     */
    public void build(List<?> contours, float width, float offset, boolean closed) {
        Float[] points = null;
        if (contours != null && !contours.isEmpty() && contours.get(0) instanceof Float[]) {
            points = (Float[]) contours.get(0);
        }
        buildOutline(points, offset, width, closed);
    }
}
