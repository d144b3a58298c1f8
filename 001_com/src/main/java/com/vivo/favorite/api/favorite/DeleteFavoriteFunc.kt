/*
 * The flatMap step of DeleteFavoriteTask's chain: for each emitted favorite it logs, then returns
 * deleteFavoriteAll's Observable from the Rx favorite manager, so all the per-favorite deletes
 * merge into one stream.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Func1 as MapFunc
import rx.Observable

internal class DeleteFavoriteFunc(
    private val task: DeleteFavoriteTask,
) : MapFunc<Favorite?, Observable<Void?>?> {
    override fun call(favorite: Favorite?): Observable<Void?> {
        FavoriteLog.debug(task.binder.favoriteApi.tag, "delete favorite")
        return DataApplication.getInstance().getRxFavoriteImplMgr().deleteFavoriteAll(favorite)
    }
}
