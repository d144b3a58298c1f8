/*
 * Rx success subscriber for DeleteFavoriteByMd5Task; wraps the client notification in runSafely
 * through DeleteByMd5SuccessInvoker.
 */
package com.vivo.favorite.api.favorite

import app.util.runSafely
import rx.functions.Action1

internal class DeleteByMd5SuccessAction(
    val task: DeleteFavoriteByMd5Task,
) : Action1<Void?> {
    override fun call(result: Void?) {
        runSafely(DeleteByMd5SuccessInvoker(this))
    }
}
