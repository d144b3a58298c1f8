/*
 * The body that runSafely runs: it reads the callback from the owning action's task and sends it
 * code 0, skipping a null callback.
 */
package com.vivo.favorite.api.favorite

internal class DeleteByMd5SuccessInvoker(
    private val owner: DeleteByMd5SuccessAction,
) : () -> Unit {
    private fun notifySuccess() {
        val callback = owner.task.callback
        callback?.onFavoriteRemoteAction(0)
    }

    override fun invoke() {
        notifySuccess()
    }
}
