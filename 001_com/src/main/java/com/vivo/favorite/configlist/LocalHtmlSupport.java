/*
 * Stores a version and a single nested object holding a string key, an int maxCount and a list of
 * domain strings, reachable through a shared static instance. Unlike list-shaped payloads, this
 * payload is one object, and it starts as null, so getHtmlSupport must be null-checked. No method
 * here applies maxCount or matches domains; both are kept exactly as given.
 */
package com.vivo.favorite.configlist;

import java.util.List;

public class LocalHtmlSupport {
    public static final String DEFAULT_CONFIG_ASSETS_PATH =
            "LocalHtmlSupport.json";
    public static final String DEFAULT_JSON_ASSETS_PATH = "1.0";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    /**
     * Created with version 0 and no payload; the field is public and not final, so callers may
     * replace the whole object.
     */
    public static LocalHtmlSupport instance = new LocalHtmlSupport();

    private int version;
    private HtmlSupportBean htmlSupport;

    public HtmlSupportBean getHtmlSupport() {
        return htmlSupport;
    }

    public int getVersion() {
        return version;
    }

    public void setHtmlSupport(HtmlSupportBean htmlSupport) {
        this.htmlSupport = htmlSupport;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Nests HtmlSupportBean.toString, and prints null for the payload when none has been set.
     */
    @Override
    public String toString() {
        return "LocalHtmlSupport{" +
                "version=" + version +
                ", htmlSupport=" + htmlSupport +
                '}';
    }

    public static class HtmlSupportBean {

        /**
         * key : iOSSupportDevice
         * maxCount : 5
         * domains : ["www.apple.com.cn","www.apple.com"]
         */

        private String key;
        /**
         * A primitive int, so an unset value reads as 0 rather than null; the sample above shows
         * 5.
         */
        private int maxCount;
        private List<String> domains;

        public List<String> getDomains() {
            return domains;
        }

        public String getKey() {
            return key;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setDomains(List<String> domains) {
            this.domains = domains;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public String toString() {
            return "HtmlSupportBean{" +
                    "key='" + key + '\'' +
                    ", maxCount=" + maxCount +
                    ", domains=" + domains +
                    '}';
        }
    }
}
