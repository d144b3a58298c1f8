/*
 * Marks a favorite as cached in memory, then returns the observable that saves it; the mark stays
 * even if the save later fails.
 */
package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.model.Favorite
import rx.Observable
import rx.functions.Func1

/**
 * Sets the cache state to 1 and saves the favorite.
 */
internal object CacheStateUpdater : Func1<Favorite, Observable<Void>?> {
    override fun call(favorite: Favorite): Observable<Void>? {
        favorite.cacheState = 1
        return DataApplication.getInstance().rxFavorite.updateFavorite(favorite)
    }
}
