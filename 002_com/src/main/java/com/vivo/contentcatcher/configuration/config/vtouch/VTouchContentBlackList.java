package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Content VTouch must not pass on: global texts and patterns, and per-package rules.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchContentBlackList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchContentBlackList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchContentBlackList instance = new VTouchContentBlackList();

    private int version;
    private String note;
    private List<String> globalContent = new ArrayList<>();
    private List<String> globalRegex = new ArrayList<>();
    private List<PackageConfigBean> packageConfig = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public List<String> getGlobalContent() {
        return globalContent;
    }

    public List<String> getGlobalRegex() {
        return globalRegex;
    }

    public List<PackageConfigBean> getPackageConfig() {
        return packageConfig;
    }

    public static class PackageConfigBean {
        private String packageName;
        private List<ConfigsBean> configs = new ArrayList<>();

        public PackageConfigBean() {
        }

        public String getPackageName() {
            return packageName;
        }

        public List<ConfigsBean> getConfigs() {
            return configs;
        }

        public static class ConfigsBean {
            private String activityName;
            private List<String> title = new ArrayList<>();
            private List<String> content = new ArrayList<>();
            private List<String> url = new ArrayList<>();
            private List<String> rect = new ArrayList<>();
            private List<String> viewClassName = new ArrayList<>();

            public ConfigsBean() {
            }

            public String getActivityName() {
                return activityName;
            }

            public List<String> getTitle() {
                return title;
            }

            public List<String> getContent() {
                return content;
            }

            public List<String> getUrl() {
                return url;
            }

            public List<String> getRect() {
                return rect;
            }

            public List<String> getViewClassName() {
                return viewClassName;
            }

            @Override
            public String toString() {
                return "ConfigsBean{" + "activityName=" + activityName + ", " + "title=" + title + ", " + "content=" + content + ", " + "url=" + url + ", " + "rect=" + rect + ", " + "viewClassName=" + viewClassName + "}";
            }
        }

        @Override
        public String toString() {
            return "PackageConfigBean{" + "packageName=" + packageName + ", " + "configs=" + configs + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchContentBlackList{version=" + version + ", note=" + note + "}";
    }
}
