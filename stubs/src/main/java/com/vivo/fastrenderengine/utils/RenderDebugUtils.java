/*
 * Stand-in for the effects renderer's draw-debug switch (the renderer keeps no copy in this
 * tree); hands on to DebugConfig.
 */
package com.vivo.fastrenderengine.utils;

public final class RenderDebugUtils {
    private RenderDebugUtils() {
    }

    public static boolean isEnableDrawDebugText() {
        return DebugConfig.isEnableDrawDebugText();
    }
}
