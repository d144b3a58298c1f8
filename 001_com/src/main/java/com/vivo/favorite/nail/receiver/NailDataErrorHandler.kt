/*
 * Logs errors from the nail-list subscription under the SmartShotReceiverManager tag, through one
 * shared instance.
 */
package com.vivo.favorite.nail.receiver

import rx.functions.Action1
import app.util.FavoriteLog

internal class NailDataErrorHandler<T> private constructor() : Action1<Throwable> {

    override fun call(t: Throwable?) {
        FavoriteLog.error("SmartShotReceiverManager", "receiverNailDataNotify", t)
    }

    companion object {
        val instance = NailDataErrorHandler<Throwable>()
    }

}
