/*
 * Holds six integer sensor settings as a mutable bean, each starting at its matching
 * SensorConstants default; setters store values as given with no range or consistency checks, so
 * callers must validate first.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

public class SensorConfig {
    /**
     * Field initialisers run before any setter, so an instance whose setters are never called
     * reports exactly the defaults, e.g. delay 1 and angle 3.
     */
    private int sensorDelay = SensorConstants.DEFAULT_SENSOR_DELAY;
    private int sensorType = SensorConstants.DEFAULT_SENSOR_TYPE;
    private int sensorMode = SensorConstants.DEFAULT_SENSOR_MODE;
    private int sensorAngle = SensorConstants.DEFAULT_SENSOR_ANGLE;
    private int sensorAxis = SensorConstants.DEFAULT_SENSOR_AXIS;
    private int sensorUiFps = SensorConstants.DEFAULT_SENSOR_UI_FPS;

    public int getSensorAngle() {
        return this.sensorAngle;
    }

    public int getSensorAxis() {
        return this.sensorAxis;
    }

    public int getSensorDelay() {
        return this.sensorDelay;
    }

    public int getSensorMode() {
        return this.sensorMode;
    }

    public int getSensorType() {
        return this.sensorType;
    }

    public int getSensorUiFps() {
        return this.sensorUiFps;
    }

    public void setSensorAngle(int sensorAngle) {
        this.sensorAngle = sensorAngle;
    }

    public void setSensorAxis(int sensorAxis) {
        this.sensorAxis = sensorAxis;
    }

    public void setSensorDelay(int sensorDelay) {
        this.sensorDelay = sensorDelay;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setSensorUiFps(int sensorUiFps) {
        this.sensorUiFps = sensorUiFps;
    }

    @Override
    public String toString() {
        // Prints delay, type, mode, angle and axis in that order; sensorUiFps is not included, so
        // two configs differing only in UI frame rate print the same.
        return "SensorConfig{delay=" + this.sensorDelay + ", type=" + this.sensorType + ", mode=" + this.sensorMode + ", angle=" + this.sensorAngle + ", axis=" + this.sensorAxis + "}";
    }
}
