package com.vivo.favorite.controller.speak

/**
 * @des 朗读完成的回调事件
 */
open class OnDone : CallbackEvent() {
}
