/*
 * Used with flatMapIterable, which then emits the favorites in the list one by one.
 */
package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Func1

/**
 * Returns the list unchanged.
 */
internal object ListPassThrough : Func1<List<Favorite>?, List<Favorite>?> {
    override fun call(favorites: List<Favorite>?): List<Favorite>? {
        return favorites
    }
}
