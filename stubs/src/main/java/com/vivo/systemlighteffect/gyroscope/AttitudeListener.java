/*
 * Stand-in for the light-effect kit's attitude listener (the kit's class is not in this tree):
 * receives the device attitude worked out from the rotation sensor.
 */
package com.vivo.systemlighteffect.gyroscope;

public interface AttitudeListener {
    /**
     * @param eulerAngles pitch, roll, yaw in degrees
     * @param quaternion  the rotation as x, y, z, w
     * @param timestamp   the sensor event's time
     */
    void onAttitudeUpdate(float[] eulerAngles, float[] quaternion, long timestamp);
}
