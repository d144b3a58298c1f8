/*
 * Stand-in for the effects renderer's HDR helper (the renderer keeps no copy in this tree).
 * A plain Canvas has no HDR headroom, so the device answers that it supports no HDR; the ratio
 * asked for is kept on each paint or shader, and a paint asked to go brighter than SDR white only
 * loses its transparency limit (its alpha is raised by the ratio, up to opaque).
 */
package com.vivo.fastrenderengine.utils;

import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Map;
import java.util.WeakHashMap;

public final class HdrUtils {
    private static final Map<Object, Float> sRatios = new WeakHashMap<>();

    private HdrUtils() {
    }

    public static boolean isHdrSupported() {
        return false;
    }

    public static boolean isHardwareSupportHdr() {
        return false;
    }

    public static boolean isHdrEnabled() {
        return isHdrSupported();
    }

    public static void applyHdr(Paint paint, boolean enable, float ratio) {
        if (paint == null) {
            return;
        }
        Float old = sRatios.get(paint);
        float base = paint.getAlpha() / (old != null ? old : 1f);
        float now = enable ? Math.max(1f, ratio) : 1f;
        synchronized (sRatios) {
            sRatios.put(paint, now);
        }
        paint.setAlpha((int) Math.min(255f, base * now));
    }

    public static void applyPaintHdr(Paint paint, boolean enable, float ratio) {
        applyHdr(paint, enable, ratio);
    }

    public static void setHdr(Paint paint, boolean enable, float ratio) {
        applyHdr(paint, enable, ratio);
    }

    public static void setHdrRatio(Paint paint, boolean enable, float ratio) {
        applyHdr(paint, enable, ratio);
    }

    public static void setPaintHdr(Paint paint, boolean enable, float ratio) {
        applyHdr(paint, enable, ratio);
    }

    public static void applyShaderHdr(Shader shader, boolean enable, float ratio) {
        if (shader != null) {
            synchronized (sRatios) {
                sRatios.put(shader, enable ? ratio : 1f);
            }
        }
    }

    public static void setShaderHdr(Shader shader, boolean enable, float ratio) {
        applyShaderHdr(shader, enable, ratio);
    }

    /** The ratio last applied to the paint or shader, 1 when none. */
    public static float getHdrRatio(Object paintOrShader) {
        Float ratio = sRatios.get(paintOrShader);
        return ratio != null ? ratio : 1f;
    }
}
