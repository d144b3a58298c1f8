package com.vivo.favorite.controller.speak

/**
 * @des 退出事件
 */
open class ExitEvent: HandleEvent()
