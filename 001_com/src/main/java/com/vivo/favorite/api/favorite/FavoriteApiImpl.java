/*
 * Local implementation of the favorite contract behind the binder stub. Existence checks query the
 * favorite store held by DataApplication for entries with the given URL. The closed state comes
 * from the switch stored in preferences. FavoriteApiStub creates it with its context, so there is
 * one instance per stub.
 */
package com.vivo.favorite.api.favorite;

import android.content.Context;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback;
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2;
import com.vivo.favorite.services.IFavoriteRemoteCallback;
import com.vivo.favorite.services.IFavoriteRemoteCallback2;

import java.util.List;

import app.util.FavoriteSwitchPrefsUtil;

public class FavoriteApiImpl implements FavoriteApi {

    private static final String TAG = "FavoriteApiImpl";
    /**
     * Stored at construction from the context the stub was given.
     */
    private Context mContext;

    /**
     * Package-private, so it is only built inside this package, which FavoriteApiStub does.
     */
    FavoriteApiImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isFavoriteExists(String url) {
        // The lookup runs synchronously on the calling binder thread.
        List<Favorite> exists = DataApplication.getInstance().getFavorite().getFavoritesByUrl(url);
        // Any match is enough: one favorite with this URL and five favorites with it both return
        // true.
        if (exists.size() > 0){
            return true;
        }
        return false;
    }

    @Override
    public boolean isFavoriteClosed() {
        // The result is the inverse of the switch, so an inactive switch reports favorites as
        // closed.
        return !FavoriteSwitchPrefsUtil.isFavoriteActive();
    }

    @Override
    public void saveFavorite(String articleInfo,final IFavoriteRemoteCallback callback, long id) {

    }

    @Override
    public void saveFavorite2(String articleInfo,final IFavoriteRemoteCallback2 callback, long id) {

    }

    @Override
    public void grabFavoriteByVTouch(final IFavoriteGrabFavoriteCallback2 callback) {

    }

    @Override
    public void saveFavoriteByVTouch(String articleInfo,final IFavoriteRemoteCallback2 callback, long id) {

    }

    @Override
    public void grabFavorite(final IFavoriteGrabFavoriteCallback callback, boolean isSync,
                             long id) {

    }

    @Override
    public void grabFavorite2(final IFavoriteGrabFavoriteCallback2 callback) {

    }

    @Override
    public void cancelGrabFavorite2(final IFavoriteGrabFavoriteCallback2 callback) {

    }

    @Override
    public void cancelGrabFavorite(final IFavoriteGrabFavoriteCallback callback) {

    }

    @Override
    public void deleteFavoriteByMd5(String article_id, IFavoriteRemoteCallback2 callback, long callTime) {

    }

    @Override
    public void deleteFavorite(String article_id, IFavoriteRemoteCallback2 callback, long callTime) {

    }

    @Override
    public void startScrollShotSaveFavorite() {

    }

    @Override
    public void startScrollShotByVTouch() {

    }

}
