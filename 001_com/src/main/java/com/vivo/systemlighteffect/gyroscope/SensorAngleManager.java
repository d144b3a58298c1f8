/*
 * Keeps one process-wide gyroscope attitude feed and fans it out to registered callbacks. The
 * calculator starts when the first callback registers and stops when the last one leaves or all
 * are cleared. Its listener turns each Euler-angle sample into a per-callback SensorData that
 * holds the absolute angles and the change since that callback's previous sample. Every sample
 * also re-arms a 2-second main-thread timer. When samples stop for that long, callbacks whose data
 * is flagged changed get onAngleStable, and those returning true lose their stored data. Settings
 * read through SensorAngleUtils can block startup, switch off delivery or, in debug mode, replace
 * the built-in configuration.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SensorAngleManager {

    /**
     * Implemented by consumers; onAngleUpdate runs for every delivered sample, while onAngleStable
     * runs only from the stable timer.
     */
    public interface SensorCallback {

        void onAngleUpdate(SensorData sensorData);

        /**
         * Returning true drops this callback's stored SensorData, so its next update is rebased
         * with zero deltas; the default keeps the data.
         */
        default boolean onAngleStable(SensorData sensorData) {
            return false;
        }

    }

    private static final String TAG = "SensorAngleManager";

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SensorAngleManager sInstance = null;

    /**
     * The one shared configuration: setSensorConfig edits it in place, and it is handed to the
     * calculator only when the first callback registers, so edits made while running apply on the
     * next start.
     */
    private final SensorConfig mSensorConfig = new SensorConfig();

    /**
     * Copy-on-write list, so the sample loop and the stable runnable can iterate while callbacks
     * are added or removed.
     */
    final List<SensorCallback> mCallbackList = new CopyOnWriteArrayList<>();

    /**
     * Each callback's own running SensorData; an entry exists only after that callback has had a
     * sample, and it is removed on unregister or when onAngleStable returns true.
     */
    final Map<SensorCallback, SensorData> mDataMap = new ConcurrentHashMap<>();

    private final SensorAngleCalculator mCalculator = new SensorAngleCalculator();
    /**
     * Bound to the main looper, so the stable runnable always runs on the UI thread whatever
     * thread the calculator reports from.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Re-read from settings at each calculator start; when false the listener drops every sample,
     * so no callback is notified and no stable timer is armed.
     */
    boolean mUiRefresh = true;


    /**
     * Fires 2000 ms after the latest sample, or at once through resetStableAngle. A callback with
     * no stored data, or with data not flagged changed, is skipped; each callback's exception is
     * logged on its own so the rest still run.
     */
    final Runnable mStableRunnable = () -> {
        EditControl.info(TAG, "StableRunnable onAngleStable, " + logInfo());
        for (SensorCallback callback : mCallbackList) {
            try {
                SensorData sensorData = mDataMap.get(callback);
                if (sensorData != null
                    && sensorData.isChangedAngle()
                    && callback.onAngleStable(sensorData)) {
                    mDataMap.remove(callback);
                }
            } catch (Exception e) {
                EditControl.error(TAG, "StableRunnable onAngleStable(): ", e);
            }
        }
    };

    private final AttitudeListener mCalculatorListener = new AttitudeListener() {

        private SensorData createSensorData(float roll, float pitch, float yaw, float[] quaternion,
            long timestamp, SensorCallback callback) {
            return new SensorData(roll, pitch, yaw, quaternion, timestamp);
        }

        private void updateSensorData(SensorData sensorData, float roll, float pitch, float yaw,
            float[] quaternion, long timestamp) {
            // Deltas must be taken before the absolute angles are overwritten: a stored roll of 10
            // and a new roll of 14 give deltaRoll 4, then roll becomes 14. No wrap-around is
            // applied, so 179 followed by -179 gives -358.
            sensorData.setDeltaRoll(roll - sensorData.getRoll());
            sensorData.setDeltaPitch(pitch - sensorData.getPitch());
            sensorData.setDeltaYaw(yaw - sensorData.getYaw());
            sensorData.setRoll(roll);
            sensorData.setPitch(pitch);
            sensorData.setYaw(yaw);
            sensorData.setTimestamp(timestamp);
            sensorData.setQuaternion(quaternion);
        }

        @Override
        public void onAttitudeUpdate(float[] eulerAngles, float[] quaternion, long timestamp) {
            // The calculator's array order is pitch, roll, yaw, so index 1 is taken as roll and
            // index 0 as pitch.
            float roll = eulerAngles[1];  // 翻滚角
            float pitch = eulerAngles[0]; // 俯仰角
            float yaw = eulerAngles[2];   // 偏航角
            if (SensorAngleUtils.logDebug) {
                EditControl.info(TAG, "onAttitudeUpdate(): euler=" + Arrays.toString(eulerAngles)
                    + ", quaternion=" + Arrays.toString(quaternion)
                    + ", timestamp=" + timestamp);
            }
            // Checked after the debug log, so samples are still logged while UI delivery is off.
            if (!mUiRefresh) {
                return;
            }

            // Removing and then re-posting makes the timer a debounce: it fires only after 2000 ms
            // with no new samples.
            mHandler.removeCallbacks(mStableRunnable);
            mHandler.postDelayed(mStableRunnable, 2000);

            for (SensorCallback callback : mCallbackList) {
                try {
                    // On a callback's first sample the record is created from the current angles,
                    // so the update below gives zero deltas for that first call.
                    SensorData sensorData = mDataMap.computeIfAbsent(callback, k -> {
                        return createSensorData(roll, pitch, yaw, quaternion, timestamp, k);
                    });
                    updateSensorData(sensorData, roll, pitch, yaw, quaternion, timestamp);
                    callback.onAngleUpdate(sensorData);
                } catch (Exception e) {
                    EditControl.error(TAG, "onAttitudeUpdate(): ", e);
                }
            }
        }
    };

    /**
     * The listener is attached before any start, and the default configuration is applied once
     * here.
     */
    private SensorAngleManager() {
        mCalculator.setListener(mCalculatorListener);
        initSensorConfig();
    }

    public static SensorAngleManager getInstance() {
        if (sInstance == null) {
            synchronized (SensorAngleManager.class) {
                if (sInstance == null) {
                    sInstance = new SensorAngleManager();
                }
            }
        }
        return sInstance;
    }

    private void initSensorConfig() {
        // Built-in defaults, equal to the fallback values of the debug settings read in
        // updateDebugSensorConfig; all six are non-negative, so every field is set.
        setSensorConfig(
            1,
            66629,
            1,
            3,
            0,
            30);
    }

    private String logInfo() {
        return "callbackList.size=" + mCallbackList.size()
            + ", hashCode=" + hashCode();
    }

    /**
     * Either switch leaves the calculator stopped while callbacks stay registered; it is only
     * tried again once the list empties and a callback registers anew.
     */
    private void startCalculator(Context context, SensorConfig sensorConfig, String from) {
        if (SensorAngleUtils.isSensorDisable(context)) {
            EditControl.debug(TAG, "startCalculator(): from " + from + ", return by sensor disabled!");
            return;
        }

        if (SensorAngleUtils.isPowerSaveMode(context)) {
            EditControl.debug(TAG, "startCalculator(): from " + from + ", return by PowerSaveMode!");
            return;
        }

        mUiRefresh = SensorAngleUtils.getSensorUiRefresh(context);
        EditControl.info(TAG, "startCalculator(): mUiRefresh=" +mUiRefresh);
        mCalculator.start(context, sensorConfig);
    }

    private void stopCalculator(String from) {
        EditControl.debug(TAG, "stopCalculator(): from " + from);
        mCalculator.stop();
    }

    private void updateDebugSensorConfig(Context context) {
        try {
            // All values are read before setSensorConfig is called, so a failure here leaves the
            // configuration unchanged; a negative setting leaves that field as it was.
            int delay = SensorAngleUtils.getSensorDelay(context);
            int type = SensorAngleUtils.getSensorType(context);
            int mode = SensorAngleUtils.getSensorMode(context);
            int angle = SensorAngleUtils.getSensorAngle(context);
            int axis = SensorAngleUtils.getSensorAxis(context);
            int fps = SensorAngleUtils.getSensorUiFps(context);
            setSensorConfig(
                delay,
                type,
                mode,
                angle,
                axis,
                fps);
        } catch (Exception e) {
            EditControl.error(TAG, "updateDebugSensorConfig(): ", e);
        }
    }

    public void clearAllCallback(Context context) {
        EditControl.debug(TAG, "clearAllCallback(): context=" + context + ", " + logInfo());
        // Data and the pending timer are cleared together with the list, so no stable check
        // reaches a removed consumer.
        mCallbackList.clear();
        mDataMap.clear();
        stopCalculator("clearAllCallback");
        // 清除所有的
        mHandler.removeCallbacks(mStableRunnable);
    }

    public void registerCallback(Context context, SensorCallback callback) {
        Context appContext = SensorAngleUtils.getAppLicationContext(context);
        if (appContext == null || callback == null) {
            EditControl.warn(TAG, "registerCallback(): invalid data, " +
                "context=" + context + ", appContext=" + appContext + ", callback=" + callback
                + ", " + logInfo());
            return;
        }
        // Only the first registration refreshes the debug configuration and starts the calculator;
        // this happens before the callback is added, and later registrations just join the list.
        if (mCallbackList.isEmpty()) {
            if (SensorAngleUtils.debugSensor(appContext)) {
                updateDebugSensorConfig(appContext);
            }
            startCalculator(appContext, mSensorConfig, "registerCallback");
        }

        // Duplicates are ignored, so a callback gets one update per sample however often it
        // registers.
        if (mCallbackList.contains(callback)) {
            return;
        }

        EditControl.info(TAG, "registerCallback(): context=" + context
            + ", appContext=" + appContext
            + ", callback=" + callback
            + ", " + logInfo());

        mCallbackList.add(callback);

    }

    /**
     * Cancels any pending timer and runs the stable check on the next main-loop turn instead of
     * after 2000 ms.
     */
    public void resetStableAngle() {
        EditControl.info(TAG, "resetStableAngle(): " + logInfo());
        mHandler.removeCallbacks(mStableRunnable);
        mHandler.post(mStableRunnable);
    }

    public void setSensorConfig(int delayCount, int sensorType, int reportMode, int angle, int sensorAxis, int uiRefreshFps) {
        // A negative argument keeps the current value: setSensorConfig(-1, -1, -1, 5, -1, -1)
        // changes only the angle. Changes reach the calculator only at its next start.
        if (delayCount >= 0) {
            mSensorConfig.setSensorDelay(delayCount);
        }
        if (sensorType >= 0) {
            mSensorConfig.setSensorType(sensorType);
        }
        if (reportMode >= 0) {
            mSensorConfig.setSensorMode(reportMode);
        }
        if (angle >= 0) {
            mSensorConfig.setSensorAngle(angle);
        }
        if (sensorAxis >= 0) {
            mSensorConfig.setSensorAxis(sensorAxis);
        }
        if (uiRefreshFps >= 0) {
            mSensorConfig.setSensorUiFps(uiRefreshFps);
        }

        EditControl.info(TAG, "setSensorConfig(): delay=" + delayCount
            + ", type=" + sensorType
            + ", mode=" + reportMode
            + ", angle=" + angle
            + ", axis=" + sensorAxis
            + ", fps=" + uiRefreshFps);
    }

    public void unregisterCallback(Context context, SensorCallback callback) {
        if (callback == null) {
            return;
        }

        boolean result = mCallbackList.remove(callback);
        // The data entry is removed even when the callback was not listed, which clears any stale
        // record.
        mDataMap.remove(callback);
        if (!result) {
            if (SensorAngleUtils.logDebug) {
                EditControl.info(TAG, "unregisterCallback(): result " + result);
            }
            return;
        }

        EditControl.info(TAG, "unregisterCallback(): context=" + context + ", callback="
            + callback
            + ", " + logInfo());

        // Removing the last callback stops the calculator and cancels the pending stable check.
        if (mCallbackList.isEmpty()) {
            stopCalculator("unregisterCallback");
            mHandler.removeCallbacks(mStableRunnable);
        }
    }
}
