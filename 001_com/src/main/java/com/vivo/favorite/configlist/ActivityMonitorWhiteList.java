/*
 * Stores a versioned list of package entries as a plain three-level bean tree. The outer object
 * holds a version and a list of entries. Each entry holds a label, a package name and a list of
 * rule objects. Each rule holds an activity-name list, a type, a type hint and several optional
 * text, icon and view fields. No method here reads, checks or interprets the data; every member
 * only stores or returns a reference. A shared static instance gives all callers one object to
 * read the current rules from.
 */
package com.vivo.favorite.configlist;

import java.util.List;

public class ActivityMonitorWhiteList {
    /**
     * Compile-time constants; nothing in this class reads any of the three, so changing them only
     * affects outside code that refers to them.
     */
    public static final String DEFAULT_CONFIG_ASSETS_PATH =
            "ActivityMonitorWhiteList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    /**
     * Shared instance created with version 0 and a null list. The field is public and not final,
     * so assigning a new object changes what every later reader gets, while calling setters on it
     * mutates the shared object in place.
     */
    public static ActivityMonitorWhiteList instance = new ActivityMonitorWhiteList();

    private int version;
    /**
     * Has no initializer, so getList returns null until setList is called; callers must null-check
     * before iterating.
     */
    private List<ActivityMonitorBean> list;

    public List<ActivityMonitorBean> getList() {
        return list;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getList.
     */
    public void setList(List<ActivityMonitorBean> list) {
        this.list = list;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Builds the string from version and the list's own toString, which calls
     * ActivityMonitorBean.toString for each entry, so the whole tree is printed in one string.
     */
    @Override
    public String toString() {
        return "ActivityMonitorWhiteList{" +
                "version=" + version +
                ", list=" + list +
                '}';
    }


    /**
     * One entry of the outer list: a label, a package name and that package's rule list, all
     * starting as null.
     */
    public static class ActivityMonitorBean {
        /**
         * label : com.tencent.mm
         * packageName : com.tencent.mm
         * config :
         * [{"activityNameList":[],"type":"timer","typeHint":""},
         * {"activityNameList":[],"type":"extHover","typeHint":""},
         * {"activityNameList":[".plugin.voip.ui.VideoActivity$2"],"type":"extOnClick","typeHint":""},
         * {"activityNameList":[".chatting.ChattingUI.PopDialog"],"type":"coordinateCheck1"},
         * {"activityNameList":[".chatting.ChattingUI.PopDialog"],"type":"toastPermission","typeHint":"2"},
         * {"activityNameList":[".*VideoActivity.*"],"type":"toastPermission","typeHint":"1"}]
         */

        private String label;
        private String packageName;
        /**
         * Null until setConfig runs; the sample above shows that one package may carry several
         * rules of the same type that differ only in activity list and typeHint.
         */
        private List<ConfigBean> config;

        public List<ConfigBean> getConfig() {
            return config;
        }

        public String getLabel() {
            return label;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setConfig(List<ConfigBean> config) {
            this.config = config;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return "ActivityMonitorBean{" +
                    "label='" + label + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", config=" + config +
                    '}';
        }

        /**
         * One rule. Every field starts as null and is returned exactly as stored, since no method
         * validates or combines them.
         */
        public static class ConfigBean {
            /**
             * activityNameList : []
             * type : timer
             * typeHint :
             */

            private List<String> activityNameList;
            private String type;
            private String typeHint;
            private String toastConfirmText;
            private String toastCancelText;
            private String eventType;
            private String iconName;
            /**
             * contentDescription is a list of strings, while viewText and the other extras are
             * single strings; all are plain stored values with no matching logic here.
             */
            private List<String> contentDescription;
            private String viewText;
            private String toastConfirmXFold;

            public List<String> getActivityNameList() {
                return activityNameList;
            }

            public List<String> getContentDescription() {
                return contentDescription;
            }

            public String getEventType() {
                return eventType;
            }

            public String getIconName() {
                return iconName;
            }

            public String getToastCancelText() {
                return toastCancelText;
            }

            public String getToastConfirmText() {
                return toastConfirmText;
            }

            public String getToastConfirmXFold() {
                return toastConfirmXFold;
            }

            public String getType() {
                return type;
            }

            public String getTypeHint() {
                return typeHint;
            }

            public String getViewText() {
                return viewText;
            }

            public void setActivityNameList(List<String> activityNameList) {
                this.activityNameList = activityNameList;
            }

            public void setContentDescription(List<String> contentDescription) {
                this.contentDescription = contentDescription;
            }

            public void setEventType(String eventType) {
                this.eventType = eventType;
            }

            public void setIconName(String iconName) {
                this.iconName = iconName;
            }

            public void setToastCancelText(String toastCancelText) {
                this.toastCancelText = toastCancelText;
            }

            public void setToastConfirmText(String toastConfirmText) {
                this.toastConfirmText = toastConfirmText;
            }

            public void setToastConfirmXFold(String toastConfirmXFold) {
                this.toastConfirmXFold = toastConfirmXFold;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeHint(String typeHint) {
                this.typeHint = typeHint;
            }

            public void setViewText(String viewText) {
                this.viewText = viewText;
            }

            /**
             * Quotes each string field and prints the two list fields with their own toString. A
             * null string therefore appears as null between single quotes, which cannot be told
             * apart from the literal text null.
             */
            @Override
            public String toString() {
                return "ConfigBean{" +
                        "activityNameList=" + activityNameList +
                        ", type='" + type + '\'' +
                        ", typeHint='" + typeHint + '\'' +
                        ", toastConfirmText='" + toastConfirmText + '\'' +
                        ", toastCancelText='" + toastCancelText + '\'' +
                        ", eventType='" + eventType + '\'' +
                        ", iconName='" + iconName + '\'' +
                        ", contentDescription=" + contentDescription +
                        ", toastConfirmXFold='" + toastConfirmXFold + '\'' +
                        '}';
            }
        }
    }
}
