/*
 * Stands in for the effects renderer's resource reader under the name its callers give it here
 * (the renderer keeps no copy in this tree); hands on to ResourceUtils.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;
import android.graphics.Bitmap;

public final class DateFormatter {
    private DateFormatter() {
    }

    public static String readRaw(Context context, int rawId) {
        return ResourceUtils.readRawText(context, rawId);
    }

    public static String readRawText(Context context, int rawId) {
        return ResourceUtils.readRawText(context, rawId);
    }

    public static String readRawResource(Context context, int rawId) {
        return ResourceUtils.readRawText(context, rawId);
    }

    public static String readRawResource(PathWrap path) {
        return ResourceUtils.readText(path);
    }

    public static String readRawString(PathWrap path) {
        return ResourceUtils.readText(path);
    }

    public static String readText(PathWrap path) {
        return ResourceUtils.readText(path);
    }

    public static String readString(PathWrap path) {
        return ResourceUtils.readText(path);
    }

    public static String readShader(PathWrap path) {
        return ResourceUtils.readText(path);
    }

    public static String loadText(PathWrap path) {
        return ResourceUtils.readText(path);
    }

    public static Bitmap loadBitmap(PathWrap path) {
        return ResourceUtils.loadBitmap(path);
    }
}
