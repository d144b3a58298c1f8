/*
 * Holds a duration and a target alpha as plain values with no range checks; the protected fields
 * let subclasses read and write them directly.
 */
package com.vivo.systemlighteffect.bean;

public class AlphaAnimParam {
    protected int duration;
    protected float targetAlpha;

    public int getDuration() {
        return duration;
    }

    public float getTargetAlpha() {
        return targetAlpha;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTargetAlpha(float targetAlpha) {
        this.targetAlpha = targetAlpha;
    }
}
