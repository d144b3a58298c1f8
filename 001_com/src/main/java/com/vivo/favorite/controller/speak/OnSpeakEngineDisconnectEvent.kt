package com.vivo.favorite.controller.speak

/**
 * @des 朗读引擎断开链接
 */
open class OnSpeakEngineDisconnectEvent : CallbackEvent() {
}
