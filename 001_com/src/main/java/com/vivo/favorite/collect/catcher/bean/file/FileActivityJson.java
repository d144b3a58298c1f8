/*
 * Configuration bean extending BaseConfigBean that holds a list of per-package items. Each item
 * pairs a package name with a list of activity names and one FileConfigRuleInfo holding its rules.
 */
package com.vivo.favorite.collect.catcher.bean.file;

import com.vivo.favorite.collect.catcher.bean.BaseConfigBean;

public class FileActivityJson extends BaseConfigBean {
    private java.util.List<FileConfigItem> fileConfigList;

    public java.util.List<FileConfigItem> getFileConfigList() {
        return this.fileConfigList;
    }

    public void setFileConfigList(java.util.List<FileConfigItem> list) {
        this.fileConfigList = list;
    }

    /**
     * Static nested class, so it can be created without a FileActivityJson instance.
     */
    public static class FileConfigItem {
        /**
         * The activity list, package name and rules are all null until set.
         */
        private java.util.List<String> activities;
        private String packageName;
        private FileConfigRuleInfo rules;

        public java.util.List<String> getActivities() {
            return this.activities;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public FileConfigRuleInfo getRules() {
            return this.rules;
        }

        public void setActivities(java.util.List<String> list) {
            this.activities = list;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setRules(FileConfigRuleInfo fileConfigRuleInfo) {
            this.rules = fileConfigRuleInfo;
        }
    }
}
