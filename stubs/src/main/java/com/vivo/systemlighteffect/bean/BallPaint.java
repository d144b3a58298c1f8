/*
 * Stand-in for the light-effect kit's colour ball (the kit's class is not in this tree): a soft
 * ball of colour at a position in the unit square, with its radius and its centre and edge
 * colours.
 */
package com.vivo.systemlighteffect.bean;

public class BallPaint {
    public float centerX;
    public float centerY;
    public float radius;
    public int centerColor;
    public int edgeColor;

    public BallPaint(float centerX, float centerY, float radius, int centerColor, int edgeColor) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.centerColor = centerColor;
        this.edgeColor = edgeColor;
    }

    /** A ball whose edge fades to transparent. */
    public BallPaint(float centerX, float centerY, float radius, int centerColor) {
        this(centerX, centerY, radius, centerColor, 0);
    }
}
