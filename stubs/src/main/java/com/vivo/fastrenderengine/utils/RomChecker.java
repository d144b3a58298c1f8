/*
 * Stand-in for the effects renderer's ROM check (the renderer keeps no copy in this tree): the
 * system light effects need the maker's ROM, which a plain Android build is not; such a ROM
 * says so through the system property ro.build.systemeffect.
 */
package com.vivo.fastrenderengine.utils;

import android.os.SystemProperties;

public final class RomChecker {
    private static final RomChecker INSTANCE = new RomChecker();

    private RomChecker() {
    }

    public static RomChecker getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        try {
            return SystemProperties.getBoolean("ro.build.systemeffect", false);
        } catch (Throwable t) {
            return false;
        }
    }
}
