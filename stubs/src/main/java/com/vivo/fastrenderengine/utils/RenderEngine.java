/*
 * Stand-in for the effects renderer's start-up (the renderer keeps no copy in this tree):
 * prepares the paint helper with the display's density.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;

public final class RenderEngine {
    private static boolean sInitialized;

    private RenderEngine() {
    }

    public static synchronized void init(Context context) {
        if (sInitialized || context == null) {
            return;
        }
        PaintUtils.init(context);
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
