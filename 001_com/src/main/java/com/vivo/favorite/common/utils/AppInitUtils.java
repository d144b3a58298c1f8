package com.vivo.favorite.common.utils;

import com.vivo.favorite.common.manager.ConfigManager;

/**
 * App-wide set-up that every screen needs before it runs; each screen calls init in onCreate and
 * only the first call does the work.
 */
public class AppInitUtils {
    private static volatile boolean sInitialized;

    public static void init() {
        if (sInitialized) {
            return;
        }
        synchronized (AppInitUtils.class) {
            if (sInitialized) {
                return;
            }
            // Starts tracking the activities, which the bar height and page checks read.
            ConfigManager.getInstance();
            sInitialized = true;
        }
    }
}
