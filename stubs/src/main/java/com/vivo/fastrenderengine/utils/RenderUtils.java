/*
 * Stand-in for the effects renderer's paint and shader set-up helper (the renderer keeps no copy
 * in this tree): prepares a paint for smooth drawing and hands the HDR part to HdrUtils.
 */
package com.vivo.fastrenderengine.utils;

import android.graphics.Paint;
import android.graphics.Shader;

public final class RenderUtils {
    private RenderUtils() {
    }

    public static void setupPaint(Paint paint, boolean hdr, float hdrRatio) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        HdrUtils.applyHdr(paint, hdr, hdrRatio);
    }

    public static void setupShader(Shader shader, boolean hdr, float hdrRatio) {
        HdrUtils.applyShaderHdr(shader, hdr, hdrRatio);
    }
}
