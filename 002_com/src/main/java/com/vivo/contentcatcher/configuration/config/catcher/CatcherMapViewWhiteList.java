package com.vivo.contentcatcher.configuration.config.catcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Class names of map views the catcher may read.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class CatcherMapViewWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "catcher/CatcherMapViewWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static CatcherMapViewWhiteList instance = new CatcherMapViewWhiteList();

    private int version;
    private String note;
    private List<String> list = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "CatcherMapViewWhiteList{version=" + version + ", note=" + note + "}";
    }
}
