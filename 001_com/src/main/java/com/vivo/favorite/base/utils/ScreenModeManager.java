package com.vivo.favorite.base.utils;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppContext;

/**
 * Follows the screen mode of the application's window: 1 compact (a phone-wide window, narrower than 600 dp),
 * 0 expanded (a wide window: an unfolded screen, a pad). Listeners hear each change, through the application's
 * component callbacks, from the first getInstance() on.
 */
public final class ScreenModeManager {

    public static final int MODE_EXPANDED = 0;
    public static final int MODE_COMPACT = 1;

    private static final int COMPACT_WIDTH_DP = 600;

    /** Hears the new screen mode: 1 compact, 0 expanded. */
    public interface ScreenModeListener {
        void onScreenModeChanged(int mode);
    }

    private static volatile ScreenModeManager instance;

    private final List<ScreenModeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int mode;

    private ScreenModeManager(Context context) {
        mode = modeOf(context.getResources().getConfiguration());
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                update(newConfig);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static ScreenModeManager getInstance() {
        if (instance == null) {
            synchronized (ScreenModeManager.class) {
                if (instance == null) {
                    instance = new ScreenModeManager(AppContext.getContext().getApplicationContext());
                }
            }
        }
        return instance;
    }

    static int modeOf(Configuration configuration) {
        return configuration.screenWidthDp < COMPACT_WIDTH_DP ? MODE_COMPACT : MODE_EXPANDED;
    }

    void update(Configuration newConfig) {
        int newMode = modeOf(newConfig);
        if (newMode == mode) {
            return;
        }
        mode = newMode;
        for (ScreenModeListener listener : listeners) {
            listener.onScreenModeChanged(newMode);
        }
    }

    public int getMode() {
        return mode;
    }

    public void addListener(ScreenModeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScreenModeListener listener) {
        listeners.remove(listener);
    }
}
