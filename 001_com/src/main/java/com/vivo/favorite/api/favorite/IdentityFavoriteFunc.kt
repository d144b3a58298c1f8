/*
 * An identity mapper that returns its list unchanged, which lets flatMapIterable turn one emitted
 * list into one emission per favorite; IDENTITY is a shared instance with no state.
 */
package com.vivo.favorite.api.favorite

import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Func1 as MapFunc

internal class IdentityFavoriteFunc : MapFunc<List<Favorite>, List<Favorite>> {

    override fun call(favorites: List<Favorite>): List<Favorite> {
        return favorites
    }

    companion object {
        @JvmField
        val IDENTITY = IdentityFavoriteFunc()
    }
}
