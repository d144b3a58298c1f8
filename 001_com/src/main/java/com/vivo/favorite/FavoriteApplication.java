/*
 * On start, records the application instance, logs the version, registers a ConfigurationReceiver
 * for the two unified-config update-finished broadcasts, and sets the RxJava purge period property
 * through RxIoSchedulerConfig.
 */
package com.vivo.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;

import com.vivo.favorite.receiver.ConfigurationReceiver;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.favorite.base.stitcher.StitcherApplication;

import app.util.CommonUtils;
import app.util.FavoriteLog;

public class FavoriteApplication extends StitcherApplication {
    private String TAG = "FavoriteApplication";
    @SuppressLint("StaticFieldLeak")
    private static FavoriteApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        FavoriteLog.info("FavoriteApplication", "version name: 4.0.3.1,version code: 4000301");
        registerConfigReceiver();
        RxIoSchedulerConfig.setRxPurgePeriod();
    }

    /**
     * Android 13 and later require runtime receivers to declare whether they are exported, hence
     * RECEIVER_EXPORTED there; registration goes through SdkApplication's application object, and
     * any exception is only logged at debug level, so startup continues without the receiver.
     */
    private void registerConfigReceiver() {
        try {
            ConfigurationReceiver receiver = new ConfigurationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_Favorite");
            filter.addAction("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_Favorite_simulate");
            if (CommonUtils.isAndroidTOrLater()) {
                SdkApplication.getInstance().getApplication().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                SdkApplication.getInstance().getApplication().registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            FavoriteLog.debug(TAG, "" + e);
        }
    }
}
