package com.vivo.favorite.controller.speak

/**
 * @des 空闲事件
 */
open class IdleEvent : HandleEvent() {
}
