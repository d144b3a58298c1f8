/*
 * The body that runSafely runs for DeleteErrorAction: it sends code -4 to the task's callback when
 * one is set.
 */
package com.vivo.favorite.api.favorite

internal class DeleteFailureInvoker(
    private val owner: DeleteErrorAction,
) : () -> Unit {
    private fun notifyFailure() {
        val callback = owner.task.callback
        callback?.onFavoriteRemoteAction(-4)
    }

    override fun invoke() {
        notifyFailure()
    }
}
