package com.vivo.favorite.favoriteprocess

import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.http.bean.WebParse
import app.dns.HttpService
import rx.Observable
import rx.functions.Func1

/**
 * Requests the web parse result for the favorite's url.
 */
internal object WebParseFetcher : Func1<Favorite?, Observable<WebParse>?> {
    override fun call(favorite: Favorite?): Observable<WebParse>? {
        // Only the url is sent. A null favorite gives a null url.
        return HttpService.parse(favorite?.url)
    }
}
