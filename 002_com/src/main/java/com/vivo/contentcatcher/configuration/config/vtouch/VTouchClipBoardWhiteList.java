/*
 * Holds a clipboard whitelist configuration as plain mutable beans: a version, an action string
 * and a list of ConfigBean entries, each pairing a clip type and a matchRegular string with the
 * WhiteListBean apps (a package name plus activity names) it covers. A shared static instance sits
 * beside constants for an assets JSON path, a file type and an engine version. Nothing here loads
 * or parses the JSON; other code fills the fields through the setters or constructors.
 */
package com.vivo.contentcatcher.configuration.config.vtouch;

import android.text.TextUtils;

import java.util.List;

public class VTouchClipBoardWhiteList {

    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchClipBoardWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    /**
     * Eagerly created shared instance in a public non-final field, so other code may replace it;
     * until its setters run, version is 0 and configs and action are null.
     */
    public static VTouchClipBoardWhiteList instance = new VTouchClipBoardWhiteList();

    private int version;
    /**
     * Null until setConfigs is called, since no default empty list is created, so readers must
     * check for null.
     */
    private List<ConfigBean> configs;
    private String action;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<ConfigBean> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigBean> configs) {
        this.configs = configs;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public static class ConfigBean {
        private static final String TAG = "ConfigBean";

        private String clipType;
        private String matchRegular;
        private List<WhiteListBean> whiteLists;

        /**
         * Keeps the given list reference as is, so later changes to the caller's list show through
         * getWhiteLists.
         */
        public ConfigBean(String clipType, String matchRegular, List<WhiteListBean> whiteLists) {
            this.clipType = clipType;
            this.matchRegular = matchRegular;
            this.whiteLists = whiteLists;
        }

        public String getClipType() {
            return clipType;
        }

        public void setClipType(String clipType) {
            this.clipType = clipType;
        }

        public String getMatchRegular() {
            return matchRegular;
        }

        public void setMatchRegular(String matchRegular) {
            this.matchRegular = matchRegular;
        }

        public List<WhiteListBean> getWhiteLists() {
            return whiteLists;
        }

        public void setWhiteLists(List<WhiteListBean> whiteLists) {
            this.whiteLists = whiteLists;
        }

        public static class WhiteListBean {
            private static final String TAG = "WhiteListBean";

            private String packageName;
            private List<String> activityList;

            public WhiteListBean(String packageName, List<String> activityList) {
                this.packageName = packageName;
                this.activityList = activityList;
            }

            @Override
            public String toString() {
                return "WhiteListBean{" +
                        "packageName='" + packageName + '\'' +
                        ", activityList='" + activityList + '\'' +
                        '}';
            }

            /**
             * Equality looks only at packageName and ignores activityList, comparing with
             * TextUtils.equals so two null names count as equal. A plain String argument is also
             * accepted: a bean with package a.b equals the String a.b.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj instanceof WhiteListBean) {
                    return TextUtils.equals(((WhiteListBean) obj).packageName, packageName);
                } else if (obj instanceof String) {
                    return TextUtils.equals(((String) obj), packageName);
                }
                return false;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public List<String> getActivityList() {
                return activityList;
            }

            public void setActivityList(List<String> activityList) {
                this.activityList = activityList;
            }
        }
    }
}
