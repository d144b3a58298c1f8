package com.vivo.favorite.controller.speak

import com.vivo.favorite.model.FavoriteEntity

/**
 * @des 准备开始朗读时的事件
 */
open class StartSpeakEvent(var favorite: FavoriteEntity): HandleEvent()
