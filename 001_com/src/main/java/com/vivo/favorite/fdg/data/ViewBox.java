package com.vivo.favorite.fdg.data;

/**
 * The graph SVG's viewBox as the page reports it (setConfigToAndroid, read with Gson): its left and
 * top corner and its size, in SVG units.
 */
public class ViewBox {
    private float left;
    private float top;
    private float width;
    private float height;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ViewBox{left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + '}';
    }
}
