/*
 * Holds a versioned configuration: an int version, an HTML support block with a key, a maximum
 * count and a domain list, and a list of packages, each paired with a label. Getters and setters
 * store values without checks. Each toString embeds the toString of the nested objects, so
 * printing a SupportApp lists every package and domain.
 */
package com.vivo.favorite.http.bean;

import java.util.List;

public class SupportApp {

    private int version;
    private HtmlSupportBean htmlSupport;
    /**
     * Null when absent; toString then prints packages=null instead of failing.
     */
    private List<PackagesBean> packages;

    public int getVersion() {
        return version;
    }

    public HtmlSupportBean getHtmlSupport() {
        return htmlSupport;
    }

    public List<PackagesBean> getPackages() {
        return packages;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setHtmlSupport(HtmlSupportBean htmlSupport) {
        this.htmlSupport = htmlSupport;
    }

    public void setPackages(List<PackagesBean> packages) {
        this.packages = packages;
    }

    @Override
    public String toString() {
        // String concatenation turns a null htmlSupport into the text null rather than throwing.
        return "SupportApp{" +
                "version=" + version +
                ", htmlSupport=" + htmlSupport +
                ", packages=" + packages +
                '}';
    }

    public static class HtmlSupportBean {

        private String key;
        /**
         * Reads 0 when the source omits it.
         */
        private int maxCount;
        private List<String> domains;

        public String getKey() {
            return key;
        }

        public int getMaxCount() {
            return maxCount;
        }

        /**
         * Returns the stored list itself, so callers that modify it change this bean.
         */
        public List<String> getDomains() {
            return domains;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setDomains(List<String> domains) {
            this.domains = domains;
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

    /**
     * One package name paired with a label, both strings that may be null.
     */
    public static class PackagesBean {

        private String appPackage;
        private String label;

        public String getAppPackage() {
            return appPackage;
        }

        public String getLabel() {
            return label;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return "PackagesBean{" +
                    "appPackage='" + appPackage + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }
    }
}
