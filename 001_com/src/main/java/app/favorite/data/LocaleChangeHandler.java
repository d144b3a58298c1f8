/*
 * When the locale changes, a background task compares the current system locale with the last one
 * saved in preferences. If they differ, it rewrites the title and package label of the built-in
 * guide favorite in the new language. The favorite is found by a raw resource URI built from the
 * app's package name, updated through the database interface taken from the application singleton,
 * then read again for debug logging. The new locale is saved only at the end of the task, so an
 * early return (missing application or database) leaves the old value and the update is tried
 * again on the next call.
 */
package app.favorite.data;

import android.text.TextUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IFavorite;
import com.vivo.favorite.datapersistence.R;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;

import app.galteria.PrefsBridge;
import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.ResourceHelper;
import request.HeavyWorker;

import java.util.List;
import java.util.Locale;

/**
 * 语种切换处理
 */
public class LocaleChangeHandler {
    /**
     * Returns at once and the work runs later on the worker thread, so callers cannot rely on the
     * title being updated when this returns.
     */
    public static void handleLocaleChange() {
        FavoriteLog.info("DataLocalChange", String.format(Locale.getDefault(), "handleLocaleChange %s_%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {

                String systemLocale = CommonUtils.getSystemLocale();
                String lastLocale = PrefsBridge.getInstance().getString4("last_language_config", "");
                FavoriteLog.debug("DataLocalChange", "handleLocaleChange last language = " + lastLocale);
                if (!TextUtils.equals(systemLocale, lastLocale)) {
                    DataApplication dataApplication = DataApplication.getInstance();
                    if(dataApplication == null){
                        FavoriteLog.warn("DataLocalChange", "application is null");
                        return;
                    }
                    IFavorite<List<Favorite>, List<Label>, Long, Void> favoriteDatabase = dataApplication.getFavorite();
                    if(favoriteDatabase == null){
                        FavoriteLog.warn("DataLocalChange", "favoriteDatabase is null");
                        return;
                    }

                    String deeplinkUri = String.format("%s://%s/%s", "android.resource", DataApplication.getInstance().getApplication().getPackageName(),  "raw/" + "how_to_favorite");
                    List<Favorite> originJoviFavoriteList = favoriteDatabase.getFavoritesByUrl(deeplinkUri);
                    if(originJoviFavoriteList != null){
                        // Only an exact single match is renamed. Zero or several matches skip the
                        // update and fall into the error log below.
                        if(originJoviFavoriteList.size() == 1){
                            Favorite originJoviFavorite = originJoviFavoriteList.get(0);
                            // Re-reading the string resource here gives the title in the new
                            // locale.
                            originJoviFavorite.setTitle(ResourceHelper.getString(R.string.str_how_to_use_favorite));
                            originJoviFavorite.setPackageLabel("Jovi");
                            FavoriteLog.debug("DataLocalChange", String.format(Locale.getDefault(), "jovi favorite title: %s",
                                    originJoviFavorite.getTitle()));
                            favoriteDatabase.updateFavorite(originJoviFavorite);
                        } else {
                            FavoriteLog.error("DataLocalChange", "wtf! there are two original favorite article!");
                        }
                    }

                    // Queries the same URL again only to log the titles as stored after the
                    // update.
                    List<Favorite> localJoviFavoriteList = favoriteDatabase.getFavoritesByUrl(deeplinkUri);
                    if(localJoviFavoriteList != null && localJoviFavoriteList.size() > 0){
                        for (Favorite favorite: localJoviFavoriteList){
                            FavoriteLog.debug("DataLocalChange", "update jovi favorite title = " + favorite.getTitle());
                        }

                    }

                    List<Favorite> localFavoriteList = favoriteDatabase.getAllFavorites();
                    if(localFavoriteList != null && localFavoriteList.size() > 100){
                        FavoriteLog.info("DataLocalChange", "Execute only when there are less than 100 articles in the favorite");
                    }
                }
                // Runs whether or not the locales differed, but not after either early return
                // above.
                PrefsBridge.getInstance().putString3("last_language_config", systemLocale);
            }
        });
    }
}
