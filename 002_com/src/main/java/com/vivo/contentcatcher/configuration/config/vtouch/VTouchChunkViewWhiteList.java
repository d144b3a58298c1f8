package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Views VTouch grabs as a whole chunk, by package and activity.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchChunkViewWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchChunkViewWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchChunkViewWhiteList instance = new VTouchChunkViewWhiteList();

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
            private int escapeType;
            private String escapeContent;
            private List<String> parentView = new ArrayList<>();
            private List<String> parentId = new ArrayList<>();

            public ConfigBean() {
            }

            public String getActivityName() {
                return activityName;
            }

            public int getEscapeType() {
                return escapeType;
            }

            public String getEscapeContent() {
                return escapeContent;
            }

            public List<String> getParentView() {
                return parentView;
            }

            public List<String> getParentId() {
                return parentId;
            }

            @Override
            public String toString() {
                return "ConfigBean{" + "activityName=" + activityName + ", " + "escapeType=" + escapeType + ", " + "escapeContent=" + escapeContent + ", " + "parentView=" + parentView + ", " + "parentId=" + parentId + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "config=" + config + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchChunkViewWhiteList{version=" + version + ", note=" + note + "}";
    }
}
