// Stand-in for the upgrade SDK's AppUpdateInfo: the answer of an upgrade query.
// stat: 200 up to date, 210 a newer version exists, 302/303 the query could not be made.
package com.vivo.upgradelibrary.upmode.appdialog;

public class AppUpdateInfo {
    public static final int STAT_UP_TO_DATE = 200;
    public static final int STAT_NEW_VERSION = 210;
    public static final int STAT_NOT_INITIALIZED = 302;
    public static final int STAT_QUERY_FAILED = 303;

    public int stat;
    public boolean needUpdate;
    public String packageName;
    public String currentVersionName;
    public long currentVersionCode;
    public String newVersionName;
    public String downloadUrl;

    @Override
    public String toString() {
        return "AppUpdateInfo{stat=" + stat + ", needUpdate=" + needUpdate + ", packageName=" + packageName
                + ", currentVersionName=" + currentVersionName + ", newVersionName=" + newVersionName + "}";
    }
}
