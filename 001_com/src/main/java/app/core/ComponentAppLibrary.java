/*
 * Base type for a pluggable component of the application. It holds the host Application and
 * reports a sort level. It also offers lifecycle hooks (attach, create, delayed create with the
 * data and page router registries, configuration change, low memory and trim memory). Every hook
 * does nothing by default, so a subclass overrides only the ones it needs.
 */
package app.core;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.favorite.base.stitcher.datarouter.ComponentRouterRegistry;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityRouterRegistry;

public class ComponentAppLibrary extends ComponentApplication implements ComponentCallbacks2 {

    /**
     * ComponentAppResolver sets this just after it creates the instance by reflection, so it is
     * still null while the constructor runs.
     */
    private Application application;

    public final Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Sort key for LevelComparator: lower values come first, and 1000 is the default.
     */
    public int level() {
        return 1000;
    }

    public void attachBaseContext(Context base) {
    }

    public void onCreate() {
    }

    public void onCreateDelay(ComponentRouterRegistry componentRouterRegistry, ActivityRouterRegistry activityRouterRegistry) {
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override // android.content.ComponentCallbacks
    public void onLowMemory() {
    }

    @Override // android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
    }
}
