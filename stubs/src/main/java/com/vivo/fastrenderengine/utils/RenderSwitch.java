/*
 * Stand-in for the effects renderer's master switch (the renderer keeps no copy in this tree):
 * effects are on unless the system property persist.sys.render.effect is set to false.
 */
package com.vivo.fastrenderengine.utils;

import android.os.SystemProperties;

public final class RenderSwitch {
    private static final RenderSwitch INSTANCE = new RenderSwitch();

    private RenderSwitch() {
    }

    public static RenderSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        try {
            return SystemProperties.getBoolean("persist.sys.render.effect", true);
        } catch (Throwable t) {
            return true;
        }
    }
}
