/*
 * Deletes every stored favorite whose md5 matches a favorite passed in as JSON. The JSON is parsed
 * with Gson, and matches are found through the rx favorite store. The resulting list is split into
 * single favorites, and each one is removed with deleteFavoriteAll. Success goes to
 * DeleteByMd5SuccessAction; any error reports -4 to the callback.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import app.util.ThreadUtils
import app.util.runSafely
import com.google.gson.Gson
import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.services.IFavoriteRemoteCallback2
import rx.functions.Action1
import rx.functions.Func1 as MapFunc

internal class DeleteFavoriteByMd5Task(
    private val owner: FavoriteApiKot,
    val callback: IFavoriteRemoteCallback2?,
    private val favoriteJson: String?
) : Runnable {

    override fun run() {
        val callingPackage = ThreadUtils.getProcessName()
        val tag = owner.tag
        FavoriteLog.info(tag, "deleteFavoriteByMd5 start($callingPackage)${callback == null},${callingPackage.isEmpty()},$favoriteJson")
        // Returns without calling the callback when the process name is empty, the JSON is null,
        // or the owner reports the client thread dead.
        if (callingPackage.isEmpty() || favoriteJson == null || owner.clientThreadDead(callback)) {
            return
        }
        var favorite: Favorite? = null
        try {
            // Malformed JSON is only logged, so favorite stays null and the task returns below
            // without notifying the callback.
            favorite = Gson().fromJson(favoriteJson, Favorite::class.java)
        } catch (e: Exception) {
            FavoriteLog.error(owner.tag, "deleteFavoriteByMd5", e)
        }
        FavoriteLog.debug(owner.tag, "deleteFavoriteByMd5, favorite is $favorite")
        if(favorite == null) {
            return
        }
        var instance :DataApplication = DataApplication.getInstance()
        // ListPassthrough returns the list as is, so flatMapIterable emits each matching favorite
        // on its own; an empty result emits nothing to delete.
        instance.getRxFavorite().getFavoritesByMD5(favorite.md5).flatMapIterable(ListPassthrough)
                .flatMap(MapFunc { fav: Favorite ->
                    FavoriteLog.debug(owner.tag, "deleteFavoriteByMd5, delete favorite")
                    DataApplication.getInstance().getRxFavoriteImplMgr().deleteFavoriteAll(fav)
                })
                .subscribe(DeleteByMd5SuccessAction(this),
                        Action1 { t: Throwable? ->
                            runSafely { if(callback != null) callback!!.onFavoriteRemoteAction(-4) }
                            // Reached through the error action: -4 has already gone to a non-null
                            // callback, with runSafely around the remote call.
                            FavoriteLog.debug(owner.tag, "deleteFavoriteByMd5, failed to delete")
                        })
    }

}
