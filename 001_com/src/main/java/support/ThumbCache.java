package support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import app.AppContext;

/**
 * Where the memory files live: thumbnails (guid + ".webp") under the cache's thumbnail folder,
 * captured photos and videos under the app's memory folder.
 */
public final class ThumbCache {
    private static final String THUMB_DIR = "memory_thumb";
    private static final String FILE_DIR = "memory_file";
    private static volatile ThumbCache instance;

    private ThumbCache() {
    }

    public static ThumbCache getInstance() {
        if (instance == null) {
            synchronized (ThumbCache.class) {
                if (instance == null) {
                    instance = new ThumbCache();
                }
            }
        }
        return instance;
    }

    private static String pathIn(File parent, String dirName, String name) {
        File dir = new File(parent, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, name).getAbsolutePath();
    }

    /** The path of the thumbnail with this name; the file may not exist yet. */
    public String getThumbPath(String name) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        return pathIn(context.getCacheDir(), THUMB_DIR, name);
    }

    public String getFilePath(String name) {
        return getThumbPath(name);
    }

    /** The path of a memory file (photo, video) with this name; the file may not exist yet. */
    public String getPath(String name) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        return pathIn(context.getFilesDir(), FILE_DIR, name);
    }

    /** Deletes the cached thumbnails; each is made again when its memory is next shown. */
    public static void clear() {
        Context context = AppContext.getContext();
        File[] thumbs = context == null ? null : new File(context.getCacheDir(), THUMB_DIR).listFiles();
        if (thumbs != null) {
            for (File thumb : thumbs) {
                thumb.delete();
            }
        }
    }

    public boolean exists(Context context, String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * A file is valid when its path exists, or else when its content Uri can still be opened.
     */
    public boolean isFileValid(Context context, String path, Uri uri) {
        if (exists(context, path)) {
            return true;
        }
        if (uri == null || context == null) {
            return false;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }
}
