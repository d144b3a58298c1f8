/*
 * Opens a favorite according to its classification, package and link fields, and reports whether
 * the favorite fell into the case that method handles. The file and deeplink openers also stamp
 * the favorite's read time and save it through the rx data access layer.
 */
package com.vivo.favorite.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.R;

import rx.functions.Action1;
import app.util.FavoriteLog;

public class ClickUtils {
    private static final String TAG = "ClickUtils";

    /**
     * 打开文件类型的收藏
     *
     * @param context
     * @param entity  文件类型的收藏
     * @return true：可以处理的文件类型，false：不能处理的文件类型
     */
    public static boolean openFileEntity(Context context, FavoriteEntity entity) {
        // Only classification 5 with a non-empty url is handled; anything else returns false so
        // the caller can try another opener.
        if (5 != entity.getClassification() || TextUtils.isEmpty(entity.getUrl())) {
            return false;
        }

        boolean issuc = FavoriteUtils.openFileWithSystemApp(context, entity.getUrl(), entity.getMimeType());
        if (issuc) {
            updateReadTime(entity);
        }

        // A failed open still returns true, because true here means the type was recognised; the
        // user gets a toast instead, and the read time is left unchanged.
        if (!issuc) {
            ToastManager.showToast(context, ResUtils.getString(R.string.open_file_faild_tip_1), Toast.LENGTH_SHORT);
        }

        return true;
    }

    /**
     * 打开影音收藏
     *
     * @param context
     * @param entity
     * @return true：可以处理的影音类型，false：不能处理的影音类型
     */
    public static boolean openMusicEntity(Context context, FavoriteEntity entity) {
        // For classification 7, the extras decide the path: with extras the bundle app jump is
        // used; without them, only the package com.android.bbkmusic is opened as a web page.
        // Neither path updates the read time.
        if (entity.getClassification() == 7) {
            if (entity.getExtras() != null) {
                FavoriteUtils.jumpToBundleApp(context, entity);
                return true;
            } else {
                if ("com.android.bbkmusic".equals(entity.getPackageName())) {
                    FavoriteUtils.openWebPage(context, entity.getUrl(), false);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 打开Deeplink收藏
     *
     * @param context
     * @param entity
     * @return true：Deeplink已打开，false：未能打开
     */
    public static boolean openDeeplinkEntity(Context context, FavoriteEntity entity) {
        // Requires both a non-empty deeplink and classification 6, and returns true only when the
        // deeplink actually opened; a failed open returns false and leaves the read time
        // untouched.
        if (!TextUtils.isEmpty(entity.getDeeplink()) && entity.getClassification() == 6) {
            boolean result = FavoriteUtils.openDeepLinkInApp(context, entity.getDeeplink(), entity.getPackageName());
            if (result) {
                updateReadTime(entity);
                return true;
            }
        }

        return false;
    }

    public static boolean openWeiboEntity(Context context, FavoriteEntity entity) {
        if (!"com.sina.weibo".equals(entity.getPackageName())) {
            return false;
        }

        // Only package com.sina.weibo with classification 0 is handled; the result is whatever the
        // deeplink open returns, and the read time is not updated.
        if (entity.getClassification() != 0) {
            return false;
        }

        return FavoriteUtils.openDeepLinkInApp(context, entity.getDeeplink(), entity.getPackageName());
    }

    /**
     * Sets readTimeNew to the current time before saving, so the in-memory entity already holds
     * the new time when the save runs; success and failure of the save are only logged.
     */
    private static void updateReadTime(FavoriteEntity favorite) {
        if (favorite != null) {
            favorite.setReadTimeNew(System.currentTimeMillis());
            ((rx.Observable) DataAccessManager.getInstance().getRxDataAccessMaker()
                    .updateFavorite(favorite)).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    FavoriteLog.d(TAG, "call:[updateFavoriteReadTime] success");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    FavoriteLog.e(TAG, "call:[updateFavoriteReadTime] RxJava " +
                            "error " + throwable.getMessage());
                }
            });

        }
    }
}
