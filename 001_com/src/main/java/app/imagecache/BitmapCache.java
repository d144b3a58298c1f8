/*
 * Keeps decoded bitmaps in one process-wide LRU cache whose capacity is one eighth of the VM's
 * maximum heap, counted in bytes per bitmap. Callers reach the single instance through
 * getInstance, then read and write by string key. Reads and writes both lock on the shared static
 * object.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * 图片缓存管理类
 */
public class BitmapCache {
    private static final Object lock = new Object();
    private static volatile BitmapCache instance;

    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Capacity is in bytes because sizeOf returns each bitmap's byte count. For example, a 256
        // MB heap limit gives a 32 MB cache, and the least recently used bitmaps are evicted past
        // that.
        cache = new LruCache<String, Bitmap>((int) (maxMemory / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public synchronized static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        synchronized (lock) {
            // An empty or null key is answered with null without touching the cache.
            if(TextUtils.isEmpty(key)){
                return null;
            }
            return cache.get(key);
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        synchronized (lock) {
            // A null bitmap is ignored, so it never replaces an existing entry.
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
    }

}
