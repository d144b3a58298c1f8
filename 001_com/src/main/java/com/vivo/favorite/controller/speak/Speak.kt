/*
 * Speak state, parent of Initialization, PreparingSpeak and Speaking; clone returns a new Speak.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 朗读
 */
open class Speak(): BaseState() {


    public override fun clone(): Speak {
        return Speak()
    }
}
