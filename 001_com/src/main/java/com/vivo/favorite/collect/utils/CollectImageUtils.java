package com.vivo.favorite.collect.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;

import java.io.File;

import app.AppContext;

/**
 * The picture of a saved image item taken out of the app: a copy in the cache for dragging it, or
 * an entry in the shared pictures (MediaStore) that another app can read.
 */
public final class CollectImageUtils {
    private static final String TAG = "CollectImageUtils";
    private static final String DRAG_DIR = "drag_image";

    private CollectImageUtils() {
    }

    /** A copy of the stored picture in the cache (for a drag), or null when it cannot be made. */
    public static File copyImageFile(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }
        File source = new File(absolutePath);
        if (!source.isFile()) {
            return null;
        }
        File dir = new File(AppContext.getContext().getCacheDir(), DRAG_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, source.getName());
        if (FileUtils.copyFile(source.getAbsolutePath(), target.getAbsolutePath())) {
            return target;
        }
        LogUtils.logVerbose(TAG, "copyImageFile failed: " + absolutePath);
        return null;
    }

    /**
     * Puts the stored picture into the shared media (MediaStore); its uri, or null when it could
     * not be put there.
     */
    public static Uri insertImage(Activity activity, String pathOrUrl, String mimeType) {
        return FileUriUtils.getShareUri(activity, pathOrUrl, TextUtils.isEmpty(mimeType) ? "image/*" : mimeType);
    }
}
