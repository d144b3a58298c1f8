package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsers whose title view VTouch reads: per activity, the views to search and the child each must contain.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchBrowserTitleWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchBrowserTitleWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchBrowserTitleWhiteList instance = new VTouchBrowserTitleWhiteList();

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
            private List<SearchViewsBean> searchViews = new ArrayList<>();

            public ConfigBean() {
            }

            public String getActivityName() {
                return activityName;
            }

            public List<SearchViewsBean> getSearchViews() {
                return searchViews;
            }

            public static class SearchViewsBean {
                private ContainViewBean containView;

                public SearchViewsBean() {
                }

                public ContainViewBean getContainView() {
                    return containView;
                }

                public static class ContainViewBean {
                    private String viewClass;
                    private String viewId;
                    private ChildBean child;

                    public ContainViewBean() {
                    }

                    public String getViewClass() {
                        return viewClass;
                    }

                    public String getViewId() {
                        return viewId;
                    }

                    public ChildBean getChild() {
                        return child;
                    }

                    public static class ChildBean {
                        private String viewClass;
                        private String viewId;

                        public ChildBean() {
                        }

                        public String getViewClass() {
                            return viewClass;
                        }

                        public String getViewId() {
                            return viewId;
                        }

                        @Override
                        public String toString() {
                            return "ChildBean{" + "viewClass=" + viewClass + ", " + "viewId=" + viewId + "}";
                        }
                    }

                    @Override
                    public String toString() {
                        return "ContainViewBean{" + "viewClass=" + viewClass + ", " + "viewId=" + viewId + ", " + "child=" + child + "}";
                    }
                }

                @Override
                public String toString() {
                    return "SearchViewsBean{" + "containView=" + containView + "}";
                }
            }

            @Override
            public String toString() {
                return "ConfigBean{" + "activityName=" + activityName + ", " + "searchViews=" + searchViews + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "config=" + config + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchBrowserTitleWhiteList{version=" + version + ", note=" + note + "}";
    }
}
