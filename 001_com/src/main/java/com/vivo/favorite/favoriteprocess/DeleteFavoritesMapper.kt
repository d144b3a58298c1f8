/*
 * Maps the list found by URL lookup to the observable that deletes those favorites, so a single
 * call removes every match together.
 */
package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.model.Favorite
import rx.Observable
import rx.functions.Func1

/**
 * Deletes the given favorites.
 */
internal object DeleteFavoritesMapper : Func1<List<Favorite?>?, Observable<Void>> {
    override fun call(favorites: List<Favorite?>?): Observable<Void> {
        return DataApplication.getInstance().rxFavorite.deleteFavorites(favorites)
    }
}
