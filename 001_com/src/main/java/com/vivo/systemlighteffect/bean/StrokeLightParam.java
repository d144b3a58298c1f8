/*
 * Holds mutable geometry for a stroked, rounded rectangle: position, size, stroke width, corner
 * radius, stroke type and stroke positions. The setters for x, y, width and height also write each
 * value into a fixed four-float array, so the rectangle is available both as separate fields and
 * as one packed array.
 */
package com.vivo.systemlighteffect.bean;

public class StrokeLightParam {
    /**
     * The array layout is [x, y, width, height], and only the matching setters keep it in step
     * with the fields. The array is allocated once, and getRectNodeParam returns this same
     * instance. Writing into the returned array therefore changes it without changing the x, y,
     * width or height fields.
     */
    private final float[] rectNodeParam = new float[4];
    private float x;
    private float y;
    private float width;
    private float height;
    private float strokeWidth;
    private float radius;
    private int strokeType;
    /**
     * The array is kept by reference as passed to setStrokePos. No null check is made.
     */
    private float[] strokePos;

    public float getHeight() {
        return height;
    }

    public float getRadius() {
        return radius;
    }

    public float[] getRectNodeParam() {
        return rectNodeParam;
    }

    public float[] getStrokePos() {
        return strokePos;
    }

    public int getStrokeType() {
        return strokeType;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Every value is routed through its setter so the packed array is updated too. For example,
     * set(10, 20, 100, 50, ...) leaves rectNodeParam as {10, 20, 100, 50}.
     */
    public void set(float x, float y, float width, float height, float strokeWidth, int strokeType, float[] strokePos, float radius) {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
        setStrokeWidth(strokeWidth);
        setStrokeType(strokeType);
        setStrokePos(strokePos);
        setRadius(radius);
    }

    public void setHeight(float height) {
        this.height = height;
        this.rectNodeParam[3] = this.height;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStrokePos(float[] strokePos) {
        this.strokePos = strokePos;
    }

    public void setStrokeType(int strokeType) {
        this.strokeType = strokeType;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setWidth(float width) {
        this.width = width;
        this.rectNodeParam[2] = this.width;
    }

    public void setX(float x) {
        this.x = x;
        this.rectNodeParam[0] = this.x;
    }

    public void setY(float y) {
        this.y = y;
        this.rectNodeParam[1] = this.y;
    }
}
