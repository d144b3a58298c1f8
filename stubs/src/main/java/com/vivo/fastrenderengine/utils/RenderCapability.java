/*
 * Stand-in for the effects renderer's capability check (the renderer keeps no copy in this
 * tree): this renderer draws the effects with Android's Canvas, which every device has, so system
 * effects are supported while the render switch is on. The vibrancy (window material blending)
 * level is read from the system property persist.sys.vibrancy.level, 0 (none) when unset.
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
        return RenderSwitch.getInstance().isEnabled();
    }

    public int getVibrancyLevel() {
        try {
            return SystemProperties.getInt("persist.sys.vibrancy.level", 0);
        } catch (Throwable t) {
            return 0;
        }
    }
}
