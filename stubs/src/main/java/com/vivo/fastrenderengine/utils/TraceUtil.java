/*
 * Stand-in for the effects renderer's trace helper TraceUtil (the renderer keeps no copy in this tree):
 * hands on to android.os.Trace.
 */
package com.vivo.fastrenderengine.utils;

import android.os.Trace;

public final class TraceUtil {
    private TraceUtil() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
