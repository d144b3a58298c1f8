/*
 * Marks stored entities as favorited when their URL matches a saved favorite. syncFavoriteNails
 * asynchronously loads favorites from classifications 0 and 6 and collects their URLs. It then
 * passes them to markNailsFavorited, which starts one update per matching entity and returns
 * without waiting for any of them.
 */
package app.evtetra

import app.util.LogUtils
import com.vivo.favorite.dataaccess.DataAccessManager
import com.vivo.favorite.dataaccess.NailAccessManager
import com.vivo.favorite.model.EvteTraEntity
import java.util.concurrent.TimeUnit

object EvteTraUtils {

    /**
     * 调整强势列表条目的"是否已添加"状态为最新
     */
    @JvmStatic
    fun syncFavoriteNails(listNailEntity: List<EvteTraEntity>) {
        // Filled only inside the subscribe callback, so it is complete only when
        // markNailsFavorited runs, never after this method returns.
        val urlList = mutableListOf<String>()
        DataAccessManager.getInstance().rxDataAccessMaker.getFavoritesByClassification(intArrayOf(0, 6))
            .filter { favoriteEntityList -> favoriteEntityList.isNotEmpty() }
            .subscribe({ favoriteEntityList ->
                favoriteEntityList.forEach {
                    var url = it.url
                    urlList.add(url)
                }
                markNailsFavorited(listNailEntity, urlList)
            }, { t ->
                LogUtils.error("EvteTraUtils", "getFavoritesPage", t)
            })
    }

    private fun markNailsFavorited(list: List<EvteTraEntity>, urlList: List<String>) {
        list.forEach {
            // Linear search per entity; ten entities against fifty URLs means up to five hundred
            // string comparisons.
            if (urlList.contains(it.url)) {
                NailAccessManager.getInstance().rxNailAccessMaker.updateEvteTraIsAddFavoriteByUrl(it.url, 1)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribe({
                        LogUtils.info("EvteTraUtils", "call:[updateNailByUrl] success")
                    }, { t ->
                        LogUtils.error("EvteTraUtils", "call:[updateNailByUrl] failed ", t)
                    })
            }
        }
    }

}
