/*
 * Default and named values for SensorConfig; the default mode equals SENSOR_MODE_FIXED_ANGLE and
 * the default type equals SENSOR_TYPE_BORDER_EFFECT, so changing one side alone breaks that match.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

public interface SensorConstants {
    public static final int DEFAULT_SENSOR_ANGLE = 3;
    public static final int DEFAULT_SENSOR_AXIS = 0;
    public static final int DEFAULT_SENSOR_DELAY = 1;
    public static final int DEFAULT_SENSOR_MODE = 1;
    public static final int DEFAULT_SENSOR_TYPE = 66629;
    public static final int DEFAULT_SENSOR_UI_FPS = 30;
    public static final int SENSOR_MODE_FIXED_ANGLE = 1;
    public static final int SENSOR_MODE_FIXED_DELAY = 0;
    public static final int SENSOR_TYPE_BORDER_EFFECT = 66629;
}
