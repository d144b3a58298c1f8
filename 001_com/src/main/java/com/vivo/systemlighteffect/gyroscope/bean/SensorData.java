/*
 * Stores one orientation sample (roll, pitch, yaw, a four-element quaternion and a timestamp) with
 * a baseline captured at construction and per-axis deltas that callers set. getRotateAngle turns
 * the gap between current and baseline angles into one weighted angle. When pitch is at or beyond
 * ±80 it also moves the roll and yaw baseline by the deltas, so results depend on earlier calls.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.gyroscope.SensorAngleUtils;

import java.util.Locale;

public class SensorData {
    private float deltaPitch;
    private float deltaRoll;
    private float deltaYaw;
    private float initPitch;
    private float initRoll;
    private float initYaw;
    private float pitch;
    /**
     * Owned storage: setQuaternion copies into it and getQuaternion returns a clone, so no caller
     * array aliases it.
     */
    private final float[] quaternion = new float[4];
    private float roll;
    private long timestamp;
    private float yaw;

    public SensorData(float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
        this.timestamp = 0L;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.deltaRoll = 0.0f;
        this.deltaPitch = 0.0f;
        this.deltaYaw = 0.0f;
        // The baseline starts equal to the first reading, so before any setter runs every
        // difference in getRotateAngle is zero.
        this.initRoll = roll;
        this.initPitch = pitch;
        this.initYaw = yaw;
        setQuaternion(quaternion);
        this.timestamp = timestamp;
    }

    private String formatEuler(float pitch, float roll, float yaw) {
        return String.format(Locale.ENGLISH, "[%.7f, %.7f, %.7f]", pitch, roll, yaw);
    }

    private String formatQuaternion() {
        return String.format(Locale.ENGLISH, "[%.7f, %.7f, %.7f, %.7f]", Float.valueOf(this.quaternion[0]), Float.valueOf(this.quaternion[1]), Float.valueOf(this.quaternion[2]), Float.valueOf(this.quaternion[3]));
    }

    public float getDeltaPitch() {
        return this.deltaPitch;
    }

    public float getDeltaRoll() {
        return this.deltaRoll;
    }

    public float getDeltaYaw() {
        return this.deltaYaw;
    }

    public float getInitPitch() {
        return this.initPitch;
    }

    public float getInitRoll() {
        return this.initRoll;
    }

    public float getInitYaw() {
        return this.initYaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    public float[] getQuaternion() {
        return (float[]) this.quaternion.clone();
    }

    public float getRoll() {
        return this.roll;
    }

    /**
     * Pitch and roll differences pass through convertRotateAngle and yaw through
     * normalizeAngle180, with roll and yaw negated. Yaw then weighs 1.0 and pitch plus roll weigh
     * 1.5. Example: changePitch 10, changeRoll -4 and changeYaw 6 give 6 + 6 * 1.5 = 15 before
     * normalizeAngle.
     */
    public float getRotateAngle() {
        float roll = this.roll;
        float pitch = this.pitch;
        // Each call in this range adds the deltas to the roll and yaw baselines again, so two such
        // calls with deltaRoll 5 shift initRoll by 10; the pitch baseline is not moved.
        if (pitch <= -80.0f) {
            this.initRoll = SensorAngleUtils.normalizeAngle180(this.initRoll + this.deltaRoll);
            this.initYaw = SensorAngleUtils.normalizeAngle180(this.initYaw + this.deltaYaw);
        } else if (pitch >= 80.0f) {
            this.initRoll = SensorAngleUtils.normalizeAngle180(this.initRoll + this.deltaRoll);
            this.initYaw = SensorAngleUtils.normalizeAngle180(this.initYaw + this.deltaYaw);
        }
        float convertRotateAngle = SensorAngleUtils.convertRotateAngle(this.pitch - this.initPitch);
        float changeRoll = -SensorAngleUtils.convertRotateAngle(this.roll - this.initRoll);
        float changeYaw = -SensorAngleUtils.normalizeAngle180(this.yaw - this.initYaw);
        float normalizeAngle = SensorAngleUtils.normalizeAngle((changeYaw * 1.0f) + ((convertRotateAngle + changeRoll) * 1.5f));
        // Guarded so the concatenation and toString formatting only run when debug logging is on.
        if (SensorAngleUtils.logDebug) {
            EditControl.debug("SensorAngleData", "getRotateAngle(): " + normalizeAngle + ", changePitch=" + convertRotateAngle + ", changeRoll=" + changeRoll + ", changeYaw=" + changeYaw + ", " + this);
        }
        this.roll = roll;
        return normalizeAngle;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public float getYaw() {
        return this.yaw;
    }

    /**
     * Exact float comparison: any nonzero delta, even a tiny residue or NaN, counts as a change,
     * while -0.0f counts as unchanged.
     */
    public boolean isChangedAngle() {
        return (this.deltaRoll == 0.0f && this.deltaPitch == 0.0f && this.deltaYaw == 0.0f) ? false : true;
    }

    public void setDeltaPitch(float deltaPitch) {
        this.deltaPitch = deltaPitch;
    }

    public void setDeltaRoll(float deltaRoll) {
        this.deltaRoll = deltaRoll;
    }

    public void setDeltaYaw(float deltaYaw) {
        this.deltaYaw = deltaYaw;
    }

    public void setInitPitch(float initPitch) {
        this.initPitch = initPitch;
    }

    public void setInitRoll(float initRoll) {
        this.initRoll = initRoll;
    }

    public void setInitYaw(float initYaw) {
        this.initYaw = initYaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /**
     * Copies exactly four elements and ignores any extra; a null array throws NullPointerException
     * and a shorter one throws an index-out-of-bounds exception.
     */
    public void setQuaternion(float[] quaternion) {
        System.arraycopy(quaternion, 0, this.quaternion, 0, 4);
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    @Override
    public String toString() {
        // Triples print as pitch, roll, yaw to seven decimals; Locale.ENGLISH keeps the decimal
        // point fixed whatever the device locale.
        return "SensorData{angle=" + formatEuler(this.pitch, this.roll, this.yaw) + ", deltaAngle=" + formatEuler(this.deltaPitch, this.deltaRoll, this.deltaYaw) + ", initAngle=" + formatEuler(this.initPitch, this.initRoll, this.initYaw) + ", quaternion=" + formatQuaternion() + ", timestamp=" + this.timestamp + "}";
    }
}
