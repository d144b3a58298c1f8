/*
 * Starts HoldDialogActivity from the owner's context with the given favorite and a false
 * screenshot flag, clearing any activities above an existing instance.
 */
package com.vivo.favorite.api.favorite

import android.content.Intent
import app.util.FavoriteLog
import com.vivo.favorite.datapersistence.model.Favorite

class ShowFavoriteAuthDialogTask(
        private val owner: FavoriteApiKot,
        private val fav: Favorite?,
) : Runnable {
    override fun run() {
        FavoriteLog.debug(owner.tag, "handleFavoriteData: show favorite auth dialog")
        val intent = Intent(owner.context, HoldDialogActivity::class.java).apply {
            putExtra("intent_start_favorite_is_screenshot", false)
            putExtra("intent_raw_favorite", fav)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when owner.context is not an
            // Activity.
            addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        }
        owner.context.startActivity(intent)
    }
}
