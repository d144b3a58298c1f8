/*
 * Stand-in for the effects renderer's debug switches (the renderer keeps no copy in this tree):
 * read from system properties, off unless set.
 */
package com.vivo.fastrenderengine.utils;

public final class DebugConfig {
    private DebugConfig() {
    }

    /** Whether effects draw their debug text; set with the property debug.fastrender.text=1. */
    public static boolean isEnableDrawDebugText() {
        return "1".equals(System.getProperty("debug.fastrender.text"));
    }
}
