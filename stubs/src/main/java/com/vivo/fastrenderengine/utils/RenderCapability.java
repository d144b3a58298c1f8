/*
 * Stand-in for the effects renderer's capability check (the renderer keeps no copy in this
 * tree): system effects and vibrancy need the maker's ROM (see RomChecker); the vibrancy level is
 * read from the system property persist.sys.vibrancy.level, 0 when unset.
 */
package com.vivo.fastrenderengine.utils;

import android.os.SystemProperties;

public final class RenderCapability {
    private static final RenderCapability INSTANCE = new RenderCapability();

    private RenderCapability() {
    }

    public static RenderCapability getInstance() {
        return INSTANCE;
    }

    public boolean isSupportSystemEffect() {
        return RomChecker.getInstance().isSupported();
    }

    public int getVibrancyLevel() {
        if (!isSupportSystemEffect()) {
            return 0;
        }
        try {
            return SystemProperties.getInt("persist.sys.vibrancy.level", 0);
        } catch (Throwable t) {
            return 0;
        }
    }
}
