/*
 * Idle speak state; clone returns a fresh Idle instead of copying this one.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 空闲
 */
open class Idle(): BaseState() {

    public override fun clone(): Idle {
        return Idle()
    }
}
