/*
 * Stores a versioned list of records behind a shared static instance. Each record holds three
 * strings: requestUrl, responseUrl and realResource. No method relates the three strings to one
 * another or checks them, and the data list and every string start as null until set.
 */
package com.vivo.favorite.configlist;

import java.util.List;

public class PreloadResourceBean {
    /**
     * A relative path that includes a directory segment; it is a plain constant that nothing in
     * this class opens.
     */
    public static final String DEFAULT_CONFIG_ASSETS_PATH =
            "localwebsource/AppStoreIcon.json";
    public static final String DEFAULT_JSON_ASSETS_PATH = "1.0";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    public static PreloadResourceBean instance = new PreloadResourceBean();

    private int version;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One record of three independent string fields with only getters and setters. Finding a
     * record by requestUrl means scanning the outer list, since no map is kept.
     */
    public static class DataBean {

        private String requestUrl;
        private String responseUrl;
        private String realResource;

        public String getRealResource() {
            return realResource;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public String getResponseUrl() {
            return responseUrl;
        }

        public void setRealResource(String realResource) {
            this.realResource = realResource;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public void setResponseUrl(String responseUrl) {
            this.responseUrl = responseUrl;
        }
    }
}
