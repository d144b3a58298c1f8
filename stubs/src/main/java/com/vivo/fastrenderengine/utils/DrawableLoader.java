/*
 * Stand-in for the effects renderer's trace helper under the name its callers give it here (the
 * renderer keeps no copy in this tree); hands on to TraceUtils.
 */
package com.vivo.fastrenderengine.utils;

public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static void beginTrace(String name) {
        TraceUtils.beginSection(name);
    }

    public static void endTrace() {
        TraceUtils.endSection();
    }
}
