package com.vivo.favorite.base.utils;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppContext;

/**
 * Follows the application's configuration and tells listeners what changed: the fold status (1
 * unfolded, 0 folded), the font scale (in percent), the window width in dp. It hears the changes
 * itself, through the application's component callbacks, from the first getInstance() on.
 */
public final class ConfigManager {

    /** Hears the font scale, in percent (1.15 is 115). */
    public interface ConfigChangeListener {
        void onFontScaleChanged(int fontScale);
    }

    /** Hears the window width in dp. */
    public interface OnConfigChangeListener {
        void onChanged(int newValue);
    }

    /** Hears the fold status: 1 unfolded, 0 folded. */
    public interface FoldStatusListener {
        void onFoldStatusChange(int status);
    }

    /** Hears the fold status: 1 unfolded, 0 folded. */
    public interface FoldStatusCallback {
        void onFoldStatusChange(int status);
    }

    private static volatile ConfigManager instance;

    private final Context context;
    private final List<ConfigChangeListener> fontScaleListeners = new CopyOnWriteArrayList<>();
    private final List<OnConfigChangeListener> valueListeners = new CopyOnWriteArrayList<>();
    private final List<FoldStatusListener> foldListeners = new CopyOnWriteArrayList<>();
    private final List<FoldStatusCallback> foldCallbacks = new CopyOnWriteArrayList<>();
    private int fontScale;
    private int value;
    private int foldStatus;

    private ConfigManager(Context context) {
        this.context = context;
        Configuration configuration = context.getResources().getConfiguration();
        fontScale = toPercent(configuration.fontScale);
        value = configuration.screenWidthDp;
        foldStatus = readFoldStatus();
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                dispatch(newConfig);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(AppContext.getContext().getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static int toPercent(float scale) {
        return Math.round(scale * 100);
    }

    private int readFoldStatus() {
        return DeviceUtils3.isUnfolded(context) ? 1 : 0;
    }

    private void dispatch(Configuration newConfig) {
        int newFontScale = toPercent(newConfig.fontScale);
        if (newFontScale != fontScale) {
            fontScale = newFontScale;
            for (ConfigChangeListener listener : fontScaleListeners) {
                listener.onFontScaleChanged(newFontScale);
            }
        }
        int newValue = newConfig.screenWidthDp;
        if (newValue != value) {
            value = newValue;
            for (OnConfigChangeListener listener : valueListeners) {
                listener.onChanged(newValue);
            }
        }
        int newFoldStatus = readFoldStatus();
        if (newFoldStatus != foldStatus) {
            foldStatus = newFoldStatus;
            for (FoldStatusListener listener : foldListeners) {
                listener.onFoldStatusChange(newFoldStatus);
            }
            for (FoldStatusCallback callback : foldCallbacks) {
                callback.onFoldStatusChange(newFoldStatus);
            }
        }
    }

    // ---- font scale ----

    public int getFontScale() {
        return fontScale;
    }

    /** The configuration value the font scale listeners follow: the font scale in percent. */
    public int getCurrentConfig() {
        return fontScale;
    }

    public void addListener(ConfigChangeListener listener) {
        addConfigChangeListener(listener);
    }

    public void removeListener(ConfigChangeListener listener) {
        removeConfigChangeListener(listener);
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        if (listener != null && !fontScaleListeners.contains(listener)) {
            fontScaleListeners.add(listener);
        }
    }

    public void removeConfigChangeListener(ConfigChangeListener listener) {
        fontScaleListeners.remove(listener);
    }

    // ---- window width ----

    public int getValue() {
        return value;
    }

    public void register(OnConfigChangeListener listener) {
        if (listener != null && !valueListeners.contains(listener)) {
            valueListeners.add(listener);
        }
    }

    public void unregister(OnConfigChangeListener listener) {
        valueListeners.remove(listener);
    }

    /** Two columns from a 600 dp wide window on, one below. */
    public int getColumnCount() {
        return value >= 600 ? 2 : 1;
    }

    /** 1 when the window is wide enough (600 dp) to show search results beside the list, else 0. */
    public int getSearchMode() {
        return value >= 600 ? 1 : 0;
    }

    // ---- fold and window state ----

    public int getFoldStatus() {
        return foldStatus;
    }

    public int getFoldState() {
        return foldStatus;
    }

    public int getDisplayMode() {
        return foldStatus;
    }

    /** 1 while the app runs in a freeform window, else 0. */
    public int getFreeformState() {
        return DeviceUtils3.isInFreeform(context) ? 1 : 0;
    }

    public void registerFoldStatusListener(FoldStatusListener listener) {
        if (listener != null && !foldListeners.contains(listener)) {
            foldListeners.add(listener);
        }
    }

    public void unregisterFoldStatusListener(FoldStatusListener listener) {
        foldListeners.remove(listener);
    }

    public void removeListener(FoldStatusListener listener) {
        unregisterFoldStatusListener(listener);
    }

    public void registerFoldCallback(FoldStatusCallback callback) {
        if (callback != null && !foldCallbacks.contains(callback)) {
            foldCallbacks.add(callback);
        }
    }

    public void unregisterFoldCallback(FoldStatusCallback callback) {
        foldCallbacks.remove(callback);
    }

    /** The system's small-window (smart multi-window) service package. */
    private static final String SMART_MULTI_WINDOW_PACKAGE = "com.vivo.smartmultiwindow";

    /**
     * Whether the system's smart multi-window (freeform small window) feature is on: its service
     * is installed and enabled on this device.
     */
    public boolean isSmartMultiWindowEnabled() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(SMART_MULTI_WINDOW_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
