/*
 * Stops and forgets the grab timer keyed by the callback's binder, empties the whole shared
 * favorites map (not only this client's entries), then sends the client code -1 with an empty
 * value.
 */
package com.vivo.favorite.api.favorite

import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2

internal class StopGrabAndClearTask(private val binder: ExportBinder, private val callback: IFavoriteGrabFavoriteCallback2) : Runnable {
    override fun run() {

        val timer = binder.favoriteApi.grabTasks[callback.asBinder()]
        timer?.stop()
        binder.favoriteApi.grabTasks.remove(callback.asBinder())
        binder.favoriteApi.favorites.clear()
        binder.favoriteApi.onGrabFavoriteAction(callback, -1, "")
    }


}
