/*
 * Stores a version and a list of plain strings behind a shared static instance. The list starts
 * empty, so the getter returns a non-null list unless the setter replaced it with null.
 */
package com.vivo.favorite.configlist;

import java.util.ArrayList;
import java.util.List;

public class FullScreenWhiteAppList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "FullScreenWhiteAppList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    public static FullScreenWhiteAppList instance = new FullScreenWhiteAppList();

    private int version;
    private List<String> fullScreenWhiteAppList = new ArrayList<>();

    public List<String> getFullScreenWhiteAppList() {
        return fullScreenWhiteAppList;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Keeps the caller's reference, so later edits to that list show through
     * getFullScreenWhiteAppList.
     */
    public void setFullScreenWhiteAppList(List<String> list) {
        this.fullScreenWhiteAppList = list;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
