/*
 * Favorite-updating state under PreparingSpeak; clone returns a fresh UpdatingFavorite.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 更新收藏中的状态
 */
open class UpdatingFavorite: PreparingSpeak() {

    public override fun clone(): UpdatingFavorite {
        return UpdatingFavorite()
    }
}
