// Stand-in for the V5 web kernel's CoreVersionUtils. The kernel in use is the system WebView, so
// its version is the version of the WebView package; 0 / "" when it is not known.
package com.vivo.v5.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class CoreVersionUtils {
    private CoreVersionUtils() {
    }

    private static PackageInfo webViewPackage() {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        try {
            return android.webkit.WebView.getCurrentWebViewPackage();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = webViewPackage();
        return info == null ? 0L : info.getLongVersionCode();
    }

    public static String getVersionNumber(Context context) {
        PackageInfo info = webViewPackage();
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
