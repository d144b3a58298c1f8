package com.vivo.favorite.controller.speak

/**
 * @des 朗读开始的回调事件
 */
open class OnStart : CallbackEvent() {
}
