/*
 * Stand-in for the effects renderer's outline mesh (the renderer keeps no copy in this tree): a
 * Mesh laid along an effect's outline.
 */
package com.vivo.fastrenderengine.canvasrender;

public class OutlineMesh extends Mesh {

    /** A band of the given width along the outline, moved inwards by offset. */
    public void create(Float[] points, float offset, float width) {
        buildOutline(points, offset, width, true);
    }

    /**
     * As create; with checkClockwise the outline is first turned clockwise, so the band's u runs
     * the same way whatever way the path was drawn.
     */
    public void createWithClockwiseCheck(Float[] points, float offset, float width, boolean checkClockwise) {
        if (checkClockwise && points != null && points.length >= 6) {
            int n = points.length / 2;
            float area = 0;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                area += points[2 * i] * points[2 * j + 1] - points[2 * j] * points[2 * i + 1];
            }
            if (area < 0) {
                Float[] reversed = new Float[points.length];
                for (int i = 0; i < n; i++) {
                    reversed[2 * i] = points[2 * (n - 1 - i)];
                    reversed[2 * i + 1] = points[2 * (n - 1 - i) + 1];
                }
                points = reversed;
            }
        }
        buildOutline(points, offset, width, true);
    }
}
