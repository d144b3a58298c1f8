/*
 * Turns the EvteTraEntity inside a NailFavoriteEvent into a Favorite and publishes it on the
 * RxBus. With a network present, the entity URL is parsed first, and buildNailFavorite runs with
 * the result, or with null on error. Offline, it runs at once with null. Ids, type, deeplink and
 * package all come from the entity rather than from a generator.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import android.text.TextUtils
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.NailFavoriteEvent
import com.vivo.favorite.http.bean.WebParse
import com.vivo.favorite.model.EvteTraEntity
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.sdk.utils.NetworkUtils
import rx.functions.Action1
import app.dns.HttpService
import util.LogUtils
import app.util.Md5Utils
import app.util.PackageUtils

class NailFavoriteProcess(mContext: Context, event: NailFavoriteEvent) : BaseFavoriteProcess(mContext, null, null) {
    override var tag: String = "ConstructNailFavorite"
    private var event: NailFavoriteEvent

    init {
        this.event = event
    }

    override fun process() {
        super.process()
        LogUtils.verbose(tag, "begin parseNailFavoriteEvent")
        val evteTraEntity: EvteTraEntity = event.evteTraEntity
        // An entity without a URL produces no favorite and makes no request.
        if (TextUtils.isEmpty(evteTraEntity.url)) {
            return
        }
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
        if (!isNetworkAvailable) {
            LogUtils.debug(tag, "isNetworkAvailable:false.")
            buildNailFavorite(evteTraEntity, null)
            return
        }
        // No timeout is set on this request, so the build waits until the parse emits a result or
        // an error.
        HttpService.parse(evteTraEntity.url)
                .subscribe ( Action1{
                    LogUtils.debug(tag, "onNext : $it")
                    buildNailFavorite(evteTraEntity, it)
                }, Action1 {
                    LogUtils.error(tag, "onError : $it")
                    buildNailFavorite(evteTraEntity, null)
                })
    }

    /**
     * 构造一个糯米收藏数据。
     *
     * @param evteTraEntity 糯米数据实体。
     * @param webParse 网页解析。
     */
    private fun buildNailFavorite(evteTraEntity: EvteTraEntity?, webParse: WebParse?) {
        if (evteTraEntity == null) {
            return
        }
        try {
            val nailFavorite = Favorite()
            // The entity's favoriteId is reused as createTime instead of a new snowflake id.
            nailFavorite.createTime = evteTraEntity.favoriteId
            nailFavorite.isFromEvteTra = true
            buildWebParse(nailFavorite, evteTraEntity.title, evteTraEntity.url, evteTraEntity.packageName, webParse)
            nailFavorite.classification = evteTraEntity.favoriteType
            // This runs after buildWebParse so that parsed text can feed content. A non-empty
            // summary wins, otherwise the title is used; for example, an empty summary and title
            // "A" give content "A".
            nailFavorite.content = if (!TextUtils.isEmpty(nailFavorite.summary)) nailFavorite.summary else nailFavorite.title
            buildTitleAndSummary(nailFavorite)
            buildComponent(nailFavorite, evteTraEntity.packageName, null)
            nailFavorite.packageLabel = PackageUtils.getAppLabel(context, evteTraEntity.packageName)
            initDefaults(nailFavorite, 10)
            nailFavorite.deeplink = evteTraEntity.deeplink
            // The hash is taken after buildTitleAndSummary and initDefaults, so it covers the
            // title and summary as they stand once those calls have run.
            nailFavorite.md5 = Md5Utils.getMd5(nailFavorite.title + nailFavorite.summary)
            nailFavorite.nailId = evteTraEntity.createId
            // The favorite is published straight on the RxBus, not through postFavorite as the
            // other builders here do.
            RxBus.getInstance().post(nailFavorite)
        } catch (e: Exception) {
            LogUtils.error(tag, e.toString())
        }

    }
}
