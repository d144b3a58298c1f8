/*
 * Stands in for the effects renderer's resource reader (the renderer keeps no copy in this tree):
 * reads shader sources, texts, bitmaps and mesh data from raw resources, assets or files.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    /** {@link PathWrap} types: an asset path, a file path, a raw resource id (held in the mode). */
    public static final int TYPE_ASSET = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_RAW = 4;

    private ResourceUtils() {
    }

    public static String readRawText(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "readRawText " + rawId + " failed", e);
            return "";
        }
    }

    public static String readRawResource(Context context, int rawId) {
        return readRawText(context, rawId);
    }

    public static String loadRawString(Context context, int rawId) {
        return readRawText(context, rawId);
    }

    public static String readText(PathWrap path) {
        byte[] bytes = readBytes(path);
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static Bitmap loadBitmap(PathWrap path) {
        if (path.getType() == TYPE_RAW) {
            return BitmapFactory.decodeResource(path.getContext().getResources(), path.getMode());
        }
        byte[] bytes = readBytes(path);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The raw bytes of a mesh data file, for the mesh parser to read. */
    public static byte[] loadMeshData(PathWrap path) {
        return readBytes(path);
    }

    public static byte[] readBytes(PathWrap path) {
        try (InputStream in = open(path)) {
            return readAll(in);
        } catch (Exception e) {
            Log.e(TAG, "read " + path.getPath() + " failed", e);
            return null;
        }
    }

    private static InputStream open(PathWrap path) throws IOException {
        switch (path.getType()) {
            case TYPE_RAW:
                return path.getContext().getResources().openRawResource(path.getMode());
            case TYPE_ASSET:
                return path.getContext().getAssets().open(path.getPath());
            default:
                return new FileInputStream(path.getPath());
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
