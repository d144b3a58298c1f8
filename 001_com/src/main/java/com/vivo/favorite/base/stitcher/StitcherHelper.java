package com.vivo.favorite.base.stitcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.favorite.base.stitcher.datarouter.ComponentRouterRegistry;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentLevelComparator;
import com.vivo.favorite.base.stitcher.manager.ManagerRegistry;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityRouterRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.AppContext;
import app.util.FavoriteLog;

/**
 * Drives the modules' start components for StitcherApplication. The components are the classes
 * named in the manifest's application meta-data whose value is "ComponentApplication"
 * (&lt;meta-data android:name="CLASS" android:value="ComponentApplication"/&gt;); each is created
 * once, given the application, sorted by level() (lowest first) and then receives every
 * application callback in that order. onCreateDelay runs once, when the main thread first goes
 * idle after onCreate, with the shared component and page routers.
 */
public final class StitcherHelper {
    private static final String TAG = "StitcherHelper";
    private static final String COMPONENT_META_VALUE = "ComponentApplication";

    private static final List<ComponentApplication> components = new ArrayList<>();
    private static final ComponentRouterRegistry componentRouterRegistry = new ComponentRouterRegistry();
    private static final ActivityRouterRegistry activityRouterRegistry = new ActivityRouterRegistry();
    private static final ManagerRegistry managerRegistry = new ManagerRegistry();
    private static Application application;
    private static boolean delayDone;

    private StitcherHelper() {
    }

    public static synchronized void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        AppContext.init(app);
        loadComponents(app);
    }

    private static void loadComponents(Application app) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "read meta-data failed", e);
        }
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                if (COMPONENT_META_VALUE.equals(String.valueOf(metaData.get(key)))) {
                    addComponent(app, key);
                }
            }
        }
        Collections.sort(components, new ComponentLevelComparator());
        FavoriteLog.info(TAG, "components: " + components.size());
    }

    private static void addComponent(Application app, String className) {
        try {
            Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
            if (!(instance instanceof ComponentApplication)) {
                FavoriteLog.error(TAG, className + " is no ComponentApplication");
                return;
            }
            ComponentApplication component = (ComponentApplication) instance;
            component.setApplication(app);
            components.add(component);
        } catch (Throwable e) {
            FavoriteLog.error(TAG, "create component " + className + " failed", e);
        }
    }

    /** The components in the order they are driven. */
    public static List<ComponentApplication> getComponents() {
        return Collections.unmodifiableList(components);
    }

    public static void attachBaseContext(Context base) {
        for (ComponentApplication c : components) {
            c.attachBaseContext(base);
        }
    }

    public static void onCreate() {
        for (ComponentApplication c : components) {
            c.onCreate();
        }
        Looper.myQueue().addIdleHandler(() -> {
            onCreateDelay();
            return false;
        });
    }

    /** Runs once; later calls do nothing. */
    public static void onCreateDelay() {
        synchronized (StitcherHelper.class) {
            if (delayDone) {
                return;
            }
            delayDone = true;
        }
        for (ComponentApplication c : components) {
            c.onCreateDelay(componentRouterRegistry, activityRouterRegistry);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (ComponentApplication c : components) {
            c.onConfigurationChanged(newConfig);
        }
    }

    public static void onLowMemory() {
        for (ComponentApplication c : components) {
            c.onLowMemory();
        }
    }

    public static void onTrimMemory(int level) {
        for (ComponentApplication c : components) {
            c.onTrimMemory(level);
        }
    }

    public static ComponentRouterRegistry getComponentRouterRegistry() {
        return componentRouterRegistry;
    }

    public static ActivityRouterRegistry getActivityRouterRegistry() {
        return activityRouterRegistry;
    }

    /** Makes a module's manager findable by key; the first registration of a key is kept. */
    public static void registerManagerRegistry(String key, Object manager) {
        managerRegistry.register(key, manager);
    }

    /** The manager registered under key, or null. */
    public static <T> T searchManagerRegistry(String key) {
        return managerRegistry.search(key);
    }
}
