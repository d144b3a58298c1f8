package com.vivo.contentcatcher.configuration.config.vtouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages whose content may be dumped to an external file.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class VTouchExternalWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchExternalWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static VTouchExternalWhiteList instance = new VTouchExternalWhiteList();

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

        public ListBean() {
        }

        public String getPackageName() {
            return packageName;
        }

        @Override
        public String toString() {
            return "ListBean{" + "packageName=" + packageName + "}";
        }
    }

    @Override
    public String toString() {
        return "VTouchExternalWhiteList{version=" + version + ", note=" + note + "}";
    }
}
