package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.RawFavorite
import com.vivo.favorite.sdk.rx.RxBus
import rx.functions.Action1

internal class CacheResultCallback(private val favorite: Favorite?) : Action1<Favorite> {
    /**
     * The emitted result is ignored. The event carries the favorite given at construction, and is
     * posted only when caching set its state to 1, not after a failure (-1).
     */
    override fun call(result: Favorite) {
        if (favorite?.cacheState == 1) RxBus.getInstance().post(RawFavorite(4, favorite, favorite.packageName))
    }
}
