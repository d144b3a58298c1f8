/*
 * Stand-in for the effects renderer's log helper RenderLog (the renderer keeps no copy in this
 * tree): writes to android.util.Log under the caller's tag.
 */
package com.vivo.fastrenderengine.utils;

import android.util.Log;

public final class RenderLog {
    private RenderLog() {
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
