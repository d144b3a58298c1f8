/*
 * In-progress initialization state; clone returns a new Initializing.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 正在初始化
 */
open class Initializing(): Initialization() {

    public override fun clone(): Initializing {
        return Initializing()
    }
}
