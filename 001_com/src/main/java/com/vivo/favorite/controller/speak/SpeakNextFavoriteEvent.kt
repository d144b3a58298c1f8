package com.vivo.favorite.controller.speak

/**
 * @des 朗读下一首收藏的事件
 */
open class SpeakNextFavoriteEvent : HandleEvent() {
}
