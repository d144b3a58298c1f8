package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.RawFavorite
import com.vivo.favorite.sdk.rx.RxBus
import rx.functions.Action1

internal class CacheResultCallback(private val favorite: Favorite?) : Action1<Favorite> {
    /**
     * The emitted result is ignored. The event carries the favorite given at construction.
     */
    override fun call(result: Favorite) {
        RxBus.getInstance().post(RawFavorite(4, favorite, favorite?.packageName))
    }
}
