package com.vivo.favorite.controller.speak

import com.vivo.favorite.model.FavoriteEntity

/**
 * @des 单首收藏朗读完成事件
 */
open class SingleArticleSpeakDone(var favorite: FavoriteEntity): HandleEvent()
