package favorite.label

import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.http.bean.WebParse

/**
 * Fills in a favorite from what the web parse of its page returned.
 */
interface FavoriteProcessor {
    fun process(favorite: Favorite, webParse: WebParse)

    companion object {
        /** The processor that applies the recommended labels. */
        @JvmStatic
        fun create(): FavoriteProcessor = FavoriteLabelProcessor()
    }
}
