package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Func1

/**
 * Passes lists that are not null and not empty.
 */
internal object NonEmptyListFilter : Func1<List<Favorite?>?, Boolean> {
    /**
     * Stops updateFavoriteCached before flatMapIterable when the lookup returned null or nothing.
     */
    fun isNotEmpty(favorites: List<Favorite?>?): Boolean {
        return favorites != null && !favorites.isEmpty()
    }

    override fun call(favorites: List<Favorite?>?): Boolean {
        return isNotEmpty(favorites)
    }
}
