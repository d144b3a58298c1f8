/*
 * Stores a versioned list of package entries, each pairing a package name with a list of class
 * names, behind a shared static instance. Both list fields start as empty ArrayLists, so their
 * getters return non-null lists unless a setter was given null.
 */
package com.vivo.favorite.configlist;

import java.util.ArrayList;
import java.util.List;

public class BlackAppList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "BlackAppList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    /**
     * Public, non-final shared instance; version starts at 0 and the list starts empty.
     */
    public static BlackAppList instance = new BlackAppList();

    private int version;
    private List<ListBean> list = new ArrayList<>();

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
        /**
         * Unlike packageName, which starts null, this list starts empty, so iterating it needs no
         * null check unless setClassNameList(null) was called.
         */
        private List<String> classNameList = new ArrayList<>();

        public List<String> getClassNameList() {
            return classNameList;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setClassNameList(List<String> classNameList) {
            this.classNameList = classNameList;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
