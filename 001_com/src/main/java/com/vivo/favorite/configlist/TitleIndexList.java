/*
 * Stores a versioned list of per-package entries, each with a label, a package name and a list of
 * rules. Each rule pairs an activity name with two string lists, findViewIds and findViews. All
 * three levels only hold references: the index list, each config list and each rule's lists start
 * as null, and nothing here looks anything up or validates it. The shared static instance is the
 * common access point.
 */
package com.vivo.favorite.configlist;

import java.util.List;

public class TitleIndexList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH =
            "TitleIndexList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    /**
     * Public and non-final; a fresh instance has version 0 and a null index list.
     */
    public static TitleIndexList instance = new TitleIndexList();

    private int version;
    private List<IndexBean> index;

    public List<IndexBean> getIndex() {
        return index;
    }

    public int getVersion() {
        return version;
    }

    public void setIndex(List<IndexBean> index) {
        this.index = index;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One package's entry; label and packageName are separate fields and may hold the same text,
     * as in the sample above.
     */
    public static class IndexBean {
        /**
         * label : com.zhihu.android
         * packageName : com.zhihu.android
         * config : [{"activityName":".app.ui.activity.ParaAuthorizationActivity",
         *             "findViewIds":["com.zhihu.android:id/web_view_container"],
         *             "findViews":[]}]
         */

        private String label;
        private String packageName;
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

        /**
         * One rule. In the sample, activityName starts with a dot; nothing in this class combines
         * it with the entry's packageName.
         */
        public static class ConfigBean {
            /**
             * activityName : .app.ui.activity.ParaAuthorizationActivity
             * findViewIds : ["com.zhihu.android:id/web_view_container"]
             * findViews : []
             */

            private String activityName;
            /**
             * In the sample, findViewIds entries take the form package:id/name and findViews is
             * empty; both lists are null if never set.
             */
            private List<String> findViewIds;
            private List<String> findViews;

            public String getActivityName() {
                return activityName;
            }

            public List<String> getFindViewIds() {
                return findViewIds;
            }

            public List<String> getFindViews() {
                return findViews;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public void setFindViewIds(List<String> findViewIds) {
                this.findViewIds = findViewIds;
            }

            public void setFindViews(List<String> findViews) {
                this.findViews = findViews;
            }
        }
    }
}
