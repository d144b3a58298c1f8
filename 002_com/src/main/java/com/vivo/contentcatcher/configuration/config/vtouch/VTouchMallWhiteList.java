package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Shopping apps whose detail pages VTouch handles, by activity and app version range (-1: no bound).
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchMallWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchMallWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchMallWhiteList instance = new VTouchMallWhiteList();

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
        private List<DetailBean> detail = new ArrayList<>();

        public ListBean() {
        }

        public String getPackageName() {
            return packageName;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {
            private String activity;
            private long maxVersion;
            private long minVersion;

            public DetailBean() {
            }

            public String getActivity() {
                return activity;
            }

            public long getMaxVersion() {
                return maxVersion;
            }

            public long getMinVersion() {
                return minVersion;
            }

            @Override
            public String toString() {
                return "DetailBean{" + "activity=" + activity + ", " + "maxVersion=" + maxVersion + ", " + "minVersion=" + minVersion + "}";
            }
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "detail=" + detail + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchMallWhiteList{version=" + version + ", note=" + note + "}";
    }
}
