/*
 * Maps main-screen tab names and legacy page numbers to tab indexes. initPageIndexMap fills a
 * shared static map that the name lookups read; until it runs, every name lookup yields 0. Legacy
 * Uri and Intent inputs carry a pageCollect value that is shifted down by one when it is 1 or
 * more.
 */
package com.vivo.favorite.common.utils;

import android.content.Intent;
import android.net.Uri;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于收藏版本主页的页面下标
 */
public class MainTabMapper {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageValue {
    }

    /**
     * Static and filled only by initPageIndexMap; calling that again just rewrites the same three
     * entries.
     */
    private static final Map<String, Integer> pageIndexMap = new HashMap<>();

    /*初始化pageIndexMap*/
    public static void initPageIndexMap() {
        pageIndexMap.put("tabMemory", 0);
        pageIndexMap.put("tabCollect", 1);
        pageIndexMap.put("tabPersonalData", 2);
    }

    public static int getDefaultPageIndex() {
        return 0;
    }

    public static int getPageIndexByName(String indexName) {
        if (StringUtil.isEmpty(indexName)) {
            // An empty name falls back to the memory tab's index.
            return getMemoryPageIndex();
        }

        // Unknown names map to 0.
        int indexPage = pageIndexMap.getOrDefault(indexName, 0);
        LogUtils.logInfo("MainTabMapper", "getPageIndexByName indexName: " + indexName + " ,indexPage: " + indexPage);
        return indexPage;
    }

    public static int getMemoryPageIndex() {
        return pageIndexMap.getOrDefault("tabMemory", getDefaultPageIndex());
    }

    public static int getCollectPageIndex() {
        return pageIndexMap.getOrDefault("tabCollect", getDefaultPageIndex());
    }

    public static int getPersonalDataPageIndex() {
        return pageIndexMap.getOrDefault("tabPersonalData", getDefaultPageIndex());
    }

    public static int getPageIndexByOldUri(Uri uri) {
        if (uri == null) {
            return getDefaultPageIndex();
        }
        String page = uri.getQueryParameter("pageCollect");
        LogUtils.logInfo("MainTabMapper", "getPageIndexByOldVersion page=" + page);
        if (StringUtil.isNotEmpty(page)) {
            try {
                // For example, "3" gives 2 and "1" gives 0. "0" and negative values are returned
                // unchanged, and text that is not an integer gives the default 0.
                int real = Integer.parseInt(page);
                if (real >= 1) {
                    real = real - 1;
                }
                LogUtils.logInfo("MainTabMapper", "getPageIndexByOldVersion real: " + real);
                return real;
            } catch (Exception e) {
                return getDefaultPageIndex();
            }
        }
        return getDefaultPageIndex();
    }

    public static int getPageIndexByOldIntent(Intent intent, int defaultIndex) {
        if (intent == null) {
            return defaultIndex;
        }

        // hasExtra is checked first, so a missing extra returns defaultIndex without the shift; an
        // extra of 2 gives 1.
        if (intent.hasExtra("pageCollect")) {
            int page = intent.getIntExtra("pageCollect", defaultIndex);
            LogUtils.logInfo("MainTabMapper", "getPageIndexByOldIntentVersion page=" + page);
            if (page >= 1) {
                page = page - 1;
            }
            return page;
        }
        return defaultIndex;
    }
}
