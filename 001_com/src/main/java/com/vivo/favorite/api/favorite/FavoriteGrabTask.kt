/*
 * Starts a content catcher for requestUrl and waits up to timeout milliseconds for a Favorite with
 * the caught URL to appear on RxBus. The result goes to an IFavoriteGrabFavoriteCallback. An
 * anonymous GrabCountDownTimer drives the flow: its init starts the catcher, and a successful
 * catch stores the URL and subscribes the timer to RxBus. A matching event reports success as
 * JSON; a timeout reports failure. The timer is kept in owner.grabTasks under the callback's
 * binder and removed on success, catch failure and timeout. A finished flag, guarded by the
 * timer's own lock, stops a late catcher result from subscribing after a timeout or stop.
 */
package com.vivo.favorite.api.favorite

import android.text.format.DateUtils
import app.catcher.ResultCallback
import app.util.FavoriteLog
import app.util.runSafely
import com.google.gson.Gson
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback

internal class FavoriteGrabTask(
    private val owner: FavoriteApiKot,
    private val requestUrl: String,
    private val callback: IFavoriteGrabFavoriteCallback,
    private val useFastCatcher: Boolean,
    private val timeout: Long
) : Runnable {

    override fun run() {
        val timer = object : FavoriteApiKot.GrabCountDownTimer(timeout, DateUtils.SECOND_IN_MILLIS) {
            var url: String = ""
            private var finished = false

            init {
                owner.contentCatcherManager.startCatcher(if (!useFastCatcher) 6 else 8, ResultCallback { succeed, title, url, deepLink ->
                    FavoriteLog.info(owner.tag, "grabFavorite, onUrlCatcherFinished($requestUrl),succeed($succeed),title($title),url($url),deepLink($deepLink)")
                    // A failed catch, or one with no URL, reports both calls, then cancels the
                    // timer so onFinish cannot send a second failure.
                    if (!succeed || url == null) {
                        runSafely {
                            callback.onUrlCatcherFinished(succeed, url, title)
                            callback.onFavoriteFail()
                        }
                        cancel()
                        owner.grabTasks.remove(callback.asBinder())
                        return@ResultCallback
                    }
                    // The lambda's url parameter shadows the field, so this.url is needed to store
                    // it for matching in onFavoriteEvent.
                    this.url = url
                    runSafely {
                        callback.onUrlCatcherFinished(succeed, url, title)
                    }
                    // Uses the same monitor as the @Synchronized stop and the block in onFinish.
                    // If either has already set finished, the timer is never registered, so no
                    // subscription outlives it.
                    synchronized(this) {
                        if (finished) return@ResultCallback
                        RxBus.getInstance().register(this)
                    }
                })
            }

            @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
            fun onFavoriteEvent(event: Favorite) {
                FavoriteLog.info(owner.tag, "grabFavorite, onFavoriteEvent($requestUrl),Favorite($event)")
                // Events for other URLs are ignored. The timer only receives events after the
                // catcher has set url, so the empty initial value is not compared here.
                if (url != event.url) {
                    return
                }
                var json = Gson().toJson(event)
                runSafely { callback.onFavoriteSuccess(json) }
                FavoriteLog.info(owner.tag, "grabFavorite, favorite Json: toJson $json")
                RxBus.getInstance().unregister(this)
                cancel()
                owner.grabTasks.remove(callback.asBinder())
            }

            // Runs when the timeout expires without a matching event. This includes a successful
            // catch that was never followed by its Favorite.
            override fun onFinish() {
                FavoriteLog.info(owner.tag, "onFinish, timeout($requestUrl),url($url)")
                runSafely { callback.onFavoriteFail() }
                owner.grabTasks.remove(callback.asBinder())
                synchronized(this) {
                    finished = true
                    RxBus.getInstance().unregister(this)
                }
            }

            override fun onTick(millisUntilFinished: Long) {}

            // Does not notify the callback and does not remove the grabTasks entry.
            @Synchronized
            override fun stop() {

                FavoriteLog.info(owner.tag, "stop grabFavorite")
                finished = true
                RxBus.getInstance().unregister(this)
                cancel()
            }
        }
        timer.start()
        // Keyed by the callback's binder, the same key every completion path above removes.
        owner.grabTasks.put(callback.asBinder(), timer)

    }

}
