package com.vivo.contentcatcher.configuration.config.favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages and activities in which the favorite touch gesture is taken; uri is the JSON handed on with it.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class FavoriteTouchWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "favorite/FavoriteTouchWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static FavoriteTouchWhiteList instance = new FavoriteTouchWhiteList();

    private int version;
    private String note;
    private String uri;
    private List<ListBean> list = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public String getUri() {
        return uri;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String packageName;
        private List<String> activityNameList = new ArrayList<>();

        public ListBean() {
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getActivityNameList() {
            return activityNameList;
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "activityNameList=" + activityNameList + "}";
        }
    }

    @Override
    public String toString() {
        return "FavoriteTouchWhiteList{version=" + version + ", note=" + note + "}";
    }
}
