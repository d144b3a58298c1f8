/*
 * Used as an Rx filter so only favorites not yet cached reach caching; null fails, and a failed
 * cache's -1 also fails.
 */
package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Func1

/**
 * Passes favorites whose cache state is 0.
 */
internal object CacheStateFilter : Func1<Favorite?, Boolean?> {
    fun matchesCacheState(favorite: Favorite?): Boolean {
        return favorite != null && favorite.cacheState == 0
    }

    override fun call(favorite: Favorite?): Boolean {
        return matchesCacheState(favorite)
    }
}
