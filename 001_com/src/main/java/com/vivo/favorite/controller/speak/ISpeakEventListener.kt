/*
 * Callback that receives a speak event with its related favorite, which may be null.
 */
package com.vivo.favorite.controller.speak

import com.vivo.favorite.model.FavoriteEntity

interface ISpeakEventListener {

    fun onEvent(event: BaseEvent,content: FavoriteEntity?)
}
