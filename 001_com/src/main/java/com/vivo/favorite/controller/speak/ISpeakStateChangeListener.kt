/*
 * Callback notified with the new speak state and its favorite, which may be null.
 */
package com.vivo.favorite.controller.speak

import com.vivo.favorite.model.FavoriteEntity

interface ISpeakStateChangeListener {

    fun onChange(state: BaseState, content: FavoriteEntity?)

}
