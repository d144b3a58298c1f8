package com.vivo.favorite.controller.speak

/**
 * @des 初始化完成事件
 */
open class InitFinished : CallbackEvent() {
}
