package com.vivo.favorite.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the meta-data that the app's manifest declares.
 */
public class PackageMetaUtils {

    /** The whole-number meta-data of that name; 0 when the manifest has none. */
    public static int getMetaInt(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
