package com.vivo.favorite.controller.speak

/**
 * @des 拖动进度条的事件
 */
open class DragProgressChangeEvent(val progress: Float): HandleEvent() {

}
