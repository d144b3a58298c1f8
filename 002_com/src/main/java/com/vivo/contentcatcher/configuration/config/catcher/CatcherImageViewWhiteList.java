package com.vivo.contentcatcher.configuration.config.catcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Image views the catcher may read, by package: each entry names a view class and an activity ("*" for any).
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class CatcherImageViewWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "catcher/CatcherImageViewWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static CatcherImageViewWhiteList instance = new CatcherImageViewWhiteList();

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
        private List<ConfigBean> config = new ArrayList<>();

        public ListBean() {
        }

        public String getPackageName() {
            return packageName;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        public static class ConfigBean {
            private String activityName;
            private String viewClassName;

            public ConfigBean() {
            }

            public String getActivityName() {
                return activityName;
            }

            public String getViewClassName() {
                return viewClassName;
            }

            @Override
            public String toString() {
                return "ConfigBean{" + "activityName=" + activityName + ", " + "viewClassName=" + viewClassName + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "config=" + config + "}";
        }
    }

    @Override
    public String toString() {
        return "CatcherImageViewWhiteList{version=" + version + ", note=" + note + "}";
    }
}
