package com.vivo.favorite.collect.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Hands a saved file to other apps through the media store: a copy of the file is entered in the
 * store's files table, whose uri a drag can carry with a read grant.
 */
public class CollectMediaUtils {
    /** The saved file at that path (a path or a file:// uri). */
    public static File getFile(String url) {
        return new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
    }

    /** Enters a copy of the file in the media store's files table; null when the store refuses it. */
    public static Uri insertMediaUri(Context context, String path, String mimeType) {
        return FileUriUtils.getShareUri(context, path, mimeType);
    }
}
