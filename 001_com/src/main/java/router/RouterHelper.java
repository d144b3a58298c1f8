package router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.FavoriteLog;

/**
 * Opens pages of other packages by route ("package://page?param=...") and answers the account's
 * open id. The app carries no account service, so no account is signed in: the open id is null.
 */
public final class RouterHelper {
    private static final String TAG = "RouterHelper";
    private static final RouterHelper INSTANCE = new RouterHelper();

    private RouterHelper() {
    }

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    /** The signed-in account's open id; null while signed out. */
    public String getOpenId() {
        return null;
    }

    /** Opens the route; false when no app handles it. */
    public boolean navigate(String packageName, String page, String param, Activity activity) {
        if (activity == null || packageName == null || page == null) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme(packageName).authority(page)
                .appendQueryParameter("param", param == null ? "" : param).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            FavoriteLog.warn(TAG, "no page for " + uri);
            return false;
        }
    }
}
