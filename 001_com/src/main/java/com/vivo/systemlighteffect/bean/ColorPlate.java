/*
 * Pairs an integer plate id with a ring colour table and a background colour, and holds both
 * arrays by reference. The arrays are final but their elements stay writable. The copy constructor
 * and both debug copies reuse every array they don't replace, so a write into an element shows
 * through each plate sharing it.
 */
package com.vivo.systemlighteffect.bean;

public class ColorPlate {
    public int mColorPlateId;
    public final float[][] mColorRing;
    public final float[] mColorBackground;

    public ColorPlate(int colorPlateId, float[][] colorRing, float[] colorBackground) {
        mColorPlateId = colorPlateId;
        mColorRing = colorRing;
        mColorBackground = colorBackground;
    }

    public ColorPlate(ColorPlate colorPlate) {
        mColorPlateId = colorPlate.mColorPlateId;
        mColorRing = colorPlate.mColorRing;
        mColorBackground = colorPlate.mColorBackground;
    }

    public ColorPlate debugColorBackgroundCopy(float[] colorBackground) {
        return new ColorPlate(mColorPlateId, mColorRing, colorBackground);
    }

    public ColorPlate debugColorRingCopy(float[][] colorRing) {
        return new ColorPlate(mColorPlateId, colorRing, mColorBackground);
    }

    public boolean isRegular() {
        return mColorPlateId == 102 || mColorPlateId == 103;
    }
}
