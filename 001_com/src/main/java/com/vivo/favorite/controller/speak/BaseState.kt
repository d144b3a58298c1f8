/*
 * Root speak state; clone returns a fresh BaseState and copies nothing from this one.
 */
package com.vivo.favorite.controller.speak

import com.vivo.favorite.controller.speak.state.State

open class BaseState: State(), Cloneable {
    public override fun clone(): BaseState {
        return BaseState()
    }
}
