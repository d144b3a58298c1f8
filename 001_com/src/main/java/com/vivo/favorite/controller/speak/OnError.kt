package com.vivo.favorite.controller.speak

/**
 * @des 发生错误，带有对应的错误码
 */
open class OnError(var errorCode: Int): CallbackEvent() {

}
