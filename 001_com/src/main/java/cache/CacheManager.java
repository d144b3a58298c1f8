package cache;

import app.AppContext;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.SingleTon;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Values kept across runs in named caches under the app's cache folder: one file per key. A
 * cache that grows past its size gives up its oldest files first.
 */
public class CacheManager {

    /**
     * A named cache and the most bytes it may take.
     */
    public static class CacheConfig {
        private final String name;
        private final long maxSize;

        public CacheConfig(String name, long maxSize) {
            this.name = name;
            this.maxSize = maxSize;
        }

        public String getName() {
            return name;
        }

        public long getMaxSize() {
            return maxSize;
        }
    }

    private static final SingleTon<CacheManager> singleTon = new SingleTon<CacheManager>() {
        @Override
        protected CacheManager create() {
            return new CacheManager();
        }
    };

    public static CacheManager get() {
        return singleTon.get();
    }

    private File getDir(CacheConfig config) {
        File dir = new File(AppContext.getContext().getCacheDir(), config.getName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public synchronized Object getValue(CacheConfig config, String key) {
        File file = new File(getDir(config), key);
        if (!file.exists()) {
            return null;
        }
        return FileUtils.readObjectFromFile(file);
    }

    public synchronized boolean putValue(CacheConfig config, String key, Serializable value) {
        File dir = getDir(config);
        boolean result = FileUtils.writeObjectToFile(new File(dir, key), value);
        trim(dir, config.getMaxSize());
        return result;
    }

    private void trim(File dir, long maxSize) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0L;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
