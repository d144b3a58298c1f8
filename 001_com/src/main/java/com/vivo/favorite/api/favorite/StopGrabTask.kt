/*
 * Stops the grab timer registered for this callback's binder, if there is one, and removes it from
 * grabTasks; unlike StopGrabAndClearTask, it neither clears favorites nor notifies the client.
 */
package com.vivo.favorite.api.favorite

import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback

/** 终止采集 */
internal class StopGrabTask(private val binder: ExportBinder, private val callback: IFavoriteGrabFavoriteCallback) : Runnable {
    override fun run() {
        val timer = binder.favoriteApi.grabTasks[callback.asBinder()]
        timer?.stop()
        binder.favoriteApi.grabTasks.remove(callback.asBinder())
    }


}
