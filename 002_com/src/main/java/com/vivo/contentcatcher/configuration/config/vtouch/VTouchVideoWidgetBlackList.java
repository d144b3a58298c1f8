package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Video widgets whose area VTouch leaves out, by package and video type.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchVideoWidgetBlackList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchVideoWidgetBlackList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchVideoWidgetBlackList instance = new VTouchVideoWidgetBlackList();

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
            private String videoType;
            private String dropType;
            private String area;

            public ConfigBean() {
            }

            public String getActivityName() {
                return activityName;
            }

            public String getViewClassName() {
                return viewClassName;
            }

            public String getVideoType() {
                return videoType;
            }

            public String getDropType() {
                return dropType;
            }

            public String getArea() {
                return area;
            }

            @Override
            public String toString() {
                return "ConfigBean{" + "activityName=" + activityName + ", " + "viewClassName=" + viewClassName + ", " + "videoType=" + videoType + ", " + "dropType=" + dropType + ", " + "area=" + area + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "config=" + config + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchVideoWidgetBlackList{version=" + version + ", note=" + note + "}";
    }
}
