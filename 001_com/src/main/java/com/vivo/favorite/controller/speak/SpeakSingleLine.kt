package com.vivo.favorite.controller.speak

/**
 * @des 朗读文字时的事件
 */
open class SpeakSingleLine(var content: String): HandleEvent()
