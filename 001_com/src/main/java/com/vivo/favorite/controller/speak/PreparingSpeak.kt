/*
 * Preparing-to-speak state under Speak, parent of UpdatingFavorite; clone returns a new
 * PreparingSpeak.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 准备开始朗读
 */
open class PreparingSpeak(): Speak() {

    public override fun clone(): PreparingSpeak {
        return PreparingSpeak()
    }
}
