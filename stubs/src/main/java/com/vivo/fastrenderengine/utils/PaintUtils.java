/*
 * Stand-in for the effects renderer's paint helper (the renderer keeps no copy in this tree):
 * HDR goes to HdrUtils, blur to a BlurMaskFilter.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

public final class PaintUtils {
    private static float sDensity = 1f;

    private PaintUtils() {
    }

    public static void init(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    public static float getDensity() {
        return sDensity;
    }

    /** Prepares the paint for smooth drawing, with the HDR ratio given. */
    public static void configure(Paint paint, boolean hdr, float hdrRatio) {
        RenderUtils.setupPaint(paint, hdr, hdrRatio);
    }

    public static void setPaintHdr(Paint paint, boolean enable, float ratio) {
        HdrUtils.applyHdr(paint, enable, ratio);
    }

    public static void setShaderHdr(Shader shader, boolean enable, float ratio) {
        HdrUtils.applyShaderHdr(shader, enable, ratio);
    }

    public static void setBlur(Paint paint, boolean enable, float radius) {
        paint.setMaskFilter(enable && radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
    }
}
