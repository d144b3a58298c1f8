/*
 * Pause state, parent of Paused and Pausing; clone returns a new Pause.
 */
package com.vivo.favorite.controller.speak

open class Pause(): BaseState() {

    public override fun clone(): Pause {
        return Pause()
    }
}
