package helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Describes the app that shows a guide page (its package, version and manifest meta-data) for the
 * page's request parameters. The description of each app is worked out once and kept until init.
 */
public final class DrawableLoader {
    private static final Object LOCK = new Object();
    private static String appInfo;
    private static String metaData;

    private DrawableLoader() {
    }

    /** Drops what was worked out before, so the next call reads the package again. */
    public static void init() {
        synchronized (LOCK) {
            appInfo = null;
            metaData = null;
        }
    }

    /** {"packageName","versionName","versionCode"} of the app as JSON. */
    public static String getAppInfo(Context context) {
        synchronized (LOCK) {
            if (appInfo == null) {
                JSONObject json = new JSONObject();
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    json.put("packageName", pi.packageName);
                    json.put("versionName", pi.versionName);
                    json.put("versionCode", pi.getLongVersionCode());
                } catch (Exception e) {
                    return "";
                }
                appInfo = json.toString();
            }
            return appInfo;
        }
    }

    /** The app's manifest meta-data as a JSON object of strings. */
    public static String getMetaData(Context context) {
        synchronized (LOCK) {
            if (metaData == null) {
                JSONObject json = new JSONObject();
                try {
                    ApplicationInfo ai = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            json.put(key, String.valueOf(bundle.get(key)));
                        }
                    }
                } catch (Exception e) {
                    return "";
                }
                metaData = json.toString();
            }
            return metaData;
        }
    }
}
