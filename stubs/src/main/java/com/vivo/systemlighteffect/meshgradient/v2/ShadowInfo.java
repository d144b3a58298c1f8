/*
 * Stand-in for the light-effect kit's shadow description (the kit's class is not in this tree):
 * a shadow's colour and width.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

public class ShadowInfo {
    private int mColor;
    private float mWidth;

    public ShadowInfo(int color, float width) {
        mColor = color;
        mWidth = width;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }
}
