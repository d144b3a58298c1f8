/*
 * Debounces clicks by remembering, for each key's hash, the time of the last click that was let
 * through. A click counts as fast when it comes within the interval of that time. Every public
 * method funnels into isFastClickWithin, which reads and writes one shared static map.
 */
package com.vivo.favorite.base.utils;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FastClickUtils {

    private final static long DEFAULT_INTERVAL = 500;
    private final static String DEFAULT_KEY = "CLICK_DEFAULT_KEY";

    /**
     * 使用LinkedHashMap 临时存储，最多缓存10个。
     * 在部分使用地方，获取不到View的时候，使用key传String值
     */
    private static final LinkedHashMap<Integer, Long> clickTimes = new LinkedHashMap<Integer, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Long> eldest) {
            // This runs after each put, so the map never holds more than ten entries. Order is by
            // first insertion, and putting a key that is already present keeps its old place, so a
            // key that is clicked often can still be evicted first.
            return size() >= 11;
        }
    };

    public static boolean isFastClickDefault() {

        return isFastClickWithin(DEFAULT_KEY, DEFAULT_INTERVAL);
    }

    /**
     * True 为快速点击！
     */
    public static boolean isFastClick(Object key) {
        return isFastClickWithin(key, DEFAULT_INTERVAL);
    }


    /**
     * True 为快速点击！
     */
    public static boolean isFastClickWithin(Object key, long interval) {
        if (key == null) {
            key = DEFAULT_KEY;
        }
        if (key instanceof View) {
            key = ((View) key).getId();
        }

        // A View is keyed by its id, so views that share an id, or any keys with equal hash codes,
        // share one stored time.
        int hash = key.hashCode();
        LogUtils.logInfo("FastClickUtils", "<isFastClick> key-hash = " + hash);

        long nowClickTime = System.currentTimeMillis();
        boolean isFastClick;
        Long lClickTime = clickTimes.get(hash);

        // Only a click that is let through stores a new time. With 500 ms, clicks at 0, 300 and
        // 600 give false, true and false, because the click at 300 is measured from 0. The
        // absolute value also lets a click through when the clock has moved back by at least the
        // interval.
        if ((lClickTime == null) || ((Math.abs(nowClickTime - lClickTime) >= interval))) {
            isFastClick = false;
            clickTimes.put(hash, nowClickTime);
        } else {
            isFastClick = true;
        }
        LogUtils.logInfo("FastClickUtils", "<isFastClick> isFastClick = " + isFastClick);
        return isFastClick;
    }

}
