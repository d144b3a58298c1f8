/*
 * Saves one favorite and waits for confirmation. At construction the timer posts a RawFavorite for
 * it on RxBus and subscribes itself. It reports true to the task's callback when a DataSaveEvent
 * with the same createTime arrives, and false on timeout. Both paths unregister and drop the entry
 * in owner.saveTasks keyed by the callback's binder.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import app.util.runSafely
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.DataSaveEvent
import com.vivo.favorite.event.RawFavorite
import com.vivo.favorite.sdk.rx.RxBus
import kotlin.jvm.internal.Ref

class FavoriteSaveCountDownTimer(private val task: SaveFavoriteTask, private val favorite: Ref.ObjectRef<Favorite>, private val callingPackage: String, millisInFuture: Long, countDownInterval: Long) : FavoriteApiKot.GrabCountDownTimer(millisInFuture, countDownInterval) {

    init {
        RxBus.getInstance().post(RawFavorite(0, favorite.element, callingPackage))
        RxBus.getInstance().register(this)
    }

    override fun onFinish() {
        runSafely { task.callback?.onFavoriteRemoteAction(false) }
        task.owner.saveTasks.remove(task.callback?.asBinder())
        RxBus.getInstance().unregister(this)
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
     fun onSaveEvent(event: DataSaveEvent) {
        FavoriteLog.info(task.owner.tag, "saveFavorite, onSaveEvent DataSaveEvent($event)")
        // createTime is the only field compared. Other saves' events are ignored, and a null
        // favorite.element throws here.
        if (event.data.getCreateTime() != favorite.element!!.createTime) {
            return
        }
        runSafely { task.callback?.onFavoriteRemoteAction(true) }
        RxBus.getInstance().unregister(this)
        cancel()
        task.owner.saveTasks.remove(task.callback?.asBinder())
    }

    override fun onTick(millisUntilFinished: Long) {}

    /**
     * Only unsubscribes and cancels; the callback is not told and saveTasks keeps its entry.
     */
    @Synchronized
    override fun stop() {
        RxBus.getInstance().unregister(this)
        cancel()
    }

}
