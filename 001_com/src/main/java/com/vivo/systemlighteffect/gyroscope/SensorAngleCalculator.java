/*
 * Turns rotation sensor events into Euler angles and quaternions for an AttitudeListener. start
 * registers this object for the configured sensor type, falling back to the platform rotation
 * vector, and onSensorChanged routes each event to processBorderEffectData or
 * processRotationVector. Those store the newest quaternion in mQuaternion and call update, which
 * either delivers it at once or has the frame-rate animator slerp from the last delivered
 * orientation (mCurrentQuat) to the new one. Every delivery, direct or animated, ends in
 * processInterpolatedQuaternion. An mTimestamp of 0 marks the first event after resetData, and
 * stop ends both the sensor registration and any running animation.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;

import java.util.Arrays;

class SensorAngleCalculator implements SensorEventListener {

    private static final String TAG = "SensorAngleCalculator";
    private static final float ANGLE_THRESHOLD = 0.001F;
    private static final float MIN_NORMALIZATION_LENGTH = 0.0001F;
    private static final int DEFAULT_SENSOR_TYPE = Sensor.TYPE_ROTATION_VECTOR;

    /**
     * Reused output buffer holding pitch, roll and yaw in degrees, in that order; the listener
     * receives this same array on every delivery, so its contents change on the next one.
     */
    private final float[] mEuler = new float[3];
    private final float[] mQuaternion = new float[4];
    /**
     * Orientation most recently delivered through the animator, copied into mFromQuat as the
     * starting point of each new interpolation.
     */
    private final float[] mCurrentQuat = new float[4];
    /**
     * Normalized interpolation endpoints read by the animator callback; update overwrites both
     * before starting a new animation.
     */
    private final float[] mFromQuat = new float[4];
    private final float[] mToQuat = new float[4];
    /**
     * Scratch buffers shared by every conversion in getAngleFromQuaternion and getAngleFromVector.
     */
    private final float[] mRotationMatrix = new float[9];
    private final float[] mRv = new float[4];

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AttitudeListener mListener;
    private final SensorAngleAnimator mFrameRateAnimator = new SensorAngleAnimator();

    private SensorConfig mSensorConfig;
    /**
     * Sampling period in microseconds passed to registerListener; the animation length is computed
     * from the value before the type-66629 adjustment in start.
     */
    private int mDelayUs;
    private long mTimestamp;
    private long mInterpolatedTimestamp;

    /**
     * Rotation angle in radians between two unit quaternions, 2·acos(|dot|). The absolute value
     * treats q and -q as the same rotation, and min keeps rounding above 1 from making acos return
     * NaN. Example: dot 0 gives 2·acos(0) = π, which is 180 degrees.
     */
    private float angleBetweenQuaternions(float[] quat0, float[] quat) {
        float dot = (quat0[0] * quat[0] + quat0[1] * quat[1] + quat0[2] * quat[2] + quat0[3] * quat[3]);
        return (float) (2 * Math.acos(Math.min(1.0f, Math.abs(dot))));
    }

    /**
     * Quaternions here are w-first, as SensorManager.getQuaternionFromVector produces them;
     * reordering to x, y, z, w rebuilds a rotation vector so the platform matrix and orientation
     * helpers can be used.
     */
    private void getAngleFromQuaternion(float[] quat, float[] angle) {
        getVectorFromQuaternion(mRv, quat);
        getAngleFromVector(mRv, angle);
    }

    private void getAngleFromVector(float[] rv, float[] angle) {
        SensorManager.getRotationMatrixFromVector(mRotationMatrix, rv);
        // getOrientation fills azimuth, pitch and roll in radians, in that order.
        SensorManager.getOrientation(mRotationMatrix, angle);
    }

    private void getQuaternionFromVector(float[] quat, float[] rv) {
        SensorManager.getQuaternionFromVector(quat, rv);
    }

    private void getVectorFromQuaternion(float[] rv, float[] quat) {
        rv[0] = quat[1];
        rv[1] = quat[2];
        rv[2] = quat[3];
        rv[3] = quat[0];
    }

    private float[] negateQuaternion(float[] quat) {
        quat[0] = -quat[0];
        quat[1] = -quat[1];
        quat[2] = -quat[2];
        quat[3] = -quat[3];
        return quat;
    }

    private float[] normalizeQuaternion(float[] quat) {
        final float x = quat[0], y = quat[1], z = quat[2], w = quat[3];
        final float mag = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        // At or below a length of 0.0001 the quaternion is not divided; it is replaced by element
        // 0 = 1 and the rest 0, which in the w-first layout is the identity rotation.
        if (mag > MIN_NORMALIZATION_LENGTH) {
            quat[0] /= mag;
            quat[1] /= mag;
            quat[2] /= mag;
            quat[3] /= mag;
        } else {
            quat[0] = 1.f;
            quat[1] = quat[2] = quat[3] = 0.f;
        }
        return quat;
    }

    /**
     * Always returns a new array, so callers may store the result without touching either input.
     * Cases in order: fraction at or below 0.001 yields origin; target is negated when dot < 0;
     * fraction at or above 0.999 yields the possibly negated target; dot above 0.9999 yields
     * origin; dot above 0.995 uses normalized linear interpolation, where slerp's sin denominator
     * nears zero; otherwise spherical interpolation.
     */
    private float[] optimizedQuatSlerp(float[] originQuat, float[] targetQuat, float fraction) {
        if (fraction <= ANGLE_THRESHOLD) {
            return Arrays.copyOf(originQuat, 4);
        }

        float[] targetQuaternion = Arrays.copyOf(targetQuat, 4);

        // take the shorter path when the dot product is negative
        float dot = (originQuat[0] * targetQuaternion[0] + originQuat[1] * targetQuaternion[1]
                + originQuat[2] * targetQuaternion[2] + originQuat[3] * targetQuaternion[3]);
        if (dot < 0) {
            dot = -dot;
            negateQuaternion(targetQuaternion);
        }

        if (fraction >= (1 - ANGLE_THRESHOLD)) {
            return targetQuaternion;
        } else if (dot > 0.9999f) {
            return Arrays.copyOf(originQuat, 4);
        } else if (dot > 0.995f) {
            return quatNlerp(originQuat, targetQuaternion, fraction);
        } else {
            // Slerp weights are sin((1-t)θ)/sinθ and sin(tθ)/sinθ. Example: dot 0 gives θ = π/2,
            // so t = 0.5 makes both weights sin(π/4) ≈ 0.707.
            float rad = (float) Math.acos(dot);
            float den = (float) Math.sin(rad);
            float fraction1 = (float) (Math.sin((1 - fraction) * rad) / den);
            float fraction2 = (float) (Math.sin(fraction * rad) / den);
            return new float[]{originQuat[0] * fraction1 + targetQuaternion[0] * fraction2,
                    originQuat[1] * fraction1 + targetQuaternion[1] * fraction2,
                    originQuat[2] * fraction1 + targetQuaternion[2] * fraction2,
                    originQuat[3] * fraction1 + targetQuaternion[3] * fraction2};
        }
    }

    /**
     * Takes the first four event values as the quaternion without normalizing; update normalizes
     * only its interpolation copies.
     */
    private void processBorderEffectData(SensorEvent event) {
        System.arraycopy(event.values, 0, mQuaternion, 0, 4);

        // First event after resetData: seeding mCurrentQuat makes the first animation start from
        // this orientation, and the listener gets an immediate delivery.
        if (mTimestamp == 0) {
            // init timestamp, interpolate data for the first event.
            System.arraycopy(mQuaternion, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(mQuaternion, event.timestamp);
        }

        // Nanoseconds to milliseconds, used only for logging; on the first event it equals the
        // whole timestamp because mTimestamp was 0.
        final float escaped = (event.timestamp - mTimestamp) * 1e-6f;
        mTimestamp = event.timestamp;
        if (SensorAngleUtils.logDebug) {
            EditControl.debug(TAG, "processBorderEffectData(): " + Arrays.toString(event.values) + ", timestamp="
                    + mTimestamp + ", escaped=" + escaped);
        }

        update(event, mQuaternion);
    }

    /**
     * Converts the quaternion to Euler degrees, fills mEuler and notifies the listener; it is the
     * only place the listener is called.
     */
    private void processInterpolatedQuaternion(float[] quat, long timestamp) {
        final float escaped = (timestamp - mInterpolatedTimestamp) * 1e-6f;
        mInterpolatedTimestamp = timestamp;

        float[] angle = new float[3];
        getAngleFromQuaternion(quat, angle);
        float yaw = (float) Math.toDegrees(angle[0]);
        float pitch = (float) Math.toDegrees(angle[1]);
        float roll = (float) Math.toDegrees(angle[2]);
        // reverse the direction of the roll angle
        roll = -roll;

        if (SensorAngleUtils.logDebug) {
            EditControl.debug(TAG, "processInterpolatedQuaternion(): pitch=" + pitch + ", roll=" + roll + ", yaw=" + yaw
                    + ", timestamp=" + timestamp + ", escaped=" + escaped + ", quat=" + Arrays.toString(quat));
        }
        mEuler[0] = pitch;
        mEuler[1] = roll;
        // Sensor axis 1 zeros yaw, so only pitch and roll vary for the listener.
        mEuler[2] = mSensorConfig != null && mSensorConfig.getSensorAxis() == 1
                ? 0.0f : yaw;
        if (mListener != null) {
            mListener.onAttitudeUpdate(mEuler, quat, timestamp);
        }
    }

    /**
     * Rotation vector values are turned into a w-first quaternion and normalized before any
     * comparison.
     */
    private void processRotationVector(SensorEvent event) {
        float[] quat = new float[4];
        getQuaternionFromVector(quat, event.values);

        normalizeQuaternion(quat);

        if (mTimestamp == 0) {
            // init timestamp, interpolate data for the first event.
            System.arraycopy(quat, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(quat, event.timestamp);
        }

        final float escaped = (event.timestamp - mTimestamp) * 1e-6f;
        mTimestamp = event.timestamp;
        // Sensor mode 1 forwards a reading only when it has turned more than the configured angle,
        // in degrees, from the last forwarded one in mQuaternion. After resetData mQuaternion is
        // all zeros, so the dot is 0, the angle is 180, and the first reading passes any smaller
        // threshold.
        if (mSensorConfig != null && mSensorConfig.getSensorMode() == 1) {
            float quatAngle = (float) Math.toDegrees(angleBetweenQuaternions(quat, mQuaternion));
            if (SensorAngleUtils.logDebug) {
                EditControl.debug(TAG, "processRotationVector(): quat = " + Arrays.toString(quat) + ", quaternion = "
                        + Arrays.toString(mQuaternion) + ", quatAngle = " + quatAngle + ", timeSpan=" + event.timestamp
                        + ", escaped=" + escaped);
            }

            if (quatAngle > mSensorConfig.getSensorAngle()) {
                System.arraycopy(quat, 0, mQuaternion, 0, 4);
                update(event, mQuaternion);
            }
        } else {
            if (SensorAngleUtils.logDebug) {
                EditControl.debug(TAG, "processRotationVector(): quaternion = "
                        + Arrays.toString(mQuaternion) + ", timeSpan=" + event.timestamp + ", escaped=" + escaped);
            }

            // Every other mode forwards each reading.
            System.arraycopy(quat, 0, mQuaternion, 0, 4);
            update(event, mQuaternion);
        }
    }

    /**
     * Component-wise linear blend followed by renormalization; optimizedQuatSlerp uses it only
     * when dot exceeds 0.995, where it stays close to the slerp result.
     */
    private float[] quatNlerp(float[] quat0, float[] quat, float fraction) {
        float x = quat0[0] + (quat[0] - quat0[0]) * fraction;
        float y = quat0[1] + (quat[1] - quat0[1]) * fraction;
        float z = quat0[2] + (quat[2] - quat0[2]) * fraction;
        float w = quat0[3] + (quat[3] - quat0[3]) * fraction;
        return normalizeQuaternion(new float[]{x, y, z, w});
    }

    /**
     * Zeroing mTimestamp re-arms the first-event path; mCurrentQuat and mInterpolatedTimestamp
     * keep their values, and the first event overwrites mCurrentQuat.
     */
    private void resetData() {
        mTimestamp = 0;
        Arrays.fill(mEuler, 0f);
        Arrays.fill(mQuaternion, 0f);
    }

    private void update(SensorEvent event, float[] quat) {
        // Starting from the last delivered orientation lets a reading that arrives mid-animation
        // continue from where the display is instead of jumping.
        System.arraycopy(mCurrentQuat, 0, mFromQuat, 0, 4);
        System.arraycopy(quat, 0, mToQuat, 0, 4);

        normalizeQuaternion(mFromQuat);
        normalizeQuaternion(mToQuat);

        // fps 0: deliver the data directly without interpolation
        if (mFrameRateAnimator.getFps() == 0) {
            processInterpolatedQuaternion(quat, event.timestamp);
        } else {
            // Only one animation runs at a time: the previous one is stopped and replaced by one
            // heading toward the new reading.
            if (mFrameRateAnimator.isRunning()) {
                mFrameRateAnimator.stop();
            }
            mFrameRateAnimator.setOnUpdateListener((timestamp, fraction) -> {
                float[] quaternion = optimizedQuatSlerp(mFromQuat, mToQuat, fraction);
                // Writing each frame back lets the next update start from wherever this animation
                // reached.
                System.arraycopy(quaternion, 0, mCurrentQuat, 0, 4);

                processInterpolatedQuaternion(mCurrentQuat, timestamp);
            });
            mFrameRateAnimator.start();
        }
    }

    /**
     * Animation length in milliseconds: 1.5 times the sampling period, capped at 200, with
     * delayUs/1000 as integer division. Example: 20000 µs gives 30, 200000 µs gives 300 and is
     * capped to 200, and FASTEST's 0 gives 0.
     */
    int getAnimDuration(int delayUs) {
        return Math.min((int) (delayUs / 1000 * 1.5f), 200);
    }

    /**
     * Maps the four SENSOR_DELAY_* constants to microsecond periods; any other value is taken as
     * microseconds already.
     */
    int getDelayUs(int delay) {
        switch (delay) {
            case SensorManager.SENSOR_DELAY_FASTEST:
                return 0;
            case SensorManager.SENSOR_DELAY_GAME:
                return 20000;
            case SensorManager.SENSOR_DELAY_UI:
                return 60000;
            case SensorManager.SENSOR_DELAY_NORMAL:
                return 200000;
            default:
                return delay;
        }
    }

    /**
     * Only the platform rotation vector and type 66629 are kept; every other requested type
     * becomes 66629.
     */
    int getSensorType(int type) {
        switch (type) {
            case Sensor.TYPE_ROTATION_VECTOR:
            case 66629:
                return type;
            default:
                return 66629;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any other sensor type are ignored.
        switch (event.sensor.getType()) {
            case 66629:
                processBorderEffectData(event);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                processRotationVector(event);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not to do.
    }

    void setListener(AttitudeListener listener) {
        mListener = listener;
    }

    void start(Context context, SensorConfig config) {
        mSensorConfig = config;
        // The SensorManager is fetched once and reused across restarts.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        mDelayUs = getDelayUs(config.getSensorDelay());

        mFrameRateAnimator.setFps(config.getSensorUiFps());
        mFrameRateAnimator.setDuration(getAnimDuration(mDelayUs));

        // Unregistering first lets start be called again without a duplicate registration, and
        // resetData makes the next event take the first-event path.
        mSensorManager.unregisterListener(this);
        resetData();
        int type = getSensorType(config.getSensorType());
        mSensor = mSensorManager.getDefaultSensor(type);
        // 66629: border effect sensor type
        if (type == 66629) {
            if (mSensor == null) {
                EditControl.error(TAG, "start(): not support SENSOR_TYPE_BORDER_EFFECT, change to default type: "
                        + DEFAULT_SENSOR_TYPE);
                mSensor = mSensorManager.getDefaultSensor(DEFAULT_SENSOR_TYPE);
            } else {
                // Computes ceil(period / 20000) × 10000 plus min(angle, 9) × 1000. Example: 60000
                // µs with angle 5 gives 3 × 10000 + 5000 = 35000; 0 µs with angle 12 gives 0 +
                // 9000 = 9000.
                mDelayUs = -Math.floorDiv(-mDelayUs, 20000) * 10000
                        + Math.min(config.getSensorAngle(), 9) * 1000;
            }
        }
        // Reached when neither the requested sensor nor the fallback exists; nothing is
        // registered, so no events arrive.
        if (mSensor == null) {
            EditControl.error(TAG, "start(): device not support sensor! " + config + ", hashCode=" + hashCode());
            return;
        }
        EditControl.info(TAG, "start(): " + config + ", register delayUs = " + mDelayUs + ", hashCode=" + hashCode());
        mSensorManager.registerListener(this, mSensor, mDelayUs);
    }

    /**
     * Stored angles and timestamps are left as they are; the next start resets them.
     */
    void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mFrameRateAnimator.stop();
        EditControl.info(TAG, "stop(): " + hashCode());
    }
}
