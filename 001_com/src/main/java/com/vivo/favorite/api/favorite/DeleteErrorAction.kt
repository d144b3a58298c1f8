/*
 * Rx error subscriber for DeleteFavoriteTask: it ignores the throwable, reports failure to the
 * client through runSafely, then logs a debug line.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import app.util.runSafely
import rx.functions.Action1

internal class DeleteErrorAction(
    val task: DeleteFavoriteTask,
) : Action1<Throwable?> {
    override fun call(throwable: Throwable?) {
        runSafely(DeleteFailureInvoker(this))
        FavoriteLog.debug(task.binder.favoriteApi.tag, "onDeleteFavoriteEvent fail")
    }
}
