/*
 * Keeps one shared SystemDataOperator and forwards add, update and delete requests to it, each
 * with a JSON parameter string and a callback, always under one fixed route code. The constructor
 * initializes the SystemDataManager with the application context and then takes its operator.
 * Every data method first drops calls that have no callback. It then re-runs initialization if
 * either field is null, and passes the callback through so the operator reports the result.
 * release() hands teardown to the manager.
 */
package com.vivo.favorite.common.sync;

import com.vivo.favorite.base.utils.LogUtils;

import app.AppContext;
import datamanager.SystemDataManager;

import dataoperation.DataCallback;
import dataoperation.SystemDataOperator;

public final class AieDataManager {
    private static final String TAG = "AieDataManager";
    /**
     * Passed unchanged as the route argument of every operator call in this class.
     */
    private static int ROUTE_CODE = 1000003;
    private SystemDataOperator mSystemDataOperInter;
    private SystemDataManager mDataManager;

    private AieDataManager() {
        initDataManager();
    }

    /**
     * Holder is initialized on the first call here, and JVM class initialization guarantees that
     * exactly one instance is built, even with concurrent callers.
     */
    public static AieDataManager getInstance() {
        return AieDataManager.Holder.INSTANCE;
    }

    /**
     * The order matters: init must run with the context before getSystemDataOperator is asked for
     * the operator.
     */
    private void initDataManager() {
        mDataManager = SystemDataManager.getInstance();
        mDataManager.init(AppContext.getContext());
        mSystemDataOperInter = mDataManager.getSystemDataOperator();
    }

    /**
     * With a null callback nothing reaches the operator, because there would be no receiver for
     * the result.
     */
    public void addData(String paramsJsonStr, DataCallback callback) {
        if (callback == null) {
            return;
        }
        if (mDataManager == null || mSystemDataOperInter == null) {
            initDataManager();
        }
        mSystemDataOperInter.addData(ROUTE_CODE, paramsJsonStr, callback);
    }

    /**
     * Sends the same deleteData request as deleteData and differs only in the log text, so what
     * gets removed depends entirely on paramsJsonStr.
     */
    public void deleteAllData(String paramsJsonStr, DataCallback callback) {
        if (callback == null) {
            return;
        }
        if (mDataManager == null || mSystemDataOperInter == null) {
            initDataManager();
        }
        LogUtils.debug(TAG, "deleteAllData paramsJsonStr = " + paramsJsonStr);
        mSystemDataOperInter.deleteData(ROUTE_CODE, paramsJsonStr, callback);
    }

    public void deleteData(String paramsJsonStr, DataCallback callback) {
        if (callback == null) {
            return;
        }
        if (mDataManager == null || mSystemDataOperInter == null) {
            initDataManager();
        }
        LogUtils.debug(TAG, "deleteData paramsJsonStr = " + paramsJsonStr);
        mSystemDataOperInter.deleteData(ROUTE_CODE, paramsJsonStr, callback);
    }

    /**
     * Does nothing if the manager was never set; the fields keep their references afterwards.
     */
    public void release() {
        if (mDataManager == null) {
            return;
        }
        mDataManager.release();
    }

    public void updateData(String paramsJsonStr, DataCallback callback) {
        if (callback == null) {
            return;
        }
        if (mDataManager == null || mSystemDataOperInter == null) {
            initDataManager();
        }
        mSystemDataOperInter.updateData(ROUTE_CODE, paramsJsonStr, callback);
    }

    /**
     * Holder-class idiom: INSTANCE is created lazily, when Holder is first touched.
     */
    private static class Holder {
        private static final AieDataManager INSTANCE = new AieDataManager();
    }
}
