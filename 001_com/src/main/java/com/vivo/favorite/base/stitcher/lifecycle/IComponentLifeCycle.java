/*
 * Contract for a component that receives application callbacks, gets a delayed setup step and
 * reports its level.
 */
package com.vivo.favorite.base.stitcher.lifecycle;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.favorite.base.stitcher.datarouter.ComponentRouterRegistry;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityRouterRegistry;

public interface IComponentLifeCycle extends ComponentCallbacks2 {
    public void attachBaseContext(Context base);
    public void onCreate();
    public Application getApplication();

    /**
     * Hands the component both registries, for registering or looking up routed objects.
     */
    void onCreateDelay(ComponentRouterRegistry componentOutputRegistry, ActivityRouterRegistry activityRouterRegistry);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
    /**
     * Sort key used by ComponentLevelComparator; lower values order first.
     */
    int level();
}
