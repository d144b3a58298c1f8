/*
 * Keeps a versioned list of URL prefixes in a shared static instance and answers whether a URL
 * begins with any of them.
 */
package com.vivo.favorite.configlist;

import android.text.TextUtils;

import java.util.List;

public class MapUrlList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH =
            "MapUrlList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    public static MapUrlList instance = new MapUrlList();

    private int version;
    private List<String> urls;

    /**
     * Scans the shared instance's list in order and returns true at the first prefix the url
     * starts with. For example, prefixes ["abc", "xy"] give true for "abcdef" and false for "zz".
     * A null or empty url, a null list or an empty list all give false. An empty-string prefix
     * matches any non-empty url. Entries must be non-null, because String.startsWith(null) throws
     * NullPointerException.
     */
    public static boolean isMapUrl(String url) {
        List<String> mapUrlList = instance.getUrls();
        if (mapUrlList != null) {
            for (String string : mapUrlList) {
                if (!TextUtils.isEmpty(url) && url.startsWith(string)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getVersion() {
        return version;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
