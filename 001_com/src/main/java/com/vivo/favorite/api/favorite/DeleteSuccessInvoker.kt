/*
 * The body that runSafely runs for DeleteSuccessAction: it sends code 0 to the task's callback if
 * that callback is non-null.
 */
package com.vivo.favorite.api.favorite

internal class DeleteSuccessInvoker(
    private val owner: DeleteSuccessAction,
) : () -> Unit {
    private fun notifySuccess() {
        val callback = owner.task.callback
        callback?.onFavoriteRemoteAction(0)
    }

    override fun invoke() {
        notifySuccess()
    }
}
