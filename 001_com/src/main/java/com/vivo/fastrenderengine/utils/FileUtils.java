/*
 * Stands in for the effects renderer's file reader (the renderer keeps no copy in this tree; it
 * takes the tree's PathWrap, so it lives here): reads a whole file, asset or raw resource,
 * answering null when it cannot.
 */
package com.vivo.fastrenderengine.utils;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FileUtils {
    private FileUtils() {
    }

    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException | RuntimeException e) {
            Log.w("FileUtils", "read " + path + " failed: " + e);
            return null;
        }
    }

    public static byte[] readBytes(PathWrap path) {
        return ResourceUtils.readBytes(path);
    }

    public static String readString(String path) {
        byte[] bytes = readBytes(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
