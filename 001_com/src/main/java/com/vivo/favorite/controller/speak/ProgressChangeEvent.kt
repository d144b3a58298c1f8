package com.vivo.favorite.controller.speak

/**
 * @des 更新进度的事件
 */
open class ProgressChangeEvent(val progress: Float): HandleEvent() {

}
