/*
 * Identity mapping for flatMapIterable, so each Favorite in an emitted list goes downstream
 * separately.
 */
package com.vivo.favorite.api.favorite

import com.vivo.favorite.datapersistence.model.Favorite
import rx.functions.Func1 as MapFunc

internal object ListPassthrough : MapFunc<List<Favorite>, List<Favorite>> {
    override fun call(originList: List<Favorite>): List<Favorite> {
        return originList
    }

}
