/*
 * Stores a versioned list of per-package entries behind a shared static instance. Each entry
 * carries a filter string, two boolean flags and three rule lists: title rules, URL rules and
 * deep-link rules. All three rule types share a version-code window (minversioncode,
 * maxversioncode), a root string and an ordered list of dotted index strings; the URL and
 * deep-link rules add regex and formatting strings. The rule constructors set every string to
 * empty and every list to a new ArrayList, and both version codes default to -1, so a rule made by
 * its no-arg constructor has no null fields.
 */
package com.vivo.favorite.configlist;

import java.util.ArrayList;
import java.util.List;

public class TitleObjectIndex {
    public static final String DEFAULT_CONFIG_ASSETS_PATH =
            "TitleObjectIndex.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    /**
     * Public and non-final shared instance with version 0 and a null index list, so getIndex must
     * be null-checked until setIndex runs.
     */
    public static TitleObjectIndex instance = new TitleObjectIndex();

    private int version;
    /**
     * Has no initializer, unlike the per-entry rule lists, which start empty.
     */
    private List<IndexBean> index;

    public List<IndexBean> getIndex() {
        return index;
    }

    public int getVersion() {
        return version;
    }

    public void setIndex(List<IndexBean> index) {
        this.index = index;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One package's entry. Its three rule lists are created empty, so the three getters return
     * non-null lists unless setDeeplinkIndex(null) is called. titleindex and urlindex have no
     * setters in this class; their getters return the field itself, so adding to the returned list
     * changes this entry.
     */
    public static class IndexBean {
        /**
         * packagename : com.sogou.action
         * filterurl : mqqwpa:,tel:,mailto:,mms:,wtai:,market:,baiduboxapp:,wap:,wapi:
         * handlerurl : false
         * isVideoType : false
         * titleindex : [{"minversioncode":-1,"maxversioncode":-1,"rootReflect":"0.v0.0",
         *  "indexs":["0.0","0.0.2","0.0.1","0.0.1.0"]}]
         * deeplinkIndex : [{"activityname":"com.sogou.upd.sogou.wssdk.ui.activity.",
         * "isHttp":true,"minversioncode":-1,"maxversioncode":-1,"rootReflect":"m",
         * "indexs":["m.content","m.m.layouts.1","m.m.layouts.1.0","m.m.layouts.1.0.0","m.m.codes","m.m.iframe_src"],
         * "regex":"保存到相册|下载到{i}|保存|{n}|{w}|：保存|：下载|：下载到|：那\"{z}\"|：下载到{b};",
         * "format":"{t}+{y}+={h}"}]
         * urlindex : [{"minversioncode":-1,"maxversioncode":-1,"rootReflect":"0.v0.0.0",
         *  "indexs":["0.0.0.1.0"],
         *       "nativewebviewurlregex":"com.shouxiaban",
         *       "urlprefix":"intent://m.jinritemai.com/page/jinritemai_common_webview?target=http%3A%2F
         *       %2Fecommerce.snssdk.com%2Fapi%2Fproduct%2Fapp%2Fitem_info%3Fbusiness_id%3D%7Bi%7D",
         *       "urlSuffix":"","regex":"{i}"}]
         *
         */

        private String packagename;
        /**
         * A single string; the sample holds several scheme prefixes joined by commas, and nothing
         * in this class splits it into parts.
         */
        private String filterurl;
        /**
         * Both flags are primitive booleans, so they read false when unset; isVideoType also has
         * an explicit false initializer with the same effect.
         */
        private boolean handlerurl;
        private boolean isVideoType = false;
        private ArrayList<TitleindexBean> titleindex = new ArrayList<>();
        private ArrayList<UrlindexBean> urlindex = new ArrayList<>();
        private ArrayList<DeeplinkIndexBean> deeplinkIndex = new ArrayList<>();

        public String getFilterurl() {
            return filterurl;
        }

        public String getPackagename() {
            return packagename;
        }

        /**
         * Declared to return List although the field is an ArrayList; the live field is returned,
         * not a copy.
         */
        public List<TitleindexBean> getTitleindex() {
            return titleindex;
        }

        public List<UrlindexBean> getUrlindex() {
            return urlindex;
        }

        public boolean isHandlerurl() {
            return handlerurl;
        }

        public void setFilterurl(String filterurl) {
            this.filterurl = filterurl;
        }

        public boolean isVideoType() {
            return isVideoType;
        }

        public void setVideoType(boolean videoType) {
            isVideoType = videoType;
        }

        public void setHandlerurl(boolean handlerurl) {
            this.handlerurl = handlerurl;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public ArrayList<DeeplinkIndexBean> getDeeplinkIndex() {
            return deeplinkIndex;
        }

        /**
         * Replaces the whole list. Passing null makes getDeeplinkIndex return null, which cannot
         * happen to the other two rule lists through this class.
         */
        public void setDeeplinkIndex(ArrayList<DeeplinkIndexBean> deeplinkIndex) {
            this.deeplinkIndex = deeplinkIndex;
        }

        /**
         * One deep-link rule: an activity-name string, an isHttp flag, a version-code window, a
         * root string, an ordered index list, a regex string and a format string. The sample regex
         * and format contain brace-delimited tokens; nothing in this class compiles the regex or
         * expands the format.
         */
        public static class DeeplinkIndexBean {
            /**
             * activityname : com.sogou.upd.sogou.wssdk.ui.activity.
             * isHttp : true
             * minversioncode : -1
             * maxversioncode : -1
             * rootReflect : m
             * indexs : ["m.content","m.m.layouts.1","m.m.layouts.1.0","m.m.layouts.1.0.0","m.m.codes","m.m.iframe_src"]
             * regex : 保存到相册|下载到{i}|保存|{n}|{w}|：保存|：下载|：下载到|：那"{z}"|：下载到{b};
             * format : {t}+{y}+={h}
             */

            private String activityname;
            private boolean isHttp;
            /**
             * Nothing here treats -1 specially; it is simply the value a rule keeps when that
             * field is never set, as in the sample.
             */
            private int minversioncode = -1;
            private int maxversioncode = -1;
            private String rootReflect;
            private ArrayList<String> indexs;
            private String regex;
            private String format;

            /**
             * Fills every reference field with an empty value, so a fresh rule's getters return ""
             * or an empty list instead of null. isHttp is set to false, which a boolean field
             * holds by default anyway.
             */
            public DeeplinkIndexBean() {
                this.activityname = "";
                this.isHttp = false;
                this.rootReflect = "";
                this.indexs = new ArrayList<>();
                this.regex = "";
                this.format = "";
            }

            public String getActivityname() {
                return activityname;
            }

            public String getFormat() {
                return format;
            }

            /**
             * Returns the live ArrayList. Unlike UrlindexBean and TitleindexBean, this class also
             * has setIndexs, so the list can be replaced whole, including with null.
             */
            public ArrayList<String> getIndexs() {
                return indexs;
            }

            public int getMaxversioncode() {
                return maxversioncode;
            }

            public int getMinversioncode() {
                return minversioncode;
            }

            public String getRegex() {
                return regex;
            }

            public String getRootReflect() {
                return rootReflect;
            }

            public boolean isHttp() {
                return isHttp;
            }

            public void setActivityname(String activityname) {
                this.activityname = activityname;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public void setHttp(boolean http) {
                isHttp = http;
            }

            public void setIndexs(ArrayList<String> indexs) {
                this.indexs = indexs;
            }

            public void setMaxversioncode(int maxversioncode) {
                this.maxversioncode = maxversioncode;
            }

            public void setMinversioncode(int minversioncode) {
                this.minversioncode = minversioncode;
            }

            public void setRegex(String regex) {
                this.regex = regex;
            }

            public void setRootReflect(String rootReflect) {
                this.rootReflect = rootReflect;
            }
        }

        /**
         * One URL rule. It has the same version window, root and index list as the title rule,
         * plus an activityname, a native-WebView regex string, a prefix, a suffix and a regex. The
         * sample above lists no activityname key, yet the field exists and defaults to "".
         */
        public static class UrlindexBean {
            /**
             * minversioncode : -1
             * maxversioncode : -1
             * rootReflect : 0.v0.0.0
             * indexs : ["0.0.0.1.0"]
             * nativewebviewurlregex : com.shouxiaban
             * urlprefix : intent
             * regex : {i}
             */

            private String activityname;
            private int minversioncode = -1;
            private int maxversioncode = -1;
            private String rootReflect;
            private ArrayList<String> indexs;
            private String nativewebviewurlregex;
            private String urlSuffix = ""; // 默认空，配置只用传特殊值
            private String urlprefix;
            private String regex;

            /**
             * Gives every string field "" and indexs a new ArrayList, so getters on a rule built
             * here never return null; only the two version codes differ, starting at -1 from their
             * initializers.
             */
            public UrlindexBean() {
                this.activityname = "";
                this.rootReflect = "";
                this.nativewebviewurlregex = "";
                this.indexs = new ArrayList<>();
                this.regex = "";
                this.urlSuffix = "";
                this.urlprefix = "";
            }

            public String getActivityname() {
                return activityname;
            }

            public int getMaxversioncode() {
                return maxversioncode;
            }

            public int getMinversioncode() {
                return minversioncode;
            }

            public String getNativewebviewurlregex() {
                return nativewebviewurlregex;
            }

            public String getRegex() {
                return regex;
            }

            public String getRootReflect() {
                return rootReflect;
            }

            public String getUrlSuffix() {
                return urlSuffix;
            }

            public String getUrlprefix() {
                return urlprefix;
            }

            public void setActivityname(String activityname) {
                this.activityname = activityname;
            }

            /**
             * As in TitleindexBean, there is no setIndexs here; the getter returns the live list,
             * so changing the indexs means editing the returned list.
             */
            public ArrayList<String> getIndexs() {
                return indexs;
            }

            public void setMaxversioncode(int maxversioncode) {
                this.maxversioncode = maxversioncode;
            }

            public void setMinversioncode(int minversioncode) {
                this.minversioncode = minversioncode;
            }

            public void setNativewebviewurlregex(String nativewebviewurlregex) {
                this.nativewebviewurlregex = nativewebviewurlregex;
            }

            public void setRegex(String regex) {
                this.regex = regex;
            }

            public void setRootReflect(String rootReflect) {
                this.rootReflect = rootReflect;
            }

            public void setUrlSuffix(String urlSuffix) {
                this.urlSuffix = urlSuffix;
            }

            public void setUrlprefix(String urlprefix) {
                this.urlprefix = urlprefix;
            }

        }

        /**
         * One title rule: a version window, a root string, an ordered index list and an activity
         * name, all non-null after construction. It has no regex, prefix or format fields, unlike
         * the URL and deep-link rules.
         */
        public static class TitleindexBean {
            /**
             * minversioncode : -1
             * maxversioncode : -1
             * rootReflect :
             * indexs : ["0.0.0.1.0"]
             * activityname : com.sina.weibo.VisitorActivity
             */

            private int minversioncode = -1;
            private int maxversioncode = -1;
            private String rootReflect;
            private ArrayList<String> indexs;
            private String activityname;

            /**
             * Only the reference fields need values here, because the two version codes already
             * start at -1 from their initializers.
             */
            public TitleindexBean() {
                this.rootReflect = "";
                this.indexs = new ArrayList<>();
                this.activityname = "";
            }

            public String getActivityname() {
                return activityname;
            }

            public ArrayList<String> getIndexs() {
                return indexs;
            }

            public int getMaxversioncode() {
                return maxversioncode;
            }

            public int getMinversioncode() {
                return minversioncode;
            }

            public String getRootReflect() {
                return rootReflect;
            }

            public void setActivityname(String activityname) {
                this.activityname = activityname;
            }

            public void setMaxversioncode(int maxversioncode) {
                this.maxversioncode = maxversioncode;
            }

            public void setMinversioncode(int minversioncode) {
                this.minversioncode = minversioncode;
            }

            public void setRootReflect(String rootReflect) {
                this.rootReflect = rootReflect;
            }
        }
    }
}
