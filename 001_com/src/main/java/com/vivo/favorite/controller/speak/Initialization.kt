/*
 * Initialization state under Speak; clone builds a new Initialization and copies nothing.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 初始化
 */
open class Initialization(): Speak() {

    public override fun clone(): Initialization {
        return Initialization()
    }
}
