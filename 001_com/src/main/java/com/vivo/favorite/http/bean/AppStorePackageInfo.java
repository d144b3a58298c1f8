/*
 * Holds a parsed response that wraps a result flag and a list of app entries. The path runs from
 * data to value to one ValueBean per app, which holds the app's package, version, download link,
 * icon, category lists, screenshots and a nested filter object. Every member is a plain getter or
 * setter with no checks, so keys missing from the source leave objects and lists null, numbers
 * zero and the flag false. Only the nested filter object needs Gson SerializedName, because its
 * keys contain dots and cannot be Java field names.
 */
package com.vivo.favorite.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppStorePackageInfo {

    /**
     * Null when the payload has no data object, so callers must check it before reading result or
     * value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Pairs the boolean result with the list of entries; result reads false when absent.
     */
    public static class DataBean {

        private boolean result;
        private List<ValueBean> value;

        /**
         * Returns the stored list itself, so changes made by a caller show up in this bean; it may
         * be null or empty.
         */
        public List<ValueBean> getValue() {
            return value;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }


        /**
         * One app entry made of scalar fields, three lists and a nested NewFiltersBean, each
         * stored exactly as parsed or set.
         */
        public static class ValueBean {

            private String apk;
            private int appId;
            private String appRemark;
            private int appStatus;
            private int appStatusSafe;
            private int category;
            private String cnName;
            private String downloadURL;
            private int filterStatus;
            private int grade;
            private String icon;
            private String md5;
            /**
             * Null when the entry has no filter object.
             */
            private NewFiltersBean newFilters;
            private int official;
            private String packageName;
            private String patchs;
            private String safe;
            private List<String> screenshots;
            /**
             * Stored independently of secondTypeName; nothing here keeps the two lists the same
             * length.
             */
            private List<Integer> secondTypeId;
            private List<String> secondTypeName;
            private int size;
            private int typeId;
            private String typeName;
            /**
             * Held as a long, unlike the other numeric fields, so values beyond the int range fit.
             */
            private long updateDate;
            private int versionCode;
            private String versionName;

            /**
             * Each getter returns its field directly, with no defaulting or conversion.
             */
            public String getApk() {
                return apk;
            }

            public int getAppId() {
                return appId;
            }

            public String getAppRemark() {
                return appRemark;
            }

            public int getAppStatus() {
                return appStatus;
            }

            public int getAppStatusSafe() {
                return appStatusSafe;
            }

            public int getCategory() {
                return category;
            }

            public String getCnName() {
                return cnName;
            }

            public String getDownloadURL() {
                return downloadURL;
            }

            public int getFilterStatus() {
                return filterStatus;
            }

            public int getGrade() {
                return grade;
            }

            public String getIcon() {
                return icon;
            }

            public String getMd5() {
                return md5;
            }

            /**
             * May return null, so check it before calling getAll711 or getAll71.
             */
            public NewFiltersBean getNewFilters() {
                return newFilters;
            }

            public int getOfficial() {
                return official;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getPatchs() {
                return patchs;
            }

            public String getSafe() {
                return safe;
            }

            /**
             * Returns the internal list rather than a copy, so callers share it with this bean.
             */
            public List<String> getScreenshots() {
                return screenshots;
            }

            public List<Integer> getSecondTypeId() {
                return secondTypeId;
            }

            public List<String> getSecondTypeName() {
                return secondTypeName;
            }

            public int getSize() {
                return size;
            }

            public int getTypeId() {
                return typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public long getUpdateDate() {
                return updateDate;
            }

            public int getVersionCode() {
                return versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            /**
             * Setters assign without validation, so null strings and negative numbers are kept as
             * given.
             */
            public void setApk(String apk) {
                this.apk = apk;
            }

            public void setAppId(int appId) {
                this.appId = appId;
            }

            public void setAppRemark(String appRemark) {
                this.appRemark = appRemark;
            }

            public void setAppStatus(int appStatus) {
                this.appStatus = appStatus;
            }

            public void setAppStatusSafe(int appStatusSafe) {
                this.appStatusSafe = appStatusSafe;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public void setCnName(String cnName) {
                this.cnName = cnName;
            }

            public void setDownloadURL(String downloadURL) {
                this.downloadURL = downloadURL;
            }

            public void setFilterStatus(int filterStatus) {
                this.filterStatus = filterStatus;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setNewFilters(NewFiltersBean newFiltersBean) {
                this.newFilters = newFiltersBean;
            }

            public void setOfficial(int official) {
                this.official = official;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setPatchs(String patchs) {
                this.patchs = patchs;
            }

            public void setSafe(String safe) {
                this.safe = safe;
            }

            /**
             * Keeps a reference to the caller's list, so later changes to that list show through
             * getScreenshots.
             */
            public void setScreenshots(List<String> screenshots) {
                this.screenshots = screenshots;
            }

            public void setSecondTypeId(List<Integer> secondTypeId) {
                this.secondTypeId = secondTypeId;
            }

            public void setSecondTypeName(List<String> secondTypeName) {
                this.secondTypeName = secondTypeName;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public void setVersionCode(int versionCode) {
                this.versionCode = versionCode;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            /**
             * Holds two integers keyed by names with dots, which Gson maps onto all711 and all71.
             */
            public static class NewFiltersBean {

                /**
                 * The key must match exactly; a near miss such as ALL_7.1.0 leaves all711 at 0.
                 */
                @SerializedName("ALL_7.1.1")
                private int all711;
                /**
                 * Differs from the key above only by its suffix, so each value lands in its own
                 * field.
                 */
                @SerializedName("ALL_7.1")
                private int all71;

                public int getAll711() {
                    return all711;
                }

                /**
                 * Returns 0 when the ALL_7.1 key was absent.
                 */
                public int getAll71() {
                    return all71;
                }

                public void setAll711(int all711) {
                    this.all711 = all711;
                }

                public void setAll71(int all71) {
                    this.all71 = all71;
                }
            }

        }
    }
}
