/*
 * Decides whether the favorite feature is authorized and reports the answer through a callback,
 * which may run at once or later from an asynchronous query. The checks run in order: two cached
 * preference flags, then a metadata switch, then either the assistant package's own state or, when
 * that package's version code is below 61511, the favorite switch preference. A positive answer
 * from either of the last two steps is written back to its preference flag, so later calls return
 * at one of the first two checks.
 */
package app.util;

import app.favorite.provider.VivoConstants;
import app.galteria.PrefsBridge;
import com.vivo.favorite.sdk.SdkApplication;

public class FavoriteAuthUtils {
    public static void checkAuthorization(AuthCallback callback) {
        boolean favoriteAuth = PrefsBridge.getInstance().getBoolean("is_authorize", false);
        FavoriteLog.debug("FavoriteAuthUtils", "favoriteAuth = " + favoriteAuth);
        if (favoriteAuth) {
            FavoriteLog.debug("FavoriteAuthUtils", "favorite is authorize!");
            callback.onResult(true);
            return;
        }

        boolean joviIsAuth = PrefsBridge.getInstance().getBoolean("jovi_is_auth", false);
        if (joviIsAuth) {
            FavoriteLog.debug("FavoriteAuthUtils", "jovi is authorize!");
            callback.onResult(true);
            return;
        }


        // When the metadata switch is on, the answer is false without asking the assistant
        // package.
        if (MetaDataUtils.isSupportJoviAuthorize()) {
            FavoriteLog.debug("FavoriteAuthUtils", "jovi adapted favorite authorize!");
            callback.onResult(false);
            return;
        }

        // getVersionCode returns -1 when the package is missing, which sends the call to the
        // switch fallback below.
        int joviVersion = PackageUtils.getVersionCode(SdkApplication.getInstance().getApplication(), VivoConstants.AppPackages.vivoAssistantPackage);
        FavoriteLog.debug("FavoriteAuthUtils", "jovi version = " + joviVersion);
        if (joviVersion >= 61511) {
            JoviAuthorizeUtils.getAuthorizeState(new JoviAuthorizeUtils.AuthorizeCallback() {
                @Override
                public void onResult(int auth) {
                    // Only states 2 and 3 count as authorized; any other state reports false and
                    // caches nothing.
                    boolean joviAuth = auth == 3
                            || auth == 2;
                    FavoriteLog.debug("FavoriteAuthUtils", "joviAuth = " + joviAuth);
                    if (joviAuth) {
                        PrefsBridge.getInstance().putBoolean("jovi_is_auth", true);
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                }
            });
        } else {
            boolean assistantInit = FavoriteSwitchPrefsUtil.isFavoriteSwitchSet();
            FavoriteLog.debug("FavoriteAuthUtils", "assistantInit = " + assistantInit);
            if (assistantInit) {
                callback.onResult(true);
                PrefsBridge.getInstance().putBoolean("is_authorize", true);
            } else {
                callback.onResult(false);
            }
        }
    }

    public interface AuthCallback{
        void onResult(boolean result);
    }
}
