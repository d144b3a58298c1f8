/*
 * Paused state under Pause; clone returns a fresh Paused.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 暂停
 */
open class Paused: Pause() {

    public override fun clone(): Paused {
        return Paused()
    }
}
