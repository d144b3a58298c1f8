/*
 * Pausing-in-progress state under Pause; clone returns a fresh Pausing.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 正在暂停
 */
open class Pausing(): Pause() {

    public override fun clone(): Pausing {
        return Pausing()
    }
}
