/*
 * Singleton that reports events to the vcode tracking SDK. init registers this SDK's module once,
 * but only if a DateFormatter config enables both tracking and network, ProductUtils does not
 * report an overseas product, and the vcode classes can be loaded. upload repeats the first three
 * checks and sends a timestamped single event only after init has succeeded. A static
 * AtomicBoolean holds the init state shared by every call.
 */
package com.vivo.aisdk.datatrack;

import android.app.Application;

import androidx.annotation.Keep;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import h8.LogUtil;
import h8.ProductUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import s7.DateFormatter;

/**
 * 数据采集
 */
@Keep
public class DataTracker {

    private static final String TAG = "DataTracker";

    /**
     * Static, so the init flag is shared across the process; it is set only after registration
     * returns.
     */
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);

    public static final String MODULE_ID = "S352";

    private static final String SDK_PACKAGE_NAME = "com.vivo.aisdk";

    /**
     * SingletonHolder
     */
    private static class SingletonHolder {
        /**
         * instance 单例
         */
        private static final DataTracker instance = new DataTracker();
    }

    /**
     * 单例
     * @return DataTracker
     */
    public static DataTracker getInstance() {
        // Holder idiom: the instance is created on first call, and JVM class initialization makes
        // that thread-safe.
        return SingletonHolder.instance;
    }

    /**
     * 初始化
     * @param app 上下文
     * @param clientID clientID
     * @param standbyID1 standbyID1
     */
    public void init(Application app, String clientID, String standbyID1) {
        if (!DateFormatter.getInstance().isDataTrackEnable()) {
            LogUtil.debug(TAG, "isDataTrackEnable false, no init data tracker");
            return;
        }

        if (!DateFormatter.getInstance().isNetEnable()) {
            LogUtil.debug(TAG, "isNetEnable false, no init data tracker");
            return;
        }

        if (ProductUtils.isOverseas()) {
            LogUtil.debug(TAG, "isOverseas product no init data tracker");
            return;
        }
        // Repeat calls stop here once registration has succeeded.
        if (mHasInit.get()) {
            return;
        }
        LogUtil.info(TAG, "DataTracker init");
        // make sure the vcode sdk is present before using it
        try {
            Class.forName("com.vivo.vcode.TrackerConfig");
        } catch (ClassNotFoundException e) {
            LogUtil.error(TAG, "can not found vcode sdk");
            return;
        }
        // Registers module S352 with the caller's ids and this SDK's package; because the flag is
        // set afterward, an exception here leaves init open to retry.
        TrackerConfig.initByComponent(app, false,
                new ModuleInfo(MODULE_ID, clientID, standbyID1, SDK_PACKAGE_NAME, 1));
        mHasInit.set(true);
    }

    /**
     * 上报
     * @param eventID eventID
     * @param params params
     */
    public void upload(String eventID, Map<String, String> params) {
        if (!DateFormatter.getInstance().isDataTrackEnable()) {
            return;
        }

        if (!DateFormatter.getInstance().isNetEnable()) {
            return;
        }

        if (ProductUtils.isOverseas()) {
            return;
        }
        // Events sent before a successful init are dropped without any log.
        if (mHasInit.get()) {
            LogUtil.debug("VCode", "eventId: " + eventID
                    + " params=" + (params == null ? "null" : params.toString()));
            // The event is stamped with the current wall-clock time, and params is passed through
            // as given, null included.
            SingleEvent singleEvent = new SingleEvent(MODULE_ID,
                    eventID, System.currentTimeMillis(), 0, params);
            Tracker.onSingleEvent(singleEvent);
        }
    }
}
