package com.vivo.contentcatcher.configuration.config.catcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Class names of web views the catcher may read.
 * Read by ConfigEngine with Gson from the config center, the stored copy or the asset file; the
 * higher version wins and replaces instance.
 */
public class CatcherWebViewWhiteList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "catcher/CatcherWebViewWhiteList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static CatcherWebViewWhiteList instance = new CatcherWebViewWhiteList();

    private int version;
    private String note;
    private List<String> webViewNameWhiteList = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public List<String> getWebViewNameWhiteList() {
        return webViewNameWhiteList;
    }

    @Override
    public String toString() {
        return "CatcherWebViewWhiteList{version=" + version + ", note=" + note + "}";
    }
}
