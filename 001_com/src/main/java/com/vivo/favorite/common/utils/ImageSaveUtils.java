package com.vivo.favorite.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;

import java.io.File;
import java.io.OutputStream;

/**
 * Saves card and share images into a folder of the shared Pictures directory
 * (Pictures/&lt;folder&gt;/) through the media store, and clears the app's temporary image folders.
 * A saved image is handed back as its media store Uri, which can be shared or dragged.
 */
public class ImageSaveUtils {

    private static final String TAG = "ImageSaveUtils";

    /** Saves the bitmap as a PNG into Pictures/&lt;folderName&gt;/; null when it could not be saved. */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String folderName) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    resolver.delete(uri, null, null);
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            LogUtils.logError(TAG, "saveBitmap failed: " + e.getMessage());
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    public static Uri saveImage(Context context, Bitmap bitmap, String folderName) {
        return saveBitmap(context, bitmap, folderName);
    }

    public static Uri saveImageForShare(Context context, Bitmap bitmap, String folderName) {
        return saveBitmap(context, bitmap, folderName);
    }

    public static Uri saveBitmapToUri(Context context, Bitmap bitmap, String folderName) {
        return saveBitmap(context, bitmap, folderName);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            FileUtils.deleteDirContents(file);
        }
        return file.delete();
    }

    /** Deletes the folder's contents and the folder. */
    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    /** Empties the named folder of the app's cache (for example "temp"); the folder stays. */
    public static boolean clearTempDir(String folderName) {
        if (folderName == null || folderName.isEmpty()) {
            return false;
        }
        return FileUtils.deleteDirContents(new File(app.AppContext.get().getCacheDir(), folderName));
    }
}
