package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.SystemPropertiesUtils;

/**
 * Whether the device shows its notices in the status-bar island ("SuperX"). Its callers pick the
 * island notice, the island wording and the island animations from it; the state itself is a
 * system property the system UI sets: 0 or missing means no island.
 */
public class OrientationUtils {
    private static final String PROP_ISLAND_SUPERX = "persist.vivo.island.superx";

    private OrientationUtils() {
    }

    /**
     * True when the system UI reports the island notice as available.
     */
    public static boolean isSuperXSupported() {
        return SystemPropertiesUtils.getInt(PROP_ISLAND_SUPERX, 0) > 0;
    }

    /**
     * The island mode: notices land in the island instead of the notification shade.
     */
    public static boolean isLandMode() {
        return isSuperXSupported();
    }

    /**
     * Same as isLandMode; callers that pick island assets use this name.
     */
    public static boolean isLandscape() {
        return isLandMode();
    }
}
