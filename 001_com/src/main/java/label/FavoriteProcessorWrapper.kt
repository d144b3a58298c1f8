package label

import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.http.bean.WebParse
import favorite.label.FavoriteProcessor

/**
 * Hands each web parse result on to the processor it wraps; a missing processor does nothing.
 */
class FavoriteProcessorWrapper(private val processor: FavoriteProcessor?) : FavoriteProcessor {

    override fun process(favorite: Favorite, webParse: WebParse) {
        processor?.process(favorite, webParse)
    }

    companion object {
        @JvmStatic
        fun wrap(processor: FavoriteProcessor?): FavoriteProcessor = FavoriteProcessorWrapper(processor)
    }
}
