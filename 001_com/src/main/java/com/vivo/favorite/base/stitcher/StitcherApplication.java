/*
 * Application that forwards each of its lifecycle callbacks to the static StitcherHelper, after
 * the framework's own handling where there is one.
 */
package com.vivo.favorite.base.stitcher;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class StitcherApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // init is called with this application before the base context is handed on, and both
        // calls follow the superclass call.
        StitcherHelper.init(this);
        StitcherHelper.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StitcherHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StitcherHelper.onCreate();
    }


    /**
     * Not a framework callback; it runs only when some caller invokes it explicitly.
     */
    public void onCreateDelay() {
        StitcherHelper.onCreateDelay();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        StitcherHelper.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        StitcherHelper.onTrimMemory(level);
    }
}
