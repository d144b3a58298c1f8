/*
 * Rx success subscriber for DeleteFavoriteTask; each call reports success through
 * DeleteSuccessInvoker, wrapped in runSafely.
 */
package com.vivo.favorite.api.favorite

import app.util.runSafely
import rx.functions.Action1

internal class DeleteSuccessAction(
    val task: DeleteFavoriteTask,
) : Action1<Void?> {
    override fun call(result: Void?) {
        runSafely(DeleteSuccessInvoker(this))
    }
}
