/*
 * Contract for the favorite service: look up favorites by URL, report whether favorites are
 * switched off, and save, grab, cancel and delete favorites. Each of these reports back through a
 * callback and some also take an id or call time. The numbered variants and the VTouch methods
 * take the "2" callback types, while saveFavorite, grabFavorite and cancelGrabFavorite take the
 * originals. FavoriteApiImpl implements this contract, and FavoriteApiStub forwards each binder
 * call to that implementation one to one.
 */
package com.vivo.favorite.api.favorite;

import com.vivo.favorite.api.IApi;
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback;
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2;
import com.vivo.favorite.services.IFavoriteRemoteCallback;
import com.vivo.favorite.services.IFavoriteRemoteCallback2;

public interface FavoriteApi extends IApi {

    boolean isFavoriteExists(String url);

    boolean isFavoriteClosed();

    void saveFavorite(String favInfo,
                      IFavoriteRemoteCallback favoriteRemoteCallback,
                      long id);

    void saveFavorite2(String favInfo,
                      IFavoriteRemoteCallback2 favoriteRemoteCallback,
                      long id);

    void grabFavoriteByVTouch(IFavoriteGrabFavoriteCallback2 favoriteGrabFavoriteCallback);

    void saveFavoriteByVTouch(String favInfo,
                              IFavoriteRemoteCallback2 favoriteRemoteCallback,
                              long id);

    /**
     * The isSync flag and id are passed through unchanged from the binder call.
     */
    void grabFavorite(IFavoriteGrabFavoriteCallback favoriteGrabFavoriteCallback, boolean isSync,
                      long id);

    void grabFavorite2(IFavoriteGrabFavoriteCallback2 favoriteGrabFavoriteCallback);

    void cancelGrabFavorite2(IFavoriteGrabFavoriteCallback2 favoriteGrabFavoriteCallback);

    void cancelGrabFavorite(IFavoriteGrabFavoriteCallback favoriteGrabFavoriteCallback);

    void deleteFavoriteByMd5(String id,
                             IFavoriteRemoteCallback2 favoriteRemoteCallback,
                             long callTime);

    void deleteFavorite(String id,
                        IFavoriteRemoteCallback2 favoriteRemoteCallback,
                        long callTime);

    void startScrollShotSaveFavorite();

    void startScrollShotByVTouch();
}
