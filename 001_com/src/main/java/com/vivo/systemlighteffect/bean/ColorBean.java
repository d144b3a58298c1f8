/*
 * Holds one colour as separate red, green, blue and alpha ints. The constructor sets alpha to 255,
 * and only setAlpha changes it afterwards; values are stored as given with no range check.
 */
package com.vivo.systemlighteffect.bean;

public class ColorBean {
    int mRed;
    int mGreen;
    int mBlue;
    int mAlpha;

    public ColorBean(int red, int green, int blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mAlpha = 255;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public int getBlue() {
        return mBlue;
    }

    public int getGreen() {
        return mGreen;
    }

    public int getRed() {
        return mRed;
    }

    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    public void setBlue(int blue) {
        mBlue = blue;
    }

    public void setGreen(int green) {
        mGreen = green;
    }

    public void setRed(int red) {
        mRed = red;
    }

    @Override
    public String toString() {
        // The text is labelled GlobalEffectColorBean and leaves out alpha.
        return "GlobalEffectColorBean{" +
                "mRed=" + mRed +
                ", mGreen=" + mGreen +
                ", mBlue=" + mBlue +
                '}';
    }
}
