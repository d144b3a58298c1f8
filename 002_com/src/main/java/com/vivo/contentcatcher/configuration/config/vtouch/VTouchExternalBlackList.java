package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Widgets of other apps VTouch must not handle, by package, activity and view. An app ships it
 * as its external file; ExternalManager keeps the dumped JSON per package and reads it with Gson.
 */
public class VTouchExternalBlackList {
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
            private String action;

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

            public String getAction() {
                return action;
            }

            @Override
            public String toString() {
                return "ConfigBean{" + "activityName=" + activityName + ", " + "viewClassName=" + viewClassName + ", " + "viewId=" + viewId + ", " + "action=" + action + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "config=" + config + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchExternalBlackList{version=" + version + ", note=" + note + "}";
    }
}
