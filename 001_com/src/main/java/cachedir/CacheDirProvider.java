package cachedir;

import android.content.Context;

import java.io.File;

import app.AppContext;

/**
 * The private directory that holds the person data card images (copied picks, screenshots and
 * recognised card images). Every path it hands out lies directly in that directory; the
 * directory is created on first use.
 */
public final class CacheDirProvider {

    private static final String DIR_NAME = "person_data_cache";

    private static volatile CacheDirProvider sInstance;

    private CacheDirProvider() {
    }

    public static CacheDirProvider getInstance() {
        if (sInstance == null) {
            synchronized (CacheDirProvider.class) {
                if (sInstance == null) {
                    sInstance = new CacheDirProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * Absolute path of the directory; "" when no context is available yet.
     */
    public String getCacheDir() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Absolute path of the named file in the directory.
     */
    public String getCachePath(String fileName) {
        return new File(getCacheDir(), fileName == null ? "" : fileName).getAbsolutePath();
    }

    public String getCacheFile(String fileName) {
        return getCachePath(fileName);
    }

    public String getCacheFilePath(String fileName) {
        return getCachePath(fileName);
    }

    public String getFilePath(String fileName) {
        return getCachePath(fileName);
    }
}
