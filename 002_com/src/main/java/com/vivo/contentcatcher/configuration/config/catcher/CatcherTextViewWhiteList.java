package com.vivo.contentcatcher.configuration.config.catcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view classes the catcher may read, each limited to the listed packages and activities (none listed: everywhere).
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class CatcherTextViewWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "catcher/CatcherTextViewWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static CatcherTextViewWhiteList instance = new CatcherTextViewWhiteList();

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
        private String clazzName;
        private List<ComponentsBean> components = new ArrayList<>();

        public ListBean() {
        }

        public String getClazzName() {
            return clazzName;
        }

        public List<ComponentsBean> getComponents() {
            return components;
        }

        public static class ComponentsBean {
            private String packageName;
            private List<String> activity = new ArrayList<>();

            public ComponentsBean() {
            }

            public String getPackageName() {
                return packageName;
            }

            public List<String> getActivity() {
                return activity;
            }

            @Override
            public String toString() {
                return "ComponentsBean{" + "packageName=" + packageName + ", " + "activity=" + activity + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "clazzName=" + clazzName + ", " + "components=" + components + "}";
        }
    }

    @Override
    public String toString() {
        return "CatcherTextViewWhiteList{version=" + version + ", note=" + note + "}";
    }
}
