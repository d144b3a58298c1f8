package com.vivo.favorite.event

/**
 * 手势悬垂球吸附
 */
class GesturesMergeEvent
