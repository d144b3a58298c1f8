/*
 * Error subscriber for ExistsCheckTask: a failed query counts as not found, and the latch is still
 * released so isExists stops waiting.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import rx.functions.Action1

internal class ExistsErrorAction(
    private val task: ExistsCheckTask,
) : Action1<Throwable?> {
    override fun call(throwable: Throwable?) {
        task.found.element = false
        FavoriteLog.debug(task.favoriteApi.tag, "isFavoriteExists :" + task.found.element)
        task.latch.countDown()
    }
}
