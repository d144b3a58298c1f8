/*
 * Lets only favorites still open to web parsing reach the fetch; null fails, and one set to 1
 * after an empty parse stays excluded.
 */
package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Func1

/**
 * Passes favorites whose analyzable flag is 0.
 */
internal object UnanalyzedFilter : Func1<Favorite?, Boolean?> {
    fun isNotAnalyzed(favorite: Favorite?): Boolean {
        return favorite != null && favorite.analyzable == 0
    }

    override fun call(favorite: Favorite?): Boolean {
        return isNotAnalyzed(favorite)
    }
}
