/*
 * Runs a combined save request on behalf of a remote client. It validates the calling process and
 * client, parses the favorite JSON, and normalizes its type; a parse failure is reported to
 * api.handleFFPM with a monitor code. It then starts a SaveCountDownTimer, which hands the
 * favorite on via RxBus. The timer is registered in api.saveTasks under the callback's binder so
 * it can be stopped later. The timer ends in one of two ways. A DataSaveEvent with the same
 * createTime reports 0 or -2 to the callback. If no such event arrives before the timeout, the
 * timer reports -1.
 */
package com.vivo.favorite.api.favorite

import android.text.TextUtils
import app.favorite.provider.AppConstants
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.LongPressGuideUtils
import app.util.ThreadUtils
import app.util.runSafely
import com.google.gson.Gson
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.DataSaveEvent
import com.vivo.favorite.event.GesturesMergeEvent
import com.vivo.favorite.event.RawFavorite
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.services.IFavoriteRemoteCallback2
import request.HeavyWorker

class SaveFavoriteCombineTask(
    private val api: FavoriteApiKot,
    private val callback: IFavoriteRemoteCallback2?,
    private val favoriteJson: String?,
    private val fromVTouch: Boolean,
    private val timeoutMillis: Long
) : Runnable {
    override fun run() {
        val callingPackage = ThreadUtils.getProcessName()
        FavoriteLog.info(
            api.tag,
            "saveFavoriteCombine start($callingPackage), ${callback == null}, ${callingPackage.isEmpty()}, $favoriteJson, $fromVTouch "
        )
        // An empty process name or a dead client ends the task before parsing, and the callback is
        // never called.
        if (callingPackage.isEmpty()) {
            return
        }
        if (api.clientThreadDead(callback)) {
            return
        }
        val favorite = try {
            val parsed = Gson().fromJson(favoriteJson, Favorite::class.java)
            // VTouch favorites are forced to type 11, with empty content normalized to "". For
            // other sources, 6 and 7 both become 7 and anything else becomes 8. For example, type
            // 3 becomes 8.
            if (fromVTouch) {
                parsed.content = if (TextUtils.isEmpty(parsed.content)) "" else parsed.content
                parsed.type = 11
            } else {
                parsed.type = if (parsed.type == 6) 7 else if (parsed.type == 7) 7 else 8
            }
            parsed
        } catch (e: Exception) {
            FavoriteLog.error(api.tag, "saveFavoriteCombine", e)
            // The monitor code depends on the calling package. Any other package sends an empty
            // code.
            val monitor = when (callingPackage) {
                "com.android.bbkmusic" -> "10031_1_7"
                AppConstants.AppPackages.hiboardPackage -> "10031_1_8"
                "com.qiyi.video" -> "10031_1_9"
                else -> ""
            }
            api.handleFFPM(monitor, callingPackage)
            null
        } ?: return
        // Constructing the timer runs its init block, so the favorite is already posted and
        // subscribed before start() and before the saveTasks entry exists.
        val timer = SaveCountDownTimer(timeoutMillis, 1000, favorite, callback, callingPackage)
        timer.start()
        callback?.run {
            // With a null callback the timer is not tracked, so only a save event or the timeout
            // ends it.
            api.saveTasks[asBinder()] = timer
        }
    }

    inner class SaveCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val favorite: Favorite,
        private val callback: IFavoriteRemoteCallback2?,
        private val callingPackage: String?
    ) : FavoriteApiKot.GrabCountDownTimer(millisInFuture, countDownInterval) {
        /**
         * On the VTouch path the favorite may not be posted yet: handleFavoriteData can defer to
         * the auth dialog or the gesture guide instead. In those cases, unless a matching
         * DataSaveEvent arrives, the timer times out.
         */
        init {
            if (fromVTouch) handleFavoriteData()
            else RxBus.getInstance().post(RawFavorite(0, favorite, callingPackage))
            RxBus.getInstance().register(this)
        }

        override fun onTick(millisUntilFinished: Long) {}

        /**
         * Timeout path: drops the pending favorite, reports -1, forgets the binder entry and stops
         * listening.
         */
        override fun onFinish() {
            runSafely {
                api.favorites.remove(favorite.createTime.toString())
                callback?.onFavoriteRemoteAction(-1)
            }
            callback?.asBinder()?.run {
                api.saveTasks.remove(this)
            }
            RxBus.getInstance().unregister(this)
        }

        @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
        fun onSaveEvent(event: DataSaveEvent) {
            FavoriteLog.info(api.tag, "saveFavoriteByVTouch, onSaveEvent DataSaveEvent($event)")
            val data = event.data
            // Events for other favorites are ignored. States other than 0 and 1 still clean up,
            // but send nothing to the callback.
            if (data.createTime == favorite.createTime) {
                runSafely {
                    api.favorites.remove(favorite.createTime.toString())
                    when (event.state) {
                        1 -> {
                            callback?.onFavoriteRemoteAction(-2)
                        }
                        0 -> {
                            callback?.onFavoriteRemoteAction(0)
                        }
                    }
                }
                RxBus.getInstance().unregister(this)
                // Cancelling here keeps onFinish from reporting -1 after a result has already been
                // sent.
                cancel()
                callback?.asBinder()?.run {
                    api.saveTasks.remove(this)
                }
            }
        }

        @Synchronized
        override fun stop() {
            RxBus.getInstance().unregister(this)
            api.favorites.remove(favorite.createTime.toString())
            cancel()
        }

        private fun handleFavoriteData() {
            if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
                // Without favorite authorization, the auth dialog task gets the favorite on the
                // main thread and no RawFavorite is posted here.
                HeavyWorker.getInstance().postToMain(
                    ShowFavoriteAuthDialogTask(api, favorite)
                )
            } else {
                // Ask for the gesture guide first when it still has to be shown
                if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger && !LongPressGuideUtils.isShowGestureGuide &&
                    !(LongPressGuideUtils.isVTouchNewUser && LongPressGuideUtils.isFavoriteNewUser())) {
                    FavoriteLog.debug(api.tag, "handleFavoriteData: Gestures are required to guide the dialog")
                    RxBus.getInstance().post(GesturesMergeEvent())
                    return
                }

                // Reached once authorization is granted and no gesture guide is due. That is the
                // case when double-finger is unsupported, the guide was already shown, or the user
                // is new to both VTouch and favorites.
                RxBus.getInstance().post(RawFavorite(0, favorite, callingPackage))
            }
        }
    }
}
