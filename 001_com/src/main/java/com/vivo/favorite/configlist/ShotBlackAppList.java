/*
 * Stores a versioned list of package entries, each pairing a package name with one class name,
 * behind a shared static instance. Each entry names a single class, so several classes of one
 * package need several entries.
 */
package com.vivo.favorite.configlist;

import java.util.List;

public class ShotBlackAppList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "ShotBlackAppList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    public static ShotBlackAppList instance = new ShotBlackAppList();

    private int version;
    /**
     * Has no initializer, so getList returns null until setList runs.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getVersion() {
        return version;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class ListBean {
        private String packageName;
        private String className;

        public String getClassName() {
            return className;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
