/*
 * Runs one combined grab. A 5-second countdown timer starts a content catcher, reports the caught
 * URL to the client, then waits on RxBus for the full Favorite event with that URL. While live,
 * the timer sits in the owner's grabTasks under the callback's binder. It is removed there on a
 * failed catch, on a matched event and on timeout. Statuses sent through onGrabFavoriteAction are
 * 1 for the caught URL, 0 or -2 for the final favorite, -3 for a failed catch and -1 for a
 * timeout.
 */
package com.vivo.favorite.api.favorite

import android.text.TextUtils
import app.util.FavoriteLog
import app.util.runSafely
import com.google.gson.Gson
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2

class GrabCombineTask(
    private val owner: FavoriteApiKot,
    private val grabId: String?,
    private val callback: IFavoriteGrabFavoriteCallback2
) : Runnable {

    override fun run() {
        // 5000 ms in total with 500 ms ticks; onTick does nothing, so only the 5-second timeout
        // matters.
        val task = GrabFavoriteCountDownTimer(this, 5000, 500)
        task.start()
        this.owner.grabTasks.put(this.callback.asBinder(), task)
    }

    class GrabFavoriteCountDownTimer(
        val task: GrabCombineTask,
        millisInFuture: Long,
        countDownInterval: Long
    ) :
        FavoriteApiKot.GrabCountDownTimer(millisInFuture, countDownInterval) {
        var createTime: Long = 0
        var url: String = ""

        /**
         * The catcher is started in the constructor, before run() calls start() and stores the
         * timer.
         */
        init {
            task.owner.contentCatcherManager.startCatcher(
                6
            ) { succeed, title, url, deepLink ->
                FavoriteLog.info(
                    task.owner.tag,
                    "grabFavoriteCombine, onUrlCatcherFinished(${task.grabId}),succeed($succeed),title($title),url($url),deepLink($deepLink)"
                )
                if (succeed && url != null) {
                    this.url = url
                    val favorite = Favorite()
                    // The snowflake id serves as the favorite's createTime and, as a string, as
                    // its key in owner.favorites.
                    createTime = SnowFlakeIdGenManager.getInstance().nextId()
                    favorite.createTime = createTime
                    favorite.title = title
                    favorite.url = url
                    favorite.deeplink = deepLink
                    // Only a successful catch subscribes to RxBus.
                    RxBus.getInstance().register(this)
                    task.owner.onGrabFavoriteAction(
                        task.callback, 1, Gson().toJson(
                            favorite
                        )
                    )
                } else {
                    runSafely {
                        task.owner.onGrabFavoriteAction(task.callback, -3, "")
                    }
                    cancel()
                    task.owner.grabTasks.remove(task.callback.asBinder())
                }
            }
        }

        @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
        fun onFavoriteEvent(favorite: Favorite) {
            FavoriteLog.info(
                task.owner.tag,
                "grabFavoriteCombine..onFavoriteEvent(${task.grabId}),Favorite($favorite)"
            )
            // An event is skipped only when both URLs are non-empty and differ; e.g. an event with
            // an empty url is accepted.
            if (!TextUtils.isEmpty(favorite.url) && !TextUtils.isEmpty(this.url) && !TextUtils.equals(
                    favorite.url,
                    this.url
                )
            ) {
                return
            }

            runSafely {
                val status = if (task.owner.isExists(favorite.url)) -2 else 0
                task.owner.favorites.put(createTime.toString(), favorite)
                task.owner.onGrabFavoriteAction(task.callback, status, Gson().toJson(favorite))
            }

            FavoriteLog.info(task.owner.tag, Gson().toJson(favorite))

            RxBus.getInstance().unregister(this)
            cancel()
            task.owner.grabTasks.remove(task.callback.asBinder())
        }

        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            FavoriteLog.info(task.owner.tag, "onFinish, timeout(${task.grabId}),url($url)")
            runSafely {
                task.owner.favorites.remove(createTime.toString())
                task.owner.onGrabFavoriteAction(task.callback, -1, "")
            }

            task.owner.grabTasks.remove(task.callback.asBinder())

            RxBus.getInstance().unregister(this)
        }

        @Synchronized
        override fun stop() {
            FavoriteLog.info(task.owner.tag, "stop grabFavorite")
            RxBus.getInstance().unregister(this)
            cancel()
        }

    }
}
