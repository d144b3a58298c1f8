/*
 * Not-initialized state under Initialization; clone returns a new NotInit.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 未初始化
 */
open class NotInit: Initialization() {

    public override fun clone(): NotInit {
        return NotInit()
    }
}
