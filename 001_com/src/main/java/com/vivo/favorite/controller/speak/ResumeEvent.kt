package com.vivo.favorite.controller.speak

/**
 * @des 恢复朗读的消息
 */
open class ResumeEvent: HandleEvent() {
}
