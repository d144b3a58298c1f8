/*
 * Resets the favorite flag on nail records after favorites are removed. The record is matched by
 * URL and the flag is set to 0. The single-entity entry wraps its entity in a list and goes
 * through the list path. Each URL gets its own asynchronous update, and its result is only logged
 * by two shared callback objects.
 */
package com.vivo.favorite.utils

import android.text.TextUtils
import app.util.FavoriteLog
import com.vivo.favorite.dataaccess.NailAccessManager
import com.vivo.favorite.model.FavoriteEntity
import rx.functions.Action1

object NailOperateUtils {

    /**
     * 取消收藏后，更新卡片收藏标识
     */
    @JvmStatic
    fun clearNailFavoriteFlag(entity: FavoriteEntity?) {
        if (entity != null) {
            val list = ArrayList<FavoriteEntity>()
            list.add(entity)
            clearNailFavoriteFlags(list)
        }
    }

    @JvmStatic
    fun clearNailFavoriteFlags(list: List<FavoriteEntity>?) {
        // A null list gives null != false, which is true, and an empty list gives true, so both
        // return before any update is started.
        if (list?.isEmpty() != false) {
            return
        }

        for (entity in list) {
            // Entities with a null or empty URL are skipped, because the update is keyed by URL.
            if (TextUtils.isEmpty(entity.url)) {
                continue
            }
            // Each URL starts its own subscription. A failure for one URL is only logged and does
            // not stop updates for the rest.
            NailAccessManager.getInstance().rxNailAccessMaker.updateEvteTraIsAddFavoriteByUrl(entity.url, 0)
                    .subscribe(
                        NailFavoriteUpdateSuccess,
                            NailFavoriteUpdateError
                    )
        }
    }

    /**
     * These callbacks hold no state, so one instance of each is shared by every subscription.
     */
    private object NailFavoriteUpdateSuccess : Action1<Void> {

        override fun call(t: Void?) {
            FavoriteLog.debug("NailOperateUtils", "call:[updateNailsDeleteFavorites] success")
        }
    }

    private object NailFavoriteUpdateError : Action1<Throwable> {
        override fun call(t: Throwable?) {
            FavoriteLog.error("NailOperateUtils", "call:[updateNailsDeleteFavorites] failed ", t)
        }
    }
}
