/*
 * Stand-in for the light-effect kit's smear point (the kit's class is not in this tree): a touch
 * point of a smear stroke, when it was added and how far along the stroke it lies.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.PointF;

public class PointInfo {
    public PointF pointF;
    public long addTime;
    public int index;
    public float currentDistance;

    public PointInfo(PointF pointF, long addTime, int index) {
        this.pointF = pointF;
        this.addTime = addTime;
        this.index = index;
    }
}
