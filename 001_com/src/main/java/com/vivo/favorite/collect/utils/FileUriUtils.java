package com.vivo.favorite.collect.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The stored file of a saved item, and a shared (MediaStore) entry of it that another app can
 * read during a drag or share; the caller deletes the entry when it is done with it.
 */
public final class FileUriUtils {
    private static final String TAG = "FileUriUtils";
    private static final String APP_DIR = "Favorite";

    private FileUriUtils() {
    }

    /** The stored file the item's address names (a path, a file:// address or one under the app's files). */
    public static File getFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(CollectFileUtils.resolveAbsolutePath(CallerVerifier.getValidFilePath(url)));
    }

    /**
     * A MediaStore entry (content://media/.../file/ID) holding a copy of the item's file, or null
     * when the file is missing or cannot be copied.
     */
    public static Uri getShareUri(Context context, String url, String mimeType) {
        File file = getFile(url);
        if (context == null || file == null || !file.isFile()) {
            return null;
        }
        String type = TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, directoryFor(type) + File.separator + APP_DIR);
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    resolver.delete(uri, null, null);
                    return null;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return uri;
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "getShareUri failed: " + e.getMessage());
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    private static String directoryFor(String mimeType) {
        if (mimeType.startsWith("image/")) {
            return Environment.DIRECTORY_PICTURES;
        }
        if (mimeType.startsWith("video/")) {
            return Environment.DIRECTORY_MOVIES;
        }
        if (mimeType.startsWith("audio/")) {
            return Environment.DIRECTORY_MUSIC;
        }
        return Environment.DIRECTORY_DOCUMENTS;
    }
}
