package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.favorite.base.utils.LogUtils;

import app.AppContext;

/**
 * This app's own package facts, read once from the package manager.
 */
public class AppInfoManager {
    private static final String TAG = "AppInfoManager";
    private static volatile AppInfoManager sInstance;

    private String versionName;

    private AppInfoManager() {
    }

    public static AppInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (AppInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoManager();
                }
            }
        }
        return sInstance;
    }

    /** The installed version name, "" when the package manager cannot tell. */
    public synchronized String getVersionName() {
        if (versionName == null) {
            Context context = AppContext.getContext();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName == null ? "" : info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.logFatalWithThrowable(TAG, "getVersionName", e);
                return "";
            }
        }
        return versionName;
    }
}
