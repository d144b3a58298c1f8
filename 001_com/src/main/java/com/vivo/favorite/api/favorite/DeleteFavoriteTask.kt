/*
 * Deletes, on a worker thread, every stored favorite whose URL matches a JSON-encoded Favorite
 * sent by a remote client. An empty process name, null JSON, a dead client or unparseable JSON
 * ends the run with no callback. Otherwise the favorites found by URL are flattened, each one is
 * deleted through DeleteFavoriteFunc, and the outcome is reported by the success and error
 * actions.
 */
package com.vivo.favorite.api.favorite

import app.util.FavoriteLog
import app.util.ThreadUtils
import com.google.gson.Gson
import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.services.IFavoriteRemoteCallback2

internal class DeleteFavoriteTask(val binder: ExportBinder, val callback: IFavoriteRemoteCallback2?, private val favoriteJson: String?) : Runnable {
    /**
     * 删除收藏
     */
    override fun run() {
        val callingPackage = ThreadUtils.getProcessName()
        val tag = binder.favoriteApi.tag
        FavoriteLog.info(tag, "deleteFavorite start($callingPackage)" + (callback == null) + "," + (callingPackage.length == 0) + "," + favoriteJson)
        if (callingPackage.length == 0) {
            return
        }
        if (favoriteJson == null) {
            return
        }
        // clientThreadDead is also true for a null callback, so nothing is deleted unless the
        // client passes a live callback.
        if (binder.favoriteApi.clientThreadDead(callback)) {
            return
        }
        var favorite: Favorite? = null
        try {
            favorite = Gson().fromJson(favoriteJson, Favorite::class.java)
        } catch (exception: Exception) {
            FavoriteLog.error(binder.favoriteApi.tag, "deleteFavorite", exception)
        }
        if (favorite == null) {
            return
        }
        val rxFavorite = DataApplication.getInstance().getRxFavorite()
        rxFavorite.getFavoritesByUrl(favorite.getUrl())
            .flatMapIterable(IdentityFavoriteFunc.IDENTITY)
            .flatMap(DeleteFavoriteFunc(this))
            .subscribe(DeleteSuccessAction(this), DeleteErrorAction(this))
    }
}
