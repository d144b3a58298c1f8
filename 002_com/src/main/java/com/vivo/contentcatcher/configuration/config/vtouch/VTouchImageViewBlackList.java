package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Image views VTouch must not grab, by package; empty fields match anything.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchImageViewBlackList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchImageViewBlackList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchImageViewBlackList instance = new VTouchImageViewBlackList();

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
            private String viewId;
            private String parentViewId;
            private String action;
            private String notes;

            public ConfigBean() {
            }

            public String getActivityName() {
                return activityName;
            }

            public String getViewClassName() {
                return viewClassName;
            }

            public String getViewId() {
                return viewId;
            }

            public String getParentViewId() {
                return parentViewId;
            }

            public String getAction() {
                return action;
            }

            public String getNotes() {
                return notes;
            }

            @Override
            public String toString() {
                return "ConfigBean{" + "activityName=" + activityName + ", " + "viewClassName=" + viewClassName + ", " + "viewId=" + viewId + ", " + "parentViewId=" + parentViewId + ", " + "action=" + action + ", " + "notes=" + notes + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "config=" + config + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchImageViewBlackList{version=" + version + ", note=" + note + "}";
    }
}
