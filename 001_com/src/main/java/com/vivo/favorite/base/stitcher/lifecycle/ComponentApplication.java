package com.vivo.favorite.base.stitcher.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.favorite.base.stitcher.datarouter.ComponentRouterRegistry;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityRouterRegistry;

/**
 * Base of a module's start component. StitcherHelper creates it with its no-argument constructor,
 * hands it the application, and then calls the hooks in level() order; each hook does nothing
 * unless overridden.
 */
public abstract class ComponentApplication implements IComponentLifeCycle {
    private Application application;

    @Override
    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public int level() {
        return ComponentPriority.LEVEL_LOW;
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onCreateDelay(ComponentRouterRegistry componentOutputRegistry, ActivityRouterRegistry activityRouterRegistry) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
