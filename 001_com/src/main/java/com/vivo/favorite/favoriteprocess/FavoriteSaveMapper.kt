/*
 * Hands a favorite to a new ArticleCacher per call; an emission from the returned observable is
 * what triggers the cache-result callback.
 */
package com.vivo.favorite.favoriteprocess

import app.article.ArticleCacher
import com.vivo.favorite.datapersistence.model.Favorite
import rx.Observable
import rx.functions.Func1

/**
 * Starts caching the given favorite.
 */
internal object FavoriteSaveMapper : Func1<Favorite?, Observable<Favorite>> {
    override fun call(favorite: Favorite?): Observable<Favorite> {
        return ArticleCacher().cacheAsync(favorite)
    }
}
