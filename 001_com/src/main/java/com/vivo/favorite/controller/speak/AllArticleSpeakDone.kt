package com.vivo.favorite.controller.speak

/**
 * @des   所有的收藏朗读完成
 */
open class AllArticleSpeakDone : HandleEvent() {
}
