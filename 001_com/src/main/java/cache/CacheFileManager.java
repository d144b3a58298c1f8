package cache;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.StringUtil;

import java.io.File;

import app.AppContext;

/**
 * Locates the cached copy of a saved web page: one file per url in the app's "html" cache
 * folder, named after the md5 of the url.
 */
public class CacheFileManager {
    private static volatile CacheFileManager sInstance;

    private CacheFileManager() {
    }

    public static CacheFileManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheFileManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheFileManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The cache file of the page at url, whether or not it has been written yet; null for an
     * empty url.
     */
    public File getCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(FileUtils.getCacheDirPath(AppContext.get(), "html"), StringUtil.md5(url));
    }
}
