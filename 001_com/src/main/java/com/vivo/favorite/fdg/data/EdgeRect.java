package com.vivo.favorite.fdg.data;

/**
 * The outermost node positions of the graph in each direction, in SVG units, as the page reports
 * them (setConfigToAndroid, read with Gson); flings and drags stay inside it.
 */
public class EdgeRect {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    @Override
    public String toString() {
        return "EdgeRect{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }
}
