package com.vivo.favorite.collect.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.vivo.favorite.base.utils.LogUtils;

import java.io.File;

/**
 * Hands a saved file to other apps through the media store: the file is entered in the store's
 * files table, whose uri a drag can carry with a read grant.
 */
public class CollectMediaUtils {
    private static final String TAG = "CollectMediaUtils";

    /** The saved file at that path (a path or a file:// uri). */
    public static File getFile(String url) {
        return new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
    }

    /** Enters the file in the media store's files table; null when the store refuses it. */
    public static Uri insertMediaUri(Context context, String path, String mimeType) {
        File file = getFile(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        try {
            return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "insertMediaUri failed: " + e.getMessage());
            return null;
        }
    }
}
