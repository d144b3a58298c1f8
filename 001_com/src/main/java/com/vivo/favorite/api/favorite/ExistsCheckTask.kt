/*
 * The worker-side half of FavoriteApiKot.isExists: it queries favorites by URL and lets the
 * success or error action store the answer in the shared found flag and release the latch. On an
 * empty process name or a null URL it returns without counting down, so the caller waits out its
 * timeout and reads false.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import app.util.ThreadUtils
import com.vivo.favorite.DataApplication
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ExistsCheckTask(
    val favoriteApi: FavoriteApiKot,
    private val url: String?,
    val found: Ref.BooleanRef,
    val latch: CountDownLatch,
) : Runnable {
    override fun run() {
        val callingPackage = ThreadUtils.getProcessName()
        val tag = favoriteApi.tag
        FavoriteLog.info(tag, "isFavoriteExists start($callingPackage)" + "," + (callingPackage.length == 0))
        if (callingPackage.length == 0) {
            return
        }
        if (url == null) {
            return
        }
        val rxFavorite = DataApplication.getInstance().getRxFavorite()
        rxFavorite.getFavoritesByUrl(url)
            .subscribe(ExistsSuccessAction(this), ExistsErrorAction(this))
    }
}
