/*
 * Holds one finger's touch center and oval axis lengths. The constructor multiplies both axes by
 * DoubleLongPressParams.FingerSizeScaleFactor, so the stored size is already scaled.
 */
package com.vivo.systemlighteffect.smear;

import com.vivo.systemlighteffect.smear.params.DoubleLongPressParams;

public class FingerTouchData {
    /**
     * Public and mutable: DoubleLongPressScanView shifts x and y in place.
     */
    public float x;
    public float y;
    public float major;
    public float minor;


    public FingerTouchData(float x, float y, float major, float minor) {
        this.x = x;
        this.y = y;
        this.major = major* DoubleLongPressParams.FingerSizeScaleFactor;
        this.minor = minor*DoubleLongPressParams.FingerSizeScaleFactor;
    }

    @Override
    public String toString() {
        return "FingerTouchData{" +
                "x=" + x +
                ", y=" + y +
                ", major=" + major +
                ", minor=" + minor +
                '}';
    }
}
