package helper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.AppContext;

/**
 * Checks whether a link (a deeplink or web address) can be opened by an app on the device. Only
 * a failure is reported: the callback gets the reason when no app handles the link.
 */
public final class AppOpenChecker {

    public interface FailCallback {
        void onFail(String errMsg);
    }

    private AppOpenChecker() {
    }

    public static void check(String url, FailCallback callback) {
        String error = null;
        if (TextUtils.isEmpty(url)) {
            error = "empty url";
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PackageManager pm = AppContext.get().getPackageManager();
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                error = "no app opens " + url;
            }
        }
        if (error != null && callback != null) {
            callback.onFail(error);
        }
    }
}
