package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Web pages whose images VTouch reads, with the tag and source attribute to look for.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchWebImageWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchWebImageWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchWebImageWhiteList instance = new VTouchWebImageWhiteList();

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
        private String tag;
        private String source;

        public ListBean() {
        }

        public String getPackageName() {
            return packageName;
        }

        public String getTag() {
            return tag;
        }

        public String getSource() {
            return source;
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + ", " + "tag=" + tag + ", " + "source=" + source + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchWebImageWhiteList{version=" + version + ", note=" + note + "}";
    }
}
