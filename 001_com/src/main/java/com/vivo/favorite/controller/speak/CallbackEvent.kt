package com.vivo.favorite.controller.speak

/**
 * @des 来自非用户调用的语音接口发出的事件
 */
open class CallbackEvent(): BaseEvent() {

}
