package com.vivo.favorite.controller.speak

/**
 * @des 停止朗读
 */
open class StopEvent : HandleEvent() {
}
