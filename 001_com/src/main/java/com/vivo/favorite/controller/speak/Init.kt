package com.vivo.favorite.controller.speak

/**
 * @des 初始化事件
 */
open class Init : HandleEvent() {
}
