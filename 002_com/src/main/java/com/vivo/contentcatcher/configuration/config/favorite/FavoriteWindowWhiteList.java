package com.vivo.contentcatcher.configuration.config.favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages and activities in which the favorite window may open (no activities listed: the whole package).
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class FavoriteWindowWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "favorite/FavoriteWindowWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static FavoriteWindowWhiteList instance = new FavoriteWindowWhiteList();

    private int version;
    private String note;
    private List<ListBean> list = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String packageName;
        private List<String> classNameList = new ArrayList<>();

        public ListBean() {
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getClassNameList() {
            return classNameList;
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "classNameList=" + classNameList + "}";
        }
    }

    @Override
    public String toString() {
        return "FavoriteWindowWhiteList{version=" + version + ", note=" + note + "}";
    }
}
