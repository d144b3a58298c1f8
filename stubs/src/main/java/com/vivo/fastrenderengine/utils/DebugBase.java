/*
 * Stand-in for the effects renderer's debug base (the renderer keeps no copy in this tree): the
 * master debug switch, read once from the system property persist.debug.systemeffect.
 */
package com.vivo.fastrenderengine.utils;

import android.os.SystemProperties;

public class DebugBase {
    protected static boolean sEnableDebug = readSwitch();

    private static boolean readSwitch() {
        try {
            return SystemProperties.getBoolean("persist.debug.systemeffect", false);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isEnableDebug() {
        return sEnableDebug;
    }
}
