package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Views VTouch prefers at a press point, by package and activity.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchViewPriorityWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchViewPriorityWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchViewPriorityWhiteList instance = new VTouchViewPriorityWhiteList();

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
            private List<String> priorityView = new ArrayList<>();
            private List<String> priorityViewId = new ArrayList<>();

            public ConfigBean() {
            }

            public String getActivityName() {
                return activityName;
            }

            public List<String> getPriorityView() {
                return priorityView;
            }

            public List<String> getPriorityViewId() {
                return priorityViewId;
            }

            @Override
            public String toString() {
                return "ConfigBean{" + "activityName=" + activityName + ", " + "priorityView=" + priorityView + ", " + "priorityViewId=" + priorityViewId + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "config=" + config + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchViewPriorityWhiteList{version=" + version + ", note=" + note + "}";
    }
}
