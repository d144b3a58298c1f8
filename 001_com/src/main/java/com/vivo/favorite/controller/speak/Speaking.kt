/*
 * Active speaking state under Speak; clone returns a fresh Speaking.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 朗读中
 */
open class Speaking(): Speak() {

    public override fun clone(): Speaking {
        return Speaking()
    }
}
