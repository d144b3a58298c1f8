/*
 * Success subscriber for ExistsCheckTask: found becomes true for a non-empty result, and it is
 * written before countDown so the thread returning from await sees it.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Action1

internal class ExistsSuccessAction(
    private val task: ExistsCheckTask,
) : Action1<List<Favorite>> {
    override fun call(favorites: List<Favorite>) {
        task.found.element = !favorites.isEmpty()
        FavoriteLog.debug(task.favoriteApi.tag, "isFavoriteExists :" + task.found.element)
        task.latch.countDown()
    }
}
